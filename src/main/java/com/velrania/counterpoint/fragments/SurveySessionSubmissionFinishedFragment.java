/*
 * Screen shown after a survey session is saved, with a header, a thank-you text, a Done button and
 * a Share button with a preview image. When the view is ready, setupShareSurveySessionButton shows
 * a progress bar and requests the session's share image. On success the bitmap is stored and
 * displayed, and only after that does sharing do anything. Done and a back press both open
 * MainActivity and finish the current activity. The session must be supplied through newInstance
 * before the view setup runs.
 */
package com.velrania.counterpoint.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.ShareManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_survey_session_submission_finished)
public class SurveySessionSubmissionFinishedFragment extends NavigationFragment {

    /**
     * The managers are read from MyApp once, when the fragment is constructed.
     */
    private StringsManager stringsManager = MyApp.getStringsManager();
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    FontManager fontManager = MyApp.getFontManager();
    /**
     * Set only by newInstance; setupShareSurveySessionButton calls getId on it, so it must be
     * present before the view is created.
     */
    private SurveySession surveySession;

    @ViewById
    AppCompatTextView headerTextView;

    @ViewById
    AppCompatTextView detailsTextView;

    @ViewById
    FancyButton closeButton;

    @ViewById
    ProgressBar shareSurveySessionProgressBar;

    @ViewById
    ImageView shareSurveySessionImageView;

    @ViewById
    FancyButton shareButton;

    /**
     * Null until the image request succeeds; both share paths check it, so a Share tap before the
     * image arrives, or after a failed request, has no effect.
     */
    private Bitmap shareSurveySessionBitmap;

    @Override
    public void backPress() {
        navigateToMainActivity();
    }

    public void navigateToMainActivity() {
        // Needs the fragment to be attached, since getActivity is dereferenced. Finishing the
        // hosting activity after starting MainActivity keeps back navigation from returning to
        // this screen.
        Intent i = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(i);
        getActivity().finish();
    }

    public void shareSurveySession() {
        if (this.shareSurveySessionBitmap != null) {
            // The null third argument is passed to ShareManager unchanged.
            new ShareManager().share(this.getContext(), this.shareSurveySessionBitmap, null);
        }
    }

    public static SurveySessionSubmissionFinishedFragment newInstance(SurveySession surveySession) {
        // Creates the subclass with the view wiring so the @AfterViews methods run; the session is
        // put into a field rather than into the arguments bundle.
        SurveySessionSubmissionFinishedFragment surveySessionSubmissionFinishedFragment = new SurveySessionSubmissionFinishedFragment_();
        surveySessionSubmissionFinishedFragment.surveySession = surveySession;
        return surveySessionSubmissionFinishedFragment;
    }

    @AfterViews
    public void setupShareSurveySessionButton() {

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareSurveySessionBitmap != null)
                    shareSurveySession();
            }
        });

        shareButton.setTextSize(fontManager.getButtonFont().getFontSize());
        shareButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        shareButton.setText(stringsManager.getTextForKey("Share Results"));

        // The progress bar stays visible until one of the two callbacks hides it.
        shareSurveySessionProgressBar.setVisibility(View.VISIBLE);
        // The session id, converted to a string, identifies which image to fetch.
        this.counterpointsManager.getSurveySessionShareImage(this.getContext(), this.surveySession.getId().toString(), new OnItemCallback<Bitmap>() {
            @Override
            public void onItem(Bitmap bitmap) {
                shareSurveySessionProgressBar.setVisibility(View.GONE);
                shareSurveySessionBitmap = bitmap;
                shareSurveySessionImageView.setImageBitmap(shareSurveySessionBitmap);
            }

            @Override
            public void onError(Error error) {
                // On failure the image view stays empty and the bitmap stays null, so the Share
                // button remains inert.
                shareSurveySessionProgressBar.setVisibility(View.GONE);
                new AlertController().alert(getContext(), error).showAndDismiss();
            }
        });
    }

    @AfterViews
    public void setupCloseButton() {
        closeButton.setTextSize(fontManager.getButtonFont().getFontSize());
        closeButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        closeButton.setText(stringsManager.getTextForKey("Done"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMainActivity();
            }
        });
    }

    @AfterViews
    void setupText() {
        // The strings manager is queried with the English text itself as the key, so changing a
        // literal here changes which entry is looked up.
        headerTextView.setText(stringsManager.getTextForKey("Survey saved!"));
        headerTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
        detailsTextView.setText(stringsManager.getTextForKey("Thanks for doing a survey! Share your results below! #counterpointapp"));
        detailsTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
    }



}

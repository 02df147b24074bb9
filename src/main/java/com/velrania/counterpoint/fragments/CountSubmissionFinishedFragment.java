/*
 * Shows the screen that follows a submitted count: a thank-you message, two share images fetched
 * for the count session and its counterpoint, and buttons to share them or finish. Four
 * @AfterViews methods each set up one part once the views are bound. Two of them start
 * asynchronous image requests whose callbacks store the bitmap, display it and hide a spinner. The
 * share methods read those stored bitmaps, so a tap does nothing until its image has arrived. Done
 * replaces the navigation stack with the counterpoint's details, while back leaves for a new main
 * activity.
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
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_count_submission_finished)
public class CountSubmissionFinishedFragment extends NavigationFragment {
    private StringsManager stringsManager = MyApp.getStringsManager();
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    FontManager fontManager = MyApp.getFontManager();

    /**
     * Set only through newInstance; the share and close setup methods dereference it, so it must
     * be set before the view is created.
     */
    private CountSession countSession;

    /**
     * Each stays null until its image request succeeds and remains null after an error, which is
     * why the share methods check it first.
     */
    private Bitmap shareCounterpointBitmap;
    private Bitmap shareCountBitmap;

    @ViewById
    AppCompatTextView headerTextView;

    @ViewById
    AppCompatTextView detailsTextView;

    @ViewById
    ImageView shareCounterpointImageView;

    @ViewById
    ImageView shareCountImageView;

    @ViewById
    FancyButton shareButton;

    @ViewById
    FancyButton shareCounterpointButton;

    @ViewById
    FancyButton closeButton;

    @ViewById
    ProgressBar shareCounterpointProgressBar;

    @ViewById
    ProgressBar shareCountProgressBar;

    public void navigateToMainActivity(){
        // Starting MainActivity and finishing the current activity leaves this whole navigation
        // stack instead of popping back into the count screens.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    public void shareCount(){
        // A tap made before the image has loaded, or after its request failed, is ignored by this
        // check.
        if(shareCountBitmap != null){
            ShareManager shareManager = new ShareManager();
            shareManager.share(getContext(), shareCountBitmap, null);
        }
    }

    public void shareCounterpoint(){
        if(shareCounterpointBitmap != null){
            ShareManager shareManager = new ShareManager();
            shareManager.share(getContext(), shareCounterpointBitmap, null);
        }
    }

    @AfterViews
    public void setupShareCountButton(){
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCount();
            }
        });

        shareButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        shareButton.setTextSize(fontManager.getButtonFont().getFontSize());
        shareButton.setText(stringsManager.getTextForKey("Share Count"));

        // The spinner is shown before the request so it covers the image slot until one of the
        // callbacks hides it.
        shareCountProgressBar.setVisibility(View.VISIBLE);
        // The image is requested by the session id as a string; the counterpoint image below uses
        // the session's counterpoint id instead.
        counterpointsManager.getCountSessionShareImage(getContext(), countSession.getId().toString(), new OnItemCallback<Bitmap>() {
            @Override
            public void onItem(Bitmap item) {
                // Done may have left the screen, and its views, before the image answered.
                if (shareCountProgressBar == null) return;
                shareCountProgressBar.setVisibility(View.GONE);
                shareCountBitmap = item;
                shareCountImageView.setImageBitmap(shareCountBitmap);
            }

            @Override
            public void onError(Error error) {
                // As in onItem, once the progress bar field has been cleared the callback returns
                // without touching views or showing an alert.
                if (shareCountProgressBar == null) return;
                shareCountProgressBar.setVisibility(View.GONE);
                // The error is shown as an alert that dismisses itself, and shareCountBitmap stays
                // null.
                new AlertController().alert(getContext(), error).showAndDismiss();
            }
        });
    }

    @AfterViews
    public void setupShareCounterpointButton(){
        shareCounterpointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCounterpoint();
            }
        });

        shareCounterpointButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        shareCounterpointButton.setTextSize(fontManager.getButtonFont().getFontSize());
        shareCounterpointButton.setText(stringsManager.getTextForKey("Share Counterpoint"));

        shareCounterpointProgressBar.setVisibility(View.VISIBLE);
        counterpointsManager.getCounterpointShareImage(getContext(), countSession.getCounterpointId().toString(), new OnItemCallback<Bitmap>() {
            @Override
            public void onItem(Bitmap item) {
                // Same cleared-field guard as the count image callbacks, applied to the
                // counterpoint progress bar.
                if (shareCounterpointProgressBar == null) return;
                shareCounterpointProgressBar.setVisibility(View.GONE);
                shareCounterpointBitmap = item;
                shareCounterpointImageView.setImageBitmap(shareCounterpointBitmap);
            }

            @Override
            public void onError(Error error) {
                if (shareCounterpointProgressBar == null) return;
                shareCounterpointProgressBar.setVisibility(View.GONE);
                new AlertController().alert(getContext(), error).showAndDismiss();
            }
        });
    }

    @AfterViews
    public void setupCloseButton(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popAll runs first so the details screen becomes the only entry on the stack, and
                // fullscreen is left afterwards. The current user is read from the authentication
                // manager at tap time.
                getNavController().popAll();
                CounterpointDetailsFragment counterpointDetailsFragment = CounterpointDetailsFragment.newInstance(countSession.getCounterpoint(), counterpointsManager, MyApp.getAuthenticationManager().getCurrentUser());
                getNavController().push(counterpointDetailsFragment);
                getNavController().exitsFullscreen();
            }
        });
    }

    @AfterViews
    void setupText() {
        headerTextView.setText(stringsManager.getTextForKey("Count Submitted!"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        detailsTextView.setText(stringsManager.getTextForKey("Thanks for doing a count! Share your count results below! #counterpointapp"));
        detailsTextView.setTypeface(fontManager.getTextFont().getTypeface());

        closeButton.setText(stringsManager.getTextForKey("Done"));
        closeButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        closeButton.setTextSize(fontManager.getButtonFont().getFontSize());
    }

    @Override
    public void backPress() {
        // super.backPress is not called, so back never pops into the count screens; it exits
        // through navigateToMainActivity instead.
        getNavController().exitsFullscreen();
        navigateToMainActivity();
    }

    public static CountSubmissionFinishedFragment newInstance(CountSession countSession) {
        // The subclass is created so that the views get bound. The session is kept in a field, not
        // in the arguments bundle.
        CountSubmissionFinishedFragment countSubmissionFinishedFragment = new CountSubmissionFinishedFragment_();
        countSubmissionFinishedFragment.countSession = countSession;
        return countSubmissionFinishedFragment;
    }
}

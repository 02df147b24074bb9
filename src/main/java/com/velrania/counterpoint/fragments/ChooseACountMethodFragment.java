/*
 * Shows the method menu for one counterpoint. Count Traffic pushes a CountOptionsFragment and
 * Audit the Area pushes a SurveyOptionsFragment, each given the same counterpoint, manager and
 * user this fragment was created with. The Survey People entry is shown at half opacity with no
 * click listener, so tapping it does nothing. setupViews labels and styles the options once views
 * are bound.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_choose_acount_method)
public class ChooseACountMethodFragment extends NavigationFragment {

    private StringsManager stringsManager = MyApp.getStringsManager();
    FontManager fontManager = MyApp.getFontManager();

    /**
     * Set only by newInstance and forwarded unchanged to whichever fragment is pushed next.
     */
    private CounterpointsManager counterpointManager;
    private CurrentUser currentUser;
    private Counterpoint counterpoint;

    @ViewById
    AppCompatTextView headerTextView;

    @ViewById
    FancyButton doTrafficCountButton;
    @ViewById
    FancyButton doSurveyPeopleButton;
    @ViewById
    FancyButton doAuditAreaButton;

    @ViewById
    AppCompatTextView doTrafficCountTextView;
    @ViewById
    AppCompatTextView doSurveyPeopleTextView;
    @ViewById
    AppCompatTextView doAuditAreaTextView;

    public ChooseACountMethodFragment() {}

    /**
     * Stores the three values straight into fields, and the Bundle handed to setArguments stays
     * empty. Builds the ChooseACountMethodFragment_ subclass so views get bound and setupViews
     * runs.
     */
    public static ChooseACountMethodFragment newInstance(Counterpoint cp, CurrentUser currentUser, CounterpointsManager cpm) {
        Bundle args = new Bundle();
        ChooseACountMethodFragment fragment = new ChooseACountMethodFragment_();
        fragment.counterpoint = cp;
        fragment.counterpointManager = cpm;
        fragment.currentUser = currentUser;
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void setupViews() {
        headerTextView.setText(stringsManager.getTextForKey("Choose a Method"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        doTrafficCountTextView.setText(stringsManager.getTextForKey("Count Traffic"));
        // Each option label is fixed at two lines, so all three labels get the same height.
        doTrafficCountTextView.setLines(2);
        doTrafficCountTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        doTrafficCountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                handleDoACount();
            }
        });

        doAuditAreaTextView.setText(stringsManager.getTextForKey("Audit the Area"));
        doAuditAreaTextView.setLines(2);
        doAuditAreaTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        // Audit the Area opens SurveyOptionsFragment through handleDoASurvey.
        doAuditAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDoASurvey();
            }
        });

        doSurveyPeopleTextView.setText(stringsManager.getTextForKey("Survey People (Coming Soon!)"));
        doSurveyPeopleTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        doSurveyPeopleTextView.setLines(2);
        doSurveyPeopleTextView.setAlpha(0.5f);

        // Only dimmed, not disabled: no listener is attached, so a tap has no effect.
        doSurveyPeopleButton.setAlpha(0.5f);
    }

    private void handleDoACount(){
        // Argument order here is counterpoint, manager, user, unlike newInstance's counterpoint,
        // user, manager.
        CountOptionsFragment countOptionsFragment = CountOptionsFragment.newInstance(counterpoint, counterpointManager, currentUser);
        getNavController().push(countOptionsFragment);
    }


    private void handleDoASurvey(){
        // Takes the same argument order as the count path.
        SurveyOptionsFragment surveyOptionsFragment = SurveyOptionsFragment.newInstance(counterpoint, counterpointManager, currentUser);
        getNavController().push(surveyOptionsFragment);
    }
}

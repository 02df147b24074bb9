/*
 * Shows a survey screen that hosts one bike-demographics fragment inside a navigation controller.
 * The extras bundle carries ids for a form, user, counterpoint and team, and each id present is
 * turned into a cached object through the managers. Those objects are then handed to the fragment
 * when the screen's views are ready, so the extras must be read before setupInitialFragment runs.
 * Back presses go to whichever fragment the controller is currently showing.
 */
package com.velrania.counterpoint.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.fragments.SurveySessionBikeDemographicsFragment;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.navigation.NavigationFragmentController;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_bike_demographics)
public class BikeDemographicsSurveyActivity extends AppCompatActivity {

    /**
     * Both managers are taken from the application object when the activity is constructed, before
     * any extras are read.
     */
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();

    /**
     * Set from the intent extra named "bundle"; stays null when the intent has no such extra.
     */
    @Extra
    Bundle bundle;

    /**
     * Each object below is paired with its string id; both stay null when the bundle lacks that
     * key.
     */
    private SpacesSurveyForm form = null;
    private String formId = null;
    private Counterpoint counterpoint = null;
    private String counterpointId = null;
    private Team team = null;
    private String teamId = null;
    private CurrentUser user = null;
    private String userId = null;

    private NavigationFragment mMainFragment;
    public static final String BikeDemographicsFragmentTag = "BikeDemographicsFragmentTag";
    private NavigationFragmentController _bikeDemographicsFragment = null;


    @AfterViews
    void hideNavigationBar() {
        getSupportActionBar().hide();
    }

    /**
     * Has to finish before setupInitialFragment, because the fragment is built from the fields
     * filled here.
     */
    @AfterExtras
    void setupBundleAndExtras() {
        if (bundle != null) {
            // formId is read as a String, while the other three ids are read as Long; a value of
            // another type makes its cast throw ClassCastException.
            String formIdValue = (String) bundle.getSerializable("formId");
            if (formIdValue != null) {
                formId = formIdValue;
                form = counterpointsManager.getCachedSpacesForm(formId);
            }
            // The id only decides whether a user is loaded; the user itself is always the
            // currently authenticated one, not a lookup by this id.
            Long userIdValue = (Long) bundle.getSerializable("userId");
            if (userIdValue != null) {
                userId = userIdValue.toString();
                user = authenticationManager.getCurrentUser();
            }
            Long counterpointIdValue = (Long) bundle.getSerializable("counterpointId");
            if (counterpointIdValue != null) {
                counterpointId = counterpointIdValue.toString();
                counterpoint = counterpointsManager.getCachedOnlyCounterpoint(counterpointId);
            }
            // For example, a teamId of 42L becomes "42", which is used to look up the cached team.
            Long teamIdValue = (Long) bundle.getSerializable("teamId");
            if (teamIdValue != null) {
                teamId = teamIdValue.toString();
                team = counterpointsManager.getCachedTeam(teamId);
            }
        }
    }

    /**
     * Only queues the remove and replace; the caller commits the transaction. mMainFragment
     * records the new fragment so the next switch can remove it.
     */
    private void switchMainFragment(FragmentTransaction fragmentTransaction, NavigationFragment newFragment, String newFragmentTag) {
        if (mMainFragment != null) {
            fragmentTransaction.remove(mMainFragment);
        }
        fragmentTransaction.replace(R.id.container, newFragment, newFragmentTag);
        mMainFragment = newFragment;
    }

    /**
     * Reuses a fragment already registered under the tag (the retained controller after
     * recreation); either way _bikeDemographicsFragment holds the controller returned.
     */
    private NavigationFragment getBikeDemographicsFragment(String tag) {
        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // Any of these objects may be null if its id was missing from the bundle.
            SurveySessionBikeDemographicsFragment bikeDemographicsFragment = SurveySessionBikeDemographicsFragment.newInstance(
                    this.counterpoint,
                    this.form,
                    this.counterpointsManager,
                    this.user,
                    this.team,
                    this.counterpointsManager.getSurveySessionStore(),
                    this.counterpointsManager.getSurveyStore());

            NavigationFragmentController _bikeDemographics = new NavigationFragmentController(bikeDemographicsFragment);
            // A retained fragment lives on across activity recreation, which is why the tag lookup
            // above can find it again.
            _bikeDemographics.setRetainInstance(true);
            _bikeDemographicsFragment = _bikeDemographics;
            fragment = _bikeDemographicsFragment;
        } else {
            _bikeDemographicsFragment = (NavigationFragmentController) fragment;
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Depends on setupInitialFragment having set _bikeDemographicsFragment.
        // super.onBackPressed is never called, so the current fragment alone decides what back
        // does.
        NavigationFragment currFrag = _bikeDemographicsFragment.getCurrentFrag();
        currFrag.backPress();
    }

    @AfterViews
    public void setupInitialFragment() {
        NavigationFragment navFrag = getBikeDemographicsFragment(BikeDemographicsFragmentTag);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        switchMainFragment(trans, navFrag, BikeDemographicsFragmentTag);
        // Runs the transaction at once and does not fail if state has already been saved; the next
        // line then flushes any other queued transactions.
        trans.commitNowAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

}

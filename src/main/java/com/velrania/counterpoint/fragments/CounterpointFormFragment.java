/*
 * Shows a survey form for one counterpoint inside this screen and turns a confirmed submission
 * into a stored and posted survey session. newInstance fills the counterpoint, form, user and team
 * fields. The @AfterViews methods then embed a SpacesSurveyFormFragment as a child and set up the
 * Cancel and Done buttons. Confirming Done runs finishSurveyAndNavigateAway. It fills
 * currentSurveySession, stores it with one Survey, gets the child's submission and posts the
 * session, then on success pushes a finished screen. Cancel and back both go through backPress,
 * which asks before resetting the form and popping.
 */
package com.velrania.counterpoint.fragments;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.SpacesSurveyFormFragment;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.stores.GreenDAOStore;
import com.velrania.counterpoint.utils.FontManager;

import java.util.Date;
import java.util.TimeZone;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_counterpoint_form)
public class CounterpointFormFragment extends NavigationFragment {

    /**
     * Set only by newInstance, directly on the instance rather than through the fragment's
     * arguments; setupSurveyFragment and finishSurveyAndNavigateAway read them.
     */
    private Counterpoint counterpoint;
    private SpacesSurveyForm form;
    private User user;
    private Team team;

    /**
     * Replaceable through setStringsManager; every button label and dialog text on this screen is
     * looked up through it by key.
     */
    private StringsManager stringsManager = MyApp.getStringsManager();
    private CounterpointsManager counterpointManager = MyApp.getCounterpointsManager();
    FontManager fontManager = MyApp.getFontManager();

    private GreenDAOStore<Survey> surveyStore = null;
    private GreenDAOStore<SurveySession> surveySessionStore = null;

    /**
     * Created once per fragment instance, so pressing Done again after a failure fills and posts
     * this same session object.
     */
    private SurveySession currentSurveySession = new SurveySession();

    @ViewById
    FancyButton cancelSurveyButton;

    @ViewById
    FancyButton submitButton;

    /**
     * Assigned in setupSurveyFragment; the Done and back handlers call it, so they depend on that
     * method having run.
     */
    SpacesSurveyFormFragment formFragment = null;

    public static CounterpointFormFragment newInstance(Counterpoint cp, SpacesSurveyForm f, User u, Team t) {
        // Instantiates the subclass so the @ViewById fields get bound and the @AfterViews methods
        // run; a plain CounterpointFormFragment would leave both buttons null.
        CounterpointFormFragment fragment = new CounterpointFormFragment_();
        fragment.counterpoint = cp;
        fragment.form = f;
        fragment.user = u;
        fragment.team = t;

        return fragment;
    }

    public void setStringsManager(StringsManager stringsManager) {
        this.stringsManager = stringsManager;
    }

    @AfterViews
    void setupSurveyFragment() {
        // The child receives the manager's submission and submission-value stores, so the answers
        // it records go to the stores that manager holds.
        formFragment = SpacesSurveyFormFragment.newInstance(
                form,
                counterpoint,
                user,
                team,
                counterpointManager.getSubmissionStore(),
                counterpointManager.getSubmissionValueStore()
        );

        // Cleared before the child is shown, so answers left in the form model from an earlier
        // survey do not carry over.
        formFragment.resetFormModel();

        // The form is this screen's child, so it goes when this screen is popped.
        getChildFragmentManager()
                .beginTransaction()
                .add(
                        R.id.fragmentContainer,
                        formFragment
                )
                .addToBackStack(null)
                .commit();
    }

    @AfterViews
    void setupCancelButton() {
        cancelSurveyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel takes the same confirmation path as the system back button.
                        backPress();
                    }
                }
        );

        cancelSurveyButton.setText(stringsManager.getTextForKey("Cancel"));
        cancelSurveyButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        cancelSurveyButton.setTextSize(fontManager.getButtonFont().getFontSize());
        cancelSurveyButton.setRadius(10);
    }

    @AfterViews
    void setupSubmitButton() {

        submitButton.setText(stringsManager.getTextForKey("Done"));
        submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setTextSize(fontManager.getButtonFont().getFontSize());
        submitButton.setRadius(10);

        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive choice has a callback, so declining submits nothing
                        // and leaves the answers in place.
                        new MaterialDialog.Builder(getContext())
                                .title(stringsManager.getTextForKey("Finish Survey"))
                                .content(stringsManager.getTextForKey("Are you sure you want to finish surveying?"))
                                .positiveText(stringsManager.getTextForKey("Yes"))
                                .negativeText(stringsManager.getTextForKey("No, go back"))
                                .onPositive(
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                finishSurveyAndNavigateAway();
                                            }
                                        }
                                )
                                .show();
                    }
                }
        );
    }

    void finishSurveyAndNavigateAway() {
        // The team id comes from the user's own team, not from the team passed to newInstance;
        // with no team the session's id is left unchanged.
        currentSurveySession.setUser(user);

        Team t = user.getTeam();
        if ( t != null ) {
            currentSurveySession.setTeamId(t.getId());
        }

        // Both times are taken at submit time rather than when the form opened: a start of t gives
        // an end of t + 1000 ms.
        Date now = new Date();
        currentSurveySession.setStartDate(now);

        Date end = new Date(now.getTime() + 1000);

        currentSurveySession.setEndDate(end);

        currentSurveySession.setTimezone(getTimezoneOffset());

        currentSurveySession.setCounterpoint(counterpoint);

        currentSurveySession.setForm(form);

        // The session is stored before the survey that points to it.
        counterpointManager.getSurveySessionStore().insert(currentSurveySession);

        // Done again after a failed post keeps the session's one survey rather than adding another.
        final Survey survey = currentSurveySession.getSurveys().isEmpty() ? new Survey() : currentSurveySession.getSurveys().get(0);

        survey.setTimestamp(new Date());

        survey.setSurveySession(currentSurveySession);

        counterpointManager.getSurveyStore().insert(survey);

        // Drops the session's cached survey list, so the next getSurveys reads the relation again
        // and includes the survey just inserted.
        currentSurveySession.resetSurveys();

        // Asynchronous: nothing below runs until the child form delivers its submission or an
        // error.
        formFragment.retrieveSubmission(
                new OnItemCallback<SpacesSurveySubmission>() {
                    @Override
                    public void onItem(SpacesSurveySubmission item) {
                        // Links the form's answers to the survey before the session is posted.
                        survey.setSurveyFormSubmission(item);

                        counterpointManager.postSurveySession(
                                currentSurveySession,
                                new OnItemCallback<SurveySession>() {
                                    @Override
                                    public void onItem(final SurveySession totalSession) {

                                        // show alert dialog

                                        new AlertController()
                                                .alert(getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Survey saved!"))
                                                .isDimissable(false)
                                                .showAndDismiss(1500, new OnSuccessCallback() {
                                                    @Override
                                                    public void onSuccess() {

                                                        // The form is cleared only after the non-dismissable
                                                        // alert closes at 1500 ms; the finished screen gets
                                                        // the session delivered by the post, not
                                                        // currentSurveySession.
                                                        formFragment.resetFormModel();

                                                        SurveySessionSubmissionFinishedFragment finishedFragment = SurveySessionSubmissionFinishedFragment.newInstance(totalSession);

                                                        getNavController().push(finishedFragment);
                                                    }

                                                    @Override
                                                    public void onError(Error error) {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(Error error) {
                                        // After a post failure the user stays on this screen with
                                        // the answers intact, so Done can be pressed again; the
                                        // alert itself triggers nothing.
                                        new AlertController()
                                                .alert(getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Submission Error"))
                                                .isDimissable(false)
                                                .showAndDismiss(1500, new OnSuccessCallback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(Error error) {

                                                    }
                                                });
                                        Log.e("error", error.toString());
                                    }
                                }
                        );
                    }

                    @Override
                    public void onError(Error error) {
                        // A failed submission lookup is handled like a failed post; the session
                        // and survey inserted above stay in their stores.
                        new AlertController()
                                .alert(getContext(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Submission Error"))
                                .isDimissable(false)
                                .showAndDismiss(1500, new OnSuccessCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Error error) {

                                    }
                                });
                        Log.e("error", error.toString());
                    }
                }
        );

    }

    public void navigateBack() {

        // Emptying the whole stack before pushing the details screen means back from there cannot
        // return to this form.
        getNavController().popAll();

        CounterpointDetailsFragment fragment = CounterpointDetailsFragment.newInstance(counterpoint, counterpointManager, MyApp.getAuthenticationManager().getCurrentUser());

        getNavController().push(fragment);
    }

    @Override
    public void backPress() {
        // confirm abandoning the survey before leaving

        AlertController alertController = new AlertController()
                .alert(getActivity(),
                        stringsManager.getTextForKey("CounterPoint"),
                        stringsManager
                                .getTextForKey("You are about to abandon your survey. Are you sure?"),
                        stringsManager.getTextForKey("No, continue"),
                        stringsManager.getTextForKey("Yes, delete survey")
                );
        // Only the negative button gets an action; the other button and a cancel, which
        // setCancelable permits, trigger nothing from this code.
        alertController.setCancelable(true);
        alertController.addNegativeCallback(new OnButtonClickCallback() {
            @Override
            public void onClick() {

                // Reset before popping, so a later survey starts from an empty form model.
                formFragment.resetFormModel();

                getNavController().pop();
            }
        });
        alertController.show();
    }

    private String getTimezoneOffset() {
        long now = System.currentTimeMillis();

        TimeZone tzDefault = TimeZone.getDefault();

        // getOffset at the current instant includes daylight saving; integer division drops the
        // milliseconds.
        long offsetSeconds = (tzDefault.getOffset(now)) / 1000;

        // Division truncates toward zero, so hours keep the sign while minutes and seconds use
        // Math.abs. UTC+5:30 is 19800 s, giving hours 5 and minutes 30. UTC−3:30 is −12600 s,
        // giving hours −3, then −12600 % 3600 = −1800 and −1800 / 60 = −30, so minutes are 30.
        long hours = offsetSeconds / 3600;

        long minutes = Math.abs(offsetSeconds % 3600 / 60);
        long seconds = Math.abs(offsetSeconds % 60);

        // %03d pads to three characters counting the sign, giving "005:30:00" and "-03:30:00" for
        // the two offsets above.
        return String.format("%03d:%02d:%02d", hours, minutes, seconds);
    }
}

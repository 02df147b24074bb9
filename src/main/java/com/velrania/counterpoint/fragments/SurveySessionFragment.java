/*
 * Runs a timed survey session: it hosts a form fragment, and each Next press turns the form's
 * answers into a submission attached to a Survey, which is stored under one SurveySession. A clock
 * starts when counting begins. A background timer ticks every second and posts to the UI thread to
 * redraw the elapsed time. Undo reverses the latest submission, Done posts the session through the
 * counterpoints manager, and confirming back deletes the session's local surveys. Most behaviour
 * keys off currentSurveySession, which stays null until startCounting runs. initializeFragment
 * must run (via newInstance) before the views are set up, because the setup methods read the
 * stores, form and user it assigns.
 */
package com.velrania.counterpoint.fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.SpacesSurveyFormFragment;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.stores.GreenDAOStore;
import com.velrania.counterpoint.utils.FontManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_survey_session)
public class SurveySessionFragment extends NavigationFragment implements ISurveySessionFragment {

    protected StringsManager stringsManager = MyApp.getStringsManager();

    FontManager fontManager = MyApp.getFontManager();

    protected Team team;

    protected GreenDAOStore<Survey> surveyStore = null;
    protected GreenDAOStore<SurveySession> surveySessionStore = null;

    @ViewById TextView countTimeTextView;

    protected Counterpoint counterpoint;

    protected SpacesSurveyForm surveyForm;

    protected CurrentUser currentUser;

    protected CounterpointsManager counterpointsManager;

    protected SurveySession currentSurveySession;

    protected Survey currentSurvey;

    /**
     * Holds the submissions made in this session, oldest first; undoSingleSurvey pops from the
     * end, so only the latest submissions can be undone, one at a time.
     */
    protected List<SpacesSurveySubmission> surveySessionSubmissions = new ArrayList<>();

    /**
     * When true, every form change that leaves the inputs valid submits the survey at once and the
     * Next button is hidden; it defaults to false.
     */
    protected Boolean autoSubmitValidSurvey = false;

    @ViewById FancyButton submitSurveyButton;

    @ViewById FancyButton undoButton;

    @ViewById FancyButton tutorialButton;

    @ViewById AppCompatTextView totalSurveysTextView;

    protected ObjectAnimator pulsatingAnimatorTotalsTextView;

    @ViewById FancyButton startButton;

    protected ObjectAnimator pulsatingAnimatorStartButton;

    //Timer
    Timer everySecondTimer;

    protected PropertyChangeListener listenerForFormChange = null;

    /**
     * When true (the default), onViewCreated asks for a start confirmation in an alert, and the
     * in-layout start button stays hidden and never pulses.
     */
    protected Boolean showStartButtonInAlert = true;

    /**
     * Form fragment created once by setupNewSurvey and reused for every later survey by resetting
     * its model rather than replacing it.
     */
    SpacesSurveyFormFragment contentFragment;

    int fragmentContainerId;

    @ViewById FancyButton doneButton;

    protected FragmentManager.FragmentLifecycleCallbacks contentFragmentLifecycleCallback = null;

    protected View.OnTouchListener contentFragmentOnTouchViewCallback = null;

    protected String tutorialUrl = "https://app.example/how-it-works/";

    /**
     * Subclasses can override this to point the guide button at a different page.
     */
    protected String getTutorialURL() {
        return tutorialUrl;
    }

    public static SurveySessionFragment newInstance(Counterpoint counterpoint, SpacesSurveyForm surveyForm, CounterpointsManager counterpointsManager, CurrentUser currentUser, Team team, GreenDAOStore<SurveySession> surveySessionStore, GreenDAOStore<Survey> surveyStore) {
        // Instantiates the subclass generated by AndroidAnnotations, which injects the views and
        // calls the @AfterViews methods; dependencies are assigned to fields rather than placed in
        // the arguments bundle.
        SurveySessionFragment fragment = new SurveySessionFragment_();
        fragment.initializeFragment(counterpoint, surveyForm, counterpointsManager, currentUser, team, surveySessionStore, surveyStore);
        return fragment;
    }

    public void initializeFragment(Counterpoint counterpoint, SpacesSurveyForm surveyForm, CounterpointsManager counterpointsManager, CurrentUser currentUser, Team team, GreenDAOStore<SurveySession> surveySessionStore, GreenDAOStore<Survey> surveyStore) {
        this.counterpoint = counterpoint;
        this.surveyForm = surveyForm;
        this.counterpointsManager = counterpointsManager;
        this.currentUser = currentUser;
        this.team = team;
        this.surveyStore = surveyStore;
        this.surveySessionStore = surveySessionStore;
    }

    // ** Content Fragment Overridable **

    @Override
    public SpacesSurveyFormFragment createContentFragment() {
        // Passes the submission and submission-value stores so the form fragment can build and
        // persist the SpacesSurveySubmission that storeSurveySubmission later retrieves.
        return SpacesSurveyFormFragment.newInstance(surveyForm, counterpoint, currentUser.getUser(), team, counterpointsManager.getSubmissionStore(), counterpointsManager.getSubmissionValueStore());
    }

    @AfterViews
    void setupContentFragment() {
        // Runs with null initial values, so the first survey starts from an empty form.
        setupNewSurvey(null);
    }

    /**
     * Prepares the form for the next survey; initialValues carries the previous answers forward
     * after a submit or undo. On the first call it creates and inserts the content fragment. On
     * later calls it resets the existing model and pops every back-stack entry. Either way, it
     * then applies initialValues through resetForm.
     */
    void setupNewSurvey(HashMap<String, Object> initialValues) {
        if (contentFragment != null) {
            contentFragment.resetFormModel();
            for(int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
                getFragmentManager().popBackStack();
            }

        } else {

            contentFragment = createContentFragment();

            //Callback for when the form model has changed.
            listenerForFormChange = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (autoSubmitValidSurvey) {
                        if (contentFragment.isValidSurveyInputs()) {
                            submitSingleSurvey();
                        }
                    }
                    updateUI();
                }
            };
            contentFragment.listenerForValues = listenerForFormChange;


            // Returning true consumes every touch event on the view it is attached to, so that
            // view ignores direct taps.
            contentFragmentOnTouchViewCallback = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    System.out.println("Blocking touch");
                    return true;
                }
            };


            // Attaches the touch-consuming listener to a fragment's root view both when the view
            // is created and when the fragment attaches, since at attach time the view may not
            // exist yet (hence the null checks).
            contentFragmentLifecycleCallback = new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                    if (f.getView() != null ){
                        f.getView().setOnTouchListener(contentFragmentOnTouchViewCallback);
                    }
                }

                @Override
                public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                    super.onFragmentAttached(fm, f, context);
                    if (f.getView() != null ){
                        f.getView().setOnTouchListener(contentFragmentOnTouchViewCallback);
                    }
                }

                @Override
                public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    super.onFragmentDestroyed(fm, f);
                }
            };

            // commitAllowingStateLoss lets the replace go through even after the host has saved
            // its state, at the cost of the transaction not being restored.
            getFragmentManager()
                    .beginTransaction()
                    .replace(createContentFragmentContainerId(), contentFragment)
                    .commitAllowingStateLoss();
        }
        contentFragment.resetForm(initialValues);
    }

    /**
     * Milliseconds since the session's start date, or 0 before counting starts, so the clock reads
     * 00:00 until then.
     */
    private long getElapsedTime() {
        if (currentSurveySession == null) return 0;
        return (new Date().getTime() - currentSurveySession.getStartDate().getTime());
    }

    @AfterViews
    public void updateUIEverySecond() {
        // Splits the elapsed seconds into h/m/s. For example, 3725 s gives hours 1, minutes
        // (3725-3600)/60 = 2 and seconds 5, shown as "01:02:05". 125 s has no hours and is shown
        // as "02:05".
        long seconds = getElapsedTime() / 1000;
        long hours = seconds / (60 * 60);
        long minutes = (seconds - hours * 60 * 60) / 60;
        seconds = seconds - hours * 60 * 60 - minutes * 60;

        String timeString = null;

        if (hours > 0) {
            timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeString = String.format("%02d:%02d", minutes, seconds);
        }
        countTimeTextView.setText(timeString);
    }


    @AfterViews
    protected void updateUI() {
        // Posted to the UI thread because this is also reached from the form-change listener,
        // which may fire off the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // With auto-submit off, the first two branches both show Next whatever the input
                // validity, so Next is hidden only when auto-submit is on.
                if (!autoSubmitValidSurvey && currentSurveySession != null && contentFragment.isValidSurveyInputs()) {
                    submitSurveyButton.setVisibility(View.VISIBLE);
                } else if  (!autoSubmitValidSurvey) {
                    submitSurveyButton.setVisibility(View.VISIBLE);
                }
                else {
                    submitSurveyButton.setVisibility(View.GONE);
                }

                // Undo is offered only while this session has at least one submission to reverse.
                if (surveySessionSubmissions.size() > 0) {
                    undoButton.setVisibility(View.VISIBLE);
                } else {
                    undoButton.setVisibility(View.GONE);
                }

                refreshTotalsTextView();
            }
        });
    }


    public void startTimer() {
        // java.util.Timer runs its task on its own background thread, so each tick goes through
        // updateEverySecond to reach the UI thread; the first tick runs immediately, then one
        // every 1000 ms.
        everySecondTimer = new Timer();
        everySecondTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateEverySecond();
            }
        }, 0, 1000);
    }

    public void stopTimer() {
        // Canceling and clearing the field makes repeated stop calls harmless.
        if (everySecondTimer != null) {
            everySecondTimer.cancel();
            everySecondTimer = null;
        }
    }

    /**
     * A session left without Done or the delete dialog stops its clock with its screen.
     */
    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    public void updateEverySecond() {
        FragmentActivity activity = getActivity();
        // After the fragment detaches, getActivity() returns null and the tick is skipped instead
        // of touching views.
        if (activity != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            updateUIEverySecond();
                        }
                    });
        }
    }


    /**
     * A non-null session is the only "started" flag; stopCounting does not clear it, so a stopped
     * session still counts as started.
     */
    public Boolean hasStartedCounting() {
        if (currentSurveySession != null) return true;
        return false;
    }


    public void startCounting() {

        // Also hides the start button, so it cannot start a second session.
        stopPulsatingStartButton();

        currentSurveySession = new SurveySession();
        currentSurveySession.setUser(currentUser.getUser());

        // The team id comes from the current user's team, not from the team field passed to
        // initializeFragment; a user with no team leaves it unset.
        Team team = currentUser.getUser().getTeam();
        if (team != null) {
            currentSurveySession.setTeamId(team.getId());
        }

        currentSurveySession.setStartDate(new Date());

        currentSurveySession.setTimezone(getTimezoneOffset());
        currentSurveySession.setCounterpoint(this.counterpoint);
        currentSurveySession.setForm(surveyForm);

        // The session is inserted locally first so surveys can reference it; the first Survey
        // below is only stored when it is submitted.
        surveySessionStore.insert(currentSurveySession);

        currentSurvey = new Survey();
        currentSurvey.setTimestamp(new Date());

        currentSurvey.setSurveySession(currentSurveySession);


        startTimer();

    }

    public void stopCounting() {
        stopTimer();
        if (currentSurveySession != null) {
            currentSurveySession.setEndDate(new Date());
        }
    }

    /**
     * Formats the device's current UTC offset, including daylight saving, as hours:minutes:seconds
     * with the sign kept only on hours. For example, +5:30 gives 19800 s, hours 5 and minutes 30,
     * shown as "005:30:00". -3:30 gives -12600 s, hours -3, and the remainder -1800 becomes 30
     * minutes through abs, shown as "-03:30:00".
     */
    private String getTimezoneOffset() {
        long miliseconds = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        long offsetMilis = tz.getOffset(miliseconds);
        long offsetSeconds = offsetMilis/1000;
        long hours = offsetSeconds / 3600;
        long minutes = Math.abs(offsetSeconds % 3600 / 60);
        long seconds = Math.abs(offsetSeconds % 60);
        return String.format("%03d:%02d:%02d",hours,minutes,seconds);
    }

    @AfterViews
    void setupCountTimeTextView() {
        countTimeTextView.setTypeface(fontManager.getTextFont().getTypeface());
    }

    @AfterViews
    void setupTutorialButton() {
        tutorialButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        tutorialButton.setTextSize(fontManager.getButtonFont().getFontSize());
        tutorialButton.setText(stringsManager.getTextForKey("Guide"));
        tutorialButton.setRadius(10);

        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(getTutorialURL());
            }
        });

    }

    @AfterViews
    void setupSubmitSurveyButton() {
        submitSurveyButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitSurveyButton.setTextSize(fontManager.getButtonFont().getFontSize());
        submitSurveyButton.setText(stringsManager.getTextForKey("Next"));
        submitSurveyButton.setRadius(10);
        submitSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSingleSurvey();
            }
        });
    }

    @AfterViews
    void setupUndoSurveyButton() {
        undoButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        undoButton.setTextSize(fontManager.getButtonFont().getFontSize());
        undoButton.setText(stringsManager.getTextForKey("Undo"));
        undoButton.setRadius(10);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoSingleSurvey();
            }
        });
    }

    @AfterViews
    protected void setupTotalsTextView() {
        // Starts hidden; refreshTotalsTextView changes only its text and animation, not its
        // visibility.
        totalSurveysTextView.setVisibility(View.GONE);
    }

    protected void refreshTotalsTextView() {
        // Before counting starts there is no session to count, so the totals are left untouched.
        if (currentSurveySession == null) {
            return;
        }
        pulsateOnceTotalsTextView();
        // Shows the stored survey count with at least two digits, for example 3 as "03"; it relies
        // on resetSurveys having cleared the cached list so the count is re-read.
        totalSurveysTextView.setText(String.format("%02d", currentSurveySession.getSurveys().size()));
    }

    @AfterViews
    protected void startPulsatingStartButton() {

        if (showStartButtonInAlert) {
            return;
        }

        pulsatingAnimatorStartButton = ObjectAnimator.ofPropertyValuesHolder(
                startButton,
                PropertyValuesHolder.ofFloat("scaleX", 1.25f),
                PropertyValuesHolder.ofFloat("scaleY", 1.25f),
                PropertyValuesHolder.ofFloat("alpha", 0.25f)
        );
        pulsatingAnimatorStartButton.setDuration(2000);
        pulsatingAnimatorStartButton.setRepeatCount(ObjectAnimator.INFINITE);
        pulsatingAnimatorStartButton.setRepeatMode(ObjectAnimator.REVERSE);
        pulsatingAnimatorStartButton.start();
    }

    protected void pulsateOnceTotalsTextView() {
        // Cancels any pulse still running so rapid updates restart the animation from the start
        // instead of stacking animators.
        if (pulsatingAnimatorTotalsTextView != null) {
            pulsatingAnimatorTotalsTextView.cancel();
            pulsatingAnimatorTotalsTextView = null;
        }
        pulsatingAnimatorTotalsTextView = ObjectAnimator.ofPropertyValuesHolder(
                totalSurveysTextView,
                PropertyValuesHolder.ofFloat("scaleX", 1.25f),
                PropertyValuesHolder.ofFloat("scaleY", 1.25f)
        );
        pulsatingAnimatorTotalsTextView.setDuration(2000);
        // One repeat in REVERSE mode grows the view to 1.25x over 2 s and shrinks it back over
        // another 2 s.
        pulsatingAnimatorTotalsTextView.setRepeatCount(1);
        pulsatingAnimatorTotalsTextView.setRepeatMode(ObjectAnimator.REVERSE);
        pulsatingAnimatorTotalsTextView.start();

    }

    protected void stopPulsatingStartButton() {
        startButton.setVisibility(View.GONE);
        if (pulsatingAnimatorStartButton != null) {
            pulsatingAnimatorStartButton.cancel();
            pulsatingAnimatorStartButton = null;
        }
    }

    @AfterViews
    void setupStartButton() {

        if (showStartButtonInAlert) {
            startButton.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.VISIBLE);
        }

        startButton.setText(stringsManager.getTextForKey("Start"));
        startButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        startButton.setTextSize(fontManager.getButtonFont().getFontSize());
        startButton.setRadius(10);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCounting();
            }
        });
    }

    void submitSingleSurvey() {

        if (!hasStartedCounting()) {
            startCounting();
        }

        // The callback runs only if the form yields a submission; on a retrieval error nothing
        // below happens and the form keeps its answers.
        storeSurveySubmission(currentSurvey,
                new OnItemCallback<SpacesSurveySubmission>() {
            @Override
            public void onItem(SpacesSurveySubmission item) {

                surveySessionSubmissions.add(item);

                // The survey is stored only now, after the submission has been attached to it by
                // storeSurveySubmission.
                surveyStore.insert(currentSurvey);

                // A fresh Survey is prepared at once so the next submit has a target tied to the
                // same session.
                currentSurvey = new Survey();
                currentSurvey.setTimestamp(new Date());
                currentSurvey.setSurveySession(currentSurveySession);

                // The end date moves forward on each submit, so it marks the latest survey even if
                // Done is never pressed.
                currentSurveySession.setEndDate(new Date());

                //Update current session surveys
                currentSurveySession.resetSurveys();


                currentSurveySession.update();

                updateUI();

                // Passes the current values so resetForm can carry them forward into the next
                // survey.
                setupNewSurvey(contentFragment.getValues());
            }


            @Override
            public void onError(Error error) {

            }
        });

    }

    void undoSingleSurvey() {

        HashMap<String, Object> currentFormValues = contentFragment.getValues();

        // Nothing to undo before the first submit; this also keeps the session access below from
        // running with a null session.
        if (surveySessionSubmissions.size() == 0) {
            return;
        }

        //Remove the last SpacesSurveySubmission
        SpacesSurveySubmission submission = surveySessionSubmissions.remove(surveySessionSubmissions.size() - 1);

        // Each stored value is reversed in the form model before the submission row is deleted.
        for (SpacesSurveySubmissionValue value : submission.getValues()) {
            contentFragment.undo(value);
        }

        submission.delete();

        contentFragment.refresh();

        //Remove the last survey for the session
        List<Survey> surveys = currentSurveySession.getSurveys();
        // Assumes the surveys list is in submission order, so its last entry is the survey paired
        // with the submission removed above.
        Survey survey = surveys.remove(surveys.size() - 1);
        survey.delete();
        // Clears the cached list again so the totals count reflects the deleted survey.
        currentSurveySession.resetSurveys();

        updateUI();

        setupNewSurvey(contentFragment.getValues());
    }

    @AfterViews
    void setupDoneButton() {
        doneButton.setText(stringsManager.getTextForKey("Done"));
        doneButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        doneButton.setTextSize(fontManager.getButtonFont().getFontSize());
        doneButton.setRadius(10);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getContext())
                        .title(stringsManager.getTextForKey("Finish Survey"))
                        .content(stringsManager.getTextForKey("Are you sure you want to finish surveying?"))
                        .positiveText(stringsManager.getTextForKey("Yes"))
                        .negativeText(stringsManager.getTextForKey("No, go back"))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // finishCountAndNavigateAway calls stopCounting again; the second
                                // call only moves the end date forward.
                                stopCounting();

                                finishCountAndNavigateAway();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The alert cannot be dismissed, so the user must either start (begin counting) or cancel
        // (clear the form and leave the screen).
        if (showStartButtonInAlert) {
            AlertController alertController = new AlertController().alert(getContext(), stringsManager.getTextForKey("Start Surveying"), stringsManager.getTextForKey("Ready to start?"), stringsManager.getTextForKey("Start"), stringsManager.getTextForKey("Cancel"));
            alertController.addNegativeCallback(new OnButtonClickCallback() {
                @Override
                public void onClick() {
                    contentFragment.resetFormModel();
                    getNavController().pop();
                }
            });
            alertController.addPositiveCallback(new OnButtonClickCallback() {
                @Override
                public void onClick() {
                    startCounting();
                }
            });
            alertController.isDimissable(false);
            alertController.show();
        }
    }

    public void finishCountAndNavigateAway() {
        // If no session was ever started there is nothing to post, so Done does nothing.
        if (!hasStartedCounting()) {
            return;
        }
        stopCounting();

        submitSession(new OnItemCallback<SurveySession>() {
            @Override
            public void onItem(SurveySession item) {
                // Navigates with the session returned by the server call rather than the local
                // currentSurveySession.
                SurveySessionSubmissionFinishedFragment fragment = SurveySessionSubmissionFinishedFragment.newInstance(item);
                getNavController().push(fragment);
            }

            @Override
            public void onError(Error error) {
                // The error alert closes on its own after 1500 ms and the user stays on this
                // screen with the stopped session.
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
        });
    }

    public void openWebURL(String inURL) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(inURL));

        getActivity().startActivity(browse);
    }

    @Override
    public void backPress() {
        // The positive "No, continue" button gets no callback, so it only closes the alert; the
        // negative button carries the delete.
        AlertController alertController = new AlertController().alert(getActivity(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("You are about to abandon your survey. Are you sure?"), stringsManager.getTextForKey("No, continue"), stringsManager.getTextForKey("Yes, delete survey"));
        alertController.setCancelable(true);
        alertController.addNegativeCallback(new OnButtonClickCallback() {
            @Override
            public void onClick() {
                // Before counting starts nothing has been stored, so leaving needs no cleanup.
                if(!hasStartedCounting()){
                    navigateBack();
                    return;
                }
                stopCounting();
                contentFragment.resetFormModel();

                List<Survey> surveys = currentSurveySession.getSurveys();
                // Deletes each survey of the session through the manager's survey store, then
                // deletes the session itself.
                for (int  i = 0; i < surveys.size(); ++i) {
                    counterpointsManager.getSurveyStore().delete(surveys.get(i));
                }

                counterpointsManager.getSurveySessionStore().delete(currentSurveySession);


                navigateBack();

            }
        });
        alertController.show();
    }

    public void navigateBack() {
        getNavController().pop();
    }

    void submitSession(OnItemCallback<SurveySession> callback) {
        // Without a session the callback is never called.
        if (!hasStartedCounting()) {
            return;
        }
        counterpointsManager.postSurveySession(currentSurveySession, new OnItemCallback<SurveySession>() {
            @Override
            public void onItem(SurveySession item) {
                callback.onItem(item);
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }



    void storeSurveySubmission(Survey survey, OnItemCallback<SpacesSurveySubmission> callback) {

        // Asks the form for its submission and links it to the given survey before handing it on;
        // on error it only logs and the caller's callback is not called.
        contentFragment.retrieveSubmission(new OnItemCallback<SpacesSurveySubmission>() {
            @Override
            public void onItem(SpacesSurveySubmission spacesSurveySubmission) {
                survey.setSurveyFormSubmission(spacesSurveySubmission);
                callback.onItem(spacesSurveySubmission);
            }

            @Override
            public void onError(Error error) {
                Log.d("tag", error.toString());
            }
        });

    }

    @Override
    public int createContentFragmentContainerId() {
        // Container in this fragment's layout that the form fragment is placed into by
        // setupNewSurvey.
        return R.id.fragmentContainer;
    }
}

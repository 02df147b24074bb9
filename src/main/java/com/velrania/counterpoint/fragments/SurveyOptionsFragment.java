/*
 * Shows a screen offering three survey types and, on a tap, loads the matching SpacesSurveyForm in
 * the background before pushing the next screen. Stationary Activity goes through fetchSurveyForm
 * to a SurveySessionFragment, while Bike Racks and Building Types use navigateToSurveyFragment,
 * which loads the form the same way and opens a CounterpointFormFragment. Both loading paths share
 * the fetchingSurvey flag and the surveyFetchingTask field, so only one load runs at a time, and
 * onStop cancels whichever task was started last. The counterpoint, manager and user must be set
 * through newInstance or initializeFragment before any button is tapped.
 */
package com.velrania.counterpoint.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.BackgroundRunningTaskDeferred;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.OnDoWorkInBackgroundCallback;
import com.velrania.counterpoint.utils.OnSurveyFormCallback;

import io.reactivex.annotations.Nullable;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_survey_options)
public class SurveyOptionsFragment extends NavigationFragment {

    @ViewById
    AppCompatTextView titleTextView;

    @ViewById
    AppCompatTextView typeOfSurveyHeader;

    @ViewById
    FancyButton typeOfCountStationaryActivityButton;

    @ViewById
    FancyButton typeOfSuurveyBikeRacksButton;

    @ViewById
    FancyButton typeOfBuildingSurveyButton;

    @ViewById
    ProgressBar mainProgressBar;

    /**
     * Set only by initializeFragment and null otherwise; the tap handlers dereference the manager
     * and the user.
     */
    CounterpointsManager counterpointManager = null;
    Counterpoint counterpoint = null;
    CurrentUser currentUser = null;

    Team team;

    /**
     * Holds the most recently started load so onStop can cancel it; each new load overwrites it.
     */
    private BackgroundRunningTaskDeferred surveyFetchingTask;
    /**
     * True from the start of a load until its success or error handler runs on the UI thread; a
     * tap that arrives meanwhile returns at once and is dropped.
     */
    private Boolean fetchingSurvey = false;

    /**
     * Field initializers run when the fragment is constructed, so both managers are read from
     * MyApp once per instance.
     */
    private StringsManager stringsManager = MyApp.getStringsManager();
    FontManager fontManager = MyApp.getFontManager();

    public static SurveyOptionsFragment newInstance(Counterpoint counterpoint,
                                                    CounterpointsManager counterpointManager,
                                                    CurrentUser currentUser) {
        // Creates the SurveyOptionsFragment_ subclass, since only it binds the @ViewById fields
        // and calls setupViews; the three references go into plain fields, not into the arguments
        // bundle.
        SurveyOptionsFragment fragment = new SurveyOptionsFragment_();
        fragment.initializeFragment(counterpoint, counterpointManager, currentUser);
        return fragment;
    }

    public void initializeFragment(Counterpoint counterpoint,
                                   CounterpointsManager counterpointManager,
                                   CurrentUser currentUser) {
        this.counterpoint = counterpoint;
        this.counterpointManager = counterpointManager;
        this.currentUser = currentUser;
    }

    /**
     * Runs once the widgets above are bound; each label is fetched from StringsManager using its
     * English text as the key, and each button hands a fixed survey id string to a loader.
     */
    @AfterViews
    void setupViews() {
        //We use our font manager to set the font files
        titleTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
        this.titleTextView.setText(stringsManager.getTextForKey("Survey Options"));

        typeOfSurveyHeader.setText(stringsManager.getTextForKey("What type of survey do you want to do?"));
        typeOfSurveyHeader.setTypeface(fontManager.getTextFont().getTypeface());

        mainProgressBar.setVisibility(View.GONE);

        // Fullscreen is entered here and again after each push; backPress leaves it.
        getNavController().enterFullscreen();

        typeOfCountStationaryActivityButton.setCustomTextFont(fontManager.getHeaderFont().getFontFamilyResourceName());
        typeOfCountStationaryActivityButton.setText(stringsManager.getTextForKey("Stationary Activity"));
        typeOfCountStationaryActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null callback means this path reports neither success nor failure back to
                // the button.
                navigateToSurveySessionFragment("5", null);
            }
        });

        typeOfSuurveyBikeRacksButton.setCustomTextFont(fontManager.getHeaderFont().getFontFamilyResourceName());
        typeOfSuurveyBikeRacksButton.setText(stringsManager.getTextForKey("Bike Racks"));
        typeOfSuurveyBikeRacksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bike Racks and Building Types differ only in the id passed to
                // navigateToSurveyFragment.
                navigateToSurveyFragment("8");
            }
        });

        typeOfBuildingSurveyButton.setCustomTextFont(fontManager.getHeaderFont().getFontFamilyResourceName());
        typeOfBuildingSurveyButton.setText(stringsManager.getTextForKey("Building Types"));
        typeOfBuildingSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSurveyFragment("7");
            }
        });
    }

    /**
     * Loads the form for surveyId and hands it to callback on the UI thread. Example: a second tap
     * while a load is pending finds fetchingSurvey true and returns without ever calling callback.
     */
    void fetchSurveyForm(final String surveyId, final OnSurveyFormCallback callback) {
        if (this.fetchingSurvey == true) return;
        this.fetchingSurvey = true;

        mainProgressBar.setVisibility(View.VISIBLE);
        // A one-element array lets the background callback store the form in a final local that
        // the success handler reads later; form[0] stays null until getSpacesForm delivers an
        // item.
        final SpacesSurveyForm[] form = new SpacesSurveyForm[1];

        this.surveyFetchingTask = new BackgroundRunningTaskDeferred(
                new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // Completion is routed through runOnUiThread so the progress bar, the flag
                        // and the caller's callback are all touched on the main thread;
                        // getActivity() must still be non-null when this runs.
                        SurveyOptionsFragment.this.getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mainProgressBar.setVisibility(View.GONE);
                                        // The flag is cleared before the callback so a callback
                                        // that starts another load is not blocked.
                                        fetchingSurvey = false;
                                        callback.onItem(form[0]);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onError(final Error error) {
                        SurveyOptionsFragment.this.getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mainProgressBar.setVisibility(View.GONE);
                                        fetchingSurvey = false;
                                        callback.onError(error);
                                    }
                                }
                        );
                    }
                },
                new OnDoWorkInBackgroundCallback() {
                    @Override
                    public void onDoWork(final OnSuccessCallback doneCallback) {
                        // The work step only starts the manager request; doneCallback is called
                        // from inside the manager's item or error callback, so the task's outcome
                        // follows the request's answer.
                        counterpointManager.getSpacesForm(surveyId, new OnItemCallback<SpacesSurveyForm>() {
                            @Override
                            public void onItem(SpacesSurveyForm item) {
                                form[0] = item;
                                doneCallback.onSuccess();
                            }

                            @Override
                            public void onError(Error error) {
                                doneCallback.onError(error);
                            }
                        });
                    }
                }
        );

        this.surveyFetchingTask.execute();
    }

    /**
     * Uses the loaded form to build a SurveySessionFragment, which also receives the user's team
     * and the manager's session and survey stores, then pushes it. callback may be null, in which
     * case success and failure both go unreported.
     */
    void navigateToSurveySessionFragment(String surveyId, @Nullable final OnSuccessCallback callback) {
        fetchSurveyForm(surveyId, new OnSurveyFormCallback() {
            @Override
            public void onItem(SpacesSurveyForm item) {
                // currentUser.getUser() must be non-null here because getTeam is called on it.
                SurveySessionFragment fragment = SurveySessionFragment.newInstance(
                        SurveyOptionsFragment.this.counterpoint,
                        item,
                        SurveyOptionsFragment.this.counterpointManager,
                        SurveyOptionsFragment.this.currentUser,
                        SurveyOptionsFragment.this.currentUser.getUser().getTeam(),
                        SurveyOptionsFragment.this.counterpointManager.getSurveySessionStore(),
                        SurveyOptionsFragment.this.counterpointManager.getSurveyStore());
                getNavController().push(fragment);
                getNavController().enterFullscreen();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Repeats the loading steps of fetchSurveyForm inline, sharing the same flag and task field,
     * but on success it opens a CounterpointFormFragment with the form, the user and the user's
     * team. On error it only hides the progress bar and clears the flag, which lets the button be
     * tapped again.
     */
    void navigateToSurveyFragment(final String surveyId) {
        if (this.fetchingSurvey == true) return;
        this.fetchingSurvey = true;

        mainProgressBar.setVisibility(View.VISIBLE);
        // Same one-element holder as in fetchSurveyForm, read by the success handler below.
        final SpacesSurveyForm[] form = new SpacesSurveyForm[1];

        this.surveyFetchingTask = new BackgroundRunningTaskDeferred(
                new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        SurveyOptionsFragment.this.getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mainProgressBar.setVisibility(View.GONE);
                                        fetchingSurvey = false;
                                        CounterpointFormFragment fragment = CounterpointFormFragment.newInstance(
                                                SurveyOptionsFragment.this.counterpoint,
                                                form[0],
                                                SurveyOptionsFragment.this.currentUser.getUser(),
                                                SurveyOptionsFragment.this.currentUser.getUser().getTeam());
                                        getNavController().push(fragment);
                                        getNavController().enterFullscreen();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onError(Error error) {
                        SurveyOptionsFragment.this.getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mainProgressBar.setVisibility(View.GONE);
                                        fetchingSurvey = false;
                                    }
                                }
                        );
                    }
                },
                new OnDoWorkInBackgroundCallback() {
                    @Override
                    public void onDoWork(final OnSuccessCallback doneCallback) {
                        counterpointManager.getSpacesForm(surveyId, new OnItemCallback<SpacesSurveyForm>() {
                            @Override
                            public void onItem(SpacesSurveyForm item) {
                                form[0] = item;
                                doneCallback.onSuccess();
                            }

                            @Override
                            public void onError(Error error) {
                                doneCallback.onError(error);
                            }
                        });
                    }
                }
        );

        this.surveyFetchingTask.execute();
    }

    @Override
    public void onStop() {
        // surveyFetchingTask is null until the first load starts, hence the check; only the most
        // recently started task can be cancelled.
        if (this.surveyFetchingTask != null) {
            this.surveyFetchingTask.cancel();
        }
        super.onStop();
    }

    @Override
    public void backPress() {
        // Leaves fullscreen before the normal back handling, undoing the enterFullscreen from
        // setupViews.
        getNavController().exitsFullscreen();
        super.backPress();
    }
}

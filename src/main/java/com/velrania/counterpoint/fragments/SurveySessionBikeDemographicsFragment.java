/*
 * Builds and runs the bicycle demographics counting screen, where each passing cyclist is recorded
 * by perceived gender, ethnic origin and age. The static factory creates the underscore subclass,
 * passes the shared counting dependencies through the inherited initializer, and sets two
 * inherited flags. Once the views are bound, a five-step tutorial overlay is filled with text from
 * the strings manager, and each step's image is downloaded only when its URL key resolves. One
 * tutorial button opens the tutorial page and the other hides the overlay. Navigating back starts
 * the main activity and finishes the current one.
 */
package com.velrania.counterpoint.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.stores.GreenDAOStore;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation ties the class to the bike demographics layout; the view fields below are only
 * bound when the instance is the underscore subclass, which inflates that layout and calls the
 * after-views methods.
 */
@EFragment(R.layout.fragment_survey_session_bike_demographics)
public class SurveySessionBikeDemographicsFragment extends SurveySessionFragment {

    public static SurveySessionBikeDemographicsFragment newInstance(Counterpoint counterpoint,
                                                                    SpacesSurveyForm surveyForm,
                                                                    CounterpointsManager counterpointsManager,
                                                                    CurrentUser currentUser,
                                                                    Team workingTeam,
                                                                    GreenDAOStore<SurveySession> surveySessionStore,
                                                                    GreenDAOStore<Survey> surveyStore) {
        // A plain instance of this class would keep every annotated view field null, because
        // binding happens in the subclass's lifecycle overrides.
        SurveySessionBikeDemographicsFragment fragment = new SurveySessionBikeDemographicsFragment_();
        fragment.initializeFragment(counterpoint, surveyForm, counterpointsManager, currentUser, workingTeam, surveySessionStore, surveyStore);
        // These two inherited flags are set after initializeFragment, so they replace any value
        // that call gives them: valid surveys submit on their own and the start alert shows no
        // start button.
        fragment.autoSubmitValidSurvey = true;
        fragment.showStartButtonInAlert = false;
        return fragment;
    }

    /**
     * The parent's counting start runs first; the section list is then read from contentFragment,
     * so this throws if called before the content fragment exists.
     */
    @Override
    public void startCounting() {
        super.startCounting();
        List<FormSectionController> sectionControllers = contentFragment.getFormController().getSections();
        for (int i = 0; i < sectionControllers.size(); i++) {
            FormSectionController sectionController = sectionControllers.get(i);
        }
    }

    /**
     * Tutorial overlay, made visible in setupIntroTutorial and hidden only by the okay button.
     */
    @ViewById
    View introTutorialView;

    @ViewById
    View mainCountingView;

    @ViewById
    AppCompatTextView headerTextView;

    /**
     * Steps 1 to 5 each have a title, a body and an image view; text comes from the strings
     * manager, and an image view stays empty unless its URL key resolves.
     */
    @ViewById
    AppCompatTextView step1TitleTextView;

    @ViewById
    AppCompatTextView step1BodyTextView;

    @ViewById
    ImageView step1ImageView;

    @ViewById
    AppCompatTextView step2TitleTextView;

    @ViewById
    AppCompatTextView step2BodyTextView;

    @ViewById
    ImageView step2ImageView;

    @ViewById
    AppCompatTextView step3TitleTextView;

    @ViewById
    AppCompatTextView step3BodyTextView;

    @ViewById
    ImageView step3ImageView;

    @ViewById
    AppCompatTextView step4TitleTextView;

    @ViewById
    AppCompatTextView step4BodyTextView;

    @ViewById
    ImageView step4ImageView;

    @ViewById
    AppCompatTextView step5TitleTextView;

    @ViewById
    AppCompatTextView step5BodyTextView;

    @ViewById
    ImageView step5ImageView;

    /**
     * Opens the page returned by getTutorialURL.
     */
    @ViewById
    FancyButton tutorialLearnMoreButton;

    /**
     * Hides the tutorial overlay.
     */
    @ViewById
    FancyButton tutorialOkayButton;

    /**
     * Runs every time views are bound, after the parent's setup methods in the order set by
     * onViewChanged, so the overlay reappears whenever the view is recreated, even if it was
     * dismissed earlier.
     */
    @AfterViews
    void setupIntroTutorial() {

        introTutorialView.setVisibility(View.VISIBLE);

        // Unlike the step lookups, no fallback text is passed here, so the header text depends on
        // the key alone.
        headerTextView.setText(stringsManager.getTextForKey("How It Works"));

        // The second argument is the fallback text; for example, a missing step 1 title key shows
        // 01.
        step1TitleTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step1-title", "01"));
        step1BodyTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step1-body", "In this demographics count, we want to count people who cycle and their Perceived Gender, Perceived Ethnic Origin and Perceived Age"));
        // The image key has no fallback, so a null result skips the download entirely and leaves
        // step1ImageView blank.
        String step1ImageURL = stringsManager.getTextForKey("bikedemographics-tutorial-step1-image-url");
        if (step1ImageURL != null) {
            // AUTOMATIC lets Glide choose what to keep on disk, so later displays can skip the
            // network; no animation or transformation means the drawable is shown as decoded; the
            // timeout is 20000 ms, so 20 seconds.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .dontTransform()
                    .timeout(20000);
            // The request is tied to the hosting activity's lifecycle. SimpleTarget only handles
            // success, so a failed or timed-out load leaves the image blank without any error
            // shown.
            Glide
                    .with(getActivity())
                    .asDrawable()
                    .load(step1ImageURL)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            step1ImageView.setImageDrawable(resource);
                        }
                    });
        }

        // Steps 2 to 5 repeat the step 1 pattern with their own keys and the fallback numbers 02
        // to 05.
        step2TitleTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step2-title", "02"));
        step2BodyTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step2-body", "Look across the street/path in front of you and get ready! As a person cycles by, you will document how you percive their/his/her demographics."));
        String step2ImageURL = stringsManager.getTextForKey("bikedemographics-tutorial-step2-image-url");
        if (step2ImageURL != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .dontTransform()
                    .timeout(20000);
            Glide
                    .with(getActivity())
                    .asDrawable()
                    .load(step2ImageURL)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            step2ImageView.setImageDrawable(resource);
                        }
                    });
        }

        step3TitleTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step3-title", "03"));
        step3BodyTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step3-body", "With observed counts, you will never be sure. For instance, actual gender identity is personal and different people see social cues differently. Taking your best guess at how that person would identify is OK here! We are looking for patterns in the data that help everyone be counted."));
        String step3ImageURL = stringsManager.getTextForKey("bikedemographics-tutorial-step3-image-url");
        if (step3ImageURL != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .dontTransform()
                    .timeout(20000);
            Glide
                    .with(getActivity())
                    .asDrawable()
                    .load(step3ImageURL)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            step3ImageView.setImageDrawable(resource);
                        }
                    });
        }

        step4TitleTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step4-title", "04"));
        step4BodyTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step4-body", "Your count will be logged once you have selected one of each category."));
        String step4ImageURL = stringsManager.getTextForKey("bikedemographics-tutorial-step4-image-url");
        if (step4ImageURL != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .dontTransform()
                    .timeout(20000);
            Glide
                    .with(getActivity())
                    .asDrawable()
                    .load(step4ImageURL)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            step4ImageView.setImageDrawable(resource);
                        }
                    });
        }

        step5TitleTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step5-title", "05"));
        step5BodyTextView.setText(stringsManager.getTextForKey("bikedemographics-tutorial-step5-body", "You can also swipe through the buttons instead of clicking. Your count will be logged once you have selected one of each category."));
        String step5ImageURL = stringsManager.getTextForKey("bikedemographics-tutorial-step5-image-url");
        if (step5ImageURL != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .dontTransform()
                    .timeout(20000);
            Glide
                    .with(getActivity())
                    .asDrawable()
                    .load(step5ImageURL)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            step5ImageView.setImageDrawable(resource);
                        }
                    });
        }

        // Both tutorial buttons take font family and size from the shared font manager so they
        // match, and a radius of 10 rounds their corners.
        tutorialLearnMoreButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        tutorialLearnMoreButton.setTextSize(fontManager.getButtonFont().getFontSize());
        tutorialLearnMoreButton.setRadius(10);
        // No fallback text is passed, so the label is empty or missing unless this key is present.
        tutorialLearnMoreButton.setText(stringsManager.getTextForKey("bikedemographics-tutorial-button-learn-more-title"));
        tutorialLearnMoreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resolves to this class's override of getTutorialURL, so the bicycle demographics
                // page opens through the inherited openWebURL.
                openWebURL(getTutorialURL());
            }
        });

        tutorialOkayButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        tutorialOkayButton.setTextSize(fontManager.getButtonFont().getFontSize());
        tutorialOkayButton.setRadius(10);
        tutorialOkayButton.setText(stringsManager.getTextForKey("bikedemographics-tutorial-button-okay-title"));
        tutorialOkayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the overlay is hidden; no counting or survey state changes here.
                introTutorialView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs after setupIntroTutorial and after the parent's setupTotalsTextView, so on this screen
     * the totals text always ends up visible, whatever visibility the earlier setup gave it.
     */
    @AfterViews
    protected void makeTotalsTextViewVisible() {
        totalSurveysTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The parent's back handling runs first. Starting the main activity and finishing this one
     * means back leads to the main screen rather than to whatever lay beneath on the stack.
     * getActivity() must be non-null, so the fragment has to be attached when this is called.
     */
    @Override
    public void navigateBack() {
        super.navigateBack();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Fixed page opened by the learn-more button.
     */
    @Override
    protected String getTutorialURL() {
        return "https://www.surveyapp.example/bicycle-demographics/";
    }
}

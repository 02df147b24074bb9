/*
 * Handles the view work for the bike demographics fragment. It inflates the layout when the parent
 * returns no view, looks up every annotated view by id, and then calls the setup methods in a
 * fixed order. A notifier swapped in around onCreate registers this fragment as its own
 * view-change listener, and onViewCreated fires it, so binding and setup run each time a view is
 * created. onDestroyView clears every view reference, and FragmentBuilder_ builds instances that
 * carry an arguments bundle.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveySessionBikeDemographicsFragment_
        extends SurveySessionBikeDemographicsFragment
        implements HasViews, OnViewChangedListener
{


    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, which is
     * when internalFindViewById returns null.
     */
    private View contentView_;

    /**
     * This fragment's own notifier, which holds the listener registered during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a shared current notifier, so the registration in init_ lands on
        // this fragment's notifier. The previous notifier is restored after super.onCreate so the
        // swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view every lookup yields null, so binding before onCreateView or after
        // onDestroyView sets fields to null rather than throwing.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; only a null from it leads to inflating the bike
        // demographics layout. attachToRoot is false because the fragment manager attaches the
        // returned root itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_survey_session_bike_demographics, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view is dropped, including those declared in the parent, so no view
        // hierarchy is held while the view is gone; the next onViewCreated binds them again.
        this.contentView_ = null;
        this.countTimeTextView = null;
        this.doneButton = null;
        this.tutorialButton = null;
        this.submitSurveyButton = null;
        this.startButton = null;
        this.undoButton = null;
        this.totalSurveysTextView = null;
        this.introTutorialView = null;
        this.mainCountingView = null;
        this.headerTextView = null;
        this.step1TitleTextView = null;
        this.step1BodyTextView = null;
        this.step1ImageView = null;
        this.step2TitleTextView = null;
        this.step2BodyTextView = null;
        this.step2ImageView = null;
        this.step3TitleTextView = null;
        this.step3BodyTextView = null;
        this.step3ImageView = null;
        this.step4TitleTextView = null;
        this.step4BodyTextView = null;
        this.step4ImageView = null;
        this.step5TitleTextView = null;
        this.step5BodyTextView = null;
        this.step5ImageView = null;
        this.tutorialLearnMoreButton = null;
        this.tutorialOkayButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent has handled the new view; it calls onViewChanged with this
        // fragment as the source of views.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    /**
     * Builder-style creation; unlike newInstance, it skips initializeFragment and the two flag
     * settings.
     */
    public static SurveySessionBikeDemographicsFragment_.FragmentBuilder_ builder() {
        return new SurveySessionBikeDemographicsFragment_.FragmentBuilder_();
    }

    /**
     * Each lookup goes through internalFindViewById on contentView_. A missing id gives a null
     * field, and a view of another type throws ClassCastException at the cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        countTimeTextView = ((TextView) hasViews.internalFindViewById(R.id.countTimeTextView));
        doneButton = ((FancyButton) hasViews.internalFindViewById(R.id.doneButton));
        tutorialButton = ((FancyButton) hasViews.internalFindViewById(R.id.tutorialButton));
        submitSurveyButton = ((FancyButton) hasViews.internalFindViewById(R.id.submitSurveyButton));
        startButton = ((FancyButton) hasViews.internalFindViewById(R.id.startButton));
        undoButton = ((FancyButton) hasViews.internalFindViewById(R.id.undoButton));
        totalSurveysTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.totalSurveysTextView));
        introTutorialView = ((View) hasViews.internalFindViewById(R.id.introTutorialView));
        mainCountingView = ((View) hasViews.internalFindViewById(R.id.mainCountingView));
        headerTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView));
        step1TitleTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step1TitleTextView));
        step1BodyTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step1BodyTextView));
        step1ImageView = ((ImageView) hasViews.internalFindViewById(R.id.step1ImageView));
        step2TitleTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step2TitleTextView));
        step2BodyTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step2BodyTextView));
        step2ImageView = ((ImageView) hasViews.internalFindViewById(R.id.step2ImageView));
        step3TitleTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step3TitleTextView));
        step3BodyTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step3BodyTextView));
        step3ImageView = ((ImageView) hasViews.internalFindViewById(R.id.step3ImageView));
        step4TitleTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step4TitleTextView));
        step4BodyTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step4BodyTextView));
        step4ImageView = ((ImageView) hasViews.internalFindViewById(R.id.step4ImageView));
        step5TitleTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step5TitleTextView));
        step5BodyTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.step5BodyTextView));
        step5ImageView = ((ImageView) hasViews.internalFindViewById(R.id.step5ImageView));
        tutorialLearnMoreButton = ((FancyButton) hasViews.internalFindViewById(R.id.tutorialLearnMoreButton));
        tutorialOkayButton = ((FancyButton) hasViews.internalFindViewById(R.id.tutorialOkayButton));
        // Order matters: the parent's setup methods run first, then setupIntroTutorial, then
        // makeTotalsTextViewVisible, whose visibility setting is therefore final.
        setupContentFragment();
        updateUIEverySecond();
        updateUI();
        setupCountTimeTextView();
        setupTutorialButton();
        setupSubmitSurveyButton();
        setupUndoSurveyButton();
        setupTotalsTextView();
        startPulsatingStartButton();
        setupStartButton();
        setupDoneButton();
        setupIntroTutorial();
        makeTotalsTextViewVisible();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SurveySessionBikeDemographicsFragment_.FragmentBuilder_, SurveySessionBikeDemographicsFragment>
    {

        @Override
        public SurveySessionBikeDemographicsFragment build() {
            SurveySessionBikeDemographicsFragment_ fragment = new SurveySessionBikeDemographicsFragment_();
            // args is the builder's bundle; setArguments hands it to the fragment, where Android
            // keeps it across recreation.
            fragment.setArguments(args);
            return fragment;
        }
    }
}

/*
 * Subclass of InterceptSurveyFragment that wires its views through AndroidAnnotations'
 * OnViewChangedNotifier. onCreate registers this object as a view-change listener. onCreateView
 * keeps the root view, inflating fragment_survey_session when the parent returns none.
 * onViewCreated then fires the notifier, whose onViewChanged call looks up each widget by id and
 * runs the parent's setup methods. onDestroyView clears the root and widget fields, and instances
 * come from builder(), which attaches the builder's argument bundle.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterceptSurveyFragment_
    extends InterceptSurveyFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ runs, so the
        // registration inside init_ lands on onViewChangedNotifier_; restoring the previous
        // notifier after super.onCreate keeps the swap confined to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so each lookup yields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the parent means it supplies no layout of its own, so the survey session
        // layout is inflated without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_survey_session, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the widget fields after teardown stops the fragment from holding the old view
        // tree; code that runs later must expect null widgets.
        contentView_ = null;
        countTimeTextView = null;
        doneButton = null;
        tutorialButton = null;
        submitSurveyButton = null;
        startButton = null;
        undoButton = null;
        totalSurveysTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when the root stored in onCreateView is already in place
        // for onViewChanged's lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InterceptSurveyFragment_.FragmentBuilder_ builder() {
        return new InterceptSurveyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        countTimeTextView = ((TextView) hasViews.internalFindViewById(R.id.countTimeTextView));
        doneButton = ((FancyButton) hasViews.internalFindViewById(R.id.doneButton));
        tutorialButton = ((FancyButton) hasViews.internalFindViewById(R.id.tutorialButton));
        submitSurveyButton = ((FancyButton) hasViews.internalFindViewById(R.id.submitSurveyButton));
        startButton = ((FancyButton) hasViews.internalFindViewById(R.id.startButton));
        undoButton = ((FancyButton) hasViews.internalFindViewById(R.id.undoButton));
        totalSurveysTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.totalSurveysTextView));
        // Every widget field is assigned before the first setup call, and the setup methods run in
        // this fixed order, so a later one can rely on work done by an earlier one.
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
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InterceptSurveyFragment_.FragmentBuilder_, InterceptSurveyFragment>
    {


        @Override
        public InterceptSurveyFragment build() {
            // Returns the subclass, typed as the parent, so the view binding above takes effect.
            InterceptSurveyFragment_ fragment_ = new InterceptSurveyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Subclass of SurveySessionFragment that binds its views and starts its setup once a view exists.
 * onCreate makes this fragment's own notifier current while init_ registers the fragment as its
 * listener, then puts the previous notifier back. onCreateView keeps the superclass view or
 * inflates fragment_survey_session. onViewCreated fires the notifier, which calls onViewChanged to
 * look up every view field by id and then run the setup methods in a fixed order. onDestroyView
 * clears the view references, and builder() creates instances with an argument bundle.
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

public final class SurveySessionFragment_
    extends SurveySessionFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * @param savedInstanceState if the fragment is recreated from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and shared, so swapping it around init_ makes
        // registerOnViewChangedListener attach this fragment to onViewChangedNotifier_. Restoring
        // the saved one afterwards leaves other components that rely on the current notifier
        // undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so any lookup returns null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is only a fallback. It is
        // inflated with attachToRoot false because the fragment manager adds it to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_survey_session, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so nothing keeps the destroyed view tree alive; the
        // fields stay null until the next onViewChanged.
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
        // Runs on every view creation, so the fields are rebound and the setup methods run again
        // each time the view is rebuilt.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SurveySessionFragment_.FragmentBuilder_ builder() {
        return new SurveySessionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any setup call because the setup methods read them; an id
        // absent from the layout leaves its field null.
        countTimeTextView = (TextView) hasViews.internalFindViewById(R.id.countTimeTextView);
        doneButton = (FancyButton) hasViews.internalFindViewById(R.id.doneButton);
        tutorialButton = (FancyButton) hasViews.internalFindViewById(R.id.tutorialButton);
        submitSurveyButton = (FancyButton) hasViews.internalFindViewById(R.id.submitSurveyButton);
        startButton = (FancyButton) hasViews.internalFindViewById(R.id.startButton);
        undoButton = (FancyButton) hasViews.internalFindViewById(R.id.undoButton);
        totalSurveysTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.totalSurveysTextView);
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
        extends FragmentBuilder<SurveySessionFragment_.FragmentBuilder_, SurveySessionFragment>
    {


        @Override
        public SurveySessionFragment build() {
            // The arguments bundle collected by the builder is attached before the fragment is
            // returned.
            SurveySessionFragment_ fragment_ = new SurveySessionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

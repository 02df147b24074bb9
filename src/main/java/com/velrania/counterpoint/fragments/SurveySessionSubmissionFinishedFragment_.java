/*
 * Subclass of SurveySessionSubmissionFinishedFragment that wires its six views and calls its three
 * setup methods. During onCreate it registers itself with its own notifier, swapping the shared
 * current notifier in and then back out around that step. onCreateView supplies the layout when
 * the superclass returns none. onViewCreated then triggers onViewChanged, which looks up each
 * field by id before the setup calls. onDestroyView releases every view reference.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveySessionSubmissionFinishedFragment_
    extends SurveySessionSubmissionFinishedFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * @param savedInstanceState if the fragment is recreated from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced only for the duration of init_, so the registration
        // inside it lands on this fragment's notifier and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a content view, lookups give null, for example after onDestroyView has run.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_survey_session_submission_finished is inflated only when the superclass created
        // no view; attachToRoot is false so the container is not changed here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_survey_session_submission_finished, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these after super.onDestroyView lets the old view tree be released; they are
        // filled again on the next onViewChanged.
        contentView_ = null;
        headerTextView = null;
        detailsTextView = null;
        closeButton = null;
        shareSurveySessionProgressBar = null;
        shareSurveySessionImageView = null;
        shareButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands this fragment to the registered listener, itself, which binds the views and runs
        // the setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SurveySessionSubmissionFinishedFragment_.FragmentBuilder_ builder() {
        return new SurveySessionSubmissionFinishedFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first because each setup method below uses them, such as shareButton
        // and shareSurveySessionProgressBar in the share setup.
        headerTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView);
        detailsTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.detailsTextView);
        closeButton = (FancyButton) hasViews.internalFindViewById(R.id.closeButton);
        shareSurveySessionProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.shareSurveySessionProgressBar);
        shareSurveySessionImageView = (ImageView) hasViews.internalFindViewById(R.id.shareSurveySessionImageView);
        shareButton = (FancyButton) hasViews.internalFindViewById(R.id.shareButton);
        // Starts the share image request, so it runs again each time the view is recreated.
        setupShareSurveySessionButton();
        setupCloseButton();
        setupText();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SurveySessionSubmissionFinishedFragment_.FragmentBuilder_, SurveySessionSubmissionFinishedFragment>
    {


        @Override
        public SurveySessionSubmissionFinishedFragment build() {
            // Sets the builder's argument bundle on the new fragment.
            SurveySessionSubmissionFinishedFragment_ fragment_ = new SurveySessionSubmissionFinishedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

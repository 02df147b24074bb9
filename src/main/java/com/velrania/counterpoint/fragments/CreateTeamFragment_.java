/*
 * Subclass of CreateTeamFragment that inflates fragment_create_team and binds its eight view
 * fields. onCreate registers this fragment on its own OnViewChangedNotifier, onViewCreated fires
 * it, and onViewChanged looks up each view by id and then calls setupViews. onDestroyView clears
 * the root and every bound field, which is why CreateTeamFragment's hideProgressBar checks for a
 * null bar when a callback arrives after the view is gone.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateTeamFragment_
        extends CreateTeamFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes registration: init_ registers this listener on this fragment's
        // own notifier, and the outer notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_team, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields after super lets callbacks that outlive the view see null fields
        // instead of stale widgets.
        super.onDestroyView();
        contentView_ = null;
        headerTextView = null;
        nameTextView = null;
        teamTypeHeaderTextView = null;
        teamTypeSpinner = null;
        locationTextView = null;
        passwordTextView = null;
        submitButton = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, on each new view cycle.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView);
        nameTextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.nameTextView);
        teamTypeHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.teamTypeHeaderTextView);
        teamTypeSpinner = (Spinner) hasViews.internalFindViewById(R.id.teamTypeSpinner);
        locationTextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.locationTextView);
        passwordTextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.passwordTextView);
        submitButton = (FancyButton) hasViews.internalFindViewById(R.id.submitButton);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        // setupViews runs last, after every field it touches has been assigned.
        setupViews();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CreateTeamFragment> {

        @Override
        public CreateTeamFragment build() {
            CreateTeamFragment_ fragment_ = new CreateTeamFragment_();
            // The builder's argument Bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

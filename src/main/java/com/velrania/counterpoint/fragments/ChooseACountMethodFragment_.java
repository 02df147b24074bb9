/*
 * Binds ChooseACountMethodFragment to fragment_choose_acount_method. onCreate registers this
 * fragment with a temporarily installed notifier, onViewCreated triggers the lookup of the seven
 * views by id, and setupViews then applies labels and listeners. onDestroyView clears the content
 * view and every bound field.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseACountMethodFragment_ extends ChooseACountMethodFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this fragment's own notifier is
        // swapped in for the call and the caller's is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation when the superclass returns no view; the view is not attached to
            // the container because the fragment manager does that.
            contentView_ = inflater.inflate(R.layout.fragment_choose_acount_method, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling here makes internalFindViewById return null and lets the old views be collected
        // while the fragment instance, with its counterpoint, manager and user, survives.
        contentView_ = null;
        headerTextView = null;
        doTrafficCountButton = null;
        doSurveyPeopleButton = null;
        doAuditAreaButton = null;
        doTrafficCountTextView = null;
        doSurveyPeopleTextView = null;
        doAuditAreaTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super and the inflation in onCreateView, because the lookups read
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseACountMethodFragment_.FragmentBuilder_ builder() {
        return new ChooseACountMethodFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when called before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView);
        doTrafficCountButton = (FancyButton) hasViews.internalFindViewById(R.id.doTrafficCountButton);
        doSurveyPeopleButton = (FancyButton) hasViews.internalFindViewById(R.id.doSurveyPeopleButton);
        doAuditAreaButton = (FancyButton) hasViews.internalFindViewById(R.id.doAuditAreaButton);
        doTrafficCountTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.doTrafficCountTextView);
        doSurveyPeopleTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.doSurveyPeopleTextView);
        doAuditAreaTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.doAuditAreaTextView);
        // Runs only after all seven fields are assigned, since setupViews uses each of them.
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ChooseACountMethodFragment_.FragmentBuilder_, ChooseACountMethodFragment> {

        @Override
        public ChooseACountMethodFragment build() {
            // Built this way, the fragment gets the builder's arguments but none of the
            // counterpoint, manager and user that newInstance assigns.
            ChooseACountMethodFragment_ fragment_ = new ChooseACountMethodFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

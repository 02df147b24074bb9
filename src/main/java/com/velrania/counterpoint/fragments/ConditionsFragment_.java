/*
 * Subclass of ConditionsFragment that inflates its layout, binds the view fields and calls
 * setupViews. onCreate registers this fragment as a listener on its own notifier. onCreateView
 * inflates the layout, and onViewCreated fires the notifier, so onViewChanged looks up each id and
 * then runs setupViews. onDestroyView clears every view reference, and FragmentBuilder_ creates
 * instances with arguments.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.ui.ConditionButton;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConditionsFragment_
        extends ConditionsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Each fragment has its own notifier, so only this fragment's listener is called for its view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers the listener, then restores the
        // previous one so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because contentView_ is null then;
     * otherwise it searches the inflated view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by super is used as is. Only when it is null is fragment_conditions
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_conditions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the fragment holds no views, and every view field is null until the next
        // onViewChanged.
        contentView_ = null;
        titleTextView = null;
        sunnyButton = null;
        cloudyButton = null;
        rainingButton = null;
        snowingButton = null;
        nightButton = null;
        constructionButton = null;
        specialEventButton = null;
        roadClosedButton = null;
        icySnowyButton = null;
        wetButton = null;
        muddyRoadButton = null;
        addPhotoButton = null;
        submitButton = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the view is fully created when the fields are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.titleTextView);
        sunnyButton = (ConditionButton) hasViews.internalFindViewById(R.id.sunnyButton);
        cloudyButton = (ConditionButton) hasViews.internalFindViewById(R.id.cloudyButton);
        rainingButton = (ConditionButton) hasViews.internalFindViewById(R.id.rainingButton);
        snowingButton = (ConditionButton) hasViews.internalFindViewById(R.id.snowingButton);
        nightButton = (ConditionButton) hasViews.internalFindViewById(R.id.nightButton);
        constructionButton = (ConditionButton) hasViews.internalFindViewById(R.id.constructionButton);
        specialEventButton = (ConditionButton) hasViews.internalFindViewById(R.id.specialEventButton);
        roadClosedButton = (ConditionButton) hasViews.internalFindViewById(R.id.roadClosedButton);
        icySnowyButton = (ConditionButton) hasViews.internalFindViewById(R.id.icySnowyButton);
        wetButton = (ConditionButton) hasViews.internalFindViewById(R.id.wetButton);
        muddyRoadButton = (ConditionButton) hasViews.internalFindViewById(R.id.muddyRoadButton);
        addPhotoButton = (ConditionButton) hasViews.internalFindViewById(R.id.addPhotoButton);
        submitButton = (FancyButton) hasViews.internalFindViewById(R.id.submitButton);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        // Called only after every view field has been assigned, since setupViews reads them all.
        setupViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ConditionsFragment> {

        @Override
        public ConditionsFragment build() {
            ConditionsFragment_ fragment_ = new ConditionsFragment_();
            // Passes the arguments collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

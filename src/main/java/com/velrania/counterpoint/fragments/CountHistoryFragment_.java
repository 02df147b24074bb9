/*
 * Extends the count history fragment so its layout is inflated, its six view fields are looked up
 * by id, and its setupViews step runs once the view exists. onCreate registers this object with
 * its own notifier. onViewCreated fires that notifier, which calls onViewChanged to bind the
 * fields and then run setupViews. onDestroyView clears the root and every bound view so none
 * outlives the view tree.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountHistoryFragment_ extends CountHistoryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; it holds only the listeners that registered while it was
     * installed as the current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView is tried first, and the history layout is inflated only when
        // it returns null. attachToRoot is false because the fragment manager adds the returned
        // view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_count_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own so init_ registers
        // against it. The previous one is put back after super.onCreate, so the swap lasts only
        // for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mainProgressBar = null;
        countHistoryHeaderTextView = null;
        countHistoryListView = null;
        emptyResultsView = null;
        noResultsTextView = null;
        doACountButton = null;
    }

    public static CountHistoryFragment_.FragmentBuilder_ builder() {
        return new CountHistoryFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView the root is null, so any lookup yields null
        // instead of searching a missing tree.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup result is cast to the widget type the layout holds under that id. setupViews
        // runs only after all six assignments, so it sees bound fields.
        mainProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mainProgressBar));
        countHistoryHeaderTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.countHistoryHeaderTextView));
        countHistoryListView = ((ListView) hasViews.internalFindViewById(R.id.countHistoryListView));
        emptyResultsView = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyResultsView));
        noResultsTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.noResultsTextView));
        doACountButton = ((FancyButton) hasViews.internalFindViewById(R.id.doACountButton));
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CountHistoryFragment_.FragmentBuilder_, CountHistoryFragment>
    {


        @Override
        public CountHistoryFragment build() {
            // The arguments collected by the builder are set on the new fragment before it is
            // returned, so they reach getArguments later.
            CountHistoryFragment_ fragment_ = new CountHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

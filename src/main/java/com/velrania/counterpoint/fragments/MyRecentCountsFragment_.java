/*
 * A subclass of MyRecentCountsFragment that binds its view fields and forwards its UI helpers to
 * the main thread. onCreate registers this fragment with its own view-change notifier.
 * onViewCreated fires that notifier, which calls onViewChanged. onViewChanged looks up each view
 * by id in the inflated layout and then calls setupViews. onDestroyView clears every view
 * reference so the parent's null checks turn into no-ops.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRecentCountsFragment_
    extends MyRecentCountsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration in init_ attaches to
        // it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the layout is inflated and after onDestroyView, so lookups made at
        // those times give null views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass supplies no view. It is inflated
        // against the container without attaching, so the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_recent_counts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released, and makes later
        // show/hide calls skip their work.
        contentView_ = null;
        mainProgressBar = null;
        countHistoryHeaderTextView = null;
        countHistoryListView = null;
        emptyResultsView = null;
        noResultsTextView = null;
        doACountButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so views are bound and setupViews runs once for each newly
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyRecentCountsFragment_.FragmentBuilder_ builder() {
        return new MyRecentCountsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.mainProgressBar);
        countHistoryHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.countHistoryHeaderTextView);
        countHistoryListView = (ListView) hasViews.internalFindViewById(R.id.countHistoryListView);
        emptyResultsView = (LinearLayout) hasViews.internalFindViewById(R.id.emptyResultsView);
        noResultsTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.noResultsTextView);
        doACountButton = (FancyButton) hasViews.internalFindViewById(R.id.doACountButton);
        // Runs only after every field above is assigned, because setupViews uses the header, list
        // and empty-state views at once.
        setupViews();
    }

    @Override
    public void refreshCountHistoryUI() {
        // Hands the call to the main thread so callers on background threads, such as the history
        // load callbacks, can touch views; the parent method does the actual work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.refreshCountHistoryUI();
            }
        }
        , 0L);
    }

    @Override
    public void showEmptyView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.showEmptyView();
            }
        }
        , 0L);
    }

    @Override
    public void hideEmptyView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.hideEmptyView();
            }
        }
        , 0L);
    }

    @Override
    public void showProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.showProgressBar();
            }
        }
        , 0L);
    }

    @Override
    public void hideProgressBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.hideProgressBar();
            }
        }
        , 0L);
    }

    @Override
    public void showContentView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.showContentView();
            }
        }
        , 0L);
    }

    @Override
    public void hideContentView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyRecentCountsFragment_.super.hideContentView();
            }
        }
        , 0L);
    }

    /**
     * Builds the fragment with an arguments bundle, but leaves currentUser unset, unlike
     * newInstance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MyRecentCountsFragment_.FragmentBuilder_, MyRecentCountsFragment>
    {


        @Override
        public MyRecentCountsFragment build() {
            MyRecentCountsFragment_ fragment_ = new MyRecentCountsFragment_();
            // Carries only the values put into the builder's bundle; the parent fragment reads
            // nothing from it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

/*
 * Subclass of JoinTeamFragment that supplies its view binding through AndroidAnnotations. onCreate
 * registers the instance with its own OnViewChangedNotifier. onCreateView keeps the parent's root
 * or inflates fragment_join_team when there is none, and onViewCreated triggers onViewChanged.
 * That call finds the list, search box, header, button and progress bar by id, then calls the four
 * @AfterViews methods. onDestroyView clears those fields, and builder() makes instances carrying
 * the builder's arguments.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinTeamFragment_
    extends JoinTeamFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ the current notifier while init_ runs means init_
        // registers this fragment with it; restoring the old one afterwards confines the change to
        // this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent declares its layout only through @EFragment, so the fallback inflation here
        // supplies fragment_join_team.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_join_team, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These nulls are why showProgressBar and hideProgressBar in the parent test progressBar
        // before use.
        teamsListView = null;
        searchView = null;
        headerTextView = null;
        createTeamButton = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static JoinTeamFragment_.FragmentBuilder_ builder() {
        return new JoinTeamFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        teamsListView = ((ListView) hasViews.internalFindViewById(R.id.teamsListView));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        headerTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView));
        createTeamButton = ((FancyButton) hasViews.internalFindViewById(R.id.createTeamButton));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // refreshViews runs first, so the load starts before the header, search box and create
        // button are set up; the search listener therefore checks for a missing adapter.
        refreshViews();
        setupHeaderTextView();
        setupSearchView();
        setupCreateTeamButton();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<JoinTeamFragment_.FragmentBuilder_, JoinTeamFragment>
    {


        @Override
        public JoinTeamFragment build() {
            // Returns JoinTeamFragment_ so the binding here applies; the parent's newInstance
            // builds the same subclass directly.
            JoinTeamFragment_ fragment_ = new JoinTeamFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

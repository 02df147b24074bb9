package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of TeamDetailsFragment that binds seven views and runs the team setup once a view
 * exists. onCreate registers the fragment with its own notifier by briefly making that notifier
 * the current one. onCreateView returns the superclass view or inflates fragment_team_details.
 * After onViewCreated, onViewChanged assigns each field by id and calls the setup methods in
 * order, the last two of which start the team fetch and wire the leave button. onDestroyView nulls
 * all view fields, which the superclass callbacks check before touching the list and header.
 */
public final class TeamDetailsFragment_
    extends TeamDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * @param savedInstanceState if the fragment is recreated from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holding the previous notifier and restoring it after super.onCreate keeps this
        // fragment's registration confined to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no view exists, which is the case before creation and after destruction.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout when the superclass builds no view; attachToRoot
        // false lets the fragment manager attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_team_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, late network callbacks in the superclass see null views and skip their
        // updates.
        contentView_ = null;
        nameTextView = null;
        locationTextView = null;
        memberListingHeaderTextView = null;
        leaveTeamButton = null;
        shareLinkButton = null;
        identifierTextView = null;
        memberListingListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view triggers a full rebind and a new team fetch through the setup calls.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TeamDetailsFragment_.FragmentBuilder_ builder() {
        return new TeamDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are set before the setup calls, since those methods read them directly; an id
        // missing from the layout leaves null.
        nameTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.nameTextView);
        locationTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.locationTextView);
        memberListingHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.memberListingHeaderTextView);
        leaveTeamButton = (FancyButton) hasViews.internalFindViewById(R.id.leaveTeamButton);
        shareLinkButton = (FancyButton) hasViews.internalFindViewById(R.id.shareLinkButton);
        identifierTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.identifierTextView);
        memberListingListView = (ListView) hasViews.internalFindViewById(R.id.memberListingListView);
        setupNameText();
        setupIdentifierText();
        setupShareLinkButton();
        setupMemberListingHeaderTextView();
        setupLocationText();
        // Starts the asynchronous team fetch; the list fills only when it returns.
        setupMembersListView();
        setupLeaveTeamButton();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TeamDetailsFragment_.FragmentBuilder_, TeamDetailsFragment>
    {


        @Override
        public TeamDetailsFragment build() {
            // The arguments gathered by the builder are attached to the new fragment, but the team
            // and manager fields that newInstance sets stay null here.
            TeamDetailsFragment_ fragment_ = new TeamDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

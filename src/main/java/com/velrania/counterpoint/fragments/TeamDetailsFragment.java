/*
 * Shows one team's name, id, location and a name-sorted member list, with buttons to share a team
 * link and to leave the team. After view binding, each @AfterViews method fills one view from the
 * team given to newInstance. setupMembersListView then asks the manager for a fresh copy of the
 * team, replaces the field and rebuilds the list and its count header. Leaving removes the current
 * user through the manager, refreshes the user, and then resets navigation to a JoinTeamFragment.
 * Callbacks check the context because they may arrive after the fragment has left the screen.
 */
package com.velrania.counterpoint.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.ShareManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_team_details)
public class TeamDetailsFragment extends NavigationFragment {

    /**
     * Set by newInstance and replaced by the fetched team in refreshTeam; the name, id and
     * location texts use the value passed in.
     */
    private Team team;

    /**
     * The instance passed to newInstance; the labels and the member count read this field, not
     * stringsManager below.
     */
    StringsManager mStringsManager = null;
    /**
     * Must come from newInstance, since refreshTeam and the leave button call it.
     */
    CounterpointsManager manager = null;
    TeamMemberListAdapter listAdapter = null;
    /**
     * Captured at construction and refreshed after a successful leave.
     */
    CurrentUser currentUser = MyApp.getAuthenticationManager().getCurrentUser();
    FontManager fontManager = MyApp.getFontManager();
    StringsManager stringsManager = MyApp.getStringsManager();

    @ViewById
    AppCompatTextView nameTextView;

    @ViewById
    AppCompatTextView locationTextView;

    @ViewById
    AppCompatTextView memberListingHeaderTextView;

    @ViewById
    FancyButton leaveTeamButton;

    @ViewById
    FancyButton shareLinkButton;

    @ViewById
    AppCompatTextView identifierTextView;

    @ViewById
    ListView memberListingListView;

    @Override
    public void backPress() {

    }

    public static TeamDetailsFragment newInstance(Team team, CounterpointsManager manager, StringsManager stringsManager) {
        // Constructs the subclass that performs view binding, then assigns the fields directly,
        // not through arguments.
        TeamDetailsFragment teamDetailsFragment = new TeamDetailsFragment_();
        teamDetailsFragment.team = team;
        teamDetailsFragment.manager = manager;
        teamDetailsFragment.mStringsManager = stringsManager;
        return teamDetailsFragment;
    }

    @AfterViews
    void setupNameText() {
        this.nameTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
        this.nameTextView.setText(team.getName());
    }

    @AfterViews
    void setupIdentifierText() {
        this.identifierTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
        // %d needs an integer id, so a team with id 42 shows "id: 42"; a non-integer type would
        // make String.format throw.
        this.identifierTextView.setText(String.format("id: %d", team.getId()));
    }

    @AfterViews
    void setupShareLinkButton() {
        this.shareLinkButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.shareLinkButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.shareLinkButton.setText(this.mStringsManager.getTextForKey("Share Link"));
        this.shareLinkButton.setRadius(10);
        this.shareLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareManager().shareTeam(getContext(), team.getId().toString(), new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        return;
                    }

                    @Override
                    public void onError(Error error) {
                        return;
                    }
                });
            }
        });
    }

    @AfterViews
    void setupMemberListingHeaderTextView() {
        this.memberListingHeaderTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
        this.memberListingHeaderTextView.setText(this.mStringsManager.getTextForKey("Members"));
    }

    @AfterViews
    void setupLocationText() {
        this.locationTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
        this.locationTextView.setText(team.getLocation());
    }

    @AfterViews
    void setupMembersListView() {
        // The list is built only from the fetched team, so it stays empty until that request
        // succeeds.
        refreshTeam();
    }

    void refreshTeam() {
        // The id is sent as a string; on success the field is replaced, so later reads such as the
        // share link use the fetched team.
        this.manager.getOneTeam(team.getId().toString(), new OnItemCallback<Team>() {
            @Override
            public void onItem(Team item) {
                team = item;
                refreshTeamMemberListUI();
            }

            @Override
            public void onError(Error error) {
                // The error alert dismisses itself after 2000 ms; none once another tab was tapped.
                if (getContext() != null) {
                    new AlertController().alert(getContext(), error).showAndDismiss(2000);
                }
            }
        });
    }

    void refreshTeamMemberListUI() {
        team.resetMembers();
        List<TeamMember> memberList = team.getMembers();
        Context context;
        // getActivity is null once detached; then the list is not rebuilt, but the header count
        // below is still updated if its view exists.
        Activity activity = getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
            if (context != null) {
                // Sort the members to display by name.
                Collections.sort(memberList, new Comparator<TeamMember>() {
                    @Override
                    public int compare(TeamMember o1, TeamMember o2) {
                        // Case-insensitive, so "alice", "Bob" and "carl" sort in that order, where
                        // a plain compareTo would put "Bob" first. A null name throws here.
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                this.listAdapter = new TeamMemberListAdapter(context, 0, memberList);
                // The view can be destroyed before the request returns, hence the null check.
                if (memberListingListView != null)
                    this.memberListingListView.setAdapter(this.listAdapter);
            }
        }
        // With three members and the "Members" entry returning "Members", this gives "Members
        // (3)".
        String memberListingCount = this.mStringsManager.getTextForKey("Members") + String.format(" (%d)", team.getMembers().size());
        if (this.memberListingHeaderTextView != null)
            this.memberListingHeaderTextView.setText(memberListingCount);

    }

    @AfterViews
    void setupLeaveTeamButton() {
        this.leaveTeamButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.leaveTeamButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.leaveTeamButton.setText(this.mStringsManager.getTextForKey("Leave Team"));
        this.leaveTeamButton.setRadius(10);
        this.leaveTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from the authentication manager at click time, not from the
                // currentUser field.
                manager.removeFromTeam(MyApp.getAuthenticationManager().getCurrentUser().getUserId().toString(), new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // Both local user objects are refreshed before the current user is fetched
                        // again.
                        currentUser.refresh();
                        currentUser.getUser().refresh();

                        MyApp.getAuthenticationManager().refreshCurrentUser(new OnItemCallback<CurrentUser>() {
                            @Override
                            public void onItem(CurrentUser item) {
                                // Left for another tab meanwhile: the Teams tab shows the team list
                                // when it is built again.
                                if (getContext() == null) {
                                    return;
                                }
                                JoinTeamFragment joinTeamFragment = JoinTeamFragment.newInstance(manager, item, mStringsManager);
                                // Clearing the stack before pushing makes JoinTeamFragment the
                                // only screen, so back cannot return to the team just left.
                                getNavController().popAll();
                                getNavController().push(joinTeamFragment);
                            }

                            @Override
                            public void onError(Error error) {
                                if (getContext() != null) {
                                    new AlertController().alert(getContext(), error).showAndDismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Error error) {
                        if (getContext() != null) {
                            new AlertController().alert(getContext(), error).showAndDismiss();
                        }
                    }
                });

            }
        });

    }

}

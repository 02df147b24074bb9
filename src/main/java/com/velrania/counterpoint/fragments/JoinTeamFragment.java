/*
 * Lists joinable teams, filters them through a search box and joins the chosen one. Once views are
 * bound, refreshViews starts loadTeams, which fetches teams through the CounterpointsManager on a
 * BackgroundRunningTaskDeferred, sorts them by name and keeps the unbanned ones in the shared
 * teams list. On success refreshTeamListingUI wraps that list in a JoinTeamListAdapter whose join
 * button leads to attemptToJoinTeam; a team with a password gets a password dialog first. joinTeam
 * then refreshes the current user and pushes the team's details screen, while pausing or stopping
 * cancels a running load and onResume restarts one if no list was built.
 */
package com.velrania.counterpoint.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.BackgroundRunningTaskDeferred;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.OnDoWorkInBackgroundCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_join_team)
public class JoinTeamFragment extends NavigationFragment {

    CounterpointsManager manager = null;
    CurrentUser currentUser = null;
    StringsManager mStringsManager;
    FontManager fontManager = MyApp.getFontManager();

    /**
     * Holds the sorted, unbanned teams from the last successful load; loadTeams assigns a new list
     * each time and the adapter is built over it.
     */
    List<Team> teams = new ArrayList<>();

    @ViewById
    ListView teamsListView;
    @ViewById
    SearchView searchView;
    @ViewById
    AppCompatTextView headerTextView;
    @ViewById
    FancyButton createTeamButton;
    @ViewById
    ProgressBar progressBar;

    JoinTeamListAdapter teamListAdapter;

    public static JoinTeamFragment newInstance(CounterpointsManager manager,
                                               CurrentUser currentUser,
                                               StringsManager stringsManager)
    {
        // Creates the JoinTeamFragment_ subclass, which binds the @ViewById fields and calls the
        // @AfterViews methods; the dependencies go into plain fields, not the arguments bundle, so
        // they exist only on this instance.
        JoinTeamFragment joinTeamFragment = new JoinTeamFragment_();
        joinTeamFragment.manager = manager;
        joinTeamFragment.currentUser = currentUser;
        joinTeamFragment.mStringsManager = stringsManager;
        return joinTeamFragment;
    }

    void showProgressBar()
    {
        // progressBar is null once the view is destroyed, and load callbacks can arrive after
        // that, so both helpers skip the call instead of throwing.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    void hideProgressBar()
    {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void refreshViews()
    {
        // The bar stays up until the load reports either result; on success the list is built from
        // teams, on failure an alert is shown and no adapter is set.
        showProgressBar();
        loadTeams(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                hideProgressBar();
                refreshTeamListingUI();
            }

            @Override
            public void onError(Error error) {
                hideProgressBar();
                new AlertController().alert(getContext(), error).showAndDismiss();
            }
        });
    }

    private BackgroundRunningTaskDeferred loadTeamsTask = null;
    public void loadTeams(final OnSuccessCallback callback) {

        // The field keeps the newest task so onPause, onStop and onResume can cancel or inspect
        // it; execute at the end of this method starts the work.
        loadTeamsTask = new BackgroundRunningTaskDeferred(new OnDoWorkInBackgroundCallback() {
            @Override
            public void onDoWork(final OnSuccessCallback callbackController) {

                manager.loadTeamsFromNetwork(new OnItemsCallback<Team>() {
                    @Override
                    public void onItems(List<Team> newTeams) {

                        // sort alphabetically
                        Collections.sort(newTeams, new Comparator<Team>() {
                            @Override
                            public int compare(Team t1, Team t2) {
                                // sort nulls to bottom instead of top
                                if (t1.getName() == null) {
                                    return t2.getName() == null ? 0 : 1;
                                }
                                if (t2.getName() == null) {
                                    return -1;
                                }
                                // Case is ignored, so names "beta", null and "Alpha" end up
                                // ordered "Alpha", "beta", null.
                                return t1.getName().compareToIgnoreCase(t2.getName());
                            }
                        });

                        // A fresh list is assigned rather than cleared, so an adapter already
                        // built over the earlier list is not changed by this load until
                        // refreshTeamListingUI runs again.
                        teams = new ArrayList<>();
                        // sort out the banned groups
                        for (int i = 0; i < newTeams.size(); i++) {
                            Team team = newTeams.get(i);
                            if (!team.getBanned()) {
                                teams.add(team);
                            }
                        }

                        // The result is handed on only while the task reports itself unfinished;
                        // once getIsFinished is true the response is dropped and the list is not
                        // built. The check reads the field as it stands when the response arrives.
                        if (!loadTeamsTask.getIsFinished()) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Errors are dropped the same way, so no alert appears for a finished
                        // task.
                        if (!loadTeamsTask.getIsFinished()) {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
        loadTeamsTask.execute();
    }

    @AfterViews
    void setupHeaderTextView()
    {
        // Runs after views are bound; headerTextView and mStringsManager must be non-null here.
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        headerTextView.setText(mStringsManager.getTextForKey("Join a team below or..."));
    }

    @AfterViews
    void setupSearchView()
    {
        // Keeping the search field expanded shows the hint and text box at once instead of a
        // collapsed icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(mStringsManager.getTextForKey("Search for a Team"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter only exists once the teams have loaded
                if (teamListAdapter != null) {
                    teamListAdapter.filter(newText);
                }
                return false;
            }
        });
    }

    @AfterViews
    void setupCreateTeamButton()
    {
        createTeamButton.setTextSize(fontManager.getButtonFont().getFontSize());
        createTeamButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        createTeamButton.setText(mStringsManager.getTextForKey("Create a Team"));
        createTeamButton.setRadius(10);
        createTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the create screen onto the navigation controller's stack above this list.
                CreateTeamFragment createTeamFragment = CreateTeamFragment.newInstance();
                getNavController().push(createTeamFragment);
            }
        });
    }

    void refreshTeamListingUI()
    {
        // A new adapter over the current teams list replaces any earlier one; resource 0 is passed
        // because getView inflates its own row layout.
        teamListAdapter = new JoinTeamListAdapter(getContext(), 0, teams);
        teamListAdapter.setOnJoinTeamClickListener(new OnJoinTeamClickListener() {
            @Override
            public void didClickTeam(Team team) {
                // currentUser.getUser() is read at click time, so the join uses whichever user is
                // current then.
                attemptToJoinTeam(team, currentUser.getUser());
            }
        });
        teamsListView.setAdapter(teamListAdapter);
    }

    void hideKeyboard(EditText editText)
    {
        // getActivity() must be non-null here, so this runs only while the fragment is attached.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A forced show keeps the keyboard up until it is hidden explicitly, which both dialog
        // buttons do through hideKeyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    void attemptToJoinTeam(final Team team, final User user)
    {
        // A null or zero-length password counts as an open team, which joins at once with a null
        // password and no dialog.
        if (TextUtils.isEmpty(team.getPassword())) {
            joinTeam(team, user, null);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(mStringsManager.getTextForKey("CounterPoint"));
            builder.setMessage(mStringsManager.getTextForKey("Please input our team's password..."));

            final EditText input = new EditText(getContext());
            // The password variation masks the typed characters.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.requestFocus();
            // The keyboard is forced up before the dialog appears so the user can type straight
            // into the field.
            showKeyboard();
            builder.setView(input);
            builder.setPositiveButton(mStringsManager.getTextForKey("Okay"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideKeyboard(input);
                    // the server checks the password; the list shows only that the team has one
                    joinTeam(team, user, input.getText().toString());
                }
            });

            builder.setNegativeButton(mStringsManager.getTextForKey("Cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideKeyboard(input);
                    // Cancel closes the dialog without calling joinTeam, so no join request is
                    // sent.
                    dialog.cancel();
                }
            });

            builder.show();
        }
    }

    void joinTeam(final Team team, final User user, String password)
    {
        // Team and user ids go to the manager as strings; password is null for open teams.
        manager.joinTeam(team.getId().toString(), user.getId().toString(), password, new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                // The details screen is pushed only after the current user is refreshed; a refresh
                // error shows an alert and leaves this screen in place.
                MyApp.getAuthenticationManager().refreshCurrentUser(new OnItemCallback<CurrentUser>() {
                    @Override
                    public void onItem(CurrentUser user) {
                        // Left for another tab meanwhile: the Teams tab shows the team when built again.
                        if (getContext() == null) {
                            return;
                        }
                        TeamDetailsFragment fragment = TeamDetailsFragment.newInstance(team, manager, mStringsManager);
                        getNavController().push(fragment);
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
                // getContext() is null once the fragment is detached, so the alert is skipped
                // rather than built without a context.
                if (getContext() != null) {
                    new AlertController().alert(getContext(), error).showAndDismiss();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The task exists only after refreshViews has called loadTeams, hence the null check.
        if (loadTeamsTask != null) {
            loadTeamsTask.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels too, so a load's result is dropped while the screen is in the
        // background.
        if (loadTeamsTask != null) {
            loadTeamsTask.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause or onStop cancelled before the list came starts again.
        if (loadTeamsTask != null && loadTeamsTask.getIsFinished() && teamListAdapter == null) {
            // teamListAdapter being null means refreshTeamListingUI never ran, so a screen that
            // already shows its list is not reloaded.
            refreshViews();
        }
    }
}

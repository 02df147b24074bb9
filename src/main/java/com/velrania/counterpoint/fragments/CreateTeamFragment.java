/*
 * Form for creating a team from a name, a team type chosen in a spinner, and an optional location
 * and password. setupViews fills in texts, fonts and the spinner, wires the submit button and
 * focuses the name field. On submit, handleSubmission validates through checkRequiredInputs and
 * maps the spinner position to a type key. It then calls createTeam, then joinTeam for the current
 * user with the same password, then refreshes the current user and shows the new team's details.
 * Each error path hides the progress bar and alerts only while the fragment still has a Context.
 */
package com.velrania.counterpoint.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamType;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_create_team)
public class CreateTeamFragment extends NavigationFragment {

    @ViewById
    AppCompatTextView headerTextView;

    @ViewById
    AutoCompleteTextView nameTextView;

    @ViewById
    AutoCompleteTextView locationTextView;

    @ViewById
    AutoCompleteTextView passwordTextView;

    @ViewById
    AppCompatTextView teamTypeHeaderTextView;

    @ViewById
    Spinner teamTypeSpinner;

    @ViewById
    FancyButton submitButton;

    @ViewById
    ProgressBar progressBar;

    public static CreateTeamFragment newInstance() {
        return new CreateTeamFragment_();
    }

    /**
     * Fetched from MyApp once, when the fragment object is constructed.
     */
    StringsManager mStringsManager = MyApp.getStringsManager();
    CounterpointsManager mCounterpointsManager = MyApp.getCounterpointsManager();

    FontManager fontManager = MyApp.getFontManager();

    /**
     * Both lists are built lazily and cached. They stay index-aligned, so one spinner position
     * picks the matching entry in each.
     */
    List<String> entries = null;
    List<String> enumeratedTeamTypeEntries = null;

    private ArrayAdapter spinnerAdapter;

    /**
     * Codes parallel entriesForTeamTypeSpinner row by row, so position 2, School Division, maps to
     * S. Position 0 is the prompt row, which checkRequiredInputs rejects before any lookup.
     */
    public List<String> enumeratedEntriesForTeamTypeSpinner() {

        if(enumeratedTeamTypeEntries != null) {
            return enumeratedTeamTypeEntries;
        }

        enumeratedTeamTypeEntries = new ArrayList<>();

        enumeratedTeamTypeEntries.add("");
        enumeratedTeamTypeEntries.add("R");
        enumeratedTeamTypeEntries.add("S");
        enumeratedTeamTypeEntries.add("G");
        enumeratedTeamTypeEntries.add("E");
        enumeratedTeamTypeEntries.add("N");
        enumeratedTeamTypeEntries.add("B");

        return enumeratedTeamTypeEntries;

    }

    /**
     * Display strings are looked up through StringsManager on the first call and reused
     * afterwards. Row 0 is the prompt shown until the user picks a type.
     */
    public List<String> entriesForTeamTypeSpinner() {

        if(entries != null) {
            return entries;
        }

        entries = new ArrayList<>();

        entries.add(mStringsManager.getTextForKey("Please choose a type for your team.") + " \u25bc");
        entries.add(mStringsManager.getTextForKey("Regular"));
        entries.add(mStringsManager.getTextForKey("School Division"));
        entries.add(mStringsManager.getTextForKey("Government Organization"));
        entries.add(mStringsManager.getTextForKey("Engineering/Planning"));
        entries.add(mStringsManager.getTextForKey("Non-Profit/Community"));
        entries.add(mStringsManager.getTextForKey("Bicycle/Pedestrian Group"));

        return entries;

    }

    @AfterViews
    void setupViews() {

        // Keeps the spinner hidden until a submission starts.
        hideProgressBar();

        headerTextView.setText(mStringsManager.getTextForKey("Create a New Team"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        nameTextView.setHint(mStringsManager.getTextForKey("Team Name*"));
        nameTextView.setTypeface(fontManager.getTextFont().getTypeface());

        teamTypeHeaderTextView.setText(mStringsManager.getTextForKey("Team Type*"));
        teamTypeHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        // The adapter reads the cached entries list, so its rows line up with the codes list.
        spinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, entriesForTeamTypeSpinner());
        teamTypeSpinner.setAdapter(spinnerAdapter);

        locationTextView.setHint(mStringsManager.getTextForKey("Location (optional)"));
        locationTextView.setTypeface(fontManager.getTextFont().getTypeface());

        passwordTextView.setHint(mStringsManager.getTextForKey("Password (optional)"));
        passwordTextView.setTypeface(fontManager.getTextFont().getTypeface());

        submitButton.setText(mStringsManager.getTextForKey("Create Team"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSubmission();
            }
        });
        submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setTextSize(fontManager.getButtonFont().getFontSize());
        submitButton.setRadius(10);

        // Focus goes to the name field first so the toggled keyboard types into it.
        nameTextView.requestFocus();
        showKeyboard();

    }

    void handleSubmission() {

        // The keyboard is dismissed before validation; a failed name check calls showKeyboard,
        // which brings it back.
        hideKeyboard();

        // Stops at the first invalid input, so nothing is sent and the progress bar stays hidden.
        if(!checkRequiredInputs()) {
            return;
        }

        String name = nameTextView.getText().toString();

        int teamTypeSpinnerPosition = teamTypeSpinner.getSelectedItemPosition();
        // Worked case: picking Government Organization gives position 3 and code G; its first
        // character, G, is passed to TeamType.init.
        String teamTypeAbbreviation = enumeratedEntriesForTeamTypeSpinner().get(teamTypeSpinnerPosition);
        String teamTypeKey = teamTypeAbbreviation.substring(0, 1);
        TeamType type = TeamType.init(teamTypeKey);

        String locationCity = locationTextView.getText().toString();

        // Declared final so the inner join callback can reuse it, letting the creator join the new
        // team with the password just set.
        final String password = passwordTextView.getText().toString();

        showProgressBar();

        mCounterpointsManager.createTeam(name, type, locationCity, password, new OnItemCallback<Team>() {
            @Override
            public void onItem(final Team team) {
                // Both ids are passed as strings; the team id comes from the Team handed to
                // onItem.
                mCounterpointsManager.joinTeam(team.getId().toString(), MyApp.getAuthenticationManager().getCurrentUser().getUserId().toString(), password, new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {

                        // Hidden before the refresh starts, so no spinner shows while the current
                        // user reloads.
                        hideProgressBar();

                        // As after the other joins, the current user is refreshed so that the
                        // Teams tab finds the new team when it is built again.
                        MyApp.getAuthenticationManager().refreshCurrentUser(new OnItemCallback<CurrentUser>() {
                            @Override
                            public void onItem(CurrentUser item) {
                                // Left for another tab meanwhile: the Teams tab shows the new team
                                // when it is built again.
                                if (getContext() == null) {
                                    return;
                                }
                                // The stack is cleared with popAll before the details screen is
                                // pushed.
                                TeamDetailsFragment fragment = TeamDetailsFragment.newInstance(team, mCounterpointsManager, mStringsManager);
                                getNavController().popAll();
                                getNavController().push(fragment);
                            }

                            @Override
                            public void onError(Error error) {
                                // Same Context guard as onItem: the alert needs a Context, which
                                // is gone once the fragment is detached.
                                if (getContext() == null) {
                                    return;
                                }
                                new AlertController().alert(getContext(), error).showAndDismiss(2000);
                            }
                        });

                    }

                    @Override
                    public void onError(Error error) {

                        // hideProgressBar runs before the guard because it checks for a null bar
                        // itself.
                        hideProgressBar();
                        if (getContext() == null) {
                            return;
                        }

                        new AlertController().alert(getContext(), error).showAndDismiss(2000);

                    }
                });
            }

            @Override
            public void onError(Error error) {

                hideProgressBar();
                if (getContext() == null) {
                    return;
                }

                // A create failure shows a fixed message instead of the error, for 4000 ms rather
                // than the 2000 ms used by the join and refresh alerts.
                new AlertController().alert(getContext(),
                        mStringsManager.getTextForKey("CounterPoint"),
                        mStringsManager.getTextForKey("Your team couldn't be created at the moment. There might already a team with the same name or the internet is unreachable.")
                ).showAndDismiss(4000);

            }
        });

    }

    /**
     * Checks run in order and report only the first failure: first an empty name, then the prompt
     * row at position 0 still selected. Returns true only when both checks pass.
     */
    boolean checkRequiredInputs() {

        String name = nameTextView.getText().toString();
        int spinnerSelectionPosition = teamTypeSpinner.getSelectedItemPosition();

        if(TextUtils.isEmpty(name)) {
            // Shows the error on the field, then focuses it and toggles the keyboard so the user
            // can type at once.
            nameTextView.setError("Please enter a name for your team.");
            nameTextView.requestFocus();
            showKeyboard();
            return false;

        } else if(spinnerSelectionPosition == 0) {
            ((TextView)teamTypeSpinner.getSelectedView()).setError("Please choose a type for your team.");
            // The cast above works because simple_list_item_1 rows are TextViews, so setError
            // marks the shown row; focus then moves to the spinner.
            teamTypeSpinner.requestFocus();
            return false;
        }

        return true;
    }

    void showProgressBar() {
        // Shown from submission until the join call answers or any call fails.
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressBar() {
        // progressBar is null once the view is gone, as when another tab is tapped while a call runs.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * hideKeyboard hides the keyboard whatever its state; showKeyboard's toggle flips the
     * keyboard's current state rather than forcing it shown.
     */
    void hideKeyboard() {
        // getView() is non-null here because this runs from the submit click, while the view
        // exists.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

}

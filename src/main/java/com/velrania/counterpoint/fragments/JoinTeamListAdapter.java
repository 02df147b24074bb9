/*
 * Shows each team as a row with its name, a lock icon when it has a password, and a join button
 * that reports the team to an OnJoinTeamClickListener. A copy of the teams the adapter was built
 * with sits in mOriginalValues, and filter rebuilds the visible items from that copy on each
 * query. Narrowing and then widening the search therefore never loses teams.
 */
package com.velrania.counterpoint.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

class JoinTeamListAdapter extends ArrayAdapter<Team> {

    private StringsManager mStringsManager = MyApp.getStringsManager();
    /**
     * Full team set copied in the constructor; filter reads only this copy, while clear and add
     * act on the items the adapter shows.
     */
    private List<Team> mOriginalValues = new ArrayList<>();
    FontManager fontManager = MyApp.getFontManager();

    private LayoutInflater mLayoutInflater;
    private OnJoinTeamClickListener onJoinTeamClickListener;

    public JoinTeamListAdapter(@NonNull Context context, int resource, @NonNull List<Team> objects) {
        super(context, resource, objects);
        mOriginalValues = new ArrayList<>(objects);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnJoinTeamClickListener(OnJoinTeamClickListener onJoinTeamClickListener) {
        this.onJoinTeamClickListener = onJoinTeamClickListener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable final View convertView, @NonNull ViewGroup parent) {

        // Each call inflates its own row, so no state carries over from an earlier row.
        View view = mLayoutInflater.inflate(R.layout.join_team_list, parent, false);
        final Team team = getItem(position);

        AppCompatTextView titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        FancyButton joinTeamButton = view.findViewById(R.id.joinTeamButton);
        joinTeamButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        joinTeamButton.setTextSize(fontManager.getButtonFont().getFontSize());
        joinTeamButton.setRadius(10);

        ImageView teamLockedImageView = view.findViewById(R.id.teamLockedImageView);
        titleTextView.setText(team.getName());

        // A null or zero-length password counts as open, matching the check in
        // JoinTeamFragment.attemptToJoinTeam.
        if (TextUtils.isEmpty(team.getPassword())) {
            teamLockedImageView.setVisibility(View.GONE);
        }
        else {
            teamLockedImageView.setVisibility(View.VISIBLE);
        }

        joinTeamButton.setText(mStringsManager.getTextForKey("Join"));
        joinTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set do nothing.
                if (onJoinTeamClickListener != null) {
                    onJoinTeamClickListener.didClickTeam(team);
                }
            }
        });

        return view;
    }

    public void filter(String query) {

        // query must be non-null; lowering both it and each name makes the match case-insensitive,
        // so "red" finds "Red Sox" but not "Blue".
        query = query.toLowerCase();
        this.clear();
        // An empty query restores every original team, including ones with a null name, which a
        // non-empty query skips.
        if (query.length() == 0) {
            this.addAll(mOriginalValues);
        }
        else {
            for (Team team : mOriginalValues) {
                if (team.getName() != null && team.getName().toLowerCase().contains(query)) {
                    this.add(team);
                }
            }
        }
        notifyDataSetChanged();
    }
}

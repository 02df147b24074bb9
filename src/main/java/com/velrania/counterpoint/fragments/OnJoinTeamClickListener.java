/*
 * Callback receiving the Team a user clicked in order to join it.
 */
package com.velrania.counterpoint.fragments;

import com.velrania.counterpoint.models.Team;

interface OnJoinTeamClickListener {
    void didClickTeam(Team team);
}

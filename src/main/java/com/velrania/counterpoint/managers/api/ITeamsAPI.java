package com.velrania.counterpoint.managers.api;

import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamType;

import io.reactivex.annotations.Nullable;

public interface ITeamsAPI {

    void getOneTeam(String teamId, OnItemCallback<Team> callback);
    void getAllTeams(OnItemsCallback<Team> callback);
    /**
     * Joining needs the team id, the user id and, for a team with one, the team's password; the
     * server checks it. Success carries no payload.
     */
    void joinTeam(String teamId, String userId, @Nullable String password, OnSuccessCallback callback);
    void removeFromTeam(String userId, OnSuccessCallback callback);
    /**
     * Only address and password are marked nullable. The name, type and callback parameters carry
     * no such marking.
     */
    void createTeam(String name, TeamType type, @Nullable String address, @Nullable String password, OnItemCallback<Team> callback);

}

/*
 * Parses a team from JSON, reading its banned flag and text fields. It hands the embedded
 * "members" array to the injected team-member mapper and then resets the team's members.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPITeamJSONMapper extends CounterPointObjectJSONMapper<Team> {
  IJSONMapper<TeamMember> teamMemberJSONMapper;

  public CounterpointAPITeamJSONMapper(IStore<Team> store, IJSONMapper<TeamMember> teamMemberJSONMapper) {
    this.store = store;
    this.teamMemberJSONMapper = teamMemberJSONMapper;
  }

  @Override
  public Team parseFromJSON(JSONObject jsonObject) {
    Team team = new Team();
    // The id, 0 when missing, is stored as the internal id and copied into the public id.
    team.setInternalId(jsonObject.optLong("id"));
    team.setId(team.getInternalId());

    // Only an integer value of 1 marks the team banned; a missing key yields 0 and so false.
    team.setBanned(jsonObject.optInt("banned") == 1);
    team.setName(JSONObjectHelper.optStringAllowNull(jsonObject, "name"));
    team.setLocation(JSONObjectHelper.optStringAllowNull(jsonObject, "location"));
    team.setTeamTypeString(JSONObjectHelper.optStringAllowNull(jsonObject, "team_type"));
    team.setPassword(JSONObjectHelper.optStringAllowNull(jsonObject, "password"));

    // Handle parsing the embedded team members into local team members
    JSONArray teamMembers = jsonObject.optJSONArray("members");
    // optJSONArray gives null when "members" is absent or not an array, and the member mapper
    // receives that null. resetMembers is called only after the members have been handed to that
    // mapper.
    teamMemberJSONMapper.fromJSONArray(teamMembers);
    team.resetMembers();

    return team;
  }
}

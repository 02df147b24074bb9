/*
 * Holds one row of the TEAM_MEMBER table as plain fields with getters and setters. It keeps no DAO
 * session, so it has no delete, update or relation calls of its own. Its teamId is the value
 * Team.getMembers matches against the team's internalId.
 */
package com.velrania.counterpoint.models;

/**
 * Entity mapped to table "TEAM_MEMBER".
 */
public class TeamMember {

    private Long internalId;
    private Long id;
    private String name;
    /**
     * Matched against Team.internalId, not Team.id, when a team's members are queried.
     */
    private Long teamId;
    private String profileImageURL;

    public TeamMember() {
    }

    public TeamMember(Long internalId, Long id, String name, Long teamId, String profileImageURL) {
        this.internalId = internalId;
        this.id = id;
        this.name = name;
        this.teamId = teamId;
        this.profileImageURL = profileImageURL;
    }

    public Long getInternalId() {
        return internalId;
    }

    public void setInternalId(Long internalId) {
        this.internalId = internalId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

}

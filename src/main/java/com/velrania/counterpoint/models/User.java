/*
 * Holds one USER row (identity, location, profile image, linked social-account fields and a team
 * link) and lazily resolves that link to a Team through its DAO session. teamId stores the linked
 * Team's internalId. getTeam loads the Team whenever teamId differs from the key it last resolved
 * and caches the result in team and team__resolvedKey, while setTeam writes all three fields at
 * once. The session and DAO arrive through __setDaoSession when UserDao attaches the entity; until
 * then delete, update, refresh and any getTeam reload throw DaoException.
 */
package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER".
 */
public class User {

    private Long internalId;
    private Long id;
    private String email;
    private String name;
    private String city;
    private String country;
    private String profileImageURL;
    private String twitterUserId;
    private String twitterAuthToken;
    private String twitterAuthTokenSecret;
    private String twitterUsername;
    private String facebookId;
    private String facebookAccessToken;
    /**
     * Stores Team.internalId, not Team.id; setTeam fills it from getInternalId.
     */
    private Long teamId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Result of the last getTeam load or setTeam call; it is current only while team__resolvedKey
     * equals teamId.
     */
    private Team team;

    /**
     * The teamId value that team was resolved for; null also stands for nothing resolved yet.
     */
    private transient Long team__resolvedKey;

    public User() {
    }

    public User(Long internalId, Long id, String email, String name, String city, String country, String profileImageURL, String twitterUserId, String twitterAuthToken, String twitterAuthTokenSecret, String twitterUsername, String facebookId, String facebookAccessToken, Long teamId) {
        this.internalId = internalId;
        this.id = id;
        this.email = email;
        this.name = name;
        this.city = city;
        this.country = country;
        this.profileImageURL = profileImageURL;
        this.twitterUserId = twitterUserId;
        this.twitterAuthToken = twitterAuthToken;
        this.twitterAuthTokenSecret = twitterAuthTokenSecret;
        this.twitterUsername = twitterUsername;
        this.facebookId = facebookId;
        this.facebookAccessToken = facebookAccessToken;
        this.teamId = teamId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao and so detaches the entity.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public String getTwitterUserId() {
        return twitterUserId;
    }

    public void setTwitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }

    public String getTwitterAuthToken() {
        return twitterAuthToken;
    }

    public void setTwitterAuthToken(String twitterAuthToken) {
        this.twitterAuthToken = twitterAuthToken;
    }

    public String getTwitterAuthTokenSecret() {
        return twitterAuthTokenSecret;
    }

    public void setTwitterAuthTokenSecret(String twitterAuthTokenSecret) {
        this.twitterAuthTokenSecret = twitterAuthTokenSecret;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public void setTwitterUsername(String twitterUsername) {
        this.twitterUsername = twitterUsername;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    /** To-one relationship, resolved on first access. */
    public Team getTeam() {
        // teamId is read once so the check, the load and the recorded key all use the same value.
        Long __key = this.teamId;
        // A reload happens when nothing was resolved or teamId has changed. With teamId 7, the
        // first call loads team 7 and records 7, and later calls return the cache; after
        // setTeamId(9) the next call loads 9. With teamId null the recorded key stays null, so
        // every call takes this path.
        if (team__resolvedKey == null || !team__resolvedKey.equals(__key)) {
            // Only a reload needs the session; a cached team, including one set by setTeam, is
            // returned even on a detached User.
            __throwIfDetached();
            TeamDao targetDao = daoSession.getTeamDao();
            Team teamNew = targetDao.load(__key);
            // The load runs outside the lock, then team and its key are written together so
            // another thread never sees one without the other.
            synchronized (this) {
                team = teamNew;
            	team__resolvedKey = __key;
            }
        }
        return team;
    }

    public void setTeam(Team team) {
        synchronized (this) {
            this.team = team;
            // teamId and the resolved key follow the given Team's internalId, so a later getTeam
            // returns this Team without loading as long as teamId is unchanged.
            teamId = team == null ? null : team.getInternalId();
            team__resolvedKey = teamId;
        }
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Shared guard for delete, update, refresh and getTeam reloads.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}

/*
 * Holds one counter point row: location, street descriptions, comments, owner, ban flag, image URL
 * and modification time, plus a lazily loaded list of its CountSession records. CounterpointDao
 * fills it from cursors and, when it attaches an entity, calls __setDaoSession, which stores the
 * session and this entity's DAO. The delete, update, refresh and getCountSessions calls all need
 * that attachment first and throw DaoException otherwise. The count session list is fetched once,
 * cached, and fetched again only after resetCountSessions.
 */
package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COUNTERPOINT".
 */
public class Counterpoint {

    /**
     * Primary key stored in the _id column; it stays null on a new object until an insert, after
     * which CounterpointDao.updateKeyAfterInsert writes the assigned row id here.
     */
    private Long internalId;
    /**
     * Separate nullable ID column, independent of internalId; the DAO never uses it as the key.
     */
    private Long id;
    private String name;
    /**
     * Primitive, so an unset coordinate is 0.0 rather than null, which fits the NOT NULL REAL
     * column.
     */
    private double latitude;
    private double longitude;
    private String nearestIntersection;
    private String street1;
    private String street2;
    private String comments;
    private long userId;
    /**
     * Persisted as integer 1 or 0 and read back as true for any nonzero value.
     */
    private boolean banned;
    private String imageURL;
    /**
     * Persisted as milliseconds since the epoch; null is stored as SQL NULL.
     */
    private java.util.Date modifiedDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CounterpointDao myDao;

    /**
     * Cache for the to-many relation; null means not yet loaded or reset.
     */
    private List<CountSession> countSessions;

    public Counterpoint() {
    }

    /**
     * Argument order matches column order, which CounterpointDao.readEntity relies on when it
     * builds entities positionally.
     */
    public Counterpoint(Long internalId, Long id, String name, double latitude, double longitude, String nearestIntersection, String street1, String street2, String comments, long userId, boolean banned, String imageURL, java.util.Date modifiedDate) {
        this.internalId = internalId;
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.nearestIntersection = nearestIntersection;
        this.street1 = street1;
        this.street2 = street2;
        this.comments = comments;
        this.userId = userId;
        this.banned = banned;
        this.imageURL = imageURL;
        this.modifiedDate = modifiedDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so later active operations throw.
        // Because myDao is only set when daoSession is non-null, a passing detach check also means
        // daoSession can be used.
        myDao = daoSession != null ? daoSession.getCounterpointDao() : null;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getNearestIntersection() {
        return nearestIntersection;
    }

    public void setNearestIntersection(String nearestIntersection) {
        this.nearestIntersection = nearestIntersection;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean getBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(java.util.Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CountSession> getCountSessions() {
        // The query runs outside the lock, so two threads can both query; the second check under
        // the lock keeps only the first list stored, and later callers get that same list.
        if (countSessions == null) {
            __throwIfDetached();
            CountSessionDao targetDao = daoSession.getCountSessionDao();
            // Loads the sessions whose relation key matches this entity's internalId; on a
            // never-inserted entity that key is null.
            List<CountSession> countSessionsNew = targetDao._queryCounterpoint_CountSessions(internalId);
            synchronized (this) {
                if(countSessions == null) {
                    countSessions = countSessionsNew;
                }
            }
        }
        return countSessions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCountSessions() {
        // Only clears the cache; nothing is queried until the next getCountSessions call.
        countSessions = null;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // Delegates to this entity's DAO, which locates the row by the internalId key.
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

    /**
     * Shared precondition for every active operation; an entity created with new and never
     * attached, or given a null session, fails here.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}

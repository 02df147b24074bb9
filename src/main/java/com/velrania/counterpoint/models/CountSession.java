package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COUNT_SESSION".
 */
public class CountSession {

    private Long internalId;
    private Long id;
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String timezone;
    private Long counterpointId;
    private Long userId;
    private Long teamId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CountSessionDao myDao;

    private Counterpoint counterpoint;

    private transient Long counterpoint__resolvedKey;

    private User user;

    private transient Long user__resolvedKey;

    private List<Count> counts;

    private List<CountCondition> countConditions;

    public CountSession() {
    }

    public CountSession(Long internalId, Long id, java.util.Date startDate, java.util.Date endDate, String timezone, Long counterpointId, Long userId, Long teamId) {
        this.internalId = internalId;
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timezone = timezone;
        this.counterpointId = counterpointId;
        this.userId = userId;
        this.teamId = teamId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCountSessionDao() : null;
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

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Long getCounterpointId() {
        return counterpointId;
    }

    public void setCounterpointId(Long counterpointId) {
        this.counterpointId = counterpointId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    /** To-one relationship, resolved on first access. */
    public Counterpoint getCounterpoint() {
        Long __key = this.counterpointId;
        if (counterpoint__resolvedKey == null || !counterpoint__resolvedKey.equals(__key)) {
            __throwIfDetached();
            CounterpointDao targetDao = daoSession.getCounterpointDao();
            Counterpoint counterpointNew = targetDao.load(__key);
            synchronized (this) {
                counterpoint = counterpointNew;
            	counterpoint__resolvedKey = __key;
            }
        }
        return counterpoint;
    }

    public void setCounterpoint(Counterpoint counterpoint) {
        synchronized (this) {
            this.counterpoint = counterpoint;
            counterpointId = counterpoint == null ? null : counterpoint.getInternalId();
            counterpoint__resolvedKey = counterpointId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        Long __key = this.userId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            __throwIfDetached();
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getInternalId();
            user__resolvedKey = userId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Count> getCounts() {
        if (counts == null) {
            __throwIfDetached();
            CountDao targetDao = daoSession.getCountDao();
            List<Count> countsNew = targetDao._queryCountSession_Counts(internalId);
            synchronized (this) {
                if(counts == null) {
                    counts = countsNew;
                }
            }
        }
        return counts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCounts() {
        counts = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CountCondition> getCountConditions() {
        if (countConditions == null) {
            __throwIfDetached();
            CountConditionDao targetDao = daoSession.getCountConditionDao();
            List<CountCondition> countConditionsNew = targetDao._queryCountSession_CountConditions(internalId);
            synchronized (this) {
                if(countConditions == null) {
                    countConditions = countConditionsNew;
                }
            }
        }
        return countConditions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCountConditions() {
        countConditions = null;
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Replaces the cached conditions; GreenDAOCountSessionStore writes them with the session.
     */
    public synchronized void setCountConditions(List<CountCondition> countConditions) {
        this.countConditions = countConditions;
    }

    /**
     * A summary of this session: its dates and the sum of all its counts. The item holds this
     * session, so its getCountSession() works without a DAO context.
     */
    public CountSessionHistoryItem getCountSessionHistoryItem() {
        CountSessionHistoryItem item = new CountSessionHistoryItem();
        item.setCountSession(this);
        item.setCounterpointId(counterpointId);
        item.timezone = timezone;
        item.startDate = startDate;
        item.endDate = endDate;
        for (Count count : getCounts()) {
            item.bikeGeneric += count.getBikeGeneric();
            item.walkGeneric += count.getWalkGeneric();
            item.vehiclePersonalGeneric += count.getVehiclePersonalGeneric();
            item.vehicleOversizedGeneric += count.getVehicleOversizedGeneric();
            item.bikeAdult += count.getBikeAdult();
            item.bikeChild += count.getBikeChild();
            item.bikeBaby += count.getBikeBaby();
            item.bikeCargo += count.getBikeCargo();
            item.bikeChildTrailer += count.getBikeChildTrailer();
            item.walkAdult += count.getWalkAdult();
            item.walkChild += count.getWalkChild();
            item.walkStroller += count.getWalkStroller();
            item.walkDisability += count.getWalkDisability();
            item.walkSkateboard += count.getWalkSkateboard();
            item.walkVisuallyImpaired += count.getWalkVisuallyImpaired();
            item.walkPhysicallyImpaired += count.getWalkPhysicallyImpaired();
            item.vehicleCar += count.getVehicleCar();
            item.vehicleSemi += count.getVehicleSemi();
            item.vehicleMoto += count.getVehicleMoto();
            item.vehicleTransit += count.getVehicleTransit();
            item.bicycleGenderMale += count.getBicycleGenderMale();
            item.bicycleGenderFemale += count.getBicycleGenderFemale();
            item.bicycleGenderOther += count.getBicycleGenderOther();
            item.carpoolOnePerson += count.getCarpoolOnePerson();
            item.carpoolTwoPerson += count.getCarpoolTwoPerson();
            item.carpoolThreePerson += count.getCarpoolThreePerson();
            item.carpoolFourPlusPerson += count.getCarpoolFourPlusPerson();
        }
        return item;
    }

}

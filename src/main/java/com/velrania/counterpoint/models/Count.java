/*
 * Holds one counting record: a local and a remote id, a timestamp, tallies for bikes, pedestrians
 * and vehicles, tallies of bike riders by gender and of cars by occupancy, and an optional link to
 * a CountSession through countSessionId. Four predicates classify the record by which group of
 * tallies is nonzero. The entity is stored through greenDAO. Once __setDaoSession attaches a
 * DaoSession, delete, refresh and update forward to the CountDao, and getCountSession loads the
 * linked session on demand, caching it together with the key it was loaded for. Calling any of
 * these on a detached entity throws DaoException.
 */
package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class Count {

    /**
     * The local id of this entity.
     */
    private Long internalId;

    /**
     * The remote id of this entity.
     */
    private Long id;

    /**
     * Moment of the record; may be null when built with the no-arg constructor.
     */
    private Date timestamp;

    /**
     * Every tally starts at 0, so a record made with the no-arg constructor counts as an easy
     * count until a setter changes a tally.
     */
    private int bikeGeneric = 0;
    private int walkGeneric = 0;
    private int vehiclePersonalGeneric = 0;
    private int vehicleOversizedGeneric = 0;
    private int bikeAdult = 0;
    private int bikeChild = 0;
    private int bikeBaby = 0;
    private int bikeCargo = 0;
    private int bikeChildTrailer = 0;
    private int walkAdult = 0;
    private int walkChild = 0;
    private int walkStroller = 0;
    private int walkDisability = 0;
    private int walkSkateboard = 0;
    private int walkVisuallyImpaired = 0;
    private int walkPhysicallyImpaired = 0;
    private int vehicleCar = 0;
    private int vehicleSemi = 0;
    private int vehicleMoto = 0;
    private int vehicleTransit = 0;
    private int bicycleGenderMale = 0;
    private int bicycleGenderFemale = 0;
    private int bicycleGenderOther = 0;
    private int carpoolOnePerson = 0;
    private int carpoolTwoPerson = 0;
    private int carpoolThreePerson = 0;
    private int carpoolFourPlusPerson = 0;

    /**
     * Foreign key to the linked CountSession, holding that session's internal id, as
     * setCountSession shows; null means no link.
     */
    private Long countSessionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CountDao myDao;

    /**
     * Cached linked session; valid only while countSession__resolvedKey equals countSessionId.
     */
    private CountSession countSession;

    /**
     * Key the cached countSession was loaded or set for; null until the first resolve, which
     * forces a load.
     */
    private transient Long countSession__resolvedKey;

    /**
     * True if any generic tally is positive, or if no regular, gender or carpool tally is
     * positive. An all-zero record is therefore an easy count. The categories can overlap:
     * bikeGeneric = 1 with bikeAdult = 1 makes both isEasyCount and isRegularCount true, while
     * bikeAdult = 2 with all generic tallies at 0 makes only isRegularCount true.
     */
    public boolean isEasyCount() {
        return this.bikeGeneric > 0 ||
                this.walkGeneric > 0 ||
                this.vehiclePersonalGeneric > 0 ||
                this.vehicleOversizedGeneric > 0 ||
                (!isRegularCount() && !isBikeGenderCount() && !isCarpoolCount());
    }

    /**
     * True when at least one of the sixteen detailed bike, walk or vehicle tallies is positive;
     * negative values never count.
     */
    public boolean isRegularCount() {
        return this.bikeAdult > 0 ||
                this.bikeChild > 0 ||
                this.bikeBaby > 0 ||
                this.bikeCargo > 0 ||
                this.bikeChildTrailer > 0 ||
                this.walkAdult > 0 ||
                this.walkChild > 0 ||
                this.walkStroller > 0 ||
                this.walkDisability > 0 ||
                this.walkSkateboard > 0 ||
                this.walkVisuallyImpaired > 0 ||
                this.walkPhysicallyImpaired > 0 ||
                this.vehicleCar > 0 ||
                this.vehicleSemi > 0 ||
                this.vehicleMoto > 0 ||
                this.vehicleTransit > 0;
    }
    /**
     * True when at least one of the three rider-gender tallies is positive.
     */
    public boolean isBikeGenderCount() {
        return this.bicycleGenderMale > 0 ||
                this.bicycleGenderFemale > 0 ||
                this.bicycleGenderOther > 0;
    }
    /**
     * True when at least one of the four occupancy tallies is positive.
     */
    public boolean isCarpoolCount() {
        return this.carpoolOnePerson > 0 ||
                this.carpoolTwoPerson > 0 ||
                this.carpoolThreePerson > 0 ||
                this.carpoolFourPlusPerson > 0;
    }

    // No-arg constructor
    public Count() {}
    /**
     * Copies each argument into the field of the same name, including countSessionId. The cached
     * relation and the DAO references stay unset, so the first getCountSession call performs a
     * load.
     */
    public Count(Long internalId, Long id, Date timestamp, int bikeGeneric, int walkGeneric,
            int vehiclePersonalGeneric, int vehicleOversizedGeneric, int bikeAdult, int bikeChild, int bikeBaby,
            int bikeCargo, int bikeChildTrailer, int walkAdult, int walkChild, int walkStroller, int walkDisability,
            int walkSkateboard, int walkVisuallyImpaired, int walkPhysicallyImpaired, int vehicleCar,
            int vehicleSemi, int vehicleMoto, int vehicleTransit, int bicycleGenderMale, int bicycleGenderFemale,
            int bicycleGenderOther, int carpoolOnePerson, int carpoolTwoPerson, int carpoolThreePerson,
            int carpoolFourPlusPerson, Long countSessionId) {
        this.internalId = internalId;
        this.id = id;
        this.timestamp = timestamp;
        this.bikeGeneric = bikeGeneric;
        this.walkGeneric = walkGeneric;
        this.vehiclePersonalGeneric = vehiclePersonalGeneric;
        this.vehicleOversizedGeneric = vehicleOversizedGeneric;
        this.bikeAdult = bikeAdult;
        this.bikeChild = bikeChild;
        this.bikeBaby = bikeBaby;
        this.bikeCargo = bikeCargo;
        this.bikeChildTrailer = bikeChildTrailer;
        this.walkAdult = walkAdult;
        this.walkChild = walkChild;
        this.walkStroller = walkStroller;
        this.walkDisability = walkDisability;
        this.walkSkateboard = walkSkateboard;
        this.walkVisuallyImpaired = walkVisuallyImpaired;
        this.walkPhysicallyImpaired = walkPhysicallyImpaired;
        this.vehicleCar = vehicleCar;
        this.vehicleSemi = vehicleSemi;
        this.vehicleMoto = vehicleMoto;
        this.vehicleTransit = vehicleTransit;
        this.bicycleGenderMale = bicycleGenderMale;
        this.bicycleGenderFemale = bicycleGenderFemale;
        this.bicycleGenderOther = bicycleGenderOther;
        this.carpoolOnePerson = carpoolOnePerson;
        this.carpoolTwoPerson = carpoolTwoPerson;
        this.carpoolThreePerson = carpoolThreePerson;
        this.carpoolFourPlusPerson = carpoolFourPlusPerson;
        this.countSessionId = countSessionId;
    }

    public Long getInternalId() {
        return this.internalId;
    }
    public void setInternalId(Long internalId) {
        this.internalId = internalId;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Date getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
    public int getBikeGeneric() {
        return this.bikeGeneric;
    }
    public void setBikeGeneric(int bikeGeneric) {
        this.bikeGeneric = bikeGeneric;
    }
    public int getWalkGeneric() {
        return this.walkGeneric;
    }
    public void setWalkGeneric(int walkGeneric) {
        this.walkGeneric = walkGeneric;
    }
    public int getVehiclePersonalGeneric() {
        return this.vehiclePersonalGeneric;
    }
    public void setVehiclePersonalGeneric(int vehiclePersonalGeneric) {
        this.vehiclePersonalGeneric = vehiclePersonalGeneric;
    }
    public int getVehicleOversizedGeneric() {
        return this.vehicleOversizedGeneric;
    }
    public void setVehicleOversizedGeneric(int vehicleOversizedGeneric) {
        this.vehicleOversizedGeneric = vehicleOversizedGeneric;
    }
    public int getBikeAdult() {
        return this.bikeAdult;
    }
    public void setBikeAdult(int bikeAdult) {
        this.bikeAdult = bikeAdult;
    }
    public int getBikeChild() {
        return this.bikeChild;
    }
    public void setBikeChild(int bikeChild) {
        this.bikeChild = bikeChild;
    }
    public int getBikeBaby() {
        return this.bikeBaby;
    }
    public void setBikeBaby(int bikeBaby) {
        this.bikeBaby = bikeBaby;
    }
    public int getBikeCargo() {
        return this.bikeCargo;
    }
    public void setBikeCargo(int bikeCargo) {
        this.bikeCargo = bikeCargo;
    }
    public int getBikeChildTrailer() {
        return this.bikeChildTrailer;
    }
    public void setBikeChildTrailer(int bikeChildTrailer) {
        this.bikeChildTrailer = bikeChildTrailer;
    }
    public int getWalkAdult() {
        return this.walkAdult;
    }
    public void setWalkAdult(int walkAdult) {
        this.walkAdult = walkAdult;
    }
    public int getWalkChild() {
        return this.walkChild;
    }
    public void setWalkChild(int walkChild) {
        this.walkChild = walkChild;
    }
    public int getWalkStroller() {
        return this.walkStroller;
    }
    public void setWalkStroller(int walkStroller) {
        this.walkStroller = walkStroller;
    }
    public int getWalkDisability() {
        return this.walkDisability;
    }
    public void setWalkDisability(int walkDisability) {
        this.walkDisability = walkDisability;
    }
    public int getWalkSkateboard() {
        return this.walkSkateboard;
    }
    public void setWalkSkateboard(int walkSkateboard) {
        this.walkSkateboard = walkSkateboard;
    }
    public int getWalkVisuallyImpaired() {
        return this.walkVisuallyImpaired;
    }
    public void setWalkVisuallyImpaired(int walkVisuallyImpaired) {
        this.walkVisuallyImpaired = walkVisuallyImpaired;
    }
    public int getWalkPhysicallyImpaired() {
        return this.walkPhysicallyImpaired;
    }
    public void setWalkPhysicallyImpaired(int walkPhysicallyImpaired) {
        this.walkPhysicallyImpaired = walkPhysicallyImpaired;
    }
    public int getVehicleCar() {
        return this.vehicleCar;
    }
    public void setVehicleCar(int vehicleCar) {
        this.vehicleCar = vehicleCar;
    }
    public int getVehicleSemi() {
        return this.vehicleSemi;
    }
    public void setVehicleSemi(int vehicleSemi) {
        this.vehicleSemi = vehicleSemi;
    }
    public int getVehicleMoto() {
        return this.vehicleMoto;
    }
    public void setVehicleMoto(int vehicleMoto) {
        this.vehicleMoto = vehicleMoto;
    }
    public int getVehicleTransit() {
        return this.vehicleTransit;
    }
    public void setVehicleTransit(int vehicleTransit) {
        this.vehicleTransit = vehicleTransit;
    }
    public int getBicycleGenderMale() {
        return this.bicycleGenderMale;
    }
    public void setBicycleGenderMale(int bicycleGenderMale) {
        this.bicycleGenderMale = bicycleGenderMale;
    }
    public int getBicycleGenderFemale() {
        return this.bicycleGenderFemale;
    }
    public void setBicycleGenderFemale(int bicycleGenderFemale) {
        this.bicycleGenderFemale = bicycleGenderFemale;
    }
    public int getBicycleGenderOther() {
        return this.bicycleGenderOther;
    }
    public void setBicycleGenderOther(int bicycleGenderOther) {
        this.bicycleGenderOther = bicycleGenderOther;
    }
    public int getCarpoolOnePerson() {
        return this.carpoolOnePerson;
    }
    public void setCarpoolOnePerson(int carpoolOnePerson) {
        this.carpoolOnePerson = carpoolOnePerson;
    }
    public int getCarpoolTwoPerson() {
        return this.carpoolTwoPerson;
    }
    public void setCarpoolTwoPerson(int carpoolTwoPerson) {
        this.carpoolTwoPerson = carpoolTwoPerson;
    }
    public int getCarpoolThreePerson() {
        return this.carpoolThreePerson;
    }
    public void setCarpoolThreePerson(int carpoolThreePerson) {
        this.carpoolThreePerson = carpoolThreePerson;
    }
    public int getCarpoolFourPlusPerson() {
        return this.carpoolFourPlusPerson;
    }
    public void setCarpoolFourPlusPerson(int carpoolFourPlusPerson) {
        this.carpoolFourPlusPerson = carpoolFourPlusPerson;
    }
    public Long getCountSessionId() {
        return this.countSessionId;
    }
    /**
     * Changing the key here leaves the cached session in place, but the next getCountSession sees
     * that the key differs from countSession__resolvedKey and reloads.
     */
    public void setCountSessionId(Long countSessionId) {
        this.countSessionId = countSessionId;
    }

    /** To-one relationship, resolved on first access. */
    public CountSession getCountSession() {
        // Compare against the cached key so a changed countSessionId triggers a fresh load. A
        // detached entity can still return a relation that is already cached.
        Long __key = this.countSessionId;
        if (countSession__resolvedKey == null || !countSession__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached only when a load is needed, because resolving requires the DaoSession
                // set by __setDaoSession.
                throw new DaoException("Entity is detached from DAO context");
            }
            CountSessionDao targetDao = daoSession.getCountSessionDao();
            CountSession countSessionNew = targetDao.load(__key);
            // The load runs outside the lock; only the pair of cached value and key is written
            // together, so readers never see one without the other.
            synchronized (this) {
                countSession = countSessionNew;
            	countSession__resolvedKey = __key;
            }
        }
        return countSession;
    }

    public void setCountSession(CountSession countSession) {
        synchronized (this) {
            this.countSession = countSession;
            // The foreign key is taken from the session's internal id. Passing null clears both
            // the link and the key.
            countSessionId = countSession == null ? null : countSession.getInternalId();
            // Marks the relation as resolved, so the next getCountSession returns this object
            // without querying.
            countSession__resolvedKey = countSessionId;
        }
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that was built directly and never
        // loaded or inserted fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao is cleared too, so delete, refresh, update and
        // any relation load will throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCountDao() : null;
    }

}

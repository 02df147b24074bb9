package com.velrania.counterpoint.models;

import com.velrania.counterpoint.fragments.CarpoolCountStats;
import com.velrania.counterpoint.fragments.EasyCountStats;
import com.velrania.counterpoint.fragments.GenderCountStats;
import com.velrania.counterpoint.fragments.RegularCountOverallStats;
import com.velrania.counterpoint.managers.DaoSession;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class CountSessionHistoryItem {

    @Id
    private Long internalId;
    private Long countSessionId;
    private Long counterpointId;

    @ToOne(joinProperty = "countSessionId")
    private CountSession countSession;

    @ToOne(joinProperty = "counterpointId")
    private Counterpoint counterpoint;


    public String timezone;
    public Date startDate;
    public Date endDate;

    //Count Information
    public int bikeGeneric = 0;
    public int walkGeneric = 0;
    public int vehiclePersonalGeneric = 0;
    public int vehicleOversizedGeneric = 0;
    public int bikeAdult = 0;
    public int bikeChild = 0;
    public int bikeBaby = 0;
    public int bikeCargo = 0;
    public int bikeChildTrailer = 0;

    public int walkAdult = 0;
    public int walkChild = 0;
    public int walkStroller = 0;
    public int walkDisability = 0;
    public int walkSkateboard = 0;
    public int walkVisuallyImpaired = 0;
    public int walkPhysicallyImpaired = 0;
    public int vehicleCar = 0;
    public int vehicleSemi = 0;
    public int vehicleMoto = 0;
    public int vehicleTransit = 0;


    public int bicycleGenderMale = 0;
    public int bicycleGenderFemale = 0;
    public int bicycleGenderOther = 0;


    public int carpoolOnePerson = 0;
    public int carpoolTwoPerson = 0;
    public int carpoolThreePerson = 0;
    public int carpoolFourPlusPerson = 0;

    public CountSessionHistoryItem() {
    }

    public CountSessionHistoryItem(Long internalId, Long countSessionId, Long counterpointId, String timezone, Date startDate, Date endDate, int bikeGeneric, int walkGeneric, int vehiclePersonalGeneric, int vehicleOversizedGeneric, int bikeAdult, int bikeChild, int bikeBaby, int bikeCargo, int bikeChildTrailer, int walkAdult, int walkChild, int walkStroller, int walkDisability, int walkSkateboard, int walkVisuallyImpaired, int walkPhysicallyImpaired, int vehicleCar, int vehicleSemi, int vehicleMoto, int vehicleTransit, int bicycleGenderMale, int bicycleGenderFemale, int bicycleGenderOther, int carpoolOnePerson, int carpoolTwoPerson, int carpoolThreePerson, int carpoolFourPlusPerson) {
        this.internalId = internalId;
        this.countSessionId = countSessionId;
        this.counterpointId = counterpointId;
        this.timezone = timezone;
        this.startDate = startDate;
        this.endDate = endDate;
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
    }

    public Boolean isEasyCount(){
        if(walkGeneric > 0 ||  bikeGeneric > 0 || vehiclePersonalGeneric > 0 ||  vehicleOversizedGeneric > 0){
            return true;
        }

        return false;
    }

    public EasyCountStats getEasyCountStats(){
        EasyCountStats stats = new EasyCountStats();
        stats.pedestrian += walkGeneric;
        stats.bike += bikeGeneric;
        stats.car += vehiclePersonalGeneric;
        stats.oversized += vehicleOversizedGeneric;

        return stats;
    }

    public Boolean isRegularCount(){
        if(vehicleSemi > 0 || vehicleMoto > 0 || vehicleCar > 0 || vehicleTransit > 0
                || walkVisuallyImpaired > 0 || walkStroller > 0 || walkPhysicallyImpaired > 0
                || walkSkateboard > 0 ||  walkDisability > 0 ||  walkChild > 0 ||  walkAdult > 0
                ||  bikeChildTrailer > 0 ||  bikeChild > 0 ||  bikeCargo > 0 ||  bikeBaby > 0
                ||  bikeAdult > 0 ){
            return true;
        }

        return false;
    }

    public RegularCountOverallStats getRegularCountStats(){
        RegularCountOverallStats stats = new RegularCountOverallStats();

        stats.pedestrian += walkAdult;
        stats.pedestrian += walkChild;
        stats.pedestrian += walkDisability;
        stats.pedestrian += walkStroller;
        stats.pedestrian += walkSkateboard;
        stats.pedestrian += walkPhysicallyImpaired;
        stats.pedestrian += walkVisuallyImpaired;

        stats.bike += bikeBaby;
        stats.bike += bikeCargo;
        stats.bike += bikeChild;
        stats.bike += bikeChildTrailer;
        stats.bike += bikeAdult;

        stats.car += vehicleMoto;
        stats.car += vehicleCar;
        stats.oversized += vehicleSemi;
        stats.oversized += vehicleTransit;

        return stats;
    }

    public Boolean isCarpoolCount(){
        if(carpoolOnePerson > 0 || carpoolTwoPerson > 0 || carpoolThreePerson > 0 || carpoolFourPlusPerson > 0){
            return true;
        }

        return false;
    }

    public CarpoolCountStats getCarpoolCountStats(){
        CarpoolCountStats stats = new CarpoolCountStats();
        stats.onePassenger += carpoolOnePerson;
        stats.twoPassenger += carpoolTwoPerson;
        stats.threePassenger += carpoolThreePerson;
        stats.fourOrMorePassenger += carpoolFourPlusPerson;

        return stats;
    }

    public Boolean isBicycleGenderCount(){
        if(bicycleGenderFemale > 0 || bicycleGenderMale > 0 || bicycleGenderOther > 0){
            return true;
        }

        return false;
    }

    public GenderCountStats getBicycleGenderStats(){
        GenderCountStats stats = new GenderCountStats();
        stats.female += bicycleGenderFemale;
        stats.male += bicycleGenderMale;
        stats.other += bicycleGenderOther;

        return stats;
    }

    public Long getInternalId() {
        return internalId;
    }

    public void setInternalId(Long internalId) {
        this.internalId = internalId;
    }


    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getBikeGeneric() {
        return bikeGeneric;
    }

    public void setBikeGeneric(int bikeGeneric) {
        this.bikeGeneric = bikeGeneric;
    }

    public int getWalkGeneric() {
        return walkGeneric;
    }

    public void setWalkGeneric(int walkGeneric) {
        this.walkGeneric = walkGeneric;
    }

    public int getVehiclePersonalGeneric() {
        return vehiclePersonalGeneric;
    }

    public void setVehiclePersonalGeneric(int vehiclePersonalGeneric) {
        this.vehiclePersonalGeneric = vehiclePersonalGeneric;
    }

    public int getVehicleOversizedGeneric() {
        return vehicleOversizedGeneric;
    }

    public void setVehicleOversizedGeneric(int vehicleOversizedGeneric) {
        this.vehicleOversizedGeneric = vehicleOversizedGeneric;
    }

    public int getBikeAdult() {
        return bikeAdult;
    }

    public void setBikeAdult(int bikeAdult) {
        this.bikeAdult = bikeAdult;
    }

    public int getBikeChild() {
        return bikeChild;
    }

    public void setBikeChild(int bikeChild) {
        this.bikeChild = bikeChild;
    }

    public int getBikeBaby() {
        return bikeBaby;
    }

    public void setBikeBaby(int bikeBaby) {
        this.bikeBaby = bikeBaby;
    }

    public int getBikeCargo() {
        return bikeCargo;
    }

    public void setBikeCargo(int bikeCargo) {
        this.bikeCargo = bikeCargo;
    }

    public int getBikeChildTrailer() {
        return bikeChildTrailer;
    }

    public void setBikeChildTrailer(int bikeChildTrailer) {
        this.bikeChildTrailer = bikeChildTrailer;
    }

    public int getWalkAdult() {
        return walkAdult;
    }

    public void setWalkAdult(int walkAdult) {
        this.walkAdult = walkAdult;
    }

    public int getWalkChild() {
        return walkChild;
    }

    public void setWalkChild(int walkChild) {
        this.walkChild = walkChild;
    }

    public int getWalkStroller() {
        return walkStroller;
    }

    public void setWalkStroller(int walkStroller) {
        this.walkStroller = walkStroller;
    }

    public int getWalkDisability() {
        return walkDisability;
    }

    public void setWalkDisability(int walkDisability) {
        this.walkDisability = walkDisability;
    }

    public int getWalkSkateboard() {
        return walkSkateboard;
    }

    public void setWalkSkateboard(int walkSkateboard) {
        this.walkSkateboard = walkSkateboard;
    }

    public int getWalkVisuallyImpaired() {
        return walkVisuallyImpaired;
    }

    public void setWalkVisuallyImpaired(int walkVisuallyImpaired) {
        this.walkVisuallyImpaired = walkVisuallyImpaired;
    }

    public int getWalkPhysicallyImpaired() {
        return walkPhysicallyImpaired;
    }

    public void setWalkPhysicallyImpaired(int walkPhysicallyImpaired) {
        this.walkPhysicallyImpaired = walkPhysicallyImpaired;
    }

    public int getVehicleCar() {
        return vehicleCar;
    }

    public void setVehicleCar(int vehicleCar) {
        this.vehicleCar = vehicleCar;
    }

    public int getVehicleSemi() {
        return vehicleSemi;
    }

    public void setVehicleSemi(int vehicleSemi) {
        this.vehicleSemi = vehicleSemi;
    }

    public int getVehicleMoto() {
        return vehicleMoto;
    }

    public void setVehicleMoto(int vehicleMoto) {
        this.vehicleMoto = vehicleMoto;
    }

    public int getVehicleTransit() {
        return vehicleTransit;
    }

    public void setVehicleTransit(int vehicleTransit) {
        this.vehicleTransit = vehicleTransit;
    }

    public int getBicycleGenderMale() {
        return bicycleGenderMale;
    }

    public void setBicycleGenderMale(int bicycleGenderMale) {
        this.bicycleGenderMale = bicycleGenderMale;
    }

    public int getBicycleGenderFemale() {
        return bicycleGenderFemale;
    }

    public void setBicycleGenderFemale(int bicycleGenderFemale) {
        this.bicycleGenderFemale = bicycleGenderFemale;
    }

    public int getBicycleGenderOther() {
        return bicycleGenderOther;
    }

    public void setBicycleGenderOther(int bicycleGenderOther) {
        this.bicycleGenderOther = bicycleGenderOther;
    }

    public int getCarpoolOnePerson() {
        return carpoolOnePerson;
    }

    public void setCarpoolOnePerson(int carpoolOnePerson) {
        this.carpoolOnePerson = carpoolOnePerson;
    }

    public int getCarpoolTwoPerson() {
        return carpoolTwoPerson;
    }

    public void setCarpoolTwoPerson(int carpoolTwoPerson) {
        this.carpoolTwoPerson = carpoolTwoPerson;
    }

    public int getCarpoolThreePerson() {
        return carpoolThreePerson;
    }

    public void setCarpoolThreePerson(int carpoolThreePerson) {
        this.carpoolThreePerson = carpoolThreePerson;
    }

    public int getCarpoolFourPlusPerson() {
        return carpoolFourPlusPerson;
    }

    public void setCarpoolFourPlusPerson(int carpoolFourPlusPerson) {
        this.carpoolFourPlusPerson = carpoolFourPlusPerson;
    }

    public Long getCountSessionId() {
        return countSessionId;
    }

    public void setCountSessionId(Long countSessionId) {
        this.countSessionId = countSessionId;
    }

    @Generated(hash = 213392639)
    private transient Long countSession__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 590642865)
    public CountSession getCountSession() {
        Long __key = this.countSessionId;
        if (countSession__resolvedKey == null
                || !countSession__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CountSession countSessionNew = daoSession.getCountSessionDao().load(__key);
            synchronized (this) {
                countSession = countSessionNew;
                countSession__resolvedKey = __key;
            }
        }
        return countSession;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Keep
    public void setCountSession(CountSession countSession) {
        synchronized (this) {
            this.countSession = countSession;
            countSessionId = countSession == null ? null : countSession.getInternalId();
            countSession__resolvedKey = countSessionId;
        }
    }

    @Generated(hash = 1639058294)
    private transient CountSessionHistoryItemDao myDao;

    @Generated(hash = 1248027857)
    private transient DaoSession daoSession;

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 2002148324)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCountSessionHistoryItemDao() : null;
    }

    public Long getCounterpointId() {
        return this.counterpointId;
    }

    public void setCounterpointId(Long counterpointId) {
        this.counterpointId = counterpointId;
    }

    @Generated(hash = 1005637562)
    private transient Long counterpoint__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1666571731)
    public Counterpoint getCounterpoint() {
        Long __key = this.counterpointId;
        if (counterpoint__resolvedKey == null
                || !counterpoint__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Counterpoint counterpointNew = daoSession.getCounterpointDao().load(__key);
            synchronized (this) {
                counterpoint = counterpointNew;
                counterpoint__resolvedKey = __key;
            }
        }
        return counterpoint;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Keep
    public void setCounterpoint(Counterpoint counterpoint) {
        synchronized (this) {
            this.counterpoint = counterpoint;
            counterpointId = counterpoint == null ? null : counterpoint.getInternalId();
            counterpoint__resolvedKey = counterpointId;
        }
    }
}

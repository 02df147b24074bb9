/*
 * Persists CountSessionHistoryItem objects, the per-session summaries that
 * CountSession.getCountSessionHistoryItem builds by summing every Count of a session, in the
 * COUNT_SESSION_HISTORY_ITEM table through greenDAO's AbstractDao. Each row holds six nullable
 * header columns (key, session id, counterpoint id, timezone, start and end date) followed by
 * twenty-seven NOT NULL integer totals, one per traffic category. Writes go through bindValues,
 * which maps fields to 1-based statement parameters, and reads through readEntity, which maps
 * cursor columns from a starting offset; both follow the column order fixed by Properties and
 * createTable. attachEntity passes this DAO's session on to each stored or loaded item.
 */
package com.velrania.counterpoint.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COUNT_SESSION_HISTORY_ITEM".
*/
public class CountSessionHistoryItemDao extends AbstractDao<CountSessionHistoryItem, Long> {

    public static final String TABLENAME = "COUNT_SESSION_HISTORY_ITEM";

    /**
     * Properties of entity CountSessionHistoryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only internalId carries the primary-key flag; countSessionId and counterpointId are
         * plain nullable columns, and createTable declares no foreign-key constraint for them.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property CountSessionId = new Property(1, Long.class, "countSessionId", false, "COUNT_SESSION_ID");
        public final static Property CounterpointId = new Property(2, Long.class, "counterpointId", false, "COUNTERPOINT_ID");
        public final static Property Timezone = new Property(3, String.class, "timezone", false, "TIMEZONE");
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        /**
         * From ordinal 6 on every property is a primitive int, which is why these columns are NOT
         * NULL and why bindValues and readEntity handle them with no null checks.
         */
        public final static Property BikeGeneric = new Property(6, int.class, "bikeGeneric", false, "BIKE_GENERIC");
        public final static Property WalkGeneric = new Property(7, int.class, "walkGeneric", false, "WALK_GENERIC");
        public final static Property VehiclePersonalGeneric = new Property(8, int.class, "vehiclePersonalGeneric", false, "VEHICLE_PERSONAL_GENERIC");
        public final static Property VehicleOversizedGeneric = new Property(9, int.class, "vehicleOversizedGeneric", false, "VEHICLE_OVERSIZED_GENERIC");
        public final static Property BikeAdult = new Property(10, int.class, "bikeAdult", false, "BIKE_ADULT");
        public final static Property BikeChild = new Property(11, int.class, "bikeChild", false, "BIKE_CHILD");
        public final static Property BikeBaby = new Property(12, int.class, "bikeBaby", false, "BIKE_BABY");
        public final static Property BikeCargo = new Property(13, int.class, "bikeCargo", false, "BIKE_CARGO");
        public final static Property BikeChildTrailer = new Property(14, int.class, "bikeChildTrailer", false, "BIKE_CHILD_TRAILER");
        public final static Property WalkAdult = new Property(15, int.class, "walkAdult", false, "WALK_ADULT");
        public final static Property WalkChild = new Property(16, int.class, "walkChild", false, "WALK_CHILD");
        public final static Property WalkStroller = new Property(17, int.class, "walkStroller", false, "WALK_STROLLER");
        public final static Property WalkDisability = new Property(18, int.class, "walkDisability", false, "WALK_DISABILITY");
        public final static Property WalkSkateboard = new Property(19, int.class, "walkSkateboard", false, "WALK_SKATEBOARD");
        public final static Property WalkVisuallyImpaired = new Property(20, int.class, "walkVisuallyImpaired", false, "WALK_VISUALLY_IMPAIRED");
        public final static Property WalkPhysicallyImpaired = new Property(21, int.class, "walkPhysicallyImpaired", false, "WALK_PHYSICALLY_IMPAIRED");
        public final static Property VehicleCar = new Property(22, int.class, "vehicleCar", false, "VEHICLE_CAR");
        public final static Property VehicleSemi = new Property(23, int.class, "vehicleSemi", false, "VEHICLE_SEMI");
        public final static Property VehicleMoto = new Property(24, int.class, "vehicleMoto", false, "VEHICLE_MOTO");
        public final static Property VehicleTransit = new Property(25, int.class, "vehicleTransit", false, "VEHICLE_TRANSIT");
        /**
         * Like every total, each is the sum of the matching Count field over a session's counts as
         * built in CountSession.getCountSessionHistoryItem; two counts with bicycleGenderFemale 3
         * and 4 give 7.
         */
        public final static Property BicycleGenderMale = new Property(26, int.class, "bicycleGenderMale", false, "BICYCLE_GENDER_MALE");
        public final static Property BicycleGenderFemale = new Property(27, int.class, "bicycleGenderFemale", false, "BICYCLE_GENDER_FEMALE");
        public final static Property BicycleGenderOther = new Property(28, int.class, "bicycleGenderOther", false, "BICYCLE_GENDER_OTHER");
        public final static Property CarpoolOnePerson = new Property(29, int.class, "carpoolOnePerson", false, "CARPOOL_ONE_PERSON");
        public final static Property CarpoolTwoPerson = new Property(30, int.class, "carpoolTwoPerson", false, "CARPOOL_TWO_PERSON");
        public final static Property CarpoolThreePerson = new Property(31, int.class, "carpoolThreePerson", false, "CARPOOL_THREE_PERSON");
        public final static Property CarpoolFourPlusPerson = new Property(32, int.class, "carpoolFourPlusPerson", false, "CARPOOL_FOUR_PLUS_PERSON");
    }

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null and
     * attachEntity hands null to each item.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so items attached through a DAO built this way receive no session.
     */
    public CountSessionHistoryItemDao(DaoConfig config) {
        super(config);
    }
    
    public CountSessionHistoryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so an existing
        // table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike COUNT_SESSION, _id here is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite
        // assigns the highest rowid plus one and can reuse the id of a deleted highest row; only
        // the six header columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNT_SESSION_HISTORY_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"COUNT_SESSION_ID\" INTEGER," + // 1: countSessionId
                "\"COUNTERPOINT_ID\" INTEGER," + // 2: counterpointId
                "\"TIMEZONE\" TEXT," + // 3: timezone
                "\"START_DATE\" INTEGER," + // 4: startDate
                "\"END_DATE\" INTEGER," + // 5: endDate
                "\"BIKE_GENERIC\" INTEGER NOT NULL ," + // 6: bikeGeneric
                "\"WALK_GENERIC\" INTEGER NOT NULL ," + // 7: walkGeneric
                "\"VEHICLE_PERSONAL_GENERIC\" INTEGER NOT NULL ," + // 8: vehiclePersonalGeneric
                "\"VEHICLE_OVERSIZED_GENERIC\" INTEGER NOT NULL ," + // 9: vehicleOversizedGeneric
                "\"BIKE_ADULT\" INTEGER NOT NULL ," + // 10: bikeAdult
                "\"BIKE_CHILD\" INTEGER NOT NULL ," + // 11: bikeChild
                "\"BIKE_BABY\" INTEGER NOT NULL ," + // 12: bikeBaby
                "\"BIKE_CARGO\" INTEGER NOT NULL ," + // 13: bikeCargo
                "\"BIKE_CHILD_TRAILER\" INTEGER NOT NULL ," + // 14: bikeChildTrailer
                "\"WALK_ADULT\" INTEGER NOT NULL ," + // 15: walkAdult
                "\"WALK_CHILD\" INTEGER NOT NULL ," + // 16: walkChild
                "\"WALK_STROLLER\" INTEGER NOT NULL ," + // 17: walkStroller
                "\"WALK_DISABILITY\" INTEGER NOT NULL ," + // 18: walkDisability
                "\"WALK_SKATEBOARD\" INTEGER NOT NULL ," + // 19: walkSkateboard
                "\"WALK_VISUALLY_IMPAIRED\" INTEGER NOT NULL ," + // 20: walkVisuallyImpaired
                "\"WALK_PHYSICALLY_IMPAIRED\" INTEGER NOT NULL ," + // 21: walkPhysicallyImpaired
                "\"VEHICLE_CAR\" INTEGER NOT NULL ," + // 22: vehicleCar
                "\"VEHICLE_SEMI\" INTEGER NOT NULL ," + // 23: vehicleSemi
                "\"VEHICLE_MOTO\" INTEGER NOT NULL ," + // 24: vehicleMoto
                "\"VEHICLE_TRANSIT\" INTEGER NOT NULL ," + // 25: vehicleTransit
                "\"BICYCLE_GENDER_MALE\" INTEGER NOT NULL ," + // 26: bicycleGenderMale
                "\"BICYCLE_GENDER_FEMALE\" INTEGER NOT NULL ," + // 27: bicycleGenderFemale
                "\"BICYCLE_GENDER_OTHER\" INTEGER NOT NULL ," + // 28: bicycleGenderOther
                "\"CARPOOL_ONE_PERSON\" INTEGER NOT NULL ," + // 29: carpoolOnePerson
                "\"CARPOOL_TWO_PERSON\" INTEGER NOT NULL ," + // 30: carpoolTwoPerson
                "\"CARPOOL_THREE_PERSON\" INTEGER NOT NULL ," + // 31: carpoolThreePerson
                "\"CARPOOL_FOUR_PLUS_PERSON\" INTEGER NOT NULL );"); // 32: carpoolFourPlusPerson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error;
        // with true the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNT_SESSION_HISTORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountSessionHistoryItem entity) {
        // greenDAO reuses statements, so bindings are cleared first; a null header field then
        // leaves its column NULL instead of a value bound for an earlier item.
        stmt.clearBindings();
 
        // Only the six header parameters are bound conditionally; a null internalId on insert lets
        // SQLite choose the key, which updateKeyAfterInsert writes back.
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long countSessionId = entity.getCountSessionId();
        if (countSessionId != null) {
            stmt.bindLong(2, countSessionId);
        }
 
        Long counterpointId = entity.getCounterpointId();
        if (counterpointId != null) {
            stmt.bindLong(3, counterpointId);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(4, timezone);
        }
 
        // startDate has ordinal 4 and so goes to parameter 5 as Date.getTime() milliseconds; the
        // timezone travels in its own TEXT column and is not part of the stored number.
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(5, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
        // The totals cannot be null, so each is bound unconditionally, the int widening to the
        // long bindLong takes; the index is ordinal plus one, so bikeGeneric (ordinal 6) goes to
        // parameter 7.
        stmt.bindLong(7, entity.getBikeGeneric());
        stmt.bindLong(8, entity.getWalkGeneric());
        stmt.bindLong(9, entity.getVehiclePersonalGeneric());
        stmt.bindLong(10, entity.getVehicleOversizedGeneric());
        stmt.bindLong(11, entity.getBikeAdult());
        stmt.bindLong(12, entity.getBikeChild());
        stmt.bindLong(13, entity.getBikeBaby());
        stmt.bindLong(14, entity.getBikeCargo());
        stmt.bindLong(15, entity.getBikeChildTrailer());
        stmt.bindLong(16, entity.getWalkAdult());
        stmt.bindLong(17, entity.getWalkChild());
        stmt.bindLong(18, entity.getWalkStroller());
        stmt.bindLong(19, entity.getWalkDisability());
        stmt.bindLong(20, entity.getWalkSkateboard());
        stmt.bindLong(21, entity.getWalkVisuallyImpaired());
        stmt.bindLong(22, entity.getWalkPhysicallyImpaired());
        stmt.bindLong(23, entity.getVehicleCar());
        stmt.bindLong(24, entity.getVehicleSemi());
        stmt.bindLong(25, entity.getVehicleMoto());
        stmt.bindLong(26, entity.getVehicleTransit());
        stmt.bindLong(27, entity.getBicycleGenderMale());
        stmt.bindLong(28, entity.getBicycleGenderFemale());
        stmt.bindLong(29, entity.getBicycleGenderOther());
        stmt.bindLong(30, entity.getCarpoolOnePerson());
        stmt.bindLong(31, entity.getCarpoolTwoPerson());
        stmt.bindLong(32, entity.getCarpoolThreePerson());
        // carpoolFourPlusPerson (ordinal 32) fills parameter 33, the last of the 33 columns
        // created in createTable.
        stmt.bindLong(33, entity.getCarpoolFourPlusPerson());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountSessionHistoryItem entity) {
        // Same binding as the DatabaseStatement overload, for the framework SQLiteStatement; the
        // two must change together or rows written through each path would differ.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long countSessionId = entity.getCountSessionId();
        if (countSessionId != null) {
            stmt.bindLong(2, countSessionId);
        }
 
        Long counterpointId = entity.getCounterpointId();
        if (counterpointId != null) {
            stmt.bindLong(3, counterpointId);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(4, timezone);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(5, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
        // Totals again start at parameter 7 and end at 33, matching the overload above one for
        // one.
        stmt.bindLong(7, entity.getBikeGeneric());
        stmt.bindLong(8, entity.getWalkGeneric());
        stmt.bindLong(9, entity.getVehiclePersonalGeneric());
        stmt.bindLong(10, entity.getVehicleOversizedGeneric());
        stmt.bindLong(11, entity.getBikeAdult());
        stmt.bindLong(12, entity.getBikeChild());
        stmt.bindLong(13, entity.getBikeBaby());
        stmt.bindLong(14, entity.getBikeCargo());
        stmt.bindLong(15, entity.getBikeChildTrailer());
        stmt.bindLong(16, entity.getWalkAdult());
        stmt.bindLong(17, entity.getWalkChild());
        stmt.bindLong(18, entity.getWalkStroller());
        stmt.bindLong(19, entity.getWalkDisability());
        stmt.bindLong(20, entity.getWalkSkateboard());
        stmt.bindLong(21, entity.getWalkVisuallyImpaired());
        stmt.bindLong(22, entity.getWalkPhysicallyImpaired());
        stmt.bindLong(23, entity.getVehicleCar());
        stmt.bindLong(24, entity.getVehicleSemi());
        stmt.bindLong(25, entity.getVehicleMoto());
        stmt.bindLong(26, entity.getVehicleTransit());
        stmt.bindLong(27, entity.getBicycleGenderMale());
        stmt.bindLong(28, entity.getBicycleGenderFemale());
        stmt.bindLong(29, entity.getBicycleGenderOther());
        stmt.bindLong(30, entity.getCarpoolOnePerson());
        stmt.bindLong(31, entity.getCarpoolTwoPerson());
        stmt.bindLong(32, entity.getCarpoolThreePerson());
        stmt.bindLong(33, entity.getCarpoolFourPlusPerson());
    }

    @Override
    protected final void attachEntity(CountSessionHistoryItem entity) {
        // The base attach runs first; only then is the session handed to the item.
        super.attachEntity(entity);
        // Passes this DAO's session, which is null when the config-only constructor built this
        // DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the given offset, so it also works when the item's columns do not
        // start at column 0; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountSessionHistoryItem readEntity(Cursor cursor, int offset) {
        // Header columns 0 to 5 turn NULL into null and dates back into Date from milliseconds,
        // while total columns 6 to 32 are read with getInt directly, relying on their NOT NULL
        // constraint.
        CountSessionHistoryItem entity = new CountSessionHistoryItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // countSessionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // counterpointId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timezone
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // startDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endDate
            cursor.getInt(offset + 6), // bikeGeneric
            cursor.getInt(offset + 7), // walkGeneric
            cursor.getInt(offset + 8), // vehiclePersonalGeneric
            cursor.getInt(offset + 9), // vehicleOversizedGeneric
            cursor.getInt(offset + 10), // bikeAdult
            cursor.getInt(offset + 11), // bikeChild
            cursor.getInt(offset + 12), // bikeBaby
            cursor.getInt(offset + 13), // bikeCargo
            cursor.getInt(offset + 14), // bikeChildTrailer
            cursor.getInt(offset + 15), // walkAdult
            cursor.getInt(offset + 16), // walkChild
            cursor.getInt(offset + 17), // walkStroller
            cursor.getInt(offset + 18), // walkDisability
            cursor.getInt(offset + 19), // walkSkateboard
            cursor.getInt(offset + 20), // walkVisuallyImpaired
            cursor.getInt(offset + 21), // walkPhysicallyImpaired
            cursor.getInt(offset + 22), // vehicleCar
            cursor.getInt(offset + 23), // vehicleSemi
            cursor.getInt(offset + 24), // vehicleMoto
            cursor.getInt(offset + 25), // vehicleTransit
            cursor.getInt(offset + 26), // bicycleGenderMale
            cursor.getInt(offset + 27), // bicycleGenderFemale
            cursor.getInt(offset + 28), // bicycleGenderOther
            cursor.getInt(offset + 29), // carpoolOnePerson
            cursor.getInt(offset + 30), // carpoolTwoPerson
            cursor.getInt(offset + 31), // carpoolThreePerson
            cursor.getInt(offset + 32) // carpoolFourPlusPerson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CountSessionHistoryItem entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, header nulls included,
        // with the same offsets as the constructor-based readEntity above.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCounterpointId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTimezone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        // Totals are set straight from getInt, with no null check, for the same reason as in the
        // constructor-based read.
        entity.setBikeGeneric(cursor.getInt(offset + 6));
        entity.setWalkGeneric(cursor.getInt(offset + 7));
        entity.setVehiclePersonalGeneric(cursor.getInt(offset + 8));
        entity.setVehicleOversizedGeneric(cursor.getInt(offset + 9));
        entity.setBikeAdult(cursor.getInt(offset + 10));
        entity.setBikeChild(cursor.getInt(offset + 11));
        entity.setBikeBaby(cursor.getInt(offset + 12));
        entity.setBikeCargo(cursor.getInt(offset + 13));
        entity.setBikeChildTrailer(cursor.getInt(offset + 14));
        entity.setWalkAdult(cursor.getInt(offset + 15));
        entity.setWalkChild(cursor.getInt(offset + 16));
        entity.setWalkStroller(cursor.getInt(offset + 17));
        entity.setWalkDisability(cursor.getInt(offset + 18));
        entity.setWalkSkateboard(cursor.getInt(offset + 19));
        entity.setWalkVisuallyImpaired(cursor.getInt(offset + 20));
        entity.setWalkPhysicallyImpaired(cursor.getInt(offset + 21));
        entity.setVehicleCar(cursor.getInt(offset + 22));
        entity.setVehicleSemi(cursor.getInt(offset + 23));
        entity.setVehicleMoto(cursor.getInt(offset + 24));
        entity.setVehicleTransit(cursor.getInt(offset + 25));
        entity.setBicycleGenderMale(cursor.getInt(offset + 26));
        entity.setBicycleGenderFemale(cursor.getInt(offset + 27));
        entity.setBicycleGenderOther(cursor.getInt(offset + 28));
        entity.setCarpoolOnePerson(cursor.getInt(offset + 29));
        entity.setCarpoolTwoPerson(cursor.getInt(offset + 30));
        entity.setCarpoolThreePerson(cursor.getInt(offset + 31));
        // Offset 32 is the last column; a new total would need ordinal 33 in Properties, offset 33
        // in both readEntity methods, parameter 34 in both bindValues methods and a column at the
        // end of createTable.
        entity.setCarpoolFourPlusPerson(cursor.getInt(offset + 32));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CountSessionHistoryItem entity, long rowId) {
        // Copies the SQLite rowid into internalId, so after insert the item's key is the _id of
        // its new row.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CountSessionHistoryItem entity) {
        // A null item yields a null key instead of an exception.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountSessionHistoryItem entity) {
        // An item whose internalId is still null counts as not yet stored.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

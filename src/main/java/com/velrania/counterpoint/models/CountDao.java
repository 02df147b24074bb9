/*
 * Maps Count objects to the COUNT table through greenDAO. Properties lists 31 columns with
 * ordinals 0 to 30, createTable builds them, bindValues writes an entity into statement parameters
 * 1 to 31, and readEntity reads it back from cursor columns offset+0 to offset+30. The primary key
 * is internalId on "_id", filled from the SQLite row id after insert; id is a separate nullable
 * column. The 27 int counters are NOT NULL and always bound, while internalId, id, timestamp and
 * countSessionId are nullable and bound only when set. _queryCountSession_Counts returns the
 * counts of one count session, ordered by timestamp.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "COUNT".
*/
public class CountDao extends AbstractDao<Count, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; changing only one makes them
     * address different tables.
     */
    public static final String TABLENAME = "COUNT";

    /**
     * Properties of entity Count.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * internalId, not id, carries the primary-key flag, and getKey, hasKey, readKey and
         * updateKeyAfterInsert all work with it.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        /**
         * An ordinary nullable column with no key role; this DAO only copies it between entity and
         * row.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * Declared as Date but stored in an INTEGER column as milliseconds from Date.getTime.
         */
        public final static Property Timestamp = new Property(2, java.util.Date.class, "timestamp", false, "TIMESTAMP");
        /**
         * This counter and all the rest up to ordinal 29 are primitive int, so they can never be
         * null and map to NOT NULL columns.
         */
        public final static Property BikeGeneric = new Property(3, int.class, "bikeGeneric", false, "BIKE_GENERIC");
        public final static Property WalkGeneric = new Property(4, int.class, "walkGeneric", false, "WALK_GENERIC");
        public final static Property VehiclePersonalGeneric = new Property(5, int.class, "vehiclePersonalGeneric", false, "VEHICLE_PERSONAL_GENERIC");
        public final static Property VehicleOversizedGeneric = new Property(6, int.class, "vehicleOversizedGeneric", false, "VEHICLE_OVERSIZED_GENERIC");
        public final static Property BikeAdult = new Property(7, int.class, "bikeAdult", false, "BIKE_ADULT");
        public final static Property BikeChild = new Property(8, int.class, "bikeChild", false, "BIKE_CHILD");
        public final static Property BikeBaby = new Property(9, int.class, "bikeBaby", false, "BIKE_BABY");
        public final static Property BikeCargo = new Property(10, int.class, "bikeCargo", false, "BIKE_CARGO");
        public final static Property BikeChildTrailer = new Property(11, int.class, "bikeChildTrailer", false, "BIKE_CHILD_TRAILER");
        public final static Property WalkAdult = new Property(12, int.class, "walkAdult", false, "WALK_ADULT");
        public final static Property WalkChild = new Property(13, int.class, "walkChild", false, "WALK_CHILD");
        public final static Property WalkStroller = new Property(14, int.class, "walkStroller", false, "WALK_STROLLER");
        public final static Property WalkDisability = new Property(15, int.class, "walkDisability", false, "WALK_DISABILITY");
        public final static Property WalkSkateboard = new Property(16, int.class, "walkSkateboard", false, "WALK_SKATEBOARD");
        public final static Property WalkVisuallyImpaired = new Property(17, int.class, "walkVisuallyImpaired", false, "WALK_VISUALLY_IMPAIRED");
        public final static Property WalkPhysicallyImpaired = new Property(18, int.class, "walkPhysicallyImpaired", false, "WALK_PHYSICALLY_IMPAIRED");
        public final static Property VehicleCar = new Property(19, int.class, "vehicleCar", false, "VEHICLE_CAR");
        public final static Property VehicleSemi = new Property(20, int.class, "vehicleSemi", false, "VEHICLE_SEMI");
        public final static Property VehicleMoto = new Property(21, int.class, "vehicleMoto", false, "VEHICLE_MOTO");
        public final static Property VehicleTransit = new Property(22, int.class, "vehicleTransit", false, "VEHICLE_TRANSIT");
        public final static Property BicycleGenderMale = new Property(23, int.class, "bicycleGenderMale", false, "BICYCLE_GENDER_MALE");
        public final static Property BicycleGenderFemale = new Property(24, int.class, "bicycleGenderFemale", false, "BICYCLE_GENDER_FEMALE");
        public final static Property BicycleGenderOther = new Property(25, int.class, "bicycleGenderOther", false, "BICYCLE_GENDER_OTHER");
        public final static Property CarpoolOnePerson = new Property(26, int.class, "carpoolOnePerson", false, "CARPOOL_ONE_PERSON");
        public final static Property CarpoolTwoPerson = new Property(27, int.class, "carpoolTwoPerson", false, "CARPOOL_TWO_PERSON");
        public final static Property CarpoolThreePerson = new Property(28, int.class, "carpoolThreePerson", false, "CARPOOL_THREE_PERSON");
        public final static Property CarpoolFourPlusPerson = new Property(29, int.class, "carpoolFourPlusPerson", false, "CARPOOL_FOUR_PLUS_PERSON");
        /**
         * Links a count to its count session; _queryCountSession_Counts filters on this column.
         */
        public final static Property CountSessionId = new Property(30, Long.class, "countSessionId", false, "COUNT_SESSION_ID");
    }

    /**
     * Null when the one-argument constructor is used. attachEntity then gives each entity a null
     * session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock and reused afterwards; only its parameter changes
     * from call to call.
     */
    private Query<Count> countSession_CountsQuery;

    public CountDao(DaoConfig config) {
        super(config);
    }
    
    public CountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's row id, so an insert with internalId null gets a
        // fresh one. Each NOT NULL counter column rejects a missing value.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"BIKE_GENERIC\" INTEGER NOT NULL ," + // 3: bikeGeneric
                "\"WALK_GENERIC\" INTEGER NOT NULL ," + // 4: walkGeneric
                "\"VEHICLE_PERSONAL_GENERIC\" INTEGER NOT NULL ," + // 5: vehiclePersonalGeneric
                "\"VEHICLE_OVERSIZED_GENERIC\" INTEGER NOT NULL ," + // 6: vehicleOversizedGeneric
                "\"BIKE_ADULT\" INTEGER NOT NULL ," + // 7: bikeAdult
                "\"BIKE_CHILD\" INTEGER NOT NULL ," + // 8: bikeChild
                "\"BIKE_BABY\" INTEGER NOT NULL ," + // 9: bikeBaby
                "\"BIKE_CARGO\" INTEGER NOT NULL ," + // 10: bikeCargo
                "\"BIKE_CHILD_TRAILER\" INTEGER NOT NULL ," + // 11: bikeChildTrailer
                "\"WALK_ADULT\" INTEGER NOT NULL ," + // 12: walkAdult
                "\"WALK_CHILD\" INTEGER NOT NULL ," + // 13: walkChild
                "\"WALK_STROLLER\" INTEGER NOT NULL ," + // 14: walkStroller
                "\"WALK_DISABILITY\" INTEGER NOT NULL ," + // 15: walkDisability
                "\"WALK_SKATEBOARD\" INTEGER NOT NULL ," + // 16: walkSkateboard
                "\"WALK_VISUALLY_IMPAIRED\" INTEGER NOT NULL ," + // 17: walkVisuallyImpaired
                "\"WALK_PHYSICALLY_IMPAIRED\" INTEGER NOT NULL ," + // 18: walkPhysicallyImpaired
                "\"VEHICLE_CAR\" INTEGER NOT NULL ," + // 19: vehicleCar
                "\"VEHICLE_SEMI\" INTEGER NOT NULL ," + // 20: vehicleSemi
                "\"VEHICLE_MOTO\" INTEGER NOT NULL ," + // 21: vehicleMoto
                "\"VEHICLE_TRANSIT\" INTEGER NOT NULL ," + // 22: vehicleTransit
                "\"BICYCLE_GENDER_MALE\" INTEGER NOT NULL ," + // 23: bicycleGenderMale
                "\"BICYCLE_GENDER_FEMALE\" INTEGER NOT NULL ," + // 24: bicycleGenderFemale
                "\"BICYCLE_GENDER_OTHER\" INTEGER NOT NULL ," + // 25: bicycleGenderOther
                "\"CARPOOL_ONE_PERSON\" INTEGER NOT NULL ," + // 26: carpoolOnePerson
                "\"CARPOOL_TWO_PERSON\" INTEGER NOT NULL ," + // 27: carpoolTwoPerson
                "\"CARPOOL_THREE_PERSON\" INTEGER NOT NULL ," + // 28: carpoolThreePerson
                "\"CARPOOL_FOUR_PLUS_PERSON\" INTEGER NOT NULL ," + // 29: carpoolFourPlusPerson
                "\"COUNT_SESSION_ID\" INTEGER);"); // 30: countSessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Count entity) {
        // The four nullable fields skip their bind when null, so clearing first makes those slots
        // SQL NULL rather than keeping the previous entity's values.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // A Date is bound as epoch milliseconds, for example a Date of 1500 ms is stored as
            // 1500; readEntity rebuilds it with new Date(long).
            stmt.bindLong(3, timestamp.getTime());
        }
        // Counters are bound with no null check since int cannot be null. Each parameter index is
        // the property ordinal plus one: bikeGeneric, ordinal 3, goes to parameter 4.
        stmt.bindLong(4, entity.getBikeGeneric());
        stmt.bindLong(5, entity.getWalkGeneric());
        stmt.bindLong(6, entity.getVehiclePersonalGeneric());
        stmt.bindLong(7, entity.getVehicleOversizedGeneric());
        stmt.bindLong(8, entity.getBikeAdult());
        stmt.bindLong(9, entity.getBikeChild());
        stmt.bindLong(10, entity.getBikeBaby());
        stmt.bindLong(11, entity.getBikeCargo());
        stmt.bindLong(12, entity.getBikeChildTrailer());
        stmt.bindLong(13, entity.getWalkAdult());
        stmt.bindLong(14, entity.getWalkChild());
        stmt.bindLong(15, entity.getWalkStroller());
        stmt.bindLong(16, entity.getWalkDisability());
        stmt.bindLong(17, entity.getWalkSkateboard());
        stmt.bindLong(18, entity.getWalkVisuallyImpaired());
        stmt.bindLong(19, entity.getWalkPhysicallyImpaired());
        stmt.bindLong(20, entity.getVehicleCar());
        stmt.bindLong(21, entity.getVehicleSemi());
        stmt.bindLong(22, entity.getVehicleMoto());
        stmt.bindLong(23, entity.getVehicleTransit());
        stmt.bindLong(24, entity.getBicycleGenderMale());
        stmt.bindLong(25, entity.getBicycleGenderFemale());
        stmt.bindLong(26, entity.getBicycleGenderOther());
        stmt.bindLong(27, entity.getCarpoolOnePerson());
        stmt.bindLong(28, entity.getCarpoolTwoPerson());
        stmt.bindLong(29, entity.getCarpoolThreePerson());
        // Ordinal 29 goes to parameter 30, the last counter; countSessionId then takes parameter
        // 31.
        stmt.bindLong(30, entity.getCarpoolFourPlusPerson());
 
        Long countSessionId = entity.getCountSessionId();
        if (countSessionId != null) {
            // A null session id leaves parameter 31 as SQL NULL, so the row belongs to no session
            // and no session query returns it.
            stmt.bindLong(31, countSessionId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement. Both must
     * list the same parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Count entity) {
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp.getTime());
        }
        stmt.bindLong(4, entity.getBikeGeneric());
        stmt.bindLong(5, entity.getWalkGeneric());
        stmt.bindLong(6, entity.getVehiclePersonalGeneric());
        stmt.bindLong(7, entity.getVehicleOversizedGeneric());
        stmt.bindLong(8, entity.getBikeAdult());
        stmt.bindLong(9, entity.getBikeChild());
        stmt.bindLong(10, entity.getBikeBaby());
        stmt.bindLong(11, entity.getBikeCargo());
        stmt.bindLong(12, entity.getBikeChildTrailer());
        stmt.bindLong(13, entity.getWalkAdult());
        stmt.bindLong(14, entity.getWalkChild());
        stmt.bindLong(15, entity.getWalkStroller());
        stmt.bindLong(16, entity.getWalkDisability());
        stmt.bindLong(17, entity.getWalkSkateboard());
        stmt.bindLong(18, entity.getWalkVisuallyImpaired());
        stmt.bindLong(19, entity.getWalkPhysicallyImpaired());
        stmt.bindLong(20, entity.getVehicleCar());
        stmt.bindLong(21, entity.getVehicleSemi());
        stmt.bindLong(22, entity.getVehicleMoto());
        stmt.bindLong(23, entity.getVehicleTransit());
        stmt.bindLong(24, entity.getBicycleGenderMale());
        stmt.bindLong(25, entity.getBicycleGenderFemale());
        stmt.bindLong(26, entity.getBicycleGenderOther());
        stmt.bindLong(27, entity.getCarpoolOnePerson());
        stmt.bindLong(28, entity.getCarpoolTwoPerson());
        stmt.bindLong(29, entity.getCarpoolThreePerson());
        stmt.bindLong(30, entity.getCarpoolFourPlusPerson());
 
        Long countSessionId = entity.getCountSessionId();
        if (countSessionId != null) {
            stmt.bindLong(31, countSessionId);
        }
    }

    @Override
    protected final void attachEntity(Count entity) {
        super.attachEntity(entity);
        // Handing the session to the entity after the base class has registered it lets the entity
        // reach other DAOs through that session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the internalId column, offset+0, not id, which sits at offset+1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Count readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. The nullable columns are tested with isNull first,
        // because Cursor getters on NULL do not give null. The NOT NULL counters are read straight
        // with getInt.
        Count entity = new Count( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // timestamp
            cursor.getInt(offset + 3), // bikeGeneric
            cursor.getInt(offset + 4), // walkGeneric
            cursor.getInt(offset + 5), // vehiclePersonalGeneric
            cursor.getInt(offset + 6), // vehicleOversizedGeneric
            cursor.getInt(offset + 7), // bikeAdult
            cursor.getInt(offset + 8), // bikeChild
            cursor.getInt(offset + 9), // bikeBaby
            cursor.getInt(offset + 10), // bikeCargo
            cursor.getInt(offset + 11), // bikeChildTrailer
            cursor.getInt(offset + 12), // walkAdult
            cursor.getInt(offset + 13), // walkChild
            cursor.getInt(offset + 14), // walkStroller
            cursor.getInt(offset + 15), // walkDisability
            cursor.getInt(offset + 16), // walkSkateboard
            cursor.getInt(offset + 17), // walkVisuallyImpaired
            cursor.getInt(offset + 18), // walkPhysicallyImpaired
            cursor.getInt(offset + 19), // vehicleCar
            cursor.getInt(offset + 20), // vehicleSemi
            cursor.getInt(offset + 21), // vehicleMoto
            cursor.getInt(offset + 22), // vehicleTransit
            cursor.getInt(offset + 23), // bicycleGenderMale
            cursor.getInt(offset + 24), // bicycleGenderFemale
            cursor.getInt(offset + 25), // bicycleGenderOther
            cursor.getInt(offset + 26), // carpoolOnePerson
            cursor.getInt(offset + 27), // carpoolTwoPerson
            cursor.getInt(offset + 28), // carpoolThreePerson
            cursor.getInt(offset + 29), // carpoolFourPlusPerson
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30) // countSessionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Count entity, int offset) {
        // Refills an existing instance in place, column by column in the same order as the
        // constructor call above.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // The stored milliseconds become a new Date; a NULL column gives a null timestamp.
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setBikeGeneric(cursor.getInt(offset + 3));
        entity.setWalkGeneric(cursor.getInt(offset + 4));
        entity.setVehiclePersonalGeneric(cursor.getInt(offset + 5));
        entity.setVehicleOversizedGeneric(cursor.getInt(offset + 6));
        entity.setBikeAdult(cursor.getInt(offset + 7));
        entity.setBikeChild(cursor.getInt(offset + 8));
        entity.setBikeBaby(cursor.getInt(offset + 9));
        entity.setBikeCargo(cursor.getInt(offset + 10));
        entity.setBikeChildTrailer(cursor.getInt(offset + 11));
        entity.setWalkAdult(cursor.getInt(offset + 12));
        entity.setWalkChild(cursor.getInt(offset + 13));
        entity.setWalkStroller(cursor.getInt(offset + 14));
        entity.setWalkDisability(cursor.getInt(offset + 15));
        entity.setWalkSkateboard(cursor.getInt(offset + 16));
        entity.setWalkVisuallyImpaired(cursor.getInt(offset + 17));
        entity.setWalkPhysicallyImpaired(cursor.getInt(offset + 18));
        entity.setVehicleCar(cursor.getInt(offset + 19));
        entity.setVehicleSemi(cursor.getInt(offset + 20));
        entity.setVehicleMoto(cursor.getInt(offset + 21));
        entity.setVehicleTransit(cursor.getInt(offset + 22));
        entity.setBicycleGenderMale(cursor.getInt(offset + 23));
        entity.setBicycleGenderFemale(cursor.getInt(offset + 24));
        entity.setBicycleGenderOther(cursor.getInt(offset + 25));
        entity.setCarpoolOnePerson(cursor.getInt(offset + 26));
        entity.setCarpoolTwoPerson(cursor.getInt(offset + 27));
        entity.setCarpoolThreePerson(cursor.getInt(offset + 28));
        entity.setCarpoolFourPlusPerson(cursor.getInt(offset + 29));
        // The session id is nullable, so it is the only value after the counters that needs the
        // isNull test.
        entity.setCountSessionId(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Count entity, long rowId) {
        // For example, an insert that returns rowId 12 sets internalId to 12 and returns 12 as the
        // key. The id field is left unchanged.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Count entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Count entity) {
        // Unlike getKey, the entity must not be null here. An entity that has not been inserted
        // yet, with internalId null, gives false.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update methods on Count entities.
        return true;
    }
    
    /** Internal query to resolve the "counts" to-many relationship of CountSession. */
    public List<Count> _queryCountSession_Counts(Long countSessionId) {
        // Locking the DAO makes sure two threads calling at the same time don't both build the
        // shared query.
        synchronized (this) {
            if (countSession_CountsQuery == null) {
                QueryBuilder<Count> queryBuilder = queryBuilder();
                // This CountSessionId condition is parameter 0 of the built query, and each call
                // sets it with setParameter below.
                queryBuilder.where(Properties.CountSessionId.eq(null));
                // Counts come back with the oldest timestamp first, and SQLite sorts NULL
                // timestamps before all others in ascending order.
                queryBuilder.orderRaw("T.'TIMESTAMP' ASC");
                countSession_CountsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own Query instance, so setting the parameter on
        // one thread leaves another thread's query unchanged.
        Query<Count> query = countSession_CountsQuery.forCurrentThread();
        query.setParameter(0, countSessionId);
        // Runs the query. A session with no counts yields an empty list.
        return query.list();
    }

}

/*
 * Maps User objects to rows of the USER table through greenDAO's AbstractDao, keyed by _id, which
 * mirrors User.internalId. The Properties ordinals 0 to 13 fix one column order that createTable,
 * both bindValues overloads, readKey and both readEntity overloads all follow: statement slots are
 * ordinal plus one and cursor columns are offset plus ordinal. Inserts that leave internalId null
 * get SQLite's row id, which updateKeyAfterInsert copies back. attachEntity hands the DAO session
 * to each User, and User.getTeam uses it to load the linked Team through the TeamDao.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, mapped to _id; Id at ordinal 1 is a separate nullable
         * column.
         */
        public final static Property InternalId = new Property(0, Long.class, "internalId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public final static Property ProfileImageURL = new Property(6, String.class, "profileImageURL", false, "PROFILE_IMAGE_URL");
        public final static Property TwitterUserId = new Property(7, String.class, "twitterUserId", false, "TWITTER_USER_ID");
        public final static Property TwitterAuthToken = new Property(8, String.class, "twitterAuthToken", false, "TWITTER_AUTH_TOKEN");
        public final static Property TwitterAuthTokenSecret = new Property(9, String.class, "twitterAuthTokenSecret", false, "TWITTER_AUTH_TOKEN_SECRET");
        public final static Property TwitterUsername = new Property(10, String.class, "twitterUsername", false, "TWITTER_USERNAME");
        public final static Property FacebookId = new Property(11, String.class, "facebookId", false, "FACEBOOK_ID");
        public final static Property FacebookAccessToken = new Property(12, String.class, "facebookAccessToken", false, "FACEBOOK_ACCESS_TOKEN");
        /**
         * TeamId is the last ordinal, 13; it holds a Team's internalId, which User.getTeam passes
         * to TeamDao.load.
         */
        public final static Property TeamId = new Property(13, Long.class, "teamId", false, "TEAM_ID");
    }

    /**
     * Set only by the two-argument constructor. Under the one-argument constructor attachEntity
     * passes null, so attached Users stay detached: getTeam reloads, delete, update and refresh
     * then throw DaoException.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is kept here as well as in the base class because attachEntity needs it to hand
     * to each User.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, which makes the call do nothing on an existing table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All fourteen columns are nullable. _id is INTEGER PRIMARY KEY and so serves as SQLite's
        // row id. TEAM_ID is a plain INTEGER with no foreign-key constraint, so its link to
        // TEAM._id is kept only by the code in User.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: internalId
                "\"ID\" INTEGER," + // 1: id
                "\"EMAIL\" TEXT," + // 2: email
                "\"NAME\" TEXT," + // 3: name
                "\"CITY\" TEXT," + // 4: city
                "\"COUNTRY\" TEXT," + // 5: country
                "\"PROFILE_IMAGE_URL\" TEXT," + // 6: profileImageURL
                "\"TWITTER_USER_ID\" TEXT," + // 7: twitterUserId
                "\"TWITTER_AUTH_TOKEN\" TEXT," + // 8: twitterAuthToken
                "\"TWITTER_AUTH_TOKEN_SECRET\" TEXT," + // 9: twitterAuthTokenSecret
                "\"TWITTER_USERNAME\" TEXT," + // 10: twitterUsername
                "\"FACEBOOK_ID\" TEXT," + // 11: facebookId
                "\"FACEBOOK_ACCESS_TOKEN\" TEXT," + // 12: facebookAccessToken
                "\"TEAM_ID\" INTEGER);"); // 13: teamId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Every slot is cleared first because the statement is reused; each null field below is
        // skipped and so stays NULL instead of keeping the previous User's value.
        stmt.clearBindings();
 
        // With a null internalId, slot 1 stays NULL and SQLite assigns the row id on insert.
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String profileImageURL = entity.getProfileImageURL();
        if (profileImageURL != null) {
            stmt.bindString(7, profileImageURL);
        }
 
        String twitterUserId = entity.getTwitterUserId();
        if (twitterUserId != null) {
            stmt.bindString(8, twitterUserId);
        }
 
        // The social-account fields bind to slots 8 through 13 in ordinal order, each only when
        // non-null.
        String twitterAuthToken = entity.getTwitterAuthToken();
        if (twitterAuthToken != null) {
            stmt.bindString(9, twitterAuthToken);
        }
 
        String twitterAuthTokenSecret = entity.getTwitterAuthTokenSecret();
        if (twitterAuthTokenSecret != null) {
            stmt.bindString(10, twitterAuthTokenSecret);
        }
 
        String twitterUsername = entity.getTwitterUsername();
        if (twitterUsername != null) {
            stmt.bindString(11, twitterUsername);
        }
 
        String facebookId = entity.getFacebookId();
        if (facebookId != null) {
            stmt.bindString(12, facebookId);
        }
 
        String facebookAccessToken = entity.getFacebookAccessToken();
        if (facebookAccessToken != null) {
            stmt.bindString(13, facebookAccessToken);
        }
 
        // TeamId has ordinal 13 and binds to slot 14, the last one; no field is bound
        // unconditionally because no column is NOT NULL.
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(14, teamId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same fourteen bindings for Android's SQLiteStatement. Any column change must be made in
        // both overloads, in the Properties ordinals, in createTable and in both readEntity
        // overloads.
        stmt.clearBindings();
 
        Long internalId = entity.getInternalId();
        if (internalId != null) {
            stmt.bindLong(1, internalId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String profileImageURL = entity.getProfileImageURL();
        if (profileImageURL != null) {
            stmt.bindString(7, profileImageURL);
        }
 
        String twitterUserId = entity.getTwitterUserId();
        if (twitterUserId != null) {
            stmt.bindString(8, twitterUserId);
        }
 
        String twitterAuthToken = entity.getTwitterAuthToken();
        if (twitterAuthToken != null) {
            stmt.bindString(9, twitterAuthToken);
        }
 
        String twitterAuthTokenSecret = entity.getTwitterAuthTokenSecret();
        if (twitterAuthTokenSecret != null) {
            stmt.bindString(10, twitterAuthTokenSecret);
        }
 
        String twitterUsername = entity.getTwitterUsername();
        if (twitterUsername != null) {
            stmt.bindString(11, twitterUsername);
        }
 
        String facebookId = entity.getFacebookId();
        if (facebookId != null) {
            stmt.bindString(12, facebookId);
        }
 
        String facebookAccessToken = entity.getFacebookAccessToken();
        if (facebookAccessToken != null) {
            stmt.bindString(13, facebookAccessToken);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(14, teamId);
        }
    }

    @Override
    protected final void attachEntity(User entity) {
        // The base attach runs first, then the User gets the session so it can resolve its team
        // and run its own delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a User from fourteen columns starting at offset, so it also reads rows whose User
        // columns begin past other columns in the cursor; each NULL becomes null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // internalId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // profileImageURL
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // twitterUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // twitterAuthToken
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // twitterAuthTokenSecret
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // twitterUsername
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // facebookId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // facebookAccessToken
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // teamId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every column field of an existing User in place. team and team__resolvedKey
        // keep their values, so getTeam reloads only if the new teamId differs from the resolved
        // key.
        entity.setInternalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProfileImageURL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTwitterUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTwitterAuthToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTwitterAuthTokenSecret(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTwitterUsername(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFacebookId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFacebookAccessToken(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // teamId is read from the last column, offset plus 13, as a Long so that NULL stays null.
        entity.setTeamId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the generated row id into internalId after an insert, so the entity's key matches
        // its new _id.
        entity.setInternalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields null rather than failing.
        if(entity != null) {
            return entity.getInternalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // A null internalId marks a User that is not yet stored.
        return entity.getInternalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // User has setters for every column, so instances can be refilled in place; returning true
        // tells AbstractDao so.
        return true;
    }
    
}

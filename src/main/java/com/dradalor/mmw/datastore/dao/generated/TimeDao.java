/*
 * Maps Time entities to a six-column table keyed by an autoincrement _id. eventType and
 * astronomicType are enums, each stored as an integer through its own converter. astronomicOffset
 * is kept as text, and hours and minutes are kept as plain integers. Every field is optional: a
 * null value is left unbound on write and reads back as null. The column order in Properties,
 * createTable, the bind indexes 1 to 6 and the cursor offsets 0 to 5 must stay aligned, and after
 * an insert the new row id is written back into the entity.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.AstronomicTypeConverter;
import com.dradalor.mmw.datastore.dao.converter.TimeEventTypeConverter;
import com.dradalor.model.enums.AstronomicTypeEnum;
import com.dradalor.model.enums.TimeEventTypeEnum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TIME".
*/
public class TimeDao extends AbstractDao<Time, Long> {

    public static final String TABLENAME = "TIME";

    /**
     * Properties of entity Time.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed Integer because the column holds the converter's integer for a TimeEventTypeEnum.
         */
        public final static Property EventType = new Property(1, Integer.class, "eventType", false, "EVENT_TYPE");
        /**
         * Typed Integer because the column holds the converter's integer for an
         * AstronomicTypeEnum.
         */
        public final static Property AstronomicType = new Property(2, Integer.class, "astronomicType", false, "ASTRONOMIC_TYPE");
        /**
         * Stored as TEXT exactly as given; nothing in this DAO parses it.
         */
        public final static Property AstronomicOffset = new Property(3, String.class, "astronomicOffset", false, "ASTRONOMIC_OFFSET");
        /**
         * No range check is made here, so any int value of hours or minutes is stored as given.
         */
        public final static Property Hours = new Property(4, Integer.class, "hours", false, "HOURS");
        public final static Property Minutes = new Property(5, Integer.class, "minutes", false, "MINUTES");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity passes it on to
     * entities as it is.
     */
    private DaoSession daoSession;

    /**
     * Each enum column has its own converter, and that converter is used both when binding and
     * when reading the column.
     */
    private final TimeEventTypeConverter eventTypeConverter = new TimeEventTypeConverter();
    private final AstronomicTypeConverter astronomicTypeConverter = new AstronomicTypeConverter();


    public TimeDao(DaoConfig config) {
        super(config);
    }
    
    public TimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating an existing table is a no-op. This table has no index beyond its
        // key.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id has a constraint, so a Time with every field null can still be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_TYPE\" INTEGER," + // 1: eventType
                "\"ASTRONOMIC_TYPE\" INTEGER," + // 2: astronomicType
                "\"ASTRONOMIC_OFFSET\" TEXT," + // 3: astronomicOffset
                "\"HOURS\" INTEGER," + // 4: hours
                "\"MINUTES\" INTEGER);"); // 5: minutes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Time entity) {
        // Clears the previous entity's values, so each skipped field is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, SQLite assigns the next autoincrement value for _id.
            stmt.bindLong(1, id);
        }
 
        TimeEventTypeEnum eventType = entity.getEventType();
        if (eventType != null) {
            // Stores the converter's integer for the event type; a null event type stays NULL.
            stmt.bindLong(2, eventTypeConverter.convertToDatabaseValue(eventType));
        }
 
        AstronomicTypeEnum astronomicType = entity.getAstronomicType();
        if (astronomicType != null) {
            // Stores the converter's integer for the astronomic type; a null astronomic type stays
            // NULL.
            stmt.bindLong(3, astronomicTypeConverter.convertToDatabaseValue(astronomicType));
        }
 
        String astronomicOffset = entity.getAstronomicOffset();
        if (astronomicOffset != null) {
            // The offset string is bound unchanged.
            stmt.bindString(4, astronomicOffset);
        }
 
        Integer hours = entity.getHours();
        if (hours != null) {
            // hours is widened from Integer to long for the bind.
            stmt.bindLong(5, hours);
        }
 
        Integer minutes = entity.getMinutes();
        if (minutes != null) {
            // minutes is widened from Integer to long for the bind.
            stmt.bindLong(6, minutes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Time entity) {
        // Identical binding for the raw Android statement type, so keep it in step with the
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        TimeEventTypeEnum eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindLong(2, eventTypeConverter.convertToDatabaseValue(eventType));
        }
 
        AstronomicTypeEnum astronomicType = entity.getAstronomicType();
        if (astronomicType != null) {
            stmt.bindLong(3, astronomicTypeConverter.convertToDatabaseValue(astronomicType));
        }
 
        String astronomicOffset = entity.getAstronomicOffset();
        if (astronomicOffset != null) {
            stmt.bindString(4, astronomicOffset);
        }
 
        Integer hours = entity.getHours();
        if (hours != null) {
            stmt.bindLong(5, hours);
        }
 
        Integer minutes = entity.getMinutes();
        if (minutes != null) {
            stmt.bindLong(6, minutes);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column, relative to where this entity starts in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Time readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, and the two enum columns go through their converters
        // only when they are not NULL.
        Time entity = new Time( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : eventTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // eventType
            cursor.isNull(offset + 2) ? null : astronomicTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // astronomicType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // astronomicOffset
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // hours
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // minutes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Time entity, int offset) {
        // Overwrites an entity already in memory, field by field, from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventType(cursor.isNull(offset + 1) ? null : eventTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setAstronomicType(cursor.isNull(offset + 2) ? null : astronomicTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setAstronomicOffset(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHours(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMinutes(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Time entity, long rowId) {
        // For example, if the insert returns rowid 5, the entity's id becomes 5 and 5 is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Time entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Time entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() to rewrite rows matched by _id.
        return true;
    }
    
    @Override
    protected final void attachEntity(Time entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}

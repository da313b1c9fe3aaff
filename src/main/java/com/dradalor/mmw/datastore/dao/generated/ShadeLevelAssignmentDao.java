/*
 * Maps ShadeLevelAssignment entities to the SHADE_LEVEL_ASSIGNMENT table through greenDAO. Column
 * positions 0 to 6 must agree across createTable, Properties, readEntity and the two bindValues
 * methods, which bind at 1 to 7. The action enum is stored as an integer through
 * ShadeLevelActionTypeConverter in both directions. Deep loading builds a single SELECT that LEFT
 * JOINs the preset, zone and zone scene tables and reads each entity from consecutive column
 * offsets in the cursor. attachEntity passes the session to every loaded entity so that its lazy
 * relation getters and write methods can find their DAOs.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.ShadeLevelActionTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.ShadeLevelActionTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ShadeLevelAssignmentDao extends AbstractDao<ShadeLevelAssignment, String> {

    public final static String TABLENAME = "SHADE_LEVEL_ASSIGNMENT";
    /**
     * Converts the action enum to its stored integer and back; readEntity and bindValues both rely
     * on it.
     */
    private final ShadeLevelActionTypeConverter actionConverter =
            new ShadeLevelActionTypeConverter();

    /**
     * Set only by the two-argument constructor; attachEntity and the deep loading methods read it.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then reused, with its parameter reset on each call.
     */
    private Query<ShadeLevelAssignment> preset_ShadeLevelAssignmentsQuery;

    public ShadeLevelAssignmentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ShadeLevelAssignmentDao(org.greenrobot.greendao.internal.DaoConfig config,
                                   DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces "CREATE TABLE IF NOT EXISTS ...", so calling it
        // on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HREF is the text primary key. Column order here defines the indexes used by every read
        // and bind method.
        db.execSQL("CREATE TABLE " + constraint + "\"SHADE_LEVEL_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LEVEL\" INTEGER," + // 1: level
                "\"DELAY\" TEXT," + // 2: delay
                "\"PRESET_HREF\" TEXT," + // 3: presetHref
                "\"ZONE_HREF\" TEXT," + // 4: zoneHref
                "\"ACTION\" INTEGER," + // 5: action
                // 6: associatedZoneSceneHref
                "\"ASSOCIATED_ZONE_SCENE_HREF\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHADE_LEVEL_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    /**
     * Returns the rows whose PRESET_HREF equals the given href.
     */
    public List<ShadeLevelAssignment> _queryPreset_ShadeLevelAssignments(String presetHref) {
        synchronized (this) {
            if (preset_ShadeLevelAssignmentsQuery == null) {
                QueryBuilder<ShadeLevelAssignment> queryBuilder = queryBuilder();
                // The null is a placeholder in the built query and is replaced through
                // setParameter on each call.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_ShadeLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting the parameter
        // does not interfere with other threads.
        Query<ShadeLevelAssignment> query = preset_ShadeLevelAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    /**
     * Reads the main entity at offset 0, then each related entity from the block of columns that
     * follows. Example: this table has 7 columns, so the preset starts at 7, the zone at 7 plus
     * the preset column count, and the zone scene after that. The order must match getSelectDeep.
     */
    protected ShadeLevelAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        ShadeLevelAssignment entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);
        offset += daoSession.getZoneDao().getAllColumns().length;

        ZoneScene zoneScene = loadCurrentOther(daoSession.getZoneSceneDao(), cursor, offset);
        entity.setZoneScene(zoneScene);

        return entity;
    }

    public ShadeLevelAssignment loadDeep(String key) {
        // Requires a single primary key column, which HREF is.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=?; the trailing space in selectDeep keeps WHERE apart from the join
        // text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            // Zero rows returns null; more than one row throws, because the key should be unique.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " +
                        cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is also released when the count check throws.
            cursor.close();
        }
    }

    /**
     * Properly handles a result from "queryDeep", so that all associated objects are loaded.
     */
    protected List<ShadeLevelAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new
     * ShadeLevelAssignment objects.
     */
    public List<ShadeLevelAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count. An empty cursor returns an empty list without locking.
        int count = cursor.getCount();
        List<ShadeLevelAssignment> list = new ArrayList<ShadeLevelAssignment>(count);

        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole loop and reserves room for every row,
            // which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so that an exception while reading a row does not leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Built once and cached in selectDeep. Aliases are T for this table and T0, T1, T2 for preset,
     * zone and zone scene, in the same order as the offsets in loadCurrentDeep.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getZoneSceneDao().getAllColumns());
            builder.append(" FROM SHADE_LEVEL_ASSIGNMENT T");
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            builder.append(
                    " LEFT JOIN ZONE_SCENE T2 ON T.\"ASSOCIATED_ZONE_SCENE_HREF\"=T2.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Queries related entities eagerly (JOINs).
     */
    public List<ShadeLevelAssignment> queryDeep(String where, String... selectionArg) {
        // The caller's where text is appended unchanged after the joins, so it has to begin with
        // its own keyword, and its placeholders are filled from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the href column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ShadeLevelAssignment entity, int offset) {
        // Fills an existing entity from the cursor, reading a null for each SQL NULL column.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDelay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPresetHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZoneHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored integer is turned back into the enum; a NULL column leaves action null.
        entity.setAction(cursor.isNull(offset + 5) ? null :
                actionConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setAssociatedZoneSceneHref(
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ShadeLevelAssignment entity, long rowId) {
        // rowId is ignored because the key is the text href, not the SQLite row id.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ShadeLevelAssignment entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh existing instances in place, as readEntity with an entity
        // argument does.
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShadeLevelAssignment entity) {
        // Clearing first matters because the statement is reused: a null field is simply not bound
        // and then goes to SQLite as NULL instead of the previous row's value.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            // Bind indexes are 1-based, so column i is bound at index i + 1.
            stmt.bindString(1, href);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, level);
        }

        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(3, delay);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(5, zoneHref);
        }

        ShadeLevelActionTypeEnum action = entity.getAction();
        if (action != null) {
            // Stores the converter's integer for the enum, matching the INTEGER ACTION column.
            stmt.bindLong(6, actionConverter.convertToDatabaseValue(action));
        }

        String associatedZoneSceneHref = entity.getAssociatedZoneSceneHref();
        if (associatedZoneSceneHref != null) {
            stmt.bindString(7, associatedZoneSceneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShadeLevelAssignment entity) {
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, level);
        }

        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(3, delay);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(5, zoneHref);
        }

        ShadeLevelActionTypeEnum action = entity.getAction();
        if (action != null) {
            stmt.bindLong(6, actionConverter.convertToDatabaseValue(action));
        }

        String associatedZoneSceneHref = entity.getAssociatedZoneSceneHref();
        if (associatedZoneSceneHref != null) {
            stmt.bindString(7, associatedZoneSceneHref);
        }
    }

    @Override
    protected final void attachEntity(ShadeLevelAssignment entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so that its later delete, update and relation calls
        // do not need to attach through DaoHelperHolder.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ShadeLevelAssignment entity) {
        // An entity without an href is treated as having no key.
        return entity.getHref() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ShadeLevelAssignment readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor, in column order, instead of filling an
        // existing one.
        ShadeLevelAssignment entity = new ShadeLevelAssignment
                (
                        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                        cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // level
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // delay
                        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // presetHref
                        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zoneHref
                        cursor.isNull(offset + 5) ? null :
                                actionConverter.convertToEntityProperty(cursor.getInt(offset + 5)),
                        // action
                        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
                        // associatedZoneSceneHref
                );
        return entity;
    }

    /**
     * Each Property's ordinal is its column index, and only Href is marked as the primary key.
     * Action is typed Integer because it is stored in its converted integer form.
     */
    public static class Properties {

        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Level = new Property(1, Integer.class, "level", false, "LEVEL");
        public final static Property Delay = new Property(2, String.class, "delay", false, "DELAY");
        public final static Property PresetHref = new Property(3, String.class, "presetHref", false,
                "PRESET_HREF");
        public final static Property ZoneHref = new Property(4, String.class, "zoneHref", false,
                "ZONE_HREF");
        public final static Property Action = new Property(5, Integer.class, "action", false,
                "ACTION");
        public final static Property AssociatedZoneSceneHref = new Property(6, String.class,
                "associatedZoneSceneHref", false, "ASSOCIATED_ZONE_SCENE_HREF");
    }

    /**
     * Cache for getSelectDeep; it stays null until the first deep query.
     */
    private String selectDeep;

}

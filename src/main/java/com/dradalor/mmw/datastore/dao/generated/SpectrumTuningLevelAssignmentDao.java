/*
 * Maps SpectrumTuningLevelAssignment entities to rows of the SPECTRUM_TUNING_LEVEL_ASSIGNMENT
 * table through greenDAO's AbstractDao, keyed by the text href column. Writes go through
 * bindValues and reads through readEntity, and both depend on one fixed column order: position n
 * in createTable is cursor index offset+n, statement index n+1 and Properties ordinal n. The
 * deep-load methods build a cached SELECT that left-joins PRESET and ZONE, then split each result
 * row into the assignment and its two related entities. attachEntity and the deep loads rely on
 * the DaoSession that only the two-argument constructor stores; the one-argument constructor
 * leaves it null.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.datastore.dao.converter.EnableStateTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SpectrumTuningLevelAssignmentDao extends AbstractDao<SpectrumTuningLevelAssignment, String> {

    public static final String TABLENAME = "SPECTRUM_TUNING_LEVEL_ASSIGNMENT";
    /**
     * Converts EnableStateEnum values to and from the integer stored in AUTO_VIBRANCY_STATE; the
     * one instance serves both the bind and the read paths.
     */
    private final EnableStateTypeConverter autoVibrancyStateConverter = new EnableStateTypeConverter();
    private DaoSession daoSession;
    /**
     * Compiled on first use by the matching _queryPreset method and reused afterwards; each caller
     * gets its own per-thread copy through forCurrentThread.
     */
    private Query<SpectrumTuningLevelAssignment> preset_ColorTuningLevelAssignmentsQuery;
    private Query<SpectrumTuningLevelAssignment> preset_SpectrumTuningLevelAssignmentsQuery;
    /**
     * Cached text of the deep SELECT, built once by getSelectDeep.
     */
    private String selectDeep;
    public SpectrumTuningLevelAssignmentDao(DaoConfig config) {
        super(config);
    }

    public SpectrumTuningLevelAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the table with twelve columns; ifNotExists adds IF NOT EXISTS so a call on an
     * existing table does not fail. The column order here sets every index used by bindValues,
     * readEntity and Properties.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPECTRUM_TUNING_LEVEL_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LEVEL\" INTEGER," + // 1: level
                "\"VIBRANCY\" INTEGER," + // 2: vibrancy
                "\"HUE\" REAL," + // 3: hue
                "\"SATURATION\" REAL," + // 4: saturation
                "\"CCT\" INTEGER," + // 5: cct
                "\"FADE\" TEXT," + // 6: fade
                "\"DELAY\" TEXT," + // 7: delay
                "\"PRESET_HREF\" TEXT," + // 8: presetHref
                "\"ZONE_HREF\" TEXT," + // 9: zoneHref
                "\"AUTO_VIBRANCY_STATE\" INTEGER," + // 10: autoVibrancyState
                "\"CURVE_DIMMING_HREF\" TEXT);"); // 11: curveDimmingHref
    }

    /**
     * ifExists adds IF EXISTS so dropping a table that is not there does not raise an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECTRUM_TUNING_LEVEL_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpectrumTuningLevelAssignment entity) {
        // Clearing first matters when a statement is reused: a null field skips its bind and an
        // unbound parameter is NULL, so without clearing, the value bound for the previous entity
        // would be written instead.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            // Statement parameters are 1-based, so createTable column n binds at index n+1; href,
            // column 0, binds at 1.
            stmt.bindString(1, href);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, level);
        }

        Integer vibrancy = entity.getVibrancy();
        if (vibrancy != null) {
            stmt.bindLong(3, vibrancy);
        }

        Float hue = entity.getHue();
        if (hue != null) {
            stmt.bindDouble(4, hue);
        }

        Float saturation = entity.getSaturation();
        if (saturation != null) {
            stmt.bindDouble(5, saturation);
        }

        Integer cct = entity.getCct();
        if (cct != null) {
            stmt.bindLong(6, cct);
        }

        String fade = entity.getFade();
        if (fade != null) {
            stmt.bindString(7, fade);
        }

        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(8, delay);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(9, presetHref);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(10, zoneHref);
        }

        EnableStateEnum autoVibrancyState = entity.getAutoVibrancyState();
        if (autoVibrancyState != null) {
            // The enum is stored as the converter's integer, which readEntity turns back into the
            // enum with convertToEntityProperty.
            stmt.bindLong(11, autoVibrancyStateConverter.convertToDatabaseValue(autoVibrancyState));
        }

        String curveDimmingHref = entity.getCurveDimmingHref();
        if (curveDimmingHref != null) {
            stmt.bindString(12, curveDimmingHref);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android SQLiteStatement path;
     * when a column is added, both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SpectrumTuningLevelAssignment entity) {
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, level);
        }

        Integer vibrancy = entity.getVibrancy();
        if (vibrancy != null) {
            stmt.bindLong(3, vibrancy);
        }

        Float hue = entity.getHue();
        if (hue != null) {
            stmt.bindDouble(4, hue);
        }

        Float saturation = entity.getSaturation();
        if (saturation != null) {
            stmt.bindDouble(5, saturation);
        }

        Integer cct = entity.getCct();
        if (cct != null) {
            stmt.bindLong(6, cct);
        }

        String fade = entity.getFade();
        if (fade != null) {
            stmt.bindString(7, fade);
        }

        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(8, delay);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(9, presetHref);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(10, zoneHref);
        }

        EnableStateEnum autoVibrancyState = entity.getAutoVibrancyState();
        if (autoVibrancyState != null) {
            stmt.bindLong(11, autoVibrancyStateConverter.convertToDatabaseValue(autoVibrancyState));
        }

        String curveDimmingHref = entity.getCurveDimmingHref();
        if (curveDimmingHref != null) {
            stmt.bindString(12, curveDimmingHref);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run UPDATE statements for this entity.
        return true;
    }

    @Override
    protected final void attachEntity(SpectrumTuningLevelAssignment entity) {
        // Gives the entity the session so it can resolve its relations and run its own DAO
        // operations; with the one-argument constructor this passes null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the href in the first column of the row at offset, or null if that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SpectrumTuningLevelAssignment readEntity(Cursor cursor, int offset) {
        // Cursor columns are 0-based from offset, so offset+n matches createTable position n;
        // offset is nonzero when this table's columns follow others in a joined row. Each NULL
        // column becomes a null field.
        SpectrumTuningLevelAssignment entity = new SpectrumTuningLevelAssignment( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // level
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // vibrancy
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // hue
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // saturation
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // cct
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fade
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // delay
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // presetHref
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zoneHref
                cursor.isNull(offset + 10) ? null : autoVibrancyStateConverter.convertToEntityProperty(cursor.getInt(offset + 10)), // autoVibrancyState
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // curveDimmingHref
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SpectrumTuningLevelAssignment entity, int offset) {
        // Overwrites every field of an existing instance in the same column order, so a refresh
        // leaves no stale value even where the column is NULL.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVibrancy(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHue(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSaturation(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setCct(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFade(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDelay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPresetHref(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setZoneHref(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAutoVibrancyState(cursor.isNull(offset + 10) ? null : autoVibrancyStateConverter.convertToEntityProperty(cursor.getInt(offset + 10)));
        entity.setCurveDimmingHref(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(SpectrumTuningLevelAssignment entity, long rowId) {
        // The primary key is the href the entity already carries, not the SQLite row id, so rowId
        // is not used and the key stays what was inserted.
        return entity.getHref();
    }

    @Override
    public String getKey(SpectrumTuningLevelAssignment entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpectrumTuningLevelAssignment entity) {
        // An entity counts as having a key only when its href is set.
        return entity.getHref() != null;
    }

    /** Internal query to resolve the assignments of a Preset by its href. */
    public List<SpectrumTuningLevelAssignment> _queryPreset_ColorTuningLevelAssignments(String presetHref) {
        // Builds the query once under the DAO's lock so concurrent first callers do not both build
        // it. eq(null) creates a positional parameter that setParameter(0, presetHref) fills on
        // the per-thread copy, so one compiled query serves every preset.
        synchronized (this) {
            if (preset_ColorTuningLevelAssignmentsQuery == null) {
                QueryBuilder<SpectrumTuningLevelAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_ColorTuningLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        Query<SpectrumTuningLevelAssignment> query = preset_ColorTuningLevelAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    /**
     * Returns the rows whose PRESET_HREF equals presetHref, built the same way as
     * _queryPreset_ColorTuningLevelAssignments but cached in its own field.
     */
    public List<SpectrumTuningLevelAssignment> _queryPreset_SpectrumTuningLevelAssignments(String presetHref) {
        synchronized (this) {
            if (preset_SpectrumTuningLevelAssignmentsQuery == null) {
                QueryBuilder<SpectrumTuningLevelAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_SpectrumTuningLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        Query<SpectrumTuningLevelAssignment> query = preset_SpectrumTuningLevelAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    /**
     * Properties of entity SpectrumTuningLevelAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Each Property's ordinal is its column index and must equal its position in createTable;
         * the boolean marks Href as the primary key.
         */
        public static final Property Href = new Property(0, String.class, "href", true, "HREF");
        public static final Property Level = new Property(1, Integer.class, "level", false, "LEVEL");
        public static final Property Vibrancy = new Property(2, Integer.class, "vibrancy", false, "VIBRANCY");
        public static final Property Hue = new Property(3, Float.class, "hue", false, "HUE");
        public static final Property Saturation = new Property(4, Float.class, "saturation", false, "SATURATION");
        public static final Property Cct = new Property(5, Integer.class, "cct", false, "CCT");
        public static final Property Fade = new Property(6, String.class, "fade", false, "FADE");
        public static final Property Delay = new Property(7, String.class, "delay", false, "DELAY");
        public static final Property PresetHref = new Property(8, String.class, "presetHref", false, "PRESET_HREF");
        public static final Property ZoneHref = new Property(9, String.class, "zoneHref", false, "ZONE_HREF");
        /**
         * Typed Integer because the column holds the converter's integer, not the enum.
         */
        public static final Property AutoVibrancyState = new Property(10, Integer.class, "autoVibrancyState", false, "AUTO_VIBRANCY_STATE");
        public static final Property CurveDimmingHref = new Property(11, String.class, "curveDimmingHref", false, "CURVE_DIMMING_HREF");
    }

    /**
     * Built once and cached without a lock, so concurrent first calls may each build the same
     * string. Columns come in three blocks, this table as T, then PRESET as T0, then ZONE as T1,
     * and loadCurrentDeep depends on that order. The trailing space lets callers append WHERE
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM SPECTRUM_TUNING_LEVEL_ASSIGNMENT T");
            // LEFT JOIN keeps assignments that have no matching preset or zone; their joined
            // columns come back NULL.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected SpectrumTuningLevelAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to loadCurrent; loadAllDeepFromCursor passes false because it
        // already holds the identity scope lock for the whole batch.
        SpectrumTuningLevelAssignment entity = loadCurrent(cursor, 0, lock);
        // Preset columns start right after this table's columns; with twelve columns here, the
        // preset block begins at index 12 and the zone block at 12 plus the PRESET column count.
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        // Moving offset past the preset block before reading the zone follows the column order of
        // getSelectDeep.
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;
    }

    public SpectrumTuningLevelAssignment loadDeep(String key) {
        // Throws if the table has more than one primary-key column; here it has one, HREF.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends a WHERE on T's HREF column with one placeholder after the cached SELECT, and key
        // is bound as the single argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit path, including the exception above.
            cursor.close();
        }
    }


    /** Reads all available rows from the given cursor and returns a list of new SpectrumTuningLevelAssignment objects. */
    public List<SpectrumTuningLevelAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and returns an empty list; the cursor is left open for
        // the caller.
        int count = cursor.getCount();
        List<SpectrumTuningLevelAssignment> list = new ArrayList<SpectrumTuningLevelAssignment>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, which is why loadCurrentDeep runs with lock false; the finally block
                // releases the lock even if reading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Delegates to loadAllDeepFromCursor and closes the cursor whether or not loading succeeds.
     */
    protected List<SpectrumTuningLevelAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SpectrumTuningLevelAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended as-is after the SELECT's trailing space, so it must start with a
        // clause such as WHERE T."LEVEL" > ?, with one selectionArg per placeholder; column names
        // need the T, T0 or T1 alias.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

/*
 * Maps AudioAssignment objects to the AUDIO_ASSIGNMENT table for greenDAO. Each row is keyed by
 * the text HREF column and has two optional link columns, one to presets and one to audio
 * favorites. The bind and read methods keep the column order of Properties (0 href, 1
 * assignmentType, 2 presetHref, 3 audioFavoriteHref), so statement parameter n holds property n-1.
 * Plain loads go through the AbstractDao base class. The deep methods build one cached SELECT that
 * left-joins PRESET and AUDIO_FAVORITE, then split each joined row by column counts into three
 * objects. Deep loading needs the constructor that takes a DaoSession, because the config-only
 * constructor leaves daoSession null.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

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

public class AudioAssignmentDao extends AbstractDao<AudioAssignment, String> {

    public static final String TABLENAME = "AUDIO_ASSIGNMENT";
    /**
     * Session given to attached entities and used to reach the Preset and AudioFavorite DAOs for
     * deep loads; it stays null when the config-only constructor is used.
     */
    private DaoSession daoSession;
    /**
     * Built on the first call to _queryPreset_AudioAssignments and reused afterwards, with its one
     * parameter replaced on each call.
     */
    private Query<AudioAssignment> preset_AudioAssignmentsQuery;
    /**
     * Cached deep SELECT prefix, filled lazily by getSelectDeep.
     */
    private String selectDeep;
    public AudioAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    public AudioAssignmentDao(DaoConfig config) {
        super(config);

    }

    /**
     * Lets the base class attach the entity first, then gives the entity this session so it can
     * resolve its preset and favorite links itself.
     */
    @Override
    protected final void attachEntity(AudioAssignment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Properties of entity AudioAssignment.<br/>
     * <p/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The true flag marks HREF as the primary key; ordinals 0 to 3 are the cursor offsets and,
         * plus one, the bind indexes used below.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property AssignmentType = new Property(1, String.class, "assignmentType", false, "ASSIGNMENT_TYPE");
        public final static Property PresetHref = new Property(2, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property AudioFavoriteHref = new Property(3, String.class, "audioFavoriteHref", false, "AUDIO_FAVORITE_HREF");
    }

    @Override
    public String getKey(AudioAssignment entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioAssignment entity) {
        // An entity counts as keyed once its href is set, because the database never generates
        // this key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row at offset; in a deep row, offset 0 points at
        // the AUDIO_ASSIGNMENT columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(AudioAssignment entity, long rowId) {
        // The SQLite rowId is ignored because the caller-supplied href is the key, so the entity
        // is left unchanged.
        return entity.getHref();
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioAssignment entity) {
        // Clearing first matters because statements are reused: a null field is skipped rather
        // than bound, so without the clear the previous entity's value would be written instead of
        // NULL.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String assignmentType = entity.getAssignmentType();
        if (assignmentType != null) {
            stmt.bindString(2, assignmentType);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(3, presetHref);
        }

        String audioFavoriteHref = entity.getAudioFavoriteHref();
        if (audioFavoriteHref != null) {
            stmt.bindString(4, audioFavoriteHref);
        }
    }

    @Override
    public AudioAssignment readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset, so the same code serves plain rows (offset 0) and
        // the leading part of a deep row.
        AudioAssignment entity = new AudioAssignment( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // assignmentType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // presetHref
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) //audioFavoriteHref
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioAssignment entity, int offset) {
        // Overwrites every field of an existing instance, including the key, from the row at
        // offset.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAssignmentType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPresetHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioFavoriteHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioAssignment entity) {
        // Same binding as the DatabaseStatement overload, but for the framework statement type;
        // both overloads must change together when columns change.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String assignmentType = entity.getAssignmentType();
        if (assignmentType != null) {
            stmt.bindString(2, assignmentType);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(3, presetHref);
        }

        String audioFavoriteHref = entity.getAudioFavoriteHref();
        if (audioFavoriteHref != null) {
            stmt.bindString(4, audioFavoriteHref);
        }
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The two link columns are plain TEXT with no foreign-key constraint, so a link may name a
        // missing row, which the deep LEFT JOIN returns with NULL columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"ASSIGNMENT_TYPE\" TEXT," + // 1: assignmentType
                "\"PRESET_HREF\" TEXT," + // 2: presetHref
                "\"AUDIO_FAVORITE_HREF\" TEXT);"); // 3: audioFavoriteHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, execSQL raises an SQL error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    /* Internal query to resolve the preset to AudioAssignment[] */
    public List<AudioAssignment> _queryPreset_AudioAssignments(String presetHref) {
        // The query is built once under this DAO's lock; eq(null) only reserves the placeholder
        // that setParameter(0, ...) fills on each call.
        synchronized (this) {
            if (preset_AudioAssignmentsQuery == null) {
                QueryBuilder<AudioAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_AudioAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so setting the parameter cannot disturb
        // another thread running the same query.
        Query<AudioAssignment> query = preset_AudioAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order AUDIO_ASSIGNMENT (alias T), PRESET (T0), AUDIO_FAVORITE
            // (T1); loadCurrentDeep relies on this order to find each object's offset, and the
            // trailing space lets callers append a clause directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAudioFavoriteDao().getAllColumns());
            builder.append(" FROM AUDIO_ASSIGNMENT T");
            // LEFT JOIN keeps assignments whose link is null or points to no row.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN AUDIO_FAVORITE T1 ON T.\"AUDIO_FAVORITE_HREF\"=T1.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected AudioAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offsets are running column counts: the four AUDIO_ASSIGNMENT columns come first, so
        // Preset columns start at 4, and if PresetDao has n columns the AudioFavorite columns
        // start at 4 + n.
        AudioAssignment entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        AudioFavorite audioFavorite = loadCurrentOther(daoSession.getAudioFavoriteDao(), cursor, offset);
        entity.setAudioFavorite(audioFavorite);

        return entity;
    }

    public AudioAssignment loadDeep(String key) {
        // Only single-column keys are supported; a null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so the key is passed as a bind argument rather than written into the
        // SQL text.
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
            // Passes lock true because this single load runs outside any identity-scope lock,
            // unlike the batch loop below.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new AudioAssignment objects. */
    public List<AudioAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // The identity scope is locked once for the whole batch, with room reserved for count
        // entries, so each row loads with lock false; an empty cursor returns an empty list
        // without locking.
        int count = cursor.getCount();
        List<AudioAssignment> list = new ArrayList<AudioAssignment>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failing row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Takes ownership of the cursor and closes it even if reading fails.
     */
    protected List<AudioAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AudioAssignment> queryDeep(String where, String... selectionArg) {
        // The where text is appended as is after the deep SELECT, so it must begin with a clause
        // keyword such as WHERE and qualify columns with T, T0 or T1; selectionArg fills its ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

/*
 * Maps AudioAssignmentToSpeakers objects to the AUDIO_ASSIGNMENT_TO_SPEAKERS table, keyed by an
 * autoincrement _id, with a unique index on the pair of assignment href and speaker href. Bind and
 * read methods follow the column order of Properties, so bind index n holds property n-1. The id
 * is optional on insert: when it is null it stays unbound, SQLite assigns one, and
 * updateKeyAfterInsert writes it back into the object. A cached query lists every speaker row for
 * one assignment href.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "AUDIO_ASSIGNMENT_TO_SPEAKERS".
 */
public class AudioAssignmentToSpeakersDao extends AbstractDao<AudioAssignmentToSpeakers, Long> {

    public static final String TABLENAME = "AUDIO_ASSIGNMENT_TO_SPEAKERS";
    /**
     * Built on the first call and reused afterwards with a fresh parameter.
     */
    private Query<AudioAssignmentToSpeakers> audioAssignment_AudioAssignmentToSpeakersQuery;

    public AudioAssignmentToSpeakersDao(DaoConfig config) {
        super(config);
    }

    public AudioAssignmentToSpeakersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_ASSIGNMENT_TO_SPEAKERS\" (" + //
                           "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                           "\"AUDIO_ASSIGNMENT_HREF\" TEXT NOT NULL ," + // 1: audioAssignmentHref
                           "\"SPEAKER_HREF\" TEXT NOT NULL ," + // 2: speakerHref
                           "\"VOLUME\" INTEGER);"); // 3: volume
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AUDIO_ASSIGNMENT_TO_SPEAKERS_AUDIO_ASSIGNMENT_HREF_SPEAKER_HREF " +
                           "ON \"AUDIO_ASSIGNMENT_TO_SPEAKERS\"" +
                           " (\"AUDIO_ASSIGNMENT_HREF\" ASC,\"SPEAKER_HREF\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_ASSIGNMENT_TO_SPEAKERS\"";
        db.execSQL(sql);
    }

    /* Internal query to resolve the audioAssignment to AudioAssignmentToSpeakers[] */
    public List<AudioAssignmentToSpeakers> _queryAudioAssignment_AudioAssignmentToSpeakers(String audioAssignmentHref) {
        // The query is built under this DAO's lock; eq(null) only reserves the slot that
        // setParameter fills, and forCurrentThread keeps parameters separate per thread.
        synchronized (this) {
            if (audioAssignment_AudioAssignmentToSpeakersQuery == null) {
                QueryBuilder<AudioAssignmentToSpeakers> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AudioAssignmentHref.eq(null));
                audioAssignment_AudioAssignmentToSpeakersQuery = queryBuilder.build();
            }
        }
        Query<AudioAssignmentToSpeakers> query = audioAssignment_AudioAssignmentToSpeakersQuery.forCurrentThread();
        query.setParameter(0, audioAssignmentHref);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(AudioAssignmentToSpeakers entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioAssignmentToSpeakers entity) {
        // A null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id as a long, and a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioAssignmentToSpeakers entity, long rowId) {
        // Writes the SQLite-assigned row id back so later update and delete calls on this instance
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioAssignmentToSpeakers entity) {
        // Clearing first makes an unset id or volume bind as NULL instead of the previous object's
        // value; a NULL id lets the autoincrement key be generated.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The hrefs are bound without a null check to match their NOT NULL columns, and a null
        // href fails in bindString before reaching the table.
        stmt.bindString(2, entity.getAudioAssignmentHref());
        stmt.bindString(3, entity.getSpeakerHref());

        Integer volume = entity.getVolume();
        if (volume != null) {
            // The Integer volume is widened to a long for binding.
            stmt.bindLong(4, volume);
        }
    }

    @Override
    public AudioAssignmentToSpeakers readEntity(Cursor cursor, int offset) {
        // Hrefs are read without a NULL check because their columns are NOT NULL; volume stays
        // null when its column is NULL.
        AudioAssignmentToSpeakers entity = new AudioAssignmentToSpeakers( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // audioAssignmentHref
                cursor.getString(offset + 2), // speakerHref
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // volume
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioAssignmentToSpeakers entity, int offset) {
        // Refreshes all four fields of an existing instance in place from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioAssignmentHref(cursor.getString(offset + 1));
        entity.setSpeakerHref(cursor.getString(offset + 2));
        entity.setVolume(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioAssignmentToSpeakers entity) {
        // Same binding as the DatabaseStatement overload, but for the framework statement type;
        // keep both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAudioAssignmentHref());
        stmt.bindString(3, entity.getSpeakerHref());

        Integer volume = entity.getVolume();
        if (volume != null) {
            stmt.bindLong(4, volume);
        }
    }

    /**
     * Properties of entity AudioAssignmentToSpeakers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Id maps to the _id column and is the primary key; ordinals 0 to 3 are the cursor offsets
         * used by the read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AudioAssignmentHref = new Property(1, String.class, "audioAssignmentHref", false, "AUDIO_ASSIGNMENT_HREF");
        public final static Property SpeakerHref = new Property(2, String.class, "speakerHref", false, "SPEAKER_HREF");
        public final static Property Volume = new Property(3, Integer.class, "volume", false, "VOLUME");
    }

}

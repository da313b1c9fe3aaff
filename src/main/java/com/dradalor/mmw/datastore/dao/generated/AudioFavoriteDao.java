/*
 * greenDAO mapping between AudioFavorite objects and the three-column AUDIO_FAVORITE table, keyed
 * by the text HREF column. bindValues writes entity fields to statement slots 1 to 3, and
 * readEntity reads them back from cursor columns offset to offset+2. Both must follow the column
 * order declared in Properties and createTable. Entities handled here receive the session in
 * attachEntity, so their own active-record methods work. The deep-load methods join the service
 * table in one query and set each entity's related service without a second lookup. A cached
 * parameterized query lists the favorites that point to one service href.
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

/**
 * DAO for table "AUDIO_FAVORITE".
 */
public class AudioFavoriteDao extends AbstractDao<AudioFavorite, String> {

    public static final String TABLENAME = "AUDIO_FAVORITE";

    /**
     * Properties of entity AudioFavorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 are the column positions used by bindValues (ordinal + 1) and by
         * readEntity (offset + ordinal). Href is the only primary-key property.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SonosServiceHref = new Property(2, String.class, "sonosServiceHref", false, "SONOS_SERVICE_HREF");
    }

    /**
     * Set only by the two-argument constructor, and null with the one-argument one. attachEntity
     * passes it on to entities, and the deep-load methods dereference it.
     */
    private DaoSession daoSession;

    /**
     * Both are built on first use and reused afterwards. selectDeep holds the SELECT ... LEFT JOIN
     * prefix ending in a space, ready for a WHERE clause.
     */
    private Query<AudioFavorite> sonosService_AudioFavoritesQuery;
    private String selectDeep;

    public AudioFavoriteDao(DaoConfig config) {
        super(config);
    }

    public AudioFavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_FAVORITE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"SONOS_SERVICE_HREF\" TEXT);"); // 2: sonosServiceHref
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_FAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioFavorite entity) {
        // Statements are reused, so clearing comes first. A null field skips its bind, and the
        // cleared slot then stores NULL rather than a value left from the previous entity.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String sonosServiceHref = entity.getSonosServiceHref();
        if (sonosServiceHref != null) {
            stmt.bindString(3, sonosServiceHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioFavorite entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // bind identical slots.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String sonosServiceHref = entity.getSonosServiceHref();
        if (sonosServiceHref != null) {
            stmt.bindString(3, sonosServiceHref);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(AudioFavorite entity) {
        super.attachEntity(entity);
        // Handing over the session fills the entity's myDao, so its update, delete and refresh
        // skip the DaoHelperHolder lookup.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String getKey(AudioFavorite entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioFavorite entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return entity.getHref() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(AudioFavorite entity, long rowId) {
        // The key is the text href the caller supplied, so the SQLite row id from the insert is
        // not used.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public AudioFavorite readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2 in createTable order, and NULL becomes
        // null. With offset 0, a row (h1, NULL, s1) yields new AudioFavorite(h1, null, s1).
        AudioFavorite entity = new AudioFavorite( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // sonosServiceHref
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AudioFavorite entity, int offset) {
        // Overwrites all three fields of an existing instance in place, for example when it is
        // refreshed from the database.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSonosServiceHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    /**
     * Internal query to resolve the "audioFavorites" to-many relationship of SonosService.
     */
    public List<AudioFavorite> _querySonosService_AudioFavorites(String sonosServiceHref) {
        // The query is built once under the DAO's lock. eq(null) only reserves parameter 0, which
        // is set on each call. forCurrentThread gives a per-thread copy, so setParameter on one
        // thread does not change another thread's query.
        synchronized (this) {
            if (sonosService_AudioFavoritesQuery == null) {
                QueryBuilder<AudioFavorite> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SonosServiceHref.eq(null));
                sonosService_AudioFavoritesQuery = queryBuilder.build();
            }
        }
        Query<AudioFavorite> query = sonosService_AudioFavoritesQuery.forCurrentThread();
        query.setParameter(0, sonosServiceHref);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // This table's columns come first under alias T, then the service table's columns
            // under T0. The LEFT JOIN keeps favorites with no matching service, and their T0
            // columns are then all NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSonosServiceDao().getAllColumns());
            builder.append(" FROM AUDIO_FAVORITE T");
            builder.append(" LEFT JOIN SONOS_SERVICE T0 ON T.\"SONOS_SERVICE_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected AudioFavorite loadCurrentDeep(Cursor cursor, boolean lock) {
        // Favorite columns start at index 0 and the joined service columns start right after them.
        // With three favorite columns, the service columns start at index 3.
        AudioFavorite entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // When the joined key is NULL, loadCurrentOther gives null. setSonosService(null) then
        // also sets the entity's service href to null in memory.
        SonosService sonosService = loadCurrentOther(daoSession.getSonosServiceDao(), cursor, offset);
        entity.setSonosService(sonosService);

        return entity;
    }

    public AudioFavorite loadDeep(String key) {
        // assertSinglePk fails unless the table has exactly one primary-key column. A null key
        // returns null without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=?, and the single placeholder is filled from keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        keyArray[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row yields null. More than one row throws, because a primary-key lookup must
            // match at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true lets loadCurrent lock the identity scope for this single entity.
            // loadAllDeepFromCursor instead locks once for the whole batch and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception.
            cursor.close();
        }
    }

    protected List<AudioFavorite> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<AudioFavorite> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the prefix's trailing space, so it must start with a
        // clause keyword and use ? for each selectionArg, e.g. queryDeep("WHERE T.\"NAME\"=?",
        // "Jazz").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    public List<AudioFavorite> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count up front. An empty cursor returns it empty without
        // touching the identity scope.
        List<AudioFavorite> list = new ArrayList<AudioFavorite>(count);

        if (cursor.moveToFirst()) {
            IdentityScope<String, AudioFavorite> identityScope = this.identityScope;
            if (identityScope != null) {
                // The scope is locked once for all rows, with room reserved for count entries. The
                // unlock in finally releases it even if a row fails to load.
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

}

/*
 * Maps Pairing entities to the PAIRING table through greenDAO, keyed by a text HREF and carrying a
 * nullable SERVER_HREF reference. The column order fixed in createTable must match the Properties
 * ordinals, the 1-based bind positions in bindValues and the cursor offsets in readEntity. Deep
 * loads build one SELECT that left-joins SERVER. They then read the pairing and its server from
 * each row and link the two through Pairing.setServer.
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
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "PAIRING".
 */
public class PairingDao extends AbstractDao<Pairing, String> {

    /**
     * Matches the quoted table name written out literally in createTable, dropTable and the deep
     * SELECT.
     */
    public static final String TABLENAME = "PAIRING";

    /**
     * Properties of entity Pairing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key HREF, the column that readKey and getKey read.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ServerHref = new Property(1, String.class, "serverHref", false, "SERVER_HREF");
    }

    /**
     * Deep SELECT prefix, built on the first getSelectDeep call and reused after that.
     */
    private String selectDeep;
    private DaoSession daoSession;

    public PairingDao(DaoConfig config) {
        super(config);
    }

    /**
     * The stored session is what attachEntity, getSelectDeep and loadCurrentDeep use to reach
     * ServerDao; the single-argument constructor leaves it null.
     */
    public PairingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAIRING\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"SERVER_HREF\" TEXT);"); // 1: serverHref
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIRING\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Pairing entity) {
        // Clearing first means a null field is left unbound and stored as SQL NULL, rather than
        // keeping the previous entity's value.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String serverHref = entity.getServerHref();
        if (serverHref != null) {
            stmt.bindString(2, serverHref);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Pairing entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement path;
        // the two must stay identical.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String serverHref = entity.getServerHref();
        if (serverHref != null) {
            stmt.bindString(2, serverHref);
        }
    }

    @Override
    protected final void attachEntity(Pairing entity) {
        super.attachEntity(entity);
        // With the session set here, Pairing's relation getters do not fall back to the session
        // from DaoHelperHolder.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Pairing readEntity(Cursor cursor, int offset) {
        // SQL NULL columns become Java null; offset lets this read a pairing that starts partway
        // through a joined row.
        Pairing entity = new Pairing( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // serverHref
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Pairing entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServerHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(Pairing entity, long rowId) {
        // The key is the caller-supplied HREF, so the SQLite rowId is ignored.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Pairing entity) {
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
    public boolean hasKey(Pairing entity) {
        // Calls a method on the entity directly, so unlike getKey it needs a non-null entity.
        return entity.getHref() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Pairing columns (alias T) come first, then server columns (T0); loadCurrentDeep
            // relies on this order for its offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getServerDao().getAllColumns());
            builder.append(" FROM PAIRING T");
            // A left join keeps pairings whose SERVER_HREF is null or matches no server row; those
            // server columns come back null.
            builder.append(" LEFT JOIN SERVER T0 ON T.\"SERVER_HREF\"=T0.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Pairing loadCurrentDeep(Cursor cursor, boolean lock) {
        Pairing entity = loadCurrent(cursor, 0, lock);
        // Example: PAIRING has 2 columns, so the server columns begin at offset 2.
        int offset = getAllColumns().length;

        Server server = loadCurrentOther(daoSession.getServerDao(), cursor, offset);
        // setServer also rewrites serverHref from the loaded server, so a pairing with no matching
        // server row ends up with serverHref null.
        entity.setServer(server);

        return entity;
    }

    public Pairing loadDeep(String key) {
        // Requires a single primary key column, since only one value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row for one key throws.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity scope lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new Pairing objects. */
    public List<Pairing> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Pairing> list = new ArrayList<Pairing>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and pre-sized to the row count,
            // so each row is loaded with lock false.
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

    protected List<Pairing> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Pairing> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged, so it must start with WHERE and use the aliases T and T0,
        // for example "WHERE T.SERVER_HREF=?" with one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

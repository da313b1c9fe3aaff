/*
 * Maps PhaseSetting objects to the PHASE_SETTING table through greenDAO's AbstractDao, keyed by a
 * caller-supplied String href instead of a generated number. bindValues and readEntity move the
 * three text columns between entity and database. A deep query left-joins ZONE on ZONE_HREF, so a
 * PhaseSetting and its Zone come from one row. The deep SELECT is built once from both DAOs'
 * column lists and cached, and loadCurrentDeep reads the PhaseSetting columns first and the Zone
 * columns after them. Deep loading needs the DaoSession from the two-argument constructor.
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
 * DAO for table "PHASE_SETTING".
*/
public class PhaseSettingDao extends AbstractDao<PhaseSetting, String> {

    public static final String TABLENAME = "PHASE_SETTING";

    /**
     * Properties of entity PhaseSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a String, matching the String key type of this DAO.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Direction = new Property(1, String.class, "direction", false, "DIRECTION");
        public final static Property ZoneHref = new Property(2, String.class, "zoneHref", false, "ZONE_HREF");
    }

    /**
     * Only the two-argument constructor sets this; the deep-load methods call getZoneDao on it.
     */
    private DaoSession daoSession;



    public PhaseSettingDao(DaoConfig config) {
        super(config);
    }
    
    public PhaseSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is declared NOT NULL, so a PhaseSetting without an href cannot be inserted; UNIQUE
        // keeps one row per href.
        db.execSQL("CREATE TABLE " + constraint + "\"PHASE_SETTING\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"DIRECTION\" TEXT," + // 1: direction
                "\"ZONE_HREF\" TEXT);"); // 2: zoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHASE_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhaseSetting entity) {
        // Resetting all bindings to NULL first means a null direction or zoneHref is written as
        // NULL rather than a stale earlier value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // The href is bound like any other column because it is the key the caller supplies;
            // nothing generates it.
            stmt.bindString(1, href);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(2, direction);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(3, zoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhaseSetting entity) {
        // Uses the same order as the DatabaseStatement overload: href, direction and zoneHref at 1
        // to 3.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(2, direction);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(3, zoneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so offset also works for rows
        // of a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PhaseSetting readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and each is read as null when its column
        // is NULL.
        PhaseSetting entity = new PhaseSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // direction
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // zoneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhaseSetting entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDirection(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZoneHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PhaseSetting entity, long rowId) {
        // rowId is ignored because the key is the href already on the entity, which is returned
        // unchanged.
        return entity.getHref();
    }
    
    @Override
    public String getKey(PhaseSetting entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhaseSetting entity) {
        // Expects a non-null entity; only an entity with an href can be matched to a row.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(PhaseSetting entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can resolve its Zone relation.
        entity.__setDaoSession(daoSession);
    }

    private String selectDeep;

    /**
     * Cached after the first call; the trailing space lets loadDeep append "WHERE " and queryDeep
     * append its clause. The columns come out as T's three, then all of ZONE's under T0.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM PHASE_SETTING T");
            // ZONE is joined on its HREF, so a PhaseSetting with a NULL or unmatched ZONE_HREF is
            // still returned, with NULL Zone columns.
            builder.append(" LEFT JOIN ZONE T0 ON T.\"ZONE_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PhaseSetting loadCurrentDeep(Cursor cursor, boolean lock) {
        PhaseSetting entity = loadCurrent(cursor, 0, lock);
        // With three PhaseSetting columns, the Zone block begins at cursor index 3.
        int offset = getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public PhaseSetting loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with one ? placeholder on HREF, which assertSinglePk guarantees is
        // the only key column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument, not spliced into the SQL, so an href containing
        // quotes needs no escaping.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load holds no identity-scope lock of its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PhaseSetting objects. */
    public List<PhaseSetting> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PhaseSetting> list = new ArrayList<PhaseSetting>(count);
        
        // No rows means an empty list and no locking.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is held across all rows, so each loadCurrentDeep runs with lock false;
                // reserveRoom prepares the scope for count entries, and the finally block always
                // unlocks.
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
    
    protected List<PhaseSetting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PhaseSetting> queryDeep(String where, String... selectionArg) {
        // The caller's text follows the join directly, so it must supply its own WHERE and may
        // refer to T and T0; selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

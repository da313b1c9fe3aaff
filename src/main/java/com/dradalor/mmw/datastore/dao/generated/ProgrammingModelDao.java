/*
 * Maps ProgrammingModel entities to the PROGRAMMING_MODEL table through greenDAO, where each row
 * is keyed by its HREF text column rather than a numeric row id. The bindValues methods write an
 * entity's ten fields into statement parameters and the readEntity methods read them back in the
 * same column order, so column positions, Property ordinals and bind indexes must stay aligned.
 * Deep loading builds one SELECT that left-joins the event, button, virtual button, occupancy
 * group and NLO tables, then slices each cursor row into the main entity plus its five related
 * objects by running column offsets. The session passed at construction supplies the related DAOs
 * and is handed to each attached entity.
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
 * DAO for table "PROGRAMMING_MODEL".
 */
public class ProgrammingModelDao extends AbstractDao<ProgrammingModel, String> {

    /**
     * The SQL strings in this class spell the table name out literally, so renaming the table
     * means changing them as well as this constant.
     */
    public static final String TABLENAME = "PROGRAMMING_MODEL";

    /**
     * Properties of entity ProgrammingModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in the cursor, one less than its
         * bind index; only Href is flagged as the primary key.
         */
        public final static Property VirtualButtonHref = new Property(0, String.class, "virtualButtonHref", false, "VIRTUAL_BUTTON_HREF");
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property ETag = new Property(2, String.class, "eTag", false, "E_TAG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property ProgrammingModelType = new Property(5, String.class, "programmingModelType", false, "PROGRAMMING_MODEL_TYPE");
        public final static Property EventHref = new Property(6, String.class, "eventHref", false, "EVENT_HREF");
        public final static Property ButtonHref = new Property(7, String.class, "buttonHref", false, "BUTTON_HREF");
        public final static Property OccupancyGroupHref = new Property(8, String.class, "occupancyGroupHref", false, "OCCUPANCY_GROUP_HREF");
        public final static Property NloHref = new Property(9, String.class, "nloHref", false, "NLO_HREF");
    }

    /**
     * Supplies the related DAOs for deep loading and is handed to each attached entity; it stays
     * null when the single-argument constructor is used, so deep loading needs the two-argument
     * one.
     */
    private DaoSession daoSession;


    public ProgrammingModelDao(DaoConfig config) {
        super(config);
    }
    
    public ProgrammingModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on a database that already has the table,
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is the only key column and is NOT NULL; every other column is nullable, matching
        // the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAMMING_MODEL\" (" + //
                "\"VIRTUAL_BUTTON_HREF\" TEXT," + // 0: virtualButtonHref
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"E_TAG\" TEXT," + // 2: eTag
                "\"NAME\" TEXT," + // 3: name
                "\"TYPE\" INTEGER," + // 4: type
                "\"PROGRAMMING_MODEL_TYPE\" TEXT," + // 5: programmingModelType
                "\"EVENT_HREF\" TEXT," + // 6: eventHref
                "\"BUTTON_HREF\" TEXT," + // 7: buttonHref
                "\"OCCUPANCY_GROUP_HREF\" TEXT," + // 8: occupancyGroupHref
                "\"NLO_HREF\" TEXT);"); // 9: nloHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is absent raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAMMING_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgrammingModel entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // Bind indexes are one-based, so each field goes to its column position plus one; a field
        // skipped because it is null stays NULL after clearBindings.
        String virtualButtonHref = entity.getVirtualButtonHref();
        if (virtualButtonHref != null) {
            stmt.bindString(1, virtualButtonHref);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        // The Integer is widened to long because SQLite integer binding takes a long.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String programmingModelType = entity.getProgrammingModelType();
        if (programmingModelType != null) {
            stmt.bindString(6, programmingModelType);
        }
 
        String eventHref = entity.getEventHref();
        if (eventHref != null) {
            stmt.bindString(7, eventHref);
        }
 
        String buttonHref = entity.getButtonHref();
        if (buttonHref != null) {
            stmt.bindString(8, buttonHref);
        }
 
        String occupancyGroupHref = entity.getOccupancyGroupHref();
        if (occupancyGroupHref != null) {
            stmt.bindString(9, occupancyGroupHref);
        }
 
        String nloHref = entity.getNloHref();
        if (nloHref != null) {
            stmt.bindString(10, nloHref);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the framework's native SQLite statement;
     * the two must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgrammingModel entity) {
        stmt.clearBindings();
 
        String virtualButtonHref = entity.getVirtualButtonHref();
        if (virtualButtonHref != null) {
            stmt.bindString(1, virtualButtonHref);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String programmingModelType = entity.getProgrammingModelType();
        if (programmingModelType != null) {
            stmt.bindString(6, programmingModelType);
        }
 
        String eventHref = entity.getEventHref();
        if (eventHref != null) {
            stmt.bindString(7, eventHref);
        }
 
        String buttonHref = entity.getButtonHref();
        if (buttonHref != null) {
            stmt.bindString(8, buttonHref);
        }
 
        String occupancyGroupHref = entity.getOccupancyGroupHref();
        if (occupancyGroupHref != null) {
            stmt.bindString(9, occupancyGroupHref);
        }
 
        String nloHref = entity.getNloHref();
        if (nloHref != null) {
            stmt.bindString(10, nloHref);
        }
    }

    @Override
    protected final void attachEntity(ProgrammingModel entity) {
        // After the base class has registered the entity, it is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // HREF is the second column, so the key is read at offset plus one; a NULL value yields a
        // null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public ProgrammingModel readEntity(Cursor cursor, int offset) {
        // The offset lets this row be read out of a wider joined cursor; in the deep select the
        // main entity's columns come first, so loadCurrentDeep reads them at offset 0.
        ProgrammingModel entity = new ProgrammingModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // virtualButtonHref
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eTag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // programmingModelType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eventHref
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // buttonHref
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // occupancyGroupHref
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // nloHref
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProgrammingModel entity, int offset) {
        // Refills an existing instance in place with the same column mapping, so an object already
        // held elsewhere picks up the row's current values.
        entity.setVirtualButtonHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setETag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProgrammingModelType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventHref(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setButtonHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOccupancyGroupHref(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNloHref(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ProgrammingModel entity, long rowId) {
        // The key is the entity's own href, so the SQLite row id is ignored and insertion leaves
        // the key unchanged.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProgrammingModel entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ProgrammingModel entity) {
        // Unlike getKey, this dereferences the entity, so a null entity is not accepted.
        return entity.getHref() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Deep select text, built once on first use; its column and join order fix the offsets that
     * loadCurrentDeep reads.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are listed as T, then T0 through T4, in the same order loadCurrentDeep
            // consumes them; reordering either side misaligns every related object.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getButtonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getVirtualButtonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getOccupancyGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getNLODao().getAllColumns());
            builder.append(" FROM PROGRAMMING_MODEL T");
            // LEFT JOINs keep a programming model whose reference is null or points at a missing
            // row; the related columns then come back NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.\"EVENT_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN BUTTON T1 ON T.\"BUTTON_HREF\"=T1.\"HREF\"");
            builder.append(" LEFT JOIN VIRTUAL_BUTTON T2 ON T.\"VIRTUAL_BUTTON_HREF\"=T2.\"HREF\"");
            builder.append(" LEFT JOIN OCCUPANCY_GROUP T3 ON T.\"OCCUPANCY_GROUP_HREF\"=T3.\"HREF\"");
            builder.append(" LEFT JOIN NLO T4 ON T.\"NLO_HREF\"=T4.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected ProgrammingModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity takes the first getAllColumns().length columns, ten here, so the event
        // block starts at offset 10 and each later block starts where the previous one ends.
        ProgrammingModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Each related DAO reads its own block, then the offset advances by that DAO's column
        // count.
        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        entity.setEvent(event);
        offset += daoSession.getEventDao().getAllColumns().length;

        Button button = loadCurrentOther(daoSession.getButtonDao(), cursor, offset);
        entity.setButton(button);
        offset += daoSession.getButtonDao().getAllColumns().length;

        VirtualButton virtualButton = loadCurrentOther(daoSession.getVirtualButtonDao(), cursor, offset);
        entity.setVirtualButton(virtualButton);
        offset += daoSession.getVirtualButtonDao().getAllColumns().length;

        OccupancyGroup occupancyGroup = loadCurrentOther(daoSession.getOccupancyGroupDao(), cursor, offset);
        entity.setOccupancyGroup(occupancyGroup);
        offset += daoSession.getOccupancyGroupDao().getAllColumns().length;

        // NLO is the last block, so the offset is not advanced after it.
        NLO nlo = loadCurrentOther(daoSession.getNLODao(), cursor, offset);
        entity.setNlo(nlo);

        return entity;    
    }

    public ProgrammingModel loadDeep(String key) {
        // Fails unless the entity has exactly one key column; a null key returns null without
        // querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Matches T's key column against the single bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, while more than one row is an error because the key must be
            // unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity scope lock is held yet, unlike in the batch
            // loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when an exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ProgrammingModel objects. */
    public List<ProgrammingModel> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the cursor's count; an empty cursor returns an empty list.
        int count = cursor.getCount();
        List<ProgrammingModel> list = new ArrayList<ProgrammingModel>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope, when present, is locked once for the whole batch with room
            // reserved for count entries, so each row is loaded with lock false; the finally block
            // unlocks it even if a row fails to load.
            if (identityScope != null) {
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
     * Closes the cursor after reading, whether or not loading succeeds.
     */
    protected List<ProgrammingModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProgrammingModel> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep select, so it must supply its own WHERE
        // keyword and may refer to the aliases T and T0 through T4.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Built once and shared; its creation is guarded by synchronizing on this DAO.
     */
    private Query<ProgrammingModel> nLO_ProgrammingModelsQuery;

    /** Internal query to resolve the programming models of an NLO. */
    public List<ProgrammingModel> _queryNLO_ProgrammingModels(String nloHref) {
        synchronized (this) {
            if (nLO_ProgrammingModelsQuery == null) {
                // The condition is built with a placeholder value; setParameter(0, ...) supplies
                // the actual NLO href on each call.
                QueryBuilder<ProgrammingModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.NloHref.eq(null));
                nLO_ProgrammingModelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance, so setting the parameter here does not
        // disturb a query running on another thread.
        Query<ProgrammingModel> query = nLO_ProgrammingModelsQuery.forCurrentThread();
        query.setParameter(0, nloHref);
        return query.list();
    }

}

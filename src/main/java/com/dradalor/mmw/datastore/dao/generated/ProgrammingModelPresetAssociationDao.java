/*
 * Maps ProgrammingModelPresetAssociation entities to rows of a four-column SQLite table through
 * greenDAO, linking a programming model href to a preset href with an action type. createTable and
 * dropTable manage the schema. bindValues, readKey and readEntity convert between entity fields
 * and statement or cursor positions, which must follow the column order 0 to 3 given in
 * Properties. Two lazily built, cached queries return the associations for one preset href or one
 * programming model href. The deep-load methods join both related tables in one SELECT and need
 * the DaoSession passed to the two-argument constructor.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PROGRAMMING_MODEL_PRESET_ASSOCIATION".
*/
public class ProgrammingModelPresetAssociationDao extends AbstractDao<ProgrammingModelPresetAssociation, Long> {

    public static final String TABLENAME = "PROGRAMMING_MODEL_PRESET_ASSOCIATION";

    /**
     * Properties of entity ProgrammingModelPresetAssociation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 to 3 of each Property is the cursor offset that readEntity adds and the
         * bind index minus one that bindValues uses; only Id is the primary key, and it maps to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgrammingModelHref = new Property(1, String.class, "programmingModelHref", false, "PROGRAMMING_MODEL_HREF");
        public final static Property PresetHref = new Property(2, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ActionType = new Property(3, String.class, "actionType", false, "ACTION_TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so relation resolution and deep loading need the two-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call of the matching _query method and reused afterwards; both fields are
     * only assigned while holding this DAO's lock.
     */
    private Query<ProgrammingModelPresetAssociation> preset_ProgrammingModelPresetAssociationsQuery;
    private Query<ProgrammingModelPresetAssociation> programmingModel_ProgrammingModelPresetAssociationsQuery;

    public ProgrammingModelPresetAssociationDao(DaoConfig config) {
        super(config);
    }
    
    public ProgrammingModelPresetAssociationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement get IF NOT
        // EXISTS, so calling this on an existing schema leaves it as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when an entity with a null id is inserted;
        // updateKeyAfterInsert then copies that row id back onto the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAMMING_MODEL_PRESET_ASSOCIATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROGRAMMING_MODEL_HREF\" TEXT," + // 1: programmingModelHref
                "\"PRESET_HREF\" TEXT," + // 2: presetHref
                "\"ACTION_TYPE\" TEXT);"); // 3: actionType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PROGRAMMING_MODEL_PRESET_ASSOCIATION_PROGRAMMING_MODEL_HREF_PRESET_HREF_ACTION_TYPE" +
                " ON \"PROGRAMMING_MODEL_PRESET_ASSOCIATION\"" +
                " (\"PROGRAMMING_MODEL_HREF\" ASC,\"PRESET_HREF\" ASC,\"ACTION_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its unique index, so dropTable followed by
        // createTable rebuilds the whole schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAMMING_MODEL_PRESET_ASSOCIATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgrammingModelPresetAssociation entity) {
        // Clearing first matters because a compiled statement is reused across entities: a null
        // field skips its bind call and must stay SQL NULL rather than keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one more than the Property ordinal; a null id leaves
        // position 1 NULL so that the table assigns a new _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(2, programmingModelHref);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(3, presetHref);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(4, actionType);
        }
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but for the plain Android SQLiteStatement
     * path, so both overloads must be changed together when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgrammingModelPresetAssociation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(2, programmingModelHref);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(3, presetHref);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(4, actionType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, which starts at offset; offset is non-zero
        // when the row sits after other columns, as in a joined select.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProgrammingModelPresetAssociation readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal, and checking isNull first keeps
        // SQL NULL as a Java null in the entity.
        ProgrammingModelPresetAssociation entity = new ProgrammingModelPresetAssociation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // programmingModelHref
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // presetHref
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // actionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgrammingModelPresetAssociation entity, int offset) {
        // Fills an existing instance in place, as when refreshing an entity, using the same
        // offsets and null handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgrammingModelHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPresetHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProgrammingModelPresetAssociation entity, long rowId) {
        // Stores the row id SQLite assigned, so after an insert the entity carries its _id and
        // hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProgrammingModelPresetAssociation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProgrammingModelPresetAssociation entity) {
        // An entity whose id is still null has not been given a row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(ProgrammingModelPresetAssociation entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, handing it this DAO's session lets it resolve
        // its related objects; with the one-argument constructor the session handed over is null.
        entity.__setDaoSession(daoSession);
    }
    
    /** Internal query to resolve the associations of a Preset by its href. */
    public List<ProgrammingModelPresetAssociation> _queryPreset_ProgrammingModelPresetAssociations(String presetHref) {
        // Building under the lock means that concurrent first calls create the query only once;
        // eq(null) merely reserves parameter 0, which is filled on each call.
        synchronized (this) {
            if (preset_ProgrammingModelPresetAssociationsQuery == null) {
                QueryBuilder<ProgrammingModelPresetAssociation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_ProgrammingModelPresetAssociationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting parameter 0
        // here does not disturb other threads using the shared query.
        Query<ProgrammingModelPresetAssociation> query = preset_ProgrammingModelPresetAssociationsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    /** Internal query to resolve the associations of a ProgrammingModel by its href. */
    public List<ProgrammingModelPresetAssociation> _queryProgrammingModel_ProgrammingModelPresetAssociations(String programmingModelHref) {
        // Uses the same lazy build and per-thread parameter pattern as the preset query, but
        // matches on PROGRAMMING_MODEL_HREF instead.
        synchronized (this) {
            if (programmingModel_ProgrammingModelPresetAssociationsQuery == null) {
                QueryBuilder<ProgrammingModelPresetAssociation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProgrammingModelHref.eq(null));
                programmingModel_ProgrammingModelPresetAssociationsQuery = queryBuilder.build();
            }
        }
        Query<ProgrammingModelPresetAssociation> query = programmingModel_ProgrammingModelPresetAssociationsQuery.forCurrentThread();
        query.setParameter(0, programmingModelHref);
        return query.list();
    }

    /**
     * Holds the text of the joined SELECT, built once by getSelectDeep and reused by loadDeep and
     * queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in the order this table (alias T), then ProgrammingModel (T0), then
            // Preset (T1). loadCurrentDeep reads the cursor in exactly this order, so the two
            // methods must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProgrammingModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPresetDao().getAllColumns());
            builder.append(" FROM PROGRAMMING_MODEL_PRESET_ASSOCIATION T");
            // LEFT JOIN keeps an association row even when its programming model or preset href
            // has no matching HREF; in that case those joined columns are NULL.
            builder.append(" LEFT JOIN PROGRAMMING_MODEL T0 ON T.\"PROGRAMMING_MODEL_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN PRESET T1 ON T.\"PRESET_HREF\"=T1.\"HREF\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProgrammingModelPresetAssociation loadCurrentDeep(Cursor cursor, boolean lock) {
        ProgrammingModelPresetAssociation entity = loadCurrent(cursor, 0, lock);
        // Example: this table has 4 columns, so the ProgrammingModel block starts at cursor column
        // 4, and the Preset block starts right after the ProgrammingModel columns.
        int offset = getAllColumns().length;

        ProgrammingModel programmingModel = loadCurrentOther(daoSession.getProgrammingModelDao(), cursor, offset);
        entity.setProgrammingModel(programmingModel);
        offset += daoSession.getProgrammingModelDao().getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);

        return entity;    
    }

    public ProgrammingModelPresetAssociation loadDeep(Long key) {
        // The WHERE clause below compares a single key column, which is what assertSinglePk checks
        // for.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument rather than spliced into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row for the key raises IllegalStateException
            // with the row count; exactly one row is loaded together with its related objects.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ProgrammingModelPresetAssociation objects. */
    public List<ProgrammingModelPresetAssociation> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor's row count; an empty cursor returns an empty list
        // without touching the identity scope.
        int count = cursor.getCount();
        List<ProgrammingModelPresetAssociation> list = new ArrayList<ProgrammingModelPresetAssociation>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, which is why loadCurrentDeep is called with lock false; the finally block
            // releases the lock even if a row fails to load.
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
    
    protected List<ProgrammingModelPresetAssociation> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether or not loading succeeds, so a caller of this method hands over
        // ownership of the cursor.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProgrammingModelPresetAssociation> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it must start with its own keyword,
        // such as WHERE, and refer to columns through the aliases T, T0 and T1; selectionArg
        // values fill its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Maps PegasusCredential objects to rows of the PEGASUS_CREDENTIAL table through greenDAO's
 * AbstractDao, and adds "deep" loading that fetches each credential together with its
 * JoinerParameters row in one query. Writes go through bindValues, which copies entity fields into
 * statement parameters 1 to 3. Reads go through readEntity, which copies cursor columns back
 * starting at a given offset. The deep path builds one cached SELECT with a left join, and
 * loadCurrentDeep reads the credential columns first and the joined columns after them. Deep
 * loading needs the DaoSession passed to the two-argument constructor.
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
 * DAO for table "PEGASUS_CREDENTIAL".
*/
public class PegasusCredentialDao extends AbstractDao<PegasusCredential, Long> {

    public static final String TABLENAME = "PEGASUS_CREDENTIAL";

    /**
     * Properties of entity PegasusCredential.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are both the cursor column index that readEntity uses (plus offset) and
         * one less than the bind index in bindValues; the fourth argument marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CredentialType = new Property(1, String.class, "credentialType", false, "CREDENTIAL_TYPE");
        public final static Property JoinerParametersId = new Property(2, Long.class, "joinerParametersId", false, "JOINER_PARAMETERS_ID");
    }

    /**
     * Only the two-argument constructor sets this; getSelectDeep and loadCurrentDeep call methods
     * on it, so a DAO built with the one-argument constructor cannot do deep loads.
     */
    private DaoSession daoSession;



    public PegasusCredentialDao(DaoConfig config) {
        super(config);
    }
    
    public PegasusCredentialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign the key when the id column is left NULL on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"PEGASUS_CREDENTIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREDENTIAL_TYPE\" TEXT," + // 1: credentialType
                "\"JOINER_PARAMETERS_ID\" INTEGER);"); // 2: joinerParametersId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEGASUS_CREDENTIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PegasusCredential entity) {
        // clearBindings resets every parameter to NULL, so a null field skipped below is stored as
        // NULL rather than keeping the value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite generates the row id and updateKeyAfterInsert
            // copies it back into the entity.
            stmt.bindLong(1, id);
        }
 
        String credentialType = entity.getCredentialType();
        if (credentialType != null) {
            stmt.bindString(2, credentialType);
        }
 
        Long joinerParametersId = entity.getJoinerParametersId();
        if (joinerParametersId != null) {
            stmt.bindLong(3, joinerParametersId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PegasusCredential entity) {
        // Does the same binding as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement; both overloads must keep the same parameter order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String credentialType = entity.getCredentialType();
        if (credentialType != null) {
            stmt.bindString(2, credentialType);
        }
 
        Long joinerParametersId = entity.getJoinerParametersId();
        if (joinerParametersId != null) {
            stmt.bindLong(3, joinerParametersId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset points at _id whether the
        // block starts at 0 or after another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PegasusCredential readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong returns a primitive and cannot
        // express NULL.
        PegasusCredential entity = new PegasusCredential( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // credentialType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // joinerParametersId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PegasusCredential entity, int offset) {
        // Fills an existing instance instead of creating one, as greenDAO does when it refreshes
        // an entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCredentialType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJoinerParametersId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PegasusCredential entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the SQLite rowId of the new row is the same
        // value, so storing it gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PegasusCredential entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PegasusCredential entity) {
        // Expects a non-null entity; a null id means the credential has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(PegasusCredential entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can resolve its JoinerParameters relation and run its
        // own operations.
        entity.__setDaoSession(daoSession);
    }

    private String selectDeep;

    /**
     * Built once and cached in selectDeep; the trailing space lets callers append "WHERE ..."
     * directly. The columns come out as T's three, then every JoinerParameters column under alias
     * T0.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getJoinerParametersDao().getAllColumns());
            builder.append(" FROM PEGASUS_CREDENTIAL T");
            // A left join keeps credentials whose JOINER_PARAMETERS_ID is NULL or matches no row;
            // their T0 columns are then NULL.
            builder.append(" LEFT JOIN JOINER_PARAMETERS T0 ON T.\"JOINER_PARAMETERS_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PegasusCredential loadCurrentDeep(Cursor cursor, boolean lock) {
        PegasusCredential entity = loadCurrent(cursor, 0, lock);
        // The joined columns start right after this table's own, so with three credential columns
        // JoinerParameters is read from index 3.
        int offset = getAllColumns().length;

        JoinerParameters joinerParameters = loadCurrentOther(daoSession.getJoinerParametersDao(), cursor, offset);
        entity.setJoinerParameters(joinerParameters);

        return entity;    
    }

    public PegasusCredential loadDeep(Long key) {
        // loadDeep binds a single key value, so it requires exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder on the key column, so the key is passed as a
        // bound argument; loadDeep(7L) binds the string "7".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike the list loader, no outer identity-scope lock is
            // held.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PegasusCredential objects. */
    public List<PegasusCredential> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PegasusCredential> list = new ArrayList<PegasusCredential>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop and sized for count entries, so
                // loadCurrentDeep is called with lock false; the finally block releases the lock
                // even if a row fails.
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
    
    protected List<PegasusCredential> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed whether loading succeeds or throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PegasusCredential> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the join, so it must start with WHERE or another clause
        // and use T for this table's columns and T0 for JoinerParameters; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Maps ContractorInfo objects to rows of the CONTRACTOR_INFO table through greenDAO's AbstractDao,
 * keyed by the href string. Writes go through bindValues, which puts each property into its
 * numbered statement slot. Reads go through readKey and readEntity, which take columns from a
 * cursor starting at a given offset, in the same order as Properties. The deep-loading methods
 * share one cached SELECT that left-joins PROJECT, so each row carries the contractor columns
 * followed by the project columns, and loadCurrentDeep splits them at the contractor column count.
 * The deep methods and attachEntity rely on the DaoSession passed to the two-argument constructor.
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
 * DAO for table "CONTRACTOR_INFO".
*/
public class ContractorInfoDao extends AbstractDao<ContractorInfo, String> {

    public static final String TABLENAME = "CONTRACTOR_INFO";

    /**
     * Properties of entity ContractorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor offsets used by readEntity, and each statement slot in
         * bindValues is the ordinal plus one; only Href is flagged as the primary key, matching
         * createTable.
         */
        public final static Property Role = new Property(0, String.class, "role", false, "ROLE");
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property CompanyName = new Property(2, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property CompanyEmail = new Property(3, String.class, "companyEmail", false, "COMPANY_EMAIL");
        public final static Property CompanyPhone = new Property(4, String.class, "companyPhone", false, "COMPANY_PHONE");
        public final static Property InstallerName = new Property(5, String.class, "installerName", false, "INSTALLER_NAME");
        public final static Property DradalorAccountNumber = new Property(6, String.class, "dradalorAccountNumber", false, "DRADALOR_ACCOUNT_NUMBER");
        public final static Property ProjectHref = new Property(7, String.class, "projectHref", false, "PROJECT_HREF");
    }

    /**
     * Set only by the two-argument constructor; it is handed to each attached entity and supplies
     * the ProjectDao used by the deep join.
     */
    private DaoSession daoSession;

    /**
     * Built once under the DAO's lock on the first call to _queryProject_Contacts and reused
     * afterwards, with the project href supplied as parameter 0 on each call.
     */
    private Query<ContractorInfo> project_ContactsQuery;
    /**
     * Cached SQL prefix for deep queries, built on first use by getSelectDeep; it ends with a
     * space so a WHERE clause can be appended directly.
     */
    private String selectDeep;

    public ContractorInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ContractorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CONTRACTOR_INFO"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACTOR_INFO\" (" + //
                "\"ROLE\" TEXT," + // 0: role
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"COMPANY_NAME\" TEXT," + // 2: companyName
                "\"COMPANY_EMAIL\" TEXT," + // 3: companyEmail
                "\"COMPANY_PHONE\" TEXT," + // 4: companyPhone
                "\"INSTALLER_NAME\" TEXT," + // 5: installerName
                "\"DRADALOR_ACCOUNT_NUMBER\" TEXT," + // 6: dradalorAccountNumber
                "\"PROJECT_HREF\" TEXT);"); // 7: projectHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op rather than an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACTOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractorInfo entity) {
        // Null properties are skipped below, so clearing first is what makes them bind as NULL;
        // without it a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(1, role);
        }
 
        // Slot 2 is the primary key; a null href leaves it unbound, and SQLite then rejects the
        // row under the NOT NULL constraint on HREF.
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String companyEmail = entity.getCompanyEmail();
        if (companyEmail != null) {
            stmt.bindString(4, companyEmail);
        }
 
        String companyPhone = entity.getCompanyPhone();
        if (companyPhone != null) {
            stmt.bindString(5, companyPhone);
        }
 
        String installerName = entity.getInstallerName();
        if (installerName != null) {
            stmt.bindString(6, installerName);
        }
 
        String dradalorAccountNumber = entity.getDradalorAccountNumber();
        if (dradalorAccountNumber != null) {
            stmt.bindString(7, dradalorAccountNumber);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(8, projectHref);
        }
    }

    /**
     * Same slot layout as the DatabaseStatement overload, for the raw Android statement type; the
     * two must be changed together when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractorInfo entity) {
        stmt.clearBindings();
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(1, role);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String companyEmail = entity.getCompanyEmail();
        if (companyEmail != null) {
            stmt.bindString(4, companyEmail);
        }
 
        String companyPhone = entity.getCompanyPhone();
        if (companyPhone != null) {
            stmt.bindString(5, companyPhone);
        }
 
        String installerName = entity.getInstallerName();
        if (installerName != null) {
            stmt.bindString(6, installerName);
        }
 
        String dradalorAccountNumber = entity.getDradalorAccountNumber();
        if (dradalorAccountNumber != null) {
            stmt.bindString(7, dradalorAccountNumber);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(8, projectHref);
        }
    }

    @Override
    protected final void attachEntity(ContractorInfo entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base attach step, so the entity's relation
        // getters can reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // HREF is column 1 relative to offset, so with offset 0 it is the second column; the
        // offset lets the same code read a joined row in which this table's columns do not start
        // at 0.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public ContractorInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the column order of createTable and Properties; each
        // SQL NULL becomes a Java null rather than a string.
        ContractorInfo entity = new ContractorInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // role
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyEmail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // companyPhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // installerName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dradalorAccountNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // projectHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContractorInfo entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor-based
        // readEntity.
        entity.setRole(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInstallerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDradalorAccountNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProjectHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContractorInfo entity, long rowId) {
        // The key is the entity's own href, so the SQLite rowId is not used and nothing is written
        // back after insert.
        return entity.getHref();
    }
    
    @Override
    public String getKey(ContractorInfo entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractorInfo entity) {
        // An entity counts as keyed once href is set, whether or not a row with that key exists
        // yet.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the contacts to-many relationship of Project. */
    public List<ContractorInfo> _queryProject_Contacts(String projectHref) {
        // Building is locked so two threads cannot both create the cached query; the eq(null)
        // condition is only a placeholder that setParameter fills on each call.
        synchronized (this) {
            if (project_ContactsQuery == null) {
                QueryBuilder<ContractorInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProjectHref.eq(null));
                project_ContactsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting parameter 0 here does not
        // disturb another thread using the same cached query.
        Query<ContractorInfo> query = project_ContactsQuery.forCurrentThread();
        query.setParameter(0, projectHref);
        return query.list();
    }

    protected String getSelectDeep() {
        // The result reads SELECT T.<contractor columns>,T0.<project columns> FROM CONTRACTOR_INFO
        // T LEFT JOIN PROJECT T0 ON T."PROJECT_HREF"=T0."HREF" with a trailing space; the LEFT
        // JOIN keeps contractors with no matching project, whose project columns come back NULL.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProjectDao().getAllColumns());
            builder.append(" FROM CONTRACTOR_INFO T");
            builder.append(" LEFT JOIN PROJECT T0 ON T.\"PROJECT_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ContractorInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        // Contractor columns occupy cursor positions 0 to 7, so the project columns start at
        // offset 8, the length of getAllColumns().
        ContractorInfo entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The project is built from the joined columns of the same row, so no separate load is
        // issued for it.
        Project project = loadCurrentOther(daoSession.getProjectDao(), cursor, offset);
        entity.setProject(project);

        return entity;    
    }

    public ContractorInfo loadDeep(String key) {
        // The WHERE clause built below covers a single key column; a null key returns null before
        // any query runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the HREF column of alias T compared to a ? placeholder, which keyArray fills.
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
            // lock is true because this loads a single row without the outer identity-scope lock
            // taken in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on every path, including the early null
            // return and the exception above.
            cursor.close();
        }
    }
    

    /** Reads all available rows from the given cursor and returns a list of new ContractorInfo objects. */
    public List<ContractorInfo> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count; an empty cursor skips the loop and returns an empty
        // list without touching the identity scope.
        List<ContractorInfo> list = new ArrayList<ContractorInfo>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and each row is read with
                // lock false, avoiding a lock per row; the finally releases it even if a row
                // fails.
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
    
    protected List<ContractorInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ContractorInfo> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the trailing space of the deep SELECT, so it must begin
        // with a keyword such as WHERE and refer to the tables as T and T0; selectionArg fills its
        // ? placeholders, and the cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

/*
 * Maps VoiceAssistantService entities to rows of the VOICE_ASSISTANT_SERVICE table through
 * greenDAO's AbstractDao, keyed by the href string. Writes go through bindValues, which fills four
 * positional parameters and stores the service type enum as text via a ServiceTypeConverter. Reads
 * go through readEntity, which reverses that conversion column by column from a cursor offset. The
 * deep-load methods build one SELECT that left-joins VOICE_ASSISTANT_CONFIG on CONFIGURATION_HREF
 * and split each joined row: service columns first, config columns right after them. The deep-load
 * methods and attachEntity use the session stored by the two-argument constructor; the
 * one-argument constructor leaves it null.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.ServiceTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "VOICE_ASSISTANT_SERVICE".
*/
public class VoiceAssistantServiceDao extends AbstractDao<VoiceAssistantService, String> {

    public static final String TABLENAME = "VOICE_ASSISTANT_SERVICE";

    /**
     * Properties of entity VoiceAssistantService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the offsets used in
         * readEntity; Href is the only primary-key property.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ConfigurationHref = new Property(2, String.class, "configurationHref", false, "CONFIGURATION_HREF");
        public final static Property DataSummary = new Property(3, String.class, "dataSummary", false, "DATA_SUMMARY");
    }

    private DaoSession daoSession;

    /**
     * Text of the joined SELECT, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;
    
    /**
     * One converter instance serves both bindValues overloads and both readEntity overloads.
     */
    private final ServiceTypeConverter typeConverter = new ServiceTypeConverter();

    public VoiceAssistantServiceDao(DaoConfig config) {
        super(config);
    }
    
    public VoiceAssistantServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_ASSISTANT_SERVICE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"TYPE\" TEXT," + // 1: type
                "\"CONFIGURATION_HREF\" TEXT," + // 2: configurationHref
                "\"DATA_SUMMARY\" TEXT);"); // 3: dataSummary
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_ASSISTANT_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceAssistantService entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying the previous entity's value into a skipped slot; cleared slots bind as SQL
        // NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Parameter indexes are 1-based, one above the Property ordinal: href has ordinal 0
            // and binds to 1.
            stmt.bindString(1, href);
        }
 
        ServiceTypeEnum type = entity.getType();
        if (type != null) {
            // A null type leaves TYPE as NULL instead of reaching the converter.
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
 
        String configurationHref = entity.getConfigurationHref();
        if (configurationHref != null) {
            stmt.bindString(3, configurationHref);
        }
 
        String dataSummary = entity.getDataSummary();
        if (dataSummary != null) {
            stmt.bindString(4, dataSummary);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceAssistantService entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must stay in step when columns change.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        ServiceTypeEnum type = entity.getType();
        if (type != null) {
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
 
        String configurationHref = entity.getConfigurationHref();
        if (configurationHref != null) {
            stmt.bindString(3, configurationHref);
        }
 
        String dataSummary = entity.getDataSummary();
        if (dataSummary != null) {
            stmt.bindString(4, dataSummary);
        }
    }

    @Override
    public VoiceAssistantService readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 0 href is cursor column
        // 0; a non-zero offset lets the same layout be read from inside a wider joined row.
        VoiceAssistantService entity = new VoiceAssistantService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // configurationHref
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dataSummary
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VoiceAssistantService entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // A NULL TYPE column yields a null type without calling the converter.
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setConfigurationHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(VoiceAssistantService entity, long rowId) {
        // The key is the entity's own href, so the SQLite rowId is not used.
        return entity.getHref();
    }
    
    @Override
    public String getKey(VoiceAssistantService entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoiceAssistantService entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(VoiceAssistantService entity) {
        super.attachEntity(entity);
        // After the base attach, hands the entity this DAO's session, which is null if the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Service columns use alias T and config columns alias T0, so each result row holds
            // the four service columns and then all config columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVoiceAssistantConfigDao().getAllColumns());
            builder.append(" FROM VOICE_ASSISTANT_SERVICE T");
            // LEFT JOIN keeps services whose CONFIGURATION_HREF is null or matches no config row;
            // those rows carry NULL in every T0 column.
            builder.append(" LEFT JOIN VOICE_ASSISTANT_CONFIG T0 ON T.\"CONFIGURATION_HREF\"=T0.\"HREF\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected VoiceAssistantService loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed to loadCurrent; loadAllDeepFromCursor passes false because it
        // already holds the identity-scope lock.
        VoiceAssistantService entity = loadCurrent(cursor, 0, lock);
        // The offset is the number of service columns, four here, so the config entity is read
        // starting at cursor column 4.
        int offset = getAllColumns().length;

        VoiceAssistantConfig voiceAssistantConfig = loadCurrentOther(daoSession.getVoiceAssistantConfigDao(), cursor, offset);
        entity.setVoiceAssistantConfig(voiceAssistantConfig);

        return entity;    
    }

    public VoiceAssistantService loadDeep(String key) {
        // Throws unless the entity has exactly one primary-key column; here that is HREF.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so the single key value fills that placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws, reporting the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held on this path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new VoiceAssistantService objects. */
    public List<VoiceAssistantService> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves identity-scope room for that many entities.
        int count = cursor.getCount();
        List<VoiceAssistantService> list = new ArrayList<VoiceAssistantService>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // Locking once for the whole loop lets each row load with lock false; the finally
            // block unlocks even if a row fails.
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
     * Same as loadAllDeepFromCursor but closes the cursor afterwards, even on failure.
     */
    protected List<VoiceAssistantService> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VoiceAssistantService> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the join, so it should begin with a clause
        // such as WHERE and may refer to aliases T and T0; selectionArg fills its ? placeholders
        // in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

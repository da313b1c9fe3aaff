/*
 * Maps Speaker objects to a SPEAKER table of four TEXT columns keyed by HREF. No converters are
 * involved, so speakerType is stored exactly as the entity holds it. bindValues writes each field
 * at its Properties ordinal plus one, and readEntity reads it at offset plus ordinal. A
 * parameterised query, built once and then reused, lists the speakers whose SONOS_SERVICE_HREF
 * equals a given href. Each call gets its own thread's copy of that query before setting the
 * parameter.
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
 * DAO for table "SPEAKER".
*/
public class SpeakerDao extends AbstractDao<Speaker, String> {

    public static final String TABLENAME = "SPEAKER";

    /**
     * Properties of entity Speaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * HREF is the primary key, so one href identifies at most one speaker.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SpeakerType = new Property(2, String.class, "speakerType", false, "SPEAKER_TYPE");
        /**
         * Holds the href of a SonosService row and is what _querySonosService_Speakers matches on;
         * createTable declares no foreign key, so the value is not checked against SONOS_SERVICE.
         */
        public final static Property SonosServiceHref = new Property(3, String.class, "sonosServiceHref", false, "SONOS_SERVICE_HREF");
    }

    /**
     * Set only by the two-argument constructor and handed to entities in attachEntity; with the
     * one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _querySonosService_Speakers and reused by every later call.
     */
    private Query<Speaker> sonosService_SpeakersQuery;


    public SpeakerDao(DaoConfig config) {
        super(config);
    }
    
    public SpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of NOT NULL on HREF, a speaker whose href is null leaves slot 1 unbound and its
        // insert fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"SPEAKER\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"SPEAKER_TYPE\" TEXT," + // 2: speakerType
                "\"SONOS_SERVICE_HREF\" TEXT);"); // 3: sonosServiceHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPEAKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Speaker entity) {
        // The statement is reused; clearing first ensures a null field is written as NULL rather
        // than keeping the previous speaker's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String speakerType = entity.getSpeakerType();
        if (speakerType != null) {
            // speakerType is bound as plain text, with no converter.
            stmt.bindString(3, speakerType);
        }
 
        String sonosServiceHref = entity.getSonosServiceHref();
        if (sonosServiceHref != null) {
            stmt.bindString(4, sonosServiceHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Speaker entity) {
        // Binds exactly as the DatabaseStatement overload does; keep both in step when columns
        // change.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String speakerType = entity.getSpeakerType();
        if (speakerType != null) {
            stmt.bindString(3, speakerType);
        }
 
        String sonosServiceHref = entity.getSonosServiceHref();
        if (sonosServiceHref != null) {
            stmt.bindString(4, sonosServiceHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the HREF text at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Speaker readEntity(Cursor cursor, int offset) {
        // Argument order follows the Properties ordinals 0 to 3, each shifted by offset.
        Speaker entity = new Speaker( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // speakerType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sonosServiceHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Speaker entity, int offset) {
        // Refills an existing instance in place, with the same order and null handling as the
        // constructor form.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpeakerType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSonosServiceHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Speaker entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied href, which is returned
        // unchanged.
        return entity.getHref();
    }
    
    @Override
    public String getKey(Speaker entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Speaker entity) {
        // The entity must not be null; the result is true whenever an href is set.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(Speaker entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null for a DAO built with the one-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "speakers" to-many relationship of SonosService. */
    public List<Speaker> _querySonosService_Speakers(String sonosServiceHref) {
        // Synchronizing on the DAO lets only one thread build and store the shared query.
        synchronized (this) {
            if (sonosService_SpeakersQuery == null) {
                QueryBuilder<Speaker> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot; each call fills it with
                // setParameter(0, ...).
                queryBuilder.where(Properties.SonosServiceHref.eq(null));
                sonosService_SpeakersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here does not
        // change a query another thread is running.
        Query<Speaker> query = sonosService_SpeakersQuery.forCurrentThread();
        // Parameter 0 is the only condition; passing "x", for example, lists every speaker whose
        // SONOS_SERVICE_HREF is "x".
        query.setParameter(0, sonosServiceHref);
        return query.list();
    }

}

/*
 * Maps Facade objects to the FACADE table for greenDAO, with href as a text primary key and a
 * nullable REAL compass angle. The bindValues overloads write statement parameters 1 and 2, the
 * readEntity overloads read columns 0 and 1 from a cursor, and createTable defines that same
 * column order, so all of them must change together.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FACADE".
 */
public class FacadeDao extends AbstractDao<Facade, String> {

    public static final String TABLENAME = "FACADE";

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each loaded Facade so its
     * zone relation can resolve.
     */
    private DaoSession daoSession;

    public FacadeDao(DaoConfig config) {
        super(config);
    }

    public FacadeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Properties of entity Facade.<br/>
     */
    public static class Properties {
        /**
         * The ordinal matches the column index used in readEntity, and true marks href as the
         * primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property CompassAngle = new Property(1, Float.class, "compassAngle", false, "COMPASS_ANGLE");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Facade entity) {
        // Statements are reused, so old bindings are cleared first; a null value is then left
        // unbound, which SQLite reads as NULL.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        Float compassAngle = entity.getCompassAngle();
        if (compassAngle != null) {
            stmt.bindDouble(2, compassAngle);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Facade entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's statement wrapper; both
        // must stay alike.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        Float compassAngle = entity.getCompassAngle();
        if (compassAngle != null) {
            stmt.bindDouble(2, compassAngle);
        }
    }

    /**
     * The key is the href string, not the SQLite row id, so rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(Facade entity, long rowId) {
        return entity.getHref();
    }

    @Override
    public String getKey(Facade entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /* needed to resolve relations */
    @Override
    protected final void attachEntity(Facade entity) {
        super.attachEntity(entity);
        // Gives the loaded Facade this DAO's session so getZones can query without rebinding
        // through DaoHelperHolder.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public boolean hasKey(Facade entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Facade readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first so a missing angle comes back as null, not a
        // number; offset lets the same code read from the middle of a wider row.
        Facade entity = new Facade( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1) // compassAngle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Facade entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCompassAngle(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACADE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"COMPASS_ANGLE\" REAL);"); // 1: compassAngle
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACADE\"";
        db.execSQL(sql);
    }
}

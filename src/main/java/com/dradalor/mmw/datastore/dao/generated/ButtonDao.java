/*
 * Maps Button entities to and from the SQLite table BUTTON through greenDAO, with the text HREF
 * column as primary key and an engraving model stored as text through a converter. Writes go
 * through bindValues, and reads go through readKey/readEntity, which rebuild Button objects from
 * cursor columns in the same fixed order as Properties. The deep-load methods build one cached
 * SELECT that LEFT JOINs the related LED, two FAVORITE rows, BUTTON_GROUP and PROGRAMMING_MODEL
 * tables. They then slice each cursor row by column offsets into a Button and its related objects.
 * These paths, and the lazily built button-group query, need the DaoSession passed to the
 * two-argument constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.business.model.ButtonEngravingModel;
import com.dradalor.mmw.datastore.dao.converter.ButtonEngravingConverter;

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
 * DAO for table "BUTTON".
*/
public class ButtonDao extends AbstractDao<Button, String> {

    /**
     * Table name used by this DAO; createTable, dropTable and the deep SELECT's FROM clause spell
     * the same name literally.
     */
    public static final String TABLENAME = "BUTTON";

    /**
     * Properties of entity Button.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, and bindValues uses that ordinal
         * plus one as the statement index. For example, Href has ordinal 1 and is bound at index
         * 2, and readEntity reads it at offset + 1. Changing one ordinal means changing all three
         * places.
         */
        public final static Property ButtonNumber = new Property(0, Long.class, "buttonNumber", false, "BUTTON_NUMBER");
        /**
         * The only property marked as primary key; it is a nullable String rather than a numeric
         * row id, so keys are assigned by the caller.
         */
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property ETag = new Property(2, String.class, "eTag", false, "E_TAG");
        public final static Property ButtonGroupHref = new Property(3, String.class, "buttonGroupHref", false, "BUTTON_GROUP_HREF");
        public final static Property ProgrammingModelHref = new Property(4, String.class, "programmingModelHref", false, "PROGRAMMING_MODEL_HREF");
        public final static Property AssociatedLedHref = new Property(5, String.class, "associatedLedHref", false, "ASSOCIATED_LED_HREF");
        public final static Property AppSceneFavoriteId = new Property(6, Long.class, "appSceneFavoriteId", false, "APP_SCENE_FAVORITE_ID");
        public final static Property WidgetSceneFavoriteId = new Property(7, Long.class, "widgetSceneFavoriteId", false, "WIDGET_SCENE_FAVORITE_ID");
        /**
         * Declared as a String column, although the entity holds a ButtonEngravingModel that
         * engravingConverter turns to and from this text.
         */
        public final static Property Engraving = new Property(8, String.class, "engraving", false, "ENGRAVING");
    }

    /**
     * One shared converter per DAO instance, used by both bindValues overloads and both readEntity
     * overloads.
     */
    private final ButtonEngravingConverter engravingConverter = new ButtonEngravingConverter();

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep,
     * loadCurrentDeep and the deep queries then have no session to reach the related DAOs.
     */
    private DaoSession daoSession;

    /**
     * Caches the deep SELECT text after its first build, so getSelectDeep concatenates the join
     * only once per DAO instance.
     */
    private String selectDeep;

    public ButtonDao(DaoConfig config) {
        super(config);
    }
    
    public ButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is an empty string when ifNotExists is false, so creating an existing table
        // then fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUTTON\" (" + //
                "\"BUTTON_NUMBER\" INTEGER," + // 0: buttonNumber
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"E_TAG\" TEXT," + // 2: eTag
                "\"BUTTON_GROUP_HREF\" TEXT," + // 3: buttonGroupHref
                "\"PROGRAMMING_MODEL_HREF\" TEXT," + // 4: programmingModelHref
                "\"ASSOCIATED_LED_HREF\" TEXT," + // 5: associatedLedHref
                "\"APP_SCENE_FAVORITE_ID\" INTEGER," + // 6: appSceneFavoriteId
                "\"WIDGET_SCENE_FAVORITE_ID\" INTEGER," + // 7: widgetSceneFavoriteId
                "\"ENGRAVING\" TEXT);"); // 8: engraving
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUTTON\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields at indexes 1 to 9 in Properties order; clearBindings first resets every slot to
     * NULL, so a null field is simply skipped and stored as NULL, not left over from the previous
     * entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Button entity) {
        stmt.clearBindings();
 
        Long buttonNumber = entity.getButtonNumber();
        if (buttonNumber != null) {
            stmt.bindLong(1, buttonNumber);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
 
        String buttonGroupHref = entity.getButtonGroupHref();
        if (buttonGroupHref != null) {
            stmt.bindString(4, buttonGroupHref);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(5, programmingModelHref);
        }
 
        String associatedLedHref = entity.getAssociatedLedHref();
        if (associatedLedHref != null) {
            stmt.bindString(6, associatedLedHref);
        }
 
        Long appSceneFavoriteId = entity.getAppSceneFavoriteId();
        if (appSceneFavoriteId != null) {
            stmt.bindLong(7, appSceneFavoriteId);
        }
 
        Long widgetSceneFavoriteId = entity.getWidgetSceneFavoriteId();
        if (widgetSceneFavoriteId != null) {
            stmt.bindLong(8, widgetSceneFavoriteId);
        }
 
        // The engraving is converted to text only when present; a null model never reaches the
        // converter and is stored as NULL.
        ButtonEngravingModel engraving = entity.getEngraving();
        if (engraving != null) {
            stmt.bindString(9, engravingConverter.convertToDatabaseValue(engraving));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both must
     * be kept in step when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Button entity) {
        stmt.clearBindings();
 
        Long buttonNumber = entity.getButtonNumber();
        if (buttonNumber != null) {
            stmt.bindLong(1, buttonNumber);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
 
        String buttonGroupHref = entity.getButtonGroupHref();
        if (buttonGroupHref != null) {
            stmt.bindString(4, buttonGroupHref);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(5, programmingModelHref);
        }
 
        String associatedLedHref = entity.getAssociatedLedHref();
        if (associatedLedHref != null) {
            stmt.bindString(6, associatedLedHref);
        }
 
        Long appSceneFavoriteId = entity.getAppSceneFavoriteId();
        if (appSceneFavoriteId != null) {
            stmt.bindLong(7, appSceneFavoriteId);
        }
 
        Long widgetSceneFavoriteId = entity.getWidgetSceneFavoriteId();
        if (widgetSceneFavoriteId != null) {
            stmt.bindLong(8, widgetSceneFavoriteId);
        }
 
        ButtonEngravingModel engraving = entity.getEngraving();
        if (engraving != null) {
            stmt.bindString(9, engravingConverter.convertToDatabaseValue(engraving));
        }
    }

    /**
     * Besides the base identity handling, gives the entity the session so it can resolve its
     * related objects later.
     */
    @Override
    protected final void attachEntity(Button entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the second column, HREF, relative to offset, which lets the same code read this
     * table's columns from the start of a joined row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * Reads the nine columns from offset to offset + 8, turning SQL NULL into a null field.
     * Engraving text is passed to the converter only when it is not NULL.
     */
    @Override
    public Button readEntity(Cursor cursor, int offset) {
        Button entity = new Button( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // buttonNumber
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eTag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buttonGroupHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // programmingModelHref
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // associatedLedHref
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // appSceneFavoriteId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // widgetSceneFavoriteId
            cursor.isNull(offset + 8) ? null : engravingConverter.convertToEntityProperty(cursor.getString(offset + 8)) // engraving
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place with the same column mapping as the constructing
     * overload above.
     */
    @Override
    public void readEntity(Cursor cursor, Button entity, int offset) {
        entity.setButtonNumber(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setETag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setButtonGroupHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgrammingModelHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAssociatedLedHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppSceneFavoriteId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setWidgetSceneFavoriteId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEngraving(cursor.isNull(offset + 8) ? null : engravingConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    /**
     * The rowId SQLite returns is ignored, because the key is the HREF text the entity already
     * carries.
     */
    @Override
    protected final String updateKeyAfterInsert(Button entity, long rowId) {
        return entity.getHref();
    }
    
    /**
     * Null-tolerant: a null entity yields a null key.
     */
    @Override
    public String getKey(Button entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /**
     * Calls getHref on the entity directly, so callers must not pass null here.
     */
    @Override
    public boolean hasKey(Button entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The column lists come in the order T (this table), T0 LED, T1 and T2 FAVORITE, T3
     * BUTTON_GROUP, T4 PROGRAMMING_MODEL. loadCurrentDeep reads them back by offset in exactly
     * this order, so reordering either side puts the columns in the wrong objects.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLedDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getButtonGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getProgrammingModelDao().getAllColumns());
            builder.append(" FROM BUTTON T");
            // LEFT JOINs keep a button row even when a reference column is NULL or points to no
            // row; the joined columns are then all NULL.
            builder.append(" LEFT JOIN LED T0 ON T.\"ASSOCIATED_LED_HREF\"=T0.\"HREF\"");
            // FAVORITE is joined twice under separate aliases, once for the app-scene id and once
            // for the widget-scene id, each matched on the favorite's _id.
            builder.append(" LEFT JOIN FAVORITE T1 ON T.\"APP_SCENE_FAVORITE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN FAVORITE T2 ON T.\"WIDGET_SCENE_FAVORITE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN BUTTON_GROUP T3 ON T.\"BUTTON_GROUP_HREF\"=T3.\"HREF\"");
            builder.append(" LEFT JOIN PROGRAMMING_MODEL T4 ON T.\"PROGRAMMING_MODEL_HREF\"=T4.\"HREF\"");
            // The trailing space lets callers append a WHERE clause straight after the cached
            // text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /** Reads all available elements from the given {@link Cursor} as a {@link List}. */
    public List<Button> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Button> list = new ArrayList<Button>(count);

        if (cursor.moveToFirst()) {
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
     * Walks the joined row by offset. The Button occupies columns 0 to 8, so with nine Button
     * columns the LED starts at 9; if the LED DAO reports n columns, the first Favorite starts at
     * 9 + n, and so on. The last relation needs no offset advance.
     */
    protected Button loadCurrentDeep(Cursor cursor, boolean lock) {
        Button entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Led associatedLed = loadCurrentOther(daoSession.getLedDao(), cursor, offset);
        entity.setAssociatedLed(associatedLed);
        offset += daoSession.getLedDao().getAllColumns().length;

        Favorite appSceneFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setAppSceneFavorite(appSceneFavorite);
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        Favorite widgetSceneFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setWidgetSceneFavorite(widgetSceneFavorite);
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        ButtonGroup buttonGroup = loadCurrentOther(daoSession.getButtonGroupDao(), cursor, offset);
        entity.setButtonGroup(buttonGroup);
        offset += daoSession.getButtonGroupDao().getAllColumns().length;

        ProgrammingModel programmingModel = loadCurrentOther(daoSession.getProgrammingModelDao(), cursor, offset);
        entity.setProgrammingModel(programmingModel);

        return entity;    
    }
 
    /**
     * Returns null for a null key or no match. The WHERE clause compares T's primary-key column
     * with a placeholder bound to key, and the cursor is closed in every case.
     */
    public Button loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // isLast on the first row detects a second match: one row passes, while two rows raise
            // IllegalStateException with the cursor's count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true, because no outer method holds the identity-scope lock here, unlike
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available elements from the given {@link Cursor} as a {@link List}. */
    protected List<Button> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Button> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /** Internal query to resolve the "buttons" to-many relationship of ButtonGroup. */
    public List<Button> _queryButtonGroup_Buttons(String buttonGroupHref) {
        synchronized (this) {
            if (buttonGroup_ButtonsQuery == null) {
                QueryBuilder<Button> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ButtonGroupHref.eq(null));
                buttonGroup_ButtonsQuery = queryBuilder.build();
            }
        }
        Query<Button> query = buttonGroup_ButtonsQuery.forCurrentThread();
        query.setParameter(0, buttonGroupHref);
        return query.list();
    }

    /**
     * Holds the lazily built button-group query; it is read and written only inside the
     * synchronized block above.
     */
    private Query<Button> buttonGroup_ButtonsQuery;

}

/*
 * Maps SystemAction entities to rows of the SYSTEM_ACTION table through greenDAO's AbstractDao,
 * keyed by the href string. Writes go through bindValues, which fills seven 1-based statement
 * parameters from the entity's getters; reads go through readEntity, which takes seven 0-based
 * cursor columns starting at an offset. Property ordinals, column order in createTable, bind
 * indexes and cursor offsets must stay aligned. The two Boolean flags are stored as INTEGER 1 or
 * 0, a null field stays NULL, and the entity's statement list has no column.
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
 * DAO for table "SYSTEM_ACTION".
 */
public class SystemActionDao extends AbstractDao<SystemAction, String> {

	public static final String TABLENAME = "SYSTEM_ACTION";

	/**
	* Properties of entity SystemAction.<br/>
	* Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		/**
		 * Ordinal 0 is the primary key (fourth argument true); each ordinal equals the cursor
		 * offset readEntity adds and is one less than the bind index, so Href is cursor column
		 * offset+0 and bind parameter 1.
		 */
		public final static Property Href = new Property(0, String.class, "href", true, "HREF");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property SceneHref = new Property(2, String.class, "sceneHref", false, "SCENE_HREF");
		/**
		 * Boolean properties are backed by INTEGER columns; bindValues and readEntity do the
		 * conversion.
		 */
		public final static Property ActivateIfSunset = new Property(3, Boolean.class, "activateIfSunset", false, "ACTIVATE_IF_SUNSET");
		public final static Property SystemAwayHref = new Property(4, String.class, "systemAwayHref", false, "SYSTEM_AWAY_HREF");
		public final static Property ActivateIfAway = new Property(5, Boolean.class, "activateIfAway", false, "ACTIVATE_IF_AWAY");
		public final static Property ResourceGroupHref = new Property(6, String.class, "resourceGroupHref", false, "RESOURCE_GROUP_HREF");
	}


	public SystemActionDao(DaoConfig config) {
		super(config);
	}

	public SystemActionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
		// a schema that already has the table does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_ACTION\" (" + //
				"\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
				"\"NAME\" TEXT," + // 1: name
				"\"SCENE_HREF\" TEXT," + // 2: sceneHref
				"\"ACTIVATE_IF_SUNSET\" INTEGER," + // 3: activateIfSunset
				"\"SYSTEM_AWAY_HREF\" TEXT," + // 4: systemAwayHref
				"\"ACTIVATE_IF_AWAY\" INTEGER," + // 5: activateIfAway
				"\"RESOURCE_GROUP_HREF\" TEXT);"); // 6: resourceGroupHref
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_ACTION\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, SystemAction entity) {
		// Bindings are cleared first because a compiled statement is reused across entities; a
		// null field is skipped and so binds as NULL rather than keeping the previous entity's
		// value.
		stmt.clearBindings();
 
		String href = entity.getHref();
		if (href != null) {
			stmt.bindString(1, href);
		}
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
 
		String sceneHref = entity.getSceneHref();
		if (sceneHref != null) {
			stmt.bindString(3, sceneHref);
		}
 
		Boolean activateIfSunset = entity.getActivateIfSunset();
		if (activateIfSunset != null) {
			// true is written as 1 and false as 0; readEntity turns any nonzero value back into
			// true.
			stmt.bindLong(4, activateIfSunset ? 1L : 0L);
		}
 
		String systemAwayHref = entity.getSystemAwayHref();
		if (systemAwayHref != null) {
			stmt.bindString(5, systemAwayHref);
		}
 
		Boolean activateIfAway = entity.getActivateIfAway();
		if (activateIfAway != null) {
			stmt.bindLong(6, activateIfAway ? 1L: 0L);
		}
 
		String resourceGroupHref = entity.getResourceGroupHref();
		if (resourceGroupHref != null) {
			stmt.bindString(7, resourceGroupHref);
		}
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, SystemAction entity) {
		// Same mapping as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
		// change together or rows would differ by write path.
		stmt.clearBindings();
 
		String href = entity.getHref();
		if (href != null) {
			stmt.bindString(1, href);
		}
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
 
		String sceneHref = entity.getSceneHref();
		if (sceneHref != null) {
			stmt.bindString(3, sceneHref);
		}
 
		Boolean activateIfSunset = entity.getActivateIfSunset();
		if (activateIfSunset != null) {
			stmt.bindLong(4, activateIfSunset ? 1L : 0L);
		}
 
		String systemAwayHref = entity.getSystemAwayHref();
		if (systemAwayHref != null) {
			stmt.bindString(5, systemAwayHref);
		}
 
		Boolean activateIfAway = entity.getActivateIfAway();
		if (activateIfAway != null) {
			stmt.bindLong(6, activateIfAway ? 1L: 0L);
		}
 
		String resourceGroupHref = entity.getResourceGroupHref();
		if (resourceGroupHref != null) {
			stmt.bindString(7, resourceGroupHref);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the href in column offset+0; the offset lets this read an entity whose
		// columns start after other columns in a joined cursor.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public SystemAction readEntity(Cursor cursor, int offset) {
		// Each column yields null when NULL, so a row with ACTIVATE_IF_SUNSET NULL gives
		// getActivateIfSunset() null, which SystemAction.merge treats as no value and does not
		// copy.
		SystemAction entity = new SystemAction( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sceneHref
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // activateIfSunset
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // systemAwayHref
				cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // activateIfAway
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // resourceGroupHref
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, SystemAction entity, int offset) {
		// Refills an existing instance in place, as refresh needs; the statement list is left as
		// it was because no column holds it.
		entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSceneHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setActivateIfSunset(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
		entity.setSystemAwayHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setActivateIfAway(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
		entity.setResourceGroupHref(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
	}

	@Override
	protected final String updateKeyAfterInsert(SystemAction entity, long rowId) {
		// The key is the caller-supplied href, not the SQLite rowId, so rowId is ignored after
		// insert.
		return entity.getHref();
	}
	
	@Override
	public String getKey(SystemAction entity) {
		if(entity != null) {
			return entity.getHref();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(SystemAction entity) {
		// An entity whose href is null counts as having no key.
		return entity.getHref() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true allows update and refresh to act on rows of this table.
		return true;
	}

}

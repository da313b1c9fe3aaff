/*
 * Maps ShadeLevelWithTiltAssignment objects to and from the SHADE_LEVEL_WITH_TILT_ASSIGNMENT table
 * for greenDAO. It creates and drops the table, binds an entity's eight values to statements and
 * reads them back from cursors, storing the action enum as an integer through a converter. The
 * column positions in Properties, createTable, bindValues and readEntity must all line up. Beyond
 * the plain mapping it offers a cached query for a preset's assignments and deep loads. Deep loads
 * join the preset, zone and zone scene rows in a single SELECT and pass them to the entity's
 * setters, so its relations come back already resolved.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.ShadeLevelWithTiltActionTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.ShadeLevelWithTiltActionTypeConverter;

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
 * DAO for table "SHADE_LEVEL_WITH_TILT_ASSIGNMENT".
 */
public class ShadeLevelWithTiltAssignmentDao extends AbstractDao<ShadeLevelWithTiltAssignment, String> {

	public static final String TABLENAME = "SHADE_LEVEL_WITH_TILT_ASSIGNMENT";
	/**
	 * Converts the action enum to and from the integer stored in the ACTION column; it is used by
	 * both bindValues overloads and both readEntity methods.
	 */
	private final ShadeLevelWithTiltActionTypeConverter actionConverter = new ShadeLevelWithTiltActionTypeConverter();
	/**
	 * Properties of entity ShadeLevelWithTiltAssignment.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each ordinal is the column's cursor index in readEntity, and statement binding uses the
		 * ordinal plus one. Action is declared Integer because the database holds the converted
		 * value, not the enum.
		 */
		public final static Property Href = new Property(0, String.class, "href", true, "HREF");
		public final static Property Level = new Property(1, Integer.class, "level", false, "LEVEL");
		public final static Property Tilt = new Property(2, Integer.class, "tilt", false, "TILT");
		public final static Property PresetHref = new Property(3, String.class, "presetHref", false, "PRESET_HREF");
		public final static Property ZoneHref = new Property(4, String.class, "zoneHref", false, "ZONE_HREF");
		public final static Property Delay = new Property(5, String.class, "delay", false, "DELAY");
		public final static Property Action = new Property(6, Integer.class, "action", false, "ACTION");
		public final static Property AssociatedZoneSceneHref = new Property(7, String.class, "associatedZoneSceneHref", false, "ASSOCIATED_ZONE_SCENE_HREF");
	}

	private DaoSession daoSession;

	private Query<ShadeLevelWithTiltAssignment> preset_ShadeLevelWithTiltAssignmentsQuery;
	private String selectDeep;

	public ShadeLevelWithTiltAssignmentDao(DaoConfig config) {
		super(config);
	}

	public ShadeLevelWithTiltAssignmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here must follow the Properties ordinals. HREF is the text primary key, so
		// a row's identity is its href string and never a generated row id.
		db.execSQL("CREATE TABLE " + constraint + "\"SHADE_LEVEL_WITH_TILT_ASSIGNMENT\" (" +
				"\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
				"\"LEVEL\" INTEGER," + // 1: level
				"\"TILT\" INTEGER," + // 2: tilt
				"\"PRESET_HREF\" TEXT," + // 3: presetHref
				"\"ZONE_HREF\" TEXT," + // 4: zoneHref
				"\"DELAY\" TEXT," + // 5: delay
				"\"ACTION\" INTEGER," + // 6: action
				"\"ASSOCIATED_ZONE_SCENE_HREF\" TEXT);"); // 7: associatedZoneSceneHref
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHADE_LEVEL_WITH_TILT_ASSIGNMENT\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, ShadeLevelWithTiltAssignment entity) {
		// Clearing first matters because statements are reused: an unbound parameter is then SQL
		// NULL and does not keep a value from the previous entity.
		stmt.clearBindings();

		String href = entity.getHref();
		if (href != null) {
			stmt.bindString(1, href);
		}

		Integer level = entity.getLevel();
		if (level != null) {
			stmt.bindLong(2, level);
		}

		Integer tilt = entity.getTilt();
		if (tilt != null) {
			stmt.bindLong(3, tilt);
		}

		String presetHref = entity.getPresetHref();
		if (presetHref != null) {
			stmt.bindString(4, presetHref);
		}

		String zoneHref = entity.getZoneHref();
		if (zoneHref != null) {
			stmt.bindString(5, zoneHref);
		}

		String delay = entity.getDelay();
		if (delay != null) {
			stmt.bindString(6, delay);
		}

		ShadeLevelWithTiltActionTypeEnum action = entity.getAction();
		if (action != null) {
			// Stores the converter's integer, not the enum itself; readEntity turns it back with
			// convertToEntityProperty.
			stmt.bindLong(7, actionConverter.convertToDatabaseValue(action));
		}

		String associatedZoneSceneHref = entity.getAssociatedZoneSceneHref();
		if (associatedZoneSceneHref != null) {
			stmt.bindString(8, associatedZoneSceneHref);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, ShadeLevelWithTiltAssignment entity) {
		stmt.clearBindings();

		String href = entity.getHref();
		if (href != null) {
			stmt.bindString(1, href);
		}

		Integer level = entity.getLevel();
		if (level != null) {
			stmt.bindLong(2, level);
		}

		Integer tilt = entity.getTilt();
		if (tilt != null) {
			stmt.bindLong(3, tilt);
		}

		String presetHref = entity.getPresetHref();
		if (presetHref != null) {
			stmt.bindString(4, presetHref);
		}

		String zoneHref = entity.getZoneHref();
		if (zoneHref != null) {
			stmt.bindString(5, zoneHref);
		}

		String delay = entity.getDelay();
		if (delay != null) {
			stmt.bindString(6, delay);
		}

		ShadeLevelWithTiltActionTypeEnum action = entity.getAction();
		if (action != null) {
			stmt.bindLong(7, actionConverter.convertToDatabaseValue(action));
		}

		String associatedZoneSceneHref = entity.getAssociatedZoneSceneHref();
		if (associatedZoneSceneHref != null) {
			stmt.bindString(8, associatedZoneSceneHref);
		}
	}

	@Override
	protected final void attachEntity(ShadeLevelWithTiltAssignment entity) {
		super.attachEntity(entity);
		// Gives each loaded entity the session, so its lazy relation getters work without
		// reattaching through the global holder.
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is column 0, read relative to offset so it also works when this table's columns
		// start later in a joined row.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ShadeLevelWithTiltAssignment readEntity(Cursor cursor, int offset) {
		// Offset-relative reads let loadCurrentDeep read this entity from the start of a joined
		// row. Each isNull check maps SQL NULL to a Java null instead of the 0 or empty value the
		// cursor getters would return.
		ShadeLevelWithTiltAssignment entity = new ShadeLevelWithTiltAssignment(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // level
				cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // tilt
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // presetHref
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zoneHref
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // delay
				cursor.isNull(offset + 6) ? null : actionConverter.convertToEntityProperty(cursor.getInt(offset + 6)), // action
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // associatedZoneSceneHref
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ShadeLevelWithTiltAssignment entity, int offset) {
		entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setTilt(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
		entity.setPresetHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setZoneHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setDelay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setAction(cursor.isNull(offset + 6) ? null : actionConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
		entity.setAssociatedZoneSceneHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
	}

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert(ShadeLevelWithTiltAssignment entity, long rowId) {
		// The href is already the key, so the SQLite row id is ignored.
		return entity.getHref();
	}

	/** @inheritdoc */
	@Override
	public String getKey(ShadeLevelWithTiltAssignment entity) {
		if (entity != null) {
			return entity.getHref();
		}
		else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(ShadeLevelWithTiltAssignment entity) {
		return entity.getHref() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/** Internal query for the assignments that belong to the given preset. */
	public List<ShadeLevelWithTiltAssignment> _queryPreset_ShadeLevelWithTiltAssignments(String presetHref) {
		synchronized (this) {
			if (preset_ShadeLevelWithTiltAssignmentsQuery == null) {
				// Built once with a null placeholder in the equality, then cached; each call fills
				// the placeholder through setParameter(0, ...).
				QueryBuilder<ShadeLevelWithTiltAssignment> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.PresetHref.eq(null));
				preset_ShadeLevelWithTiltAssignmentsQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives this thread its own copy of the query, so setting the parameter
		// cannot disturb the same query running on another thread.
		Query<ShadeLevelWithTiltAssignment> query = preset_ShadeLevelWithTiltAssignmentsQuery.forCurrentThread();
		query.setParameter(0, presetHref);
		return query.list();
	}

	/**
	 * Properly handles entities, also referenced by other entities.
	 */
	public List<ShadeLevelWithTiltAssignment> loadAllDeepFromCursor(Cursor curs) {
		int count = curs.getCount();
		List<ShadeLevelWithTiltAssignment> list = new ArrayList<ShadeLevelWithTiltAssignment>(count);

		// An empty cursor returns the empty list without touching the identity scope.
		if (curs.moveToFirst()) {
			if (identityScope != null) {
				// The scope is locked once for the whole loop, which is why loadCurrentDeep gets
				// lock=false; reserveRoom sizes it for count entities up front.
				identityScope.lock();
				identityScope.reserveRoom(count);
			}
			try {
				do {
					list.add(loadCurrentDeep(curs, false));
				} while (curs.moveToNext());
			} finally {
				if (identityScope != null) {
					identityScope.unlock();
				}
			}
		}
		return list;
	}

	protected List<ShadeLevelWithTiltAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
		try {
			// The cursor is closed even when reading throws.
			return loadAllDeepFromCursor(cursor);
		} finally {
			cursor.close();
		}
	}

	/** A raw-style query where you can pass any WHERE clause. */
	public List<ShadeLevelWithTiltAssignment> queryDeep(String where, String... selectionArg) {
		// The deep SELECT ends with a space, so where must be a complete clause such as "WHERE
		// T.\"ZONE_HREF\"=?" and may use the T, T0, T1 and T2 aliases.
		Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
		return loadDeepAllAndCloseCursor(cursor);
	}

	protected String getSelectDeep() {
		// Built once and cached. The column order must match the offsets loadCurrentDeep walks:
		// assignment, then preset, then zone, then zone scene.
		if (selectDeep == null) {
			StringBuilder builder = new StringBuilder("SELECT ");
			SqlUtils.appendColumns(builder, "T", getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T2", daoSession.getZoneSceneDao().getAllColumns());
			builder.append(" FROM SHADE_LEVEL_WITH_TILT_ASSIGNMENT T");
			// LEFT JOINs keep assignments whose related row is missing; the columns for that row
			// are then all NULL.
			builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
			builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
			builder.append(" LEFT JOIN ZONE_SCENE T2 ON T.\"ASSOCIATED_ZONE_SCENE_HREF\"=T2.\"HREF\"");
			builder.append(' ');
			selectDeep = builder.toString();
		}
		return selectDeep;
	}

	protected ShadeLevelWithTiltAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
		ShadeLevelWithTiltAssignment entity = loadCurrent(cursor, 0, lock);
		// Related columns start right after this table's eight. The preset starts at 8, and if the
		// preset has P columns, the zone starts at 8 + P.
		int offset = getAllColumns().length;

		Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
		// Setting through the relation setters makes each cached key equal the href, so later
		// getPreset, getZone and getZoneScene calls need no query.
		entity.setPreset(preset);
		offset += daoSession.getPresetDao().getAllColumns().length;

		Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
		entity.setZone(zone);
		offset += daoSession.getZoneDao().getAllColumns().length;

		ZoneScene zoneScene = loadCurrentOther(daoSession.getZoneSceneDao(), cursor, offset);
		entity.setZoneScene(zoneScene);

		return entity;
	}

	public ShadeLevelWithTiltAssignment loadDeep(String key) {
		assertSinglePk();
		// A null key returns null before any SQL is built.
		if (key == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(getSelectDeep());
		builder.append("WHERE ");
		// Appends T."HREF"=? so the single key fills the one placeholder.
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();

		String[] keyArray = new String[] { key.toString() };
		Cursor cursor = db.rawQuery(sql, keyArray);

		try {
			boolean available = cursor.moveToFirst();
			if (!available) {
				return null;
			}
			else if (!cursor.isLast()) {
				throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
			}
			// lock=true because, unlike loadAllDeepFromCursor, no identity-scope lock is already
			// held here.
			return loadCurrentDeep(cursor, true);
		} finally {
			cursor.close();
		}
	}

}

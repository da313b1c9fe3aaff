/*
 * Stores one shade level and tilt assignment as a greenDAO entity keyed by its href. It holds the
 * row's columns plus lazily loaded links to a preset, a zone and a zone scene. Static helpers look
 * rows up or delete them through the session held by DaoHelperHolder. Instance methods reattach to
 * that same session whenever no DAO is set, so objects built with a constructor can still be saved
 * or resolve relations. Each relation caches the loaded object together with the href it was
 * loaded for, and both the href setters and the object setters feed that cache.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.ShadeLevelWithTiltActionTypeEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "SHADE_LEVEL_WITH_TILT_ASSIGNMENT".
 */
public class ShadeLevelWithTiltAssignment extends BaseDO implements IAssignment {
	private static final String LOGGER_TAG = "ShadeLevelWithTiltAssignment";
	private String href;
	private Integer level;
	private Integer tilt;
	private String presetHref;
	private String zoneHref;
	private String delay;
	private ShadeLevelWithTiltActionTypeEnum action;
	private String associatedZoneSceneHref;
	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient ShadeLevelWithTiltAssignmentDao myDao;

	private Preset preset;
	/**
	 * Href the cached preset was loaded or set for; getPreset reloads whenever this differs from
	 * presetHref.
	 */
	private transient String preset__resolvedKey;

	private Zone zone;
	private transient String zone__resolvedKey;

	private ZoneScene zoneScene;
	private transient String zoneScene__resolvedKey;

	public ShadeLevelWithTiltAssignment() {
	}

	public ShadeLevelWithTiltAssignment(String href) {
		this.href = href;
	}

	/**
	 * Argument order matches the column order the DAO reads in readEntity, so both must change
	 * together.
	 */
	public ShadeLevelWithTiltAssignment(String href, Integer level, Integer tilt, String presetHref, String zoneHref, String delay, ShadeLevelWithTiltActionTypeEnum action, String associatedZoneSceneHref) {
		this.href = href;
		this.level = level;
		this.tilt = tilt;
		this.presetHref = presetHref;
		this.zoneHref = zoneHref;
		this.delay = delay;
		this.action = action;
		this.associatedZoneSceneHref = associatedZoneSceneHref;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session leaves myDao null, and the next active operation then reattaches through
		// __attachIfDetached.
		myDao = daoSession != null ? daoSession.getShadeLevelWithTiltAssignmentDao() : null;
	}

	private void __attachIfDetached() {
		if (myDao == null) {
			// Lets entities created with a constructor, not loaded by the DAO, still call delete,
			// update, refresh or resolve relations using the shared session.
			__setDaoSession(DaoHelperHolder.getInstance().getSession());
		}
	}

	/**
	 * Package-private bulk delete: it first loads every row whose ZONE_HREF matches, then deletes
	 * those entities in one transaction.
	 */
	static void deleteFromZone(String zoneHref) {
		AbstractDao shadeLevelWithTiltAssignmentDao = DaoHelperHolder.getInstance().getSession().getShadeLevelWithTiltAssignmentDao();
		try {
			QueryBuilder<ShadeLevelWithTiltAssignment> queryBuilder = shadeLevelWithTiltAssignmentDao.queryBuilder();
			queryBuilder.where(ShadeLevelWithTiltAssignmentDao.Properties.ZoneHref.eq(zoneHref));
			shadeLevelWithTiltAssignmentDao.deleteInTx(queryBuilder.build().list());
			LoggingManager.i(LOGGER_TAG, " ShadeLevelWithTiltAssignment Deleted associated with Zone " + zoneHref);
		}
		catch (SQLException sqlException) {
			LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
			// Unlike load and loadAll, a database failure here is logged and then rethrown to the
			// caller.
			throw sqlException;
		}
	}

	public static ShadeLevelWithTiltAssignment load(String href) {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		ShadeLevelWithTiltAssignment assignment = null;
		try {
			// Returns null both when no row has this href and when the SQLException below is
			// caught, so callers cannot tell the two apart.
			assignment = daoHelper.getSession().getShadeLevelWithTiltAssignmentDao().load(href);
			LoggingManager.d(LOGGER_TAG, "ShadeWithTilt fetched from DB");
		}
		catch (SQLException e) {
			LoggingManager.d(LOGGER_TAG, e.getMessage());
		}
		return assignment;
	}

	public static List<ShadeLevelWithTiltAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
		AbstractDao shadeLevelWithTiltAssignmentDao = DaoHelperHolder.getInstance().getSession().getShadeLevelWithTiltAssignmentDao();
		List<ShadeLevelWithTiltAssignment> results = null;
		try {
			QueryBuilder<ShadeLevelWithTiltAssignment> queryBuilder = shadeLevelWithTiltAssignmentDao.queryBuilder();
			queryBuilder.where(ShadeLevelWithTiltAssignmentDao.Properties.PresetHref.eq(preset.getHref()));
			// Inner join on ZONE_HREF to Zone, so assignments whose zone row is missing or in
			// another area are dropped. For example, preset "p" and area "a" keep only rows with
			// PRESET_HREF "p" whose zone has AREA_HREF "a".
			queryBuilder.join(ShadeLevelWithTiltAssignmentDao.Properties.ZoneHref, Zone.class).where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
			results = queryBuilder.build().list();
			LoggingManager.d(LOGGER_TAG, " All ShadeLevelWithTiltAssignment fetched from DB for preset=" + preset.getHref() + ", and area=" + area.getHref());
		}
		catch (SQLException e) {
			LoggingManager.d(LOGGER_TAG, e.getMessage());
		}
		// Null only when a SQLException was caught; no match yields the query's empty list.
		return results;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}.
	 */
	public void delete() {
		__attachIfDetached();
		myDao.delete(this);
	}

	@Nullable
	public ShadeLevelWithTiltActionTypeEnum getAction() {
		return action;
	}

	public String getAssociatedZoneSceneHref() {
		return associatedZoneSceneHref;
	}

	public String getDelay() {
		return delay;
	}

	@Override
	public String getHref() {
		return href;
	}

	public Integer getLevel() {
		return level;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public Preset getPreset() {
		String __key = this.presetHref;
		// Loads again whenever presetHref has changed since the last resolution. With a null
		// presetHref the cached key stays null, so each call repeats the load.
		if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
			__attachIfDetached();
			Preset presetNew = daoSession.getPresetDao().load(__key);
			// Only the cache swap is synchronized; the database load above runs outside the lock,
			// so two threads may both load before one result wins.
			synchronized (this) {
				preset = presetNew;
				preset__resolvedKey = __key;
			}
		}
		return preset;
	}

	public String getPresetHref() {
		return presetHref;
	}

	public Integer getTilt() {
		return tilt;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	@Nullable
	public Zone getZone() {
		String __key = this.zoneHref;
		if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
			__attachIfDetached();
			Zone zoneNew = daoSession.getZoneDao().load(__key);
			synchronized (this) {
				zone = zoneNew;
				zone__resolvedKey = __key;
			}
		}
		return zone;
	}

	public String getZoneHref() {
		return zoneHref;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public ZoneScene getZoneScene() {
		String __key = this.associatedZoneSceneHref;
		if (zoneScene__resolvedKey == null || !zoneScene__resolvedKey.equals(__key)) {
			__attachIfDetached();
			ZoneScene zoneSceneNew = daoSession.getZoneSceneDao().load(__key);
			synchronized (this) {
				zoneScene = zoneSceneNew;
				zoneScene__resolvedKey = __key;
			}
		}
		return zoneScene;
	}

	/**
	 * Copies hrefs from attached Zone and Preset objects before saving, so the row points at the
	 * objects that were set; one left stale by a later href change is ignored. The attached zone
	 * scene is inserted first.
	 */
	@Override
	public void insert() throws DaoException {
		__attachIfDetached();
		if (zone != null && Objects.equals(zone__resolvedKey, zoneHref)) {
			zoneHref = zone.getHref();
		}
		if (preset != null && Objects.equals(preset__resolvedKey, presetHref)) {
			presetHref = preset.getHref();
		}
		if (zoneScene != null) {
			// The zone scene is written first, so its row exists by the time this assignment row
			// refers to it.
			zoneScene.insert();
		}

		// Decides between insert and update by looking up the href, which makes insert usable for
		// both new and already stored assignments.
		ShadeLevelWithTiltAssignment roomAssignmentInDB = myDao.load(href);
		if (roomAssignmentInDB == null) {
			myDao.insert(this);
			LoggingManager.i(LOGGER_TAG, "Shade With Tilt inserted " + href);
		}
		else {
			// Merges into the stored copy rather than overwriting it, so fields that are null on
			// this object keep their stored values.
			roomAssignmentInDB.merge(this);
			LoggingManager.i(LOGGER_TAG, "Shade With Tilt updates " + href);
			roomAssignmentInDB.update();
		}
	}

	@Override
	public void merge(BaseDO baseDO) {
		if (baseDO instanceof ShadeLevelWithTiltAssignment) {
			ShadeLevelWithTiltAssignment assignmentInCloud = (ShadeLevelWithTiltAssignment) baseDO;
			// Level and tilt are copied as a pair. If the incoming object has level 40 and tilt
			// null, both are copied, and the stored tilt becomes null.
			if (assignmentInCloud.getLevel() != null || assignmentInCloud.getTilt() != null) {
				this.setLevel(assignmentInCloud.getLevel());
				this.setTilt(assignmentInCloud.getTilt());
			}

			if (assignmentInCloud.getZoneHref() != null) {
				this.setZoneHref(assignmentInCloud.getZoneHref());
			}

			if (assignmentInCloud.getPresetHref() != null) {
				this.setPresetHref(assignmentInCloud.getPresetHref());
			}

			if (assignmentInCloud.getAction() != null) {
				this.setAction(assignmentInCloud.getAction());
			}

			if (assignmentInCloud.getDelay() != null) {
				this.setDelay(assignmentInCloud.getDelay());
			}

			if (assignmentInCloud.getAssociatedZoneSceneHref() != null) {
				this.setAssociatedZoneSceneHref(assignmentInCloud.getAssociatedZoneSceneHref());
			}
		}
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}.
	 */
	public void refresh() {
		__attachIfDetached();
		myDao.refresh(this);
	}

	public void setAction(ShadeLevelWithTiltActionTypeEnum action) {
		this.action = action;
	}

	public void setAssociatedZoneSceneHref(String associatedZoneSceneHref) {
		this.associatedZoneSceneHref = associatedZoneSceneHref;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	@Override
	public void setHref(String href) {
		this.href = href;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setPreset(Preset preset) {
		synchronized (this) {
			this.preset = preset;
			// Setting the cache key equal to the new href lets getPreset return this object
			// without a database load.
			presetHref = preset == null ? null : preset.getHref();
			preset__resolvedKey = presetHref;
		}
	}

	public void setPresetHref(String presetHref) {
		// Changes only the href; the cached preset no longer matches, so the next getPreset loads
		// by the new href.
		this.presetHref = presetHref;
	}

	public void setTilt(Integer tilt) {
		this.tilt = tilt;
	}

	public void setZone(Zone zone) {
		synchronized (this) {
			this.zone = zone;
			// Passing null clears the zone href as well as the cached object.
			zoneHref = zone == null ? null : zone.getHref();
			zone__resolvedKey = zoneHref;
		}
	}

	/**
	 * Like setPresetHref, leaves the zone cache alone, so getZone reloads on its next call.
	 */
	public void setZoneHref(String zoneHref) {
		this.zoneHref = zoneHref;
	}

	public void setZoneScene(ZoneScene zoneScene) {
		synchronized (this) {
			this.zoneScene = zoneScene;
			// Also updates associatedZoneSceneHref, the column that getZoneScene and the deep join
			// use to find the scene.
			associatedZoneSceneHref = zoneScene == null ? null : zoneScene.getHref();
			zoneScene__resolvedKey = associatedZoneSceneHref;
		}
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}.
	 */
	public void update() {
		__attachIfDetached();
		myDao.update(this);
	}

}

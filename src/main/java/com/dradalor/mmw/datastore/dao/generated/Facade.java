/*
 * Persists a facade keyed by its href string, with an optional compass angle and a lazily queried
 * list of zones. Static load and loadAll read through the session from DaoHelperHolder, and
 * instance methods bind to that session first if none is attached. insert upserts by href, merging
 * a non-null angle into any stored copy, while delete saves each zone with its facade cleared
 * before removing the row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;

public class Facade extends BaseDO {

    private static final String LOGGER_TAG = "Facade";

    private String href;

    private Float compassAngle;

    private List<Zone> zones;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FacadeDao myDao;

    public Facade(String href, Float compassAngle) {
        this.href = href;
        this.compassAngle = compassAngle;
    }

    public Facade() {
    }

    /**
     * Lets objects built with a constructor, which no DAO has attached, still run delete, update,
     * refresh and getZones by taking the current session from DaoHelperHolder.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Returns null both when no row has this href and when the query throws SQLException; a
     * missing session throws NullPointerException from requireNonNull instead.
     */
    @Nullable
    public static Facade load(@NonNull String href) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        FacadeDao facadeDao = session.getFacadeDao();
        Facade facade = null;
        try {
            facade = facadeDao.load(href);
            LutLog.d(LOGGER_TAG, " Facade fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return facade;
    }

    @NonNull
    public static List<Facade> loadAll() {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        FacadeDao facadeDao = session.getFacadeDao();
        // On SQLException this empty list is returned, so callers never get null, though that list
        // is immutable.
        List<Facade> list = Collections.emptyList();
        try {
            list = facadeDao.loadAll();
            LutLog.d(LOGGER_TAG, "Total of " + list.size() + " Facades fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return list;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession newSession) {
        daoSession = newSession;
        // A null session clears both fields, so the next operation rebinds through
        // __attachIfDetached.
        myDao = newSession != null ? newSession.getFacadeDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        // Each zone from getZones gets setFacade(null) and is saved through its own insert before
        // the facade row is deleted.
        for (Zone zone : getZones()) {
            zone.setFacade(null);
            zone.insert();
        }
        myDao.delete(this);
    }

    public Float getCompassAngle() {
        return compassAngle;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    @Nullable
    public List<Zone> getZones() {
        if (zones == null) {
            __attachIfDetached();
            // The query runs outside the lock, so two threads may both query; only the first
            // result assigned is kept.
            List<Zone> zonesNew = daoSession.getZoneDao()._queryFacade_Zones(href);
            synchronized (this) {
                if (zones == null) {
                    zones = zonesNew;
                }
            }
        }
        return zones;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // A stored row takes this object's non-null angle and is updated in place of this
        // instance: stored 90.0 with incoming null stays 90.0, while incoming 45.0 replaces it.
        Facade facade = myDao.load(href);
        if (facade == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Facade inserted " + href);
        } else {
            facade.merge(this);
            LutLog.i(LOGGER_TAG, "Facade updates " + href);
            facade.update();
        }
    }

    @Override
    public void merge(BaseDO entity) {
        // Other types are ignored, and href is never copied because it is the key both objects
        // were matched on.
        if (entity instanceof Facade) {
            Facade facadeEntity = (Facade) entity;

            if (facadeEntity.getCompassAngle() != null) {
                setCompassAngle(facadeEntity.getCompassAngle());
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Data changes made to this entity are lost.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetZones() {
        // Clears only the cache; the next getZones runs a fresh query.
        zones = null;
    }

    public void setCompassAngle(Float compassAngle) {
        this.compassAngle = compassAngle;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void update() {
        __attachIfDetached();
        // Writes this instance as it stands, including a null angle, unlike insert, which keeps a
        // stored angle when the new one is null.
        myDao.update(this);
    }
}

/*
 * Persists named scenes of a zone, each keyed by its href, in a greenDAO table. The static helpers
 * fetch the current DaoSession from DaoHelperHolder and throw a NullPointerException when no
 * database is open. The instance methods attach lazily to that same session through
 * __attachIfDetached before calling ZoneSceneDao. insert works as an upsert: a new href is
 * inserted, while an existing row receives this object's non-null fields and is updated.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class ZoneScene extends BaseDO {
    private static final String LOGGER_TAG = "ZoneScene";
    private String href;
    private String name;
    private String zoneHref;
    private Integer sortOrder;
    /**
     * Transient so greenDAO does not store them; set either by the DAO when it attaches a loaded
     * entity or lazily by __attachIfDetached.
     */
    private transient DaoSession daoSession;
    private transient ZoneSceneDao myDao;

    public ZoneScene(String href, String name, String zoneHref, Integer sortOrder) {
        this.href = href;
        this.name = name;
        this.zoneHref = zoneHref;
        this.sortOrder = sortOrder;
    }

    public ZoneScene() {
    }

    /**
     * Loads every scene of the zone first and then deletes that list in one transaction, so an
     * unknown zoneHref deletes nothing.
     */
    public static void deleteFromZone(@NonNull String zoneHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        session.getZoneSceneDao().deleteInTx(ZoneScene.loadWithZoneHref(zoneHref));
        LutLog.d(LOGGER_TAG, "ZoneScene deleted from DB for zoneHref=" + zoneHref);
    }

    @Nullable
    public static ZoneScene load(@NonNull String href) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        return session.getZoneSceneDao().load(href);
    }

    /**
     * Returns an empty list rather than null when no scene matches, and also when the query throws
     * an android SQLException, which is only logged.
     */
    @NonNull
    public static List<ZoneScene> loadWithZoneHref(@NonNull String zoneHref) {
        List<ZoneScene> zoneSceneList = new ArrayList<>();
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(daoSession);
        ZoneSceneDao zoneSceneDao = daoSession.getZoneSceneDao();
        try {
            QueryBuilder<ZoneScene> queryBuilder = zoneSceneDao.queryBuilder();
            queryBuilder.where(ZoneSceneDao.Properties.ZoneHref.eq(zoneHref));
            zoneSceneList = queryBuilder.build().list();
            LutLog.d(LOGGER_TAG, "ZoneScene Fetched from DB " + zoneHref);
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, "ZoneScene error fetching from DB", e);
        }
        return zoneSceneList;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next instance call reattaches through
        // __attachIfDetached.
        this.myDao = daoSession != null ? daoSession.getZoneSceneDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        this.myDao.delete(this);
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public String getName() {
        return this.name;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public String getZoneHref() {
        return this.zoneHref;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // A primary-key lookup decides between insert and update; when a row exists, the stored
        // copy is merged and written, not this object. Example: the stored row has name "Lobby"
        // and sortOrder 2; inserting the same href with name null and sortOrder 5 keeps "Lobby"
        // and sets sortOrder to 5.
        ZoneScene dao2Bdo = this.myDao.load(href);
        if (dao2Bdo == null) {
            this.myDao.insert(this);
        } else {
            dao2Bdo.merge(this);
            dao2Bdo.update();
        }
    }

    @Override
    public void merge(BaseDO bdo) {
        // Only non-null fields are copied and href is never copied, because it is the key the row
        // was found by; an argument that is not a ZoneScene is ignored.
        if (bdo instanceof ZoneScene) {
            ZoneScene periodDo = (ZoneScene) bdo;
            if (periodDo.getName() != null) {
                setName(periodDo.getName());
            }
            if (periodDo.getZoneHref() != null) {
                setZoneHref(periodDo.getZoneHref());
            }
            if (periodDo.getSortOrder() != null) {
                setSortOrder(periodDo.getSortOrder());
            }
        }
    }

    public void refresh() {
        __attachIfDetached();
        this.myDao.refresh(this);
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    public void update() {
        __attachIfDetached();
        this.myDao.update(this);
    }

    private void __attachIfDetached() {
        // Attaches to whatever session DaoHelperHolder holds at that moment; if no database is
        // open, myDao stays null.
        if (myDao == null) {
            __setDaoSession(
                    DaoHelperHolder.getInstance().getSession());
        }
    }
}

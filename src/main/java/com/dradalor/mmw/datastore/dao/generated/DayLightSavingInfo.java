/*
 * Represents one daylight-saving record, keyed by href, holding a name, an eTag, a latitude and
 * longitude, and the href of its Project. It reaches the database through the shared session from
 * DaoHelperHolder, joining it the first time a database operation needs the DAO. insert acts as an
 * upsert that merges into any stored row with the same href, and getProject loads the linked
 * Project lazily and caches it against the projectHref it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.Objects;

import org.greenrobot.greendao.DaoException;

public class DayLightSavingInfo extends BaseDO {

    private String href;
    private String eTag;
    private String name;
    private Double latitude;
    private Double longitude;
    private String projectHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DayLightSavingInfoDao myDao;

    /**
     * Remembers which projectHref the cached project was loaded for, so getProject can tell
     * whether that cache is still current.
     */
    private transient String project__resolvedKey;

    private Project project;

    public DayLightSavingInfo() {
    }

    public DayLightSavingInfo(String href) {
        this.href = href;
    }

    public DayLightSavingInfo(String eTag, String href, String name, Double latitude, Double longitude, String projectHref)
    {
        this.eTag=eTag;
        this.href=href;
        this.name=name;
        this.latitude=latitude;
        this.longitude=longitude;
        this.projectHref=projectHref;
    }

    /**
     * Lets an entity made with new, or loaded outside a session, use the active-entity methods by
     * joining the session held in DaoHelperHolder.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

    /**
     * Loads the entry with the given href from the database.
     * Returns null if there is none or the read fails.
     */
    public static DayLightSavingInfo load(String daylightSavingId) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException when no session has been set up, rather than returning null.
        Objects.requireNonNull(session);
        DayLightSavingInfo dayLightSavingInfo = null;
        try {
            // Gives null when no row has this href; an SQLException is only logged, so the caller
            // also sees null on a failed read.
            dayLightSavingInfo = session.getDayLightSavingInfoDao().load(daylightSavingId);
            LoggingManager.i(LOGGER_TAG, " DaylightSavingInfo fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG,e.getMessage());
        }
        return dayLightSavingInfo;
    }


    /**
     * Passing null detaches the entity, and the next database call joins the holder's session
     * again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDayLightSavingInfoDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public String getETag() {
        return eTag;
    }

    @Override
    public String getHref() {
        return href;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public Project getProject() {
        String __key = this.projectHref;
        // Loads the project again when no key has been resolved yet or the stored key is not the
        // same String reference as projectHref; after setProject both fields hold the same
        // reference, so the cached object is returned without a query.
        if (project__resolvedKey == null || project__resolvedKey != __key) {
            __attachIfDetached();
            ProjectDao targetDao = daoSession.getProjectDao();
            Project projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
            	project__resolvedKey = __key;
            }
        }
        return project;
    }

    public String getProjectHref() {
        return projectHref;
    }

    /**
     * Stores by href: when no row exists it inserts this object, otherwise it merges this object
     * into the stored entry and updates that entry. Example: a stored row with latitude 1.0 and an
     * incoming object with latitude 2.0 and a null longitude leaves latitude 2.0 and the stored
     * longitude; name and eTag keep their stored values.
     */
    @Override
    public void insert() throws DaoException {
        if(myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
        DayLightSavingInfo entry = myDao.load(href);
        if (entry == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "DaylightSavingInfo Entry inserted");
        } else {
            entry.merge(this);
            entry.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Copies only non-null latitude, longitude and projectHref, so a partial object cannot
        // clear stored values; any other BaseDO type leaves this entry as it is.
        if (baseDO instanceof DayLightSavingInfo) {
            DayLightSavingInfo dayLightSavingInfo = (DayLightSavingInfo) baseDO;
            if (dayLightSavingInfo.getLatitude() != null) {
                this.setLatitude(dayLightSavingInfo.getLatitude());
            }
            if (dayLightSavingInfo.getLongitude() != null) {
                this.setLongitude(dayLightSavingInfo.getLongitude());
            }
            if (dayLightSavingInfo.getProjectHref() != null) {
                this.setProjectHref(dayLightSavingInfo.getProjectHref());
            }
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the project, its href and the resolved key together under the same lock getProject
     * uses, so the cache matches the new project; a null project clears the href.
     */
    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
            projectHref = project == null ? null : project.getHref();
            project__resolvedKey = projectHref;
        }
    }

    /**
     * Does not touch the cached project; getProject sees the new href as a different key and loads
     * the matching project.
     */
    public void setProjectHref(String projectHref) {
        this.projectHref = projectHref;
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "DaylightSavingInfo Entry updated");
    }


    private static final String LOGGER_TAG = "DayLightSavingInfo";
}

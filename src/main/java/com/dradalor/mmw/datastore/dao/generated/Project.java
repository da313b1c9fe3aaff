/*
 * Holds one project row keyed by its href and acts as an active record: insert, update, refresh
 * and delete go through a ProjectDao taken from the DaoSession, which is fetched from
 * DaoHelperHolder whenever the object has none. Related objects are read lazily. The area and
 * daylight-saving info are loaded by the hrefs stored on this row, while the contacts, master
 * devices and virtual buttons come from queries on their DAOs by this project's href, each cached
 * until reset or replaced. The static load returns the first stored project, and merge copies only
 * non-null values from another Project.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Project extends BaseDO {
    private static final String LOGGER_TAG = "Project";

    /**
     * This is the key that insert uses to look up an existing row and the value that the to-many
     * queries filter on.
     */
    private String href;

    private String productType;

    private String productVersion;

    private String eTag;

    private String name;

    private String systemMode;

    private Long sortOrder;

    private String dayLightSavingInfoHref;

    private String rootAreaHref;

    /**
     * Null means not loaded yet, and getContacts then queries by href; setContacts and
     * resetContacts replace or clear the cached list.
     */
    private List<ContractorInfo> contacts;

    private List<Device> masterDevices;

    private List<VirtualButton> virtualButtons;

    private Boolean needSyncForSchedules;

    private Date projectModifiedTimestamp;

    public Boolean getNeedSyncForSchedules() {
        return needSyncForSchedules;
    }

    public void setNeedSyncForSchedules(Boolean needSyncForSchedules) {
        this.needSyncForSchedules = needSyncForSchedules;
    }

    public Date getProjectModifiedTimestamp() {
        return projectModifiedTimestamp;
    }

    public void setProjectModifiedTimestamp(Date projectModifiedTimestamp) {
        this.projectModifiedTimestamp = projectModifiedTimestamp;
    }

    /**
     * Cached related area, valid only for the href held in area__resolvedKey.
     */
    private Area area;

    private DayLightSavingInfo dayLightSavingInfo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectDao myDao;

    /**
     * Only set and read through setDeviceRulesHref and getDeviceRulesHref; no constructor takes
     * it, and merge does not copy it.
     */
    private transient String mDeviceRulesHref;

    /**
     * The href the cached area was loaded for; getArea reloads when this is null or differs from
     * rootAreaHref.
     */
    private transient String area__resolvedKey;

    /**
     * The href the cached daylight-saving info was loaded for, compared against
     * dayLightSavingInfoHref in the same way.
     */
    private transient String dayLightSavingInfo__resolvedKey;

    public Project() {
    }

    public Project(String href) {
        this.href = href;
    }

    /**
     * Sets every stored field, while the relation caches and lists start out null and are filled
     * by their getters on first access.
     */
    public Project(String href, String productType, String productVersion, String eTag, String name, String systemMode,
            Long sortOrder, String dayLightSavingInfoHref, String rootAreaHref, Boolean needSyncForSchedules,
            Date projectModifiedTimestamp) {
        this.href = href;
        this.productType = productType;
        this.productVersion = productVersion;
        this.eTag = eTag;
        this.name = name;
        this.systemMode = systemMode;
        this.sortOrder = sortOrder;
        this.dayLightSavingInfoHref = dayLightSavingInfoHref;
        this.rootAreaHref = rootAreaHref;
        this.needSyncForSchedules = needSyncForSchedules;
        this.projectModifiedTimestamp = projectModifiedTimestamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so the next active-record call reattaches through
        // __attachIfDetached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProjectDao() : null;
    }

    private void __attachIfDetached() {
        // An object made with a constructor has no myDao, so it takes the session held by
        // DaoHelperHolder; each active-record method and each lazy getter calls this before using
        // myDao or daoSession.
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }

    /**
     * Returns null when DaoHelperHolder throws IllegalStateException, when there is no session,
     * when no project is stored, or when loading raises SQLException; otherwise it returns the
     * first row of loadAll, even if several projects are stored.
     */
    @Nullable public static Project load() {
        Project project = null;
        IDaoHelper daoHelper;

        try {
            daoHelper = DaoHelperHolder.getInstance();
        } catch (IllegalStateException e) {
            LoggingManager.d(LOGGER_TAG, " Failed to load project because DaoHelperHolder threw IllegalStateException");
            return null;
        }

        DaoSession session = daoHelper.getSession();

        if (session != null) {
            ProjectDao projectDao = session.getProjectDao();
            List<Project> projectList;

            try {
                projectList = projectDao.loadAll();

                if (!CommonUtils.isNullOrEmpty(projectList)) {
                    project = projectList.get(0);
                }
            } catch (SQLException e) {
                LoggingManager.d(LOGGER_TAG, e.getMessage());
            }
        }

        return project;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DayLightSavingInfo getDayLightSavingInfo() {
        String __key = this.dayLightSavingInfoHref;
        // The cache is reused only while the resolved key matches the current href, so a null href
        // is looked up again on every call. The load runs outside the lock, and only the paired
        // assignment of value and key is synchronized.
        if (dayLightSavingInfo__resolvedKey == null || dayLightSavingInfo__resolvedKey != __key) {
            __attachIfDetached();
            DayLightSavingInfoDao targetDao = daoSession.getDayLightSavingInfoDao();
            DayLightSavingInfo dayLightSavingInfoNew = targetDao.load(__key);
            synchronized (this) {
                dayLightSavingInfo = dayLightSavingInfoNew;
                dayLightSavingInfo__resolvedKey = __key;
            }
        }
        return dayLightSavingInfo;
    }

    public void setDayLightSavingInfo(DayLightSavingInfo dayLightSavingInfo) {
        synchronized (this) {
            this.dayLightSavingInfo = dayLightSavingInfo;
            // Keeping the href and the resolved key in step with the new object lets the getter
            // return it without a reload; passing null clears the href.
            dayLightSavingInfoHref = dayLightSavingInfo == null ? null : dayLightSavingInfo.getHref();
            dayLightSavingInfo__resolvedKey = dayLightSavingInfoHref;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Area getArea() {
        String __key = this.rootAreaHref;
        // Caches in the same way as getDayLightSavingInfo, but keyed by rootAreaHref.
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            __attachIfDetached();
            AreaDao targetDao = daoSession.getAreaDao();
            Area areaNew = targetDao.load(__key);
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = __key;
            }
        }
        return area;
    }

    public void setArea(Area area) {
        synchronized (this) {
            this.area = area;
            rootAreaHref = area == null ? null : area.getHref();
            area__resolvedKey = rootAreaHref;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ContractorInfo> getContacts() {
        // The second check inside the lock means that when two threads load at once, the first
        // stored list is kept and the later result is dropped.
        if (contacts == null) {
            __attachIfDetached();
            ContractorInfoDao targetDao = daoSession.getContractorInfoDao();
            List<ContractorInfo> contactsNew = targetDao._queryProject_Contacts(href);
            synchronized (this) {
                if (contacts == null) {
                    contacts = contactsNew;
                }
            }
        }
        return contacts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContacts() {
        contacts = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Device> getMasterDevices() {
        if (masterDevices == null) {
            __attachIfDetached();
            DeviceDao targetDao = daoSession.getDeviceDao();
            List<Device> masterDevicesNew = targetDao._queryProject_MasterDevices(href);
            synchronized (this) {
                if (masterDevices == null) {
                    masterDevices = masterDevicesNew;
                }
            }
        }
        return masterDevices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMasterDevices() {
        masterDevices = null;
    }

    /**
     * Uses the same lazy, double-checked pattern as getContacts, querying virtual buttons by this
     * project's href; resetVirtualButtons forces a fresh query.
     */
    public List<VirtualButton> getVirtualButtons() {
        if (virtualButtons == null) {
            __attachIfDetached();

            VirtualButtonDao targetDao = daoSession.getVirtualButtonDao();
            List<VirtualButton> virtualButtonsNew = targetDao._queryProject_VirtualButtons(href);
            synchronized (this) {
                if(virtualButtons == null) {
                    virtualButtons = virtualButtonsNew;
                }
            }
        }
        return virtualButtons;
    }

    public synchronized void resetVirtualButtons() {
        virtualButtons = null;
    }

    /**
     * Replaces the cached list without touching the database; insert later writes these contacts
     * under this project's href.
     */
    public void setContacts(List<ContractorInfo> contacts) {
        this.contacts = contacts;
    }

    /**
     * While this list is non-null, getMasterDevices returns it instead of querying, and insert
     * inserts each listed device.
     */
    public void setMasterDevices(List<Device> masterDevices) {
        this.masterDevices = masterDevices;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getProductType() {
        return this.productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductVersion() {
        return this.productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getETag() {
        return this.eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSystemMode() {
        return this.systemMode;
    }

    public void setSystemMode(String systemMode) {
        this.systemMode = systemMode;
    }

    public Long getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Convenience method to delete Project, DaylightSavingInfo and its children.
     */
    public void delete() {
        // Attaching first ensures daoSession is set before the getters below query related rows.
        __attachIfDetached();

        // Each getter may query the database when its cache is empty, and the loop then reads the
        // field that getter just filled; related rows are deleted before the project row itself.
        if (getDayLightSavingInfo() != null) {
            dayLightSavingInfo.delete();
        }

        if (!CommonUtils.isNullOrEmpty(getVirtualButtons())) {
            for (VirtualButton virtualButton : virtualButtons) {
                virtualButton.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getContacts())) {
            for (ContractorInfo contractor : contacts) {
                contractor.delete();
            }
        }

        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Project Deleted");
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public void merge(BaseDO dataObject) {
        // Objects other than Project are ignored, and only non-null fields overwrite, so a partial
        // object keeps the stored values; href, eTag and dayLightSavingInfoHref are not copied.
        // Example: merging a Project with only its name set changes the name and leaves sort order
        // and system mode as they were.
        if (dataObject instanceof Project) {
            Project project = (Project)dataObject;

            if (project.getSortOrder() != null) {
                setSortOrder(project.getSortOrder());
            }

            if (project.getSystemMode() != null) {
                setSystemMode(project.getSystemMode());
            }

            if (project.getProductType() != null) {
                setProductType(project.getProductType());
            }

            if (project.getProductVersion() != null) {
                setProductVersion(project.getProductVersion());
            }

            if (project.getName() != null) {
                setName(project.getName());
            }

            if (project.getRootAreaHref() != null) {
                setRootAreaHref(project.getRootAreaHref());
            }

            if (project.getProjectModifiedTimestamp() != null) {
                setProjectModifiedTimestamp(project.getProjectModifiedTimestamp());
            }

            if (project.getNeedSyncForSchedules() != null) {
                setNeedSyncForSchedules(project.getNeedSyncForSchedules());
            }
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // When a row with this href already exists, the stored copy absorbs this object's non-null
        // fields through merge and is the one written, rather than this object.
        Project project = myDao.load(href);

        if (project == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Project Entry inserted " + href);
        } else {
            project.merge(this);
            project.update();
            LoggingManager.i(LOGGER_TAG, "Project Entry updated " + href);
        }

        // Contacts are stored under this project's href
        if (!CommonUtils.isNullOrEmpty(getContacts())) {
            // getContacts queries the database when no list was set, so contacts already stored
            // for this href are then inserted again; virtual buttons and master devices below read
            // their fields directly and are skipped when those are null or empty.
            for (ContractorInfo contractor : contacts) {
                contractor.setProjectHref(href);
                contractor.insert();
            }
        }

        if (!CommonUtils.isNullOrEmpty(virtualButtons)) {
            for (VirtualButton virtualButton : virtualButtons) {
                virtualButton.setParentProjectHref(href);
                // Each virtual button takes this project's eTag as well as its href before being
                // inserted.
                virtualButton.setETag(getETag());
                virtualButton.insert();
            }
        }

        if (!CommonUtils.isNullOrEmpty(masterDevices)) {
            for (Device device : masterDevices) {
                // Devices are inserted as given, without a project href being set on them here.
                device.insert();
            }
        }
    }

    public String getRootAreaHref() {
        return rootAreaHref;
    }

    public void setRootAreaHref(String rootAreaHref) {
        this.rootAreaHref = rootAreaHref;
    }

    public String getDayLightSavingInfoHref() {
        return dayLightSavingInfoHref;
    }

    public void setDayLightSavingInfoHref(String dayLightSavingInfoHref) {
        this.dayLightSavingInfoHref = dayLightSavingInfoHref;
    }

    public String getDeviceRulesHref() {
        return mDeviceRulesHref;
    }

    public void setDeviceRulesHref(String deviceRulesHref) {
        mDeviceRulesHref = deviceRulesHref;
    }
}

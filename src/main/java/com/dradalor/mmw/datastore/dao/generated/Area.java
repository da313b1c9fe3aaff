/*
 * Persists and queries area records that form a hierarchy through parentAreaHref and belong to a
 * project, using the greenDAO session held by DaoHelperHolder. Static loaders take the AreaDao
 * from that shared session and catch SQLException, returning null or an empty list depending on
 * the method. Instances resolve their relations lazily on first access and cache them until the
 * matching reset call. An instance built with new attaches itself to the shared session before any
 * DAO use. insert acts as an upsert keyed by href through merge, and delete removes dependent
 * rows, including child areas recursively, before its own row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.ControlStationComparatorKt;
import com.dradalor.mmw.helper.ZoneComparatorKt;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity whose href is the DAO key: load, insert and the relation queries all look rows up by it.
 */
public class Area extends BaseDO {
    private static final String LOGGER_TAG = "Area";
    private String href;
    private String name;
    private String areaCategoryType;
    /**
     * Nullable in memory, but insert replaces a missing value with Long.MAX_VALUE so unordered
     * areas sort after every ordered one.
     */
    private Long sortOrder;
    private String parentAreaHref;
    private String projectHref;
    private Boolean isExpanded;
    private String occupancyGroupHref;
    private Boolean isLeaf;
    private Boolean needsSync;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AreaDao myDao;

    private Project project;
    /**
     * Href of the project last loaded into project; getProject compares it with projectHref to
     * decide whether to query again.
     */
    private transient String project__resolvedKey;

    private Area parentArea;
    private transient String parentArea__resolvedKey;

    /**
     * For this and the next four relation lists, null means not yet loaded; the getters fill them
     * and the reset methods put them back to null.
     */
    private List<Area> childAreas;
    private List<Device> devices;
    private List<Zone> zones;
    private List<VirtualButton> virtualButtons;
    private List<ControlStation> controlStations;

    private OccupancyGroup occupancyGroup;
    private transient String occupancyGroup__resolvedKey;

    /**
     * Orders areas by null entity last, then sortOrder ascending with null last, then
     * AreaCategoryEnum ordinal, then name with null last. Example: two areas with sortOrder 2 and
     * the same category, named "B" and "A", return a positive value, so "A" sorts first. An area
     * with sortOrder 1 sorts before one with no sortOrder, whatever their names.
     */
    private static final Comparator<Area> sAreaComparator = new Comparator<Area>() {
        @Override
        public int compare(Area o1, Area o2) {
            // null last
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }

            // sort order
            if (o1.getSortOrder() == null) {
                if (o2.getSortOrder() != null) {
                    return 1;
                }
            } else if (o2.getSortOrder() == null) {
                return -1;
            } else {
                int sortOrderCompare = o1.getSortOrder().compareTo(o2.getSortOrder());
                if (sortOrderCompare != 0) {
                    return sortOrderCompare;
                }
            }

            // area category
            int categoryCompare = Integer.valueOf(AreaCategoryEnum.safeValueOf(o1.getAreaCategoryType()).ordinal())
                    .compareTo(Integer.valueOf(AreaCategoryEnum.safeValueOf(o2.getAreaCategoryType()).ordinal()));
            if (categoryCompare != 0) {
                return categoryCompare;
            }

            // name last
            if (o1.getName() == null) {
                return o2.getName() == null ? 0 : 1;
            } else if (o2.getName() == null) {
                return -1;
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    };

    public static Comparator<Area> getAreaComparator() {
        return sAreaComparator;
    }

    public Area() {
    }

    public Area(String href) {
        this.href = href;
    }

    public Area(String href, String name, String areaCategoryType, Long sortOrder, String parentAreaHref, String projectHref, Boolean isExpanded, String occupancyGroupHref, Boolean isLeaf, Boolean needsSync) {
        this.href = href;
        this.name = name;
        this.areaCategoryType = areaCategoryType;
        this.sortOrder = sortOrder;
        this.parentAreaHref = parentAreaHref;
        this.projectHref = projectHref;
        this.isExpanded = isExpanded;
        this.occupancyGroupHref = occupancyGroupHref;
        this.isLeaf = isLeaf;
        this.needsSync = needsSync;
    }

    /**
     * Matches rows whose projectHref or parentAreaHref equals the argument, so the same href can
     * fetch a project's areas or an area's children. Returns an immutable empty list when there is
     * no session or the query throws.
     */
    public static List<Area> loadAll(String projectOrParentAreaHref) {
        List<Area> areaList = Collections.emptyList();
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        DaoSession session = daoHelper.getSession();
        if (session != null) {
            AreaDao todoDao = daoHelper.getSession().getAreaDao();
            try {
                QueryBuilder<Area> queryBuilder = todoDao.queryBuilder();
                queryBuilder.whereOr(AreaDao.Properties.ProjectHref.eq(projectOrParentAreaHref), AreaDao.Properties.ParentAreaHref.eq(projectOrParentAreaHref));
                areaList = queryBuilder.build().list();
                LoggingManager.d(LOGGER_TAG, " Areas fetched from DB");
            } catch (SQLException e) {
                LoggingManager.e(LOGGER_TAG, e.getMessage());
            }
        }
        return areaList;
    }

    /**
     * Unlike the filtered overload, this returns null when there is no session or the load throws,
     * so callers must check for null.
     */
    public static List<Area> loadAll() {
        List<Area> areaList = null;
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        DaoSession session = daoHelper.getSession();
        if (session != null) {
            AreaDao areaDao = daoHelper.getSession().getAreaDao();
            try {
                areaList = areaDao.loadAll();
                LoggingManager.d(LOGGER_TAG, " Areas fetched from DB");
            } catch (SQLException e) {
                LoggingManager.e(LOGGER_TAG, e.getMessage());
            }
        }
        return areaList;
    }

    /**
     * Filters by category names with an IN clause and orders by sortOrder ascending. Returns null
     * if the query throws.
     */
    public static List<Area> loadAll(Collection<AreaCategoryEnum> areaCategoryTypes) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        List<Area> areaList = null;
        @SuppressWarnings("ConstantConditions") AreaDao areaDao = daoHelper.getSession().getAreaDao();
        try {
            QueryBuilder<Area> queryBuilder = areaDao.queryBuilder();
            queryBuilder.where(AreaDao.Properties.AreaCategoryType.in(areaCategoryTypes));
            queryBuilder.orderAsc(AreaDao.Properties.SortOrder);
            areaList = queryBuilder.build().list();
            LoggingManager.i(LOGGER_TAG, "area fetched from DB by category - size: " + areaList.size());
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return areaList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAreaDao() : null;
    }

    /**
     * Lets entities created with new, not loaded through a DAO, use the shared session. Every
     * method that touches myDao or daoSession calls this first.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            DaoSession daoSession = daoHelper.getSession();
            __setDaoSession(daoSession);
        }
    }

    /**
     * Primary-key lookup by href. Returns null when no row exists or the load throws.
     */
    public static Area load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AreaDao areaDao = daoHelper.getSession().getAreaDao();
        Area area = null;
        try {
            area = areaDao.load(href);
            LoggingManager.i(LOGGER_TAG, "area fetched from DB by href: " + href);
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return area;
    }

    /**
     * Runs one device query per area: resetDevices drops any cached list so getControllableDevices
     * sees current rows. A null result from loadAll yields an empty list.
     */
    public static List<Area> loadAllAreasWithControllableDevices() {
        List<Area> areas = loadAll();
        List<Area> areasWithDevices = new ArrayList<>();
        if (!CommonUtils.isNullOrEmpty(areas)) {
            for (Area area : areas) {
                area.resetDevices();
                if (!CommonUtils.isNullOrEmpty(area.getControllableDevices())) {
                    areasWithDevices.add(area);
                }
            }
        }
        return areasWithDevices;
    }

    /**
     *
     * @param hrefs area hrefs
     * @return areas with the given hrefs
     */
    public static List<Area> loadAllFromHref(final List<String> hrefs) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AreaDao areaDao = daoHelper.getSession().getAreaDao();
        List<Area> area = Collections.emptyList();
        try {
            area = areaDao.queryBuilder().where(AreaDao.Properties.Href.in(hrefs)).list();
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return area;
    }

    /**
     * When several areas share the name, the one with the lowest sortOrder is returned; null when
     * none match or the query throws.
     */
    public static Area loadByName(String name) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AreaDao areaDao = daoHelper.getSession().getAreaDao();
        Area area = null;
        try {
            QueryBuilder<Area> queryBuilder = areaDao.queryBuilder();
            queryBuilder.where(AreaDao.Properties.Name.eq(name));
            queryBuilder.orderAsc(AreaDao.Properties.SortOrder);
            List<Area> areaList = queryBuilder.build().list();
            LoggingManager.i(LOGGER_TAG, "area fetched from DB by name - size: " + areaList.size());
            if (!CommonUtils.isNullOrEmpty(areaList)) {
                area = areaList.get(0);
            }
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return area;
    }

    @NonNull
    public static List<Area> loadExpandedLeafAreas() {
        List<Area> areas = new ArrayList<>();
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AreaDao areaDao = daoHelper.getSession().getAreaDao();
        try {

            QueryBuilder<Area> queryBuilder = areaDao.queryBuilder();
            queryBuilder.where(AreaDao.Properties.IsExpanded.eq(true), AreaDao.Properties.IsLeaf.eq(true));

            areas = queryBuilder.build().list();

            LutLog.i(LOGGER_TAG, "area fetched from DB which are expanded and leaf size: " + areas.size());
        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }
        return areas;
    }

    // Flags every stored area as needing sync and collapses it, in one transaction.
    public static void markAllAreasAsNeedSync() {
        LoggingManager.d(LOGGER_TAG, "Resetting needsSync for all areas");
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        DaoSession daoSession = daoHelper.getSession();
        // Each area is updated row by row inside runInTx, so the batch commits together, and if an
        // update throws, none of the changes in the block are kept.
        daoSession.runInTx(() -> {
            AreaDao areaDao = DaoHelperHolder.getInstance().getSession().getAreaDao();
            List<Area> areaList = areaDao.queryBuilder().list();
            if (!CommonUtils.isNullOrEmpty(areaList)) {
                for (Area area : areaList) {
                    area.setNeedsSync(true);
                    area.setIsExpanded(false);
                    area.update();
                }
            }
        });
    }

    /**
     * Order of removal: virtual buttons, child areas (each recursing through this same method),
     * control stations, zones, then this row. The relation lists are read through their getters,
     * so uncached ones are queried first.
     */
    public void delete() {
        __attachIfDetached();

        if (!CommonUtils.isNullOrEmpty(getVirtualButtons())) {
            for (VirtualButton virtualButton : virtualButtons) {
                virtualButton.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getChildAreas())) {
            for (Area childArea : childAreas) {
                childArea.delete();
            }
        }

        // Resetting first forces a fresh query, so control stations added since the last read are
        // also deleted.
        resetControlStations();
        if (!CommonUtils.isNullOrEmpty(getControlStations())) {
            for (ControlStation controlStation : controlStations) {
                controlStation.delete();
            }
        }

        // getZones leaves out zones whose control type is SingleSetPointHVAC or DualSetPointHVAC,
        // so those rows are not deleted here.
        resetZones();
        if (!CommonUtils.isNullOrEmpty(getZones())) {
            for (Zone zone : zones) {
                zone.delete();
            }
        }

        LoggingManager.i(LOGGER_TAG, "Area with href " + getHref() + " and name " + getName() + " + deleted.");
        myDao.delete(this);
    }

    public String getAreaCategoryType() {
        return areaCategoryType;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Area> getChildAreas() {
        // The query runs outside the lock, and the result is stored only if no other thread stored
        // one first, so concurrent first calls all end up returning the same list.
        if (childAreas == null) {
            __attachIfDetached();
            AreaDao targetDao = daoSession.getAreaDao();
            List<Area> childAreasNew = targetDao._queryArea_ChildAreas(href);
            synchronized (this) {
                if (childAreas == null) {
                    childAreas = childAreasNew;
                }
            }
        }
        return childAreas;
    }

    public List<ControlStation> getControlStations() {
        if (controlStations == null) {
            __attachIfDetached();
            ControlStationDao targetDao = daoSession.getControlStationDao();
            List<ControlStation> controlStationsNew = targetDao._queryArea_ControlStations(href);
            synchronized (this) {
                if(controlStations == null) {
                    controlStations = controlStationsNew;
                }
            }
        }
        return controlStations;
    }

    /**
     * Works on a copy, so removing items never alters the cached devices list. Bridge and repeater
     * types (SmartBridge, SmartBridgePro, RA2SelectMainRepeater, WirelessAuxRepeater) are filtered
     * out.
     */
    public List<Device> getControllableDevices() {
        List<Device> targetList = new ArrayList<>(getDevices());
        Iterator<Device> it = targetList.iterator();
        while (it.hasNext()) {
            Device device = it.next();
            DeviceTypeEnum deviceType = device.getDeviceType();
            if (deviceType == DeviceTypeEnum.SmartBridge ||
                deviceType == DeviceTypeEnum.SmartBridgePro ||
                deviceType == DeviceTypeEnum.RA2SelectMainRepeater ||
                deviceType == DeviceTypeEnum.WirelessAuxRepeater) {
                it.remove();
            }
        }
        return targetList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Device> getDevices() {
        if (devices == null) {
            __attachIfDetached();
            DeviceDao targetDao = daoSession.getDeviceDao();
            List<Device> devicesNew = targetDao._queryArea_Devices(href);
            synchronized (this) {
                if (devices == null) {
                    devices = devicesNew;
                }
            }
        }
        return devices;
    }

    @Override
    public String getHref() {
        return href;
    }

    public Boolean getIsExpanded() {
        return isExpanded;
    }

    public Boolean getIsLeaf() {
        return isLeaf;
    }

    @NonNull
    public List<ControlStation> getKeypadControlStations() {
        // Sorted in memory after the query
        __attachIfDetached();
        // The keypad type collection is copied into an array because convertDeviceTypeEnumToString
        // takes an array.
        DeviceTypeEnum[] deviceTypeArray = new DeviceTypeEnum[DeviceUtils.getHydraKeypadDeviceTypes().size()];
        DeviceUtils.getHydraKeypadDeviceTypes().toArray(deviceTypeArray);
        QueryBuilder<ControlStation> controlStationQueryBuilder = daoSession.getControlStationDao().queryBuilder();
        controlStationQueryBuilder.where(ControlStationDao.Properties.AreaHref.eq(href));
        // Inner join from control station href to the device's controlStationHref keeps only
        // stations that have at least one device of a keypad type.
        controlStationQueryBuilder.join(ControlStationDao.Properties.Href, Device.class, DeviceDao.Properties.ControlStationHref).
                where(DeviceDao.Properties.Type.in(Device.convertDeviceTypeEnumToString(deviceTypeArray)));
        LutLog.i(LOGGER_TAG, "Successfully found control stations for area " + href);

        // distinct collapses stations that matched through several keypad devices. The list is
        // built fresh on each call, not cached, and is sorted in memory with
        // ControlStationComparator.
        List<ControlStation> controlStations = controlStationQueryBuilder.distinct().list();
        controlStations.sort(ControlStationComparatorKt.ControlStationComparator);
        return controlStations;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public Boolean getNeedsSync() {
        return needsSync;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public OccupancyGroup getOccupancyGroup() {
        String __key = this.occupancyGroupHref;
        // Loads again when no key has been resolved yet or the stored key is not the same
        // reference as the current occupancyGroupHref. setOccupancyGroup stores both together so a
        // later call can skip the query.
        if (occupancyGroup__resolvedKey == null || occupancyGroup__resolvedKey != __key) {
            __attachIfDetached();
            OccupancyGroupDao targetDao = daoSession.getOccupancyGroupDao();
            OccupancyGroup occupancyGroupNew = targetDao.load(__key);
            synchronized (this) {
                occupancyGroup = occupancyGroupNew;
                occupancyGroup__resolvedKey = __key;
            }
        }
        return occupancyGroup;
    }

    public String getOccupancyGroupHref() {
        return occupancyGroupHref;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Area getParentArea() {
        String __key = this.parentAreaHref;
        if (parentArea__resolvedKey == null || parentArea__resolvedKey != __key) {
            __attachIfDetached();
            AreaDao targetDao = daoSession.getAreaDao();
            // A null parentAreaHref (a root area) is passed straight to load.
            Area parentAreaNew = targetDao.load(__key);
            synchronized (this) {
                parentArea = parentAreaNew;
                parentArea__resolvedKey = __key;
            }
        }
        return parentArea;
    }

    public String getParentAreaHref() {
        return parentAreaHref;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Project getProject() {
        String __key = this.projectHref;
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

    public Long getSortOrder() {
        return sortOrder;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<VirtualButton> getVirtualButtons() {
        if (virtualButtons == null) {
            __attachIfDetached();
            VirtualButtonDao targetDao = daoSession.getVirtualButtonDao();
            List<VirtualButton> virtualButtonsNew = targetDao._queryArea_VirtualButtons(href);
            synchronized (this) {
                if(virtualButtons == null) {
                    virtualButtons = virtualButtonsNew;
                }
            }
        }
        return virtualButtons;
    }

    @NonNull
    public synchronized List<Zone> getZones() {
        if (zones == null) {
            __attachIfDetached();
            AbstractDao<Zone, String> zoneDao = daoSession.getZoneDao();
            synchronized (this) {
                if (zones == null) {
                    try {
                        QueryBuilder<Zone> queryBuilder = zoneDao.queryBuilder();
                        queryBuilder.where(ZoneDao.Properties.AreaHref.eq(href));
                        queryBuilder.whereOr(ZoneDao.Properties.ControlType.notIn(ZoneControlTypeEnum.SingleSetPointHVAC.name(), ZoneControlTypeEnum.DualSetPointHVAC.name()),
                                ZoneDao.Properties.ControlType.isNull());
                        List<Zone> zones = queryBuilder.build().list();
                        zones.sort(ZoneComparatorKt.ZoneComparator);
                        this.zones = zones;
                        LutLog.i(LOGGER_TAG, "Successfully found zones for area " + href);
                        // The first load returns the cached list itself. Later calls fall through
                        // below and get a new ArrayList copy of it.
                        return zones;
                    } catch (SQLException e) {
                        LutLog.e(LOGGER_TAG, "Failed to get zones for area " + href, e);
                        return Collections.emptyList();
                    }
                }
            }
        }
        LutLog.w(LOGGER_TAG, "Already have cached zones for area " + href);

        List<Zone> zoneList = new ArrayList<>();
        zoneList.addAll(zones);
        return zoneList;
    }

    public boolean hasZonesWithUnknownStatus() {
        return Zone.hasUnknownLevel(href);
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        Area area = myDao.load(href);
        if (area == null) {
            // A new row without a sort order gets Long.MAX_VALUE, which sorts it last under
            // ascending sortOrder queries and the comparator.
            if (getSortOrder() == null) {
                setSortOrder(Long.MAX_VALUE);
            }
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Area Inserted " + href);
        } else {
            // When the stored row has no sort order, this incoming object's sortOrder is set to
            // Long.MAX_VALUE, and merge then copies that value onto the stored row.
            if (area.getSortOrder() == null) {
                setSortOrder(Long.MAX_VALUE);
            }
            area.merge(this);
            area.update();
            LoggingManager.i(LOGGER_TAG, "Area Updated " + href);
        }

        // Reads the field, not getVirtualButtons, so only buttons already set on this object are
        // inserted, with no extra query. Each one is pointed at this area's href first.
        if (!CommonUtils.isNullOrEmpty(virtualButtons)) {
            for (VirtualButton virtualButton : virtualButtons) {
                virtualButton.setParentAreaHref(this.href);
                virtualButton.insert();
            }
        }
    }

    /**
     * True only when parentAreaHref is null.
     */
    public boolean isRoot() {
        return getParentAreaHref() == null;
    }

    @Override
    public void merge(BaseDO arg) {
        if (arg instanceof Area) {
            Area areaDo = (Area) arg;
            if (areaDo.getSortOrder() != null) {
                this.setSortOrder(areaDo.getSortOrder());
            }

            if(!CommonUtils.isNullOrEmpty(areaDo.getName())) {
                this.setName(areaDo.getName());
            }

            if(!CommonUtils.isNullOrEmpty(areaDo.getAreaCategoryType())) {
                this.setAreaCategoryType(areaDo.getAreaCategoryType());
            }

            if(!CommonUtils.isNullOrEmpty(areaDo.getOccupancyGroupHref())) {
                this.setOccupancyGroupHref(areaDo.getOccupancyGroupHref());
            }

            if(areaDo.getIsLeaf() != null) {
                this.setIsLeaf(areaDo.getIsLeaf());
            }

            if(areaDo.getNeedsSync() != null) {
                this.setNeedsSync(areaDo.getNeedsSync());
            }

            if(areaDo.getParentAreaHref() != null) {
                this.setParentAreaHref(areaDo.getParentAreaHref());
            }
        }
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)} */
    public void refresh() {
        // Overwrites the in-memory fields with the stored row; an unsaved href makes the DAO
        // throw.
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildAreas() {
        childAreas = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetControlStations() {
        controlStations = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDevices() {
        devices = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVirtualButtons() {
        virtualButtons = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetZones() {
        zones = null;
    }

    public void setAreaCategoryType(String areaCategoryType) {
        this.areaCategoryType = areaCategoryType;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIsExpanded(Boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedsSync(Boolean  needsSync) {
        this.needsSync = needsSync;
    }

    /** To-one relationship, set new entity. Converts the entity's key property to set the foreign key property. */
    public void setOccupancyGroup(OccupancyGroup occupancyGroup) {
        synchronized (this) {
            this.occupancyGroup = occupancyGroup;
            occupancyGroupHref = occupancyGroup == null ? null : occupancyGroup.getHref();
            occupancyGroup__resolvedKey = occupancyGroupHref;
        }
    }

    /**
     * Changes only the foreign key. The cached occupancyGroup stays until getOccupancyGroup
     * compares the keys and reloads.
     */
    public void setOccupancyGroupHref(String occupancyGroupHref) {
        this.occupancyGroupHref = occupancyGroupHref;
    }

    /** To-one relationship, set new entity. Converts the entity's key property to set the foreign key property. */
    public void setParentArea(Area parentArea) {
        synchronized (this) {
            this.parentArea = parentArea;
            parentAreaHref = parentArea == null ? null : parentArea.getHref();
            parentArea__resolvedKey = parentAreaHref;
        }
    }

    /**
     * Like setOccupancyGroupHref, this leaves the cached parentArea in place until getParentArea
     * sees the key change.
     */
    public void setParentAreaHref(String parentAreaHref) {
        this.parentAreaHref = parentAreaHref;
    }

    /** To-one relationship, set new entity. Converts the entity's key property to set the foreign key property. */
    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
            projectHref = project == null ? null : project.getHref();
            project__resolvedKey = projectHref;
        }
    }

    public void setProjectHref(String projectHref) {
        this.projectHref = projectHref;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Writes every column of this entity to its row, found by href.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
}

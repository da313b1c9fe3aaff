/*
 * An entity for OCCUPANCY_GROUP rows keyed by href, with lazily resolved links to its area,
 * programming model, two schedules and occupancy sensors. Each to-one link keeps three things: a
 * foreign-key field, a cached object, and a resolved key recording which key that object was
 * loaded for. Getters reload when that key no longer matches, and setters update all three
 * together. Static loaders and instance methods use the session from DaoHelperHolder, attaching on
 * demand when no DAO is set. insert() writes the schedules first so their ids can be stored, then
 * inserts or merges this row, then inserts the sensors and programming model pointing back to it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.interfaces.IProgrammableVisitor;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * An entity mapped to a table OCCUPANCY_GROUP.
 */
public class OccupancyGroup extends BaseDO implements IProgrammable {

    /**
     * Primary key; load, insert and the sensor query all look rows up by it.
     */
    private String href;
    private String programmingType;
    private String areaHref;
    private String programmingModelHref;
    private String occupancyStatus;
    /**
     * Ids of Schedule rows; setOccupiedSchedule and setUnoccupiedSchedule keep them equal to the
     * ids of the cached schedule objects.
     */
    private Long occupiedScheduleId;
    private Long unoccupiedScheduleId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient OccupancyGroupDao myDao;

    /**
     * Cached related object; the transient key next to it records which href it was loaded for,
     * and transient fields are skipped by Java serialization.
     */
    private ProgrammingModel programmingModel;
    private transient String programmingModel__resolvedKey;

    private Area area;
    private transient String area__resolvedKey;

    // KEEP FIELDS - put your custom fields here
    private static final String LOGGER_TAG = OccupancySensor.class.getSimpleName();

    /**
     * Cached schedules, reloaded by their getters whenever the stored id differs from the resolved
     * key beside them.
     */
    private Schedule occupiedSchedule;
    private transient Long occupiedSchedule__resolvedKey;

    private Schedule unoccupiedSchedule;
    private transient Long unoccupiedSchedule__resolvedKey;

    /**
     * Null means not yet loaded: getOccupancySensors queries on first call and
     * resetOccupancySensors returns it to null.
     */
    private List<OccupancySensor> occupancySensors;
    // KEEP FIELDS END

    public OccupancyGroup() {
    }

    /**
     * Passing a null area selects every row instead of filtering by area.
     */
    public static List<OccupancyGroup> loadAll() {
        return loadAll(null);
    }

    public OccupancyGroup(String href) {
        this.href = href;
    }

    /**
     * Starts as the immutable Collections.emptyList, so when there is no helper or session, or the
     * query fails, callers get a list they cannot add to. A non-null area filters on AREA_HREF
     * equal to its href, and an SQLException is logged rather than thrown.
     */
    public static List<OccupancyGroup> loadAll(Area area) {
        List<OccupancyGroup> listOfOccupancyGroups = Collections.emptyList();
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        if (daoHelper != null && daoHelper.getSession() != null) {
            OccupancyGroupDao occupancyGroupDao = daoHelper.getSession().getOccupancyGroupDao();
            if (area == null) {
                listOfOccupancyGroups = occupancyGroupDao.loadAll();
            } else {
                try {
                    final QueryBuilder<OccupancyGroup> qb = occupancyGroupDao.queryBuilder();
                    qb.where(OccupancyGroupDao.Properties.AreaHref.eq(area.getHref()));
                    Query<OccupancyGroup> query = qb.build();
                    listOfOccupancyGroups = query.list();
                    LoggingManager.d(LOGGER_TAG, " Areas fetched from DB");
                } catch (SQLException exception) {
                    LoggingManager.e(LOGGER_TAG, exception.getMessage());
                }
            }
        }
        return listOfOccupancyGroups;
    }

    /**
     * Sets only column values; the related objects stay unset and are resolved from these keys on
     * first access.
     */
    public OccupancyGroup(String href, String programmingType, String areaHref, String programmingModelHref, String occupancyStatus, Long occupiedScheduleId, Long unoccupiedScheduleId) {
        this.href = href;
        this.programmingType = programmingType;
        this.areaHref = areaHref;
        this.programmingModelHref = programmingModelHref;
        this.occupancyStatus = occupancyStatus;
        this.occupiedScheduleId = occupiedScheduleId;
        this.unoccupiedScheduleId = unoccupiedScheduleId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next call through __attachIfDetached fetches
        // the session again.
        myDao = daoSession != null ? daoSession.getOccupancyGroupDao() : null;
    }


    private void __attachIfDetached() {

        // Attaches only when no DAO is set, taking the session held by DaoHelperHolder; an entity
        // read through a DAO session already has one.
        if(myDao == null) {

            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }

    }

    public static OccupancyGroup load(String href) {
        // A missing session throws NullPointerException here; a missing row gives null, and an
        // SQLException is logged and also gives null.
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<OccupancyGroup, String> occupancyGroupDao = session.getOccupancyGroupDao();
        OccupancyGroup occupancyGroup = null;

        try {
            occupancyGroup = occupancyGroupDao.load(href);
            LoggingManager.d(LOGGER_TAG, "Occupancy group fetched from DB");
        } catch (SQLException exception) {
            LoggingManager.d(LOGGER_TAG, exception.getMessage());
        }
        return occupancyGroup;
    }

    /**
     * Inserts this object, or merges it into the stored one, together with its schedules,
     * occupancy sensors and programming model.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // Each schedule is inserted first and then set again, so occupiedScheduleId and
        // unoccupiedScheduleId take whatever id the schedule holds after its insert.
        if (occupiedSchedule != null) {
            occupiedSchedule.insert();
            setOccupiedSchedule(occupiedSchedule);
        }
        if (unoccupiedSchedule != null) {
            unoccupiedSchedule.insert();
            setUnoccupiedSchedule(unoccupiedSchedule);
        }

        // Whether a row with this href already exists decides between a plain insert and a merge.
        OccupancyGroup occupancyGroup = myDao.load(this.href);

        if(occupancyGroup == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted " + this.href);
        } else {
            // call OccupancyGroup.merge()
            occupancyGroup.merge(this);
            occupancyGroup.update();
            LoggingManager.i(LOGGER_TAG, "Updated " + this.href);
        }

        // getOccupancySensors may query the database when no list was set; each sensor is pointed
        // at this group before it is inserted.
        if (!CommonUtils.isNullOrEmpty(getOccupancySensors())) {
            for (OccupancySensor occupancySensor : occupancySensors) {
                occupancySensor.setOccupancyGroup(this);
                occupancySensor.insert();
            }
        }

        // Uses the field rather than the getter, so only a model already set or resolved is
        // inserted.
        if (programmingModel != null) {
            programmingModel.setOccupancyGroup(this);
            programmingModel.insert();
        }

    }

    @Override
    public void merge(BaseDO updates) {
        // Arguments of other types are ignored. Only non-empty strings and non-null schedules
        // overwrite, so a partial update never blanks stored values; setting a schedule also
        // copies its id.
        if (updates instanceof OccupancyGroup) {
            OccupancyGroup occupancyGroup = (OccupancyGroup) updates;
            if (!CommonUtils.isNullOrEmpty(new String[] {occupancyGroup.getProgrammingType()})) {
                setProgrammingType(occupancyGroup.getProgrammingType());
            }
            if (!CommonUtils.isNullOrEmpty(occupancyGroup.getAreaHref())) {
                setAreaHref(occupancyGroup.getAreaHref());
            }
            if (!CommonUtils.isNullOrEmpty(occupancyGroup.getProgrammingModelHref())) {
                setProgrammingModelHref(occupancyGroup.getProgrammingModelHref());
            }
            if (!CommonUtils.isNullOrEmpty(occupancyGroup.getOccupancyStatus())) {
                setOccupancyStatus(occupancyGroup.getOccupancyStatus());
            }
            if (occupancyGroup.getOccupiedSchedule() != null) {
                setOccupiedSchedule(occupancyGroup.getOccupiedSchedule());
            }
            if (occupancyGroup.getUnoccupiedSchedule() != null) {
                setUnoccupiedSchedule(occupancyGroup.getUnoccupiedSchedule());
            }
        }
    }
    
    /**
     * Deletes this object from the database.
     */
    public void delete() {
        // The programming model and both schedules are deleted before this row; each getter may
        // load its object from the database first.
        __attachIfDetached();
        if (getProgrammingModel() != null) {
            programmingModel.delete();
        }

        if (getOccupiedSchedule() != null) {
            occupiedSchedule.delete();
        }
        if (getUnoccupiedSchedule() != null) {
            unoccupiedSchedule.delete();
        }

        myDao.delete(this);
    }

    /**
     * Updates this object in the database.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
    
    /**
     * Refreshes this object with the values from the database.
     */
    public void refresh() {
        __attachIfDetached();
        // The to-many list is cleared so the next access re-queries; to-one caches are checked
        // against their keys on the next get anyway.
        myDao.refresh(this);
        resetOccupancySensors();
    }
    
    
    @Override
    public void accept(IProgrammableVisitor visitor) {
        // Dispatches to the visitor's overload for this type.
        visitor.visited(this);
    }
    
    @Override
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getProgrammingType() {
        return programmingType;
    }

    public void setProgrammingType(String programmingType) {
        this.programmingType = programmingType;
    }

    public String getAreaHref() {
        return areaHref;
    }

    public void setAreaHref(String areaHref) {
        this.areaHref = areaHref;
    }

    public String getProgrammingModelHref() {
        return programmingModelHref;
    }

    public void setProgrammingModelHref(String programmingModelHref) {
        this.programmingModelHref = programmingModelHref;
    }

    public String getOccupancyStatus() {
        return occupancyStatus;
    }

    public void setOccupancyStatus(String occupancyStatus) {
        this.occupancyStatus = occupancyStatus;
    }

    public Long getOccupiedScheduleId() {
        return occupiedScheduleId;
    }

    public void setOccupiedScheduleId(Long occupiedScheduleId) {
        this.occupiedScheduleId = occupiedScheduleId;
    }

    public Long getUnoccupiedScheduleId() {
        return unoccupiedScheduleId;
    }

    public void setUnoccupiedScheduleId(Long unoccupiedScheduleId) {
        this.unoccupiedScheduleId = unoccupiedScheduleId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Area getArea() {
        // Reloads when no key has been resolved yet or the area key differs from the one last
        // resolved; the load runs outside the lock and only the assignment is synchronized.
        String __key = this.areaHref;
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
        	// The object, its foreign key and the resolved key are set together, so the next
        	// getArea returns this object without a query.
        	areaHref = area == null ? null : area.getHref();
            area__resolvedKey = areaHref;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public ProgrammingModel getProgrammingModel() {
        String __key = this.programmingModelHref;
        if (programmingModel__resolvedKey == null || programmingModel__resolvedKey != __key) {
            __attachIfDetached();
            ProgrammingModelDao targetDao = daoSession.getProgrammingModelDao();
            ProgrammingModel programmingModelNew = targetDao.load(__key);
            synchronized (this) {
                programmingModel = programmingModelNew;
            	programmingModel__resolvedKey = __key;
            }
        }
        return programmingModel;
    }

    public void setProgrammingModel(ProgrammingModel programmingModel) {
        synchronized (this) {
            this.programmingModel = programmingModel;
        	// Keeps programmingModelHref and the resolved key in step, so getProgrammingModel
        	// returns this model without loading.
        	programmingModelHref = programmingModel == null ? null : programmingModel.getHref();
            programmingModel__resolvedKey = programmingModelHref;
        }
    }

    // KEEP METHODS - put your custom methods here
    public Schedule getOccupiedSchedule() {
        Long occupiedSchedId = this.occupiedScheduleId;
        // Compares with equals; a null resolved key always counts as unresolved, so the schedule
        // is loaded on each call while it stays null.
        if (occupiedSchedule__resolvedKey == null || !occupiedSchedule__resolvedKey.equals(occupiedSchedId)) {
            __attachIfDetached();
            ScheduleDao targetDao = daoSession.getScheduleDao();
            Schedule occupiedScheduleNew = targetDao.load(occupiedSchedId);
            synchronized (this) {
                occupiedSchedule = occupiedScheduleNew;
                occupiedSchedule__resolvedKey = occupiedSchedId;
            }
        }
        return occupiedSchedule;
    }

    public void setOccupiedSchedule(Schedule occupiedSchedule) {
        synchronized (this) {
            this.occupiedSchedule = occupiedSchedule;
            // A null schedule clears the stored id as well.
            occupiedScheduleId = occupiedSchedule == null ? null : occupiedSchedule.getId();
            occupiedSchedule__resolvedKey = occupiedScheduleId;
        }
    }

    public Schedule getUnoccupiedSchedule() {
        Long unoccupiedSchedId = this.unoccupiedScheduleId;
        // Same resolution rule as getOccupiedSchedule, applied to the unoccupied schedule id.
        if (unoccupiedSchedule__resolvedKey == null || !unoccupiedSchedule__resolvedKey.equals(unoccupiedSchedId)) {
            __attachIfDetached();
            ScheduleDao targetDao = daoSession.getScheduleDao();
            Schedule unoccupiedScheduleNew = targetDao.load(unoccupiedSchedId);
            synchronized (this) {
                unoccupiedSchedule = unoccupiedScheduleNew;
                unoccupiedSchedule__resolvedKey = unoccupiedSchedId;
            }
        }
        return unoccupiedSchedule;
    }

    public void setUnoccupiedSchedule(Schedule unoccupiedSchedule) {
        synchronized (this) {
            this.unoccupiedSchedule = unoccupiedSchedule;
            // Mirrors setOccupiedSchedule; a null schedule clears unoccupiedScheduleId.
            unoccupiedScheduleId = unoccupiedSchedule == null ? null : unoccupiedSchedule.getId();
            unoccupiedSchedule__resolvedKey = unoccupiedScheduleId;
        }
    }

    public List<OccupancySensor> getOccupancySensors() {
        // The query by href runs outside the lock, and the second null check keeps a list already
        // stored by another thread instead of replacing it.
        if (occupancySensors == null) {
            __attachIfDetached();
            OccupancySensorDao targetDao = daoSession.getOccupancySensorDao();
            List<OccupancySensor> occupancySensorsNew = targetDao._queryOccupancyGroup_OccupancySensors(href);
            synchronized (this) {
                if (occupancySensors == null) {
                    occupancySensors = occupancySensorsNew;
                }
            }
        }
        return occupancySensors;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOccupancySensors() {
        // The next getOccupancySensors call runs the query again.
        occupancySensors = null;
    }

    public void setOccupancySensors(List<OccupancySensor> occupancySensors) {
        // Replaces the list without touching the database; insert() then inserts each of these
        // sensors.
        this.occupancySensors = occupancySensors;
    }
    // KEEP METHODS END
}

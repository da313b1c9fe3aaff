/*
 * Models an NLO row keyed by its href. It holds an enable state, an active state, two optional
 * Time rows referenced by id, and child AffectedResource and ProgrammingModel lists, and it
 * carries its own persistence operations. Static loaders read rows through the shared session from
 * DaoHelperHolder, and instance methods attach lazily to that session before they touch the DAO.
 * Relations are resolved on demand: each Time link is cached for the id it was loaded with, and
 * each child list is cached until it is reset. insert() acts as an upsert keyed by href that
 * writes the linked Times first, and delete() removes children and Times before removing the row
 * itself.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.enums.ActiveStateEnum;
import com.dradalor.mmw.common.enums.WeekDaysEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.programminghelper.DiffGenerator;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class NLO extends BaseDO {

    private static final String LOGGER_TAG = NLO.class.getSimpleName();
    /**
     * Primary key, and also the parent key that child rows are queried by.
     */
    private String href;
    /**
     * Foreign key of the start Time. startTime holds the resolved object, and setStartTime keeps
     * the two in step.
     */
    private Long startTimeId;
    private Time startTime;
    private Long endTimeId;
    private Time endTime;
    private EnableStateEnum enabledState;
    private ActiveStateEnum activeState;
    /**
     * Null means not yet loaded or reset; the getter fills it from the database.
     */
    private List<AffectedResource> affectedResources;
    private List<ProgrammingModel> programmingModels;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient NLODao myDao;
    /**
     * Id for which startTime was last resolved or set. When it differs from startTimeId,
     * getStartTime loads the Time again; endTime__resolvedKey does the same for endTime.
     */
    private transient Long startTime__resolvedKey;
    private transient Long endTime__resolvedKey;

    /**
     * Used by NLODao.readEntity. Relation fields stay unresolved here and fill in on first access.
     */
    public NLO(String href, Long startTimeId, Long endTimeId, EnableStateEnum enabledState, ActiveStateEnum activeState) {
        this.href = href;
        this.startTimeId = startTimeId;
        this.endTimeId = endTimeId;
        this.enabledState = enabledState;
        this.activeState = activeState;
    }

    public NLO() {
    }

    /**
     * Query method to return a single NLO object. Exception if NLO doesn't exists is ignored.
     */
    @Nullable
    public static NLO load() {
        // Objects.requireNonNull throws NullPointerException when no session is open, before any
        // query runs.
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<NLO, String> nloDao = session.getNLODao();
        NLO nlo = null;
        try {
            List<NLO> result = nloDao.loadAll();
            if (!CommonUtils.isNullOrEmpty(result)) {
                // Takes the first row in whatever order loadAll returns. A null or empty result
                // leaves nlo as null.
                nlo = result.get(0);
            }
            LutLog.d(LOGGER_TAG, " First NLO object fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return nlo;
    }

    public static NLO load(@NonNull String href) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<NLO, String> nloDao = session.getNLODao();
        NLO nlo = null;
        try {
            // Primary-key lookup on href; a missing row leaves null.
            nlo = nloDao.load(href);
            LutLog.d(LOGGER_TAG, " NLO fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return nlo;
    }

    @NonNull
    public static List<NLO> loadAll() {
        // Starts as an empty list, so a query that throws SQLException yields an empty list.
        List<NLO> nloList = new ArrayList<>();
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<NLO, String> nloDao = session.getNLODao();
        try {
            nloList = nloDao.loadAll();
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return nloList;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object)}.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // Looked up before anything is written, so tx tells whether a row with this href already
        // existed.
        NLO tx = myDao.load(href);

        // The linked Time is written first and then set again. This makes startTimeId take
        // whatever id the Time holds after its insert and makes startTime__resolvedKey match it,
        // so merge below does not reload it.
        if (startTime != null) {
            startTime.insert();
            setStartTime(startTime);
        }

        if (endTime != null) {
            endTime.insert();
            setEndTime(endTime);
        }

        // No stored row: insert this row, then each child in both lists.
        if (tx == null) {
            myDao.insert(this);
            // The getter is used for the check, so an unset list is first filled by a query on
            // this href.
            if (!CommonUtils.isNullOrEmpty(getAffectedResources())) {
                for (AffectedResource affectedResource : affectedResources) {
                    affectedResource.insert();
                }
            }
            if (!CommonUtils.isNullOrEmpty(getProgrammingModels())) {
                for (ProgrammingModel programmingModel : programmingModels) {
                    programmingModel.insert();
                }
            }
            LutLog.i(LOGGER_TAG, "NLO inserted " + href);
        } else {
            // Stored row exists: copy the non-null states and Times onto the stored copy and write
            // that copy, which keeps the stored href as the key.
            tx.merge(this);
            tx.update();

            // Update affectedResources and programming models
            DiffGenerator diffGenerator = new DiffGenerator();
            // The stored children, fetched through tx by href, are compared with this object's
            // lists to find which rows to delete and which to insert.
            DiffGenerator.ItemsDiff<AffectedResource> affectedResourceItemsDiff = diffGenerator.getDiff(tx.getAffectedResources(), affectedResources, new DiffGenerator.ItemEquals<AffectedResource>() {
                @Override
                public boolean equals(AffectedResource oldItem, AffectedResource newItem) {
                    // Children match by href; an incoming child with a null href never counts as
                    // equal to an old one.
                    return newItem.getHref() != null && newItem.getHref().equals(oldItem.getHref());
                }
            });
            DiffGenerator.ItemsDiff<ProgrammingModel> programmingModelItemsDiff = diffGenerator.getDiff(tx.getProgrammingModels(), programmingModels, new DiffGenerator.ItemEquals<ProgrammingModel>() {
                @Override
                public boolean equals(ProgrammingModel oldItem, ProgrammingModel newItem) {
                    return newItem.getHref() != null && newItem.getHref().equals(oldItem.getHref());
                }
            });

            // For each child type, deletions run before insertions.
            for (AffectedResource affectedResource : affectedResourceItemsDiff.getItemsDeleted()) {
                affectedResource.delete();
            }

            for (AffectedResource affectedResource : affectedResourceItemsDiff.getItemsCreated()) {
                affectedResource.insert();
            }

            for (ProgrammingModel programmingModel : programmingModelItemsDiff.getItemsDeleted()) {
                programmingModel.delete();
            }

            for (ProgrammingModel programmingModel : programmingModelItemsDiff.getItemsCreated()) {
                programmingModel.insert();
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        // Writes only this row's columns; Times and children are left as they are.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     */
    public void delete() {
        __attachIfDetached();
        // Order is children first, then the Time rows, then this row. The getters query children
        // from the database when the lists were never set.
        if (!CommonUtils.isNullOrEmpty(getAffectedResources())) {
            for (AffectedResource affectedResource : affectedResources) {
                affectedResource.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getProgrammingModels())) {
            for (ProgrammingModel programmingModel : programmingModels) {
                programmingModel.delete();
            }
        }
        if (getStartTime() != null) {
            getStartTime().delete();
        }
        if (getEndTime() != null) {
            getEndTime().delete();
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    private void __attachIfDetached() {
        // Binds to the shared session only while myDao is unset; after that the same DAO is
        // reused.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Long getStartTimeId() {
        return this.startTimeId;
    }

    public void setStartTimeId(Long startTimeId) {
        this.startTimeId = startTimeId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Time getStartTime() {
        Long __key = this.startTimeId;
        // Example: with startTimeId 5 and no resolved key, Time 5 is loaded and 5 is recorded.
        // Later calls skip the query until setStartTimeId(7) makes the keys differ.
        if (startTime__resolvedKey == null || !startTime__resolvedKey.equals(__key)) {
            __attachIfDetached();
            TimeDao targetDao = daoSession.getTimeDao();
            Time startTimeNew = targetDao.load(__key);
            // The database read happens outside the lock; only the two assignments are guarded, so
            // the object and its key change together.
            synchronized (this) {
                startTime = startTimeNew;
                startTime__resolvedKey = __key;
            }
        }
        return startTime;
    }

    public void setStartTime(Time startTime) {
        synchronized (this) {
            this.startTime = startTime;
            // The id comes from the object and replaces any id set earlier. It is also recorded as
            // resolved, so the getter will not query.
            startTimeId = startTime == null ? null : startTime.getId();
            startTime__resolvedKey = startTimeId;
        }
    }

    public Long getEndTimeId() {
        return this.endTimeId;
    }

    /**
     * Changing only the id leaves endTime as it was until getEndTime sees the key mismatch and
     * loads again.
     */
    public void setEndTimeId(Long endTimeId) {
        this.endTimeId = endTimeId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Time getEndTime() {
        Long __key = this.endTimeId;
        if (endTime__resolvedKey == null
                || !endTime__resolvedKey.equals(__key)) {
            __attachIfDetached();
            TimeDao targetDao = daoSession.getTimeDao();
            Time endTimeNew = targetDao.load(__key);
            synchronized (this) {
                endTime = endTimeNew;
                endTime__resolvedKey = __key;
            }
        }
        return endTime;
    }

    public void setEndTime(Time endTime) {
        synchronized (this) {
            this.endTime = endTime;
            endTimeId = endTime == null ? null : endTime.getId();
            endTime__resolvedKey = endTimeId;
        }
    }

    public EnableStateEnum getEnabledState() {
        return this.enabledState;
    }

    public void setEnabledState(EnableStateEnum enabledState) {
        this.enabledState = enabledState;
    }

    public ActiveStateEnum getActiveState() {
        return this.activeState;
    }

    public void setActiveState(ActiveStateEnum activeState) {
        this.activeState = activeState;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AffectedResource> getAffectedResources() {
        if (affectedResources == null) {
            // This relation reads through the holder's session directly rather than through the
            // attached one.
            final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            Objects.requireNonNull(daoSession);
            AbstractDao<AffectedResource, ?> targetDao = daoSession.getAffectedResourceDao();
            try {
                final QueryBuilder<AffectedResource> queryBuilder = targetDao.queryBuilder();
                // Selects children whose ParentHref equals this href.
                queryBuilder.where(AffectedResourceDao.Properties.ParentHref.eq(href));
                final List<AffectedResource> result = queryBuilder.build().list();
                synchronized (this) {
                    // Checked again under the lock, so a list set by another thread in the
                    // meantime is kept.
                    if (affectedResources == null) {
                        affectedResources = result;
                    }
                    LutLog.d(LOGGER_TAG, String.format(Locale.ENGLISH, " All affectedResources for NLO %s have been fetched. There are %d affectedResources", href, affectedResources.size()));
                }
            } catch (SQLException e) {
                // After a failure the field stays null, so this call returns null and the next
                // call queries again.
                LutLog.d(LOGGER_TAG, e.getMessage());
            }
        }
        return affectedResources;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAffectedResources() {
        // The next getAffectedResources call will query again.
        affectedResources = null;
    }

    public void setAffectedResources(List<AffectedResource> affectedResources) {
        this.affectedResources = affectedResources;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ProgrammingModel> getProgrammingModels() {
        if (programmingModels == null) {
            // Unlike getAffectedResources, this relation queries through the attached session.
            __attachIfDetached();
            ProgrammingModelDao targetDao = daoSession.getProgrammingModelDao();
            List<ProgrammingModel> programmingModelsNew = targetDao
                    ._queryNLO_ProgrammingModels(href);
            synchronized (this) {
                if (programmingModels == null) {
                    programmingModels = programmingModelsNew;
                }
            }
        }
        return programmingModels;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetProgrammingModels() {
        programmingModels = null;
    }

    public void setProgrammingModels(List<ProgrammingModel> programmingModels) {
        this.programmingModels = programmingModels;
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Arguments that are not an NLO are ignored, and null fields in the other object never
        // overwrite values here.
        if (baseDO instanceof NLO) {
            NLO other = (NLO) baseDO;

            if (other.getEnabledState() != null) {
                this.setEnabledState(other.getEnabledState());
            }

            if (other.getActiveState() != null) {
                this.setActiveState(other.getActiveState());
            }

            // Reading the other object's start time may trigger its lazy load; setStartTime also
            // copies the id.
            if (other.getStartTime() != null) {
                this.setStartTime(other.getStartTime());
            }

            if (other.getEndTime() != null) {
                this.setEndTime(other.getEndTime());
            }
        }
    }

    /**
     * Returns list of affectedDevices by fetching them from DB. Affected zones are identified from
     * affected resources. Affected devices are identified from zones.
     * @return list of affected devices, or null if there are no affected resources
     */
    public List<Device> getAffectedDevices() {
        List<Device> devices = null;
        // Null comes back only when getAffectedResources returns null; an empty list gives an
        // empty result.
        List<AffectedResource> affectedResources = getAffectedResources();
        if (affectedResources != null) {
            devices = new ArrayList<>(affectedResources.size());
            for (AffectedResource affectedResource : affectedResources) {
                // Each child href is treated as a zone and mapped to its device. Children with no
                // device are skipped.
                Device device = Device.loadFromZone(affectedResource.getChildHref());
                if (device != null) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    public List<Zone> getAffectedZones() {
        // Starts empty and is only replaced by another new list, so this method never returns
        // null.
        List<Zone> zones = new ArrayList<>();
        List<AffectedResource> affectedResources = getAffectedResources();
        if (affectedResources != null) {
            zones = new ArrayList<>(affectedResources.size());
            for (AffectedResource affectedResource : affectedResources) {
                Zone zone = Zone.load(affectedResource.getChildHref());
                if (zone != null) {
                    zones.add(zone);
                }
            }
        }
        return zones;
    }

    public List<WeekDaysEnum> getSelectedDays() {
        // Always returns all seven days, Sunday first, whatever is stored.
        List<WeekDaysEnum> selectedDays = new ArrayList<>();
        selectedDays.add(WeekDaysEnum.Sunday);
        selectedDays.add(WeekDaysEnum.Monday);
        selectedDays.add(WeekDaysEnum.Tuesday);
        selectedDays.add(WeekDaysEnum.Wednesday);
        selectedDays.add(WeekDaysEnum.Thursday);
        selectedDays.add(WeekDaysEnum.Friday);
        selectedDays.add(WeekDaysEnum.Saturday);
        return selectedDays;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao.
        myDao = daoSession != null ? daoSession.getNLODao() : null;
    }
}

/*
 * Persists one Nest service record through greenDAO and hands callers a NestProperties view of it.
 * The static deleteAll, load() and load(href) reach the table through the session from
 * DaoHelperHolder, log any SQLException instead of rethrowing it, and return null when nothing is
 * found. Instance operations attach the entity to that session first if it has no DAO yet, so
 * daoSession and myDao are filled lazily. The six mirrored fields go out through
 * getNestProperties() and come back in through insert(), which writes the service row before its
 * detection groups.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.mmw.business.model.keypad.SystemError;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseService;
import com.dradalor.mmw.datastore.dao.model.NestProperties;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class NestService extends BaseService {

    private static final String LOGGER_TAG = "NestService";
    private String href;

    private String name;

    private ServiceTypeEnum type;
    private String structureId;
    private String token;
    private String emergencyActionFollows;
    private String arriveActionFollows;
    private String leaveActionFollows;
    /**
     * Cached to-many list. Null means not loaded yet, and getDetectionGroups() then queries the
     * groups by href.
     */
    private List<DetectionGroup> detectionGroups;
    /**
     * Stays null until getNestProperties() creates it or setNestProperties() sets it. Once it is
     * non-null, insert() copies the mirrored fields from it.
     */
    private NestProperties nestProperties = null;
    /**
     * Not one of the columns NestServiceDao binds or reads, so it lives only on this object.
     */
    private List<SystemError> errors;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient NestServiceDao myDao;

    /**
     * NestServiceDao.readEntity calls this with the column values in this order. The detection
     * groups, errors and nestProperties stay null.
     */
    public NestService(String href, String name, ServiceTypeEnum type, String structureId, String token,
                       String emergencyActionFollows, String arriveActionFollows, String leaveActionFollows) {
        this.href = href;
        this.name = name;
        this.type = type;
        this.structureId = structureId;
        this.token = token;
        this.emergencyActionFollows = emergencyActionFollows;
        this.arriveActionFollows = arriveActionFollows;
        this.leaveActionFollows = leaveActionFollows;
    }

    public NestService() {
    }

    /**
     * Deletes every row of NEST_SERVICE through the DAO. An SQLException is logged at debug level
     * and not rethrown.
     */
    public static void deleteAll() {
        IDaoHelper holder = DaoHelperHolder.getInstance();
        try {
            holder.getSession().getNestServiceDao().deleteAll();
            LoggingManager.d(LOGGER_TAG, " Nest Service deleted from db");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
    }

    /**
     * Returns the first entity from loadAll, so any further rows are ignored. It returns null when
     * the table is empty or the query throws SQLException.
     */
    public static NestService load() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        NestService service = null;
        try {
            List<NestService> list = (daoHelper.getSession().getNestServiceDao()).loadAll();
            if (!CommonUtils.isNullOrEmpty(list)) {
                service = list.get(0);
                LoggingManager.d(LOGGER_TAG, "Nest-Service fetched from DB");
            } else {
                LoggingManager.d(LOGGER_TAG, "Nest-Service not found!");
            }

        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return service;
    }

    public static NestService load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        NestService service = null;
        try {
            // Loads by primary key. The message on the next line is logged whether or not a row
            // was found.
            service = (daoHelper.getSession().getNestServiceDao()).load(href);
            LoggingManager.d(LOGGER_TAG, " NestService " + href + " fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return service;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The DAO deletes by the href key, so href must be set.
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "NestService Entry deleted " + href);
    }

    public String getArriveActionFollows() {
        return this.arriveActionFollows;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<DetectionGroup> getDetectionGroups() {
        // The query runs outside the lock. The lock only decides which result is kept: if two
        // threads race, the first list stored wins and the second is discarded.
        if (detectionGroups == null) {
            __attachIfDetached();
            DetectionGroupDao targetDao = daoSession.getDetectionGroupDao();
            List<DetectionGroup> detectionGroupsNew = targetDao._queryNestService_DetectionGroups(href);
            synchronized (this) {
                if (detectionGroups == null) {
                    detectionGroups = detectionGroupsNew;
                }
            }
        }
        return detectionGroups;
    }

    public String getEmergencyActionFollows() {
        return this.emergencyActionFollows;
    }

    public List<SystemError> getErrors() {
        return errors;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public String getLeaveActionFollows() {
        return this.leaveActionFollows;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    /**
     * Refills the same object from the current fields on every call. Edits made to the returned
     * object therefore last only until the next call. For example, after setToken("a") and then
     * getNestProperties().setToken("b"), a second getNestProperties() returns token "a". The edit
     * is kept if insert() runs before that second call.
     */
    public NestProperties getNestProperties() {
        if (nestProperties == null) {
            nestProperties = new NestProperties();
        }
        nestProperties.setEmergencyAction(emergencyActionFollows);
        nestProperties.setArriveAction(arriveActionFollows);
        nestProperties.setLeaveAction(leaveActionFollows);
        nestProperties.setStructureId(structureId);
        nestProperties.setStructureName(getName());
        nestProperties.setToken(getToken());
        return nestProperties;
    }

    public String getStructureId() {
        return this.structureId;
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public ServiceTypeEnum getType() {
        return this.type;
    }

    /**
     * Inserts this entity, or merges it into the stored one and updates it, then inserts its detection groups.
     * Entity must attached to an entity context.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The stored copy is looked up before the fields are overwritten from nestProperties, so
        // the lookup uses the current href.
        NestService val = myDao.load(href);
        // nestProperties is the source of the six mirrored fields when writing. If it was never
        // set, or never created by getNestProperties(), the fields are written as they are.
        if (nestProperties != null) {
            /*Handle nest properties*/
            this.setStructureId(nestProperties.getStructureId());
            this.setEmergencyActionFollows(nestProperties.getEmergencyAction());
            this.setArriveActionFollows(nestProperties.getArriveAction());
            this.setLeaveActionFollows(nestProperties.getLeaveAction());
            this.setName(nestProperties.getStructureName());
            this.setToken(nestProperties.getToken());
        }
        if (val == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "NestService inserted " + href);
        } else {
            // Merges into the stored copy and updates that copy. When this entity's list is set,
            // merge() also deletes the stored copy's detection groups before it takes over that list.
            val.merge(this);
            val.update();
            LoggingManager.i(LOGGER_TAG, "NestService updated " + href);
        }

        // Runs after the row is inserted or merged. When a merge took place, this same list was
        // handed to the stored copy, so these are the groups that end up written.
        if (detectionGroups != null) {
            for (DetectionGroup detectionGroup : detectionGroups) {
                detectionGroup.insert();
            }
        }
    }

    @Override
    public void merge(BaseDO entity) {
        // Any other BaseDO is ignored and this entity stays unchanged.
        if (entity instanceof NestService) {
            // Do not overwrite href if it's null.
            NestService another = (NestService) entity;
            if (another.getHref() != null) {
                setHref(another.getHref());
            }
            setStructureId(another.getStructureId());
            setEmergencyActionFollows(another.getEmergencyActionFollows());
            setArriveActionFollows(another.getArriveActionFollows());
            setLeaveActionFollows(another.getLeaveActionFollows());
            setName(another.getName());
            setToken(another.getToken());
            setType(another.getType());

            //Remove old detection groups
            List<DetectionGroup> alreadyPresentGroups = another.detectionGroups != null ? getDetectionGroups() : null;
            if (alreadyPresentGroups != null) {
                for (DetectionGroup detectionGroup : alreadyPresentGroups) {
                    detectionGroup.delete();
                }
            }

            // If the incoming list is null, this call makes the incoming entity attach and query
            // groups by its own href. On an update that returns the stored groups, so they are
            // kept rather than cleared.
            setDetectionGroups(another.getDetectionGroups());
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Reset to-many relation, that it gets updated from the database on the next access
     */
    public synchronized void resetDetectionGroups() {
        detectionGroups = null;
    }

    public void setArriveActionFollows(String arriveActionFollows) {
        this.arriveActionFollows = arriveActionFollows;
    }

    public void setDetectionGroups(List<DetectionGroup> detectionGroups) {
        this.detectionGroups = detectionGroups;
    }

    public void setEmergencyActionFollows(String emergencyActionFollows) {
        this.emergencyActionFollows = emergencyActionFollows;
    }

    public void setErrors(List<SystemError> errors) {
        this.errors = errors;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setLeaveActionFollows(String leaveActionFollows) {
        this.leaveActionFollows = leaveActionFollows;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNestProperties(NestProperties nestProperties) {
        this.nestProperties = nestProperties;
    }

    public void setStructureId(String structureId) {
        this.structureId = structureId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setType(ServiceTypeEnum type) {
        this.type = type;
    }

    /**
     * A null session also clears myDao, so the next active operation attaches again through
     * DaoHelperHolder.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNestServiceDao() : null;
    }

    private void __attachIfDetached() {
        // myDao alone decides whether to attach. daoSession is set in the same call, so both are
        // non-null together unless the helper returns no session.
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        // Updates the row whose key is the current href. The six mirrored fields are not taken
        // from nestProperties here; only insert() does that.
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "NestService Entry updated");
    }
}

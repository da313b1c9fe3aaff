/*
 * Stores a cloud-connected thermostat as a database entity with lazily loaded relations: a to-one
 * credential and three to-many lists of supported operating, fan and away modes. One constructor
 * turns a NetThermostat into column values. insert() then either stores that object or merges its
 * non-null fields into the stored row with the same thermostatID. It also reconciles the stored
 * mode rows against this object's lists. The relation getters and active-entity methods first
 * attach a DaoSession from DaoHelperHolder when no DAO is bound, so an entity built in memory can
 * still load or save, and the static loadAll, load and deleteAll use the same holder's session.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.NetThermostatBaseDO;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostat;
import com.dradalor.thermostat.model.Temperature;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Orders by sortOrder through compareTo and counts two entities as equal when their thermostatID
 * strings match. The cached relation fields are shared state, assigned inside blocks synchronized
 * on this instance.
 */
public class CloudThermostatEntity extends NetThermostatBaseDO implements Comparable<CloudThermostatEntity>{

    private static final String LOGGER_TAG = CloudThermostatEntity.class.getSimpleName();

    /**
     * Key passed to myDao.load and to the mode queries, and the value written into each
     * supported-mode row as its thermostat id; equals compares only this field.
     */
    private String thermostatID;
    private String name;
    private String structureId;

    /**
     * Temperatures are held in the unit named by tempUnit; the NetThermostat constructor converts
     * each reading with getInUnit before storing it.
     */
    private Double currentTemperature;
    private Double heatSetPoint;
    private Double minHeatSetPoint;
    private Double maxHeatSetPoint;
    private Double coolSetPoint;
    private Double minCoolSetPoint;
    private Double maxCoolSetPoint;
    private Double ecoHeatSetPoint;
    private Double ecoCoolSetPoint;
    /**
     * Mode and status fields hold the name() of an enum constant, such as a NetThermostat.FanMode,
     * rather than the enum itself.
     */
    private String fanMode;
    private String operatingMode;
    private String awayMode;
    private String tempUnit;
    private String scheduleStatus;
    private String errorStatus;
    private Double heatCoolDelta;

    /**
     * insert() defaults showOnHomeScreen to true and both sort orders to the current time in
     * milliseconds when they are unset. A thermostat added later therefore gets a larger value and
     * comes after earlier ones in loadAll's ascending order.
     */
    private Boolean showOnHomeScreen;
    private Long sortOrder;
    private Boolean showInWatch;
    private Long watchSortOrder;

    /**
     * Foreign key of the credential row; getCloudThermostatCredential reloads the credential
     * whenever this differs from cloudThermostatCredential__resolvedKey.
     */
    private Long cloudThermostatCredentialId;

    /**
     * Cached to-one target, valid only while its id matches
     * cloudThermostatCredential__resolvedKey.
     */
    private CloudThermostatCredentialEntity cloudThermostatCredential;

    /**
     * Null means not yet loaded, and the getter then queries rows by thermostatID. The
     * NetThermostat constructor fills these lists only from non-empty source arrays and leaves
     * them null otherwise.
     */
    private List<SupportedOperatingMode> supportedOperatingModes;

    private List<SupportedFanMode> supportedFanModes;

    private List<SupportedAwayMode> supportedAwayModes;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CloudThermostatEntityDao myDao;

    /**
     * Id for which cloudThermostatCredential was last loaded or set; while it is null, the next
     * get performs a load.
     */
    private transient Long cloudThermostatCredential__resolvedKey;

    public CloudThermostatEntity() { }

    /**
     * Holds only the key; every other field, including the mode lists, stays null until set or
     * lazily loaded.
     */
    public CloudThermostatEntity(String thermostatID) {
        this.thermostatID = thermostatID;
    }

    @Override
    public int compareTo(@NonNull CloudThermostatEntity o) {
        // Returns 0 when either sortOrder is null, so an entity with no sortOrder compares equal
        // to any other. Otherwise it compares the Long values, e.g. 100 against 250 gives a
        // negative result.
        return getSortOrder() != null && o.getSortOrder() != null ? getSortOrder().compareTo(o.getSortOrder()) : 0;
    }

    /**
     * Copies a NetThermostat into storable form: temperatures converted to its own unit, enums
     * stored by name, and supported-mode arrays wrapped in new child entities. Those children do
     * not yet carry a thermostat id.
     */
    public CloudThermostatEntity(NetThermostat newThermostatObj) {
        Temperature.TempUnit tempUnit = newThermostatObj.getTempUnit();
        // The temperature fields and tempUnit are set only when the source names a unit. Without
        // one they stay null, and merge later skips those nulls and keeps the stored values.
        if (tempUnit != null) {
            setTempUnit(tempUnit.name());
            // A missing reading is stored as 0.0 rather than null, so when the unit is known,
            // merge overwrites a stored value with 0.0.
            if (newThermostatObj.getCurrentCoolSetpoint() != null)
                setCoolSetPoint(newThermostatObj.getCurrentCoolSetpoint().getInUnit(tempUnit));
            else setCoolSetPoint(0.0);
            if (newThermostatObj.getCurrentHeatSetpoint() != null)
                setHeatSetPoint(newThermostatObj.getCurrentHeatSetpoint().getInUnit(tempUnit));
            else setHeatSetPoint(0.0);
            if (newThermostatObj.getCurrentTemperature() != null)
                setCurrentTemperature(
                        newThermostatObj.getCurrentTemperature().getInUnit(tempUnit));
            else setCurrentTemperature(0.0);
            if (newThermostatObj.getMaxCoolSetpoint() != null)
                setMaxCoolSetPoint(newThermostatObj.getMaxCoolSetpoint().getInUnit(tempUnit));
            else setMaxCoolSetPoint(0.0);
            if (newThermostatObj.getMaxHeatSetpoint() != null)
                setMaxHeatSetPoint(newThermostatObj.getMaxHeatSetpoint().getInUnit(tempUnit));
            else setMaxHeatSetPoint(0.0);
            if (newThermostatObj.getMinCoolSetpoint() != null)
                setMinCoolSetPoint(newThermostatObj.getMinCoolSetpoint().getInUnit(tempUnit));
            else setMinCoolSetPoint(0.0);
            if (newThermostatObj.getMinHeatSetpoint() != null)
                setMinHeatSetPoint(newThermostatObj.getMinHeatSetpoint().getInUnit(tempUnit));
            else setMinHeatSetPoint(0.0);

            if (newThermostatObj.getEcoModeCoolSetpoint() != null){
                setEcoCoolSetPoint(newThermostatObj.getEcoModeCoolSetpoint().getInUnit(tempUnit));
            } else {
                setEcoCoolSetPoint(0.0);
            }
            if (newThermostatObj.getEcoModeHeatSetpoint() != null){
                setEcoHeatSetPoint(newThermostatObj.getEcoModeHeatSetpoint().getInUnit(tempUnit));
            } else {
                setEcoHeatSetPoint(0.0);
            }

        }
        // Name, id, structure id and heat-cool delta are copied even when null; the enum-valued
        // fields are copied only when present.
        setName(newThermostatObj.getName());
        if (newThermostatObj.getCurrentFanMode() != null)
            setFanMode(newThermostatObj.getCurrentFanMode().name());
        if (newThermostatObj.getCurrentAwayMode() != null)
            setAwayMode(newThermostatObj.getCurrentAwayMode().name());
        if (newThermostatObj.getCurrentOperatingMode() != null)
            setOperatingMode(newThermostatObj.getCurrentOperatingMode().name());
        setThermostatID(newThermostatObj.getUid());
        if (newThermostatObj.getScheduleStatus() != null)
            setScheduleStatus(newThermostatObj.getScheduleStatus().name());
        setHeatCoolDelta(newThermostatObj.getHeatCoolDelta());
        // A missing error status is stored as the name of NORMAL, so this field is never null for
        // entities built here.
        NetThermostat.ErrorStatus errorStatus = newThermostatObj.getErrorStatus();
        setErrorStatus((errorStatus == null ? NetThermostat.ErrorStatus.NORMAL : errorStatus).name());
        setStructureId(newThermostatObj.getStructureId());
        // Going through the setter also fills cloudThermostatCredentialId and the resolved key; a
        // null lookup result leaves both null.
        setCloudThermostatCredential(CloudThermostatCredentialEntity.loadByServiceType(newThermostatObj.getServiceType()));

        // An empty or null array leaves the list null. insert() treats that like an empty list and
        // deletes all stored rows of that mode type.
        NetThermostat.HvacOperatingMode supportedOpModes[] = newThermostatObj.getSupportedOperatingModes();
        if (supportedOpModes != null && supportedOpModes.length > 0) {
            supportedOperatingModes = new ArrayList<>();
            for (NetThermostat.HvacOperatingMode supportedOpMode : supportedOpModes) {
                SupportedOperatingMode mode = new SupportedOperatingMode();
                mode.setOperatingMode(supportedOpMode.name());
                supportedOperatingModes.add(mode);
            }
        }

        NetThermostat.FanMode supportedFanModes[] = newThermostatObj.getSupportedFanModes();
        if (supportedFanModes != null && supportedFanModes.length > 0) {
            this.supportedFanModes = new ArrayList<>();
            for (NetThermostat.FanMode supportedFanMode : supportedFanModes) {
                SupportedFanMode mode = new SupportedFanMode();
                mode.setFanMode(supportedFanMode.name());
                this.supportedFanModes.add(mode);
            }
        }

        NetThermostat.AwayMode supportedAwayModes[] = newThermostatObj.getSupportedAwayModes();
        if (supportedAwayModes != null && supportedAwayModes.length > 0) {
            this.supportedAwayModes = new ArrayList<>();
            for (NetThermostat.AwayMode supportedAwayMode : supportedAwayModes) {
                SupportedAwayMode mode = new SupportedAwayMode();
                mode.setAwayMode(supportedAwayMode.name());
                this.supportedAwayModes.add(mode);
            }
        }
    }

    /**
     * Sets columns directly and touches no relation. Mode lists stay null and load lazily on first
     * get, and the credential resolves from cloudThermostatCredentialId on first access.
     */
    public CloudThermostatEntity(String name, String thermostatID, Double currentTemperature,
                                 Double heatSetPoint, Double minHeatSetPoint, Double maxHeatSetPoint, Double coolSetPoint,
                                 Double minCoolSetPoint, Double maxCoolSetPoint, String operatingMode,
                                 String fanMode, String awayMode, String tempUnit, String scheduleStatus,
                                 String errorStatus, Double heatCoolDelta, Long sortOrder, Long watchSortOrder, Boolean showInWatch, Boolean showOnHomeScreen,
                                 String structureId, Double ecoHeatSetPoint, Double ecoCoolSetPoint, Long cloudThermostatCredentialId) {
        this.name = name;
        this.thermostatID = thermostatID;
        this.currentTemperature = currentTemperature;
        this.heatSetPoint = heatSetPoint;
        this.minHeatSetPoint = minHeatSetPoint;
        this.maxHeatSetPoint = maxHeatSetPoint;
        this.coolSetPoint = coolSetPoint;
        this.minCoolSetPoint = minCoolSetPoint;
        this.maxCoolSetPoint = maxCoolSetPoint;
        this.operatingMode = operatingMode;
        this.fanMode = fanMode;
        this.awayMode = awayMode;
        this.tempUnit = tempUnit;
        this.scheduleStatus = scheduleStatus;
        this.errorStatus = errorStatus;
        this.heatCoolDelta = heatCoolDelta;
        this.sortOrder = sortOrder;
        this.watchSortOrder = watchSortOrder;
        this.showInWatch = showInWatch;
        this.showOnHomeScreen = showOnHomeScreen;
        this.structureId = structureId;
        this.ecoHeatSetPoint = ecoHeatSetPoint;
        this.ecoCoolSetPoint = ecoCoolSetPoint;
        this.cloudThermostatCredentialId = cloudThermostatCredentialId;
    }

    // Copy constructor
    public CloudThermostatEntity(@NonNull CloudThermostatEntity cloudThermostatEntity) {
        // Copies the columns and the cached credential but not
        // cloudThermostatCredential__resolvedKey. The copy's first getCloudThermostatCredential
        // call therefore reloads the credential by id.
        this.name = cloudThermostatEntity.name;
        this.thermostatID = cloudThermostatEntity.thermostatID;
        this.currentTemperature = cloudThermostatEntity.currentTemperature;
        this.heatSetPoint = cloudThermostatEntity.heatSetPoint;
        this.minHeatSetPoint = cloudThermostatEntity.minHeatSetPoint;
        this.maxHeatSetPoint = cloudThermostatEntity.maxHeatSetPoint;
        this.coolSetPoint = cloudThermostatEntity.coolSetPoint;
        this.minCoolSetPoint = cloudThermostatEntity.minCoolSetPoint;
        this.maxCoolSetPoint = cloudThermostatEntity.maxCoolSetPoint;
        this.operatingMode = cloudThermostatEntity.operatingMode;
        this.fanMode = cloudThermostatEntity.fanMode;
        this.awayMode = cloudThermostatEntity.awayMode;
        this.tempUnit = cloudThermostatEntity.tempUnit;
        this.scheduleStatus = cloudThermostatEntity.scheduleStatus;
        this.errorStatus = cloudThermostatEntity.errorStatus;
        this.heatCoolDelta = cloudThermostatEntity.heatCoolDelta;
        this.sortOrder = cloudThermostatEntity.sortOrder;
        this.watchSortOrder = cloudThermostatEntity.watchSortOrder;
        this.showInWatch = cloudThermostatEntity.showInWatch;
        this.showOnHomeScreen = cloudThermostatEntity.showOnHomeScreen;
        this.structureId = cloudThermostatEntity.structureId;
        this.ecoHeatSetPoint = cloudThermostatEntity.ecoHeatSetPoint;
        this.ecoCoolSetPoint = cloudThermostatEntity.ecoCoolSetPoint;
        this.cloudThermostatCredentialId = cloudThermostatEntity.cloudThermostatCredentialId;
        this.cloudThermostatCredential = cloudThermostatEntity.cloudThermostatCredential;

        // Each mode list gets a new ArrayList holding the same element objects. Adding to or
        // removing from the copy's list leaves the source's list unchanged, while changes to an
        // element are seen by both.
        if (cloudThermostatEntity.supportedAwayModes != null)
            this.supportedAwayModes = new ArrayList<>(cloudThermostatEntity.supportedAwayModes);

        if (cloudThermostatEntity.supportedFanModes != null)
            this.supportedFanModes = new ArrayList<>(cloudThermostatEntity.supportedFanModes);

        if (cloudThermostatEntity.supportedOperatingModes != null)
            this.supportedOperatingModes = new ArrayList<>(cloudThermostatEntity.supportedOperatingModes);

        // daoSession is shared but myDao stays null. The copy's first active call runs
        // __attachIfDetached, which replaces this session with the holder's current one.
        this.daoSession = cloudThermostatEntity.daoSession;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, so the next active call attaches the holder's session.
        myDao = daoSession != null ? daoSession.getCloudThermostatEntityDao() : null;
    }

    /**
     * Inserts this thermostat, or merges it into the stored one with the same id,
     * then syncs the stored supported modes with this entity's lists.
     */
    @Override
    public void insert() throws DaoException {
        // Attaching comes first because myDao.load below needs a DAO even for an entity built only
        // in memory.
        __attachIfDetached();
        CloudThermostatEntity res = myDao.load(thermostatID);
        // New row: showOnHomeScreen is forced to true even if already set, and unset sort orders
        // default to now.
        if (res == null) {
            setShowOnHomeScreen(true);
            if (getSortOrder() == null)
                setSortOrder(System.currentTimeMillis());
            if (getWatchSortOrder() == null)
                setWatchSortOrder(System.currentTimeMillis());
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Thermostat Inserted " + thermostatID);
        } else {
            // Existing row: defaults are filled on the stored copy only where it lacks them. This
            // entity's non-null fields are then merged over it and the copy is saved. This object
            // itself is not written, so its own null fields never erase stored values and its own
            // sort orders stay as they were.
            if (res.getSortOrder() == null)
                res.setSortOrder(System.currentTimeMillis());
            if (res.getWatchSortOrder() == null)
                res.setWatchSortOrder(System.currentTimeMillis());
            if (res.getShowOnHomeScreen() == null)
                res.setShowOnHomeScreen(true);
            res.merge(this);
            res.update();
            LoggingManager.i(LOGGER_TAG, "Thermostat Updated " + thermostatID);
        }

        // Reads the field, not the getter, so a list that was never loaded or was reset counts as
        // empty and deletes every stored operating mode for this thermostat. Otherwise each mode
        // found in the stored list by indexOf is removed from that list as kept, each mode not
        // found is inserted, and whatever is left is deleted. For example, stored {A, B} and new
        // {B, C} inserts C and deletes A.
        if (!CommonUtils.isNullOrEmpty(supportedOperatingModes)) {
            List<SupportedOperatingMode> existingSupportedOperatingModes =
                    SupportedOperatingMode.loadAll(thermostatID);
            // A null result is treated as no stored modes, so every mode in this list is inserted.
            if (existingSupportedOperatingModes == null)
                existingSupportedOperatingModes = new ArrayList<>(0);
            for (SupportedOperatingMode update : supportedOperatingModes) {
                // The id is assigned before the lookup so that each inserted row is linked to this
                // thermostat.
                update.setThermostatId(thermostatID);
                int index = existingSupportedOperatingModes.indexOf(update);
                if (index < 0) {
                    update.insert();
                } else {
                    // Removing the match keeps it from the delete pass that follows.
                    existingSupportedOperatingModes.remove(index);
                }
            }
            for (SupportedOperatingMode mode : existingSupportedOperatingModes) {
                mode.delete();
            }
        } else {
            SupportedOperatingMode.deleteAll(thermostatID);
        }

        // Fan modes go through the same keep, insert and delete pass as operating modes.
        if (!CommonUtils.isNullOrEmpty(supportedFanModes)) {
            List<SupportedFanMode> existingSupportedFanModes = SupportedFanMode.loadAll(thermostatID);
            if (existingSupportedFanModes == null)
                existingSupportedFanModes = new ArrayList<>(0);
            for (SupportedFanMode update : supportedFanModes) {
                update.setThermostatId(thermostatID);
                int index = existingSupportedFanModes.indexOf(update);
                if (index < 0) {
                    update.insert();
                } else {
                    existingSupportedFanModes.remove(index);
                }
            }
            for (SupportedFanMode mode : existingSupportedFanModes) {
                mode.delete();
            }
        } else {
            SupportedFanMode.deleteAll(thermostatID);
        }

        // Away modes go through the same pass, again reading the field directly.
        if (!CommonUtils.isNullOrEmpty(supportedAwayModes)) {
            List<SupportedAwayMode> existingSupportedAwayModes =
                    SupportedAwayMode.loadAll(thermostatID);
            if (existingSupportedAwayModes == null)
                existingSupportedAwayModes = new ArrayList<>(0);
            for (SupportedAwayMode update : supportedAwayModes) {
                update.setThermostatId(thermostatID);
                int index = existingSupportedAwayModes.indexOf(update);
                if (index < 0) {
                    update.insert();
                } else {
                    existingSupportedAwayModes.remove(index);
                }
            }
            for (SupportedAwayMode mode : existingSupportedAwayModes) {
                mode.delete();
            }
        } else {
            SupportedAwayMode.deleteAll(thermostatID);
        }

        LoggingManager.i(LOGGER_TAG, "Thermostat Entry inserted");
    }

    /**
     * Attaches the current session if this entity is detached.
     */
    private void __attachIfDetached() {
        // Only a missing DAO triggers attaching, so an entity holding a daoSession but no myDao,
        // such as a copy, is rebound to the holder's current session.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Returns stored thermostats in ascending sortOrder, leaving out rows with no id, no session
     * or no resolvable credential. When an SQLException is thrown, it returns null rather than an
     * empty list.
     */
    public static List<CloudThermostatEntity> loadAll() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        try {
            CloudThermostatEntityDao cloudThermostatEntityDao =
                    daoHelper.getSession().getCloudThermostatEntityDao();
            QueryBuilder<CloudThermostatEntity> builder = cloudThermostatEntityDao.queryBuilder();
            builder.orderAsc(CloudThermostatEntityDao.Properties.SortOrder);
            List<CloudThermostatEntity> cloudThermostatEntities = builder.build().list();
            List<CloudThermostatEntity> result = new ArrayList<>();

            for (CloudThermostatEntity thermostat: cloudThermostatEntities) {
                if (thermostat.thermostatID == null) {
                    LoggingManager.e(LOGGER_TAG,
                            "Fetched thermostat with no ID from DB. Dropping it from result.");
                } else if (thermostat.daoSession == null) {
                    String errorMsg = String.format(
                            "Thermostat with id \"%s\" does not have dao session. Dropping it from result.",
                            thermostat.name);
                    LoggingManager.e(LOGGER_TAG, errorMsg);
                } else if (thermostat.getCloudThermostatCredential() == null) {
                    String errorMsg = String.format(
                            "Thermostat with id \"%s\" does not have credentials. Dropping it from result.",
                            thermostat.name);
                    LoggingManager.e(LOGGER_TAG, errorMsg);
                } else {
                    result.add(thermostat);
                }
            }
            LoggingManager.d(LOGGER_TAG, " All Thermostat fetched from DB");
            return result;
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Clears the thermostat table and all three supported-mode tables in order. An SQLException is
     * logged, and the deletes after the failing one do not run.
     */
    public static void deleteAll() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        try {
            daoHelper.getSession().getCloudThermostatEntityDao().deleteAll();
            daoHelper.getSession().getSupportedOperatingModeDao().deleteAll();
            daoHelper.getSession().getSupportedFanModeDao().deleteAll();
            daoHelper.getSession().getSupportedAwayModeDao().deleteAll();
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
    }

    /**
     * Returns null both when no row has this id and when an SQLException is thrown.
     */
    public static CloudThermostatEntity load(String thermostatID) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        CloudThermostatEntity result = null;
        try {
            CloudThermostatEntityDao cloudThermostatEntityDao =
                    daoHelper.getSession().getCloudThermostatEntityDao();
            result = cloudThermostatEntityDao.load(thermostatID);
            LoggingManager.d(LOGGER_TAG, " Thermostat fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Goes through the lazy getter, so the first call may query the database. It matches by
     * comparing each stored mode string with opMode.name().
     */
    public boolean isModeSupported(NetThermostat.HvacOperatingMode opMode) {
        for (SupportedOperatingMode mode : getSupportedOperatingModes()) {
            if (mode.getOperatingMode().equals(opMode.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves this entity's fields as they are, with no merge, unlike insert() on an existing row.
     * Supported-mode rows are not touched.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "Thermostat Entry updated");
    }

    @Override
    public void merge(NetThermostatBaseDO object) {
        // Copies only non-null fields from another CloudThermostatEntity; any other
        // NetThermostatBaseDO leaves this unchanged. thermostatID and the mode lists are never
        // merged, which is why insert() reconciles modes separately.
        if (object instanceof CloudThermostatEntity) {
            CloudThermostatEntity newThermostatObj = (CloudThermostatEntity) object;
            if (newThermostatObj.getName() != null) setName(newThermostatObj.getName());
            if (newThermostatObj.getTempUnit() != null) setTempUnit(newThermostatObj.getTempUnit());
            if (newThermostatObj.getCoolSetPoint() != null)
                setCoolSetPoint(newThermostatObj.getCoolSetPoint());
            if (newThermostatObj.getHeatSetPoint() != null)
                setHeatSetPoint(newThermostatObj.getHeatSetPoint());
            if (newThermostatObj.getCurrentTemperature() != null)
                setCurrentTemperature(newThermostatObj.getCurrentTemperature());
            if (newThermostatObj.getFanMode() != null)
                setFanMode(newThermostatObj.getFanMode());
            if (newThermostatObj.getAwayMode() != null)
                setAwayMode(newThermostatObj.getAwayMode());
            if (newThermostatObj.getMaxCoolSetPoint() != null)
                setMaxCoolSetPoint(newThermostatObj.getMaxCoolSetPoint());
            if (newThermostatObj.getMaxHeatSetPoint() != null)
                setMaxHeatSetPoint(newThermostatObj.getMaxHeatSetPoint());
            if (newThermostatObj.getMinCoolSetPoint() != null)
                setMinCoolSetPoint(newThermostatObj.getMinCoolSetPoint());
            if (newThermostatObj.getMinHeatSetPoint() != null)
                setMinHeatSetPoint(newThermostatObj.getMinHeatSetPoint());
            if (newThermostatObj.getOperatingMode() != null)
                setOperatingMode(newThermostatObj.getOperatingMode());
            if (newThermostatObj.getScheduleStatus() != null)
                setScheduleStatus(newThermostatObj.getScheduleStatus());
            if (newThermostatObj.getErrorStatus() != null)
                setErrorStatus(newThermostatObj.getErrorStatus());
            if (newThermostatObj.getHeatCoolDelta() != null)
                setHeatCoolDelta(newThermostatObj.getHeatCoolDelta());
            if (newThermostatObj.getSortOrder() != null)
                setSortOrder(newThermostatObj.getSortOrder());
            if (newThermostatObj.getWatchSortOrder() != null)
                setWatchSortOrder(newThermostatObj.getWatchSortOrder());
            if (newThermostatObj.getShowOnHomeScreen() != null)
                setShowOnHomeScreen(newThermostatObj.getShowOnHomeScreen());
            if (newThermostatObj.getShowInWatch() != null)
                setShowInWatch(newThermostatObj.getShowInWatch());
            if (newThermostatObj.getStructureId() != null)
                setStructureId(newThermostatObj.getStructureId());
            // Reading the source's credential goes through its getter, which may load it by id and
            // attach the source to a session.
            if (newThermostatObj.getCloudThermostatCredential() != null)
                setCloudThermostatCredential(newThermostatObj.getCloudThermostatCredential());
            if (newThermostatObj.getEcoCoolSetPoint() != null)
                setEcoCoolSetPoint(newThermostatObj.getEcoCoolSetPoint());
            if (newThermostatObj.getEcoHeatSetPoint() != null)
                setEcoHeatSetPoint(newThermostatObj.getEcoHeatSetPoint());
        }
    }

    /** Resets a object from the DB. Unsaved changes are lost. */
    public void refresh() {
        // This method clears none of the cached mode lists; the reset methods do that.
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Deletes the supported modes of this thermostat, then the thermostat itself. */
    public void delete() {
        __attachIfDetached();
        // Uses the getters, so lists never loaded are first fetched from the database and their
        // rows deleted. The loops then read the fields those getters just filled.
        if (!CommonUtils.isNullOrEmpty(getSupportedOperatingModes())) {
            for (SupportedOperatingMode mode : supportedOperatingModes) {
                mode.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getSupportedFanModes())) {
            for (SupportedFanMode mode : supportedFanModes) {
                mode.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getSupportedAwayModes())) {
            for (SupportedAwayMode mode : supportedAwayModes) {
                mode.delete();
            }
        }

        // The thermostat row is deleted after its modes, so an exception from a mode delete leaves
        // the thermostat stored.
        myDao.delete(this);

        LoggingManager.i(LOGGER_TAG, "Thermostat Entry deleted " + thermostatID);
    }

    @Override
    public boolean equals(Object o) {
        // Compares only thermostatID, so entities with the same id but different readings are
        // equal. This entity's id must be non-null because equals is called on it; any other type
        // falls back to the inherited equals.
        if (o instanceof CloudThermostatEntity) {
            CloudThermostatEntity otherThermo = (CloudThermostatEntity) o;
            return getThermostatID().equals(otherThermo.getThermostatID());
        }
        return super.equals(o);
    }

    public String getAwayMode() {
        return this.awayMode;
    }

    public CloudThermostatCredentialEntity getCloudThermostatCredential() {
        Long __key = this.cloudThermostatCredentialId;
        // Reloads when nothing has been resolved yet or the id changed since the last resolve,
        // e.g. after setCloudThermostatCredentialId(7) following a load for id 5. With a null id,
        // the resolved key stays null, so the lookup repeats on every call.
        if (cloudThermostatCredential__resolvedKey == null || !cloudThermostatCredential__resolvedKey.equals(__key)) {
            __attachIfDetached();
            CloudThermostatCredentialEntityDao targetDao = daoSession.getCloudThermostatCredentialEntityDao();
            CloudThermostatCredentialEntity cloudThermostatCredentialNew = targetDao.load(__key);
            // The database read runs outside the lock; only the credential and its resolved key
            // are updated together under it.
            synchronized (this) {
                cloudThermostatCredential = cloudThermostatCredentialNew;
                cloudThermostatCredential__resolvedKey = __key;
            }
        }
        return cloudThermostatCredential;
    }

    public Long getCloudThermostatCredentialId() {
        return this.cloudThermostatCredentialId;
    }

    public Double getCoolSetPoint() {
        return this.coolSetPoint;
    }

    public Double getCurrentTemperature() {
        return this.currentTemperature;
    }

    public Double getEcoCoolSetPoint(){
        return this.ecoCoolSetPoint;
    }

    public Double getEcoHeatSetPoint(){
        return this.ecoHeatSetPoint;
    }

    public String getErrorStatus() {
        return this.errorStatus;
    }

    public String getFanMode() {
        return this.fanMode;
    }

    public Double getHeatCoolDelta() {
        return this.heatCoolDelta;
    }

    public Double getHeatSetPoint() {
        return this.heatSetPoint;
    }

    public Double getMaxCoolSetPoint() {
        return this.maxCoolSetPoint;
    }

    public Double getMaxHeatSetPoint() {
        return this.maxHeatSetPoint;
    }

    public Double getMinCoolSetPoint() {
        return this.minCoolSetPoint;
    }

    public Double getMinHeatSetPoint() {
        return this.minHeatSetPoint;
    }

    public String getName() {
        return this.name;
    }

    public String getOperatingMode() {
        return this.operatingMode;
    }

    public String getScheduleStatus() {
        return this.scheduleStatus;
    }

    public NetThermostatManager.NetThermostatServiceType getServiceType() {
        CloudThermostatCredentialEntity cloudThermostatCredentialEntity =
                getCloudThermostatCredential();
        // Null when no credential resolves for this thermostat.
        return cloudThermostatCredentialEntity != null ?
                cloudThermostatCredentialEntity.getServiceType() : null;
    }

    public Boolean getShowInWatch() {
        return this.showInWatch;
    }

    public Boolean getShowOnHomeScreen() {
        return this.showOnHomeScreen;
    }

    public Long getSortOrder() {
        return this.sortOrder;
    }

    public String getStructureId() {
        return this.structureId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SupportedAwayMode> getSupportedAwayModes() {
        // The query runs outside the lock, and the second null check keeps whichever list was
        // assigned first if another thread filled it meanwhile. The cached list itself is
        // returned, so a caller that changes it changes what insert() reconciles.
        if (supportedAwayModes == null) {
            __attachIfDetached();
            SupportedAwayModeDao targetDao = daoSession.getSupportedAwayModeDao();
            List<SupportedAwayMode> supportedAwayModesNew = targetDao
                    ._queryCloudThermostatEntity_SupportedAwayModes(thermostatID);
            synchronized (this) {
                if (supportedAwayModes == null) {
                    supportedAwayModes = supportedAwayModesNew;
                }
            }
        }
        return supportedAwayModes;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SupportedFanMode> getSupportedFanModes() {
        // Same lazy, double-checked load as the away modes, keyed by thermostatID.
        if (supportedFanModes == null) {
            __attachIfDetached();
            SupportedFanModeDao targetDao = daoSession.getSupportedFanModeDao();
            List<SupportedFanMode> supportedFanModesNew = targetDao
                    ._queryCloudThermostatEntity_SupportedFanModes(thermostatID);
            synchronized (this) {
                if (supportedFanModes == null) {
                    supportedFanModes = supportedFanModesNew;
                }
            }
        }
        return supportedFanModes;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SupportedOperatingMode> getSupportedOperatingModes() {
        // Same lazy load; isModeSupported and delete rely on it to fetch the list on first use.
        if (supportedOperatingModes == null) {
            __attachIfDetached();
            SupportedOperatingModeDao targetDao = daoSession.getSupportedOperatingModeDao();
            List<SupportedOperatingMode> supportedOperatingModesNew = targetDao
                    ._queryCloudThermostatEntity_SupportedOperatingModes(thermostatID);
            synchronized (this) {
                if (supportedOperatingModes == null) {
                    supportedOperatingModes = supportedOperatingModesNew;
                }
            }
        }
        return supportedOperatingModes;
    }

    public String getTempUnit() {
        return this.tempUnit;
    }

    public String getThermostatID() {
        return this.thermostatID;
    }

    /** To-many relationship, was changed to null. Call {@link #getSupportedOperatingModes()}
     *  to refresh. */
    public synchronized void resetSupportedOperatingModes() {
        // After a reset, insert() sees a null list and deletes every stored operating mode unless
        // the getter runs first.
        supportedOperatingModes = null;

    }

    /** To-many relationship, was changed to null. Call {@link #getSupportedFanModes()}
     *  to refresh. */
    public synchronized void resetSupportedFanModes() {
        // After a reset, insert() deletes every stored fan mode unless the getter runs first.
        supportedFanModes = null;

    }

    /** To-many relationship, was changed to null. Call {@link #getSupportedAwayModes()}
     *  to refresh. */
    public synchronized void resetSupportedAwayModes() {
        // After a reset, insert() deletes every stored away mode unless the getter runs first.
        supportedAwayModes = null;

    }

    public void setAwayMode(String awayMode) {
        this.awayMode = awayMode;
    }

    /** Sets the to-one credential and keeps its id and resolved key in sync. */
    public void setCloudThermostatCredential(CloudThermostatCredentialEntity cloudThermostatCredential) {
        synchronized (this) {
            this.cloudThermostatCredential = cloudThermostatCredential;
            // Because the resolved key is set to the new id, the getter returns this object
            // without reloading until the id changes.
            cloudThermostatCredentialId = cloudThermostatCredential == null ? null : cloudThermostatCredential.getId();
            cloudThermostatCredential__resolvedKey = cloudThermostatCredentialId;
        }
    }

    public void setCloudThermostatCredentialId(Long cloudThermostatCredentialId) {
        // Only the id changes; the getter sees the mismatch with the resolved key and reloads on
        // its next call.
        this.cloudThermostatCredentialId = cloudThermostatCredentialId;
    }

    public void setCoolSetPoint(Double coolSetPoint) {
        this.coolSetPoint = coolSetPoint;
    }

    public void setCurrentTemperature(Double currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public void setEcoCoolSetPoint(Double ecoCoolSetPoint){
        this.ecoCoolSetPoint = ecoCoolSetPoint;
    }

    public void setEcoHeatSetPoint(Double ecoHeatSetPoint){
        this.ecoHeatSetPoint = ecoHeatSetPoint;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public void setFanMode(String fanMode) {
        this.fanMode = fanMode;
    }

    public void setHeatCoolDelta(Double heatCoolDelta) {
        this.heatCoolDelta = heatCoolDelta;
    }

    public void setHeatSetPoint(Double heatSetPoint) {
        this.heatSetPoint = heatSetPoint;
    }

    public void setMaxCoolSetPoint(Double maxCoolSetPoint) {
        this.maxCoolSetPoint = maxCoolSetPoint;
    }

    public void setMaxHeatSetPoint(Double maxHeatSetPoint) {
        this.maxHeatSetPoint = maxHeatSetPoint;
    }

    public void setMinCoolSetPoint(Double minCoolSetPoint) {
        this.minCoolSetPoint = minCoolSetPoint;
    }

    public void setMinHeatSetPoint(Double minHeatSetPoint) {
        this.minHeatSetPoint = minHeatSetPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatingMode(String operatingMode) {
        this.operatingMode = operatingMode;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public void setShowInWatch(Boolean showInWatch) {
        this.showInWatch = showInWatch;
    }

    public void setShowOnHomeScreen(Boolean showOnHomeScreen) {
        this.showOnHomeScreen = showOnHomeScreen;
    }

    public void setSortOrder(Long sortOrder) {
        // insert() replaces a null value with the current time in milliseconds; loadAll sorts on
        // this column.
        this.sortOrder = sortOrder;
    }

    public void setStructureId(String structureId) {
        this.structureId = structureId;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setThermostatID(String thermostatID) {
        // A new id points load, update, refresh and the mode queries at a different row, but
        // cached mode lists and the credential are kept.
        this.thermostatID = thermostatID;
    }

    public Long getWatchSortOrder() {
        return this.watchSortOrder;
    }

    public void setWatchSortOrder(Long watchSortOrder) {
        // insert() replaces a null value with the current time in milliseconds, as it does for
        // sortOrder.
        this.watchSortOrder = watchSortOrder;
    }
}

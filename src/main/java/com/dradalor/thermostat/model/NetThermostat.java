/*
 * Holds a thermostat's last known state and forwards change requests to its service. Protected
 * setters fill in the state; those for current readings and modes return true only when the stored
 * value changed, so a caller can tell whether an update brought anything new. Public update
 * methods leave local fields alone: they send the request to mService keyed by the uid, and do
 * nothing if no service has been set.
 */
package com.dradalor.thermostat.model;

import com.dradalor.thermostat.NetThermostatManager;

import java.io.IOException;

public abstract class NetThermostat {

    /**
     * NestAwayMode sizes its lookup table by its own constant count, not by this enum, so adding a
     * value here without a matching Nest constant leaves that table too short.
     */
    public enum AwayMode {HOME, AWAY, AUTOAWAY, NONE}

    public enum ScheduleStatus {ON, OFF, UNKNOWN, NONE}

    public enum FanMode {START, STOP, AUTO, ON, HIGH, MEDIUM, LOW, CYCLE, TOP, SCHEDULE, UNKNOWN}

    /**
     * Vendor enums build their reverse tables from these ordinals and size them by
     * values().length, so new values get slots automatically but look up null until a vendor
     * constant maps to them.
     */
    public enum HvacOperatingMode {OFF, HEAT, COOL, AUTO, HEATCOOL, ECO, EM_HEAT, DRY, FAN, AUTO_HEAT, AUTO_COOL, UNKNOWN}

    public enum ErrorStatus {NORMAL, DISCONNECTED, UNKNOWN}

    /**
     * Null until setService runs; while it is null, refresh and the update methods do nothing, and
     * getServiceType throws NullPointerException.
     */
    protected NetThermostatService mService;
    /**
     * Stored as passed in, and the getters return the same array, so writes to it by either side
     * show through to the other.
     */
    private AwayMode[] mSupportedAwayModes;
    private FanMode[] mSupportedFanModes;
    private HvacOperatingMode[] mSupportedOperatingModes;
    private AwayMode mAwayMode;
    private Temperature mHeatSetpoint;
    private Temperature mCoolSetpoint;
    private FanMode mFanMode;
    private HvacOperatingMode mOperatingMode;
    private Temperature mTemperature;
    private Temperature mMinHeatSetpoint;
    private Temperature mMaxCoolSetpoint;
    private Temperature mMinCoolSetpoint;
    private Temperature mEcoModeHeatSetpoint;
    private Temperature mEcoModeCoolSetpoint;
    private Temperature mAwayModeHeatSetpoint;
    private Temperature mAwayModeCoolSetpoint;
    private Temperature mMaxHeatSetpoint;
    private Temperature.TempUnit mTempUnit;
    private ScheduleStatus mScheduleStatus;
    /**
     * The only state field with a non-null starting value; the other references stay null, and the
     * boolean and double stay false and 0, until their setters run.
     */
    private ErrorStatus mErrorStatus = ErrorStatus.UNKNOWN;
    private boolean mSupportsEcoMode;
    private double mHeatCoolDelta;
    private String mStructureId;
    private String mName;
    /**
     * Final and set only here; every update call passes it to the service to name the device.
     */
    private final String mUid;

    /**
     * Only uid and name are set; every other field keeps its default until the protected setters
     * run.
     */
    public NetThermostat(String uid, String name) {
        mUid = uid;
        mName = name;
    }

    protected boolean doesSupportEcoMode() {
        return mSupportsEcoMode;
    }

    protected Temperature getAwayModeCoolSetpoint() {
        return mAwayModeCoolSetpoint;
    }

    protected Temperature getAwayModeHeatSetpoint() {
        return mAwayModeHeatSetpoint;
    }

    public AwayMode getCurrentAwayMode() {
        return mAwayMode;
    }

    public Temperature getCurrentCoolSetpoint() {
        return mCoolSetpoint;
    }

    public FanMode getCurrentFanMode() {
        return mFanMode;
    }

    public Temperature getCurrentHeatSetpoint() {
        return mHeatSetpoint;
    }

    public HvacOperatingMode getCurrentOperatingMode() {
        return mOperatingMode;
    }

    public Temperature getCurrentTemperature() {
        return mTemperature;
    }

    public Temperature getEcoModeCoolSetpoint() {
        return mEcoModeCoolSetpoint;
    }

    public Temperature getEcoModeHeatSetpoint() {
        return mEcoModeHeatSetpoint;
    }

    public ErrorStatus getErrorStatus() {
        return mErrorStatus;
    }

    public double getHeatCoolDelta() {
        return mHeatCoolDelta;
    }

    public Temperature getMaxCoolSetpoint() {
        return mMaxCoolSetpoint;
    }

    public Temperature getMaxHeatSetpoint() {
        return mMaxHeatSetpoint;
    }

    public Temperature getMinCoolSetpoint() {
        return mMinCoolSetpoint;
    }

    public Temperature getMinHeatSetpoint() {
        return mMinHeatSetpoint;
    }

    public String getName() {
        return mName;
    }

    public ScheduleStatus getScheduleStatus() {
        return mScheduleStatus;
    }

    /**
     * Delegates to the service, so it needs setService to have run first.
     */
    public NetThermostatManager.NetThermostatServiceType getServiceType() {
        return mService.getServiceType();
    }

    public String getStructureId() {
        return mStructureId;
    }

    public AwayMode[] getSupportedAwayModes() {
        return mSupportedAwayModes;
    }

    public FanMode[] getSupportedFanModes() {
        return mSupportedFanModes;
    }

    public HvacOperatingMode[] getSupportedOperatingModes() {
        return mSupportedOperatingModes;
    }

    public Temperature.TempUnit getTempUnit() {
        return mTempUnit;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Does nothing when no service is set, and no exception signals that case.
     */
    public void refresh() throws NetThermostatException, IOException {
        if (mService != null) {
            mService.refresh();
        }
    }

    protected boolean setAwayMode(AwayMode awayMode) {
        boolean changed;

        // Enums compare by identity. A null stored value always counts as a change, even when the
        // argument is also null, so setAwayMode(null) twice returns true both times.
        if (mAwayMode != null && mAwayMode == awayMode) {
            changed = false;
        } else {
            mAwayMode = awayMode;
            changed = true;
        }

        return changed;
    }

    protected void setAwayModeCoolSetPoint(Temperature temp) {
        mAwayModeCoolSetpoint = temp;
    }

    protected void setAwayModeHeatSetPoint(Temperature temp) {
        mAwayModeHeatSetpoint = temp;
    }

    protected boolean setCoolSetpoint(Temperature temp) {
        boolean changed;

        // Compares with Temperature.equals, so an equal value in a new object reports no change
        // and keeps the stored instance. A null stored setpoint always counts as a change.
        if (mCoolSetpoint != null && mCoolSetpoint.equals(temp)) {
            changed = false;
        } else {
            mCoolSetpoint = temp;
            changed = true;
        }

        return changed;
    }

    protected void setEcoModeCoolSetPoint(Temperature temp) {
        mEcoModeCoolSetpoint = temp;
    }

    protected void setEcoModeHeatSetPoint(Temperature temp) {
        mEcoModeHeatSetpoint = temp;
    }

    protected void setErrorStatus(ErrorStatus status) {
        mErrorStatus = status;
    }

    protected boolean setFanMode(FanMode fanMode) {
        final boolean changed;

        // Same change rule as setAwayMode; callers depend on the result to tell whether the fan
        // state moved.
        if (mFanMode != null && mFanMode == fanMode) {
            changed = false;
        } else {
            mFanMode = fanMode;
            changed = true;
        }

        return changed;
    }

    protected void setHeatCoolDelta(double delta) {
        mHeatCoolDelta = delta;
    }

    protected boolean setHeatSetpoint(Temperature temp) {
        boolean changed;

        // Same equals-based rule as setCoolSetpoint.
        if (mHeatSetpoint != null && mHeatSetpoint.equals(temp)) {
            changed = false;
        } else {
            mHeatSetpoint = temp;
            changed = true;
        }

        return changed;
    }

    protected void setMaxCoolSetpoint(Temperature temp) {
        mMaxCoolSetpoint = temp;
    }

    protected void setMaxHeatSetpoint(Temperature temp) {
        mMaxHeatSetpoint = temp;
    }

    protected void setMinCoolSetpoint(Temperature temp) {
        mMinCoolSetpoint = temp;
    }

    protected void setMinHeatSetpoint(Temperature temp) {
        mMinHeatSetpoint = temp;
    }

    protected void setName(String name) {
        mName = name;
    }

    protected boolean setOperatingMode(HvacOperatingMode operatingMode) {
        boolean changed;

        // Same identity rule as setAwayMode.
        if (mOperatingMode != null && mOperatingMode == operatingMode) {
            changed = false;
        } else {
            mOperatingMode = operatingMode;
            changed = true;
        }

        return changed;
    }

    protected boolean setScheduleStatus(ScheduleStatus status) {
        boolean changed;

        // Same identity rule; the first call always returns true because the field starts out
        // null.
        if (mScheduleStatus != null && mScheduleStatus == status) {
            changed = false;
        } else {
            mScheduleStatus = status;
            changed = true;
        }

        return changed;
    }

    protected void setService(NetThermostatService service) {
        mService = service;
    }

    protected void setStructureId(String id) {
        mStructureId = id;
    }

    protected void setSupportedAwayModes(AwayMode[] awayModes) {
        mSupportedAwayModes = awayModes;
    }

    protected void setSupportedFanModes(FanMode[] fanModes) {
        mSupportedFanModes = fanModes;
    }

    protected void setSupportedOperatingModes(HvacOperatingMode[] operatingModes) {
        mSupportedOperatingModes = operatingModes;
    }

    protected void setSupportsEcoMode(boolean supportsEcoMode) {
        mSupportsEcoMode = supportsEcoMode;
    }

    protected void setTempUnit(Temperature.TempUnit unit) {
        mTempUnit = unit;
    }

    protected boolean setTemperature(Temperature temp) {
        boolean changed;

        // Same equals-based rule as the setpoints; the return value tells the caller whether the
        // reading changed.
        if (mTemperature != null && mTemperature.equals(temp)) {
            changed = false;
        } else {
            mTemperature = temp;
            changed = true;
        }

        return changed;
    }

    public void updateAwayMode(AwayMode awayMode) throws NetThermostatException, IOException {
        if (mService != null) {
            // Only sends the request; mAwayMode stays as it was until setAwayMode is called.
            mService.updateAwayMode(getUid(), awayMode);
        }
    }

    public void updateCoolSetpoint(Temperature setpoint) throws NetThermostatException, IOException {
        if (mService != null) {
            // Converted with getInUnit to the unit from setTempUnit before sending, so the service
            // gets the device's unit rather than the caller's; a null setpoint throws
            // NullPointerException once a service is set.
            mService.updateCoolSetpoint(getUid(), setpoint.getInUnit(getTempUnit()));
        }
    }

    public void updateFanMode(FanMode fanMode) throws NetThermostatException, IOException {
        if (mService != null) {
            mService.updateFanMode(getUid(), fanMode);
        }
    }

    public void updateHeatSetpoint(Temperature setpoint) throws NetThermostatException, IOException {
        if (mService != null) {
            // Same unit conversion and null behaviour as updateCoolSetpoint.
            mService.updateHeatSetpoint(getUid(), setpoint.getInUnit(getTempUnit()));
        }
    }

    public void updateOperatingMode(HvacOperatingMode operatingMode) throws NetThermostatException, IOException {
        if (mService != null) {
            // The mode goes out as the shared enum value; any vendor-specific translation is up to
            // the service.
            mService.updateOperatingMode(getUid(), operatingMode);
        }
    }

    public void updateScheduleStatus(ScheduleStatus scheduleStatus) throws NetThermostatException, IOException {
        if (mService != null) {
            mService.updateScheduleStatus(getUid(), scheduleStatus);
        }
    }

}

/*
 * Sends one setpoint, mode or schedule change for a cloud thermostat to its network service and
 * mirrors the change on the given entity. The constructor fixes the thermostat, the update type
 * and one or two string values. call() then picks the service by the thermostat's service type,
 * parses the values for the chosen type and makes the matching service calls. In auto and
 * heat-cool modes, a change to one setpoint also moves the other when needed, so the configured
 * heat-cool gap is kept.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ThermostatUpdateTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostat;
import com.dradalor.thermostat.model.NetThermostatException;
import com.dradalor.thermostat.model.NetThermostatService;

import java.util.List;

public class NetThermostatUpdateCallable implements TimedCallable<Void> {
    private static final String LOGGER_TAG = NetThermostatUpdateCallable.class.getSimpleName();

    private CloudThermostatEntity mThermostat;
    private ThermostatUpdateTypeEnum mUpdateType;
    private String mPrimaryUpdateValue;
    /**
     * Stays null unless the four-argument constructor is used; only HeatAndCoolSet reads it.
     */
    private String mSecondaryUpdateValue = null;

    public NetThermostatUpdateCallable(CloudThermostatEntity cloudThermostat, ThermostatUpdateTypeEnum updateType, String updateValue) {
        mThermostat = cloudThermostat;
        mUpdateType = updateType;
        mPrimaryUpdateValue = updateValue;
    }

    public NetThermostatUpdateCallable(CloudThermostatEntity cloudThermostat, ThermostatUpdateTypeEnum updateType, String primaryValue, String secondaryValue) {
        this(cloudThermostat, updateType, primaryValue);
        mSecondaryUpdateValue = secondaryValue;
    }

    @Override
    public Void call() throws Exception {
        NetThermostatService netThermostatService = NetThermostatManager.getInstance().getServiceByType(mThermostat.getServiceType());

        // The manager has no service for the thermostat's service type, so the update fails with
        // NetThermostatException before any logging or command.
        if (netThermostatService == null) {
            throw new NetThermostatException("No thermostat service");
        }

        LoggingManager.v(LOGGER_TAG, "Sending NetThermostat command " + mUpdateType + " for thermostat service " + netThermostatService.getServiceType().name() +
                " to thermostat " + mThermostat.getName() + "(" + mThermostat.getThermostatID() + ") with value(s): " +
                mPrimaryUpdateValue + ", " + mSecondaryUpdateValue);
        LoggingManager.i(LOGGER_TAG, "Heat: " + mThermostat.getHeatSetPoint() + " Cool " + mThermostat.getCoolSetPoint());

        // Parsed before the switch for every update type, so a stored operating mode that names no
        // HvacOperatingMode constant throws IllegalArgumentException before any command is sent.
        NetThermostat.HvacOperatingMode operatingMode = NetThermostat.HvacOperatingMode.valueOf(mThermostat.getOperatingMode());

        switch (mUpdateType) {
            case HeatSet:
                // Ensure heat/cool setpoint delta in auto mode
                if (operatingMode == NetThermostat.HvacOperatingMode.AUTO ||
                        operatingMode == NetThermostat.HvacOperatingMode.HEATCOOL) {
                    // Example: a new heat setpoint of 20 with delta 2 and cool at 21 gives 21 <
                    // 22, so cool becomes 22 and is sent before the heat setpoint. With cool at
                    // 23, nothing extra is sent.
                    if (mThermostat.getCoolSetPoint() < Double.parseDouble(mPrimaryUpdateValue) + mThermostat.getHeatCoolDelta()) {
                        // Too close, push the cool back out
                        double newCoolHeat = Double.parseDouble(mPrimaryUpdateValue) + mThermostat.getHeatCoolDelta();
                        mThermostat.setCoolSetPoint(newCoolHeat);
                        netThermostatService.updateCoolSetpoint(mThermostat.getThermostatID(), newCoolHeat);
                    }
                }
                // The service is called before the entity is changed, so if this call throws, the
                // entity keeps its old heat setpoint, though a cool setpoint widened above stays
                // changed.
                netThermostatService.updateHeatSetpoint(mThermostat.getThermostatID(), Double.parseDouble(mPrimaryUpdateValue));
                mThermostat.setHeatSetPoint(Double.parseDouble(mPrimaryUpdateValue));
                break;

            case CoolSet:
                // Ensure heat/cool setpoint delta in auto mode
                if (operatingMode == NetThermostat.HvacOperatingMode.AUTO ||
                        operatingMode == NetThermostat.HvacOperatingMode.HEATCOOL) {
                    // Mirror of the heat case: a new cool setpoint of 22 with delta 2 and heat at
                    // 21 gives 21 > 20, so heat drops to 20 and is sent first.
                    if (mThermostat.getHeatSetPoint() > Double.parseDouble(mPrimaryUpdateValue) - mThermostat.getHeatCoolDelta()) {
                        // Too close, push the heat back out
                        double newHeatSet = Double.parseDouble(mPrimaryUpdateValue) - mThermostat.getHeatCoolDelta();
                        mThermostat.setHeatSetPoint(newHeatSet);
                        netThermostatService.updateHeatSetpoint(mThermostat.getThermostatID(), newHeatSet);
                    }
                }
                netThermostatService.updateCoolSetpoint(mThermostat.getThermostatID(), Double.parseDouble(mPrimaryUpdateValue));
                mThermostat.setCoolSetPoint(Double.parseDouble(mPrimaryUpdateValue));
                break;

            case HeatAndCoolSet:
                // Both setpoints go in one call with no gap check. Both strings are parsed while
                // the arguments are evaluated, so an unparsable or null value throws before
                // anything is sent.
                netThermostatService.updateHeatAndCoolSetpoint(
                        mThermostat.getThermostatID(),
                        Double.parseDouble(mPrimaryUpdateValue),
                        Double.parseDouble(mSecondaryUpdateValue));
                // SecondaryUpdateValue should not be null
                mThermostat.setHeatSetPoint(Double.parseDouble(mPrimaryUpdateValue));
                mThermostat.setCoolSetPoint(Double.parseDouble(mSecondaryUpdateValue));
                break;

            case FanModeSet:
                // The raw string is stored on the entity only after valueOf accepts it as a
                // FanMode name and the service call returns. The away, operating-mode and schedule
                // cases follow the same pattern.
                netThermostatService.updateFanMode(
                        mThermostat.getThermostatID(),
                        NetThermostat.FanMode.valueOf(mPrimaryUpdateValue));
                mThermostat.setFanMode(mPrimaryUpdateValue);
                break;

            case AwayModeSet:
                netThermostatService.updateAwayMode(
                        mThermostat.getThermostatID(),
                        NetThermostat.AwayMode.valueOf(mPrimaryUpdateValue));
                mThermostat.setAwayMode(mPrimaryUpdateValue);
                break;

            case OpModeSet:
                netThermostatService.updateOperatingMode(
                        mThermostat.getThermostatID(),
                        NetThermostat.HvacOperatingMode.valueOf(mPrimaryUpdateValue));
                mThermostat.setOperatingMode(mPrimaryUpdateValue);
                break;

            case SchedSet:
                netThermostatService.updateScheduleStatus(
                        mThermostat.getThermostatID(),
                        NetThermostat.ScheduleStatus.valueOf(mPrimaryUpdateValue));
                mThermostat.setScheduleStatus(mPrimaryUpdateValue);
                // Fetch the thermostat data again when the schedule is turned on
                if (NetThermostat.ScheduleStatus.valueOf(mPrimaryUpdateValue) == NetThermostat.ScheduleStatus.ON) {
                    netThermostatService.refresh();
                    NetThermostat updatedThermostat = netThermostatService.getThermostat(mThermostat.getThermostatID());
                    mThermostat = new CloudThermostatEntity(updatedThermostat);
                }
                break;
        }
        return null;
    }

    @Override
    public void setParams(List params) {

    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}

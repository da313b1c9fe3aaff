/*
 * A common read-only view of HVAC status that DualSetPointHvacStatus implements. Every property is
 * nullable, so callers must handle data that is absent from a decoded response.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus

interface IHvacStatus {
    val operatingMode: OperatingMode?
    val operatingStatuses: List<OperatingStatus>?
    val fanMode: FanMode?
    val currentTemperatureList: List<Temperature>?
    val scheduleStatus: ScheduleStatus?
}

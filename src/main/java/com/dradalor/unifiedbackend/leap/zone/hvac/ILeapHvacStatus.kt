/*
 * Extends HvacStatus with a nullable schedule status; every field may be null, since the status
 * serializer leaves fields unset when the device omits them or no scale converts.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus

interface ILeapHvacStatus : HvacStatus {
    override val operatingMode: OperatingMode?
    override val operatingStatuses: List<OperatingStatus>?
    override val fanMode: FanMode?
    override val currentTemperatureList: List<Temperature>?
    val scheduleStatus: ScheduleStatus?
}

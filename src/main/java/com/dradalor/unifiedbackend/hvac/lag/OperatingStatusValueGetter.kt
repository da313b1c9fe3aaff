/*
 * Derives a zone's HvacOperatingStatus: the logic picks one of the status's operatingStatuses,
 * HvacEnumMapping converts it, and a null pick gives null.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.IHvacStatus
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class OperatingStatusValueGetter(private val status: IHvacStatus) :
    Function1<HvacLogic, HvacOperatingStatus?> {
    override fun invoke(log: HvacLogic): HvacOperatingStatus? {
        return log.getOperatingStatus(status.operatingStatuses)
            ?.let { HvacEnumMapping.getStatusEnum(it) }
    }
}

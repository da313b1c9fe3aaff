package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus

sealed class LeapZoneStatusBaseModel : LeapHrefModel {
    abstract override val href: String
    abstract val zone: LeapZoneModel?
    abstract val singleSetPointHvacStatus: SingleSetPointHvacStatus?
    abstract val dualSetPointHvacStatus: DualSetPointHvacStatus?

    fun hvacStatus(
        controlType: ZoneControlType
    ): HvacStatus? {
        // Only the HVAC control types carry a status; every other type gives null. Taking
        // controlType as a parameter lets this work when zone is null.
        return when(controlType) {
            ZoneControlType.SingleSetPointHVAC -> singleSetPointHvacStatus
            ZoneControlType.DualSetPointHVAC -> dualSetPointHvacStatus
            else -> null
        }
    }
}

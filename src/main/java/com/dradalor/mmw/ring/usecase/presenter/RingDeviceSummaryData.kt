/*
 * Carries the ring device's triggers paired with their event types, plus a timeout. The header is
 * shown when any trigger has programming.
 */
package com.dradalor.mmw.ring.usecase.presenter

import com.dradalor.cloudthings.ring.datamodel.EventType
import com.dradalor.mmw.dataModels.TriggerProgramming

import kotlin.Pair

data class RingDeviceSummaryData(
    val triggers: List<Pair<EventType, TriggerProgramming>>,
    val triggerTimeout: Int,
) {
    val showGoToRingHeader: Boolean
        get() = triggers.any { it.second.trigger.hasProgramming }
}

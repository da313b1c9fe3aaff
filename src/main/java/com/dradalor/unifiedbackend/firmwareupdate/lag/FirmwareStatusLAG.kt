/*
 * Holds two observable attributes for a firmware operation: an overall status concept and a
 * remaining time, both starting with unknown values. Callers in the same module report each new
 * operation state and remaining time through the two write methods. Each write method compares the
 * new value with the stored one and calls setData only when it differs, copying the stored data so
 * the other fields are kept.
 */
package com.dradalor.unifiedbackend.firmwareupdate.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.firmwareupdate.data.OperationTypeEnum
import com.dradalor.unifiedbackend.leap.LeapConceptMapping
import com.dradalor.unifiedbackend.leap.operationstatus.model.OperationStateEnum
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope

class FirmwareStatusLAG(private val coroutineScope: CoroutineScope) {

    val overallStatus = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.R, Concept.UNKNOWN)
    )

    // -1 seconds stands for an unknown remaining time.
    val timeRemaining = BasicAttribute(
        coroutineScope,
        BasicData((-1).toDuration(DurationUnit.SECONDS), AccessMode.NONE, Concept.UNKNOWN)
    )

    /**
     * Picks the concept by operation type, and for install and upload also by state; Other always
     * yields STATUS_IDLE whatever the state.
     */
    private fun getNewOverallState(
        operationState: OperationStateEnum,
        operationType: OperationTypeEnum
    ) = when (operationType) {
        OperationTypeEnum.FirmwareInstall ->
            LeapConceptMapping.getFirmwareInstallConcept(operationState)
        OperationTypeEnum.FirmwareUpload ->
            LeapConceptMapping.getFirmwareUploadConcept(operationState)
        OperationTypeEnum.Other -> Concept.STATUS_IDLE
    }


    internal fun writeNewOverallStatus(
        newOperationState: OperationStateEnum,
        operationType: OperationTypeEnum
    ) {
        val newOverallState = getNewOverallState(newOperationState, operationType)

        if (newOverallState != overallStatus.data.concept) {
            overallStatus.setData(overallStatus.data.copy(concept = newOverallState))
        }
    }

    internal fun writeNewTimeRemaining(newTimeRemaining: Duration?) {
        // Because null never equals the stored -1 s value, each call with null writes again with
        // -1 s and NONE.
        if (timeRemaining.data.value != newTimeRemaining) {
            // A null time hides the attribute with NONE, and a known duration makes it readable
            // with R.
            val mode = if (newTimeRemaining == null) AccessMode.NONE else AccessMode.R
            timeRemaining.setData(timeRemaining.data.copy(
                value = newTimeRemaining ?: (-1).toDuration(DurationUnit.SECONDS),
                mode = mode,
            ))
        }
    }
}

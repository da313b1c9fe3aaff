/*
 * Publishes the per-state device counts and the upload step progress of one firmware operation as
 * attributes that start at 0 and are hidden. updateAllCounts and updateSteps overwrite an
 * attribute's value and its visibility together. They call setData only when one of them differs,
 * so repeated identical updates cause no setData call. Visibility comes from the operation type
 * and, for installs, from the state.
 */
package com.dradalor.unifiedbackend.firmwareupdate.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.firmwareupdate.data.OperationTypeEnum
import com.dradalor.unifiedbackend.leap.operationstatus.model.OperationStateEnum
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

import kotlinx.coroutines.CoroutineScope

/**
 * Per-state device counts and upload step progress of a firmware operation.
 */
class FirmwareStatusDetailLAG(private val coroutineScope: CoroutineScope) {
    /** Number of devices whose operation has not started. */
    val numNotStartedDevices = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.STATE_NOT_STARTED
    ))

    /** Number of devices whose operation has failed. */
    val numFailedDevices = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.STATE_FAILED
    ))

    /** Number of devices whose operation has been canceled. */
    val numCanceledDevices = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.STATE_CANCELED
    ))

    /** Number of devices whose operation is in progress. */
    val numInProgressDevices = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.STATE_IN_PROGRESS
    ))

    /** Number of devices whose operation has completed. */
    val numCompleteDevices = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.STATE_COMPLETE
    ))

    /**
     * Holds the completed upload steps. Together with the total it is shown only while updateSteps
     * receives non-null values.
     */
    val uploadInProgressCompletedSteps = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.UNKNOWN
    ))
    /**
     * Holds the total upload steps. It is hidden with value 0 when updateSteps receives null.
     */
    val uploadInProgressTotalSteps = BasicAttribute(coroutineScope, BasicData(
        0U, AccessMode.NONE, Concept.UNKNOWN
    ))

    /**
     * FirmwareInstall hides the NotStarted and Canceled counters and shows the rest.
     * FirmwareUpload shows every counter, and Other hides every counter.
     */
    private fun getAccessMode(state: OperationStateEnum, operationType: OperationTypeEnum): AccessMode {
        return when (operationType) {
            OperationTypeEnum.FirmwareInstall -> when (state) {
                OperationStateEnum.NotStarted -> AccessMode.NONE
                OperationStateEnum.Canceled -> AccessMode.NONE
                else -> AccessMode.R
            }
            OperationTypeEnum.FirmwareUpload -> {
                AccessMode.R
            }
            OperationTypeEnum.Other -> AccessMode.NONE
        }
    }

    /**
     * A state without a counter attribute maps to null, so updateAllCounts leaves it untouched.
     */
    private fun mapOperationStateToAttribute(state: OperationStateEnum): BasicAttribute<UInt, Unit>? =
        when (state) {
            OperationStateEnum.NotStarted -> numNotStartedDevices
            OperationStateEnum.Canceled -> numCanceledDevices
            OperationStateEnum.Failed -> numFailedDevices
            OperationStateEnum.InProgress -> numInProgressDevices
            OperationStateEnum.Complete -> numCompleteDevices
            else -> null
        }

    /**
     * Compares both value and mode, so a change in visibility alone still triggers setData.
     */
    private fun updateOneStepAttribute(stepAttribute: BasicAttribute<UInt, Unit>, num: Int, newMode: AccessMode) {
        if (num != stepAttribute.data.value.toInt() || newMode != stepAttribute.data.mode) {
            stepAttribute.setData(stepAttribute.data.copy(value = num.toUInt(), mode = newMode))
        }
    }

    /**
     * Update the per-state device counts and their visibility for the given operation type
     */
    internal fun updateAllCounts(counts: Map<OperationStateEnum, UInt>, operationType: OperationTypeEnum) {
        // Every counter is rewritten, and a state missing from counts is reset to 0. For example,
        // counts {InProgress: 3} with FirmwareInstall gives InProgress 3, Failed 0 and Complete 0
        // as readable, and NotStarted 0 and Canceled 0 as hidden.
        for (ose in OperationStateEnum.values()) {
            mapOperationStateToAttribute(ose)?.let { attribute ->
                val num = counts[ose]?.toInt() ?: 0
                val accessMode = getAccessMode(ose, operationType)
                if (attribute.data.value.toInt() != num || attribute.data.mode != accessMode) {
                    attribute.setData(attribute.data.copy(value = num.toUInt(), mode = accessMode))
                }
            }
        }
    }

    /** Update the upload step progress; a missing value hides the attribute. */
    internal fun updateSteps(numCompleted: UInt?, numTotal: UInt?) {
        // Each value is handled on its own. For example, (5, null) shows completed as 5 and hides
        // total as 0.
        updateOneStepAttribute(uploadInProgressCompletedSteps,
            numCompleted?.toInt() ?: 0, if (numCompleted != null) { AccessMode.R} else { AccessMode.NONE})
        updateOneStepAttribute(uploadInProgressTotalSteps,
            numTotal?.toInt() ?: 0, if (numTotal != null) { AccessMode.R } else { AccessMode.NONE})
    }
}

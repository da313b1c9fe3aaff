/*
 * Bundles the activation mode, the claimer GUID and an assignment strategy typed to BleDeviceInfo
 * into one immutable value.
 */
package com.dradalor.unifiedbackend.activation.assignment

import com.dradalor.leap.common.model.ActivationMode
import com.dradalor.unifiedbackend.activation.assignment.strategy.IAssignmentStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo

data class BleAssignmentInfoWrapper(
    val mode: ActivationMode,
    val claimerGuid: String,
    val bleapBasedAssignmentStrategy: IAssignmentStrategy<BleDeviceInfo>
)

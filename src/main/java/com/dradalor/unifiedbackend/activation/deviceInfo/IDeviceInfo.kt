/*
 * Defines the common shape of a discovered device: fixed identity values, plus a mutable state and
 * timestamp that callers update. Default methods derive metadata from type and class, and map the
 * current state to assignment readiness and display text.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.activation.enums.DeviceState
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceMetaData
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.utility.L10n

interface IDeviceInfo {

    val serialNumber : UInt

    val deviceType: DeviceType

    val deviceClass: UInt

    val isAssignmentDataFetched : Boolean

    var timestamp:Long

    var state : DeviceState

    fun metaData() : DeviceMetaData {
        return DeviceMetaData(
            deviceType = deviceType,
            deviceClass = deviceClass
        )
    }

    /**
     * Ready only in SELECTING, SELECTED or CONNECTED, so DISCONNECTED, CLAIMED and FLASHING return
     * false.
     */
    fun isDeviceReadyForAssignment(): Boolean {
        return (state == DeviceState.SELECTED) ||
                (state == DeviceState.SELECTING) ||
                (state == DeviceState.CONNECTED)
    }

    /**
     * CONNECTED and SELECTING share one message, while SELECTED, CLAIMED and FLASHING fall to the
     * two-line else branch.
     */
    fun getDisplayInfo(): String {
        return when(state) {
            DeviceState.DISCONNECTED -> {
                L10n.cannotConnectToLamp()
            }

            DeviceState.CONNECTED -> {
                L10n.tryingToConnect()
            }
            DeviceState.SELECTING -> {
                L10n.tryingToConnect()
            }
            else -> {
                val firstLine = L10n.identifiedLamp()
                val secondLine = L10n.lblSelectLocation()
                "$firstLine\n$secondLine"
            }
        }
    }
}

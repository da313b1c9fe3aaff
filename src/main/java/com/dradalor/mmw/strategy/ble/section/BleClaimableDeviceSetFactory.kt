/*
 * Chooses the claimable device set strategy for a BLE section from the runtime type of the object
 * passed in. Callers get an IBleClaimableDeviceSet without branching on zones versus control
 * stations themselves.
 */
package com.dradalor.mmw.strategy.ble.section

import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.interfaces.ble.IBleClaimableDeviceSet

class BleClaimableDeviceSetFactory private constructor() {
    companion object {
        @JvmStatic
        fun getBleClaimableDeviceSetStrategy(underlyingData: Any): IBleClaimableDeviceSet {
            return when (underlyingData) {
                is Zone -> {
                    ZoneClaimableDeviceSet(underlyingData)
                }
                is ControlStation -> {
                    ControlStationClaimableDeviceSet(underlyingData)
                }
                else -> {
                    // Any other type, including an unrelated model object, throws
                    // IllegalStateException.
                    error("Invalid type provided for Ble Section")
                }
            }
        }
    }
}

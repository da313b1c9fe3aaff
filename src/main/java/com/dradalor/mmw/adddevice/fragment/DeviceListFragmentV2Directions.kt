/*
 * Supplies the single navigation action from the device list screen to device discovery, carrying
 * no arguments.
 */
package com.dradalor.mmw.adddevice.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dradalor.mmw.R

/**
 * Not instantiable; call the companion function.
 */
class DeviceListFragmentV2Directions private constructor() {
    companion object {
        fun actionDeviceListFragment2ToDeviceDiscoveryFragmentV2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_deviceListFragment2_to_deviceDiscoveryFragmentV2)
    }
}

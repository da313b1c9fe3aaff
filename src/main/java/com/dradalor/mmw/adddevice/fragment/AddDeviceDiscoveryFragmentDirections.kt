/*
 * Supplies the two navigation actions that leave the device discovery screen, one to the device
 * list and one to the add-device screen, both without arguments.
 */
package com.dradalor.mmw.adddevice.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dradalor.mmw.R

/**
 * The private constructor leaves the companion functions as the only way in.
 */
class AddDeviceDiscoveryFragmentDirections private constructor() {
    companion object {
        fun actionDeviceDiscoveryFragmentV2ToDeviceListFragment2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_deviceDiscoveryFragmentV2_to_deviceListFragment2)

        fun actionDeviceDiscoveryFragmentV2ToAddDeviceFragmentV2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_deviceDiscoveryFragmentV2_to_addDeviceFragmentV2)
    }
}

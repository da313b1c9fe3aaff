/*
 * Supplies the single navigation action from the add-device screen to the device discovery screen,
 * carrying no arguments.
 */
package com.dradalor.mmw.adddevice.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dradalor.mmw.R

/**
 * Not instantiable; call the companion function.
 */
class AddDeviceFragmentDirections private constructor() {
    companion object {
        fun actionAddDeviceFragmentV2ToDeviceDiscoveryFragmentV2(): NavDirections =
            ActionOnlyNavDirections(R.id.action_addDeviceFragmentV2_to_deviceDiscoveryFragmentV2)
    }
}

package com.dradalor.mmw.extension

import androidx.annotation.DrawableRes

import com.dradalor.mmw.R
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo
import com.dradalor.sharedutils.DeviceClassValidator

/**
 * Determine image resource id represent for for specific [DiscoveryInfo] instance
 *
 * @param isAppBasedProcActivation shall determine image resource id for app based activation
 * @return image resource id
 */
@DrawableRes
fun DiscoveryInfo.getImageResource(isAppBasedProcActivation: Boolean = false) =
    when {
        // Wired devices are checked first, so a class matching several validators gets the wired
        // image.
        DeviceClassValidator.isSupportedWiredHydraDevice(deviceClass) -> R.drawable.processor_installation_instruction_mac
        DeviceClassValidator.isSupportedWirelessHydraDevice(deviceClass) -> {
            // Only wireless devices have a dark variant for app-based activation.
            if (isAppBasedProcActivation) {
                R.drawable.processor_installation_instruction_ethernet_radiora_3_dark
            } else {
                R.drawable.processor_installation_instruction_ethernet_radiora_3
            }
        }
        DeviceClassValidator.isSupportedRockHopperDevice(deviceClass) -> {
            R.drawable.processor_installation_instruction_rockhopper
        }
        else -> R.drawable.bridge_installation_4
    }

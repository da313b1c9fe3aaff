/*
 * Decides whether discovered device metadata can be assigned to a logical device's metadata, and
 * builds its display name. For types whose form factor maps to several devices, both decisions
 * rely on the upper 16 bits of the device class, compared against the other class or against
 * DeviceClass values.
 */
@file:JvmName("DeviceMetaDataKt")

package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.datamodel.assignableTo
import com.dradalor.unifiedbackend.datamodel.isCCXLightSource
import com.dradalor.unifiedbackend.datamodel.isFormFactorMappedToMultipleDevices
import com.dradalor.unifiedbackend.datamodel.isPico
import com.dradalor.unifiedbackend.datamodel.localizedString
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import java.util.HashMap

/**
 * Form-factor matching by class is used only when both types map to several devices, and otherwise
 * the type-level rule applies. Either way, an UNKNOWN type, an auto-detect Ketra against a CCX
 * light source, S30 against D4R, or a raise/lower Pico against any Pico also pass.
 */
fun DeviceMetaData.assignableTo(another : DeviceMetaData) : Boolean {
    return if( deviceType.isFormFactorMappedToMultipleDevices() &&
        another.deviceType.isFormFactorMappedToMultipleDevices()) {
        assignableToWithMatchingFormFactor(this, another)
    } else {
        deviceType.assignableTo(another.deviceType)
    } ||
            deviceType == DeviceType.UNKNOWN ||
            (deviceType == DeviceType.AUTO_DETECT_KETRA && another.deviceType.isCCXLightSource) ||
            (deviceType == DeviceType.KETRA_S30 && another.deviceType == DeviceType.KETRA_D4R) ||
            (deviceType == DeviceType.PICO_3_BUTTON_RAISE_LOWER && another.deviceType.isPico)   // allow pico raise/lower assignable to any pico location
}


/**
 * A null class on either side logs an error and fails the match rather than comparing.
 */
private fun assignableToWithMatchingFormFactor(device: DeviceMetaData, another: DeviceMetaData) : Boolean {
    if( device.deviceClass == null || another.deviceClass == null) {
        Logger.error("Either selected (discovered) deviceClass: ${device.deviceClass} or logical device class: ${another.deviceClass} is null")
        return false
    }
    // Compares only the upper 16 bits, so 0x12340005 and 0x1234FFFF match; a mismatch is reported
    // to analytics with both full classes and then logged.
    val isMatching = device.deviceClass.takeMSB() == another.deviceClass.takeMSB()
    if( !isMatching ) {
        val eventParams: MutableMap<String, String> = HashMap()
        eventParams["Physical_Device"] = device.deviceClass.toString()
        eventParams["Logical_Device"] = another.deviceClass.toString()
        AnalyticsReporter.tagEvent("Assigned_an_incompatible_device", eventParams)
        Logger.error("Selected (discovered) deviceClass: ${device.deviceClass} does not match logical device class: ${another.deviceClass}")
    }

    return isMatching

}

fun DeviceMetaData.supportsTouchDiscovery(): Boolean {
    return false
}

/**
 * Starts from the type's own label, and only multi-device form factors look up a class-specific
 * label and honor showDeviceClass, in which case a null class shows an empty class string.
 */
fun DeviceMetaData.localizedString(showDeviceClass: Boolean = false): String {
    var message: String = deviceType.localizedString()
    var deviceClassToDisplay = ""

    if (this.deviceType.isFormFactorMappedToMultipleDevices()) {
        if (this.deviceClass != null) {
            // An unlisted upper half falls back to the type label.
            message = when (this.deviceClass.takeMSB()) {
                DeviceClass.KETRA_D2.msb -> {
                    L10n.lblKetraD2()
                }

                DeviceClass.KETRA_D3.msb -> {
                    L10n.lblKetraD3()
                }

                DeviceClass.LUMARIS.msb -> {
                    L10n.lblLumaris()
                }

                DeviceClass.MULTI_CHANNEL_CONTROLLER.msb -> {
                    L10n.lblMultiChannelTapeController()
                }

                DeviceClass.CEANA_KEYPAD.msb -> {
                    L10n.lblCeanaKeypad()
                }

                DeviceClass.CEANA_HYBRID_KEYPAD.msb -> {
                    L10n.lblCeanaHybridKeypad()
                }

                else -> {
                    deviceType.localizedString()
                }

            }
            deviceClassToDisplay = this.deviceClass.toString()
        } else {
            Logger.error("Got null device class")
        }

        if (showDeviceClass) {
           return L10n.deviceTypeDeviceClass(message, deviceClassToDisplay)
        }
    }

    return message
}

fun DeviceMetaData.discoverableCategory(): DiscoverableDeviceCategory {
    return DiscoverableDeviceCategory.ALL
}

/**
 * Shifts right by 16, keeping the upper half, so 0x12340005 becomes 0x1234.
 */
private fun UInt.takeMSB(): UInt {
    return this.shr(16)
}

/*
 * Reports device activation, deactivation and activation-error events to AnalyticsReporter as maps
 * of string attributes. Activation and deactivation work out a link type, discovery mode and
 * system type from the device info. Both then go through one private helper that builds the same
 * five-attribute map under a fixed event name. The error event sends a single Error_Type
 * attribute, and no state is kept between calls.
 */
package com.dradalor.unifiedbackend.activation.analytics

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter

object ActivationAnalyticsHelper {
    /**
     * Both activation and deactivation use this helper, so their events carry the same attribute
     * keys, and renaming a key here changes both events.
     */
    private fun tagActivateAndDeactivateEvent(
        event: String,
        activationDuration: String,
        linkType: String,
        discoveryMode: String,
        deviceType: String,
        activationMode: String,
        systemType: String
    ) {
        // systemType is accepted but not included in the reported attributes.
        mapOf(
            "Activation_Duration" to activationDuration,
            "Link_Type" to linkType,
            "Discovery_mode" to discoveryMode,
            "Device_Type" to deviceType,
            "Activation_mode" to activationMode
        ).also { AnalyticsReporter.tagEvent(event, it) }
    }

    fun tagActivateEvent(
        timeTaken: String,
        deviceInfo: IPhysicalDeviceInfo,
        activationMode: String
    ) {

        // Link type depends only on the device class: any device that is not BleDeviceInfo,
        // including CcaDeviceInfo, is reported as CCA.
        val
                linkType = if (deviceInfo is BleDeviceInfo) {
            "CCX"
        } else {
            "CCA"
        }

        // This when has no else branch, so it compiles only while BleDeviceInfo and CcaDeviceInfo
        // cover every IPhysicalDeviceInfo, and a new subtype needs its own branch.
        val discoveryMode = when (deviceInfo) {
            is BleDeviceInfo -> {
                deviceInfo.discoveryMode.name
            }
            is CcaDeviceInfo -> {
                deviceInfo.discoveryMode.name
            }
        }

        val systemType = if (deviceInfo is BleDeviceInfo) {
            deviceInfo.systemType.name
        } else {
            "UNKNOWN"
        }
        tagActivateAndDeactivateEvent(
            event = "Device_Activated",
            activationDuration = timeTaken,
            linkType = linkType,
            discoveryMode = discoveryMode,
            deviceType = deviceInfo.productName,
            activationMode = activationMode,
            systemType = systemType
        )
    }

    fun tagActivationErrorEvent(
        errorAttribute: String
    ) {
        mapOf(
            "Error_Type" to errorAttribute
           ).also { AnalyticsReporter.tagEvent("Activation_error_occurred", it) }
    }
    fun tagDeactivateEvent(
        timeTaken: String,
        currentDevice: IPhysicalDeviceInfo?,
        logicalDevice: IDeviceReference,
        link: Link,
        activationMode: String
    ) {
        // Unlike activation, the device may be null here; null or any other type falls to the else
        // branch and reports LEAP.
        val discoveryMode = when (currentDevice) {
            is BleDeviceInfo -> {
                currentDevice.discoveryMode.name
            }
            is CcaDeviceInfo -> {
                currentDevice.discoveryMode.name
            }
            else -> {
                "LEAP"
            }
        }
        val systemType = if (currentDevice is BleDeviceInfo) {
            currentDevice.systemType.name
        } else {
            "UNKNOWN"
        }
        // Deactivation takes the link type from the Link rather than the device class, so a null
        // linkType yields the fallback text.
        val linkType: String = link.linkType?.name ?: "unknown link type"
        // Device type comes from the logical device reference because currentDevice may be null.
        tagActivateAndDeactivateEvent(
            event = "Device_Deactivated",
            activationDuration = timeTaken,
            linkType = linkType,
            discoveryMode = discoveryMode,
            deviceType = logicalDevice.productName,
            activationMode = activationMode,
            systemType = systemType
        )
    }

}

/*
 * Classifies each device class for discovery and capability checks. Most classifiers use a when
 * with no else branch, so adding an enum entry stops compilation until that entry is placed in
 * each of them. isDelayedShade, isOneWayDevice and isShade return false for every class.
 */
@file:JvmName("DeviceClassEnumKt")

package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.unifiedbackend.activation.enums.Discoverability
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum.*

/**
 * Converts a device class to its associated [DiscoverableDeviceCategory]
 */
fun DeviceClassEnum.discoverableCategory() =
    when (this) {
        // Both Athena wireless node types count as lamps for discovery here, although
        // isCCXLightSource returns false for them.
        KETRA_BULB,
        KETRA_D2,
        KETRA_D3,
        RANIA,
        KETRA_LINEAR,
        ROBIN_BULB_TEMP,
        ROBIN_TRIM_KIT,
        KETRA_N3,
        KETRA_X96,
        LUMARIS_TUNABLE_WHITE,
        ATHENA_WIRELESS_NODE,
        ATHENA_WIRELESS_NODE_WITH_SENSOR,
        MULTI_CHANNEL_TAPE_CONTROLLER,
        -> DiscoverableDeviceCategory.LAMPS

        // Every Sunnata and Ceana control, including the hybrid keypads, falls under the wallbox
        // category.
        SUNNATA_SWITCH,
        SUNNATA_DIMMER,
        SUNNATA_FAN_CONTROL,
        SUNNATA_HYBRID_KEYPAD,
        SUNNATA_KEYPAD,
        CEANA_KEYPAD,
        CEANA_HYBRID_KEYPAD,
        -> DiscoverableDeviceCategory.WALLBOX

        // An unrecognised class is not narrowed to one category, so it is placed in ALL.
        UNKNOWN,
        -> DiscoverableDeviceCategory.ALL
    }

/**
 * `true` [DeviceClassEnum]s have adjustable colors, meaning they can be treated as CCX LightSources.
 */
fun DeviceClassEnum.isCCXLightSource() =
    when (this) {
        // This list is the lamp list from discoverableCategory without the two Athena wireless
        // node types.
        KETRA_BULB,
        KETRA_D2,
        KETRA_D3,
        RANIA,
        KETRA_LINEAR,
        ROBIN_BULB_TEMP,
        ROBIN_TRIM_KIT,
        KETRA_N3,
        KETRA_X96,
        LUMARIS_TUNABLE_WHITE,
        MULTI_CHANNEL_TAPE_CONTROLLER,
        -> true

        // UNKNOWN is never treated as a color-capable light source.
        UNKNOWN,
        SUNNATA_SWITCH,
        SUNNATA_DIMMER,
        ATHENA_WIRELESS_NODE,
        ATHENA_WIRELESS_NODE_WITH_SENSOR,
        SUNNATA_FAN_CONTROL,
        SUNNATA_HYBRID_KEYPAD,
        SUNNATA_KEYPAD,
        CEANA_KEYPAD,
        CEANA_HYBRID_KEYPAD,
        -> false
    }

/**
 * This returns false for every class, whatever the receiver.
 */
fun DeviceClassEnum.isDelayedShade(): Boolean {
    return false
}

/**
 * `true` [DeviceClassEnum]s are mapped to keypads with zones, not keypads
 */
fun DeviceClassEnum.isHybridKeypad() =
    when (this) {
        // Only these two classes return true. Their non-hybrid counterparts, SUNNATA_KEYPAD and
        // CEANA_KEYPAD, return false.
        SUNNATA_HYBRID_KEYPAD,
        CEANA_HYBRID_KEYPAD,
        -> true

        UNKNOWN,
        SUNNATA_SWITCH,
        SUNNATA_DIMMER,
        SUNNATA_FAN_CONTROL,
        KETRA_BULB,
        KETRA_D2,
        KETRA_D3,
        RANIA,
        KETRA_LINEAR,
        ROBIN_BULB_TEMP,
        ROBIN_TRIM_KIT,
        SUNNATA_KEYPAD,
        KETRA_N3,
        KETRA_X96,
        LUMARIS_TUNABLE_WHITE,
        MULTI_CHANNEL_TAPE_CONTROLLER,
        ATHENA_WIRELESS_NODE,
        ATHENA_WIRELESS_NODE_WITH_SENSOR,
        CEANA_KEYPAD,
        -> false
    }

/**
 * `true` [DeviceClassEnum]s are mapped to 1-way dimmers or wallboxes
 */
fun DeviceClassEnum.isOneWayDevice(): Boolean {
    // The result is false for every class.
    return false
}

/**
 * Because of the else branch, new entries compile without being sorted here, and they also return
 * false.
 */
fun DeviceClassEnum.isShade() = when (this) {
    else -> false
}

/**
 * Determine the supported discovery mode
 */
fun DeviceClassEnum.supportedDiscoveryMode() =
    when (this) {
        // An unrecognised class gets no discovery mode at all.
        UNKNOWN -> Discoverability.NONE
        // All of these are touchless only. MULTI_CHANNEL_TAPE_CONTROLLER is a lamp but is listed
        // below, so it also supports touch.
        KETRA_BULB,
        KETRA_D2,
        KETRA_D3,
        RANIA,
        KETRA_LINEAR,
        ROBIN_BULB_TEMP,
        ROBIN_TRIM_KIT,
        KETRA_N3,
        KETRA_X96,
        LUMARIS_TUNABLE_WHITE,
        ATHENA_WIRELESS_NODE,
        ATHENA_WIRELESS_NODE_WITH_SENSOR,
        -> Discoverability.TOUCHLESS

        // Every wallbox class is here as well, so each wallbox supports both touch and touchless
        // discovery.
        MULTI_CHANNEL_TAPE_CONTROLLER,
        SUNNATA_SWITCH,
        SUNNATA_DIMMER,
        SUNNATA_FAN_CONTROL,
        SUNNATA_HYBRID_KEYPAD,
        SUNNATA_KEYPAD,
        CEANA_KEYPAD,
        CEANA_HYBRID_KEYPAD,
        -> Discoverability.TOUCH_TOUCHLESS
    }

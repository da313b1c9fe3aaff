/*
 * Converts between the backend's DeviceConcept and the app's DeviceTypeEnum using one shared
 * lookup table. DeviceConcept to enum is a forward lookup in that table. Enum to concept can first
 * ask DeviceDescriptionHelper to resolve a model number, and uses the table only when that gives
 * nothing better.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.extension.getKeyOrElse
import com.dradalor.mmw.extension.getValueOrElse
import com.dradalor.unifiedbackend.concept.DeviceConcept
import com.dradalor.unifiedbackend.nhactivation.DeviceDescriptionHelper

/**
 * Keyed by DeviceConcept. Several keys share one value: four concepts map to SunnataKeypad and
 * four to SunnataHybridKeypad. So a reverse lookup from either of those enums can give back only
 * one of its concepts, and a model number is needed to tell the button variants apart.
 */
private val deviceConceptToDeviceTypeEnumMapping = mapOf(
    DeviceConcept.UNKNOWN to DeviceTypeEnum.Unknown,
    DeviceConcept.KETRA_A20 to DeviceTypeEnum.KetraA20,
    DeviceConcept.KETRA_S30 to DeviceTypeEnum.KetraS30,
    DeviceConcept.KETRA_S38 to DeviceTypeEnum.KetraS38,
    DeviceConcept.KETRA_D3 to DeviceTypeEnum.KetraD3,
    DeviceConcept.KETRA_D4R to DeviceTypeEnum.KetraD4R,
    DeviceConcept.KETRA_G2 to DeviceTypeEnum.KetraG2,
    DeviceConcept.KETRA_L3I to DeviceTypeEnum.KetraL3I,
    DeviceConcept.KETRA_P4 to DeviceTypeEnum.KetraP4,
    DeviceConcept.KETRA_L4R to DeviceTypeEnum.KetraL4R,
    DeviceConcept.KETRA_N3 to DeviceTypeEnum.KetraN3,
    DeviceConcept.KETRA_KITKAT_DONGLE to DeviceTypeEnum.KitKat,
    DeviceConcept.AUTO_DETECT_KETRA to DeviceTypeEnum.AutoDetectKetra,
    DeviceConcept.ROBIN_BULB_TEMP to DeviceTypeEnum.RobinBulbTemp,
    DeviceConcept.LORIKEET_TEMP to DeviceTypeEnum.LorikeetTemp,
    DeviceConcept.SUNNATA_SWITCH to DeviceTypeEnum.SunnataSwitch,
    DeviceConcept.SUNNATA_DIMMER to DeviceTypeEnum.SunnataDimmer,
    DeviceConcept.SUNNATA_KEYPAD to DeviceTypeEnum.SunnataKeypad,
    DeviceConcept.SUNNATA_KEYPAD_2B to DeviceTypeEnum.SunnataKeypad,
    DeviceConcept.SUNNATA_KEYPAD_3BRL to DeviceTypeEnum.SunnataKeypad,
    DeviceConcept.SUNNATA_KEYPAD_4B to DeviceTypeEnum.SunnataKeypad,
    DeviceConcept.SUNNATA_HYBRID_KEYPAD to DeviceTypeEnum.SunnataHybridKeypad,
    DeviceConcept.SUNNATA_HYBRID_KEYPAD_2B to DeviceTypeEnum.SunnataHybridKeypad,
    DeviceConcept.SUNNATA_HYBRID_KEYPAD_3BRL to DeviceTypeEnum.SunnataHybridKeypad,
    DeviceConcept.SUNNATA_HYBRID_KEYPAD_4B to DeviceTypeEnum.SunnataHybridKeypad,
    DeviceConcept.HERCULES_RF_ONLY to DeviceTypeEnum.HerculesRFOnly,
    DeviceConcept.HERCULES_SENSOR to DeviceTypeEnum.HerculesSensor,
)

fun DeviceTypeEnum.toDeviceConcept(modelNumber: String? = null): DeviceConcept {
    // The model path runs only when a non-empty model number is passed and the BLE activation V2
    // feature is enabled. The default null always skips it.
    if (!modelNumber.isNullOrEmpty() && FeatureEngine.bleActivationV2DeviceNameAndIcon().isEnabled) {
        val deviceModelDescription = DeviceDescriptionHelper.getDeviceModelDescription(modelNumber)
        // A model result of UNKNOWN is dropped in favour of the table unless the receiver is
        // already Unknown. For example, KetraA20 with an unrecognised model number falls through
        // to the table lookup.
        if (deviceModelDescription != DeviceConcept.UNKNOWN || this == DeviceTypeEnum.Unknown) {
            return deviceModelDescription
        }
    }
    // Looks up the table using the enum as the value, with UNKNOWN as the fallback.
    return deviceConceptToDeviceTypeEnumMapping.getKeyOrElse(this, DeviceConcept.UNKNOWN)
}

/**
 * Any concept missing from the table becomes Unknown.
 */
fun DeviceConcept.toDeviceTypeEnum(): DeviceTypeEnum =
    deviceConceptToDeviceTypeEnumMapping.getValueOrElse(this, DeviceTypeEnum.Unknown)

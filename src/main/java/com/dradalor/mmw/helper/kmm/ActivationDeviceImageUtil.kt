/*
 * Converts between the app's DeviceTypeEnum and the backend's DeviceActivationImage in both
 * directions with two extension functions. The forward direction picks one image per device type,
 * while the reverse collapses several image variants onto one type, so a round trip need not
 * return the starting value. For example, SunnataKeypad2B maps back to SunnataKeypad, which then
 * maps forward to SunnataKeypad4B.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum.*
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Keypad types map to their four-button image variants, and some pairs differ in name, such as
 * HerculesRFOnly to AthenaWirelessNode and KitKat to KetraX96.
 */
fun DeviceTypeEnum.toDeviceActivationImage(): DeviceActivationImage {
    // Any DeviceTypeEnum value not listed, such as Pico3ButtonRaiseLower, falls to the else branch
    // and yields the KetraA20 image, so Pico3BRL read back as Pico3ButtonRaiseLower does not map
    // forward to Pico3BRL again.
    return when (this) {
        Unknown -> DeviceActivationImage.Unknown
        KetraA20 -> DeviceActivationImage.KetraA20
        KetraD3 -> DeviceActivationImage.KetraD3
        KetraD4R -> DeviceActivationImage.KetraD4R
        KetraG2 -> DeviceActivationImage.KetraG2
        KetraL3I -> DeviceActivationImage.KetraL3I
        KetraL4R -> DeviceActivationImage.KetraL4R
        KetraN3 -> DeviceActivationImage.KetraN3
        KetraP4 -> DeviceActivationImage.KetraP4
        KetraS30 -> DeviceActivationImage.KetraS30
        KetraS38 -> DeviceActivationImage.KetraS38
        Rania -> DeviceActivationImage.Rania
        RobinBulbTemp -> DeviceActivationImage.RobinBulbTemp
        RobinTrimkit -> DeviceActivationImage.RobinTrimkit
        HerculesRFOnly -> DeviceActivationImage.AthenaWirelessNode
        HerculesSensor -> DeviceActivationImage.AthenaWirelessNodeWithSensor
        KitKat -> DeviceActivationImage.KetraX96
        Lumaris -> DeviceActivationImage.LumarisTunableWhite
        SunnataSwitch -> DeviceActivationImage.SunnataSwitch
        SunnataDimmer -> DeviceActivationImage.SunnataDimmer
        SunnataFanControl -> DeviceActivationImage.SunnataFanControl
        SunnataHybridKeypad -> DeviceActivationImage.SunnataHybridKeypad4B
        SunnataKeypad -> DeviceActivationImage.SunnataKeypad4B
        CeanaKeypad -> DeviceActivationImage.CeanaKeypad4B
        CeanaHybridKeypad -> DeviceActivationImage.CeanaHybridKeypad4B
        else -> DeviceActivationImage.KetraA20
    }
}

/**
 * Every DeviceActivationImage value is listed and there is no else, so the when is exhaustive and
 * a new image value stops this from compiling until it is mapped.
 */
fun DeviceActivationImage.toDeviceTypeEnum(): DeviceTypeEnum {
    return when (this) {
        DeviceActivationImage.Unknown -> Unknown
        DeviceActivationImage.KetraA20 -> KetraA20
        DeviceActivationImage.KetraS30 -> KetraS30
        DeviceActivationImage.KetraS38 -> KetraS38
        DeviceActivationImage.KetraD4R -> KetraD4R
        DeviceActivationImage.Rania -> Rania
        DeviceActivationImage.KetraD3 -> KetraD3
        DeviceActivationImage.KetraG2 -> KetraG2
        DeviceActivationImage.KetraL3I -> KetraL3I
        DeviceActivationImage.KetraP4 -> KetraP4
        DeviceActivationImage.KetraL4R -> KetraL4R
        DeviceActivationImage.RobinBulbTemp -> RobinBulbTemp
        DeviceActivationImage.RobinTrimkit -> RobinTrimkit
        DeviceActivationImage.KetraN3 -> KetraN3
        DeviceActivationImage.KetraX96 -> KitKat
        DeviceActivationImage.LumarisTunableWhite -> Lumaris

        // Both the tunable white and multi-channel tape images resolve to Lumaris, so the tape
        // distinction is lost going back to DeviceTypeEnum.
        DeviceActivationImage.MultiChannelTapeController -> Lumaris
        DeviceActivationImage.SunnataSwitch -> SunnataSwitch
        DeviceActivationImage.SunnataDimmer -> SunnataDimmer
        DeviceActivationImage.SunnataFanControl -> SunnataFanControl
        // The 2B, 3BRL and 4B keypad images all resolve to one keypad type; the same holds for the
        // Ceana keypads below.
        DeviceActivationImage.SunnataHybridKeypad2B -> SunnataHybridKeypad
        DeviceActivationImage.SunnataHybridKeypad3BRL -> SunnataHybridKeypad
        DeviceActivationImage.SunnataHybridKeypad4B -> SunnataHybridKeypad
        DeviceActivationImage.SunnataKeypad2B -> SunnataKeypad
        DeviceActivationImage.SunnataKeypad3BRL -> SunnataKeypad
        DeviceActivationImage.SunnataKeypad4B -> SunnataKeypad
        DeviceActivationImage.AthenaWirelessNode -> HerculesRFOnly
        DeviceActivationImage.AthenaWirelessNodeWithSensor -> HerculesSensor
        DeviceActivationImage.CeanaKeypad2B -> CeanaKeypad
        DeviceActivationImage.CeanaKeypad3BRL -> CeanaKeypad
        DeviceActivationImage.CeanaKeypad4B -> CeanaKeypad
        DeviceActivationImage.CeanaHybridKeypad2B -> CeanaHybridKeypad
        DeviceActivationImage.CeanaHybridKeypad3BRL -> CeanaHybridKeypad
        DeviceActivationImage.CeanaHybridKeypad4B -> CeanaHybridKeypad
        DeviceActivationImage.Pico3BRL -> Pico3ButtonRaiseLower
        DeviceActivationImage.RPSOccupancySensor -> RPSOccupancySensor
        DeviceActivationImage.FourGroupRemote -> FourGroupRemote
        DeviceActivationImage.RPSDaylightSensor -> RPSDaylightSensor
    }
}

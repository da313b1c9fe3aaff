/*
 * Sorts device types into a small set of categories so that devices can be grouped or filtered by
 * kind. The only logic is forDeviceType, a single when expression that turns a DeviceType into a
 * set of categories. Every branch yields either one category or the empty set, so no type
 * currently lands in more than one category. The when has no else branch, so every new DeviceType
 * value must be added to one branch before this code compiles again.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.model.DeviceType

/**
 * Device Category
 * Groups devices so that a device can be looked at and categorized. Some devices are not mapped to any category.
 */
internal enum class DeviceCategory {
    /**
     * Each constant is reached only through the matching branch of forDeviceType below, never
     * derived from names.
     */
    Processor,
    Light,
    Shade,
    Pico,
    Keypad,
    Sensor
    ;

    /**
     * Keeping the mapping in the companion lets callers write DeviceCategory.forDeviceType(type)
     * without holding a category value.
     */
    companion object {
        /**
         * Mapping that goes from DeviceType to its set of DeviceCategory types.
         */
        fun forDeviceType(type: DeviceType): Set<DeviceCategory> = when(type){
            // Processors and bridges go to Processor; placing a type in two branches is not
            // allowed, since when picks only the first match.
            DeviceType.HWQSProcessor,DeviceType.AthenaProcessor,DeviceType.MyRoomProcessor,DeviceType.RadioRa3Processor,
            DeviceType.SmartBridge,DeviceType.SmartBridgePro -> {
                setOf(Processor)
            }
            // Shades and blinds, including tilt-only wood blinds, go to Shade, while the drape
            // types sit in the empty-set branch instead.
            DeviceType.QsWirelessShade,DeviceType.QsWirelessHorizontalSheerBlind,DeviceType.TriathlonHoneycombShade,
            DeviceType.TriathlonRollerShade,DeviceType.TriathlonRomanShade,DeviceType.PalladiomWireFreeShade,
            DeviceType.QsWirelessWoodBlind,DeviceType.TriathlonTiltOnlyWoodBlind,DeviceType.Shade,DeviceType.SerenaEssentialsRollerShade,
            DeviceType.SerenaHoneycombShade,DeviceType.SerenaRollerShade,DeviceType.SerenaTiltOnlyWoodBlind,
            DeviceType.TriathlonEssentialsRollerShade,DeviceType.SerenaRomanShade -> {
                setOf(Shade)
            }
            // Dimmers, switches, PowPak dimming and switching modules and lamp or fixture types
            // all count as Light, but fan speed controllers and PowPakCCO do not.
            DeviceType.GrafikTDimmer,DeviceType.GrafikTSwitch,DeviceType.WallDimmer,DeviceType.DivaSmartDimmer,
            DeviceType.WallDimmerWithPreset,DeviceType.SunnataDimmer,DeviceType.MaestroDualDimmer,
            DeviceType.MaestroDualLightFanDimmer,DeviceType.MaestroDimmer,DeviceType.MaestroSensorDimmer,
            DeviceType.SunnataSwitch,DeviceType.OutdoorPlugInSwitch,DeviceType.MaestroSwitch,
            DeviceType.MaestroDualDimmerSwitch,DeviceType.MaestroSensorSwitch,DeviceType.PlugInDimmer,
            DeviceType.InLineDimmer,DeviceType.WallSwitch,DeviceType.ClaroSmartSwitch,DeviceType.PlugInSwitch,
            DeviceType.InLineSwitch,DeviceType.PowPak0_10V,DeviceType.PowPakSwitch,
            DeviceType.KetraA20,DeviceType.KetraS30,DeviceType.KetraS38,DeviceType.KetraD3,DeviceType.KetraD4R,
            DeviceType.KetraG2,DeviceType.KetraL3I,DeviceType.KetraP4,DeviceType.KetraL4R,DeviceType.KetraN3,DeviceType.KetraX96,
            DeviceType.Lumaris,DeviceType.RobinBulbTemp,DeviceType.RobinTrimkit,DeviceType.Rania -> {
                setOf(Light)
            }
            // Every Pico variant, including PaddleSwitchPico, goes to Pico rather than Keypad.
            DeviceType.Pico1Button,DeviceType.Pico2Button,DeviceType.Pico3Button,DeviceType.Pico2ButtonRaiseLower,
            DeviceType.Pico3ButtonRaiseLower,DeviceType.Pico4Button,DeviceType.Pico4ButtonScene,DeviceType.Pico4Button2Group,
            DeviceType.Pico4ButtonZone,DeviceType.PaddleSwitchPico -> {
                setOf(Pico)
            }
            // Wall, tabletop and hybrid keypads, plus GrafikEye and Aviena, go to Keypad.
            DeviceType.SeeTouchKeypad,DeviceType.SeeTouchHybridKeypad,DeviceType.AlisseKeypad,
            DeviceType.PalladiomKeypad,DeviceType.GrafikTHybridKeypad,DeviceType.GrafikEye,DeviceType.SeeTouchTabletopKeypad,
            DeviceType.SeeTouchInternational,DeviceType.SunnataKeypad,DeviceType.SunnataHybridKeypad,DeviceType.CeanaKeypad,
            DeviceType.CeanaHybridKeypad,DeviceType.HomeownerKeypad,DeviceType.Aviena -> {
                setOf(Keypad)
            }
            // AthenaWirelessNodeWithSensor goes to Sensor, while plain AthenaWirelessNode falls
            // into the empty-set branch.
            DeviceType.AthenaWirelessNodeWithSensor,DeviceType.RWMullionMountLightSensor,DeviceType.RWWindowMountLightSensor,
            DeviceType.RPSDaylightSensor,DeviceType.RPSOccupancySensor,DeviceType.RPSCeilingMountedOccupancySensor,
            DeviceType.RPSWallMountedOccupancySensor -> {
                setOf(Sensor)
            }
            // Types here return an empty set, so a category filter never matches them.
            DeviceType.CenterDrawDrape,DeviceType.RightDrawDrape,DeviceType.LeftDrawDrape,DeviceType.Sonos,
            DeviceType.InlineFanSpeedController,DeviceType.SunnataFanControl,DeviceType.CasetaFanSpeedController,
            DeviceType.MaestroFanSpeedController,DeviceType.AuxRepeater,DeviceType.WirelessAuxRepeater,
            DeviceType.HybridRepeater,DeviceType.RA2SelectMainRepeater,DeviceType.PowPakCCO,DeviceType.DMXInterface,
            DeviceType.FourGroupRemote,DeviceType.VisorControlTransmitter,DeviceType.VisorControlReceiver,
            DeviceType.AthenaWirelessNode -> {
                // devices that map to no category
                emptySet()
            }

        }
    }
}

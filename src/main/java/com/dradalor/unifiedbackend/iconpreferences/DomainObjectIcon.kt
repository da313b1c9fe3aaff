/*
 * Lists the icons that zones and devices can show, and picks a default icon for a zone category or
 * a device type. The two functions in the companion object are pure lookups written as `when`
 * expressions over the enum they take. A zone category may yield no icon, while every device type
 * yields one. Many inputs share one icon (INCANDESCENT most of all), so a mapping cannot be
 * reversed to recover the category or device type.
 */
package com.dradalor.unifiedbackend.iconpreferences

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.zone.constants.ZoneCategoryType

/**
 * Entries take no constructor arguments and have no members, so each icon is known only by its
 * name and ordinal. The comment markers set off the keypad entries as a group.
 */
enum class DomainObjectIcon() {
    INCANDESCENT,
    INCANDESCENT2,
    CEILING_LIGHT,
    CABINET,
    COVE,
    CANDLE,
    RECESSED,
    RECESSED2,
    FLOOD_LIGHT,
    FLOOD_LIGHT2,
    PENDANT,
    CHANDELIER,
    OUTDOOR_LIGHT,
    SCONCE,
    SPOT_LIGHT,
    VANITY_LIGHTS,
    WALL_LIGHT,
    GARAGE_LIGHT,
    GARAGE_LIGHT2,
    DRIVEWAY_LIGHT,
    LAMP_POST,
    LANDSCAPE,
    LANDSCAPE_SHORT,
    POOL_LIGHT,
    STEP_LIGHT,
    APPLIANCE,
    STANDBY,
    TABLE_LAMP,
    TABLE_LAMP2,
    FLOOR_LAMP_DOWN,
    FLOOR_LAMP2,
    FLOOR_LAMP_DOWN_2,
    DESK_LIGHT,
    HOLIDAY_LIGHT2,
    PATH_LIGHTS,
    STRING_LIGHTS,
    EXHAUST_FAN,
    CEILING_FAN_3BLADE,
    CEILING_FAN_4BLADE,
    CEILING_FAN_5BLADE,
    /**
     * The PICO_ entries are what getDefaultDeviceIcon returns for the Pico device types, with
     * several button layouts folded onto these few icons.
     */
    PICO_2B,
    PICO_3B,
    PICO_2BRL,
    PICO_3BRL,
    PICO_4B_SCENE,
    SHADE_4_GROUP_REMOTE,
    REPEATER,
    OCC_SENSOR,
    OCC_SENSOR_WALL,
    SONOS,
    /**
     * SHADE is the default for most shade and blind device types in getDefaultDeviceIcon.
     */
    SHADE,
    SHADE_OPEN,
    SHADE_CLOSED,
    LEFT_DRAPE,
    RIGHT_DRAPE,
    CENTER_DRAPE,
    TILT_ONLY,
    // Keypads
    SEE_TOUCH,
    TABLE_TOP,
    GRAFIK_EYE,
    PALLADIOM,
    GRAFIK_T,
    ALISSE_KEYPAD,
    MULTI_GANGED_KEYPAD,
    // End Keypads
    SCENE_HOUSE,
    SCENE_ALERT,
    SCENE_BRIGHT,
    SCENE_OFF,
    SCENE_CANDLELIGHT,
    SCENE_COMPUTER,
    SCENE_COOKING,
    SCENE_DINING,
    SCENE_ENTERTAINMENT,
    SCENE_SOFA,
    SCENE_MOVIE,
    SCENE_MUSIC_NOTE,
    SCENE_SUN,
    SCENE_MORNING,
    SCENE_SUNSET,
    SCENE_GOODNIGHT,
    SCENE_READING,
    SCENE_PLANE,
    SCENE_SECURE_AWAY,

    /**
     * The semicolon ends the entry list, which the enum body needs because a companion object
     * follows. The trailing comma after the last entry is allowed.
     */
    ;

    /**
     * Both mappers hold no state and need no enum instance.
     */
    companion object {
        /**
         * Returns the default icon for a zone that has only a category. The when has no else
         * branch, so it must name every ZoneCategoryType value, and a new category fails to
         * compile until it gets a branch here. The result is null only for the three placeholder
         * categories, so callers must handle a missing icon.
         */
        fun getDefaultZoneCategoryTypeIcon(zoneCategoryType: ZoneCategoryType): DomainObjectIcon? {
            return when (zoneCategoryType) {
                // Unset, Unsupported and Unknown carry no real category, so no icon is chosen and
                // the caller gets null rather than a generic icon.
                ZoneCategoryType.Unset, ZoneCategoryType.Unsupported, ZoneCategoryType.Unknown -> null
                // Generic ceiling and catch-all categories fall back to INCANDESCENT. For example,
                // CeilingShower, ClosetLight and OtherTask all return INCANDESCENT.
                ZoneCategoryType.CeilingFanLight -> INCANDESCENT
                ZoneCategoryType.CeilingShower -> INCANDESCENT
                ZoneCategoryType.ChandelierIsland -> CHANDELIER
                ZoneCategoryType.CabinetUnder -> CABINET
                ZoneCategoryType.CabinetAbove -> CABINET
                ZoneCategoryType.Overhead -> INCANDESCENT
                ZoneCategoryType.DeckLights -> OUTDOOR_LIGHT
                ZoneCategoryType.BackPorchLights -> OUTDOOR_LIGHT
                ZoneCategoryType.Cove -> COVE
                ZoneCategoryType.SpotLights -> SPOT_LIGHT
                ZoneCategoryType.WallLights -> WALL_LIGHT
                ZoneCategoryType.Landscape -> LANDSCAPE_SHORT
                ZoneCategoryType.Driveway -> DRIVEWAY_LIGHT
                ZoneCategoryType.Path -> PATH_LIGHTS
                ZoneCategoryType.CeilingFan -> CEILING_FAN_4BLADE
                ZoneCategoryType.Sconces -> SCONCE
                ZoneCategoryType.Chandelier -> CHANDELIER
                ZoneCategoryType.Pendants -> PENDANT
                ZoneCategoryType.DeskLamp -> DESK_LIGHT
                // Main, island, table and accent ceilings use INCANDESCENT2, while sink, tub and
                // shower ceilings stay on INCANDESCENT.
                ZoneCategoryType.CeilingMain -> INCANDESCENT2
                ZoneCategoryType.CeilingIsland -> INCANDESCENT2
                // Every pendant variant collapses to PENDANT: PendantsIsland, PendantsTable,
                // PendantsSink, PendantsBar and PendantsGamingTable all return the same icon as
                // Pendants.
                ZoneCategoryType.PendantsIsland -> PENDANT
                ZoneCategoryType.PendantsTable -> PENDANT
                ZoneCategoryType.CeilingTable -> INCANDESCENT2
                ZoneCategoryType.CeilingSink -> INCANDESCENT
                ZoneCategoryType.CeilingTub -> INCANDESCENT
                ZoneCategoryType.CeilingAccent -> INCANDESCENT2
                ZoneCategoryType.LampPost -> LAMP_POST
                ZoneCategoryType.OneFloorLamp -> FLOOR_LAMP_DOWN
                ZoneCategoryType.OneTableLamp -> TABLE_LAMP
                // NotALight is the only category mapped to STANDBY, so a load that is not a light
                // gets a distinct icon.
                ZoneCategoryType.NotALight -> STANDBY
                ZoneCategoryType.ExhaustFan -> EXHAUST_FAN
                ZoneCategoryType.PendantsSink -> PENDANT
                ZoneCategoryType.PendantsBar -> PENDANT
                ZoneCategoryType.PendantsGamingTable -> PENDANT
                ZoneCategoryType.StepLights -> STEP_LIGHT
                ZoneCategoryType.StringLights -> STRING_LIGHTS
                ZoneCategoryType.HolidayLights -> HOLIDAY_LIGHT2
                ZoneCategoryType.Vanity -> VANITY_LIGHTS
                ZoneCategoryType.ClosetLight -> INCANDESCENT
                ZoneCategoryType.ChandelierTable -> CHANDELIER
                // The two-lamp categories pick the paired icons FLOOR_LAMP_DOWN_2 and TABLE_LAMP2.
                // These pair with FLOOR_LAMP_DOWN and TABLE_LAMP, which OneFloorLamp and
                // OneTableLamp return.
                ZoneCategoryType.TwoFloorLamps -> FLOOR_LAMP_DOWN_2
                ZoneCategoryType.TwoTableLamps -> TABLE_LAMP2
                ZoneCategoryType.OtherAmbient -> INCANDESCENT
                ZoneCategoryType.OtherTask -> INCANDESCENT
                ZoneCategoryType.OtherAccent -> INCANDESCENT
                ZoneCategoryType.OtherDecorative -> INCANDESCENT
            }
        }

        /**
         * Returns a non-null default icon for a device. As in the zone mapper, the when has no
         * else branch, so every DeviceType value needs a branch here. Device types without a
         * specific icon, such as processors, bridges and light sensors, fall back to INCANDESCENT.
         */
        fun getDefaultDeviceIcon(deviceType: DeviceType): DomainObjectIcon {
            return when (deviceType) {
                // Tabletop (RA2Select) Devices
                DeviceType.RA2SelectMainRepeater -> REPEATER

                // Shades
                DeviceType.QsWirelessShade -> SHADE
                DeviceType.SerenaRollerShade -> SHADE
                DeviceType.SerenaEssentialsRollerShade -> SHADE
                DeviceType.TriathlonEssentialsRollerShade -> SHADE
                DeviceType.PalladiomWireFreeShade -> SHADE
                DeviceType.TriathlonRomanShade -> SHADE
                DeviceType.SerenaRomanShade -> SHADE
                DeviceType.Shade -> SHADE
                DeviceType.SerenaHoneycombShade -> SHADE
                DeviceType.TriathlonHoneycombShade -> SHADE
                DeviceType.TriathlonRollerShade -> SHADE
                // Tilt-only wood blinds get TILT_ONLY, and each drape direction gets its own icon.
                // Every other shade and blind type, including the QS wireless sheer and wood
                // blinds, returns SHADE.
                DeviceType.SerenaTiltOnlyWoodBlind -> TILT_ONLY
                DeviceType.QsWirelessHorizontalSheerBlind -> SHADE
                DeviceType.QsWirelessWoodBlind -> SHADE
                DeviceType.TriathlonTiltOnlyWoodBlind -> TILT_ONLY
                DeviceType.LeftDrawDrape -> LEFT_DRAPE
                DeviceType.RightDrawDrape -> RIGHT_DRAPE
                DeviceType.CenterDrawDrape -> CENTER_DRAPE

                // Picos
                DeviceType.PaddleSwitchPico -> PICO_2B
                DeviceType.Pico1Button -> PICO_2B
                DeviceType.Pico2Button -> PICO_2B
                DeviceType.Pico3Button -> PICO_3B
                DeviceType.Pico4Button -> PICO_4B_SCENE
                DeviceType.Pico4ButtonScene -> PICO_4B_SCENE
                DeviceType.Pico2ButtonRaiseLower -> PICO_2BRL
                DeviceType.Pico3ButtonRaiseLower -> PICO_3BRL
                DeviceType.Pico4Button2Group -> PICO_4B_SCENE
                DeviceType.Pico4ButtonZone -> PICO_4B_SCENE
                // These devices sit under the Picos heading but get load icons: PlugInDimmer
                // returns TABLE_LAMP and OutdoorPlugInSwitch returns STRING_LIGHTS.
                // FourGroupRemote gets the shade remote icon.
                DeviceType.PlugInDimmer -> TABLE_LAMP
                DeviceType.OutdoorPlugInSwitch -> STRING_LIGHTS
                DeviceType.FourGroupRemote -> SHADE_4_GROUP_REMOTE

                // Switching/Dimming
                DeviceType.PlugInSwitch -> INCANDESCENT
                DeviceType.MaestroDimmer -> INCANDESCENT
                DeviceType.MaestroDualDimmer -> INCANDESCENT
                DeviceType.MaestroDualLightFanDimmer -> INCANDESCENT
                DeviceType.MaestroDualDimmerSwitch -> INCANDESCENT
                DeviceType.MaestroSensorSwitch -> INCANDESCENT
                DeviceType.MaestroSwitch -> INCANDESCENT
                DeviceType.MaestroSensorDimmer -> INCANDESCENT
                DeviceType.WallDimmer -> INCANDESCENT
                DeviceType.WallSwitch -> INCANDESCENT
                DeviceType.DivaSmartDimmer -> INCANDESCENT
                DeviceType.ClaroSmartSwitch -> INCANDESCENT
                DeviceType.WallDimmerWithPreset -> INCANDESCENT
                DeviceType.InLineDimmer -> INCANDESCENT
                DeviceType.InLineSwitch -> INCANDESCENT
                DeviceType.PowPak0_10V -> INCANDESCENT
                DeviceType.PowPakSwitch -> INCANDESCENT
                DeviceType.SunnataDimmer -> INCANDESCENT
                DeviceType.SunnataSwitch -> INCANDESCENT
                DeviceType.AthenaWirelessNode -> INCANDESCENT
                DeviceType.AthenaWirelessNodeWithSensor -> INCANDESCENT
                DeviceType.KetraA20 -> INCANDESCENT
                DeviceType.KetraS30 -> INCANDESCENT
                DeviceType.KetraS38 -> INCANDESCENT
                DeviceType.KetraD3 -> INCANDESCENT
                DeviceType.KetraD4R -> INCANDESCENT
                DeviceType.KetraG2 -> INCANDESCENT
                DeviceType.KetraL3I -> INCANDESCENT
                DeviceType.KetraP4 -> INCANDESCENT
                DeviceType.KetraL4R -> INCANDESCENT
                DeviceType.KetraN3 -> INCANDESCENT
                DeviceType.Rania -> INCANDESCENT
                DeviceType.RobinBulbTemp -> INCANDESCENT
                DeviceType.RobinTrimkit -> INCANDESCENT
                DeviceType.KetraX96 -> INCANDESCENT
                DeviceType.Lumaris -> INCANDESCENT

                // Fans
                DeviceType.CasetaFanSpeedController -> CEILING_FAN_4BLADE
                DeviceType.MaestroFanSpeedController -> CEILING_FAN_4BLADE
                DeviceType.InlineFanSpeedController -> CEILING_FAN_4BLADE
                DeviceType.SunnataFanControl -> CEILING_FAN_4BLADE

                // Sensors
                DeviceType.RPSCeilingMountedOccupancySensor -> OCC_SENSOR
                // Wall-mounted and plain occupancy sensors share OCC_SENSOR_WALL. Only the
                // ceiling-mounted type returns OCC_SENSOR.
                DeviceType.RPSWallMountedOccupancySensor -> OCC_SENSOR_WALL
                DeviceType.RPSOccupancySensor -> OCC_SENSOR_WALL
                // Window, mullion and daylight light sensors have no sensor icon of their own and
                // return INCANDESCENT.
                DeviceType.RWWindowMountLightSensor -> INCANDESCENT
                DeviceType.RWMullionMountLightSensor -> INCANDESCENT
                DeviceType.RPSDaylightSensor -> INCANDESCENT

                // Keypads
                DeviceType.SeeTouchKeypad -> SEE_TOUCH
                DeviceType.SeeTouchHybridKeypad -> SEE_TOUCH
                DeviceType.HomeownerKeypad -> SEE_TOUCH
                DeviceType.GrafikTHybridKeypad -> GRAFIK_T
                DeviceType.GrafikTDimmer -> GRAFIK_T
                DeviceType.GrafikTSwitch -> GRAFIK_T
                DeviceType.AlisseKeypad -> ALISSE_KEYPAD
                DeviceType.SeeTouchTabletopKeypad -> TABLE_TOP
                DeviceType.SeeTouchInternational -> SEE_TOUCH
                DeviceType.GrafikEye -> GRAFIK_EYE
                // Sunnata, Ceana and Palladiom keypads all return PALLADIOM. Aviena shares
                // ALISSE_KEYPAD with AlisseKeypad.
                DeviceType.SunnataKeypad -> PALLADIOM
                DeviceType.SunnataHybridKeypad -> PALLADIOM
                DeviceType.CeanaKeypad -> PALLADIOM
                DeviceType.CeanaHybridKeypad -> PALLADIOM
                DeviceType.PalladiomKeypad -> PALLADIOM
                DeviceType.Aviena -> ALISSE_KEYPAD

                // Repeaters
                DeviceType.AuxRepeater -> REPEATER
                DeviceType.WirelessAuxRepeater -> REPEATER
                DeviceType.HybridRepeater -> REPEATER

                // Bridges
                DeviceType.HWQSProcessor -> INCANDESCENT
                DeviceType.AthenaProcessor -> INCANDESCENT
                DeviceType.MyRoomProcessor -> INCANDESCENT
                DeviceType.RadioRa3Processor -> INCANDESCENT
                DeviceType.SmartBridge -> INCANDESCENT
                DeviceType.SmartBridgePro -> INCANDESCENT

                // Sonos
                DeviceType.Sonos -> SONOS

                // VCRX
                DeviceType.VisorControlReceiver -> INCANDESCENT

                // PLC devices
                DeviceType.PowPakCCO -> INCANDESCENT

                // VisorControlTransmitter sits under no heading and, like the receiver, returns
                // INCANDESCENT.
                DeviceType.VisorControlTransmitter -> INCANDESCENT

                // DMX devices
                DeviceType.DMXInterface -> INCANDESCENT
            }
        }
    }
}

/*
 * Defines DeviceType, a flat catalogue of device kinds in which some entries name a parent (one
 * level deep) and each entry carries a discoverability set. Extension functions then map a type to
 * display text, setup instructions, a discovery category and several yes/no tests. Most tests
 * compare the type with a fixed set, or compare its parent, so a parent entry and its children can
 * answer differently. DeviceType.from turns a LEAP device type into an entry by matching
 * normalized names. instructionString and localizedString are when-expressions with no else, so
 * every new entry must get a branch in both before the code compiles.
 */
package com.dradalor.unifiedbackend.datamodel

import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceClass
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnum
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Only the six Sunnata keypad button-count variants get an abbreviation. A plain variant and the
 * hybrid variant with the same layout share one string: 4B with hybrid 4B, 3BRL with hybrid 3BRL,
 * 2B with hybrid 2B. The parents SUNNATA_KEYPAD and SUNNATA_HYBRID_KEYPAD, and every other type,
 * fall to the unknown label, so any type yields a string.
 */
fun DeviceType.abbreviatedString() = when (this) {
    DeviceType.SUNNATA_KEYPAD_4B -> L10n.deviceSubcategory4b()
    DeviceType.SUNNATA_KEYPAD_3BRL -> L10n.lblSunnataKeypad3brlAbbreviation()
    DeviceType.SUNNATA_KEYPAD_2B -> L10n.deviceSubcategory2b()
    DeviceType.SUNNATA_HYBRID_KEYPAD_2B -> L10n.deviceSubcategory2b()
    DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL -> L10n.lblSunnataKeypad3brlAbbreviation()
    DeviceType.SUNNATA_HYBRID_KEYPAD_4B -> L10n.deviceSubcategory4b()
    else -> L10n.lblUnknown()
}

/**
 * True for the same type, or when one of the two is the direct parent of the other, so the test is
 * symmetric. SUNNATA_KEYPAD_2B and SUNNATA_KEYPAD match either way round. Siblings such as
 * SUNNATA_KEYPAD_2B and SUNNATA_KEYPAD_4B do not match, and neither do two different types that
 * both have no parent, because a null parent never equals a type.
 */
fun DeviceType.assignableTo(another: DeviceType) = this == another || this == another.parent || this.parent == another

/**
 * Picks the setup instruction text from fixed groups of types. There is no else branch, so adding
 * a DeviceType entry fails to compile until it is placed in one of these groups. Group membership
 * is listed by exact type and not by parent.
 */
fun DeviceType.instructionString(): String = when (this) {
    DeviceType.QS_WIRELESS_SHADE,
    DeviceType.QS_WIRELESS_WOOD_BLIND,
    DeviceType.TRIATHLON_HONEYCOMB_SHADE,
    DeviceType.TRIATHLON_ROLLER_SHADE,
    DeviceType.PALLADIOM_WIRE_FREE_SHADE,
    DeviceType.TRIATHLON_ROMAN_SHADE,
    DeviceType.SERENA_ROMAN_SHADE,
    DeviceType.SERENA_HONEYCOMB_SHADE,
    DeviceType.SERENA_TILT_ONLY_WOOD_BLIND,
    DeviceType.TRIATHLON_TILT_ONLY_WOOD_BLIND,
    DeviceType.SHADE -> L10n.infoAddShade()

    DeviceType.QS_WIRELESS_HORIZONTAL_SHEER_BLIND -> L10n.infoAddHorizontalSheerBlind()

    // Dimmers, switches and fan controls, including the plug-in and in-line ones, all share the
    // main-button instruction.
    DeviceType.SUNNATA_DIMMER,
    DeviceType.SUNNATA_SWITCH,
    DeviceType.SUNNATA_FAN_CONTROL,
    DeviceType.MAESTRO_DIMMER,
    DeviceType.MAESTRO_SWITCH,
    DeviceType.MAESTRO_DUAL_DIMMER,
    DeviceType.DIVA_SMART_DIMMER,
    DeviceType.MAESTRO_FAN_SPEED_CONTROLLER,
    DeviceType.OUTDOOR_PLUG_IN_SWITCH,
    DeviceType.PLUG_IN_DIMMER,
    DeviceType.PLUG_IN_SWITCH,
    DeviceType.GRAFIK_T_DIMMER,
    DeviceType.GRAFIK_T_SWITCH,
    DeviceType.IN_LINE_DIMMER,
    DeviceType.IN_LINE_SWITCH -> L10n.deviceFamilyInfoAddDeviceMainButton()
    // Every keypad type except HOMEOWNER_KEYPAD takes the any-button text; HOMEOWNER_KEYPAD is in
    // the group below. DMX_INTERFACE and GREAT_HORNED_OWL are also in this group.
    DeviceType.SUNNATA_KEYPAD,
    DeviceType.SUNNATA_KEYPAD_4B,
    DeviceType.SUNNATA_KEYPAD_3BRL,
    DeviceType.SUNNATA_KEYPAD_2B,
    DeviceType.SUNNATA_HYBRID_KEYPAD,
    DeviceType.SUNNATA_HYBRID_KEYPAD_2B,
    DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL,
    DeviceType.SUNNATA_HYBRID_KEYPAD_4B,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD,
    DeviceType.GRAFIK_T_HYBRID_KEYPAD,
    DeviceType.CEANA_KEYPAD,
    DeviceType.CEANA_HYBRID_KEYPAD,
    DeviceType.SEE_TOUCH_KEYPAD,
    DeviceType.SEE_TOUCH_KEYPAD_3BRL,
    DeviceType.SEE_TOUCH_KEYPAD_5BRL,
    DeviceType.SEE_TOUCH_KEYPAD_5BRL_IR,
    DeviceType.SEE_TOUCH_KEYPAD_6BRL,
    DeviceType.SEE_TOUCH_KEYPAD_7B,
    DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP,
    DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_2B,
    DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_3B,
    DeviceType.SEE_TOUCH_KEYPAD_SPACED_3B,
    DeviceType.SEE_TOUCH_KEYPAD_SCENE_3B,
    DeviceType.SEE_TOUCH_KEYPAD_SCENE_4B,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_3BRL,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_4BRL,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_5BRL,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_6BRL,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_2B,
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_3B,
    DeviceType.SEE_TOUCH_TABLETOP_KEYPAD,
    DeviceType.DMX_INTERFACE,
    DeviceType.SEE_TOUCH_INTERNATIONAL,
    DeviceType.PALLADIOM_KEYPAD,
    DeviceType.ALISSE_KEYPAD,
    DeviceType.GREAT_HORNED_OWL -> L10n.deviceFamilyInfoAddDeviceAnyButton()
    // The largest group shares the touch instruction: lamps, processors, bridges, repeaters,
    // sensors and PICO itself. It also includes the three draw drapes, even though they are
    // children of SHADE, and UNKNOWN.
    DeviceType.KETRA_DOWNLIGHT,
    DeviceType.LUMARIS,
    DeviceType.CCX_LIGHT_SOURCE,
    DeviceType.KETRA_A20,
    DeviceType.KETRA_S30,
    DeviceType.KETRA_S38,
    DeviceType.KETRA_D3,
    DeviceType.KETRA_D4R,
    DeviceType.KETRA_G2,
    DeviceType.KETRA_L3I,
    DeviceType.KETRA_P4,
    DeviceType.KETRA_L4R,
    DeviceType.KETRA_N3,
    DeviceType.KETRA_X96,
    DeviceType.KETRA_KITKAT_DONGLE,
    DeviceType.AUTO_DETECT_KETRA,
    DeviceType.ROBIN_BULB_TEMP,
    DeviceType.ROBIN_TRIM_KIT,
    DeviceType.CCT_DOWNLIGHT,
    DeviceType.HERCULES_RF_ONLY,
    DeviceType.HERCULES_SENSOR,
    DeviceType.HWQS_PROCESSOR,
    DeviceType.ATHENA_PROCESSOR,
    DeviceType.MY_ROOM_PROCESSOR,
    DeviceType.RADIO_RA3_PROCESSOR,
    DeviceType.SMART_BRIDGE,
    DeviceType.SMART_BRIDGE_PRO,
    DeviceType.MAESTRO_DUAL_LIGHT_FAN_DIMMER,
    DeviceType.MAESTRO_DUAL_DIMMER_SWITCH,
    DeviceType.MAESTRO_SENSOR_SWITCH,
    DeviceType.MAESTRO_SENSOR_DIMMER,
    DeviceType.HYBRID_REPEATER,
    DeviceType.RA2_SELECT_MAIN_REPEATER,
    DeviceType.SENSOR,
    DeviceType.RPS_DAYLIGHT_SENSOR,
    DeviceType.VISOR_CONTROL_TRANSMITTER,
    DeviceType.WALL_DIMMER,
    DeviceType.WALL_DIMMER_WITH_PRESET,
    DeviceType.WALL_SWITCH,
    DeviceType.PICO,
    DeviceType.PICO_PADDLE_2_BUTTON,
    DeviceType.MA_DUAL_FAN_TIMER,
    DeviceType.MA_DUAL_LIGHT_FAN_DIMMER,
    DeviceType.MA_DUAL_LIGHT_FAN_REMOTE_DIMMER,
    DeviceType.RW_WINDOW_MOUNT_LIGHT_SENSOR,
    DeviceType.RW_MULLION_MOUNT_LIGHT_SENSOR,
    DeviceType.HOMEOWNER_KEYPAD,
    DeviceType.CENTER_DRAW_DRAPE,
    DeviceType.RIGHT_DRAW_DRAPE,
    DeviceType.LEFT_DRAW_DRAPE,
    DeviceType.SONOS,
    DeviceType.CLARO_SMART_SWITCH,
    DeviceType.CASETA_FAN_SPEED_CONTROLLER,
    DeviceType.UNKNOWN -> L10n.lblBleTouchInstruction()

    // These two roller shades are children of SHADE, yet they get the battery-in-tube text instead
    // of the shade text above.
    DeviceType.SERENA_ESSENTIALS_ROLLER_SHADE,
    DeviceType.TRIATHLON_ESSENTIALS_ROLLER_SHADE -> L10n.infoAddBatteryInTubeRollerShade()

    DeviceType.AUX_REPEATER -> L10n.infoAddAuxRepeater()

    DeviceType.WIRELESS_AUX_REPEATER -> L10n.infoAddWirelessRepeater()

    DeviceType.RPS_OCCUPANCY_SENSOR,
    DeviceType.RPS_WALL_MOUNTED_OCCUPANCY_SENSOR,
    DeviceType.RPS_CEILING_MOUNTED_OCCUPANCY_SENSOR -> L10n.infoAddOccupancySensor()

    DeviceType.VISOR_CONTROL_RECEIVER -> L10n.infoAddVisorControlReceiver()

    // The Pico button-count variants share the bottom-button text. PICO and PICO_PADDLE_2_BUTTON
    // are not in this group; they take the touch instruction above.
    DeviceType.PICO_2_BUTTON,
    DeviceType.PICO_3_BUTTON,
    DeviceType.PICO_2_BUTTON_RAISE_LOWER,
    DeviceType.PICO_3_BUTTON_RAISE_LOWER,
    DeviceType.PICO_4_BUTTON,
    DeviceType.PICO_4_BUTTON2_GROUP,
    DeviceType.PICO_4_BUTTON_SCENE,
    DeviceType.PICO_4_BUTTON_ZONE -> L10n.deviceFamilyInfoAddDeviceBottomButton()

    DeviceType.FOUR_GROUP_REMOTE -> L10n.infoAddStitchbirdDevice()
    DeviceType.POW_PAK_CCO -> L10n.infoAddPowpakCco()
    DeviceType.POW_PAK_SWITCH -> L10n.infoAddPowpakSwitch()
    DeviceType.POW_PAK_0_10V -> L10n.infoAddPowpak010V()

    DeviceType.GRAFIK_EYE -> L10n.infoAddGrafikEye()
}

/**
 * True only for children of CCX_LIGHT_SOURCE. CCX_LIGHT_SOURCE itself has no parent, so it gives
 * false.
 */
val DeviceType.isCCXLightSource get() = parent == DeviceType.CCX_LIGHT_SOURCE

/**
 * Uses isShade for every type except the three QS wireless ones. TRIATHLON_ROLLER_SHADE and
 * CENTER_DRAW_DRAPE give true, while QS_WIRELESS_SHADE gives false. SHADE itself also gives false,
 * because its parent is null.
 */
val DeviceType.isDelayedShade get() = when (this) {
    DeviceType.QS_WIRELESS_SHADE,
    DeviceType.QS_WIRELESS_WOOD_BLIND,
    DeviceType.QS_WIRELESS_HORIZONTAL_SHEER_BLIND -> false
    else -> isShade
}

/**
 * A fixed list of four types. Neither the parent nor the children of these types are checked, so
 * KETRA_A20 gives false although KETRA_DOWNLIGHT gives true.
 */
fun DeviceType.isFormFactorMappedToMultipleDevices(): Boolean {
    return when (this) {
        DeviceType.KETRA_DOWNLIGHT,
        DeviceType.LUMARIS,
        DeviceType.CEANA_KEYPAD,
        DeviceType.CEANA_HYBRID_KEYPAD -> true
        else -> false
    }
}

/**
 * The set is rebuilt on each call. A type counts as hybrid if it is one of the three hybrid
 * parents or a child of one. SUNNATA_HYBRID_KEYPAD_2B is true through its parent.
 * CEANA_HYBRID_KEYPAD has no parent and is not in the set, so it gives false.
 */
fun DeviceType.isHybridKeypad(): Boolean {
    val hybridTypes = hashSetOf(
        DeviceType.SUNNATA_HYBRID_KEYPAD,
        DeviceType.SEE_TOUCH_HYBRID_KEYPAD,
        DeviceType.GRAFIK_T_HYBRID_KEYPAD
    )

    return this in hybridTypes || parent in hybridTypes
}

fun DeviceType.isLoadSupported(): Boolean {
    // The Sunnata controls that drive a load: the dimmer, switch and fan control, and the hybrid
    // keypads with their button-count variants. The plain keypads and every other type are false.
    return when (this) {
        // The types are listed one by one rather than by parent, so a new child of
        // SUNNATA_HYBRID_KEYPAD gives false until it is added here.
        DeviceType.SUNNATA_DIMMER,
        DeviceType.SUNNATA_SWITCH,
        DeviceType.SUNNATA_FAN_CONTROL,
        DeviceType.SUNNATA_HYBRID_KEYPAD,
        DeviceType.SUNNATA_HYBRID_KEYPAD_2B,
        DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL,
        DeviceType.SUNNATA_HYBRID_KEYPAD_4B -> true
        else -> false
    }
}

/**
 * deviceClass is read only for LUMARIS; for every other type it is ignored and may be left null.
 * Modes other than PRESS and SEARCH are never supported.
 */
fun DeviceType.isModeSupported(mode: DiscoveryModeType, deviceClass: UInt? = null): Boolean {
    return when {
        // Checked first, so LUMARIS ignores its own discoverability set, which holds both values.
        this == DeviceType.LUMARIS -> {
            isModeSupportedForLumaris(mode,deviceClass)
        }
        // PRESS needs TOUCH, which is in the default set, so most types pass. SEARCH needs
        // TOUCHLESS, which only CCX_LIGHT_SOURCE and its children carry. For example, KETRA_A20
        // with SEARCH gives true, and PICO with SEARCH gives false.
        mode == DiscoveryModeType.PRESS -> discoverability.contains(DeviceType.Discoverability.TOUCH)
        mode == DiscoveryModeType.SEARCH -> discoverability.contains(DeviceType.Discoverability.TOUCHLESS)
        else -> false
    }
}

/**
 * Top-level and private, so it takes no receiver; only the LUMARIS branch above reaches it.
 */
private fun isModeSupportedForLumaris(mode: DiscoveryModeType, deviceClass: UInt?): Boolean {
    return when (mode) {
        DiscoveryModeType.PRESS -> {
            // Only a multi-channel controller, identified by the upper 16 bits of the device class, supports press
            val deviceClassEntry = deviceClass?.shr(16)
            // The shift keeps the top 16 of the 32 bits: 0x00120034u shr 16 is 0x12u. The result
            // then has to equal the controller's msb. The return exits the function with that
            // result directly.
            return deviceClassEntry == DeviceClass.MULTI_CHANNEL_CONTROLLER.msb
        }
        // Search is always allowed for LUMARIS, whatever deviceClass is.
        DiscoveryModeType.SEARCH -> true
        else -> {
            false
        }
    }
}

/**
 * The hierarchy is one level deep, so parent ?: this is the type's root. A type is one-way when
 * its root is PICO, SENSOR or FOUR_GROUP_REMOTE. HERCULES_SENSOR (root SENSOR) and PICO itself
 * (root PICO) give true; HERCULES_RF_ONLY has no parent and gives false. The set is rebuilt on
 * each read.
 */
val DeviceType.isOneWayDevice get() =
    hashSetOf(
        DeviceType.PICO,
        DeviceType.SENSOR,
        DeviceType.FOUR_GROUP_REMOTE
    ).contains(parent ?: this)

/**
 * Children only: PICO itself gives false here, unlike in isOneWayDevice.
 */
val DeviceType.isPico get() = parent == DeviceType.PICO

/**
 * Children only: SHADE itself has no parent and gives false.
 */
val DeviceType.isShade get() = parent == DeviceType.SHADE

val DeviceType.isSunnataDimmer get() = this == DeviceType.SUNNATA_DIMMER

val DeviceType.isSunnataFanControl get() = this == DeviceType.SUNNATA_FAN_CONTROL

/**
 * Covers the plain keypad and its button variants but not the hybrid ones, whose parent is
 * SUNNATA_HYBRID_KEYPAD.
 */
val DeviceType.isSunnataKeypad get() = this == DeviceType.SUNNATA_KEYPAD || parent == DeviceType.SUNNATA_KEYPAD

val DeviceType.isSunnataSwitch get() = this == DeviceType.SUNNATA_SWITCH

@Deprecated("Use DeviceMetaData for localizedString")
fun DeviceType.localizedString(): String = when (this) {
    DeviceType.QS_WIRELESS_SHADE -> L10n.deviceCategoryRollerShade()
    DeviceType.QS_WIRELESS_WOOD_BLIND -> L10n.deviceCategoryWoodBlind()
    DeviceType.QS_WIRELESS_HORIZONTAL_SHEER_BLIND -> L10n.deviceCategoryHorizontalSheerBlind()
    DeviceType.SUNNATA_DIMMER -> L10n.lblSunnataDimmer()
    DeviceType.SUNNATA_SWITCH -> L10n.lblSunnataSwitch()
    DeviceType.SUNNATA_KEYPAD -> L10n.lblSunnataKeypad()
    DeviceType.SUNNATA_KEYPAD_4B -> L10n.lblSunnataKeypad4b()
    DeviceType.SUNNATA_KEYPAD_3BRL -> L10n.lblSunnataKeypad3brl()
    DeviceType.SUNNATA_KEYPAD_2B -> L10n.lblSunnataKeypad2b()
    DeviceType.SUNNATA_HYBRID_KEYPAD -> L10n.lblSunnataHybridKeypad()
    DeviceType.SUNNATA_HYBRID_KEYPAD_2B -> L10n.lblHybridKeypad2b()
    DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL -> L10n.lblHybridKeypad3brl()
    DeviceType.SUNNATA_HYBRID_KEYPAD_4B -> L10n.lblHybridKeypad4b()
    DeviceType.SUNNATA_FAN_CONTROL -> L10n.lblSunnataFanControl()
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD -> L10n.deviceCategorySeetouchHybridKeypad()
    DeviceType.GRAFIK_T_HYBRID_KEYPAD -> L10n.deviceCategoryGrafikTHybridKeypad()
    DeviceType.KETRA_DOWNLIGHT -> L10n.lblKetraDownlight()
    DeviceType.LUMARIS -> L10n.lblTapeLightController()
    DeviceType.CEANA_KEYPAD -> L10n.lblCeanaKeypad()
    DeviceType.CEANA_HYBRID_KEYPAD -> L10n.lblCeanaHybridKeypad()
    DeviceType.CCX_LIGHT_SOURCE -> L10n.lblKetra()
    DeviceType.KETRA_A20 -> L10n.lblKetraA20()
    DeviceType.KETRA_S30 -> L10n.lblKetraS30()
    DeviceType.KETRA_S38 -> L10n.lblKetraS38()
    DeviceType.KETRA_D3 -> L10n.lblKetraD3()
    DeviceType.KETRA_D4R -> L10n.lblKetraD4r()
    DeviceType.KETRA_G2 -> L10n.lblKetraG2()
    DeviceType.KETRA_L3I -> L10n.lblKetraL3i()
    DeviceType.KETRA_P4 -> L10n.lblKetraP4()
    DeviceType.KETRA_L4R -> L10n.lblKetraL4r()
    DeviceType.KETRA_N3 -> L10n.lblKetraN3()
    DeviceType.KETRA_X96 -> L10n.lblKetraX96()
    DeviceType.KETRA_KITKAT_DONGLE -> L10n.lblKetraKitkat()
    DeviceType.AUTO_DETECT_KETRA -> L10n.lblKetraAutoDetect()
    // ROBIN_BULB_TEMP reuses the KETRA_S30 label.
    DeviceType.ROBIN_BULB_TEMP -> L10n.lblKetraS30()
    DeviceType.ROBIN_TRIM_KIT -> L10n.lblRobinTrimkit()
    DeviceType.CCT_DOWNLIGHT -> L10n.lblRaniaD2()
    DeviceType.HERCULES_RF_ONLY -> L10n.lblHerculesRfOnly()
    DeviceType.HERCULES_SENSOR -> L10n.lblHerculesWithOccSensor()
    DeviceType.TRIATHLON_HONEYCOMB_SHADE -> L10n.deviceCategoryHoneycombShade()
    DeviceType.TRIATHLON_ROLLER_SHADE -> L10n.deviceCategoryRollerShade()
    DeviceType.PALLADIOM_WIRE_FREE_SHADE -> L10n.deviceCategoryRollerShade()
    DeviceType.TRIATHLON_ROMAN_SHADE -> L10n.deviceCategoryRomanShade()
    DeviceType.SERENA_ROMAN_SHADE -> L10n.deviceCategoryRomanShade()
    DeviceType.SERENA_ESSENTIALS_ROLLER_SHADE -> L10n.deviceCategoryRollerShade()
    DeviceType.SERENA_HONEYCOMB_SHADE -> L10n.deviceCategoryHoneycombShade()
    DeviceType.SERENA_TILT_ONLY_WOOD_BLIND -> L10n.deviceCategoryWoodBlind()
    DeviceType.TRIATHLON_ESSENTIALS_ROLLER_SHADE -> L10n.deviceCategoryRollerShade()
    DeviceType.TRIATHLON_TILT_ONLY_WOOD_BLIND -> L10n.deviceCategoryWoodBlind()
    DeviceType.HWQS_PROCESSOR -> L10n.lblHomeworksProcessor()
    DeviceType.ATHENA_PROCESSOR -> L10n.lblAthenaProcessor()
    DeviceType.MY_ROOM_PROCESSOR -> L10n.lblMyRoomProcessor()
    DeviceType.RADIO_RA3_PROCESSOR -> L10n.lblRadioRa3Processor()
    DeviceType.SMART_BRIDGE -> L10n.lblSmartBridge()
    DeviceType.SMART_BRIDGE_PRO -> L10n.lblSmartBridgePro()
    DeviceType.MAESTRO_DIMMER -> L10n.deviceCategoryMaestroDimmer()
    DeviceType.MAESTRO_SWITCH -> L10n.deviceCategoryMaestroSwitch()
    DeviceType.MAESTRO_DUAL_DIMMER -> L10n.deviceCategoryMaestroDualDimmer()
    DeviceType.MAESTRO_DUAL_LIGHT_FAN_DIMMER -> L10n.deviceCategoryMaestroDualLightFanDimmer()
    DeviceType.MAESTRO_DUAL_DIMMER_SWITCH -> L10n.deviceCategoryMaestroDualDimmerSwitch()
    DeviceType.DIVA_SMART_DIMMER -> L10n.deviceSubcategoryDivaSmartDimmer()
    DeviceType.MAESTRO_SENSOR_SWITCH -> L10n.deviceCategoryMaestroSensorSwitch()
    DeviceType.MAESTRO_SENSOR_DIMMER -> L10n.deviceCategoryMaestroSensorDimmer()
    DeviceType.MAESTRO_FAN_SPEED_CONTROLLER -> L10n.deviceCategoryFanSpeedController()
    DeviceType.AUX_REPEATER -> L10n.deviceCategoryAuxRepeater()
    DeviceType.WIRELESS_AUX_REPEATER -> L10n.deviceCategoryWirelessRepeater()
    DeviceType.HYBRID_REPEATER -> L10n.deviceCategoryHybridRepeater()
    DeviceType.RA2_SELECT_MAIN_REPEATER -> TODO()
    DeviceType.SENSOR -> L10n.deviceCategoryOccupancySensor()
    DeviceType.RPS_OCCUPANCY_SENSOR -> L10n.deviceCategoryOccupancySensor()
    DeviceType.RPS_WALL_MOUNTED_OCCUPANCY_SENSOR -> L10n.deviceSubcategoryWallOccSensor()
    DeviceType.RPS_CEILING_MOUNTED_OCCUPANCY_SENSOR -> L10n.deviceSubcategoryCeilingOccSensor()
    DeviceType.RPS_DAYLIGHT_SENSOR -> L10n.deviceCategoryDaylightSensor()
    DeviceType.VISOR_CONTROL_RECEIVER -> L10n.deviceCategoryVisorControlReceiver()
    DeviceType.VISOR_CONTROL_TRANSMITTER -> L10n.deviceCategoryVisorControlTransmitter()
    DeviceType.OUTDOOR_PLUG_IN_SWITCH -> L10n.deviceCategoryOutdoorPlug()
    DeviceType.PLUG_IN_DIMMER -> L10n.deviceCategoryPlugInDimmer()
    DeviceType.PLUG_IN_SWITCH -> L10n.deviceCategoryPlugInSwitch()
    DeviceType.WALL_DIMMER -> L10n.deviceCategoryWallDimmer()
    DeviceType.WALL_DIMMER_WITH_PRESET -> L10n.deviceSubcategoryWallDimmerWithPreset()
    DeviceType.WALL_SWITCH -> L10n.deviceCategoryWallSwitch()
    DeviceType.SEE_TOUCH_KEYPAD -> L10n.deviceCategorySeetouchKeypad()
    // SeeTouch variants are built as the family label plus one or more subcategory labels, in that
    // order.
    DeviceType.SEE_TOUCH_KEYPAD_3BRL -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategory3brl()}"
    DeviceType.SEE_TOUCH_KEYPAD_5BRL -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategory5brl()}"
    DeviceType.SEE_TOUCH_KEYPAD_5BRL_IR -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategory5brlir()}"
    DeviceType.SEE_TOUCH_KEYPAD_6BRL -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategory6brl()}"
    DeviceType.SEE_TOUCH_KEYPAD_7B -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategory7b()}"
    DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategoryDualGroup()}"
    DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_2B -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategoryDualGroup()} ${L10n.deviceSubcategory2b()}"
    DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_3B -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategoryDualGroup()} ${L10n.deviceSubcategory3b()}"
    DeviceType.SEE_TOUCH_KEYPAD_SPACED_3B -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.deviceSubcategorySpaced()} ${L10n.deviceSubcategory3b()}"
    DeviceType.SEE_TOUCH_KEYPAD_SCENE_3B -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.placeholderCapsScene()} ${L10n.deviceSubcategory3b()}"
    DeviceType.SEE_TOUCH_KEYPAD_SCENE_4B -> "${L10n.deviceCategorySeetouchKeypad()} ${L10n.placeholderCapsScene()} ${L10n.deviceSubcategory4b()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_3BRL -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategory3brl()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_4BRL -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategory4brl()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_5BRL -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategory5brl()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_6BRL -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategory6brl()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategoryDualGroup()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_2B -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategoryDualGroup()} ${L10n.deviceSubcategory2b()}"
    DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_3B -> "${L10n.deviceCategorySeetouchHybridKeypad()} ${L10n.deviceSubcategoryDualGroup()} ${L10n.deviceSubcategory3b()}"
    DeviceType.PICO -> L10n.deviceNamePico()
    DeviceType.PICO_2_BUTTON -> L10n.deviceNamePico() + " " + L10n.deviceSubcategory2b()
    DeviceType.PICO_3_BUTTON -> L10n.deviceNamePico() + " " + L10n.deviceSubcategory3b()
    DeviceType.PICO_2_BUTTON_RAISE_LOWER -> L10n.deviceNamePico() + " " + L10n.deviceSubcategory2b() + " " + L10n.lblRaiseLowerType()
    DeviceType.PICO_3_BUTTON_RAISE_LOWER -> L10n.deviceNamePico() + " " + L10n.deviceSubcategory3b() + " " + L10n.lblRaiseLowerType()
    DeviceType.PICO_4_BUTTON -> L10n.deviceNamePico() + " " + L10n.deviceSubcategory4b()
    // Unlike the other Pico variants, this label and the zone label below do not begin with the
    // Pico name.
    DeviceType.PICO_4_BUTTON2_GROUP -> L10n.deviceSubcategory4b() + " " + L10n.deviceSubcategoryDualGroup()
    DeviceType.PICO_4_BUTTON_SCENE -> L10n.deviceNamePico() + " " + L10n.deviceSubcategory4b() + " " + L10n.placeholderCapsScene()
    DeviceType.PICO_4_BUTTON_ZONE -> L10n.deviceSubcategory4b() + " " + L10n.lblZone()
    DeviceType.PICO_PADDLE_2_BUTTON -> L10n.deviceNamePico() + " " + L10n.deviceSubcategoryP2b()
    DeviceType.FOUR_GROUP_REMOTE -> L10n.deviceCategoryStitchbirdRemote()
    DeviceType.MA_DUAL_FAN_TIMER -> L10n.deviceSubcategoryMaestroDualFanTimer()
    DeviceType.MA_DUAL_LIGHT_FAN_DIMMER -> L10n.deviceCategoryMaestroDualLightFanDimmer()
    DeviceType.MA_DUAL_LIGHT_FAN_REMOTE_DIMMER -> L10n.deviceSubcategoryMaestroDualLightFanRemoteDimmer()
    DeviceType.POW_PAK_CCO -> L10n.deviceCategoryPowpakCco()
    DeviceType.POW_PAK_SWITCH -> L10n.deviceCategoryPowpak()
    // POW_PAK_SWITCH and POW_PAK_0_10V share the same label.
    DeviceType.POW_PAK_0_10V -> L10n.deviceCategoryPowpak()
    DeviceType.GRAFIK_EYE -> L10n.deviceCategoryGrafikEye()
    DeviceType.SEE_TOUCH_TABLETOP_KEYPAD -> L10n.deviceCategorySeetouchTabletopKeypad()
    DeviceType.DMX_INTERFACE -> L10n.deviceCategoryDmxInterface()
    DeviceType.SEE_TOUCH_INTERNATIONAL -> L10n.deviceCategorySeetouchInternational()
    DeviceType.RW_WINDOW_MOUNT_LIGHT_SENSOR -> L10n.deviceCategoryRwWindowMountLightSensor()
    DeviceType.RW_MULLION_MOUNT_LIGHT_SENSOR -> L10n.deviceCategoryRwMullionMountLightSensor()
    DeviceType.GRAFIK_T_DIMMER -> L10n.deviceCategoryGrafikTDimmer()
    DeviceType.GRAFIK_T_SWITCH -> L10n.deviceCategoryGrafikTSwitch()
    DeviceType.PALLADIOM_KEYPAD -> L10n.deviceCategoryPalladiomKeypad()
    DeviceType.IN_LINE_DIMMER -> L10n.deviceCategoryInlineDimmer()
    DeviceType.IN_LINE_SWITCH -> L10n.deviceCategoryInlineSwitch()
    DeviceType.HOMEOWNER_KEYPAD -> L10n.deviceCategoryHomeownerKeypad()
    DeviceType.CENTER_DRAW_DRAPE -> L10n.centreDrawDrape()
    DeviceType.RIGHT_DRAW_DRAPE -> L10n.rightDrawDrape()
    DeviceType.LEFT_DRAW_DRAPE -> L10n.leftDrawDrape()
    DeviceType.SONOS -> L10n.lblSonos()
    DeviceType.ALISSE_KEYPAD -> L10n.deviceCategoryAlisseKeypad()
    DeviceType.GREAT_HORNED_OWL -> L10n.deviceCategoryGreatHornedOwl()
    DeviceType.SHADE -> L10n.shadeGeneric()
    DeviceType.CLARO_SMART_SWITCH -> L10n.deviceSubcategoryClaroSmartSwitch()
    DeviceType.CASETA_FAN_SPEED_CONTROLLER -> L10n.deviceCategoryFanSpeedController()
    DeviceType.UNKNOWN -> L10n.lblUnknown()
}

/**
 * The Sunnata dimmer, switch, fan control and all keypad and hybrid keypad types map to WALLBOX.
 * Every other type, UNKNOWN included, maps to ALL.
 */
fun DeviceType.toDiscoverableDeviceCategory(): DiscoverableDeviceCategory {
    return when (this) {
        DeviceType.SUNNATA_DIMMER,
        DeviceType.SUNNATA_SWITCH,
        DeviceType.SUNNATA_KEYPAD,
        DeviceType.SUNNATA_KEYPAD_4B,
        DeviceType.SUNNATA_KEYPAD_3BRL,
        DeviceType.SUNNATA_KEYPAD_2B,
        DeviceType.SUNNATA_HYBRID_KEYPAD,
        DeviceType.SUNNATA_HYBRID_KEYPAD_2B,
        DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL,
        DeviceType.SUNNATA_HYBRID_KEYPAD_4B,
        DeviceType.SUNNATA_FAN_CONTROL -> DiscoverableDeviceCategory.WALLBOX
        else -> DiscoverableDeviceCategory.ALL
    }
}

/**
 * The kinds of device the app tells apart. A type with a parent is a variant of it (a button
 * layout, a shade or lamp model); discoverability says how a device of the type can be found:
 * by a button press (TOUCH) or by a search without one (TOUCHLESS).
 */
enum class DeviceType(
    val parent: DeviceType? = null,
    val discoverability: Set<Discoverability> = TOUCH_ONLY,
) {
    /**
     * The fallback that from returns when no entry name matches.
     */
    UNKNOWN,
    SHADE,
    SUNNATA_KEYPAD,
    SUNNATA_HYBRID_KEYPAD,
    SEE_TOUCH_HYBRID_KEYPAD,
    SEE_TOUCH_KEYPAD,
    /**
     * Every parent entry is declared above the children that name it. Keep that order when adding
     * entries, because an entry read before it has been constructed is not yet set.
     */
    CCX_LIGHT_SOURCE(discoverability = TOUCH_AND_TOUCHLESS),
    SENSOR,
    PICO,
    /**
     * A single constructor argument is the parent; discoverability then keeps its default of touch
     * only.
     */
    SUNNATA_KEYPAD_4B(SUNNATA_KEYPAD),
    SUNNATA_KEYPAD_3BRL(SUNNATA_KEYPAD),
    SUNNATA_KEYPAD_2B(SUNNATA_KEYPAD),
    SUNNATA_HYBRID_KEYPAD_2B(SUNNATA_HYBRID_KEYPAD),
    SUNNATA_HYBRID_KEYPAD_3BRL(SUNNATA_HYBRID_KEYPAD),
    SUNNATA_HYBRID_KEYPAD_4B(SUNNATA_HYBRID_KEYPAD),
    QS_WIRELESS_SHADE(SHADE),
    QS_WIRELESS_WOOD_BLIND(SHADE),
    TRIATHLON_HONEYCOMB_SHADE(SHADE),
    TRIATHLON_ROLLER_SHADE(SHADE),
    PALLADIOM_WIRE_FREE_SHADE(SHADE),
    TRIATHLON_ROMAN_SHADE(SHADE),
    SERENA_ROMAN_SHADE(SHADE),
    SERENA_HONEYCOMB_SHADE(SHADE),
    SERENA_TILT_ONLY_WOOD_BLIND(SHADE),
    TRIATHLON_TILT_ONLY_WOOD_BLIND(SHADE),
    QS_WIRELESS_HORIZONTAL_SHEER_BLIND(SHADE),
    SUNNATA_DIMMER,
    SUNNATA_SWITCH,
    SUNNATA_FAN_CONTROL,
    MAESTRO_DIMMER,
    MAESTRO_SWITCH,
    MAESTRO_DUAL_DIMMER,
    DIVA_SMART_DIMMER,
    MAESTRO_FAN_SPEED_CONTROLLER,
    OUTDOOR_PLUG_IN_SWITCH,
    PLUG_IN_DIMMER,
    PLUG_IN_SWITCH,
    GRAFIK_T_DIMMER,
    GRAFIK_T_SWITCH,
    IN_LINE_DIMMER,
    IN_LINE_SWITCH,
    GRAFIK_T_HYBRID_KEYPAD,
    CEANA_KEYPAD,
    CEANA_HYBRID_KEYPAD,
    SEE_TOUCH_KEYPAD_3BRL(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_5BRL(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_5BRL_IR(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_6BRL(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_7B(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_DUAL_GROUP(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_DUAL_GROUP_2B(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_DUAL_GROUP_3B(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_SPACED_3B(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_SCENE_3B(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_KEYPAD_SCENE_4B(SEE_TOUCH_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_SCENE_3BRL(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_SCENE_4BRL(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_5BRL(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_6BRL(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_2B(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_3B(SEE_TOUCH_HYBRID_KEYPAD),
    SEE_TOUCH_TABLETOP_KEYPAD,
    DMX_INTERFACE,
    SEE_TOUCH_INTERNATIONAL,
    PALLADIOM_KEYPAD,
    ALISSE_KEYPAD,
    GREAT_HORNED_OWL,
    /**
     * CCX_LIGHT_SOURCE and its children are the only entries that carry TOUCHLESS, and so the only
     * ones that pass a SEARCH check in isModeSupported, apart from the LUMARIS special case.
     */
    KETRA_DOWNLIGHT(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    LUMARIS(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_A20(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_S30(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_S38(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_D3(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_D4R(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_G2(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_L3I(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_P4(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_L4R(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_N3(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_X96(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    KETRA_KITKAT_DONGLE(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    AUTO_DETECT_KETRA(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    ROBIN_BULB_TEMP(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    ROBIN_TRIM_KIT(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    CCT_DOWNLIGHT(CCX_LIGHT_SOURCE, discoverability = TOUCH_AND_TOUCHLESS),
    /**
     * HERCULES_RF_ONLY has no parent, while HERCULES_SENSOR is a child of SENSOR, so only the
     * latter is one-way.
     */
    HERCULES_RF_ONLY,
    HERCULES_SENSOR(SENSOR),
    HWQS_PROCESSOR,
    ATHENA_PROCESSOR,
    MY_ROOM_PROCESSOR,
    RADIO_RA3_PROCESSOR,
    SMART_BRIDGE,
    SMART_BRIDGE_PRO,
    MAESTRO_DUAL_LIGHT_FAN_DIMMER,
    MAESTRO_DUAL_DIMMER_SWITCH,
    MAESTRO_SENSOR_SWITCH,
    MAESTRO_SENSOR_DIMMER,
    HYBRID_REPEATER,
    RA2_SELECT_MAIN_REPEATER,
    RPS_DAYLIGHT_SENSOR(SENSOR),
    VISOR_CONTROL_TRANSMITTER,
    WALL_DIMMER,
    WALL_DIMMER_WITH_PRESET,
    WALL_SWITCH,
    PICO_PADDLE_2_BUTTON(PICO),
    MA_DUAL_FAN_TIMER,
    MA_DUAL_LIGHT_FAN_DIMMER,
    MA_DUAL_LIGHT_FAN_REMOTE_DIMMER,
    RW_WINDOW_MOUNT_LIGHT_SENSOR(SENSOR),
    RW_MULLION_MOUNT_LIGHT_SENSOR(SENSOR),
    HOMEOWNER_KEYPAD,
    CENTER_DRAW_DRAPE(SHADE),
    RIGHT_DRAW_DRAPE(SHADE),
    LEFT_DRAW_DRAPE(SHADE),
    SONOS,
    CLARO_SMART_SWITCH,
    CASETA_FAN_SPEED_CONTROLLER,
    SERENA_ESSENTIALS_ROLLER_SHADE(SHADE),
    TRIATHLON_ESSENTIALS_ROLLER_SHADE(SHADE),
    AUX_REPEATER,
    WIRELESS_AUX_REPEATER,
    RPS_OCCUPANCY_SENSOR(SENSOR),
    RPS_WALL_MOUNTED_OCCUPANCY_SENSOR(SENSOR),
    RPS_CEILING_MOUNTED_OCCUPANCY_SENSOR(SENSOR),
    VISOR_CONTROL_RECEIVER,
    PICO_2_BUTTON(PICO),
    PICO_3_BUTTON(PICO),
    PICO_2_BUTTON_RAISE_LOWER(PICO),
    PICO_3_BUTTON_RAISE_LOWER(PICO),
    PICO_4_BUTTON(PICO),
    PICO_4_BUTTON2_GROUP(PICO),
    PICO_4_BUTTON_SCENE(PICO),
    PICO_4_BUTTON_ZONE(PICO),
    FOUR_GROUP_REMOTE,
    POW_PAK_CCO,
    POW_PAK_SWITCH,
    POW_PAK_0_10V,
    GRAFIK_EYE;

    /**
     * TOUCH is tested for PRESS discovery and TOUCHLESS for SEARCH discovery in isModeSupported.
     */
    enum class Discoverability { TOUCH, TOUCHLESS }

    companion object {
        /**
         * The type of a LEAP device type: the LEAP name and this name match once underscores
         * and case are set aside (PalladiomKeypad and PALLADIOM_KEYPAD); a LEAP type with no such
         * match is UNKNOWN.
         */
        fun from(leapDeviceType: LeapDeviceTypeEnum): DeviceType {
            // Removing underscores and lowercasing makes PALLADIOM_KEYPAD and PalladiomKeypad both
            // become palladiomkeypad.
            val key = leapDeviceType.name.replace("_", "").lowercase()
            // Scans every entry in declaration order and normalizes each name on every call. If
            // two entry names ever normalized to the same key, the one declared first would win.
            return entries.firstOrNull { it.name.replace("_", "").lowercase() == key } ?: UNKNOWN
        }
    }
}

/**
 * Each read builds a new set, so entries that rely on the default do not share one set instance.
 */
private val TOUCH_ONLY get() = setOf(DeviceType.Discoverability.TOUCH)
private val TOUCH_AND_TOUCHLESS get() = setOf(DeviceType.Discoverability.TOUCH, DeviceType.Discoverability.TOUCHLESS)

/**
 * Ketra lamps and the other lamps found the same way, as DeviceConcept.isKetra counts them.
 */
fun DeviceType.isKetra(): Boolean = name.startsWith("KETRA_") ||
    this == DeviceType.AUTO_DETECT_KETRA || this == DeviceType.ROBIN_BULB_TEMP

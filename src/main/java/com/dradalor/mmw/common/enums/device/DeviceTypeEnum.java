/*
 * Maps device type strings, Bluetooth form factors and display string resources to one constant
 * per known device type. Each constant holds a name resource id (0 where there is none), its LEAP
 * type string, and optionally a BleFormFactor. Two static lookup maps are built once from these
 * values, after all constants exist. The two lookup methods read these maps and fall back to
 * Unknown on a miss. safeValueOf instead resolves by Java constant name, which does not always
 * equal the LEAP string.
 */
package com.dradalor.mmw.common.enums.device;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.bluetoothclaiming.BleFormFactor;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.HomeStatusRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * All possible device types
 * Any new device type needs to be added to the list below. Place it in the respective category (to keep the list well ordered) and add the corresponding leap value
 */
public enum DeviceTypeEnum {

    // Bridge
    HWQSProcessor(0,"HWQSProcessor"),
    /**
     * Bridge entries pass 0 as the name resource, so getValue returns 0 for them.
     */
    AthenaProcessor(0,"AthenaProcessor"),
	myRoomProcessor(0,"myRoomProcessor"),
	RadioRa3Processor(0, "RadioRa3Processor"),
    SmartBridge(0,"SmartBridge"),
    SmartBridgePro(0,"SmartBridgePro"),
    RA2SelectMainRepeater(0,"RA2SelectMainRepeater"),

    // DimmingDevice
    WallDimmer(R.string.device_category_wall_dimmer, "WallDimmer"),
    WallSwitch(R.string.device_category_wall_switch, "WallSwitch"),
    DivaSmartDimmer(R.string.device_category_wall_dimmer, "DivaSmartDimmer"),
    /**
     * The Java name and the LEAP string differ here:
     * getDeviceTypeFromLeapString("DivaSmartSwitch") yields ClaroSmartSwitch, while safeValueOf
     * needs "ClaroSmartSwitch".
     */
    ClaroSmartSwitch(R.string.device_category_wall_switch, "DivaSmartSwitch"),
    WallDimmerWithPreset(R.string.device_category_wall_dimmer, "WallDimmerWithPreset"),
    PlugInDimmer(R.string.device_category_plug_in_dimmer, "PlugInDimmer"),
    PlugInSwitch(R.string.device_category_plug_in_switch, "PlugInSwitch"),
    /**
     * Likewise "OutdoorPlugInSwitch" is the lookup key for OutdoorPlug;
     * safeValueOf("OutdoorPlugInSwitch") returns Unknown.
     */
    OutdoorPlug(R.string.device_category_outdoor_plug, "OutdoorPlugInSwitch"),
    InLineDimmer(R.string.device_category_inline_dimmer, "InLineDimmer"),
    InLineSwitch(R.string.device_category_inline_switch, "InLineSwitch"),
    /**
     * "PowPak0-10V" contains a hyphen, so this string reaches the constant only through the LEAP
     * map, never through safeValueOf.
     */
    PowPak010V(R.string.device_subcategory_wall_dimmer, "PowPak0-10V"),
    PowPakSwitch(R.string.device_subcategory_relay_powpak, "PowPakSwitch"),

    // Shades
    QsWirelessShade(R.string.device_category_roller_shade,"QsWirelessShade"),
    SerenaHoneycombShade(R.string.device_category_honeycomb_shade,"SerenaHoneycombShade"),
    SerenaRollerShade(R.string.device_category_roller_shade,"SerenaRollerShade"),
    SerenaEssentialsRollerShade(R.string.device_category_roller_shade,"SerenaEssentialsRollerShade"),
    TriathlonEssentialsRollerShade(R.string.device_category_roller_shade,"TriathlonEssentialsRollerShade"),
    TriathlonHoneycombShade(R.string.device_category_honeycomb_shade,"TriathlonHoneycombShade"),
    TriathlonRollerShade(R.string.device_category_roller_shade,"TriathlonRollerShade"),
    TriathlonRomanShade(R.string.device_category_roman_shade,"TriathlonRomanShade"),
    SerenaRomanShade(R.string.device_category_roman_shade, "yU8Gqa7ZSOS_RQrJlwir6Q"),
    PalladiomWireFreeShade(R.string.device_category_roller_shade,"PalladiomWireFreeShade"),
    SerenaTiltOnlyWoodBlind(R.string.device_category_wood_blind,"SerenaTiltOnlyWoodBlind"),
    TriathlonTiltOnlyWoodBlind(R.string.device_category_wood_blind,"TriathlonTiltOnlyWoodBlind"),
    QsWirelessWoodBlind(R.string.device_category_wood_blind,"QsWirelessWoodBlind"),
    QsWirelessHorizontalSheerBlind(R.string.device_category_horizontal_sheer_blind,"QsWirelessHorizontalSheerBlind"),

    // Wireless Device
    FourGroupRemote(R.string.device_category_stitchbird_remote, "FourGroupRemote"),
    WirelessAuxRepeater(R.string.device_category_wireless_repeater, "WirelessAuxRepeater"),


    // Fan Speed Controller
    MaestroFanSpeedController(R.string.device_category_fan_speed_controller, "MaestroFanSpeedController"),
    CasetaFanSpeedController(R.string.device_category_fan_speed_controller, "CasetaFanSpeedController"),
    InLineFanSpeedController(R.string.device_category_fan_speed_controller, "yf7S5LHEQEWzvgEI1WLR3w"),

    // Drape
    CenterDrawDrape(R.string.centre_draw_drape, "CenterDrawDrape"),
    RightDrawDrape(R.string.right_draw_drape, "RightDrawDrape"),
    LeftDrawDrape(R.string.left_draw_drape, "LeftDrawDrape"),

    // Keypad
    SeeTouchKeypad(R.string.device_category_seetouch_keypad, "SeeTouchKeypad"),
    SeeTouchHybridKeypad(R.string.device_category_seetouch_hybrid_keypad, "SeeTouchHybridKeypad"),
    HomeownerKeypad (R.string.device_category_homeowner_keypad,"HomeownerKeypad"),
    GrafikEye (R.string.device_category_grafik_eye,"GrafikEye"),
    SeeTouchTabletopKeypad (R.string.device_category_seetouch_tabletop_keypad,"SeeTouchTabletopKeypad"),
    PalladiomKeypad (R.string.device_category_palladiom_keypad,"PalladiomKeypad"),
    GrafikTHybridKeypad (R.string.device_category_grafik_t_hybrid_keypad,"GrafikTHybridKeypad"),
    SeeTouchInternational (R.string.device_category_seetouch_international,"SeeTouchInternational"),
    AlisseKeypad (R.string.device_category_alisse_keypad,"AlisseKeypad"),
    Aviena (R.string.device_category_aviena,"OBJH7KtiTV2Sa0nL0YkX8Q"),

    // Pico Keypad
    Pico4ButtonScene (R.string.device_category_pico_remote,"Pico4ButtonScene"),
    Pico4Button2Group (R.string.device_category_pico_remote,"Pico4Button2Group"),
    Pico4ButtonZone (R.string.device_category_pico_remote,"Pico4ButtonZone"),
    Pico1Button (R.string.device_category_pico_remote,"Pico1Button"),
    Pico2Button (R.string.device_category_pico_remote,"Pico2Button"),
    Pico2ButtonRaiseLower (R.string.device_category_pico_remote,"Pico2ButtonRaiseLower"),
    Pico3Button (R.string.device_category_pico_remote,"Pico3Button"),
    Pico4Button (R.string.device_category_pico_remote,"Pico4Button"),
    Pico3ButtonRaiseLower (R.string.device_category_pico_remote,"Pico3ButtonRaiseLower"),
    PaddleSwitchPico (R.string.device_category_pico_remote,"PaddleSwitchPico"),

    // Motion Sensor
    RPSOccupancySensor(R.string.device_category_occupancy_sensor,"RPSOccupancySensor"),
    RPSCeilingMountedOccupancySensor(R.string.device_category_occupancy_sensor,"RPSCeilingMountedOccupancySensor"),
    RPSWallMountedOccupancySensor(R.string.device_subcategory_wall_occ_sensor,"RPSWallMountedOccupancySensor"),

    // Platform Zone
    Sonos(R.string.header_sonos_rooms,"Sonos"),

    // Ketra
    KetraA20(R.string.lbl_ketra_a20, "KetraA20", BleFormFactor.KetraA20),
    KetraS30(R.string.lbl_ketra_s30, "KetraS30", BleFormFactor.KetraS30),
    KetraS38(R.string.lbl_ketra_s38, "KetraS38", BleFormFactor.KetraS38),
    KetraD3(R.string.lbl_ketra_downlight, "KetraD3", BleFormFactor.KetraDownlight),
    Rania(R.string.lbl_rania_d2, "Xu7ojeRySFWIQYPmYUPJuw", BleFormFactor.Rania),
    KetraD4R(R.string.lbl_ketra_d4r, "KetraD4R", BleFormFactor.KetraD4R),
    KetraG2(R.string.lbl_ketra_g2, "KetraG2", BleFormFactor.KetraG2),
    /**
     * These three have no name resource, so getValue returns 0, yet they are still found by LEAP
     * string or form factor.
     */
    KetraL3I(0, "KetraL3I", BleFormFactor.KetraL3I),
    KetraP4(0, "KetraP4", BleFormFactor.KetraP4),
    KetraL4R(0, "KetraL4R", BleFormFactor.KetraL4R),
    KetraN3(R.string.lbl_ketra_n3, "KetraN3", BleFormFactor.KetraN3),
    KitKat(R.string.lbl_ketra_kitkat, "KetraX96", BleFormFactor.KetraX96),
    /**
     * AutoDetectKetra and RobinBulbTemp share BleFormFactor.UNKNOWN. RobinBulbTemp comes later in
     * values(), so its put overwrites the key, and a lookup of UNKNOWN yields RobinBulbTemp.
     */
    AutoDetectKetra(R.string.lbl_ketra_auto_detect, "AutoDetectKetra", BleFormFactor.UNKNOWN),
    RobinBulbTemp(R.string.lbl_ketra_s30, "RobinBulbTemp", BleFormFactor.UNKNOWN),
    /**
     * No form factor, so this entry can be reached by LEAP string or constant name only.
     */
    LorikeetTemp(R.string.lbl_lumaris_tunable_white, "LorikeetTemp"),

    // Robin
    RobinTrimkit(R.string.lbl_robin_trimkit, "Oz_PzXfpRkuF6_fSMGJ-2Q", BleFormFactor.RobinTrimkit),
    Lumaris(R.string.lbl_tape_light_controller, "Lumaris", BleFormFactor.TapeLightController),

    // Keep FormFactorTypes next to each other
    SunnataSwitch(R.string.lbl_sunnata_switch, "SunnataSwitch", BleFormFactor.SunnataSwitch),
    SunnataDimmer(R.string.lbl_sunnata_dimmer, "SunnataDimmer", BleFormFactor.SunnataDimmer),
    SunnataKeypad(R.string.lbl_sunnata_keypad, "SunnataKeypad", BleFormFactor.SunnataKeypad),
    SunnataHybridKeypad(R.string.lbl_sunnata_hybrid_keypad, "SunnataHybridKeypad", BleFormFactor.SunnataHybridKeypad),
    SunnataFanControl(R.string.lbl_sunnata_fan_control, "SunnataFanControl", BleFormFactor.SunnataFanControl),
    /**
     * Both Ceana entries use BleFormFactor.CeanaKeypad. The later CeanaKeypad overwrites this one
     * in the map, so a form factor lookup never returns CeanaHybridKeypad.
     */
    CeanaHybridKeypad(R.string.lbl_vierti_hybrid_keypad, "N-CVLpqtTTOIeG-4hcjKgw", BleFormFactor.CeanaKeypad),
    CeanaKeypad(R.string.lbl_vierti_keypad, "xG_x4ugcTXWiOX0tGVz3zA", BleFormFactor.CeanaKeypad),

    // Hercules
    HerculesRFOnly(R.string.lbl_hercules_rf_only, "AthenaWirelessNode", BleFormFactor.AthenaWirelessNode),
    HerculesSensor(R.string.lbl_hercules_with_occ_sensor, "AthenaWirelessNodeWithSensor", BleFormFactor.AthenaWirelessNodeWithSensor),

    // MAESTRO
    MaestroDimmer(R.string.device_category_maestro_dimmer, "MaestroDimmer"),
    MaestroSwitch(R.string.device_category_maestro_switch, "MaestroSwitch"),
    AuxRepeater(R.string.device_category_aux_repeater, "AuxRepeater"),
    VisorControlTransmitter(R.string.device_category_visor_control_transmitter, "VisorControlTransmitter"),
    VisorControlReceiver(R.string.device_category_visor_control_receiver, "VisorControlReceiver"),

    MaestroDualDimmer(R.string.device_category_maestro_dual_dimmer, "MaestroDualDimmer"),
    MaestroDualLightFanDimmer(R.string.device_category_maestro_dual_light_fan_dimmer, "MaestroDualLightFanDimmer"),
    MaestroDualDimmerSwitch(R.string.device_category_maestro_dual_dimmer_switch, "MaestroDualDimmerSwitch"),
    MaestroSensorSwitch(R.string.device_category_maestro_sensor_switch, "MaestroSensorSwitch"),
    MaestroSensorDimmer(R.string.device_category_maestro_sensor_Dimmer, "MaestroSensorDimmer"),

    // Others
    PowPakCCO(R.string.device_category_powpak_cco, "PowPakCCO"),
    DMXInterface(R.string.device_category_dmx_interface, "DMXInterface"),
    RWWindowMountLightSensor(R.string.device_category_rw_window_mount_light_sensor, "RWWindowMountLightSensor"),
    RWMullionMountLightSensor(R.string.device_category_rw_mullion_mount_light_sensor, "RWMullionMountLightSensor"),
    GrafikTDimmer(R.string.device_category_grafik_t_dimmer, "GrafikTDimmer"),
    GrafikTSwitch(R.string.device_category_grafik_t_switch, "GrafikTSwitch"),
    Shade(R.string.shade_generic, "Shade"), // Generic SHADE
    RPSDaylightSensor(R.string.device_category_daylight_sensor, "RPSDaylightSensor"),


    /**
     * Fallback result of getDeviceTypeFromFormFactor, getDeviceTypeFromLeapString and safeValueOf.
     * Its own LEAP string "Unknown" also maps to it.
     */
    Unknown(R.string.placeholder_caps_device, "Unknown")
    ;

    /**
     * Keyed by LEAP string. If two constants ever share a string, the later one silently replaces
     * the earlier.
     */
    private static final @NonNull Map<String, DeviceTypeEnum> LEAP_DEVICE_TYPE_MAP = new HashMap<>();
    static {
        // Static initializers run after the enum constants are constructed, so values() is
        // complete here. It returns constants in declaration order, which decides the winner on a
        // duplicate key.
        for (DeviceTypeEnum dte : DeviceTypeEnum.values()) {
            LEAP_DEVICE_TYPE_MAP.put(dte.getLeapDeviceType(), dte);
        }
    }

    /**
     * Keyed by form factor, holding only constants that were given one.
     */
    private static final Map<BleFormFactor, DeviceTypeEnum> FORM_FACTOR_DEVICE_TYPE_MAP = new HashMap<>();
    static {
        for (DeviceTypeEnum dte : DeviceTypeEnum.values()) {
            // Null form factors are skipped, so the map has no null key and get(null) returns
            // null.
            if (dte.formFactor != null) {
                FORM_FACTOR_DEVICE_TYPE_MAP.put(dte.formFactor, dte);
            }
        }
    }

    /**
     * Looks the form factor up in the map filled above. A null argument or a form factor no
     * constant carries yields Unknown; shared form factors resolve to the last declared constant.
     */
    public static @NonNull DeviceTypeEnum getDeviceTypeFromFormFactor(@Nullable BleFormFactor bleFormFactor) {
        DeviceTypeEnum dte = FORM_FACTOR_DEVICE_TYPE_MAP.get(bleFormFactor);
        if (dte != null) {
            return dte;
        }

        return Unknown;
    }

    /**
     * Given a String, return the corresponding DeviceTypeEnum, or Unknown if there is none
     */
    public static @NonNull DeviceTypeEnum getDeviceTypeFromLeapString(@NonNull String deviceType) {
        // Returns the corresponding deviceType, if it exists
        DeviceTypeEnum enumDeviceType = LEAP_DEVICE_TYPE_MAP.get(deviceType);
        // A hit returns at once without logging.
        if(enumDeviceType != null) return enumDeviceType;

        // A miss is logged as a warning under the home status adapter's tag, then treated as
        // Unknown rather than thrown.
        LutLog.w(HomeStatusRecyclerAdapter.LOGGER_TAG, " Could not convert String: " + deviceType + " to DeviceTypeEnum");
        return Unknown; //default
    }

    /**
     * valueOf matches the exact, case-sensitive constant name. An unknown name
     * (IllegalArgumentException) or null (NullPointerException) is caught and becomes Unknown; for
     * example "walldimmer" gives Unknown while "WallDimmer" gives WallDimmer.
     */
    public static @NonNull DeviceTypeEnum safeValueOf(String value) {
        try {
            return DeviceTypeEnum.valueOf(value);
        } catch (Exception e) {
            return Unknown;
        }
    }

    private @NonNull final String leapDeviceType; //*** If there is a device that requires more than this, add another field here.
    /**
     * Not final: it keeps its default 0 when the constructor receives a non-positive id.
     */
    private
    @IdRes int deviceName;

    private final @Nullable BleFormFactor formFactor;

    /**
     * Delegates with a null form factor, which keeps the constant out of the form factor map.
     */
    DeviceTypeEnum(@StringRes @IdRes int nameResId, @NonNull String leapDeviceType) {
        this(nameResId, leapDeviceType, null);
    }

    DeviceTypeEnum(
        @StringRes @IdRes int nameResId,
        @NonNull String leapDeviceType,
        @Nullable BleFormFactor formFactor
    ) {
        // Only positive ids are stored, so 0 or a negative id both leave deviceName at 0.
        if (nameResId > 0) {
            this.deviceName = nameResId;
        }
        this.leapDeviceType = leapDeviceType;
        this.formFactor = formFactor;
    }

    public String getLeapDeviceType() {
        return leapDeviceType;
    }

    /**
     * Returns the name resource id, or 0 when the constant has none, so callers should check for 0
     * before resolving a string.
     */
    public @IdRes int getValue() {
        return deviceName;
    }
}

/*
 * Lists the device type names this model can hold, one enum constant per LEAP name, with each
 * constant's spelling serving as its serialized form.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * A device's type as LEAP names it in DeviceType; serialized by constant name. A type not listed
 * here decodes as null through LeapDeviceTypeEnumSafeSerializer.
 */
@Serializable
enum class DeviceType {
    /**
     * Because the serialized form is the constant name, renaming any constant here changes which
     * incoming string maps to it, and the old string then decodes as null.
     */
    FourGroupRemote,
    Pico3ButtonRaiseLower,
    RPSDaylightSensor,
    RPSOccupancySensor,
    /**
     * Several constants share a line, but layout has no effect on decoding, which goes by name
     * alone.
     */
    AlisseKeypad, AthenaProcessor, AthenaWirelessNode, AthenaWirelessNodeWithSensor, AuxRepeater,
    Aviena, CasetaFanSpeedController, CeanaHybridKeypad, CeanaKeypad, CenterDrawDrape,
    ClaroSmartSwitch, DMXInterface, DivaSmartDimmer, GrafikEye, GrafikTDimmer, GrafikTHybridKeypad,
    GrafikTSwitch, HWQSProcessor, HomeownerKeypad, HybridRepeater, InLineDimmer, InLineSwitch,
    InlineFanSpeedController, KetraA20, KetraD3, KetraD4R, KetraG2, KetraL3I, KetraL4R, KetraN3,
    KetraP4, KetraS30, KetraS38, KetraX96, LeftDrawDrape, Lumaris, MaestroDimmer, MaestroDualDimmer,
    MaestroDualDimmerSwitch, MaestroDualLightFanDimmer, MaestroFanSpeedController,
    MaestroSensorDimmer, MaestroSensorSwitch, MaestroSwitch, MyRoomProcessor, OutdoorPlugInSwitch,
    PaddleSwitchPico, PalladiomKeypad, PalladiomWireFreeShade, Pico1Button, Pico2Button,
    Pico2ButtonRaiseLower, Pico3Button, Pico4Button, Pico4Button2Group, Pico4ButtonScene,
    /**
     * Spellings must match character for character, so PowPak0_10V keeps its underscore and digits
     * exactly.
     */
    Pico4ButtonZone, PlugInDimmer, PlugInSwitch, PowPak0_10V, PowPakCCO, PowPakSwitch,
    QsWirelessHorizontalSheerBlind, QsWirelessShade, QsWirelessWoodBlind, RA2SelectMainRepeater,
    RPSCeilingMountedOccupancySensor, RPSWallMountedOccupancySensor, RWMullionMountLightSensor,
    RWWindowMountLightSensor, RadioRa3Processor, Rania, RightDrawDrape, RobinBulbTemp, RobinTrimkit,
    SeeTouchHybridKeypad, SeeTouchInternational, SeeTouchKeypad, SeeTouchTabletopKeypad,
    SerenaEssentialsRollerShade, SerenaHoneycombShade, SerenaRollerShade, SerenaRomanShade,
    SerenaTiltOnlyWoodBlind, Shade, SmartBridge, SmartBridgePro, Sonos, SunnataDimmer,
    SunnataFanControl, SunnataHybridKeypad, SunnataKeypad, SunnataSwitch,
    TriathlonEssentialsRollerShade, TriathlonHoneycombShade, TriathlonRollerShade,
    TriathlonRomanShade, TriathlonTiltOnlyWoodBlind, VisorControlReceiver, VisorControlTransmitter,
    /**
     * Kotlin accepts the trailing comma after the last constant, so a new name can be appended on
     * its own line.
     */
    WallDimmer, WallDimmerWithPreset, WallSwitch, WirelessAuxRepeater,
}

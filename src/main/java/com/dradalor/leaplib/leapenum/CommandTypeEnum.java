/*
 * Names the command kinds, covering level and scene changes, button presses, shade limit setup and
 * tests, raise, lower and stop motion, device discovery, identification and addressing. There is
 * no lenient parser here, so valueOf on an unknown name throws.
 */
package com.dradalor.leaplib.leapenum;

/**
 * javac ignores SuppressWarnings names it does not recognize, so this value matters only to tools
 * that read it.
 */
@SuppressWarnings("csticks: extraneous entry")
public enum CommandTypeEnum {
    LookupResource,

    GoToDimmedLevel,

    GoToSpectrumTuningLevel,

    GoToWhiteTuningLevel,

    GoToSwitchedLevel,

    GoToShadeLevel,

    GoToShadeLevelWithTilt,

    GoToShadeLevelWithTiltWhenClosed,

    GoToMixedLevel,

    GoToGroupLightingLevel,

    GoToTilt,

    GoToCCOLevel,

    GoToReceptacleLevel,

    GoToScene,

    PressAndRelease,

    PressAndHold,

    Release,

    MultiTap,

    GenerateLogPackage,

    ShadeLimitSaveOpen,

    ShadeLimitSaveClosed,

    ShadeLimitRaiseLift,

    ShadeLimitLowerLift,

    ShadeLimitRaiseTilt,

    ShadeLimitLowerTilt,

    ShadeLimitSaveHorizontalReference,

    TestCloseLimit,

    TestOpenLimit,

    TestHorizontalReference,

    TestThisTimeclockEvent,

    EnterShadeLimitSetMode,

    ExitShadeLimitSetMode,

    /**
     * Motion commands come in four sets, plain, Lift, Tilt and Level, each with raise, lower and
     * stop.
     */
    Raise,

    Lower,

    Stop,

    RaiseLift,

    LowerLift,

    StopLift,

    RaiseTilt,

    LowerTilt,

    StopTilt,

    RaiseLevel,

    LowerLevel,

    StopLevel,

    ExtractPairedDevices,

    Cancel,

    Execute,

    IntruderDetected,

    RetransferConfiguration,

    GoToFanSpeed,

    StartIdentify,

    StopIdentify,

    RequestBeginUnassociatedDeviceDiscovery,

    TestOccupiedAction,

    TestUnoccupiedAction,

    Filter,

    Activate,

    AddressDevice,

    UnaddressDevice,
}

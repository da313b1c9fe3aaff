package com.dradalor.unifiedbackend.leap.common.model

/**
 * Exact, case-sensitive strings: changing one changes every value compared against it.
 */
public const val LEAP_ZONE: String = "Zone"

public const val LEAP_ZONE_CONTROL_TYPE: String = "ControlType"

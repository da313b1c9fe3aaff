package com.dradalor.leap.common.model

/**
 * These are plain string constants, so callers share a single spelling of each key.
 */
const val LEAP_ZONE = "Zone"
const val LEAP_ZONE_CONTROL_TYPE = "ControlType"

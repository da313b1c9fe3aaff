/*
 * Declares a fixed set of zone icon identifiers. Each constant's ordinal and name come from its
 * declared position and spelling, so reordering or renaming entries changes the values that any
 * stored or compared icon depends on.
 */
package com.dradalor.unifiedbackend.zonesettings.data.enum_

/**
 * Defines well-known zone icons.
 */
enum class ZoneIcon {
    /**
     * Entries ending in 2 are separate constants with their own ordinals, not aliases of the
     * unnumbered ones.
     */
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
    EXHAUST_FAN,
    CEILING_FAN_3BLADE,
    CEILING_FAN_4BLADE,
    CEILING_FAN_5BLADE,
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
    STRING_LIGHTS
}

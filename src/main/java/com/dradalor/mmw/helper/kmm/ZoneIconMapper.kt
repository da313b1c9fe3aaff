/*
 * Two stateless lookups translate icon values by matching constant names: getIconEnum goes from
 * the backend ZoneIcon to DomainObjectIcon, and getZoneIcon goes the other way. The forward lookup
 * always yields a value. The reverse lookup accepts null and returns null for anything it has no
 * branch for, after logging it. No state is shared, so the functions can be called in any order,
 * but both tables must list the same names for a round trip to return the value it started with.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.common.LoggingManager
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.zonesettings.data.enum_.ZoneIcon

// Converts between the backend zone icons and the app's icon enum.
object ZoneIconMapper {

    /**
     * A when used as an expression with no else must cover every ZoneIcon, so adding a ZoneIcon
     * constant stops this from compiling until it gets a branch here. That compile error is the
     * cue to add the matching reverse branch in getZoneIcon, which has no such check. The result
     * is never null; for example, ZoneIcon.PENDANT returns DomainObjectIcon.PENDANT.
     */
    fun getIconEnum(zoneIcon: ZoneIcon): DomainObjectIcon = when (zoneIcon) {
        ZoneIcon.INCANDESCENT -> DomainObjectIcon.INCANDESCENT
        ZoneIcon.INCANDESCENT2 -> DomainObjectIcon.INCANDESCENT2
        ZoneIcon.CEILING_LIGHT -> DomainObjectIcon.CEILING_LIGHT
        ZoneIcon.CABINET -> DomainObjectIcon.CABINET
        ZoneIcon.COVE -> DomainObjectIcon.COVE
        ZoneIcon.CANDLE -> DomainObjectIcon.CANDLE
        ZoneIcon.RECESSED -> DomainObjectIcon.RECESSED
        ZoneIcon.RECESSED2 -> DomainObjectIcon.RECESSED2
        ZoneIcon.FLOOD_LIGHT -> DomainObjectIcon.FLOOD_LIGHT
        ZoneIcon.FLOOD_LIGHT2 -> DomainObjectIcon.FLOOD_LIGHT2
        ZoneIcon.PENDANT -> DomainObjectIcon.PENDANT
        ZoneIcon.CHANDELIER -> DomainObjectIcon.CHANDELIER
        ZoneIcon.OUTDOOR_LIGHT -> DomainObjectIcon.OUTDOOR_LIGHT
        ZoneIcon.SCONCE -> DomainObjectIcon.SCONCE
        ZoneIcon.SPOT_LIGHT -> DomainObjectIcon.SPOT_LIGHT
        ZoneIcon.VANITY_LIGHTS -> DomainObjectIcon.VANITY_LIGHTS
        ZoneIcon.WALL_LIGHT -> DomainObjectIcon.WALL_LIGHT
        ZoneIcon.GARAGE_LIGHT -> DomainObjectIcon.GARAGE_LIGHT
        ZoneIcon.GARAGE_LIGHT2 -> DomainObjectIcon.GARAGE_LIGHT2
        ZoneIcon.DRIVEWAY_LIGHT -> DomainObjectIcon.DRIVEWAY_LIGHT
        ZoneIcon.EXHAUST_FAN -> DomainObjectIcon.EXHAUST_FAN
        ZoneIcon.CEILING_FAN_3BLADE -> DomainObjectIcon.CEILING_FAN_3BLADE
        ZoneIcon.CEILING_FAN_4BLADE -> DomainObjectIcon.CEILING_FAN_4BLADE
        ZoneIcon.CEILING_FAN_5BLADE -> DomainObjectIcon.CEILING_FAN_5BLADE
        ZoneIcon.LAMP_POST -> DomainObjectIcon.LAMP_POST
        ZoneIcon.LANDSCAPE -> DomainObjectIcon.LANDSCAPE
        ZoneIcon.LANDSCAPE_SHORT -> DomainObjectIcon.LANDSCAPE_SHORT
        ZoneIcon.POOL_LIGHT -> DomainObjectIcon.POOL_LIGHT
        ZoneIcon.STEP_LIGHT -> DomainObjectIcon.STEP_LIGHT
        ZoneIcon.APPLIANCE -> DomainObjectIcon.APPLIANCE
        ZoneIcon.STANDBY -> DomainObjectIcon.STANDBY
        ZoneIcon.TABLE_LAMP -> DomainObjectIcon.TABLE_LAMP
        ZoneIcon.TABLE_LAMP2 -> DomainObjectIcon.TABLE_LAMP2
        ZoneIcon.FLOOR_LAMP_DOWN -> DomainObjectIcon.FLOOR_LAMP_DOWN
        ZoneIcon.FLOOR_LAMP2 -> DomainObjectIcon.FLOOR_LAMP2
        // FLOOR_LAMP_DOWN_2 has an underscore before its digit, while FLOOR_LAMP2 and the other
        // numbered icons do not. Both sides of every branch spell the constant the same way, so
        // copy the exact name when adding a pair.
        ZoneIcon.FLOOR_LAMP_DOWN_2 -> DomainObjectIcon.FLOOR_LAMP_DOWN_2
        ZoneIcon.DESK_LIGHT -> DomainObjectIcon.DESK_LIGHT
        ZoneIcon.HOLIDAY_LIGHT2 -> DomainObjectIcon.HOLIDAY_LIGHT2
        ZoneIcon.PATH_LIGHTS -> DomainObjectIcon.PATH_LIGHTS
        ZoneIcon.STRING_LIGHTS -> DomainObjectIcon.STRING_LIGHTS
    }

    /**
     * Inverse of getIconEnum; every ZoneIcon comes back from getIconEnum unchanged. There is an
     * else branch here, so a new DomainObjectIcon value without its own branch compiles and quietly maps
     * to null. Keep both functions in step.
     */
    fun getZoneIcon(iconEnum: DomainObjectIcon?): ZoneIcon? = when (iconEnum) {
        // A null argument matches none of these branches and falls to else. Worked round trip:
        // getIconEnum(ZoneIcon.COVE) gives DomainObjectIcon.COVE, and passing that here gives
        // ZoneIcon.COVE back.
        DomainObjectIcon.INCANDESCENT -> ZoneIcon.INCANDESCENT
        DomainObjectIcon.INCANDESCENT2 -> ZoneIcon.INCANDESCENT2
        DomainObjectIcon.CEILING_LIGHT -> ZoneIcon.CEILING_LIGHT
        DomainObjectIcon.CABINET -> ZoneIcon.CABINET
        DomainObjectIcon.COVE -> ZoneIcon.COVE
        DomainObjectIcon.CANDLE -> ZoneIcon.CANDLE
        DomainObjectIcon.RECESSED -> ZoneIcon.RECESSED
        DomainObjectIcon.RECESSED2 -> ZoneIcon.RECESSED2
        DomainObjectIcon.FLOOD_LIGHT -> ZoneIcon.FLOOD_LIGHT
        DomainObjectIcon.FLOOD_LIGHT2 -> ZoneIcon.FLOOD_LIGHT2
        DomainObjectIcon.PENDANT -> ZoneIcon.PENDANT
        DomainObjectIcon.CHANDELIER -> ZoneIcon.CHANDELIER
        DomainObjectIcon.OUTDOOR_LIGHT -> ZoneIcon.OUTDOOR_LIGHT
        DomainObjectIcon.SCONCE -> ZoneIcon.SCONCE
        DomainObjectIcon.SPOT_LIGHT -> ZoneIcon.SPOT_LIGHT
        DomainObjectIcon.VANITY_LIGHTS -> ZoneIcon.VANITY_LIGHTS
        DomainObjectIcon.WALL_LIGHT -> ZoneIcon.WALL_LIGHT
        DomainObjectIcon.GARAGE_LIGHT -> ZoneIcon.GARAGE_LIGHT
        DomainObjectIcon.GARAGE_LIGHT2 -> ZoneIcon.GARAGE_LIGHT2
        DomainObjectIcon.DRIVEWAY_LIGHT -> ZoneIcon.DRIVEWAY_LIGHT
        DomainObjectIcon.EXHAUST_FAN -> ZoneIcon.EXHAUST_FAN
        DomainObjectIcon.CEILING_FAN_3BLADE -> ZoneIcon.CEILING_FAN_3BLADE
        DomainObjectIcon.CEILING_FAN_4BLADE -> ZoneIcon.CEILING_FAN_4BLADE
        DomainObjectIcon.CEILING_FAN_5BLADE -> ZoneIcon.CEILING_FAN_5BLADE
        DomainObjectIcon.LAMP_POST -> ZoneIcon.LAMP_POST
        DomainObjectIcon.LANDSCAPE -> ZoneIcon.LANDSCAPE
        DomainObjectIcon.LANDSCAPE_SHORT -> ZoneIcon.LANDSCAPE_SHORT
        DomainObjectIcon.POOL_LIGHT -> ZoneIcon.POOL_LIGHT
        DomainObjectIcon.STEP_LIGHT -> ZoneIcon.STEP_LIGHT
        DomainObjectIcon.APPLIANCE -> ZoneIcon.APPLIANCE
        DomainObjectIcon.STANDBY -> ZoneIcon.STANDBY
        DomainObjectIcon.TABLE_LAMP -> ZoneIcon.TABLE_LAMP
        DomainObjectIcon.TABLE_LAMP2 -> ZoneIcon.TABLE_LAMP2
        DomainObjectIcon.FLOOR_LAMP_DOWN -> ZoneIcon.FLOOR_LAMP_DOWN
        DomainObjectIcon.FLOOR_LAMP2 -> ZoneIcon.FLOOR_LAMP2
        DomainObjectIcon.FLOOR_LAMP_DOWN_2 -> ZoneIcon.FLOOR_LAMP_DOWN_2
        DomainObjectIcon.DESK_LIGHT -> ZoneIcon.DESK_LIGHT
        DomainObjectIcon.HOLIDAY_LIGHT2 -> ZoneIcon.HOLIDAY_LIGHT2
        DomainObjectIcon.PATH_LIGHTS -> ZoneIcon.PATH_LIGHTS
        // This is the last explicit branch. Each DomainObjectIcon listed above maps to the
        // ZoneIcon of the same name, and nothing below this point produces a non-null result.
        DomainObjectIcon.STRING_LIGHTS -> ZoneIcon.STRING_LIGHTS
        else -> {
            // Both a null input and any DomainObjectIcon with no backend icon end here. Callers get null
            // and must handle it.
            LoggingManager.d(this.LOGGER_TAG, "Unexpected icon enum: $iconEnum")
            // The message interpolates the argument, so a null input appears as the text null,
            // while an unmapped constant appears in its string form. This lets the two cases be
            // told apart in the log even though both return null.
            null
        }
    }
}

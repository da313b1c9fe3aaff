package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.IconEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.zonesettings.data.enum_.ZoneIcon

// Converts between the backend zone icons and the app's icon enum.
object ZoneIconMapper {

    /**
     * No else branch, so adding a ZoneIcon value breaks compilation until it gets a branch here. A
     * matching branch is also needed in getZoneIcon.
     */
    fun getIconEnum(zoneIcon: ZoneIcon): IconEnum = when (zoneIcon) {
        ZoneIcon.INCANDESCENT -> IconEnum.INCANDESCENT
        // The names differ here, so this pair has to be matched by hand in both functions.
        ZoneIcon.INCANDESCENT2 -> IconEnum.DOWNLIGHT2
        ZoneIcon.CEILING_LIGHT -> IconEnum.CEILING_LIGHT
        ZoneIcon.CABINET -> IconEnum.CABINET
        ZoneIcon.COVE -> IconEnum.COVE
        ZoneIcon.CANDLE -> IconEnum.CANDLE
        ZoneIcon.RECESSED -> IconEnum.RECESSED
        ZoneIcon.RECESSED2 -> IconEnum.RECESSED2
        ZoneIcon.FLOOD_LIGHT -> IconEnum.FLOOD_LIGHT
        ZoneIcon.FLOOD_LIGHT2 -> IconEnum.FLOOD_LIGHT2
        ZoneIcon.PENDANT -> IconEnum.PENDANT
        ZoneIcon.CHANDELIER -> IconEnum.CHANDELIER
        ZoneIcon.OUTDOOR_LIGHT -> IconEnum.OUTDOOR_LIGHT
        ZoneIcon.SCONCE -> IconEnum.SCONCE
        ZoneIcon.SPOT_LIGHT -> IconEnum.SPOT_LIGHT
        ZoneIcon.VANITY_LIGHTS -> IconEnum.VANITY_LIGHTS
        ZoneIcon.WALL_LIGHT -> IconEnum.WALL_LIGHT
        ZoneIcon.GARAGE_LIGHT -> IconEnum.GARAGE_LIGHT
        ZoneIcon.GARAGE_LIGHT2 -> IconEnum.GARAGE_LIGHT2
        ZoneIcon.DRIVEWAY_LIGHT -> IconEnum.DRIVEWAY_LIGHT
        ZoneIcon.EXHAUST_FAN -> IconEnum.EXHAUST_FAN
        ZoneIcon.CEILING_FAN_3BLADE -> IconEnum.CEILING_FAN_3BLADE
        ZoneIcon.CEILING_FAN_4BLADE -> IconEnum.CEILING_FAN
        ZoneIcon.CEILING_FAN_5BLADE -> IconEnum.CEILING_FAN_5BLADE
        ZoneIcon.LAMP_POST -> IconEnum.LAMP_POST
        ZoneIcon.LANDSCAPE -> IconEnum.LANDSCAPE
        ZoneIcon.LANDSCAPE_SHORT -> IconEnum.LANDSCAPE_SHORT
        ZoneIcon.POOL_LIGHT -> IconEnum.POOL_LIGHT
        ZoneIcon.STEP_LIGHT -> IconEnum.STEP_LIGHT
        ZoneIcon.APPLIANCE -> IconEnum.APPLIANCE
        ZoneIcon.STANDBY -> IconEnum.STANDBY
        ZoneIcon.TABLE_LAMP -> IconEnum.TABLE_LAMP
        ZoneIcon.TABLE_LAMP2 -> IconEnum.TABLE_LAMP2
        ZoneIcon.FLOOR_LAMP_DOWN -> IconEnum.FLOOR_LAMP_DOWN
        ZoneIcon.FLOOR_LAMP2 -> IconEnum.FLOOR_LAMP2
        ZoneIcon.FLOOR_LAMP_DOWN_2 -> IconEnum.FLOOR_LAMP_DOWN_2
        ZoneIcon.DESK_LIGHT -> IconEnum.DESK_LIGHT
        ZoneIcon.HOLIDAY_LIGHT2 -> IconEnum.HOLIDAY_LIGHT2
        ZoneIcon.PATH_LIGHTS -> IconEnum.PATH_LIGHTS
        ZoneIcon.STRING_LIGHTS -> IconEnum.STRING_LIGHTS
    }

    /**
     * Inverse of getIconEnum; every ZoneIcon comes back from getIconEnum unchanged. There is an
     * else branch here, so a new IconEnum value without its own branch compiles and quietly maps
     * to null. Keep both functions in step.
     */
    fun getZoneIcon(iconEnum: IconEnum?): ZoneIcon? = when (iconEnum) {
        IconEnum.INCANDESCENT -> ZoneIcon.INCANDESCENT
        IconEnum.DOWNLIGHT2 -> ZoneIcon.INCANDESCENT2
        IconEnum.CEILING_LIGHT -> ZoneIcon.CEILING_LIGHT
        IconEnum.CABINET -> ZoneIcon.CABINET
        IconEnum.COVE -> ZoneIcon.COVE
        IconEnum.CANDLE -> ZoneIcon.CANDLE
        IconEnum.RECESSED -> ZoneIcon.RECESSED
        IconEnum.RECESSED2 -> ZoneIcon.RECESSED2
        IconEnum.FLOOD_LIGHT -> ZoneIcon.FLOOD_LIGHT
        IconEnum.FLOOD_LIGHT2 -> ZoneIcon.FLOOD_LIGHT2
        IconEnum.PENDANT -> ZoneIcon.PENDANT
        IconEnum.CHANDELIER -> ZoneIcon.CHANDELIER
        IconEnum.OUTDOOR_LIGHT -> ZoneIcon.OUTDOOR_LIGHT
        IconEnum.SCONCE -> ZoneIcon.SCONCE
        IconEnum.SPOT_LIGHT -> ZoneIcon.SPOT_LIGHT
        IconEnum.VANITY_LIGHTS -> ZoneIcon.VANITY_LIGHTS
        IconEnum.WALL_LIGHT -> ZoneIcon.WALL_LIGHT
        IconEnum.GARAGE_LIGHT -> ZoneIcon.GARAGE_LIGHT
        IconEnum.GARAGE_LIGHT2 -> ZoneIcon.GARAGE_LIGHT2
        IconEnum.DRIVEWAY_LIGHT -> ZoneIcon.DRIVEWAY_LIGHT
        IconEnum.EXHAUST_FAN -> ZoneIcon.EXHAUST_FAN
        IconEnum.CEILING_FAN_3BLADE -> ZoneIcon.CEILING_FAN_3BLADE
        IconEnum.CEILING_FAN -> ZoneIcon.CEILING_FAN_4BLADE
        IconEnum.CEILING_FAN_5BLADE -> ZoneIcon.CEILING_FAN_5BLADE
        IconEnum.LAMP_POST -> ZoneIcon.LAMP_POST
        IconEnum.LANDSCAPE -> ZoneIcon.LANDSCAPE
        IconEnum.LANDSCAPE_SHORT -> ZoneIcon.LANDSCAPE_SHORT
        IconEnum.POOL_LIGHT -> ZoneIcon.POOL_LIGHT
        IconEnum.STEP_LIGHT -> ZoneIcon.STEP_LIGHT
        IconEnum.APPLIANCE -> ZoneIcon.APPLIANCE
        IconEnum.STANDBY -> ZoneIcon.STANDBY
        IconEnum.TABLE_LAMP -> ZoneIcon.TABLE_LAMP
        IconEnum.TABLE_LAMP2 -> ZoneIcon.TABLE_LAMP2
        IconEnum.FLOOR_LAMP_DOWN -> ZoneIcon.FLOOR_LAMP_DOWN
        IconEnum.FLOOR_LAMP2 -> ZoneIcon.FLOOR_LAMP2
        IconEnum.FLOOR_LAMP_DOWN_2 -> ZoneIcon.FLOOR_LAMP_DOWN_2
        IconEnum.DESK_LIGHT -> ZoneIcon.DESK_LIGHT
        IconEnum.HOLIDAY_LIGHT2 -> ZoneIcon.HOLIDAY_LIGHT2
        IconEnum.PATH_LIGHTS -> ZoneIcon.PATH_LIGHTS
        IconEnum.STRING_LIGHTS -> ZoneIcon.STRING_LIGHTS
        else -> {
            // Both a null input and any IconEnum with no backend icon end here. Callers get null
            // and must handle it.
            LoggingManager.d(this.LOGGER_TAG, "Unexpected icon enum: $iconEnum")
            null
        }
    }
}

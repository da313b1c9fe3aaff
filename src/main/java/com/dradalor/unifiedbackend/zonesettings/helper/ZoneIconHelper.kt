/*
 * Maps a zone control type to the DomainObjectIcon options offered for it. The five light-style
 * types (Dimmed, Switched, SpectrumTune, WhiteTune and ColorTune) share one long list. FanSpeed
 * gets only the four fan icons. Any other type, or a null one, gets an empty list.
 */
package com.dradalor.unifiedbackend.zonesettings.helper

import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

object ZoneIconHelper {
    /**
     * Each call builds a new list, and entries come back in the order written here, so anything
     * that indexes or displays them sees this sequence.
     */
    fun getIcons(controlType: ZoneControlType?): List<DomainObjectIcon> {
        return when (controlType) {
            // The light list also holds fan, appliance and standby icons. EXHAUST_FAN and the
            // three ceiling fan icons appear in both this list and the FanSpeed list.
            ZoneControlType.Dimmed,
            ZoneControlType.Switched,
            ZoneControlType.SpectrumTune,
            ZoneControlType.WhiteTune,
            ZoneControlType.ColorTune -> listOf(
                DomainObjectIcon.INCANDESCENT,
                DomainObjectIcon.INCANDESCENT2,
                DomainObjectIcon.CEILING_LIGHT,
                DomainObjectIcon.CABINET,
                DomainObjectIcon.COVE,
                DomainObjectIcon.CANDLE,
                DomainObjectIcon.RECESSED,
                DomainObjectIcon.RECESSED2,
                DomainObjectIcon.FLOOD_LIGHT,
                DomainObjectIcon.FLOOD_LIGHT2,
                DomainObjectIcon.PENDANT,
                DomainObjectIcon.CHANDELIER,
                DomainObjectIcon.OUTDOOR_LIGHT,
                DomainObjectIcon.SCONCE,
                DomainObjectIcon.SPOT_LIGHT,
                DomainObjectIcon.VANITY_LIGHTS,
                DomainObjectIcon.WALL_LIGHT,
                DomainObjectIcon.GARAGE_LIGHT,
                DomainObjectIcon.GARAGE_LIGHT2,
                DomainObjectIcon.DRIVEWAY_LIGHT,
                DomainObjectIcon.EXHAUST_FAN,
                DomainObjectIcon.CEILING_FAN_3BLADE,
                DomainObjectIcon.CEILING_FAN_4BLADE,
                DomainObjectIcon.CEILING_FAN_5BLADE,
                DomainObjectIcon.LAMP_POST,
                DomainObjectIcon.LANDSCAPE,
                DomainObjectIcon.LANDSCAPE_SHORT,
                DomainObjectIcon.POOL_LIGHT,
                DomainObjectIcon.STEP_LIGHT,
                DomainObjectIcon.APPLIANCE,
                DomainObjectIcon.STANDBY,
                DomainObjectIcon.TABLE_LAMP,
                DomainObjectIcon.TABLE_LAMP2,
                DomainObjectIcon.FLOOR_LAMP_DOWN,
                DomainObjectIcon.FLOOR_LAMP2,
                DomainObjectIcon.FLOOR_LAMP_DOWN_2,
                DomainObjectIcon.DESK_LIGHT,
                DomainObjectIcon.HOLIDAY_LIGHT2,
                DomainObjectIcon.PATH_LIGHTS,
                DomainObjectIcon.STRING_LIGHTS,
            )

            // A null controlType matches none of the listed constants, so it reaches the else
            // branch and gets an empty list.
            ZoneControlType.FanSpeed ->
                listOf(
                    DomainObjectIcon.EXHAUST_FAN,
                    DomainObjectIcon.CEILING_FAN_3BLADE,
                    DomainObjectIcon.CEILING_FAN_4BLADE,
                    DomainObjectIcon.CEILING_FAN_5BLADE,
                )

            else -> emptyList()
        }
    }
}

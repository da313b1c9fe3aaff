/*
 * Declares an app-side copy of the LEAP library's zone category type and converts library values
 * into it. The import alias keeps the two same-named enums apart, while the star import lets the
 * conversion name library values unqualified. Conversion runs only through the companion's from,
 * which maps each library value to exactly one constant here and never returns null.
 */
package com.dradalor.unifiedbackend.enum_

import com.dradalor.leap.zone.constants.ZoneCategoryType as LeapZoneCategoryType
import com.dradalor.leap.zone.constants.ZoneCategoryType.*

enum class ZoneCategoryType {
    // Declared order sets each constant's ordinal; from pairs values by name, not by position, so
    // reordering these does not change what from returns, though anything relying on ordinals
    // would see new numbers.
    UNKNOWN,
    UNSET,
    UNSUPPORTED,
    CEILING_MAIN,
    CEILING_SINK,
    CEILING_ISLAND,
    CEILING_TABLE,
    PENDANTS_ISLAND,
    PENDANTS_TABLE,
    PENDANTS_SINK,
    CHANDELIER_ISLAND,
    CHANDELIER_TABLE,
    CABINET_UNDER,
    CABINET_ABOVE,
    CEILING_FANLIGHT,
    CEILING_ACCENT,
    COVE,
    SCONCES,
    SPOTLIGHTS,
    PENDANTS_BAR,
    PENDANTS_GAMING_TABLE,
    WALL_LIGHTS,
    PENDANTS,
    CHANDELIER,
    VANITY,
    CEILING_SHOWER,
    CEILING_TUB,
    LANDSCAPE,
    DRIVEWAY,
    PATH,
    LAMPPOST,
    STEP_LIGHTS,
    ONE_FLOOR_LAMP,
    TWO_FLOOR_LAMPS,
    ONE_TABLE_LAMP,
    TWO_TABLE_LAMPS,
    DESK_LAMP,
    HOLIDAY_LIGHTS,
    NOT_A_LIGHT,
    OTHER_AMBIENT,
    OTHER_TASK,
    OTHER_ACCENT,
    OTHER_DECORATIVE,
    EXHAUST_FAN,
    CEILING_FAN,
    CLOSET_LIGHT,
    OVERHEAD,
    DECK_LIGHTS,
    BACK_PORCH_LIGHTS,
    STRING_LIGHTS;

    companion object {
        /**
         * Internal keeps the conversion inside this module. The when is an expression with no
         * else, so every library value must have a branch; one added to the library type without a
         * matching line here stops the build.
         */
        internal fun from(leapZoneCategoryType: LeapZoneCategoryType) = when (leapZoneCategoryType) {
            Unknown -> UNKNOWN
            Unset -> UNSET
            Unsupported -> UNSUPPORTED
            CeilingMain -> CEILING_MAIN
            CeilingSink -> CEILING_SINK
            CeilingIsland -> CEILING_ISLAND
            CeilingTable -> CEILING_TABLE
            PendantsIsland -> PENDANTS_ISLAND
            PendantsTable -> PENDANTS_TABLE
            PendantsSink -> PENDANTS_SINK
            ChandelierIsland -> CHANDELIER_ISLAND
            ChandelierTable -> CHANDELIER_TABLE
            CabinetUnder -> CABINET_UNDER
            CabinetAbove -> CABINET_ABOVE
            // Names do not always split the same way: CeilingFanLight becomes CEILING_FANLIGHT,
            // and further on SpotLights becomes SPOTLIGHTS and LampPost becomes LAMPPOST.
            CeilingFanLight -> CEILING_FANLIGHT
            CeilingAccent -> CEILING_ACCENT
            Cove -> COVE
            Sconces -> SCONCES
            SpotLights -> SPOTLIGHTS
            PendantsBar -> PENDANTS_BAR
            PendantsGamingTable -> PENDANTS_GAMING_TABLE
            WallLights -> WALL_LIGHTS
            Pendants -> PENDANTS
            Chandelier -> CHANDELIER
            Vanity -> VANITY
            CeilingShower -> CEILING_SHOWER
            CeilingTub -> CEILING_TUB
            Landscape -> LANDSCAPE
            Driveway -> DRIVEWAY
            Path -> PATH
            LampPost -> LAMPPOST
            StepLights -> STEP_LIGHTS
            OneFloorLamp -> ONE_FLOOR_LAMP
            TwoFloorLamps -> TWO_FLOOR_LAMPS
            OneTableLamp -> ONE_TABLE_LAMP
            TwoTableLamps -> TWO_TABLE_LAMPS
            DeskLamp -> DESK_LAMP
            HolidayLights -> HOLIDAY_LIGHTS
            // NotALight maps like any other value, so converted results can include non-light
            // categories.
            NotALight -> NOT_A_LIGHT
            OtherAmbient -> OTHER_AMBIENT
            OtherTask -> OTHER_TASK
            OtherAccent -> OTHER_ACCENT
            OtherDecorative -> OTHER_DECORATIVE
            ExhaustFan -> EXHAUST_FAN
            CeilingFan -> CEILING_FAN
            ClosetLight -> CLOSET_LIGHT
            Overhead -> OVERHEAD
            DeckLights -> DECK_LIGHTS
            BackPorchLights -> BACK_PORCH_LIGHTS
            StringLights -> STRING_LIGHTS
        }
    }
}

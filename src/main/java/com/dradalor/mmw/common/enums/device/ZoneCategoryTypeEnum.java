/*
 * Lighting zone categories, each paired with the icon drawn for it. Conversion from a constant
 * name or from the backend's ZoneCategoryType goes through safeValueOf, so any name without a
 * constant here ends as Unknown instead of throwing.
 */
package com.dradalor.mmw.common.enums.device;

import com.dradalor.unifiedbackend.enum_.ZoneCategoryType;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

import java.util.Locale;

public enum ZoneCategoryTypeEnum {
    CeilingMain(DomainObjectIcon.INCANDESCENT2),
    CeilingSink(DomainObjectIcon.INCANDESCENT),
    CeilingIsland(DomainObjectIcon.INCANDESCENT2),
    CeilingTable(DomainObjectIcon.INCANDESCENT2),
    CeilingTub(DomainObjectIcon.INCANDESCENT),
    CeilingAccent(DomainObjectIcon.INCANDESCENT2),
    Pendants(DomainObjectIcon.PENDANT),
    PendantsIsland(DomainObjectIcon.PENDANT),
    PendantsTable(DomainObjectIcon.PENDANT),
    PendantsSink(DomainObjectIcon.PENDANT),
    PendantsBar(DomainObjectIcon.PENDANT),
    PendantsGamingTable(DomainObjectIcon.PENDANT),
    ChandelierIsland(DomainObjectIcon.CHANDELIER),
    ChandelierTable(DomainObjectIcon.CHANDELIER),
    CabinetUnder(DomainObjectIcon.CABINET),
    CabinetAbove(DomainObjectIcon.CABINET),
    CeilingFanLight(DomainObjectIcon.INCANDESCENT),
    Cove(DomainObjectIcon.COVE),
    Sconces(DomainObjectIcon.SCONCE),
    SpotLights(DomainObjectIcon.SPOT_LIGHT),
    WallLights(DomainObjectIcon.WALL_LIGHT),
    StepLights(DomainObjectIcon.STEP_LIGHT),
    Chandelier(DomainObjectIcon.CHANDELIER),
    Vanity(DomainObjectIcon.VANITY_LIGHTS),
    CeilingShower(DomainObjectIcon.INCANDESCENT),
    Landscape(DomainObjectIcon.LANDSCAPE_SHORT),
    Driveway(DomainObjectIcon.DRIVEWAY_LIGHT),
    Path(DomainObjectIcon.PATH_LIGHTS),
    LampPost(DomainObjectIcon.LAMP_POST),
    DeskLamp(DomainObjectIcon.DESK_LIGHT),
    ClosetLight(DomainObjectIcon.INCANDESCENT),
    DeckLights(DomainObjectIcon.OUTDOOR_LIGHT),
    BackPorchLights(DomainObjectIcon.OUTDOOR_LIGHT),
    Overhead(DomainObjectIcon.INCANDESCENT),
    CeilingFan(DomainObjectIcon.CEILING_FAN_4BLADE),
    ExhaustFan(DomainObjectIcon.EXHAUST_FAN),
    OneFloorLamp(DomainObjectIcon.FLOOR_LAMP_DOWN),
    TwoFloorLamps(DomainObjectIcon.FLOOR_LAMP_DOWN_2),
    OneTableLamp(DomainObjectIcon.TABLE_LAMP),
    TwoTableLamps(DomainObjectIcon.TABLE_LAMP2),
    HolidayLights(DomainObjectIcon.HOLIDAY_LIGHT2),
    StringLights(DomainObjectIcon.STRING_LIGHTS),
    NotALight(DomainObjectIcon.STANDBY),
    OtherAmbient(DomainObjectIcon.INCANDESCENT),
    OtherTask(DomainObjectIcon.INCANDESCENT),
    OtherAccent(DomainObjectIcon.INCANDESCENT),
    OtherDecorative(DomainObjectIcon.INCANDESCENT),
    Unknown(DomainObjectIcon.INCANDESCENT);

    /**
     * Fixed per constant at declaration and returned unchanged by getIcon.
     */
    private DomainObjectIcon mIcon;
    ZoneCategoryTypeEnum(DomainObjectIcon icon) {
        mIcon = icon;
    }

    public static ZoneCategoryTypeEnum safeValueOf(String val) {
        try {
            // valueOf is exact and case-sensitive, so "ceilingmain" fails; that failure, and the
            // NullPointerException it throws for null, both give Unknown.
            return valueOf(val);
        } catch (Exception e) {
            return ZoneCategoryTypeEnum.Unknown;
        }
    }

    /**
     * The constant for a unified-backend zone category: its name in camel case (CEILING_MAIN is
     * CeilingMain), except the three the backend spells apart (CEILING_FANLIGHT, SPOTLIGHTS,
     * LAMPPOST); UNSET, UNSUPPORTED and any category without a constant here give Unknown.
     */
    public static ZoneCategoryTypeEnum from(ZoneCategoryType type) {
        switch (type) {
            case CEILING_FANLIGHT:
                return CeilingFanLight;
            case SPOTLIGHTS:
                return SpotLights;
            case LAMPPOST:
                return LampPost;
            default:
                StringBuilder name = new StringBuilder();
                // Each underscore-separated word keeps its first letter and lowercases the rest,
                // so PENDANTS_GAMING_TABLE becomes Pendants + Gaming + Table, matching
                // PendantsGamingTable.
                for (String word : type.name().split("_")) {
                    name.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
                }
                return safeValueOf(name.toString());
        }
    }

    /**
     * Several categories share one icon, for example every Pendants constant uses PENDANT.
     */
    public DomainObjectIcon getIcon() {
        return mIcon;
    }

}

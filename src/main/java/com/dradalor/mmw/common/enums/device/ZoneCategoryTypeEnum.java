package com.dradalor.mmw.common.enums.device;

import com.dradalor.mmw.common.enums.IconEnum;

/**
 * Each zone category carries the icon shown for it, and several categories share one icon.
 */
public enum ZoneCategoryTypeEnum {
    CeilingMain(IconEnum.DOWNLIGHT2),
    CeilingSink(IconEnum.INCANDESCENT),
    CeilingIsland(IconEnum.DOWNLIGHT2),
    CeilingTable(IconEnum.DOWNLIGHT2),
    CeilingTub(IconEnum.INCANDESCENT),
    CeilingAccent(IconEnum.DOWNLIGHT2),
    Pendants(IconEnum.PENDANT),
    PendantsIsland(IconEnum.PENDANT),
    PendantsTable(IconEnum.PENDANT),
    PendantsSink(IconEnum.PENDANT),
    PendantsBar(IconEnum.PENDANT),
    PendantsGamingTable(IconEnum.PENDANT),
    ChandelierIsland(IconEnum.CHANDELIER),
    ChandelierTable(IconEnum.CHANDELIER),
    CabinetUnder(IconEnum.CABINET),
    CabinetAbove(IconEnum.CABINET),
    CeilingFanLight(IconEnum.INCANDESCENT),
    Cove(IconEnum.COVE),
    Sconces(IconEnum.SCONCE),
    SpotLights(IconEnum.SPOT_LIGHT),
    WallLights(IconEnum.WALL_LIGHT),
    StepLights(IconEnum.STEP_LIGHT),
    Chandelier(IconEnum.CHANDELIER),
    Vanity(IconEnum.VANITY_LIGHTS),
    CeilingShower(IconEnum.INCANDESCENT),
    Landscape(IconEnum.LANDSCAPE_SHORT),
    Driveway(IconEnum.DRIVEWAY_LIGHT),
    Path(IconEnum.PATH_LIGHTS),
    LampPost(IconEnum.LAMP_POST),
    DeskLamp(IconEnum.DESK_LIGHT),
    ClosetLight(IconEnum.INCANDESCENT),
    DeckLights(IconEnum.OUTDOOR_LIGHT),
    BackPorchLights(IconEnum.OUTDOOR_LIGHT),
    Overhead(IconEnum.INCANDESCENT),
    CeilingFan(IconEnum.CEILING_FAN),
    ExhaustFan(IconEnum.EXHAUST_FAN),
    OneFloorLamp(IconEnum.FLOOR_LAMP_DOWN),
    TwoFloorLamps(IconEnum.FLOOR_LAMP_DOWN_2),
    OneTableLamp(IconEnum.TABLE_LAMP),
    TwoTableLamps(IconEnum.TABLE_LAMP2),
    HolidayLights(IconEnum.HOLIDAY_LIGHT2),
    StringLights(IconEnum.STRING_LIGHTS),
    NotALight(IconEnum.STANDBY),
    OtherAmbient(IconEnum.INCANDESCENT),
    OtherTask(IconEnum.INCANDESCENT),
    OtherAccent(IconEnum.INCANDESCENT),
    OtherDecorative(IconEnum.INCANDESCENT),
    Unknown(IconEnum.INCANDESCENT);

    private IconEnum mIcon;
    ZoneCategoryTypeEnum(IconEnum icon) {
        mIcon = icon;
    }

    /**
     * Names must match a constant exactly, including case. For example, "ceilingMain" gives
     * Unknown. A null or unknown name makes valueOf throw, and that is caught here.
     */
    public static ZoneCategoryTypeEnum safeValueOf(String val) {
        try {
            // Renaming a constant changes which stored strings map to it.
            return valueOf(val);
        } catch (Exception e) {
            return ZoneCategoryTypeEnum.Unknown;
        }
    }

    public IconEnum getIcon() {
        return mIcon;
    }

}

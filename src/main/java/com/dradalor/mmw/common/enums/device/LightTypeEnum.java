package com.dradalor.mmw.common.enums.device;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

/**
 * Lists light and fan fixture types, each with a label string resource and a drawable icon
 * resource. Other and Unknown have no icon, so getIcon returns NO_ICON (-1) for them. safeValueOf
 * turns a stored constant name back into a constant, falling back to Unknown.
 */
public enum LightTypeEnum {
    Ceiling     (R.string.light_type_ceiling, R.drawable.device_icon_downlight2),
    Pendants    (R.string.light_type_pendants, R.drawable.device_icon_pendant),
    Chandelier  (R.string.light_type_chandelier, R.drawable.device_icon_chandelier),
    Cabinet     (R.string.light_type_cabinet, R.drawable.device_icon_cabinet),
    /**
     * Several entries share one icon: CeilingFanLight, Closet and OverheadLight use
     * device_icon_incandescent, and DeckLights and BackPorchLights use device_icon_outdoorlight.
     * Icons therefore cannot identify a type.
     */
    CeilingFanLight (R.string.light_type_ceiling_fan_with_light, R.drawable.device_icon_incandescent),
    Cove        (R.string.light_type_cove, R.drawable.device_icon_cove),
    Sconces     (R.string.light_type_sconces, R.drawable.device_icon_sconce),
    SpotLights  (R.string.light_type_spot, R.drawable.device_icon_spotlight),
    WallLights  (R.string.light_type_wall, R.drawable.device_icon_walllight),
    Vanity      (R.string.light_type_vanity, R.drawable.device_icon_vanitylights),
    Landscape   (R.string.light_type_landscape, R.drawable.device_icon_landscape_short),
    Driveway    (R.string.light_type_driveway, R.drawable.device_icon_drivewaylight),
    Path        (R.string.light_type_path, R.drawable.device_icon_path_lights),
    LampPost    (R.string.light_type_lamp_post, R.drawable.device_icon_lamppost),
    FloorLamp   (R.string.light_type_floor_lamp, R.drawable.device_icon_floorlampdown),
    TableLamps  (R.string.light_type_table_lamp, R.drawable.device_icon_tablelamp),
    DeskLamp    (R.string.light_type_desk_lamp, R.drawable.device_icon_desklight),
    HolidayLights(R.string.light_type_holiday, R.drawable.device_icon_holidaylight2),
    Step        (R.string.light_type_step, R.drawable.device_icon_steplight),
    Closet      (R.string.light_type_closet, R.drawable.device_icon_incandescent),
    DeckLights  (R.string.light_type_deck_lights, R.drawable.device_icon_outdoorlight),
    BackPorchLights (R.string.light_type_back_porch_lights, R.drawable.device_icon_outdoorlight),
    OverheadLight (R.string.light_type_overhead, R.drawable.device_icon_incandescent),

    /**
     * Fan entries sit in the same enum and follow the same label and icon rules as the lights.
     */
    CeilingFan  (R.string.light_type_ceiling_fan, R.drawable.device_icon_ceilingfan),
    ExhaustFan  (R.string.light_type_exhaust_fan, R.drawable.device_icon_exhaustfan),
    StringLights   (R.string.light_type_string_lights, R.drawable.device_icon_string_lights),

    /**
     * Only these two use the one-argument constructor and so carry NO_ICON.
     */
    Other       (R.string.light_type_other),
    Unknown     (R.string.lbl_unknown),
    ;

    /**
     * Sentinel meaning "no drawable". Callers must test for it before loading getIcon as a
     * resource, since -1 is not a valid id.
     */
    public static final int NO_ICON = -1;

    private final @StringRes int mLightTypeResId;
    private final @DrawableRes int mDrawableResId;

    /**
     * Delegates with NO_ICON, so an icon exists only where one is passed.
     */
    LightTypeEnum(int resId) {
        this(resId, NO_ICON);
    }

    LightTypeEnum(int resId, int drawableResId) {
        mLightTypeResId = resId;
        mDrawableResId = drawableResId;
    }

    /**
     * valueOf is case-sensitive. An unmatched name or null throws and is caught, giving Unknown;
     * for example "Ceiling" gives Ceiling but "ceiling" gives Unknown.
     */
    public static LightTypeEnum safeValueOf(String value) {
        try {
            return LightTypeEnum.valueOf(value);
        } catch (Exception e) {
            return Unknown;
        }
    }

    /**
     * Drawable resource id, or -1 for Other and Unknown.
     */
    public int getIcon() {
        return mDrawableResId;
    }

    /**
     * Label string resource id, present for every entry; Unknown uses lbl_unknown.
     */
    public int getValue() {
        return mLightTypeResId;
    }
}

/*
 * Lists light subtypes, each with a label string resource and an optional subtitle resource.
 * getInfo returns NO_INFO (-1) when there is no subtitle. safeValueOf maps a constant name, or
 * anything unknown or null, to a constant.
 */
package com.dradalor.mmw.common.enums.device;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

public enum LightSubtypeEnum {
    Main                (R.string.light_subtype_main),
    Sink                (R.string.light_subtype_sink),
    Island              (R.string.light_subtype_island),
    Table               (R.string.light_subtype_table),
    Under               (R.string.light_subtype_under),
    Above               (R.string.light_subtype_above),
    Accent              (R.string.light_subtype_accent),
    Bar                 (R.string.light_subtype_bar),
    GamingTable         (R.string.light_subtype_gaming_table),
    Shower              (R.string.light_subtype_shower),
    FloorLampOne        (R.string.light_subtype_floor_lamp_one),
    FloorLampsTwo       (R.string.light_subtype_floor_lamps_two),
    TableLampOne        (R.string.light_subtype_table_lamp_one),
    TableLampsTwo       (R.string.light_subtype_table_lamps_two),
    Tub                 (R.string.light_subtype_tub),
    /**
     * Only OtherAmbient, OtherTask, OtherAccent and OtherDecorative carry a subtitle; every other
     * entry, including OtherAppliance, gets NO_INFO.
     */
    OtherAmbient        (R.string.light_subtype_other_ambient, R.string.subtitle_light_subtype_other_ambient),
    OtherTask           (R.string.light_subtype_other_task, R.string.subtitle_light_subtype_other_task),
    OtherAccent         (R.string.light_subtype_other_accent, R.string.subtitle_light_subtype_other_accent),
    OtherDecorative     (R.string.light_subtype_other_decorative, R.string.subtitle_light_subtype_other_decorative),
    OtherAppliance      (R.string.light_subtype_other_appliance),
    Unknown             (R.string.lbl_unknown)
    ;

    /**
     * Sentinel for "no subtitle", distinct from any valid resource id. Check for it before
     * resolving getInfo as a string.
     */
    public static final int NO_INFO = -1;

    private final @StringRes int mLightSubTypeResId;
    private final @StringRes int mLightSubTypeInfoResId;

    /**
     * One-argument form delegates with NO_INFO, so a subtitle exists only where one is passed.
     */
    LightSubtypeEnum(@StringRes int resId) {
        this(resId, NO_INFO);
    }

    LightSubtypeEnum(@StringRes int resId, @StringRes int infoResId) {
        mLightSubTypeResId = resId;
        mLightSubTypeInfoResId = infoResId;
    }

    /**
     * Case-sensitive constant name match. Unknown names and null both throw inside valueOf and are
     * caught, returning Unknown.
     */
    public static LightSubtypeEnum safeValueOf(String value) {
        try {
            return LightSubtypeEnum.valueOf(value);
        } catch (Exception e) {
            return Unknown;
        }
    }

    /**
     * Subtitle resource id, or -1 when absent.
     */
    public int getInfo() {
        return mLightSubTypeInfoResId;
    }

    public int getValue() {
        return mLightSubTypeResId;
    }
}

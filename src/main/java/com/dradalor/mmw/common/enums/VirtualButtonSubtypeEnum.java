/*
 * Maps keypad button subtypes to a user-facing engraving string and icon drawable resource;
 * safeValueOf parses stored names and falls back to Unknown on null or unmatched input.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

public enum VirtualButtonSubtypeEnum {
    /**
     * Unknown holds 0 for both ids, which Android treats as no resource, so check for it before
     * loading its text or icon.
     */
    Unknown(0, 0),
    Bright(R.string.living_room_button_1_engraving,
            R.drawable.keypad_icon_bright),
    Entertain(R.string.living_room_button_2_engraving,
            R.drawable.keypad_icon_entertain),
    Movie(R.string.living_room_button_3_engraving,
            R.drawable.keypad_icon_movie),
    Off(R.string.living_room_button_4_engraving,
            R.drawable.keypad_icon_off),
    Cooking(R.string.kitchen_button_2_engraving,
            R.drawable.keypad_icon_cooking),
    Dining(R.string.kitchen_button_3_engraving,
            R.drawable.keypad_icon_dining),
    Relax(R.string.relax_button_3_engraving,
            R.drawable.keypad_icon_relax),
    Alert(R.string.bedside_button_0_engraving,
            R.drawable.keypad_icon_alert),
    GoodNight(R.string.bedside_button_2_engraving,
            R.drawable.keypad_icon_goodnight),
    Home(R.string.home_away_button_0_engraving,
            R.drawable.keypad_icon_home),
    Away(R.string.home_away_button_2_engraving,
            R.drawable.keypad_icon_away);

    @StringRes
    private final int mSubtypeUserFacingStringId;

    @DrawableRes
    private final int mSubtypeUserFacingDrawableId;

    /**
     * The string id comes first and the drawable id second; both are plain ints, so swapping them
     * compiles and only lint's resource-type checks would flag it.
     */
    VirtualButtonSubtypeEnum(@StringRes int userFacingStringId,
                             @DrawableRes int userFacingDrawableId) {
        mSubtypeUserFacingStringId = userFacingStringId;
        mSubtypeUserFacingDrawableId = userFacingDrawableId;
    }

    /**
     * Catches any exception, so "Bright" returns Bright while "bright" or null returns Unknown.
     */
    public static VirtualButtonSubtypeEnum safeValueOf(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return Unknown;
        }
    }

    @DrawableRes
    public int getUserFacingDrawableId() {
        return mSubtypeUserFacingDrawableId;
    }

    @StringRes
    public int getUserFacingStringId() {
        return mSubtypeUserFacingStringId;
    }
}

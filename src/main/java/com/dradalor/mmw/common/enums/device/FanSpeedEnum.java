package com.dradalor.mmw.common.enums.device;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

/**
 * Speed levels of a fan
 */
public enum FanSpeedEnum {
    Off(R.string.lbl_fan_state_off, 0),
    Low (R.string.lbl_fan_state_low, 25),
    Medium(R.string.lbl_fan_state_medium, 50),
    MediumHigh(R.string.lbl_fan_state_medium_high, 75),
    High(R.string.lbl_fan_state_high, 100),
    /**
     * Unknown reports level 0 like Off, so getLevel alone cannot tell an unknown speed from off.
     */
    Unknown(R.string.lbl_unknown, 0)
    ;

    private int mStringRes;

    // 0-100 % speed level
    private int mNumericalLevel;

    /**
     * FanSpeedEnum constructor
     * @param stringRes The string resource for the string
     * @param numericalLevel The speed level of the fan
     */
    FanSpeedEnum(int stringRes, int numericalLevel){
        mStringRes = stringRes;
        mNumericalLevel = numericalLevel;
    }

    /**
     * Null or unmatched names map to Unknown instead of throwing.
     */
    public static @NonNull FanSpeedEnum safeValueOf(String value){
        try{
            return FanSpeedEnum.valueOf(value);
        }
        catch (Exception e) {
            return Unknown;
        }
    }

    public int getLevel() {
        return mNumericalLevel;
    }

    public @StringRes int getString() {
        return mStringRes;
    }



}

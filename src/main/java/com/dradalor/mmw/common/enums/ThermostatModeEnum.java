/*
 * Thermostat, fan and schedule modes, each tied to a string resource label; getLocalizedValue
 * resolves that label through a Context, and fromLocalizedValue reverses it by scanning every
 * constant.
 */
package com.dradalor.mmw.common.enums;

import android.content.Context;

import com.dradalor.mmw.R;

public enum ThermostatModeEnum {

    HEAT(R.string.lbl_heat),
    COOL(R.string.lbl_cool),
    AUTO(R.string.lbl_auto),
    OFF(R.string.lbl_off),
    ON(R.string.lbl_on),
    EM_HEAT(R.string.lbl_em_heat),
    HEATCOOL(R.string.lbl_nest_auto),
    ECO(R.string.lbl_eco),
    DRY(R.string.lbl_dry),
    FAN(R.string.lbl_fan),
    UNKNOWN(R.string.lbl_unknown),
    HIGH(R.string.lbl_high),
    MEDIUM(R.string.lbl_medium),
    LOW(R.string.lbl_low),
    CYCLE(R.string.lbl_cycle),
    TOP(R.string.lbl_top),
    SCHEDULE(R.string.lbl_edit_schedule),
    HOME(R.string.lbl_home),
    AWAY(R.string.lbl_away),
    AUTOAWAY(R.string.lbl_auto_away),
    NONE(R.string.lbl_none),
    START(R.string.lbl_start),
    STOP(R.string.lbl_stop),
    AUTO_HEAT(R.string.lbl_auto_heat),
    AUTO_COOL(R.string.lbl_auto_cool);

    private final int value;

    ThermostatModeEnum(int value) {
        this.value = value;
    }

    /**
     * Linear search in declaration order comparing the exact localized text, so the first constant
     * whose label matches wins, and no match or a null s returns null.
     */
    public static ThermostatModeEnum fromLocalizedValue(Context ctx, String s) {
        for (ThermostatModeEnum e : values()) {
            if (e.getLocalizedValue(ctx).equals(s))
                return e;
        }
        return null;
    }

    /**
     * Null or unknown names become UNKNOWN because any exception is caught.
     */
    public static ThermostatModeEnum safeValueOf(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public String getLocalizedValue(Context ctx) {
        return ctx.getString(value);
    }
}

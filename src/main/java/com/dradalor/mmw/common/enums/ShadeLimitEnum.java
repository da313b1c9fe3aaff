/*
 * Pairs each shade calibration step with three Android resource ids: a drawable, a title string
 * and an instruction string, read back through plain getters. A screen can pick one constant and
 * load its picture, heading and guidance text together.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

public enum ShadeLimitEnum {

    UPPER_LIMIT(R.drawable.device_shades_test_upper,
            R.string.lbl_shade_upper_limit,
            R.string.info_set_shade_open_limit),
    LOWER_LIMIT(R.drawable.device_shades_test_lower,
            R.string.lbl_shade_lower_title,
            R.string.info_set_shade_close_limit),
    HORIZONTAL_REFERENCE(R.drawable.device_shades_test_horizontal_reference,
            R.string.lbl_shade_horizontal_reference,
            R.string.info_set_shade_horizontal_reference),
    VIEW_POSITION(R.drawable.control_button_shade_tilt_view,
            R.string.lbl_shade_view_position,
            R.string.info_set_shade_view_position),
    CLOSED_LIMIT(R.drawable.control_button_shade_tilt_closed,
            R.string.lbl_shade_closed_limit,
            R.string.info_set_shade_tilt_closed);

    private final int drawableRes;
    private final int titleRes;
    private final int instructionRes;

    /**
     * Arguments come in drawable, title, instruction order; all three are plain ints, so swapping
     * two still compiles but shows the wrong picture or text.
     */
    ShadeLimitEnum(int drawableRes, int titleRes, int instructionRes) {
        this.drawableRes = drawableRes;
        this.titleRes = titleRes;
        this.instructionRes = instructionRes;
    }

    @DrawableRes
    public int getDrawableResource() {
        return drawableRes;
    }

    @StringRes
    public int getInstructionResource() {
        return instructionRes;
    }

    @StringRes
    public int getTitleResource() {
        return titleRes;
    }
}

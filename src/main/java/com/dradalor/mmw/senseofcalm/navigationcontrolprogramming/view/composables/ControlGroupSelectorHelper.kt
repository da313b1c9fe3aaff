/*
 * Maps each ControlGroup.ControlGroupType to the icon and the localized label shown for it. Both
 * functions are @Composable because painterResource and stringResource read resources from the
 * current composition, so they can only be called during composition. Each when is used as an
 * expression with no else branch, so a new enum value must be added to both mappings or
 * compilation fails. SWITCH reuses the brightness icon and label, and UNKNOWN maps to no icon and
 * an empty label.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup

object ControlGroupSelectorHelper {

    /**
     * Gets the correct icon based on Control type.
     *
     * @param controlType ControlType
     * @return Icon painter for the identified ControlType, or null for an unknown type
     */
    @Composable
    internal fun getControlTypeIconID(controlType: ControlGroup.ControlGroupType): Painter? =
        when (controlType) {
            ControlGroup.ControlGroupType.BRIGHTNESS -> painterResource(id = R.drawable.soc_brightness_icon)
            ControlGroup.ControlGroupType.CCT -> painterResource(id = R.drawable.soc_cct_icon)
            ControlGroup.ControlGroupType.FULL_COLOR -> painterResource(id = R.drawable.soc_rgb_icon)
            ControlGroup.ControlGroupType.FADE -> painterResource(id = R.drawable.soc_fade_icon)
            ControlGroup.ControlGroupType.DELAY -> painterResource(id = R.drawable.soc_delay_icon)
            // SWITCH gets the same drawable as BRIGHTNESS, so the two types look identical in the
            // selector.
            ControlGroup.ControlGroupType.SWITCH -> painterResource(id = R.drawable.soc_brightness_icon)
            ControlGroup.ControlGroupType.VIBRANCY -> painterResource(id = R.drawable.vibrancy)
            // Returning null means callers must handle a missing icon for UNKNOWN instead of
            // assuming a painter.
            ControlGroup.ControlGroupType.UNKNOWN -> null
        }

    /**
     * Returns the string label for a given ControlType.
     *
     * @param controlType ControlGroupType
     * @return Name of the identified ControlGroupType
     */
    @Composable
    internal fun getControlTypeString(
        controlType: ControlGroup.ControlGroupType
    ): String = when (controlType) {
        ControlGroup.ControlGroupType.BRIGHTNESS -> stringResource(id = R.string.lbl_brightness)
        ControlGroup.ControlGroupType.CCT -> stringResource(id = R.string.lbl_color_temperature)
        ControlGroup.ControlGroupType.FULL_COLOR -> stringResource(id = R.string.lbl_full_color)
        ControlGroup.ControlGroupType.FADE -> stringResource(id = R.string.lbl_fade)
        ControlGroup.ControlGroupType.DELAY -> stringResource(id = R.string.lbl_delay)
        // SWITCH also shares the brightness label, so only the enum value, not the text, tells
        // these two types apart.
        ControlGroup.ControlGroupType.SWITCH -> stringResource(id = R.string.lbl_brightness)
        ControlGroup.ControlGroupType.VIBRANCY -> stringResource(id = R.string.lbl_vibrancy)
        // UNKNOWN gets an empty string rather than a resource lookup, so no label text is shown
        // for it.
        ControlGroup.ControlGroupType.UNKNOWN -> ""
    }
}

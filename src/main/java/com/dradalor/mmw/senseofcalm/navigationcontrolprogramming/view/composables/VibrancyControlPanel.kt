/*
 * Lays out the vibrancy controls as a header row, holding the mode label, the Auto label and a
 * Switch, above a LevelSlider. All of this sits inside a Box so that an overlay can cover both.
 * enabled gates the whole panel: it sets the dimming, the switch callback and, together with the
 * auto flag, whether the slider takes touches. The panel holds no state, so the caller must pass
 * new values back in after the setters fire.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The vibrancy panel: an auto switch over a vertical intensity slider. While auto vibrancy is on
 * the slider is off; turning the switch off gives manual vibrancy. Dimmed and not touchable when
 * not [enabled]; an unaffected group shows the unaffected overlay with [listName].
 */
@Composable
fun VibrancyControlPanel(
    vibrancyIntensity: Int,
    sliderValueSetter: (Int) -> Unit,
    minIntVal: Int,
    maxIntVal: Int,
    isAutoVibrancySelected: Boolean,
    autoVibrancySelectedValueSetter: (Boolean) -> Unit,
    enabled: Boolean,
    isUnaffectedGroup: Boolean,
    listName: String,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // At 0.16 alpha the controls are still drawn, only faded. Dimming alone blocks no input;
        // the switch and slider gates below do that.
        Column(
            modifier = Modifier.fillMaxSize().then(if (!enabled) Modifier.alpha(0.16f) else Modifier),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.soc_padding_medium_extra_small)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label follows the switch: auto on shows the vibrancy label, auto off shows
                // the manual one.
                Text(
                    text = if (isAutoVibrancySelected) L10n.lblVibrancy() else L10n.lblManualVibrancy(),
                    color = colorResource(R.color.soc_secondary_text_color),
                    fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.lbl_auto), fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp)
                    // A null onCheckedChange makes the Switch show its checked state while
                    // ignoring taps, which is what happens whenever the panel is not enabled.
                    Switch(
                        checked = isAutoVibrancySelected,
                        onCheckedChange = if (enabled) autoVibrancySelectedValueSetter else null
                    )
                }
            }
            // The slider is live only when enabled is true and auto is off. Enabled with auto on,
            // or not enabled at all, both give a slider that only displays.
            LevelSlider(
                vibrancyIntensity, minIntVal, maxIntVal,
                enabled && !isAutoVibrancySelected, sliderValueSetter
            )
        }
        // Drawn after the Column in the same Box, so the overlay sits on top of the dimmed
        // controls.
        if (isUnaffectedGroup) {
            UnaffectedZoneOverlay(listName)
        }
    }
}

/*
 * Renders the status LED settings as a lazy list: an instruction image only for some zones, then
 * idle and nightlight on/off options separated by dividers. The access mode and value of the
 * control type are copied into Compose state. An observer registered for the current view model
 * keeps that state current, so the image row can appear or disappear while the screen is shown.
 */
package com.dradalor.mmw.apm.ledsettings.view.customview

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.dradalor.mmw.R
import com.dradalor.mmw.devicesettings.ledsettings.usecase.helper.StatusLedHelper
import com.dradalor.mmw.view.RadioOptionsView
import com.dradalor.mmw.view.style.ViewDivider
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n
import java.util.Locale

@ExperimentalUnitApi
@Composable
fun LedSettingsContentView(
    activity: Activity,
    viewModel: StatusLedSettingsLAG
) {
    // Seeded from the current data so the first composition is right before the observer fires.
    val controlType = remember { mutableStateOf(viewModel.controlType.data.mode) }
    val controlTypeData = remember { mutableStateOf(viewModel.controlType.data.value) }
    // Keep the instruction image in sync with the zone's control type.
    DisposableEffect(viewModel) {
        // Writing either state triggers recomposition, which rechecks whether the image row is
        // shown.
        val observer = viewModel.controlType.observe {
            controlType.value = it.mode
            controlTypeData.value = it.value
        }
        // Removed when viewModel changes or the view leaves composition, so no callback writes
        // into stale state.
        onDispose { observer.remove() }
    }

    LazyColumn {

        // Null here means no instruction image exists for this control type.
        val instructionIcon = StatusLedHelper.getInstructionIcon(controlTypeData.value)
        // Both conditions must hold: for example, a Switched zone whose mode lacks R shows no
        // image.
        if (controlType.value.contains(AccessMode.R) && instructionIcon != null)
            item {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Image(
                        painter = painterResource(instructionIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.double_margin_size))
                            .align(Alignment.CenterHorizontally),
                    )
                }
            }

        item {
            // The dividers and both option groups share one list item, so they are laid out and
            // scrolled as a single block.
            ViewDivider(activity)
            // An unreadable instruction falls back to an empty label instead of failing.
            RadioOptionsView(
                viewModel.idleSettingInstruction.data.readable()?.value ?: "",
                viewModel.idleSetting,
            ) { it ->
                (if (it) L10n.lblOn() else L10n.lblOff()).uppercase(Locale.getDefault())
            }
            ViewDivider(activity)
            // The labels come from L10n and are upper-cased with the device locale, the same as
            // for the idle option.
            RadioOptionsView(
                viewModel.nightlightSettingInstruction.data.readable()?.value ?: "",
                viewModel.nightlightSetting,
            ) { it ->
                (if (it) L10n.lblOn() else L10n.lblOff()).uppercase(Locale.getDefault())
            }
            ViewDivider(activity)
        }
    }
}

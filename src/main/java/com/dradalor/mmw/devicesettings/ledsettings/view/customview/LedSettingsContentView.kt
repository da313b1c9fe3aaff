/*
 * Renders the status LED settings screen from a StatusLedSettingsLAG: an optional instruction
 * picture, then idle and nightlight on/off radio groups separated by dividers. The control type's
 * access mode and value are copied into Compose state on first composition. An observer registered
 * in a DisposableEffect keeps that state current, so the picture appears or vanishes as the
 * control type changes. The radio groups take their titles from instruction attributes and bind
 * directly to their setting attributes.
 */
package com.dradalor.mmw.devicesettings.ledsettings.view.customview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.mmw.R
import com.dradalor.mmw.devicesettings.ledsettings.usecase.helper.StatusLedHelper
import com.dradalor.mmw.view.RadioOptionsView
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n
import java.util.Locale

@ExperimentalUnitApi
@Composable
fun LedSettingsContentView(
    viewModel: StatusLedSettingsLAG
) {
    // Seeds state with the current mode so the first frame is correct before any observer callback
    // arrives.
    val typeMode = remember {
        mutableStateOf((viewModel.controlType.data as BasicData<ZoneControlType, Unit>).mode)
    }
    val typeValue = remember {
        mutableStateOf((viewModel.controlType.data as BasicData<ZoneControlType, Unit>).value)
    }
    // Keyed on viewModel, so a new view model removes the old observer and registers one on the
    // new attribute; onDispose stops callbacks from writing to state once this view leaves
    // composition.
    DisposableEffect(viewModel) {
        val observer = viewModel.controlType.observe {
            typeMode.value = it.mode
            typeValue.value = it.value
        }
        onDispose { observer.remove() }
    }

    LazyColumn {
        // Looked up inside the builder, which reruns when typeValue changes; a null icon leaves
        // the picture item out.
        val imageRes = StatusLedHelper.getInstructionIcon(typeValue.value)
        /** Instruction picture, shown only when the control type is readable */
        if (typeMode.value.contains(AccessMode.R) && imageRes != null) {
            item {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Image(
                        painter = painterResource(id = imageRes),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.double_margin_size))
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }
        }

        // The dividers and both radio groups share one lazy item, so they compose and scroll as a
        // single block.
        item {
            DividerComponent(DividerAxis.HORIZONTAL)

            /** Idle settings */
            RadioOptionsView(
                title = ((viewModel.idleSettingInstruction.data.readable())?.value as String?) ?: "",
                settingAttribute = viewModel.idleSetting
            ) {
                (if (it) L10n.lblOn() else L10n.lblOff()).uppercase(Locale.getDefault())
            }

            DividerComponent(DividerAxis.HORIZONTAL)

            /** Nightlight settings */
            RadioOptionsView(
                title = (viewModel.nightlightSettingInstruction.data.readable()?.value as String?).orEmpty(),
                settingAttribute = viewModel.nightlightSetting
            ) {
                (if (it) L10n.lblOn() else L10n.lblOff()).uppercase(Locale.getDefault())
            }

            DividerComponent(DividerAxis.HORIZONTAL)
        }
    }
}

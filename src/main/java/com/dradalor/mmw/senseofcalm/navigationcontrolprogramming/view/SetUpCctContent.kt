/*
 * Rebuilds the colour-temperature panel in a ComposeView from a triple of current value, light
 * identifier and AffectedType. The middle element matters only through its type: an HrefIdentifier
 * turns the warm-dim indicator on. Slider bounds come from cctTrait, while the unaffected flag
 * comes from affectedTrait's current state. Slider moves go to the view model as CCT-filtered
 * SetValueActions.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.CCTControlPanel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.CCTTraitFilter
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

internal class SetUpCctContent(
    private val controlRealEstate: ComposeView,
    private val cctTrait: ITrait<*>,
    private val affectedHelper: AffectedTraitHelper,
    private val affectedTrait: ITrait<*>,
    private val viewModel: PropertyTraitViewModel,
) : Function1<Triple<Int, Any, AffectedType>, Unit> {
    override fun invoke(triple: Triple<Int, Any, AffectedType>) {
        // Computed once per invoke, outside the composable block, so recomposition reuses the
        // value captured here.
        val isDaliTunableLight = triple.second is HrefIdentifier

        controlRealEstate.setContent {
            val cctNumber = triple.first
            val minColor = cctTrait.min as Int
            val maxColor = cctTrait.max as Int

            val areAllAffectedWithValue = triple.third
            val enabledStatusForWarmToCoolSlider = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(
                areAllAffectedWithValue,
                cctTrait
            )
            // This local shadows the constructor's cctTrait, so from here down the name holds
            // affectedTrait's state value, not the trait whose bounds were read above.
            val cctTrait = affectedTrait.state.value
            val thisSliderEnabled = cctTrait == AffectedType.AllUnaffected
            val firstPropertyName = viewModel.selectedProperties.value?.getOrNull(0)?.name ?: ""

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            )
            {
                // The two trailing lambdas are positional, so their order in CCTControlPanel's
                // parameter list decides which opens the warm-dim drawer and which sets the value.
                CCTControlPanel(
                    cctNumber,
                    minColor,
                    maxColor,
                    enabledStatusForWarmToCoolSlider,
                    thisSliderEnabled,
                    isWarmDimCapable = true,
                    isWarmDimOn = isDaliTunableLight,
                    unaffectedZoneName = firstPropertyName,
                    {
                        viewModel.showWarmDimSelectionDrawer()
                    },
                    {
                        viewModel.handleActionWithFilter(
                            CCTTraitFilter(),
                            SetValueAction().withValue(it)
                        )
                    }
                )
            }
        }
    }
}

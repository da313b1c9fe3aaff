/*
 * Redraws a full-colour control panel each time it receives new colour state, and turns the
 * panel's edits back into set-value actions on the view model. The incoming triple carries hue and
 * saturation, X and Y, and an affected type with an identifier. The X and Y slider limits come
 * from the traits held in the constructor. Whether the panel is enabled depends on both the
 * affected helper and the identifier. The "all unaffected" flag is read from a separate trait's
 * live state.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.ui.platform.ComposeView
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.FullColorControlPanel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.filters.HueTraitFilter
import com.dradalor.model.filters.SaturationTraitFilter
import com.dradalor.model.filters.XTraitFilter
import com.dradalor.model.filters.YTraitFilter
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

/**
 * The triple is expected as ((hue, saturation), (x, y), (AffectedType, IIdentifier)), with Float
 * colour values; any other runtime type makes the casts below throw ClassCastException.
 */
internal class FullColorPanelBinder constructor(
    private val controlRealEstate: ComposeView,
    private val xTrait: ITrait<*>,
    private val yTrait: ITrait<*>,
    private val affectedHelper: AffectedTraitHelper,
    private val saturationTrait: ITrait<*>,
    private val hueTrait: ITrait<*>,
    private val affectedTrait: ITrait<*>,
    private val viewModel: PropertyTraitViewModel
) : (Triple<Pair<Any?, Any?>, Pair<Any?, Any?>, Pair<Any?, Any?>>) -> Unit{
    override fun invoke(triple: Triple<Pair<Any?, Any?>, Pair<Any?, Any?>, Pair<Any?, Any?>>) {
        // Each invocation replaces the whole ComposeView content, so the panel always shows the
        // latest triple.
        controlRealEstate.setContent {
            // Enabled only when both saturation and hue are affected and no identifier is set
            val valueAffected = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(
                triple.third.first as AffectedType,
                saturationTrait
            ) && affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(
                triple.third.first as AffectedType,
                hueTrait
            ) && (triple.third.second as IIdentifier<*>).serialize().isEmpty()

            // This reads affectedTrait's current state rather than the AffectedType carried in the
            // triple, so the two flags can come from different sources.
            val allUnaffected = affectedTrait.state.value as AffectedType == AffectedType.AllUnaffected

            // Falls back to an empty name when there are no selected properties or the first
            // entry's name is null.
            val propertySelected =
                viewModel.selectedProperties.value?.get(index = 0)?.name ?: ""

            // Each callback builds a fresh filter and action around the value the panel emits.
            // isWarmDimmingEnabled is the opposite of the identifier check in valueAffected, so a
            // non-empty identifier both disables the panel and flags warm dimming.
            FullColorControlPanel(
                hueValue = triple.first.first as Float,
                onHueSet = { viewModel.handleActionWithFilter(HueTraitFilter(), SetValueAction().withValue(it)) },
                saturationValue = triple.first.second as Float,
                onSaturationSet = { viewModel.handleActionWithFilter(SaturationTraitFilter(), SetValueAction().withValue(it)) },
                xValue = triple.second.first as Float,
                onXSet = { viewModel.handleActionWithFilter(XTraitFilter(), SetValueAction().withValue(it)) },
                xMin = xTrait.min as Float,
                xMax = xTrait.max as Float,
                yValue = triple.second.second as Float,
                onYSet = { viewModel.handleActionWithFilter(YTraitFilter(), SetValueAction().withValue(it)) },
                yMin = yTrait.min as Float,
                yMax = yTrait.max as Float,
                isEnabled = valueAffected,
                isUnaffected = allUnaffected,
                unaffectedZoneName = propertySelected,
                isWarmDimmingEnabled = (triple.third.second as IIdentifier<*>).serialize().isNotEmpty()
            )
        }
    }
}

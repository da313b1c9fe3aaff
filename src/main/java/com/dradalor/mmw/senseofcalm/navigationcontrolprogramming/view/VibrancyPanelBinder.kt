/*
 * Redraws a vibrancy control panel from a triple of intensity, auto-vibrancy flag and affected
 * type. Slider and toggle changes go back to the view model as set-value actions. Slider limits
 * come from the vibrancy trait's min and max.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.ui.platform.ComposeView
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.VibrancyControlPanel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.AutoVibrancyTraitFilter
import com.dradalor.model.filters.VibrancyTraitFilter
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

/**
 * The triple is expected as (Int intensity, Boolean auto flag, AffectedType); other runtime types
 * make the casts throw.
 */
internal class VibrancyPanelBinder(
    private val controlRealEstate: ComposeView,
    private val vibrancyTrait: ITrait<*>,
    private val affectedHelper: AffectedTraitHelper,
    private val affectedTrait: ITrait<*>,
    private val viewModel: PropertyTraitViewModel
) : (Triple<Any?, Any?, Any?>) -> Unit {
    override fun invoke(vibrancy: Triple<Any?, Any?, Any?>) {
        controlRealEstate.setContent {
            // The auto toggle first sends the action and then tags analytics with the same value.
            // enabled is judged from affectedTrait's live state, while isUnaffectedGroup uses the
            // triple's third value, so the two can differ.
            VibrancyControlPanel(
                vibrancyIntensity = vibrancy.first as Int,
                sliderValueSetter = {
                    viewModel.handleActionWithFilter(VibrancyTraitFilter(), SetValueAction().withValue(it))
                },
                minIntVal = vibrancyTrait.min as Int,
                maxIntVal = vibrancyTrait.max as Int,
                isAutoVibrancySelected = vibrancy.second as Boolean,
                autoVibrancySelectedValueSetter = {
                    viewModel.handleActionWithFilter(AutoVibrancyTraitFilter(), SetValueAction().withValue(it))
                    SOCAnalyticsHelper.tagAutoVibrancySelection(it)
                },
                enabled = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(
                    affectedTrait.state.value as AffectedType,
                    vibrancyTrait
                ),
                isUnaffectedGroup = vibrancy.third as AffectedType == AffectedType.AllUnaffected,
                listName = viewModel.selectedProperties.value?.get(index = 0)?.name ?: ""
            )
        }
    }
}

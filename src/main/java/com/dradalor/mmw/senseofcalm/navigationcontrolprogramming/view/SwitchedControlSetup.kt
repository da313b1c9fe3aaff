/*
 * Renders an on/off control into a ComposeView when invoked with a pair, and uses only the pair's
 * first element. The helper derives the enabled state from the affected trait's state and the
 * switched trait. The label is the first selected property's name, and each toggle goes through
 * the view model.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.ui.platform.ComposeView

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.SwitchedControlPanel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.actions.traitActions.ToggleAction
import com.dradalor.model.filters.SwitchedTraitFilter
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

internal class SwitchedControlSetup(
    private val affectedHelper: AffectedTraitHelper,
    private val affectedTrait: ITrait<*>,
    private val switchedTrait: ITrait<*>,
    private val controlRealEstate: ComposeView,
    private val viewModel: PropertyTraitViewModel
) : Function1<Pair<*, *>, Unit> {
    override fun invoke(pair: Pair<*, *>) {
        // This runs once per call, before composition, so it uses the affected trait's state at
        // that moment. The cast throws if that state is not an AffectedType.
        val enableControl = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(affectedTrait.state.value as AffectedType, switchedTrait)
        controlRealEstate.setContent {
            // pair.first must be a Boolean. The toggle does not read isOn; it sends a ToggleAction
            // through the view model.
            SwitchedControlPanel(
                value = pair.first as Boolean,
                isEnabled = enableControl,
                zoneName = viewModel.selectedProperties.value?.getOrNull(0)?.name ?: "",
                onToggle = {
                    viewModel.handleActionWithFilter(
                        filter = SwitchedTraitFilter(),
                        action = ToggleAction()
                    )
                }
            )
        }
    }
}

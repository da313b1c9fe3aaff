/*
 * Renders the CCT control panel into a ComposeView each time it is invoked with a pair. The pair's
 * first element is the current value as an Int and its second an AffectedType. The trait supplies
 * the min and max bounds, the affected-trait helper decides whether the panel is enabled, and
 * value changes go to a CctSetValueHandler built around the view model.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.CCTControlPanel
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

internal class SetUpCctContentWithoutWarmDim(
    private val controlRealEstate: ComposeView,
    private val cctTrait: ITrait<*>,
    private val affectedHelper: AffectedTraitHelper,
    private val affectedTrait: ITrait<*>,
    private val viewModel: PropertyTraitViewModel
) : Function1<Pair<*, *>, Unit> {
    /**
     * Each cast here throws ClassCastException if the pair or the trait bounds hold other types.
     * Enabling follows the AffectedType passed in the pair, while the unaffected flag reads the
     * affected trait's state at composition time.
     */
    override fun invoke(pair: Pair<*, *>) {
        // setContent replaces any earlier composition, so each call redraws the panel from the
        // newest pair.
        controlRealEstate.setContent {
            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CCTControlPanel (
                    cctValue = pair.first as Int,
                    cctMin = cctTrait.min as Int,
                    cctMax = cctTrait.max as Int,
                    isEnabledBasedOnAffected = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(pair.second as AffectedType, cctTrait),
                    isUnaffected = (affectedTrait.state.value == AffectedType.AllUnaffected),
                    unaffectedZoneName = viewModel.selectedProperties.value?.getOrNull(0)?.name ?: "",
                    onSetCCTValue = CctSetValueHandler(
                        viewModel = viewModel
                    )
                )
            }
        }
    }
}

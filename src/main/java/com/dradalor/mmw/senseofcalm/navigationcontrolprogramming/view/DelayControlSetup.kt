/*
 * Builds the delay control on demand. Each call reads the current affected type, asks
 * AffectedTraitHelper whether the delay trait is enabled for it, and recomposes controlRealEstate
 * with a centred hours-minutes-seconds picker capped at the trait's max. Changes made in the
 * picker go back to PropertyTraitViewModel as a SetValueAction paired with a DelayTraitFilter.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.HoursMinutesSecondsTimePicker
import com.dradalor.model.AffectedTraitHelper
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.DelayTraitFilter
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

/**
 * Invoked with the current delay value, it replaces the content of controlRealEstate with a delay
 * picker. pair.second is never used.
 */
class DelayControlSetup(private val affectedHelper: AffectedTraitHelper,
                       private val affectedTrait: ITrait<*>,
                       private val delayTrait: ITrait<*>,
                       private val controlRealEstate : ComposeView,
                       private val viewModel: PropertyTraitViewModel)
    : (Pair<Any, Any>) -> Unit{

    override fun invoke(pair: Pair<Any, Any>) {

        // Throws ClassCastException if the affected trait's state holds anything other than an
        // AffectedType.
        val affectedType = affectedTrait.state.value as AffectedType

        // Computed once per call and captured by the composition below, so the picker's enabled
        // state changes only when this setup is invoked again.
        val isEnabled = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(affectedType, delayTrait)

        // setContent replaces whatever this view showed before, so every call rebuilds the picker
        // from scratch.
        controlRealEstate.setContent {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // delayTrait.max and pair.first are cast to Int, so any other numeric type throws
                // here.
                HoursMinutesSecondsTimePicker(
                    delayTrait.max as Int,
                    pair.first as Int,
                    dimensionResource(R.dimen.soc_text_small).value.sp,
                    {
                        // The picked value is converted to Int before it is wrapped in the action.
                        viewModel.handleActionWithFilter(DelayTraitFilter(),
                            SetValueAction().withValue(it.toInt())
                        )
                    },
                    isEnabled,
                    (viewModel.selectedProperties.value)?.get(0)?.name ?: ""
                )

            }
        }

    }
}

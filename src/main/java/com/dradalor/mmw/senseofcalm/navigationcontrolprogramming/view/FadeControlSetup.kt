/*
 * Rebuilds the fade control each time it is invoked with a value pair. It derives the enabled flag
 * from the affected trait's current AffectedType through AffectedTraitHelper, then fills
 * controlRealEstate with a centred hours-minutes-seconds picker bounded by the fade trait's max.
 * Picker edits are sent back to PropertyTraitViewModel as a SetValueAction with a FadeTraitFilter.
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
import com.dradalor.model.filters.FadeTraitFilter
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.ITrait

/**
 * Invoked with the current fade value, it rebuilds the fade picker in controlRealEstate. Only
 * pair.first is read, and pair.second is ignored.
 */
class FadeControlSetup(private val affectedHelper: AffectedTraitHelper,
                       private val affectedTrait: ITrait<*>,
                       private val fadeTrait: ITrait<*>,
                       private val controlRealEstate : ComposeView,
                       private val viewModel: PropertyTraitViewModel)
    : (Pair<Any, Any>) -> Unit{

    override fun invoke(pair: Pair<Any, Any>) {

        // A non-AffectedType state value makes this cast throw before anything is drawn.
        val affectedType = affectedTrait.state.value as AffectedType

        // The flag is fixed for this composition, and a new invoke is needed to reflect a changed
        // affected type.
        val isEnabled = affectedHelper.getEnabledStatusForTraitBasedOnAffectedType(affectedType, fadeTrait)

        // Any earlier content of the view is discarded here, so repeated calls never stack
        // pickers.
        controlRealEstate.setContent {
            // The final picker argument needs a non-empty selectedProperties list, because get(0)
            // is read, while a null list gives an empty string.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Both max and pair.first must be Int, or these casts throw during composition.
                HoursMinutesSecondsTimePicker(
                    fadeTrait.max as Int,
                    pair.first as Int,
                    dimensionResource(R.dimen.soc_text_small).value.sp,
                    {
                        // The edited value goes through toInt before being set.
                        viewModel.handleActionWithFilter(FadeTraitFilter(),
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

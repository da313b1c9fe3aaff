/*
 * Forwards a numeric hue value to PropertyTraitViewModel as a SetValueAction paired with
 * HueTraitFilter, converting any Number to Float first so integer and double inputs are both
 * accepted.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.HueTraitFilter

class HueSetValueHandler(private val viewModel: PropertyTraitViewModel) : (Number) -> Unit {
    override fun invoke(value: Number) {

        viewModel.handleActionWithFilter(
            HueTraitFilter(),
            SetValueAction().withValue(value.toFloat())
        )

    }
}

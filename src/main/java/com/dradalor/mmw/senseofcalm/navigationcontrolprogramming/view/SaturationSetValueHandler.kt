/*
 * Sends a saturation value to PropertyTraitViewModel by wrapping it in a SetValueAction with
 * SaturationTraitFilter, after converting whatever Number arrives to Float so every numeric type
 * is accepted.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.SaturationTraitFilter

class SaturationSetValueHandler(private val viewModel: PropertyTraitViewModel) : (Number) -> Unit {
    override fun invoke(value: Number) {

        viewModel.handleActionWithFilter(
            SaturationTraitFilter(),
            SetValueAction().withValue(value.toFloat())
        )

    }
}

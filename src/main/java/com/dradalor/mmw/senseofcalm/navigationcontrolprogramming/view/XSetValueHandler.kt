/*
 * Passes a numeric X value to PropertyTraitViewModel as a SetValueAction paired with XTraitFilter,
 * always converting the incoming Number to Float before it is set.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.XTraitFilter

class XSetValueHandler(private val viewModel: PropertyTraitViewModel) : (Number) -> Unit {
    override fun invoke(value: Number) {

        viewModel.handleActionWithFilter(
            XTraitFilter(),
            SetValueAction().withValue(value.toFloat())
        )

    }
}

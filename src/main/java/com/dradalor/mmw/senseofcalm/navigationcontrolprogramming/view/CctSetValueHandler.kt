/*
 * Adapts an integer callback to the view model: each invoke wraps the value in a SetValueAction
 * and dispatches it with a CCTTraitFilter, so only CCT traits receive it.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.CCTTraitFilter

internal class CctSetValueHandler(private val viewModel: PropertyTraitViewModel) :
    Function1<Int, Unit> {
    override fun invoke(i: Int) {
        viewModel.handleActionWithFilter(
            CCTTraitFilter(), SetValueAction().withValue(
                i
            )
        )
    }
}

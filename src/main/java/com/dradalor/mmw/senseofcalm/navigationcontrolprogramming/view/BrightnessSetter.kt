/*
 * Acts as an (Int) -> Unit callback that sends each brightness value to the view model as a
 * set-value action under a brightness trait filter.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.filters.BrightnessTraitFilter

internal class BrightnessSetter(
    private val viewModel: PropertyTraitViewModel
) : (Int) -> Unit {
    /**
     * The value goes on as given, with no range check here.
     */
    override fun invoke(brightness: Int) {
        viewModel.handleActionWithFilter(
            filter = BrightnessTraitFilter(),
            action = SetValueAction()
                .withValue(brightness)
        )
    }
}

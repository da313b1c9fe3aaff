package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

/**
 * Implements () -> Unit so it can be passed directly as a callback.
 */
internal class SaveProgrammingAction(private val fragment: PropertyTraitFragment) : () -> Unit {
    override fun invoke() {
        fragment.propertyTraitViewModel.showSaveProgramming()
    }
}

/*
 * A callback object that, when invoked, calls hideSaveProgramming on the fragment's
 * propertyTraitViewModel.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

internal class HideSaveProgrammingAction(private val fragment : PropertyTraitFragment)  : Function0<Unit> {
    override fun invoke(){
        fragment.propertyTraitViewModel.hideSaveProgramming()
    }
}

/*
 * Callback that forwards to the host activity's back press; it does nothing while the fragment has
 * no activity.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

internal class BackPressAction(private val fragment: PropertyTraitFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.onBackPressed()
    }
}

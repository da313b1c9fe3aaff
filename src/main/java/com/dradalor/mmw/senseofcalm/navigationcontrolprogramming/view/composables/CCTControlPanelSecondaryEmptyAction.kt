/*
 * Second singleton no-op `() -> Unit` action, separate from the primary empty action.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

internal object CCTControlPanelSecondaryEmptyAction : () -> Unit {
    override fun invoke() {}
}

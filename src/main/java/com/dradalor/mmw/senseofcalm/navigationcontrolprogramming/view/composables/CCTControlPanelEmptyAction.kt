/*
 * Singleton no-op callback that can be passed wherever a `() -> Unit` action is required.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

internal object CCTControlPanelEmptyAction : () -> Unit {
    override fun invoke() {}
}

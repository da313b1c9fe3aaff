/*
 * Turns each (show, message) pair into a call on the host activity that either shows the progress
 * dialog with the message or hides it.
 */
package com.dradalor.mmw.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ProgressDialogCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<Pair<Boolean, String?>> {
    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (showProgress, message) = value
        if (showProgress)
            fragment.baseActivity.showProgressDialog(message)
        else
            fragment.baseActivity.hideProgressDialog()
    }
}

/*
 * Shows an error dialog fragment with a title and nested step lines as a child of the fragment,
 * but only while the container view still has a context.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.view.kmm.DeviceContainerView
import com.dradalor.unifiedbackend.activation.NestedStringLine

internal class BleErrorAction(
    private val view: DeviceContainerView,
    private val fragment: DeviceActivationFragment,
) : Function2<String, List<NestedStringLine>, Unit> {
    override fun invoke(title: String, steps: List<NestedStringLine>) {
        if (view.context != null) {
            BleErrorDialogFragment.newInstance(
                title = title,
                steps = steps
            ).show(
                fragment.childFragmentManager,
                null
            )
        }
    }
}

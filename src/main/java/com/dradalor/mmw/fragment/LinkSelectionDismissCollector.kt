/*
 * Any emission, true or false, clears the fragment's flag that shows the link selection dialog.
 */
package com.dradalor.mmw.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class LinkSelectionDismissCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.showLinkSelectionDialog.value = false
    }
}

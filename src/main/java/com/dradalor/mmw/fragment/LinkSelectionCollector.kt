/*
 * Stores each emitted link selection LAG on the fragment, then sets the flag that shows the link
 * selection dialog.
 */
package com.dradalor.mmw.fragment

import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import kotlinx.coroutines.flow.FlowCollector

internal class LinkSelectionCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<CcaLinkSelectionLAG> {
    override suspend fun emit(value: CcaLinkSelectionLAG) {
        fragment.linkSelectionLAG.value = value
        fragment.showLinkSelectionDialog.value = true
    }
}

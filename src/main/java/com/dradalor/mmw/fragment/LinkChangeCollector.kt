/*
 * Copies each emitted link change LAG into the fragment's linkChangeLAG holder, so a null emission
 * leaves the previous value in place.
 */
package com.dradalor.mmw.fragment

import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkChangeLAG
import kotlinx.coroutines.flow.FlowCollector

internal class LinkChangeCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<CcaLinkChangeLAG?> {
    override suspend fun emit(value: CcaLinkChangeLAG?) {
        // Only non-null values are forwarded to linkChangeLAG.
        value?.let {
            fragment.linkChangeLAG.value = it
        }
    }
}

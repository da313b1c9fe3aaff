/*
 * Extension properties that pick the localized discovery and find texts for a flow: CASETA uses
 * the hub wording and HYDRA the processor wording.
 */
package com.dradalor.unifiedbackend.activation.procactivation.l10n

import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationFlow
import com.dradalor.unifiedbackend.utility.L10n

val ProcActivationFlow.discoverMessage: String get() {
    // The when is exhaustive, so every flow needs a string here.
    return when (this) {
        ProcActivationFlow.CASETA -> L10n.hubDiscoveryMessage()
        ProcActivationFlow.HYDRA -> L10n.processorDiscoveryMessage()
    }
}

val ProcActivationFlow.findMessage: String get() {
    return when (this) {
        ProcActivationFlow.CASETA -> L10n.lblFindHub()
        ProcActivationFlow.HYDRA -> L10n.findProcessor()
    }
}

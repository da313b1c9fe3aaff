package com.dradalor.mmw.fragment

import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG

internal class DeactivationDialogCollector(
    private val fragment: DeviceActivationFragment,
) {
    suspend operator fun invoke(lag: DeactivationLAG?) {
        // A null LAG shows nothing. Otherwise a new dialog is shown on every call with no tag, and
        // it reads the fragment's view model rather than the LAG.
        lag?.let {
            DeactivationDialogFragment
                .newInstance()
                .show(
                    fragment.childFragmentManager,
                    null
                )
        }
    }
}

package com.dradalor.mmw.hvac.view.customview

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Semantics block of the event status row that exposes the measurer as the
 * design info provider.
 */
internal class RowComponentEventStatusMeasurerSemantics(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Only the design info provider is set. This block writes no other semantics property.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            setDesignInfoProvider(measurer)
        }
    }
}

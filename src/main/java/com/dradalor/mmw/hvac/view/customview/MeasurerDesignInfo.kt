/*
 * Semantics block that sets the given ConstraintLayout Measurer as the node's designInfoProvider,
 * so its design information is exposed through the semantics tree.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class MeasurerDesignInfo(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}

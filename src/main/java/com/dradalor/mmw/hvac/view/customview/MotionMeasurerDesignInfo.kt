/*
 * Semantics block that sets the given MotionMeasurer as the node's designInfoProvider, so motion
 * layout design information is exposed through the semantics tree.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.MotionMeasurer
import androidx.constraintlayout.compose.designInfoProvider

class MotionMeasurerDesignInfo(private val measurer: MotionMeasurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}

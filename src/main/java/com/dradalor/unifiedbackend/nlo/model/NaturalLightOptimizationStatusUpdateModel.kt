/*
 * Holds the enabled state for a natural light optimization status update and converts it into the
 * common NaturalLightOptimizationStatusUpdate.
 */
package com.dradalor.unifiedbackend.nlo.model

import com.dradalor.leap.common.model.NaturalLightOptimizationStatusUpdate
import com.dradalor.unifiedbackend.data.EnabledStateEnum

data class NaturalLightOptimizationStatusUpdateModel(
    val enabledState: EnabledStateEnum
) {
    companion object {
        /**
         * Called as NaturalLightOptimizationStatusUpdateModel(model); its model-typed parameter
         * keeps it apart from the constructor.
         */
        internal operator fun invoke(
            nloStatusUpdateModel: NaturalLightOptimizationStatusUpdateModel
        ) =
            NaturalLightOptimizationStatusUpdate(
                EnabledStateEnum(
                    nloStatusUpdateModel.enabledState
                )
            )
    }
}

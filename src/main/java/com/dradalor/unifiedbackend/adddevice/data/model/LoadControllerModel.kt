/*
 * Holds a mutable load type selection with an optional phase type that defaults to null.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum

data class LoadControllerModel(
    var selectedLoadTypeEnum: LoadTypeEnum,
    var selectedPhaseTypeEnum: PhaseTypeEnum? = null,
)

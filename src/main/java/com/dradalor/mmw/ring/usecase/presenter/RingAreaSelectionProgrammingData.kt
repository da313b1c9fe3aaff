/*
 * Holds area-selection state in var fields that can be changed in place: a sunset flag, the chosen
 * affected resources and a nullable validation message.
 */
package com.dradalor.mmw.ring.usecase.presenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.dataModels.AffectedResourceDO

@StabilityInferred(parameters = 0)
data class RingAreaSelectionProgrammingData (
    var activateIfSunset: Boolean,
    var selectedAffectedResources: List<AffectedResourceDO>,
    var validationErrorMsg: String?
)

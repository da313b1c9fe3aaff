/*
 * Immutable input for trigger editing: a sunset activation flag plus checkable gallery zones
 * grouped by their section.
 */
package com.dradalor.mmw.ring.usecase.presenter

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

@StabilityInferred(parameters = 0)
data class EditTriggerProgrammingData(
    val activateIfSunset: Boolean,
    val zonesByArea: Map<SectionViewModel<*>, List<CommonCheckableViewModel<GalleryItemViewModel>>>,
)

/*
 * Abstract contract for an event-detail component: it holds the current event data and the pending
 * changes, toggles edit mode with an option to discard, reports whether anything changed, and
 * accepts change updates.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.unifiedbackend.hvac.coordinator.HvacCoordinatable
import com.dradalor.unifiedbackend.hvac.model.EventDetailChange
import com.dradalor.unifiedbackend.hvac.model.EventDetailDataModel

abstract class IHvacEventLAG : HvacCoordinatable {

    internal abstract val eventDetailData: EventDetailDataModel
    internal abstract val changedData: EventDetailChange

    abstract fun setEditMode(editMode: Boolean, discardChanges: Boolean)

    abstract val isChanged: Boolean

    internal abstract fun updateData(changes: EventDetailChange)
}

/*
 * Defines the contract for a coordinated schedule detail component, which holds the current
 * schedule detail data and its pending changes. It takes data updates, switches edit mode with an
 * option to discard changes, and shows errors or a cancel notice.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.unifiedbackend.hvac.coordinator.HvacCoordinatable
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailChange
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailDataModel

abstract class IHvacScheduleDetailLAG : HvacCoordinatable {
    /**
     * True if any of the fields have changed
     */
    abstract val isChanged: Boolean
    internal abstract val scheduleDetailData: ScheduleDetailDataModel

    internal abstract val changedData: ScheduleDetailChange

    internal abstract fun updateData(changedData: ScheduleDetailChange)
    internal abstract fun showError(isBadRequest: Boolean?)
    abstract fun setEditMode(mode: Boolean, discardChanges: Boolean)
    abstract fun showCancelNotice()
}

/*
 * Schedule row callbacks: check changes, test clicks, clicks on inactive events and event groups,
 * plus generic item clicks.
 */
package com.dradalor.mmw.interfaces

import android.view.View
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel.ScheduleRowViewModel

interface ScheduleViewModelListener {
    fun onCheckChanged(model: ScheduleRowViewModel, isEnabled: Boolean)
    fun onTestScheduleClicked(model: ScheduleRowViewModel)
    fun onClickInactiveEvent(model: ScheduleRowViewModel)
    fun onClickInactiveEventGroup(model: ScheduleRowViewModel)
    /**
     * The parent is untyped and nullable, and the id is an Int.
     */
    fun onItemClick(parent: Any?, view: View, position: Int, id: Int)
}

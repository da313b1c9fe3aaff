/*
 * Turns the companion's day-configuration routine into a one-argument callback: the four targets
 * are fixed at construction, and each day-of-week selection received is passed on with them.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState

import com.dradalor.mmw.hvac.view.adapter.HvacScheduleDaysSelectionAdapter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.MultiSelectListAttributeData

import java.time.DayOfWeek

/**
 * Forwards schedule day data to the day configuration of the schedule day view.
 */
internal class ScheduleDayConfigurer(
    private val accessMode: MutableState<AccessMode>,
    private val listAdapter: HvacScheduleDaysSelectionAdapter,
    private val daysLabelText: MutableState<String>,
    private val view: ScheduleDetailContentView,
) : (MultiSelectListAttributeData<DayOfWeek, *>) -> Unit {
    override operator fun invoke(data: MultiSelectListAttributeData<DayOfWeek, *>) {
        // Every call reuses the same state holders, adapter and view, so repeated updates target
        // the same label, adapter and view.
        ScheduleDetailContentView.configureScheduleDays(accessMode, listAdapter, daysLabelText, view, data)
    }
}

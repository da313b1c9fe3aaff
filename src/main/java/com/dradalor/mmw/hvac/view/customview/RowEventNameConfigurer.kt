package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState

import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

/**
 * Forwards event name data to the name configuration of an event row.
 */
internal class RowEventNameConfigurer(
    private val eventNameState: MutableState<String>,
    private val rowVisibility: MutableState<Boolean>,
) : (BasicData<String, *>) -> Unit {
    override operator fun invoke(eventNameData: BasicData<String, *>) {
        // Both states are fixed at construction; only eventNameData changes between calls.
        ScheduleDetailContentView.configureRowEventName(eventNameState, rowVisibility, eventNameData)
    }
}

package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

/**
 * Forwards schedule name data to the name configuration of the schedule name view.
 */
internal class ScheduleNameConfigurer(
    private val accessMode: MutableState<AccessMode>,
    private val nameText: MutableState<String>,
) : (BasicData<String, *>) -> Unit {
    override operator fun invoke(data: BasicData<String, *>) {
        // Every call reuses the same accessMode and nameText states; only data changes between
        // calls.
        ScheduleDetailContentView.configureScheduleName(accessMode, nameText, data)
    }
}

/*
 * Wraps a call to ScheduleDetailContentView.configureEventTime as a callback that takes a
 * BasicData<LocalTime, *>, passing along the access-mode state, hour and minute holders, and
 * event-time text state captured at construction.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.datetime.LocalTime
import kotlin.jvm.internal.Ref

class ConfigureEventTimeReference(private val accessMode: MutableState<AccessMode>, private val hour: Ref.IntRef, private val minute: Ref.IntRef, private val eventTimeText: MutableState<String>) : Function1<BasicData<LocalTime, *>, Unit> {
    override fun invoke(p1: BasicData<LocalTime, *>) {
        ScheduleDetailContentView.configureEventTime(accessMode, hour, minute, eventTimeText, p1)
    }
}

/*
 * Click handler that opens the view's time picker with the current hour and minute and the
 * event-time attribute, unless the access mode is R.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import kotlinx.datetime.LocalTime
import kotlin.jvm.internal.Ref

class RowComponentEventTimeClick(private val accessMode: MutableState<AccessMode>, private val view: ScheduleDetailContentView, private val hour: Ref.IntRef, private val minute: Ref.IntRef, private val eventTimeAttr: BasicAttribute<LocalTime, *>) : Function0<Unit> {
    override fun invoke() {
        // Hour and minute are read from their shared holders when the click happens, so the picker
        // gets their values at that moment.
        if (accessMode.value != AccessMode.R) {
            view.showTimerPicker(
                hour.element,
                minute.element,
                eventTimeAttr
            )
        }
    }
}

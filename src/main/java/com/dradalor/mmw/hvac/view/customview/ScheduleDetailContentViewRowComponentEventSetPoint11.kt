/*
 * Adapts a captured step into a BasicData callback, passing each incoming value along with the
 * captured access mode and two text states to ScheduleDetailContentView.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

// Reference to the local configure function of RowComponentEventSetPoint.
internal class ScheduleDetailContentViewRowComponentEventSetPoint11(private val accessMode: MutableState<AccessMode>, private val eventSetPointText: MutableState<String>, private val setPointText: MutableState<String>) : Function1<BasicData<String, *>, Unit> {
	override fun invoke(data: BasicData<String, *>) {
		// Both text states are String, so swapping their order here would still compile but mix up
		// the two values.
		ScheduleDetailContentView.`RowComponentEventSetPoint$configure$30`(accessMode, eventSetPointText, setPointText, data)
	}
}

/*
 * Declares how a time span is shown as a start and end text pair, how span types are named, and
 * which per-time strategy does the endpoint formatting.
 */
package com.dradalor.mmw.timeScratchSpace

import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum
import com.dradalor.model.time.TimeSpan
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy

interface ITimeSpanStringStrategy {
    val timeStringStrategy: ITimeStringStrategy
    fun asStringPair(timeSpan: TimeSpan): Pair<String, String>
    fun asString(timeSpanType: TimeSpanTypeEnum): String
}

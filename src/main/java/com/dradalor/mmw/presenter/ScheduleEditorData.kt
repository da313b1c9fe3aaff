/*
 * Holds one schedule editor section: icon and title resource ids, a selected time span type that
 * stays mutable after creation, start and end time editors, and a time span string strategy.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradalor.mmw.timeScratchSpace.ITimeSpanStringStrategy
import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum
import com.dradalor.uicomponents.viewmodels.TimeEditorModel

data class ScheduleEditorData(
    @DrawableRes val sectionIcon: Int,
    @StringRes val sectionTitle: Int,
    var selectedTimeSpanType: TimeSpanTypeEnum,
    val customStartTimeEditor: TimeEditorModel,
    val customEndTimeEditor: TimeEditorModel,
    val timeSpanStringStrategy: ITimeSpanStringStrategy
)

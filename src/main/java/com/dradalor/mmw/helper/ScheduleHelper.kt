/*
 * Validates a new schedule name and checks whether a schedule edit changed anything. Each change
 * check compares only selected fields or list contents. The two list checks pass both lists to
 * DiffGenerator with their own equality rule, and report a change when the diff has created or
 * deleted items.
 */
package com.dradalor.mmw.helper

import android.content.Context
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.model.LutDate
import com.dradalor.mmw.helper.programminghelper.DiffGenerator

object ScheduleHelper {

    /**
     * The checks run in order, and the message of the first one that fails is returned; null means
     * the name is accepted. The duplicate lookup runs only when the name really changed, so
     * renaming "Kitchen" to " kitchen " skips it and is not flagged against its own name.
     */
    fun validateName(context: Context, oldName: String, newName: String): String? {
        return when {
            newName.isBlank() -> context.getString(R.string.alert_message_invalid_name)
            !Validator.validateForVoice(newName.trim()) -> context.getString(R.string.alert_message_invalid_home_kit_object)
            isNameChanged(oldName, newName) && Utils.hasNameInDeviceScenes(newName.trim()) -> context.getString(R.string.alert_message_similar_name)
            else -> null
        }
    }

    /**
     * Both names are trimmed and compared without case, so "Porch" and "porch " count as
     * unchanged.
     */
    fun isNameChanged(oldName: String, newName: String): Boolean {
        return !oldName.trim().equals(newName.trim(), ignoreCase = true)
    }

    fun isEnabledStateChanged(
        oldEnabledState: EnableStateEnum,
        newEnabledState: EnableStateEnum
    ): Boolean {
        return oldEnabledState != newEnabledState
    }

    fun isScheduleDaysChanged(
        oldWeekDaysList: List<WeekDaysEnum>,
        newWeekDaysList: List<WeekDaysEnum>
    ): Boolean {

        // Days are matched by plain enum equality. Matched entries count as unchanged, and only
        // created or deleted entries signal a change.
        val itemsDiff = DiffGenerator().getDiff(oldWeekDaysList, newWeekDaysList,
            object : DiffGenerator.ItemEquals<WeekDaysEnum> {
                override fun equals(existingItem: WeekDaysEnum, wantedItem: WeekDaysEnum): Boolean {
                    return existingItem == wantedItem
                }
            })

        return itemsDiff.itemsCreated.isNotEmpty() || itemsDiff.itemsDeleted.isNotEmpty()
    }

    fun isScheduleTimeChanged(
        oldEventDataModel: EventDataModel,
        newEventDataModel: EventDataModel
    ): Boolean {
        // Only astronomic type, offset, hours and minutes are compared; other fields of the model
        // are ignored here.
        return oldEventDataModel.astronomicType != newEventDataModel.astronomicType
                || oldEventDataModel.astronomicOffset != newEventDataModel.astronomicOffset
                || oldEventDataModel.hours != newEventDataModel.hours
                || oldEventDataModel.minutes != newEventDataModel.minutes
    }

    fun areDatesModified(
        currentSelectedDates: List<LutDate>?,
        previousSelectedDates: List<LutDate>?,
    ): Boolean {
        // The argument order differs from this method's parameters: the previous list is passed as
        // the existing side and the current list as the wanted side.
        val itemsDiff = DiffGenerator().getDiff(
            previousSelectedDates,
            currentSelectedDates,
            object : DiffGenerator.ItemEquals<LutDate> {
                // Dates match on day, month and year only, so entries for the same calendar day
                // count as equal even if other fields differ.
                override fun equals(existingItem: LutDate, wantedItem: LutDate): Boolean {
                    return (existingItem.day == wantedItem.day &&
                            existingItem.month == wantedItem.month &&
                            existingItem.year == wantedItem.year)
                }
            })
        return itemsDiff.itemsCreated.isNotEmpty() || itemsDiff.itemsDeleted.isNotEmpty()
    }
}

/*
 * Builds analytics events for scheduled events from an Event's data. The two AnalyticEvent
 * extension functions only add attributes (recurrence as a day bit string, and time type), so the
 * caller must still tag the event. The two mark functions build and tag their own events, for
 * enabling or disabling a schedule and for a test press. Every name and value is resolved through
 * getString from string resources.
 */
package com.dradalor.mmw.helper.analytics

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics.tagAnalyticEvent
import com.dradalor.mmw.AnalyticsConstants.getString
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper

import java.util.BitSet

object SchedulesAnalyticsHelper {
    private const val numberOfDaysInAWeek: Int = 7

    /**
     * Add an attribute for the recurrence of a scheduled event.
     * Each position in the attribute's bit string represents a day of the week from
     * Sunday (index=0) to Saturday (index=6).
     * Each bit indicates whether or not the event is enabled for that day of the week.
     * Ex: if recurrence is Sunday and Monday, then the first two bits would have values=1.
     */

    fun AnalyticEvent.addRecurrenceAttribute(event: Event) {
        // Every bit starts unset and reads as false, so any day not in selectedDays comes out as
        // "0".
        val daysBitString = BitSet(numberOfDaysInAWeek)

        // A repeated day sets the same bit again with no other effect, and any enum value not
        // listed is ignored by the empty else branch.
        event.selectedDays.forEach { day ->
            when (day) {
                WeekDaysEnum.Sunday -> daysBitString.set(0, true)
                WeekDaysEnum.Monday -> daysBitString.set(1, true)
                WeekDaysEnum.Tuesday -> daysBitString.set(2, true)
                WeekDaysEnum.Wednesday -> daysBitString.set(3, true)
                WeekDaysEnum.Thursday -> daysBitString.set(4, true)
                WeekDaysEnum.Friday -> daysBitString.set(5, true)
                WeekDaysEnum.Saturday -> daysBitString.set(6, true)
                else -> {}
            }
        }

        var bitStringValue = ""
        // Reads bits from index 0 to 6, so the first character is Sunday. Monday plus Saturday
        // gives "0100001", and an empty selectedDays gives "0000000".
        for (i in 0 until numberOfDaysInAWeek) {
            bitStringValue += if (daysBitString[i]) "1" else "0"
        }

        // Only attaches the attribute; sending the event is left to whoever owns the
        // AnalyticEvent.
        addAttribute(
            getString(R.string.analytics_attr_schedule_recurrence),
            bitStringValue
        )
    }

    fun AnalyticEvent.addScheduleTimeTypeAttribute(event: Event) {
        // A fixed time is checked first, so an event with both a fixed time and an astronomic type
        // is reported as fixed; it is unknown only when both are null.
        val attrValue: String =
            if (event.fixedTimeOfDay != null) {
                getString(R.string.analytics_attr_value_time_type_fixed)
            } else if (event.astronomicType != null) {
                getString(R.string.analytics_attr_value_time_type_astronomical)
            } else {
                getString(R.string.analytics_attr_value_unknown)
            }
        addAttribute(
            getString(R.string.analytics_attr_schedule_time_type),
            attrValue
        )
    }

    fun markScheduledEventEnabledDisabled(isEnabled: Boolean) {
        val analyticEvent = AnalyticEvent(
            getString(R.string.analytics_event_scheduled_event_enable_disable)
        )
        analyticEvent.addAttribute(
            getString(R.string.analytics_attr_scheduled_event_state),
            AnalyticsHelper.getAttrEnabled(isEnabled)
        )
        tagAnalyticEvent(analyticEvent)
    }

    fun markScheduledEventTested(eventTestedLocation: EventTestedLocation) {
        val analyticEvent = AnalyticEvent(
            getString(R.string.analytics_event_test_event_button_pressed)
        )
        analyticEvent.addAttribute(
            getString(R.string.analytics_location),
            getString(eventTestedLocation.analyticsAttributeValueResource)
        )
        tagAnalyticEvent(analyticEvent)
    }

    /**
     * Each location holds a string resource id, which is turned into text only when
     * markScheduledEventTested tags the event.
     */
    enum class EventTestedLocation(val analyticsAttributeValueResource: Int) {
        HomeScreen(R.string.analytics_attr_val_home_screen),
        EditScheduleScreen(R.string.analytics_attr_value_location_schedule_screen)
    }
}

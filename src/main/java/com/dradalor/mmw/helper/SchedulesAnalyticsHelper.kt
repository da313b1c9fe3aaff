/*
 * Builds analytics events for schedule actions (adding, deleting, enabling or disabling, and
 * testing) and passes each one to DradalorAnalytics.tagAnalyticEvent. Each public method creates
 * one AnalyticEvent, fills its attribute names and values from string resources via getString, and
 * tags it at once. No state is kept between calls. When a schedule is added, the selected devices
 * are counted by state, and the weekdays and time type are encoded by private helpers. Every event
 * adds the system type only when Project.load() returns a project whose productType is non-null.
 */
package com.dradalor.mmw.helper

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants.getString
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.common.enums.device.FanSpeedEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.Project
import java.util.BitSet

object SchedulesAnalyticsHelper {

    /**
     * Used only as the initial size of the recurrence BitSet. The output length depends on the
     * highest day set, not on this value.
     */
    private const val numberOfDaysInAWeek = 7

    // Returns the analytics value for an enabled or disabled schedule.
    private fun getEnabledState(isEnabled: Boolean): String {
        return if (isEnabled) getString(R.string.analytics_attr_value_enabled) else getString(R.string.analytics_attr_value_disabled)
    }

    /**
     * Builds a string of "1"/"0" flags, one per day starting with Sunday,
     * from index 0 up to and including the bit set's length.
     */
    private fun getRecurrenceAttrVal(selectedDays: List<WeekDaysEnum>): String {
        // Bit index is the day position with Sunday at 0. Any enum value outside the seven days is
        // ignored.
        val bitSet = BitSet(numberOfDaysInAWeek)
        selectedDays.forEach { day ->
            when (day) {
                WeekDaysEnum.Sunday -> bitSet.set(0, true)
                WeekDaysEnum.Monday -> bitSet.set(1, true)
                WeekDaysEnum.Tuesday -> bitSet.set(2, true)
                WeekDaysEnum.Wednesday -> bitSet.set(3, true)
                WeekDaysEnum.Thursday -> bitSet.set(4, true)
                WeekDaysEnum.Friday -> bitSet.set(5, true)
                WeekDaysEnum.Saturday -> bitSet.set(6, true)
                else -> Unit
            }
        }
        // The loop covers length()+1 indices. For example, Sunday and Tuesday set bits 0 and 2, so
        // length() is 3 and the result is "1010". Saturday alone gives "00000010", and an empty
        // list gives "0".
        return (0..bitSet.length()).fold(StringBuilder()) { sb, i ->
            sb.append(if (bitSet.get(i)) "1" else "0")
        }.toString()
    }

    // Return the schedule attribute type : astronomical, fixed time or unknown.
    private fun getScheduleTimeTypeAttrVal(event: Event): String {
        // A fixed time takes precedence, so an event with both fields set is reported as fixed.
        return when {
            event.fixedTimeOfDay != null -> {
                getString(R.string.analytics_val_schedule_time_type_fixed)
            }
            event.astronomicType != null -> {
                getString(R.string.analytics_val_schedule_time_type_astronomical)
            }
            else -> {
                getString(R.string.analytics_attr_value_unknown)
            }
        }
    }

    /**
     * Counts come from separate if checks rather than else-if, so a device matching more than one
     * category is counted once in each.
     */
    fun markScheduledEventAdded(selectedDevices: List<SceneDeviceHolder>, event: Event) {
        var lightsOn = 0
        var lightsOff = 0
        var shadeDevicesOpen = 0
        var shadeDevicesClosed = 0
        var fanDevicesON = 0
        var fanDevicesOff = 0

        selectedDevices.forEach { sceneDevice ->
            val deviceType = sceneDevice.device.type
            if (DeviceUtils.isLightDevice(deviceType)) {
                // Any level of zero or below counts as off.
                if (sceneDevice.level > 0) {
                    lightsOn++
                } else {
                    lightsOff++
                }
            }
            if (DeviceUtils.isShadeDevice(deviceType)) {
                // Shade state is checked in order. A positive level means open. Otherwise, a tilt
                // from 1 to 99 means open and a tilt of 100 or more means closed. With level 0 and
                // tilt 0, the shade is closed. For example, level 0 with tilt 50 counts as open.
                when {
                    sceneDevice.level > 0 -> shadeDevicesOpen++
                    sceneDevice.tilt > 0 -> {
                        // Tilt case.
                        if (sceneDevice.tilt < 100) shadeDevicesOpen++ else shadeDevicesClosed++
                    }
                    else -> {
                        // Closed type case.
                        shadeDevicesClosed++
                    }
                }
            }

            if (DeviceUtils.isFanDevice(deviceType)) {
                // Every fan speed other than Off counts as on.
                if (sceneDevice.fanSpeed != FanSpeedEnum.Off) fanDevicesON++ else fanDevicesOff++
            }
        }

        // When a schedule event is added, log its recurrence, time type, the number of
        // lights, shades and fans in each state, and the system type.
        val schedule = AnalyticEvent(getString(R.string.analytics_event_scheduled_event_added)).apply {
            // selectedDays must be non-null here, or the !! operator throws a NullPointerException
            // before anything is tagged.
            addAttribute(getString(R.string.analytics_attr_schedule_recurrence), getRecurrenceAttrVal(event.selectedDays!!))
            addAttribute(getString(R.string.analytics_attr_schedule_time_type), getScheduleTimeTypeAttrVal(event))
            addAttribute(getString(R.string.analytics_attr_lights_on_count), lightsOn.toString())
            addAttribute(getString(R.string.analytics_attr_lights_off_count), lightsOff.toString())
            addAttribute(getString(R.string.analytics_attr_shades_open_count), shadeDevicesOpen.toString())
            addAttribute(getString(R.string.analytics_attr_shades_closed_count), shadeDevicesClosed.toString())
            addAttribute(getString(R.string.analytics_attr_fans_on_count), fanDevicesON.toString())
            addAttribute(getString(R.string.analytics_attr_fans_off_count), fanDevicesOff.toString())
            // If no project loads, or it has no productType, the system type attribute is left out
            // and the event is still tagged.
            Project.load()?.productType?.let {
                addAttribute(getString(R.string.analytics_attr_system_type), it)
            }
        }
        DradalorAnalytics.tagAnalyticEvent(schedule)
    }

    // If schedule event is deleted.
    fun markScheduledEventDeleted() {
        val scheduleDeleted = AnalyticEvent(getString(R.string.analytics_event_scheduled_event_deleted)).apply {
            Project.load()?.productType?.let {
                addAttribute(getString(R.string.analytics_attr_system_type), it)
            }
        }
        DradalorAnalytics.tagAnalyticEvent(scheduleDeleted)
    }

    // If schedule event is checked or un-checked.
    // If param is "true" means schedule event is checked.
    // Otherwise it is un-checked.
    fun markScheduledEventEnabledDisabled(isEnabled: Boolean) {
        // The system type is added before the enabled state. Both are added to the same event
        // before tagging.
        val scheduleEnableDisbale = AnalyticEvent(getString(R.string.analytics_event_scheduled_event_enable_disable)).apply {
            Project.load()?.productType?.let {
                addAttribute(getString(R.string.analytics_attr_system_type), it)
            }
            addAttribute(getString(R.string.analytics_attr_scheduled_event_state), getEnabledState(isEnabled))
        }
        DradalorAnalytics.tagAnalyticEvent(scheduleEnableDisbale)
    }

    /**
     * Holds a string resource id, not text. The id is resolved through getString only when the
     * test event is built.
     */
    enum class EventTestedLocation(val analyticsAttributeValueResource: Int) {
        HomeScreen(R.string.analytics_attr_val_home_screen),
        EditScheduleScreen(R.string.analytics_attr_value_location_schedule_screen)
    }

    fun markScheduledEventTested(eventTestedLocation: EventTestedLocation) {
        val testEvent = AnalyticEvent(getString(R.string.analytics_event_test_event_button_pressed)).apply {
            Project.load()?.productType?.let {
                addAttribute(getString(R.string.analytics_attr_system_type), it)
            }
            // The location value is the resolved string for the caller's enum entry. For example,
            // HomeScreen yields the analytics_attr_val_home_screen string.
            addAttribute(getString(R.string.analytics_location), getString(eventTestedLocation.analyticsAttributeValueResource))
        }
        DradalorAnalytics.tagAnalyticEvent(testEvent)
    }
}

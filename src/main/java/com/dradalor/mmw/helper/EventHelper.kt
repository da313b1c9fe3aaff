/*
 * Provides schedule helpers: the astronomic offset limit in hours, chosen by a system feature, and
 * the conversion of events into expandable schedule rows. convertTimeclocksToViewModels drops
 * events without a time clock and puts the two home-owner clocks under one "My schedules" header.
 * It groups the remaining events per time clock in name order, and calls convertEventsToViewModels
 * to build each header's child rows.
 */
package com.dradalor.mmw.helper

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel
import com.dradalor.mmw.common.helper.EventDateFormatHelper
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.unifiedbackend.io.SharedIOManager

object EventHelper {
    private const val LEGACY_MAX_HOUR_ASTRONOMIC_OFFSET = 4
    private const val NEW_MAX_HOUR_ASTRONOMIC_OFFSET = 12
    /**
     * Events whose time clock name exactly equals one of these strings are merged into the single
     * "My schedules" group.
     */
    private const val HOME_OWNER_DAILY_EVENTS = "Home Owner Daily Events"
    private const val HOME_OWNER_HOLIDAY_EVENTS = "Home Owner Holiday Events"

    /**
     * Returns:
     * - [NEW_MAX_HOUR_ASTRONOMIC_OFFSET] when the twelve-hour max astronomic offset feature is satisfied,
     * - [LEGACY_MAX_HOUR_ASTRONOMIC_OFFSET] otherwise.
     */
    @JvmStatic
    fun getMaxAstronomicHourOffset(): Int {
        return if (checkTwelveHourMaxOffset()) NEW_MAX_HOUR_ASTRONOMIC_OFFSET else LEGACY_MAX_HOUR_ASTRONOMIC_OFFSET
    }

    @JvmStatic
    @VisibleForTesting
    internal fun checkTwelveHourMaxOffset(): Boolean {
        // The feature is read from the shared system state on every call, so the limit tracks the
        // current feature set.
        return SharedIOManager.getInstance().system.features.twelveHourMaxAstronomicOffset.satisfied()
    }

    @JvmStatic
    fun convertEventsToViewModels(
        context: Context,
        scheduledScenes: List<Event>,
        enableSwitchVisibility: Boolean,
        editable: Boolean
    ): List<SchedulesExpandableViewModel.ScheduleRowViewModel> {
        // One row per event, in input order; the capacity is preset to the event count.
        val viewModels: MutableList<SchedulesExpandableViewModel.ScheduleRowViewModel> = ArrayList(scheduledScenes.size)
        for (event in scheduledScenes) {
            // The string template turns a null event name into the text "null".
            val name = "${event.name}"
            val type = event.scheduleType
            val date = EventDateFormatHelper.formatDate(context, event).capitalize()
            val days = event.selectedDays
            val startTime =
                EventDateFormatHelper.formatTime(context, event, true).capitalize()
            val isOn = event.enableState == EnableStateEnum.Enabled
            val timeClock = event.timeClock
            // An event without a time clock counts as having a disabled parent.
            val parentEnabled = timeClock != null && timeClock.enableStateEnum == EnableStateEnum.Enabled
            viewModels.add(
                SchedulesExpandableViewModel.ScheduleRowViewModel(
                    event,
                    name,
                    type,
                    date,
                    days,
                    startTime,
                    isOn,
                    parentEnabled,
                    enableSwitchVisibility,
                    editable,
                    null
                )
            )
        }
        return viewModels
    }

    @JvmStatic
    fun convertTimeclocksToViewModels(
        context: Context,
        events: List<Event>,
        enableSwitchVisibility: Boolean,
        editable: Boolean
    ): List<SchedulesExpandableViewModel> {
        val viewModels: MutableList<SchedulesExpandableViewModel> = ArrayList()
        val groupNames = listOf(HOME_OWNER_DAILY_EVENTS, HOME_OWNER_HOLIDAY_EVENTS)

        // Events without a time clock appear in no group and produce no row.
        val processEvents = events.filter { it.timeClock != null }

        val myScheduleEvents: MutableList<Event> = mutableListOf()
        val otherEvents: MutableList<Event> = mutableListOf()

        processEvents.map { event ->
            if (groupNames.contains(event.timeClock.name)) {
                myScheduleEvents.add(event)
            } else {
                otherEvents.add(event)
            }
        }

        if (myScheduleEvents.isNotEmpty()) {
            // The header key holds one clock per home-owner event, so the same clock can appear
            // several times.
            val key = myScheduleEvents.map { event ->
                event.timeClock
            }
            val name = context.getString(R.string.header_my_schedules)

            val viewModel =
                SchedulesExpandableViewModel.ScheduleGroupRowViewModel(
                    key,
                    name,
                )

            // The header is expanded only if every event's clock is expanded, and null counts as
            // collapsed; for example, daily expanded with holiday null gives collapsed.
            viewModel.isExpanded = myScheduleEvents.all { event ->
                event.timeClock.isExpanded ?: false
            }

            viewModel.children = convertEventsToViewModels(context, myScheduleEvents, enableSwitchVisibility, editable)

            viewModels.add(
                viewModel
            )
        }

        // Clocks with a null name sort as an empty string and come first, and because sortedWith
        // is stable, events keep their input order within each clock.
        val sortedEvents = otherEvents.sortedWith { event1, event2 ->
            compareValues(
                event1.timeClock.name ?: "",
                event2.timeClock.name ?: ""
            )
        }

        // mutableMapOf keeps insertion order, so groups follow the clock-name order of the sorted
        // events and come after the "My schedules" header.
        val groups = mutableMapOf<TimeClock, MutableList<Event>>()

        sortedEvents.forEach { event ->
            groups.getOrPut(event.timeClock) { mutableListOf() }.add(event)
        }

        // Each clock becomes a header carrying its name, its enabled state and its expanded flag
        // (null counts as collapsed), with its events as child rows.
        groups.entries.map { entry ->
            val key = entry.key
            val name = key.name
            val parentEnabled = key.enableStateEnum == EnableStateEnum.Enabled

            val treatMeAsY =
                SchedulesExpandableViewModel.ScheduleGroupRowViewModel(
                    key,
                    name,
                    parentEnabled,
                )

            treatMeAsY.isExpanded = key.isExpanded ?: false
            treatMeAsY.children =
                convertEventsToViewModels(
                    context,
                    entry.value,
                    enableSwitchVisibility,
                    editable
                )
            viewModels.add(
                treatMeAsY
            )
        }

        return viewModels
    }
}

/*
 * Editable snapshot of a scheduled event: identity, clock hours and minutes or astronomic type and
 * offset, selected week days, execution and exception dates, date range and enable state, plus
 * flags telling the UI what may be changed. It is built either from explicit flags or from a
 * stored Event, and clone makes a second model that starts with the same values.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.model.LutDate

class EventDataModel(eventHref: String,
                     eventName: String,
                     eventType: String,
                     programmingModelHref : String,
                     nameEditable: Boolean,
                     timeEditable: Boolean,
                     dateEditable: Boolean,
                     canBeDeleted : Boolean,
                     canBeDisabled : Boolean,
                     showEnableStateRow : Boolean) {
    var eventHref = eventHref
    var eventName = eventName
    var eventType = eventType
    var programmingModelHref =  programmingModelHref
    var nameEditable = nameEditable
    var timeEditable = timeEditable
    var dateEditable = dateEditable
    var timeclockHref: String? = null
    var astronomicType: String? = null
    var astronomicOffset: String? = null
    var hours: Int? = null
    var minutes: Int? = null
    var weekDaysEnum: List<WeekDaysEnum> = ArrayList()
    var lutDateList: List<LutDate> = ArrayList()
    var scheduletype: ScheduleType? = null
    var canBeDeleted = canBeDeleted
    var canBeDisabled = canBeDisabled
    var showEnableStateRow = showEnableStateRow
    /**
     * Stays Disabled unless the Event constructor or clone overwrites it.
     */
    var enableStateEnum : EnableStateEnum = EnableStateEnum.Disabled
    var startDate:LutDate? = null
    var endDate:LutDate? = null
    var allExceptionDates = mutableListOf<LutDate>()


    /**
     * Maps a stored Event with name, time and date editable and deletion allowed, but disabling
     * forbidden and the enable-state row hidden; a null href becomes an empty string.
     */
    constructor(event: Event) : this(
        event.href ?: "",
        event.name.toString(),
        event.eventType,
        event.programmingModelHref,
        true,
        true,
        true,
        true,
        false,
        false
    ) {
        this.timeclockHref = event.timeClockHref
        this.astronomicType = event.astronomicType
        this.astronomicOffset = event.astronomicOffset
        this.hours = event.hours
        this.minutes = event.minutes
        this.weekDaysEnum = event.selectedDays
        this.lutDateList = event.allExecutionDates
        this.scheduletype = event.scheduleType
        this.enableStateEnum = event.enableStateEnum
        this.startDate = event.startDate
        this.endDate =  event.endDate
        // Copies the elements into this model's own list, so later edits here do not change the
        // list the event returned.
        this.allExceptionDates.addAll(event.allExceptionDates)
    }


    /**
     * Rebuilds with the same flags, then copies every other field by reference, so the lists and
     * date objects are shared with the original rather than duplicated.
     */
    public fun clone() : EventDataModel {
        val eventData = EventDataModel(
            eventHref,
            eventName,
            eventType,
            programmingModelHref,
            nameEditable,
            timeEditable,
            dateEditable,
            canBeDeleted,
            canBeDisabled,
            showEnableStateRow
        )
        eventData.minutes = this.minutes
        eventData.hours = this.hours
        eventData.astronomicOffset =  this.astronomicOffset
        eventData.astronomicType =  this.astronomicType
        eventData.weekDaysEnum = this.weekDaysEnum
        eventData.scheduletype = this.scheduletype
        eventData.lutDateList = this.lutDateList
        eventData.enableStateEnum = this.enableStateEnum
        eventData.timeclockHref = this.timeclockHref
        eventData.startDate = this.startDate
        eventData.endDate = this.endDate
        // Assigns the same mutable list, so adding or removing exception dates on the clone also
        // changes this model.
        eventData.allExceptionDates = this.allExceptionDates
        return eventData
     }
}

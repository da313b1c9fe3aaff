/*
 * Builds a new Event from an EventDataModel by copying each field onto it one by one. Every value
 * is passed through unchanged except the name, which is trimmed. The transform keeps no state
 * between calls and changes nothing on the model it reads.
 */
package com.dradalor.mmw.transformer

import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.datastore.dao.generated.Event

class EventDataModelToEventTransformer : Transformer<EventDataModel, Event> {

    override fun transform(eventDataModel: EventDataModel): Event {
        val eventDTO = Event()
        eventDTO.href = eventDataModel.eventHref
        // Leading and trailing whitespace is removed, e.g. "  Dusk " is stored as "Dusk".
        eventDTO.name = eventDataModel.eventName.trim()
        eventDTO.programmingModelHref = eventDataModel.programmingModelHref
        eventDTO.eventType = eventDataModel.eventType
        eventDTO.minutes = eventDataModel.minutes
        eventDTO.hours = eventDataModel.hours
        eventDTO.astronomicType = eventDataModel.astronomicType
        eventDTO.astronomicOffset = eventDataModel.astronomicOffset
        // The model spells this property scheduletype in lower case, while the Event field is
        // scheduleType.
        eventDTO.scheduleType = eventDataModel.scheduletype
        eventDTO.allExecutionDates = eventDataModel.lutDateList
        eventDTO.selectedDays = eventDataModel.weekDaysEnum
        eventDTO.enableStateEnum = eventDataModel.enableStateEnum
        eventDTO.timeClockHref = eventDataModel.timeclockHref
        eventDTO.startDate = eventDataModel.startDate
        eventDTO.endDate = eventDataModel.endDate
        eventDTO.allExceptionDates = eventDataModel.allExceptionDates

        return eventDTO
    }
}

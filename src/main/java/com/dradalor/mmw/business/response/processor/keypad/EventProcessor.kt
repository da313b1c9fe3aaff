/*
 * Stores timeclock event definitions from responses and applies status responses to events that
 * are already stored, then tells listeners through EventBus. Definition nodes are parsed into
 * Event objects with LeapToDao, inserted, refreshed and checked for a linked timeclock. Status
 * nodes only change the enableState of an Event found by its href. A missing top-level key raises
 * RequestResponseProcessingException through getOrThrow. Sticky posts are kept by EventBus, so
 * subscribers that register later still receive the last notification of each type.
 */
package com.dradalor.mmw.business.response.processor.keypad

import android.util.Log
import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapEventModel
import com.dradalor.leaplib.leapmodel.LeapEventStatusModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.doInTransaction
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException
import org.greenrobot.eventbus.EventBus

class EventProcessor : IResponseProcessor {
    /**
     * The event is inserted and refreshed before it is checked and posted. With the CREATE_SCENE
     * tag, enableState is set to Enabled on the in-memory object after the insert, with no further
     * update call in this method, and that object is posted sticky. Any other tag posts only the
     * EVENT_UPDATED notification.
     */
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String): Event {
        val timeclockEventNode = jsonNode.getOrThrow("TimeclockEvent")
        val event = parseSingleTimeclockDefinition(timeclockEventNode)
        event.insert()
        event.refresh()
        validateEventTimeClock(event)
        if (clientTag == ClientTagEnum.CREATE_SCENE) {
            event.enableState = EnableStateEnum.Enabled
            EventBus.getDefault().postSticky(event)
        } else {
            EventBus.getDefault().postSticky(UINotificationEnum.EVENT_UPDATED)
        }
        return event
    }

    /**
     * Scoped to this class. It turns an absent key into an exception whose message names the key,
     * such as "TimeclockEvent not found".
     */
    private fun JsonNode.getOrThrow(key: String): JsonNode {
        return this.get(key) ?: throw RequestResponseProcessingException("$key not found")
    }

    private fun parseSingleTimeclockDefinition(eventNode: JsonNode): Event {
        val eventModel: LeapEventModel
        try {
            eventModel = ParserFactory.getJsonParser().parse(eventNode, LeapEventModel::class.java) as LeapEventModel
            return LeapToDao.from(eventModel)
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * This catches any Exception, not just parse errors, so lookup or update failures are also
     * wrapped. When no stored event matches the href, nothing is updated and nothing is posted. A
     * match is posted without sticky, once per status.
     */
    private fun parseSingleTimeclockStatus(eventNode: JsonNode) {
        try {
            val eventModel = ParserFactory.getJsonParser().parse(eventNode, LeapEventStatusModel::class.java) as LeapEventStatusModel
            val eventDO = Event.load(eventModel.timeclockEvent.href)
            eventDO?.enableState = EnableStateEnum.safeValueOf(eventModel.enableState)
            eventDO?.update()
            eventDO?.let { EventBus.getDefault().post(it) }
        } catch (e: Exception) {
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * This only logs an error with an IllegalStateException as its cause. Processing carries on
     * and the event stays stored even without a timeclock.
     */
    private fun validateEventTimeClock(event: Event) {
        val timeClockDO = event.timeClock
        if (timeClockDO == null) {
            val errorMsg = "Processing event ${event.href} with null timeclock ${event.timeClockHref}"
            Log.e(LOGGER_TAG, errorMsg, IllegalStateException("Event cannot have null TimeClock"))
        }
    }

    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String): List<Event> {
        val eventsNode = jsonNode.getOrThrow("TimeclockEvents")
        // Every element is parsed before any insert, so a parse failure in any element leaves none
        // of them stored.
        val changedEvents = eventsNode.map { parseSingleTimeclockDefinition(it) }
        // Each event is inserted, refreshed and checked in turn inside doInTransaction. Unlike the
        // single definition path, nothing is posted on EventBus.
        changedEvents.doInTransaction {
            it.insert()
            it.refresh()
            validateEventTimeClock(it)
        }
        return changedEvents
    }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String) {
        val eventsNode = jsonNode.getOrThrow("TimeclockEventStatuses")
        // map is used only for its side effects and its result is dropped. The sticky
        // EVENT_STATUSES_UPDATED notification is posted once, after every status has been applied.
        eventsNode.map { parseSingleTimeclockStatus(it) }
        EventBus.getDefault().postSticky(UINotificationEnum.EVENT_STATUSES_UPDATED)
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String) {
        val eventStatusNode = jsonNode.getOrThrow("TimeclockEventStatus")
        parseSingleTimeclockStatus(eventStatusNode)
        EventBus.getDefault().postSticky(UINotificationEnum.EVENT_STATUS_UPDATED)
    }
}

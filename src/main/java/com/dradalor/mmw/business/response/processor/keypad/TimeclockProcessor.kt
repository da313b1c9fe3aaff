/*
 * Turns Timeclock JSON into stored TimeClock records and applies enabled-state updates to them.
 * Definition lists are parsed into LeapTimeClockModel, converted with LeapToDao, then inserted and
 * refreshed one by one. Status nodes are matched to stored clocks by href, given the new state,
 * inserted and posted on the default EventBus. The single-definition entry point always throws.
 * Missing keys yield an empty list or do nothing rather than raise an error.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapTimeClockModel
import com.dradalor.leaplib.leapmodel.LeapTimeClockStatusResponseModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.sharedutils.parser.ParserFactory
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class TimeclockProcessor : IResponseProcessor {

    /**
     * The Nothing return type tells callers that this call never completes normally.
     */
    override fun parseDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ): Nothing {
        throw RequestResponseProcessingException(MESSAGE_METHOD_NOT_IMPLEMENTED)
    }

    private fun parseSingleTimeclockDefinition(timeclockNode: JsonNode): TimeClock {
        return try {
            val timeClockModel =
                ParserFactory.getJsonParser().parse(timeclockNode, LeapTimeClockModel::class.java) as LeapTimeClockModel
            // This only converts the model; the caller inserts the result.
            LeapToDao.from(timeClockModel)
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    private fun parseSingleTimeclockStatus(timeclockStatusNode: JsonNode): TimeClock? {
        return try {
            val timeClockStatusModel = ParserFactory.getJsonParser().parse(
                timeclockStatusNode,
                LeapTimeClockStatusResponseModel::class.java
            ) as LeapTimeClockStatusResponseModel
            // An href that matches no stored clock gives null, so nothing is written or posted.
            TimeClock.load(timeClockStatusModel.timeclock.href)?.also {
                it.enableStateEnum =
                    EnableStateEnum.safeValueOf(timeClockStatusModel.enabledState)
                it.insert()
                // The clock is posted only after it is inserted, so the event follows the store
                // write.
                EventBus.getDefault().post(it)
            }
        } catch (e: Exception) {
            // Catching Exception wraps any failure, including runtime exceptions from load or
            // insert, not only IOException.
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ): List<TimeClock?> {
        val timeclocksNode = jsonNode.get(TIME_CLOCKS)
        // Example: a body without "Timeclocks" returns an empty list, and one with two entries
        // inserts two records and returns both in order. Records are written as the loop runs, so
        // a failure midway keeps the earlier inserts.
        return if (timeclocksNode != null) {
            val timeclocks = mutableListOf<TimeClock>()

            for (timeclockNode in timeclocksNode) {
                val timeClock = parseSingleTimeclockDefinition(timeclockNode)
                timeClock.insert()
                // Each record is refreshed after its insert and before it is added to the result.
                timeClock.refresh()
                timeclocks.add(timeClock)
            }

            timeclocks
        } else {
            emptyList()
        }
    }

    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ) {
        val timeclockStatuses = jsonNode.get("TimeclockStatuses")
        // A missing array does nothing. Each element goes through the status helper on its own,
        // and a failing element throws and stops the remaining ones.
        timeclockStatuses?.map { parseSingleTimeclockStatus(it) }
    }

    override fun parseStatusAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ) {
        val timeclockStatus = jsonNode.get("TimeclockStatus")
        // A missing key does nothing.
        timeclockStatus?.let { parseSingleTimeclockStatus(it) }
    }

    companion object {
        /**
         * This is the key of the definitions array that parseMultipleDefinitionAndUpdate reads.
         */
        const val TIME_CLOCKS = "Timeclocks"
        private const val MESSAGE_METHOD_NOT_IMPLEMENTED = "This method is not implemented"
    }
}

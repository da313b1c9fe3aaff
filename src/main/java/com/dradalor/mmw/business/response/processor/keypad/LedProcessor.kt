/*
 * Stores LED status updates and posts each stored LED on EventBus. The two status entry points
 * share parseSingleLedStatusAndUpdate, and the definition paths always throw. Unlike the other
 * processors, a missing "LEDStatuses" or "LEDStatus" key is logged at info level and ignored
 * rather than raised as an error.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapLedStatusModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.parser.ParserFactory
import org.greenrobot.eventbus.EventBus

/**
 * Declared as an object, so there is one shared instance. It keeps no state between calls.
 */
object LedProcessor : IResponseProcessor {

    /**
     * The return type is Nothing because both definition paths only throw.
     */
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): Nothing {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): Nothing {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    /**
     * Any exception from parsing, conversion or insert is wrapped. Each LED is posted right after
     * its insert and is not sticky. In the multiple path, a failure on one element ends the loop
     * with the earlier LEDs already stored and posted.
     */
    private fun parseSingleLedStatusAndUpdate(jsonNode: JsonNode) {
        try {
            val ledStatusModel = ParserFactory.getJsonParser().parse(jsonNode, LeapLedStatusModel::class.java) as LeapLedStatusModel
            val led = LeapToDao.from(ledStatusModel)
            led.insert()
            EventBus.getDefault().post(led)
        } catch (e: Exception) {
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String?) {
        val ledStatusesNode = jsonNode["LEDStatuses"]
        if (ledStatusesNode != null) {
            ledStatusesNode.forEach { parseSingleLedStatusAndUpdate(it) }
        } else {
            LutLog.i(LOGGER_TAG, "Ignoring: Node LEDStatuses not found!")
        }
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String?) {
        val ledStatusNode = jsonNode["LEDStatus"]
        if (ledStatusNode != null) {
            parseSingleLedStatusAndUpdate(ledStatusNode)
        } else {
            LutLog.i(LOGGER_TAG, "Ignoring: Node LEDStatus not found!")
        }
    }

}

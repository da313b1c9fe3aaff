/*
 * Converts the "ZoneScenes" array of a response into ZoneScene rows.
 * parseMultipleDefinitionAndUpdate walks the array and hands each element to
 * parseSingleDefinition. That method parses the element into a LeapZoneSceneModel and converts it
 * with LeapToDao. The finished list goes back to the caller; nothing in this class inserts it into
 * the database.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapZoneSceneModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.ZoneScene
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class ZoneSceneProcessor : IResponseProcessor {

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ) {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): Any {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): List<ZoneScene> {
        // A null payload or an absent "ZoneScenes" field throws, and the message names the field.
        val nodes = jsonNode?.get("ZoneScenes")
            ?: throw RequestResponseProcessingException("ZoneScenes node not found")
        val zoneSceneList = arrayListOf<ZoneScene>()

        // Elements are converted in array order. The first failure stops the loop, and the partial
        // list is dropped.
        nodes.forEach {
            zoneSceneList.add(parseSingleDefinition(it))
        }
        return zoneSceneList
    }

    private fun parseSingleDefinition(jsonNode: JsonNode): ZoneScene {
        // Only an IOException from the parser is logged and wrapped. A ClassCastException from the
        // cast, or any other runtime exception, leaves this method unlogged and unwrapped.
        return try {
            val leapZoneSceneModel =
                ParserFactory.getJsonParser().parse(jsonNode, LeapZoneSceneModel::class.java)
                        as LeapZoneSceneModel

            LeapToDao.from(leapZoneSceneModel)
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "Exception in parsing zone scene", e)
            throw RequestResponseProcessingException(e)
        }
    }
}

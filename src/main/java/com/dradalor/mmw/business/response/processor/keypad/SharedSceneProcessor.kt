/*
 * Parses a SharedScene response body into a SharedSceneModel and returns it without storing
 * anything. Only single-definition parsing is supported. The list and status entry points always
 * throw RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.SharedSceneModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class SharedSceneProcessor : IResponseProcessor {

    override fun parseDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): SharedSceneModel {
        // A null body fails here with an IllegalArgumentException before any key lookup, and this
        // exception is not wrapped.
        requireNotNull(jsonNode) { "No valid body found to the response" }

        val nloNode = jsonNode.get("SharedScene")
        return parseSingleSharedSceneDefinition(nloNode)
    }

    private fun parseSingleSharedSceneDefinition(sharedSceneNode: JsonNode): SharedSceneModel {
        // Only an IOException from the parser is converted to RequestResponseProcessingException.
        // Other failures pass through unchanged.
        return try {
            ParserFactory.getJsonParser()
                .parse(sharedSceneNode, SharedSceneModel::class.java) as SharedSceneModel
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): List<SharedSceneModel?> {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ) {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    override fun parseStatusAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ) {
        throw RequestResponseProcessingException("This method is not implemented")
    }
}

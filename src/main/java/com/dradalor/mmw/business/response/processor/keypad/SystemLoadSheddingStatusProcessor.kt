/*
 * Reads the system load-shedding state from a SystemLoadSheddingStatus body and hands back its
 * EnableStateEnum. Nothing is stored or posted; the caller gets the state only as the return
 * value. The other three entry points always throw RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapSystemLoadSheddingStatusModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class SystemLoadSheddingStatusProcessor : IResponseProcessor {

    override fun parseDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ): EnableStateEnum {
        // Parser IOExceptions become RequestResponseProcessingException, while other exceptions
        // propagate unchanged.
        return try {
            val systemLoadSheddingStatusNode = jsonNode.get("SystemLoadSheddingStatus")
            val systemLoadSheddingStatusModel = ParserFactory.getJsonParser()
                .parse(systemLoadSheddingStatusNode, LeapSystemLoadSheddingStatusModel::class.java)
                    as LeapSystemLoadSheddingStatusModel
            // Only the state field of the parsed model is returned, and the rest of the model is
            // dropped.
            systemLoadSheddingStatusModel.state
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * It is declared to return List<Unit> but never returns, because every call throws.
     */
    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): List<Unit> {
        throw RequestResponseProcessingException("SystemLoadSheddingStatusProcessor does not implement parseMultipleDefinitionAndUpdate")
    }

    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ) {
        throw RequestResponseProcessingException("SystemLoadSheddingStatusProcessor does not implement parseMultipleStatusAndUpdate")
    }

    override fun parseStatusAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ) {
        throw RequestResponseProcessingException("SystemLoadSheddingStatusProcessor does not implement parseStatusAndUpdate")
    }
}

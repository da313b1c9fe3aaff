/*
 * Builds WhiteTuningLevelAssignment rows from response JSON. Each definition entry point finds its
 * field, either "WhiteTuningLevelAssignment" or the plural "WhiteTuningLevelAssignments". It
 * passes each element to parseSingleDefinition, where the shared JSON parser fills a
 * LeapWhiteTuningLevelAssignmentModel that LeapToDao turns into the DAO type. The plural path
 * collects all rows first and then inserts them through doInTransaction, while the single path
 * only returns its row. This is a class rather than an object, so callers make their own
 * instances, though it holds no fields.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.doInTransaction
import com.dradalor.sharedutils.parser.ParserFactory

class WhiteTuningLevelAssignmentProcessor : IResponseProcessor {
    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): Nothing {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): Nothing {
        throw RequestResponseProcessingException("Not yet implemented")
    }

    override fun parseDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): WhiteTuningLevelAssignment {
        // jsonNode?.get gives null both for a null payload and for an absent field, so either case
        // throws "Node not found!".
        val node = jsonNode?.get("WhiteTuningLevelAssignment")
            ?: throw RequestResponseProcessingException("Node not found!")
        return parseSingleDefinition(node)

    }

    private fun parseSingleDefinition(jsonNode: JsonNode): WhiteTuningLevelAssignment {
        // Catching Exception means a parse error, a bad cast and the NullPointerException from !!
        // on a null conversion are all logged and rethrown as RequestResponseProcessingException,
        // with the cause kept.
        try {
            val leapWhiteTuningLevelAssignmentModel = ParserFactory.getJsonParser()
                .parse(
                    jsonNode,
                    LeapWhiteTuningLevelAssignmentModel::class.java
                ) as LeapWhiteTuningLevelAssignmentModel

            return LeapToDao.from(leapWhiteTuningLevelAssignmentModel)!!
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Error in parsing JsonNode", e)
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): List<WhiteTuningLevelAssignment> {
        val nodes = jsonNode?.get("WhiteTuningLevelAssignments")
            ?: throw RequestResponseProcessingException("Node not found!")
        val whiteTuningLevelAssignmentList = arrayListOf<WhiteTuningLevelAssignment>()
        // Every element is converted before any insert. If the third of five elements fails, the
        // first two are never written. An empty array yields an empty list.
        nodes.forEach {
            whiteTuningLevelAssignmentList.add(parseSingleDefinition(it))
        }
        //insert in DB
        whiteTuningLevelAssignmentList.doInTransaction(WhiteTuningLevelAssignment::insert)

        return whiteTuningLevelAssignmentList
    }
}

/*
 * Turns response JSON holding warm-dim assignment definitions into WarmDimAssignment rows. The
 * single and multiple entry points each read their own field from the payload and pass every
 * element to parseSingleDefinition, which fills a LeapWarmDimAssignmentModel and converts it with
 * LeapToDao. Only the multiple path writes to the database, and only after every element has been
 * converted. As an object, one stateless instance serves all callers.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapWarmDimAssignmentModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.doInTransaction
import com.dradalor.sharedutils.parser.ParserFactory

object WarmDimAssignmentProcessor : IResponseProcessor {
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
    ): WarmDimAssignment {
        // A null payload and a missing "WarmDimAssignment" field both end in "Node not found!";
        // the converted row is returned without being inserted.
        val node = jsonNode?.get("WarmDimAssignment")
            ?: throw RequestResponseProcessingException("Node not found!")
        return parseSingleDefinition(node)

    }

    private fun parseSingleDefinition(jsonNode: JsonNode): WarmDimAssignment {
        // Any failure in here is logged and rethrown wrapped, including a failed cast or the
        // NullPointerException that !! raises when LeapToDao.from gives null, so callers see only
        // RequestResponseProcessingException.
        try {
            val leapWarmDimAssignmentModel = ParserFactory.getJsonParser()
                .parse(jsonNode, LeapWarmDimAssignmentModel::class.java) as LeapWarmDimAssignmentModel

            return LeapToDao.from(leapWarmDimAssignmentModel)!!
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Error in parsing JsonNode", e)
            throw RequestResponseProcessingException(e)
        }
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode?,
        clientTag: ClientTagEnum?,
        url: String?
    ): List<WarmDimAssignment> {
        val nodes = jsonNode?.get("WarmDimAssignments")
            ?: throw RequestResponseProcessingException("Node not found!")
        val warmDimAssignmentList = arrayListOf<WarmDimAssignment>()
        // Every element is converted before the insert, so one bad element throws and nothing from
        // this response reaches the database.
        nodes.forEach {
            warmDimAssignmentList.add(parseSingleDefinition(it))
        }
        //insert in DB
        warmDimAssignmentList.doInTransaction(WarmDimAssignment::insert)

        return warmDimAssignmentList
    }
}

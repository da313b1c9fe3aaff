/*
 * Parses area scene assignment responses and stores each assignment. The single and multiple
 * definition methods first check that the body and the named member exist. They then hand each
 * JSON node to parseSingleAreaSceneAssignmentDefinition, which parses it into an
 * AreaSceneAssignmentModel, converts it with LeapToDao and inserts it. A missing body or member
 * fails with IllegalArgumentException before any write, while parse errors become
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class AreaSceneAssignmentProcessor : IResponseProcessor {
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): AreaSceneAssignment {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        // The name is used both for the lookup and in the error text, which gives
        // "AreaSceneAssignment node not found in the response."
        val nodeName = "AreaSceneAssignment"
        //Extract the node using its name
        val areaSceneAssignmentNode = jsonNode[nodeName]
        requireNotNull(areaSceneAssignmentNode) {
            CommonUtils.concat(
                nodeName, " node not found in the response."
            ) as String
        }
        return parseSingleAreaSceneAssignmentDefinition(areaSceneAssignmentNode)
    }

    /**
     * The record is returned as converted and inserted, with no refresh from the database
     * afterwards.
     */
    private fun parseSingleAreaSceneAssignmentDefinition(areaSceneAssignmentNode: JsonNode): AreaSceneAssignment {
        return try {
            val areaSceneAssignmentModel = ParserFactory.getJsonParser().parse(
                areaSceneAssignmentNode, AreaSceneAssignmentModel::class.java
            ) as AreaSceneAssignmentModel
            val areaSceneAssignmentDao: AreaSceneAssignment = LeapToDao.from(areaSceneAssignmentModel)
            areaSceneAssignmentDao.insert()
            areaSceneAssignmentDao
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * For "AreaSceneAssignments": [x, y], the result holds two stored entries in array order. A
     * failure on y leaves x already inserted.
     */
    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): List<AreaSceneAssignment?> {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        val nodeName = "AreaSceneAssignments"
        val areaSceneAssignmentNodes = jsonNode[nodeName]
            ?: throw IllegalArgumentException(CommonUtils.concat(nodeName, " node not found in the response."))
        val models: MutableList<AreaSceneAssignment?> = ArrayList()
        for (node in areaSceneAssignmentNodes) {
            models.add(parseSingleAreaSceneAssignmentDefinition(node))
        }
        return models
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }
}

/*
 * Turns color tuning level assignment JSON from a response into stored
 * SpectrumTuningLevelAssignment records. The single and multiple definition paths both go through
 * processSingleAssignment, which parses one node into the Leap model, converts it with LeapToDao,
 * then inserts it and refreshes it. The two status entry points are not supported and throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapColorTuningLevelAssignmentModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class ColorTuningLevelAssignmentProcessor : IResponseProcessor {

    /**
     * An IOException from the parser is rethrown wrapped in RequestResponseProcessingException.
     * The returned record has been inserted and then refreshed, so it reflects what the datastore
     * holds after the insert.
     */
    private fun processSingleAssignment(node: JsonNode): SpectrumTuningLevelAssignment {
        val colorTuningLevelAssignmentModel: LeapColorTuningLevelAssignmentModel
        try {
            colorTuningLevelAssignmentModel = ParserFactory.getJsonParser().parse(
                    node,
                    LeapColorTuningLevelAssignmentModel::class.java) as LeapColorTuningLevelAssignmentModel
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
        val colorTuningLevelAssignment = LeapToDao.from(colorTuningLevelAssignmentModel)
        colorTuningLevelAssignment.insert()
        colorTuningLevelAssignment.refresh()
        return colorTuningLevelAssignment
    }

    override fun parseDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String?): Any {
        val node = jsonNode.get("ColorTuningLevelAssignment")
        return processSingleAssignment(node)
    }

    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String?): List<*> {
        val colorTuningLevelAssignments = jsonNode.get("ColorTuningLevelAssignments")
        // Each element is inserted as soon as it is parsed, with no enclosing transaction here. If
        // the third of five elements fails to parse, the first two stay stored and the exception
        // ends the loop.
        val updatedColorAssignments = ArrayList<SpectrumTuningLevelAssignment>(colorTuningLevelAssignments.size())
        colorTuningLevelAssignments.forEach { node -> updatedColorAssignments.add(processSingleAssignment(node)) }
        return updatedColorAssignments
    }

    /**
     * Both status paths throw for every input, so callers must only route definition responses
     * here.
     */
    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }

}

/*
 * Reads curve references from a response and returns their href strings without storing anything.
 * Only the multiple definition path works: it maps each element of "Curves" through LeapHrefModel
 * to its href. The single definition and both status entry points throw
 * RequestResponseProcessingException for any input.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class CurveProcessor : IResponseProcessor {

    /**
     * A parse failure is logged with its cause first and then rethrown wrapped, so the caller
     * still sees RequestResponseProcessingException.
     */
    private fun parseSingleDefinition(jsonNode: JsonNode): String {
        try {
            val hrefModel: LeapHrefModel = ParserFactory.getJsonParser()
                .parse(jsonNode, LeapHrefModel::class.java) as LeapHrefModel
            return hrefModel.href
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "Exception in parsing curve node", e)
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * Declared with a throw expression as its body, so this path never returns.
     */
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?):
        Any = throw RequestResponseProcessingException("Not yet implemented")

    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?):
        List<String> {
            // A null jsonNode and a missing "Curves" key both end in the same exception. The hrefs
            // come back in array order, so an array of two curves yields a list of two strings.
            val curvesNode = jsonNode?.get("Curves")
                ?: throw RequestResponseProcessingException("curves node not found")
            return curvesNode.asIterable().map { parseSingleDefinition(it) }
        }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?):
        Unit = throw RequestResponseProcessingException("Not yet implemented")
    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?):
        Unit = throw RequestResponseProcessingException("Not yet implemented")
}

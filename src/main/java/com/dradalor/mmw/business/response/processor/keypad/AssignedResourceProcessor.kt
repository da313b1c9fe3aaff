/*
 * Reads the assignable resources listed in a response and returns their hrefs.
 * parseMultipleDefinitionAndUpdate finds the "AssignableResources" member, parses each element
 * into a LeapResourceModel through a private helper, and collects resource.href from each one.
 * Unlike the other processors in this package, it stores nothing; only the hrefs are returned.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapResourceModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class AssignedResourceProcessor : IResponseProcessor {
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): String {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    /**
     * Returns the parsed model itself rather than a stored record. An IOException from parsing
     * becomes RequestResponseProcessingException.
     */
    private fun parseSingleAssignedResourceDefinition(assignedResourceNode: JsonNode): LeapResourceModel {
        return try {
            val resourceModel = ParserFactory.getJsonParser().parse(
                assignedResourceNode,
                LeapResourceModel::class.java
            ) as LeapResourceModel
            resourceModel
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * With two resource elements, the result holds their two hrefs in array order. A missing body
     * or a missing "AssignableResources" member throws IllegalArgumentException before any element
     * is parsed.
     */
    override fun parseMultipleDefinitionAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?): List<String?> {
        requireNotNull(jsonNode) { "No valid body found to the response" }
        val nodeName = "AssignableResources"
        val resourceNodes = jsonNode[nodeName]
            ?: throw IllegalArgumentException(CommonUtils.concat(nodeName, " node not found in the response."))
        val assignedResourceHref: MutableList<String?> = ArrayList()
        for (node in resourceNodes) {
            assignedResourceHref.add(parseSingleAssignedResourceDefinition(node).resource.href)
        }
        return assignedResourceHref
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }

    override fun parseMultipleStatusAndUpdate(jsonNode: JsonNode?, clientTag: ClientTagEnum?, url: String?) {
        throw RequestResponseProcessingException("This method is not implemented")
    }
}

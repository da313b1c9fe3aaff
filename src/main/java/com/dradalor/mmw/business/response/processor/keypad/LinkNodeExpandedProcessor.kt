/*
 * Reuses the LinkNodeProcessor handling but reads the "LinkNodeExpanded" and "LinkNodesExpanded"
 * keys. A null input yields null.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode

class LinkNodeExpandedProcessor : LinkNodeProcessor() {
    override fun getDefinitionNode(jsonNode: JsonNode?): JsonNode? = jsonNode?.get("LinkNodeExpanded")
    override fun getMultipleDefinitionNode(jsonNode: JsonNode?): JsonNode? = jsonNode?.get("LinkNodesExpanded")
}

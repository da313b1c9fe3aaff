/*
 * Tests whether a node carries a given identifier: nodeFilterMet clears a flag, passes itself to
 * the node's accept, and returns the flag the visits left.
 */
package com.dradalor.model.filters

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty

class NodeIdentifierFilter(
    private val identifierToMatch: IIdentifier<*>
): INodeFilter,
    INodeVisitor {
    private var filterConditionMet = false
    override fun visit(node: NoOpNode) {
        super.visit(node)
    }

    override fun visit(property: IProperty) {
        // Compares serialized forms, and visits only ever set the flag, so any one match during
        // accept makes the result true.
        if (property.identifier.serialize() == identifierToMatch.serialize()) {
            filterConditionMet = true
        }
    }

    override fun visit(node: INode<Any>) {
        if (node.identifier.serialize() == identifierToMatch.serialize()) {
            filterConditionMet = true
        }
    }

    override fun nodeFilterMet(node: INode<*>): Boolean {
        // Clears a true left over from the previous node.
        filterConditionMet = false
        node.accept(this)
        return filterConditionMet
    }
}

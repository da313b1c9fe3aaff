/*
 * Visitor that does nothing for every node kind, including NoOpNode and properties.
 */
package com.dradalor.model.nodes

import com.dradalor.model.properties.IProperty

class NoOpNodeVisitor : INodeVisitor {
    override fun visit(node: INode<Any>) {
    }

    override fun visit(property: IProperty) {
    }

    override fun visit(node: NoOpNode) {
    }
}

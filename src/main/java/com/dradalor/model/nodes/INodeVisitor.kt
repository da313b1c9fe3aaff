package com.dradalor.model.nodes

import com.dradalor.model.properties.IProperty

interface INodeVisitor {
    /**
     * Visit a regular node
     */
    fun visit(node: INode<Any>)

    /**
     * The default does nothing, so implementations may skip NoOpNode.
     */
    fun visit(node: NoOpNode) {
    }

    /**
     * Visit a property
     */
    fun visit(property: IProperty)
}

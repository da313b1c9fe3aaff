/*
 * Extends the general node visitor with one callback per navigation node type, so implementors
 * handle ExpandableNode, ExplorationNode and ScopeNode.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.properties.IProperty

/**
 * This interface declares the visitXXX methods required for NCP Explore Node types
 */
interface INavNodeVisitor : INodeVisitor {
    fun visitExpandableNode(node: ExpandableNode)
    fun visitExplorationNode(node: ExplorationNode)
    fun visitScopeNode(node: ScopeNode)

    /**
     * Default empty bodies mean generic nodes and properties record nothing unless an implementor
     * overrides them.
     */
    override fun visit(node: INode<Any>) {} // nop
    override fun visit(property: IProperty) {} // nop
}

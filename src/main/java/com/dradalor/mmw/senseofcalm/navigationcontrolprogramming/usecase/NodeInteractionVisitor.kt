/*
 * Turns a user interaction with a navigation node into an action picked by node kind. Exploration
 * nodes go to the wrapped NodeExplorationVisitor, expandable nodes flip their expanded flag, and
 * scope nodes go to the onScopeNodeInteracted callback. Other visits use the interface defaults.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty

/**
 * The callback is a var so the owner can replace it after construction; with the default, scope
 * interactions do nothing.
 */
class NodeInteractionVisitor(
    var onScopeNodeInteracted: (ScopeNode) -> Unit = {},
    private val explorationVisitor: NodeExplorationVisitor = NodeExplorationVisitor()) : INavNodeVisitor {
    override fun visitExplorationNode(node: ExplorationNode) {
        explorationVisitor.visitExplorationNode(node)
    }

    override fun visitExpandableNode(node: ExpandableNode) {
        // Each interaction toggles, so two interactions in a row leave the node as it started.
        node.expanded = !node.expanded
    }

    override fun visitScopeNode(node: ScopeNode) {
        onScopeNodeInteracted(node)
    }

    override fun visit(node: INode<Any>) {
        super.visit(node)
    }

    override fun visit(node: NoOpNode) {
        super.visit(node)
    }

    override fun visit(property: IProperty) {
        super.visit(property)
    }
}

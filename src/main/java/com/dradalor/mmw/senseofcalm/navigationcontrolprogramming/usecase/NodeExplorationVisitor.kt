/*
 * Runs exploration for exploration nodes and ignores expandable and scope nodes. Generic node,
 * no-op node and property visits go straight to the interface's default handling.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty
import kotlinx.coroutines.runBlocking

class NodeExplorationVisitor : INavNodeVisitor {
    override fun visitExplorationNode(node: ExplorationNode) {
        // runBlocking holds the calling thread until explore finishes, so the caller waits for the
        // whole exploration before visit returns.
        runBlocking {
            node.explore()
        }
    }

    override fun visitExpandableNode(node: ExpandableNode) {}

    override fun visitScopeNode(node: ScopeNode) {}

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

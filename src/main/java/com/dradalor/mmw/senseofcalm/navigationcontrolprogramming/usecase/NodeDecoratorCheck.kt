/*
 * Probes a navigation node's type: after the node accepts a fresh instance, the flags show whether
 * it was an ExpandableNode or a ScopeNode.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode

class NodeDecoratorCheck : INavNodeVisitor {
    /**
     * Flags only turn on, never off, so use a new checker for each node.
     */
    var isExpandableNode = false
        private set
    var isScopeNode = false
        private set

    override fun visitExpandableNode(node: ExpandableNode) {
        isExpandableNode = true
    }
    /**
     * Exploration nodes set no flag, so both flags stay false for them.
     */
    override fun visitExplorationNode(node: ExplorationNode) {}
    override fun visitScopeNode(node: ScopeNode) {
        isScopeNode = true
    }
}

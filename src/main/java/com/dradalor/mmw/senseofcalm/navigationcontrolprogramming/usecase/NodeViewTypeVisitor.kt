/*
 * Works out how a node should be drawn. The node is visited, the visit methods record which kinds
 * it matched as flags, and viewType reads those flags each time it is queried. Only hasExpanded
 * can go back to false, so a fresh visitor per node keeps earlier results out.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty

class NodeViewTypeVisitor : INavNodeVisitor {
    private var isProperty = false
    private var isExpand = false
    private var hasExpanded = false
    private var isExplore = false
    private var isScope = false

    override fun visitExplorationNode(node: ExplorationNode) {
        isExplore = true
    }

    override fun visitExpandableNode(node: ExpandableNode) {
        isExpand = true
        hasExpanded = node.expanded
    }

    override fun visitScopeNode(node: ScopeNode) {
        isScope = true
    }

    override fun visit(node: INode<Any>) {
        // Do nothing
    }

    override fun visit(node: NoOpNode) {
        super.visit(node)
    }

    override fun visit(property: IProperty) {
        isProperty = true
    }

    /**
     * Priority order: a property gives Zone even if it is also a scope, then a scope gives
     * LeafArea, then the last expanded state decides. For example, an expandable node with
     * expanded=false, or an exploration node alone, gives CollapsedArea.
     */
    val viewType: NodeViewTypeEnum get() = when {
        isProperty -> NodeViewTypeEnum.Zone
        isScope -> NodeViewTypeEnum.LeafArea
        hasExpanded -> NodeViewTypeEnum.ExpandedArea
        else -> NodeViewTypeEnum.CollapsedArea
    }
}

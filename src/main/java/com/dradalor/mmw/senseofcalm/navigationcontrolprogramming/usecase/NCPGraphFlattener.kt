package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.model.nodes.INode
import io.reactivex.subjects.BehaviorSubject

/**
 * Flattens the tree into a pre-order list and publishes it on data. The BehaviorSubject replays
 * the latest list to late subscribers.
 */
class NCPGraphFlattener(private var rootNode: INode<Any>) {

    internal var data: BehaviorSubject<List<INode<Any>>> = BehaviorSubject.create()

    init {
        flattenGraph(rootNode)
    }

    private fun flattenGraph(rootNode: INode<Any>, listOfNodes: MutableList<INode<Any>> = mutableListOf<INode<Any>>(), firstFlag: Boolean = true) {
        listOfNodes.add(rootNode)
        // Scope nodes sort first (-1 versus 1), then all nodes sort by lowercased name. Children
        // "b", "A" and scope node "z" become z, A, b.
        val sortedChildren = rootNode.children.sortedWith(compareBy({
            // ScopeNodes should always appear on top of the tree. For other types of node, maintain the order.
            if (it is INode<*>) {
                val typeCheckingDecorator = NodeDecoratorCheck()
                it.accept(typeCheckingDecorator)
                if (typeCheckingDecorator.isScopeNode) -1 else 1
            } else {
                1
            }
        }, {
            // Then sort alphabetically by name.
            (it as INode<*>).name.lowercase()
        }))

        for (child in sortedChildren) {
            if (child is INode<*>) {
                val typeCheckingDecorator = NodeDecoratorCheck()
                (child as INode<Any>).accept(typeCheckingDecorator)
                // Node is updated only when we are exploring children. Exclude visiting the root Node.
                (child as INode<Any>).observers.forEach { it.nodeUpdated() }
                // The scope node itself is listed, but its subtree is never descended into.
                if (!typeCheckingDecorator.isScopeNode) {
                    flattenGraph(child as INode<Any>, listOfNodes, false)
                } else {
                    // Scope node is added without its children
                    listOfNodes.add(child as INode<Any>)
                }
            }
        }
        // Only the outermost call emits, so recursive calls never publish a partial list.
        if (firstFlag) {
            data.onNext(listOfNodes)
        }
    }

    /**
     * Rebuilds a fresh list from the root and emits it again.
     */
    fun onNodeInteracted() {
        flattenGraph(rootNode)
    }
}

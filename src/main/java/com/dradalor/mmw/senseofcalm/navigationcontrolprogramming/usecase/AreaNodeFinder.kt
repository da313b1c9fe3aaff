/*
 * Turns an href-identified root into child nodes for its areas. Leaf areas become scope nodes that
 * hand further lookup to the next finder. Other areas become expandable nodes that search again
 * with this finder, so lookup repeats down the tree until it reaches leaves. Each node gets an
 * observer that refreshes its name from the area repository.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.NavControlRepo
import com.dradalor.model.navigation.INodeFinder
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver

class AreaNodeFinder(
    private val nextFinder: INodeFinder,
    private val repo: NavControlRepo,
    private val areaRepo: AreaRepo
) : INodeFinder {
    /**
     * Logs an error and returns an empty list when the root lacks an href identifier; otherwise
     * returns one node per child area.
     */
    override suspend fun findNodes(root: INode<Any>): List<INode<*>> {
        val dataModel = if (root.identifier !is HrefIdentifier) {
            LutLog.e(LOGGER_TAG, "Unable to get Areas for ${root.identifier}")
            emptyList()
        } else {
            LutLog.d(LOGGER_TAG, "Getting Areas for ${root.identifier.identifier}")
            repo.getAreaChildrenAreas(root.identifier as HrefIdentifier)
        }
        // Each area's parent is set to the root before the area is wrapped.
        val nodes = dataModel.map { area ->
            area.parent = root
            val node: INode<Any> = if (area.isLeaf()) {
                ScopeNode(
                    ExplorationNode(area, nextFinder)
                )
            } else {
                ExpandableNode(
                    ExplorationNode(area, this)
                )
            }
            // Keep the node's name in sync with the stored area name
            node.attachObserver(
                object : INodeObserver {
                    override fun nodeUpdated() {
                        // Looks the area up by the string form of the node's identifier; if no
                        // area or name is found, the current name stays unchanged.
                        val areaName = areaRepo.getArea(node.identifier.identifier.toString())?.name
                        if (areaName != null) {
                            node.name = areaName
                        }
                    }

                    override val nodeObserved: INode<*> = node
                })
            node
        }
        return nodes

    }
}

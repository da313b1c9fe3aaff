/*
 * Contract for a suspending lookup that returns nodes reached from a root.
 */
package com.dradalor.model.navigation

import com.dradalor.model.nodes.INode

interface INodeFinder {
    suspend fun findNodes(root: INode<Any>): List<INode<*>>
}

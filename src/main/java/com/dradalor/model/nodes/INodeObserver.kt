package com.dradalor.model.nodes

/**
 * Observer bound to a single node and told through nodeUpdated when that node changes.
 */
interface INodeObserver {
    /**
     * The node being observed
     */
    val nodeObserved: INode<*>

    /**
     * Method to be called when then Node is updated
     */
    fun nodeUpdated()
}

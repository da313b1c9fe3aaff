package com.dradalor.model.nodes

import com.dradalor.model.control.IIdentifiable
import com.dradalor.model.control.IIdentifier

/**
 * Tree node whose children have type T. Visitors reach it only through accept, and parent links it
 * back up the tree.
 */
interface INode<T>: IIdentifiable{

    /**
     * The name of the node
     */
    var name: String

    /**
     * A list of the children for this node
     */
    var children: List<T>

    /**
     * The identifier
     */
    override val identifier: IIdentifier<*>

    /**
     * Associated parent node
     */
    var parent: INode<Any>?

    /**
     * Observers
     */
    var observers: MutableList<INodeObserver>

    /**
     * attaches a new observer to the node
     */
    fun attachObserver(observer: INodeObserver)

    /**
     * Accept method for a node
     *
     * @param visitor
     *     [INodeVisitor]
     */
    fun accept(visitor: INodeVisitor)
}

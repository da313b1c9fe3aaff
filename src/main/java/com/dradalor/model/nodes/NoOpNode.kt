/*
 * Inert node whose name and children always read empty and ignore writes; only parent and the
 * observers list keep state.
 */
package com.dradalor.model.nodes

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier

import java.util.ArrayList

class NoOpNode(override var parent: INode<Any>?) : INode<Any> {
    override fun attachObserver(observer: INodeObserver) {
    }

    override var name: String
        get() = ""
        set(value) {}

    override var children: List<Any>
        get() = listOf()
        set(value) {}

    /**
     * Each read builds a new NoOpIdentifier.
     */
    override val identifier: IIdentifier<*>
        get() = NoOpIdentifier()

    override var observers: MutableList<INodeObserver> = ArrayList()

    override fun accept(visitor: INodeVisitor) {
    }
}

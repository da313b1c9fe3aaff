/*
 * Holds an audio node's traits as its children and notifies its observers each time the child list
 * is replaced. Visitors reach it through accept, and each instance gets its own NoOpIdentifier.
 */
package com.dradalor.model.properties

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.traits.ITrait
import kotlin.properties.Delegates

class AudioProperty : IProperty {
    override var parent: INode<Any>? = null
    /**
     * Observers run only when the whole list is reassigned, after the new value is stored, and
     * receive neither the old nor the new list.
     */
    override var children: List<ITrait<out Any>> by Delegates.observable(emptyList()) { _, _, _ ->
        observers.forEach {
            it.nodeUpdated()
        }
    }
    override val identifier: IIdentifier<*> = NoOpIdentifier()

    // The name is fixed to the class name; assignments are ignored.
    override var name: String
        get() = AudioProperty::class.java.name
        set(value) {}
    override var observers: MutableList<INodeObserver> = mutableListOf()

    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }
}

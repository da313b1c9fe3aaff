/*
 * Holds a light node's traits as children and notifies observers whenever that list is replaced;
 * visitors dispatch through accept.
 */
package com.dradalor.model.properties

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.traits.ITrait
import kotlin.properties.Delegates

class LightProperty : IProperty {
    override var parent: INode<Any>? = null
    /**
     * Notification fires only on reassignment, after the new list is stored, and observers are
     * given no old or new value.
     */
    override var children: List<ITrait<out Any>> by Delegates.observable(emptyList()) { _, _, _ ->
        observers.forEach {
            it.nodeUpdated()
        }
    }
    override val identifier: IIdentifier<*> = NoOpIdentifier()

    // The name is fixed to the class name; assignments are ignored.
    override var name: String
        get() = LightProperty::class.java.name
        set(value) {}

    /**
     * Filled by IProperty.attachObserver; the list is read on every children change, so observers
     * added later miss earlier updates.
     */
    override var observers: MutableList<INodeObserver> = mutableListOf()

    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }
}

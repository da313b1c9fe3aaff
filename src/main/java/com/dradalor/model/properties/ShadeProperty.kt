/*
 * Shade property node that holds a list of traits, tells its observers each time that list is
 * reassigned, and hands itself to visitors.
 */
package com.dradalor.model.properties

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.traits.ITrait

import kotlin.properties.Delegates

class ShadeProperty : IProperty {
    override var parent: INode<Any>? = null
    /**
     * Runs after every assignment, including += which builds a new list, so observers hear of each
     * added trait.
     */
    override var children: List<ITrait<out Any>> by Delegates.observable(listOf()) { _, _, _ ->
        for (o in observers) {
            o.nodeUpdated()
        }
    }
    override val identifier: IIdentifier<*> = NoOpIdentifier()

    // The name is always the class name; assignments are ignored.
    override var name: String
        get() = ShadeProperty::class.java.name
        set(value) {}
    /**
     * Observers added after the traits are assigned get no notice of those earlier updates.
     */
    override var observers: MutableList<INodeObserver> = mutableListOf()
    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }
}

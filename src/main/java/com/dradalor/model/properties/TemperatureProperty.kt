package com.dradalor.model.properties

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.traits.ITrait
import kotlin.properties.Delegates

/**
 * <b>Temperature Property</b><br/>
 *
 * The temperature property holds temperature values as a Celsius trait and a
 * Fahrenheit trait. In addition, a temperature property can also be used for
 * storing a fan speed value.
 *
 * Instances are built with [TemperaturePropertyBuilder].
 */
class TemperatureProperty() : IProperty {

    // node behavior
    override var parent: INode<Any>? = null
    /**
     * Listeners fire only when a new list is assigned, and they fire even if the contents are the
     * same. The list is read-only, so adding a trait means assigning a new list.
     */
    override var children: List<ITrait<out Any>> by Delegates.observable(emptyList(),
        { _, _, _ ->
            observers.forEach { it.nodeUpdated() }
        })
    override val identifier: IIdentifier<*> = NoOpIdentifier()
    override var observers: MutableList<INodeObserver> = mutableListOf()
    /**
     * Always reports the class name. Assigned values are discarded.
     */
    override var name: String
        get() = javaClass.name
        set(value) {}

    /**
     * Runs a visitor on this Node by calling `visitor.visit(this)`.
     *
     * @param visitor the visitor to run
     */
    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }
}

/*
 * Wraps a stored Area record as an INode so it can sit in a generic node tree. Visitors dispatch
 * on it, observers hear of each children replacement, and name and identifier read through to the
 * record. The identifier needs a non-null href, while a null name reads as an empty string.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel

import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import kotlin.properties.Delegates

class AreaNodeAdapter(
    private val adapted: Area,
    override var parent: INode<Any>? = null
) : INode<Any> {
    /**
     * Observers are notified on every assignment, even when the new list equals the old one.
     */
    override var children: List<Any> by Delegates.observable(emptyList<Any>()) { _, _, _ ->
        observers.forEach { it.nodeUpdated() }
    }
    override var observers: MutableList<INodeObserver> = mutableListOf()

    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }

    override fun attachObserver(observer: INodeObserver) {
        observers.add(observer)
    }

    /**
     * Built fresh on each read; throws IllegalArgumentException when the record's href is null.
     */
    override val identifier: IIdentifier<*>
        get() = HrefIdentifier(
            requireNotNull(adapted.href) {
                "cannot get identifier when area href is null: $adapted"
            }
        )

    override var name: String
        get() = adapted.name ?: ""
        set(value) {
            // Writes go to the wrapped record itself, not to a copy held by the node.
            adapted.name = value
        }

    fun isLeaf() : Boolean = adapted.isLeaf
}

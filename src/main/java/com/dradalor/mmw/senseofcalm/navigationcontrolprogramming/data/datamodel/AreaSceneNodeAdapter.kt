/*
 * Wraps a stored AreaScene record as an INode in the same way as the area wrapper. Children
 * assignment notifies observers, and name and identifier read through to the record. It adds
 * presetIdentifier, built once at construction from the record's preset href. Later changes to
 * that href on the record are therefore not reflected in it.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel

import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import kotlin.properties.Delegates

class AreaSceneNodeAdapter(
    private val adapted: AreaScene,
    override var parent: INode<Any>? = null
) : INode<Any> {
    val presetIdentifier: HrefIdentifier = HrefIdentifier(adapted.presetHref)
    /**
     * Each assignment of a new list, equal or not, calls nodeUpdated on every attached observer.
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
     * Recomputed on each read; a null href throws IllegalArgumentException.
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
            adapted.name = value
        }
}

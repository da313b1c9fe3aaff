/*
 * Wraps a node so it can be told apart as a scope during visiting, and changes nothing else. Each
 * property and observer call passes straight to the wrapped node, so reads and writes on either
 * object act on the same data. `accept` first offers the wrapper to a navigation visitor's scope
 * callback, or to the plain `visit`, and then lets the wrapped node accept the same visitor.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.INavNodeVisitor
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor

class ScopeNode(private val wrappedNode: INode<Any>) : INode<Any> {
  override var parent: INode<Any>?
    get() = wrappedNode.parent
    set(value) {
      wrappedNode.parent = value
    }

  override val identifier: IIdentifier<*>
    get() = wrappedNode.identifier

  override var children: List<Any>
    get() = wrappedNode.children
    set(value) {
      wrappedNode.children = value
    }

  override var observers: MutableList<INodeObserver>
    get() = wrappedNode.observers
    set(value) {
      wrappedNode.observers = value
    }

  override var name: String
    get() = wrappedNode.name
    set(value) {
      wrappedNode.name = value
    }

  override fun accept(visitor: INodeVisitor) {
    if (visitor is INavNodeVisitor) {
      visitor.visitScopeNode(this)
    } else {
      visitor.visit(this)
    }

    wrappedNode.accept(visitor)
  }

  override fun attachObserver(observer: INodeObserver) {
    wrappedNode.attachObserver(observer)
  }
}

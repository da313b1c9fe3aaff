/*
 * Wraps another node and passes every property to it, but reports no children until it is
 * expanded. Setting `expanded` notifies the wrapped node's observers, so views can pull the list
 * again through `children`. Visitors that know navigation nodes get a dedicated callback, and then
 * the wrapped node accepts the same visitor.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.INavNodeVisitor
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor

class ExpandableNode(private val wrappedNode: INode<Any>) : INode<Any> {
  override var parent: INode<Any>?
    get() = wrappedNode.parent
    set(value) {
      wrappedNode.parent = value
    }

  override val identifier: IIdentifier<*>
    get() = wrappedNode.identifier

  override var children: List<Any>
    get() = if(expanded) wrappedNode.children else emptyList()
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

  /**
   * The visitor sees this wrapper first and the wrapped node second, so one accept produces two
   * visits for the same identifier.
   */
  override fun accept(visitor: INodeVisitor) {
    if (visitor is INavNodeVisitor) {
      visitor.visitExpandableNode(this)
    } else {
      visitor.visit(this)
    }

    wrappedNode.accept(visitor)
  }

  override fun attachObserver(observer: INodeObserver) {
    wrappedNode.attachObserver(observer)
  }

  /**
   * Starts collapsed. Every assignment notifies all observers, even when the value does not
   * change.
   */
  var expanded: Boolean = false
    set(value) {
      field = value
      for (observer in this.observers) {
        observer.nodeUpdated()
      }
    }
}

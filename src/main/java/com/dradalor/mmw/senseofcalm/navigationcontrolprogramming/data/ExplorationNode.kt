/*
 * Wraps a node whose children are loaded on demand from an `INodeFinder`. All properties and
 * observer registration pass straight to the wrapped node. `explore` must run before `children`
 * returns anything found, because the finder's result is stored on the wrapped node. Visiting
 * works as in the other wrappers: a navigation-specific callback or a plain visit, then the
 * wrapped node's own accept.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data

import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.INavNodeVisitor
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.navigation.INodeFinder
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor

class ExplorationNode(private val wrappedNode: INode<Any>,
                      private val nodeFinder: INodeFinder) : INode<Any> {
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
      visitor.visitExplorationNode(this)
    } else {
      visitor.visit(this)
    }

    wrappedNode.accept(visitor)
  }

  override fun attachObserver(observer: INodeObserver) {
    wrappedNode.attachObserver(observer)
  }

  /**
   * Set only after `findNodes` returns, so a suspended or throwing lookup leaves it false and a
   * later call tries again.
   */
  private var hasExplored = false
  suspend fun explore() {
    if (!hasExplored) {
      // Replaces any children already set on the wrapped node. Later calls keep this list, even if
      // the finder would now return other nodes.
      wrappedNode.children = nodeFinder.findNodes(wrappedNode)
      hasExplored = true
    }
  }
}

/*
 * Measures how many parent links separate a node from a given root, matching nodes by identifier
 * rather than by reference.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data

import com.dradalor.model.nodes.INode

object NodeUtils {
  // Returns 0 when rootNode is not an ancestor of node.
  private fun recursiveNodeDepth(rootNode: INode<Any>, node: INode<Any>, depth: Int = 0): Int =
          if(node.identifier != rootNode.identifier) {
            if(node.parent == null) 0 else recursiveNodeDepth(rootNode, node.parent!!, depth + 1)
          } else {
            depth
          }

  fun getNodeDepth(rootNode: INode<Any>, node: INode<Any>): Int = recursiveNodeDepth(rootNode, node)
}

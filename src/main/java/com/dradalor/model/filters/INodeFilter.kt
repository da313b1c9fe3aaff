/*
 * Declares a yes-or-no test on a node of any type parameter.
 */
package com.dradalor.model.filters

import com.dradalor.model.nodes.INode

interface INodeFilter {

    fun nodeFilterMet(node: INode<*>): Boolean

}

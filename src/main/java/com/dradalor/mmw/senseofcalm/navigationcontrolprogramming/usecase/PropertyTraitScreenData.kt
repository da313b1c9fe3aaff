/*
 * Pairs a root node with the child properties listed for it.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.model.nodes.INode
import com.dradalor.model.properties.IProperty

data class PropertyTraitScreenData(
    val rootNode: INode<Any>,
    val childProperties: List<IProperty>,
)

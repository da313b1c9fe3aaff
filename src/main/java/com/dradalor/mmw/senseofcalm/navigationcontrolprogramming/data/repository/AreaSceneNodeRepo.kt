/*
 * Wraps AreaSceneRepo so callers work with INode values: each call serializes the node's
 * identifier before passing it on, and fetched scenes come back as AreaSceneNodeAdapter values
 * built by AreaSceneNodeTransformer. The sorted variant reuses the unsorted fetch.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository

import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.transformer.AreaSceneNodeTransformer
import com.dradalor.model.nodes.INode

class AreaSceneNodeRepo(
        private val areaRepo: AreaSceneRepo
) {
    suspend fun activateAreaScene(areaScene: INode<*>) {
        areaRepo.activateAreaScene(areaScene.identifier.serialize())
    }

    suspend fun getAllAreaSceneNodesFor(node: INode<*>): List<AreaSceneNodeAdapter> {
        val transformer = AreaSceneNodeTransformer()
        val areaSceneNodes = areaRepo.getAllAreaScenesFor(node.identifier.serialize())
        return areaSceneNodes.map { transformer.transform(it) }
    }

    suspend fun getDefaultSortedAllAreaSceneNodesFor(node: INode<*>): List<AreaSceneNodeAdapter> {
        val areaSceneNodes = getAllAreaSceneNodesFor(node)
        // Lowercasing makes the order ignore case, so "bedroom" sorts before "Kitchen"; sortedBy
        // is stable, so names equal apart from case keep their fetched order.
        return areaSceneNodes.sortedBy { it.name.lowercase() }
    }
}

package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.NavControlRepo
import com.dradalor.model.navigation.INodeFinder
import com.dradalor.model.nodes.INode

/**
 * Finds the zone properties (the lights of an area) for a node identified by a [HrefIdentifier].
 */
class ZonePropertyFinder(
    private val repo: NavControlRepo,
) : INodeFinder {

    /**
     * Returns the area's light properties for the provided [root], each with [root] as its parent.
     *
     * If the identifier of [root] is not a [HrefIdentifier] an error is logged and an empty list
     * is returned.
     */
    override suspend fun findNodes(root: INode<Any>): List<INode<*>> {
        val identifier = root.identifier
        // Only an href identifier can be looked up in the repo. Any other kind is logged as an
        // error and treated as having no lights, so callers get an empty list rather than an
        // exception.
        val properties: List<ZonePropertyAdapter> = if (identifier !is HrefIdentifier) {
            LutLog.e(LOGGER_TAG, "Unable to get Properties for $identifier")
            emptyList()
        } else {
            LutLog.d(LOGGER_TAG, "Getting Properties for ${identifier.identifier}")
            repo.getAreaChildrenLights(root.identifier as HrefIdentifier)
        }

        // Set parent to the supplied root
        properties.forEach { it.parent = root }

        // Every returned adapter now has root as its parent. An empty list is returned unchanged.
        return properties
    }

}

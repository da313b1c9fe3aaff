/*
 * Builds a parent/child tree of areas from summaries and indexes every node by its href. Each node
 * exposes its name, children and devices as state flows that collectors can observe. A summary can
 * name a parent that has not arrived yet. In that case a Stub stands in for the parent until its
 * summary shows up, and the real node then takes over the stub's children. Reads and renames go
 * through a mutex. Device changes on a node are made directly on its flows.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AreaTree(
    areas: List<IAreaSummary>
): IAreaTree{
    private val nodeMap = mutableMapOf<AreaHref, AbstractNode>()
    /**
     * Created locked so the mutex stays held while init fills the map, and is released only at the
     * end of init.
     */
    private val mutex = Mutex(true)
    private var rootNode: AreaNode? = null
    init {
        addAreas(areas)
        mutex.unlock()
    }

    private fun addAreas(areas: Collection<IAreaSummary>){
        for (areaSummary in areas) {
            val areaHref = areaSummary.href
            val name = areaSummary.name
            // If a child arrived first, a Stub already sits at this href. Its children carry over
            // into the real node, which then replaces the stub in the map.
            val subColl = nodeMap[areaHref]?.childrenSet ?: emptySet()
            val node = AreaNode(areaHref, name, subColl)
            nodeMap[areaHref] = node
            // Example: child B arrives naming parent A before A does, so A's href maps to Stub{B}.
            // Later A arrives and starts with children {B}. A parentless summary becomes root, and
            // a later parentless one overwrites it.
            areaSummary.parent?.href?.let { parentHref ->
                nodeMap[parentHref]?.let { superNode ->
                    superNode.childrenSet += node
                } ?: run {
                    nodeMap[parentHref] = Stub(node)
                }
            } ?: run { rootNode = node }
        }
    }

    override suspend fun getNode(href: AreaHref): AreaData? {
        mutex.withLock {
            // Stubs are not AreaData, so an href known only as someone's parent returns null.
            return nodeMap[href] as? AreaData
        }
    }

    override suspend fun getRoot(): AreaData? {
        mutex.withLock {
            return rootNode
        }
    }

    override suspend fun updateAreaNames(areas:List<IAreaSummary>) {
        mutex.withLock {
            areas.forEach { summary ->
                (nodeMap[summary.href] as? AreaNode)?.let {
                    it.name.value = summary.name
                } ?: run {
                    val href = summary.href
                    val name = summary.name
                    Logger.warning("$LOGGER_TAG - Found area $href($name) that is not in the tree while updating area names. It will be ignored.")
                }
            }
        }
    }

    private sealed class AbstractNode {
        abstract var childrenSet: Set<AreaNode>
    }

    // Placeholder for a parent area whose summary has not been added yet
    private class Stub(child: AreaNode): AbstractNode() {
        override var childrenSet: Set<AreaNode> = setOf(child)
    }

    private class AreaNode(
        override val href: AreaHref,
        name: String,
        initialChildren: Set<AreaNode>
    ): AbstractNode(), AreaData{
        override val name = MutableStateFlow(name)
        override val children = MutableStateFlow(initialChildren)
        override var childrenSet
            get() = children.value
            set(newValue) { children.value = newValue }
        override val devices = MutableStateFlow<Set<DaugoDevice>>(mutableSetOf())
        override fun addDevices(vararg devices: DaugoDevice){
            // Builds a new set and reassigns the flow value, so collectors see the change. Devices
            // that are equal to ones already present collapse into one entry.
            this.devices.value += devices
        }

        override fun removeDevice(device: DeviceHref) {
            // Removes only the first device found with the matching href.
            val toBeRemoved = devices.value.find { it.href == device }
            if (toBeRemoved != null) {
                devices.value -= toBeRemoved
            }
        }
    }
}

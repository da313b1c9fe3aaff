/*
 * Keeps a tree of area nodes in step with AreaData, where each node exposes a read-only name, an
 * expansion flag and a device-count pair built from its own devices and those of all its
 * descendants. Calling observeUpdates starts collectors on the area's children and name flows.
 * Each children emission reconciles the child map under childrenMutex, creates and starts new
 * child nodes, cancels removed ones, then restarts the counting job. Children report tree changes
 * through childTreeChanged, which forwards them only while the parent is expanded. Device counts
 * keep mode NONE until showDeviceCount makes the node and its subtree readable.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.createChildScope
import com.dradalor.unifiedbackend.utility.plus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** One area of the area tree: its name, its expansion state and the ratio of addressed devices
 * to all devices found in the area and, recursively, in its child areas.
 **/
class DaugoAreaLAG internal constructor(
    internal val coroutineScope: CoroutineScope,
    private val areaData: AreaData,
    initiallyExpanded: Boolean = false,
    private val notifyTreeChange: () -> Unit,
    private val enterActivation: (AreaData) -> Unit,
) {
    val href: AreaHref = areaData.href
    val name: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(value = areaData.name.value, mode = AccessMode.R, concept = Concept.NAME),
    )
    val isExpanded = BoolAttribute(
        coroutineScope,
        BasicData(
            value = initiallyExpanded,
            mode = AccessMode.NONE,
            concept = Concept.SHOWN,
        ),
        uiChange = ::onSelect,
    )
    val devicesRatio =
        BasicAttribute<Pair<Int, Int>, Unit>(
            coroutineScope,
            BasicData(
                value = Pair(0, 0),
                mode = AccessMode.NONE,
                concept = Concept.DEVICE,
            ),
        )

    private var deviceCounterJob: Job? = null

    /**
     * Changes below a collapsed node stop here and do not reach the callbacks above it.
     */
    private fun childTreeChanged() {
        if (isExpanded.data.value) {
            notifyTreeChange()
        }
    }

    private suspend fun onChildrenUpdated(set: Set<AreaData>) {
        updateChildrenAreas(set)
        // A childless area gets write-only expansion mode and any other gets read-write, in line
        // with the leaf check in onSelect.
        isExpanded.setData(isExpanded.data.copy(mode = if (set.isEmpty()) AccessMode.W else AccessMode.RW))
        // The job is restarted after the map update so that it combines the flows of the current
        // children.
        restartDeviceCounterJob()
        childTreeChanged()
    }

    /**
     * A leaf area passes its data to enterActivation instead of toggling, so only areas with
     * children change isExpanded and notify.
     */
    private fun onSelect(newState: Boolean) {
        if (mutableChildAreas.isEmpty()) {
            enterActivation(areaData)
        } else {
            isExpanded.setData(isExpanded.data.copy(value = newState))
            notifyTreeChange()
        }
    }

    /** Uses [areaData]'s device list and combines [DaugoAreaLAG.devicesRatio] from every children
     * Keeps track in [deviceCounterJob] **/
    private suspend fun restartDeviceCounterJob() {
        // Waiting for the old collector to stop before launching the new one means two jobs never
        // write devicesRatio together.
        deviceCounterJob?.cancelAndJoin()
        deviceCounterJob = coroutineScope.launch {
            childrenMutex.withLock {
                // Child flows are captured once under the lock, so children added later are
                // counted only after the job restarts.
                mutableChildAreas.values.map { it.devicesRatio.dataFlow.map { it.value } }
            }.let { childrenFlows ->
                areaData.devices.map { devices ->
                    devices.map { device ->
                        device.addressedState.map {
                            when (it) {
                                // Each addressed device contributes (1, 1) and a device in any
                                // other state contributes (0, 1), so the second value counts
                                // devices and the first counts addressed ones.
                                AddressedState.Addressed -> Pair(1, 1)
                                else -> Pair(0, 1)
                            }
                        }
                    }
                }.collectLatest { devicesFlows ->
                    (childrenFlows + devicesFlows).let {
                        // With no children and no devices, the ratio is set to (0, 0) directly
                        // instead of combining an empty list.
                        if (it.isEmpty()) {
                            childrenMutex.withLock { devicesRatio.setData(devicesRatio.data.copy(value = Pair(0, 0))) }
                        } else {
                            // The pairs are folded with plus starting from (0, 0), and
                            // collectLatest cancels this collection when the device list emits
                            // again.
                            combine(it) { it.fold(Pair(0, 0)) { acc, pair -> acc.plus(pair) } }.collect {
                                childrenMutex.withLock {
                                    devicesRatio.setData(devicesRatio.data.copy(value = it))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guards mutableChildAreas, which the collectors and updateChildrenAreas reach from
     * coroutines.
     */
    private val childrenMutex: Mutex = Mutex()
    private val mutableChildAreas: LinkedHashMap<AreaHref, DaugoAreaLAG> = linkedMapOf()
    private suspend fun updateChildrenAreas(newChildrenSet: Set<AreaData>) {
        childrenMutex.withLock {
            // Starts from a copy of every current child, and each href that is still present is
            // removed from it, so only dropped children remain.
            val toRemove = mutableChildAreas.toMutableMap()

            newChildrenSet.forEach { newChild ->
                toRemove.remove(newChild.href)

                if (mutableChildAreas.contains(newChild.href).not()) {
                    DaugoAreaLAG(
                        coroutineScope = coroutineScope.createChildScope(),
                        areaData = newChild,
                        notifyTreeChange = ::childTreeChanged,
                        enterActivation = enterActivation,
                    ).also { area ->
                        mutableChildAreas[area.href] = area
                        // A new child shows device counts straight away if this node already shows
                        // them.
                        area.takeIf { devicesRatio.data.mode.contains(AccessMode.R) }?.showDeviceCount()
                        // Each new child starts its own collectors, which makes the tree grow
                        // recursively.
                        area.observeUpdates()
                    }
                }
            }

            // For each area removed
            toRemove.forEach {
                // Cancel its coroutine scope
                it.value.coroutineScope.cancel()
                // Remove from map
                mutableChildAreas.remove(it.key)
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    internal suspend fun children() = childrenMutex.withLock {
        mutableChildAreas.values.toList()
    }

    internal fun observeUpdates() {
        coroutineScope.launch {
            areaData.children.collect {
                Logger.info("$LOGGER_TAG - received new areas from DaugoModel")
                onChildrenUpdated(it)
            }
        }
        coroutineScope.launch {
            areaData.name.collect { newName ->
                name.setData(name.data.copy(value = newName))
                notifyTreeChange()
            }
        }
    }

    internal suspend fun showDeviceCount() {
        childrenMutex.withLock {
            // Holds this node's lock while recursing into each child, and children created later
            // take the mode at creation instead.
            devicesRatio.setData(devicesRatio.data.copy(mode = AccessMode.R))
            mutableChildAreas.values.forEach { it.showDeviceCount() }
        }
    }
}

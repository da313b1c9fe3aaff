/*
 * Models one area node in a tree of peripheral containers, exposing its name, peripherals, child
 * areas, expansion, depth, occupancy, sort order and optional action as live attributes. Setting
 * the expanded attribute runs toggleExpanded, which stores the new state through the repository,
 * auto-expands children that are the only live option, and asks the repository to read peripherals
 * for expanded leaves. checkDeadEnds must run on the tree before expansion logic, because
 * autoExpandChildren and getFlatListOfChildren rely on the isDeadEnd flags it sets. Occupancy is
 * derived from the peripherals' states and is recomputed whenever setPeripherals replaces the
 * list.
 */
package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo

import kotlinx.coroutines.CoroutineScope

/**
 * A container for [Peripherals][Peripheral]
 */
class PeripheralContainerLAG(
    private val coroutineScope: CoroutineScope,
    val href: String,
    name: String?,
    val nameIsAreaName: Boolean,
    val containerHandlesOccupied: Boolean,
    sortOrder: Long?,
    childAreas: List<PeripheralContainerLAG>,
    peripherals: List<PeripheralLAG>,
    extraAction: Pair<String, () -> Unit>?,
    isExpanded: Boolean,
    private val peripheralRepo: IPeripheralRepo?,
) {

    /**
     * Stays false until checkDeadEnds runs, so before that every child counts as active.
     */
    private var isDeadEnd = false

    val name = OptionalAttribute<String, Unit>(
        coroutineScope,
        OptionalData(
            value = name,
            mode = AccessMode.R,
            concept = Concept.NAME,
        )
    )

    /**
     * Reads the peripherals attribute, so it only works once that property has been initialized.
     */
    private fun isOccupied(): Boolean {
        return peripherals.data.list.any { PeripheralState.Occupied in it.states.data.list }
    }

    val peripherals = ListAttribute<PeripheralLAG, Unit>(
        coroutineScope,
        ListAttributeData(
            null,
            list = peripherals,
            mode = AccessMode.R,
            concept = Concept.DEVICE,
        )
    )

    val childAreas = ListAttribute<PeripheralContainerLAG, Unit>(
        coroutineScope,
        ListAttributeData(
            null,
            list = childAreas,
            mode = AccessMode.R,
            concept = Concept.AREA,
        )
    )

    /**
     * The handler receives the requested value and passes it to toggleExpanded with
     * readPeripherals left at true.
     */
    val expanded = BoolAttribute<Unit>(
        coroutineScope,
        BasicData(
            value = isExpanded,
            mode = AccessMode.RWX,
            concept = Concept.EXPANDED,
        )
    ) { toggleExpanded(it) }

    /**
     * Starts at 0 and hidden; setDepth swaps in the real depth and makes it readable.
     */
    val depth = BasicAttribute<Int, Unit>(
        coroutineScope,
        BasicData(
            value = 0,
            mode = AccessMode.NONE,
            concept = Concept.INFO,
        )
    )

    /**
     * Declared after peripherals because properties initialize in order, and isOccupied needs the
     * list to exist here.
     */
    val occupied = BoolAttribute<Unit>(
        coroutineScope,
        BasicData(
            value = isOccupied(),
            mode = if (containerHandlesOccupied) AccessMode.R else AccessMode.NONE,
            concept = Concept.INFO,
        )
    )

    /**
     * A null sort order hides the attribute rather than exposing an empty value.
     */
    val sortOrder = OptionalAttribute<Long, Unit>(
        coroutineScope,
        OptionalData(
            value = sortOrder,
            mode = if (sortOrder == null) AccessMode.NONE else AccessMode.R,
            concept = Concept.ORDER,
        )
    )

    /**
     * Without an action the label is an empty string and the attribute is hidden; otherwise
     * invoking it runs the paired lambda.
     */
    val extraAction = BasicAttribute<String, Unit>(
        coroutineScope,
        BasicData(
            value = extraAction?.first ?: "",
            mode = if (extraAction == null) AccessMode.NONE else AccessMode.RX,
            concept = Concept.INFO,
        ),
        {
            extraAction?.second?.invoke()
        }
    )

    constructor(
        coroutineScope: CoroutineScope,
        area: Area,
        childAreas: List<PeripheralContainerLAG>,
        peripherals: List<PeripheralLAG>,
        extraAction: Pair<String, () -> Unit>?,
        peripheralRepo: IPeripheralRepo,
        containerHandlesOccupied: Boolean,
    ) : this(
        coroutineScope,
        area.id,
        area.name,
        true,
        containerHandlesOccupied,
        area.sortOrder,
        childAreas,
        peripherals,
        extraAction,
        area.isExpanded,
        peripheralRepo,
    )

    /**
     * Expand children if there is only one available option at that specific level.
     *
     * This action takes child areas only. It does not touch peripherals.
     */
    private fun autoExpandChildren() {

        // Dead ends are ignored, so three children with two dead ends leave one active child.
        val activeChildAreas = childAreas.data.list.filter { !it.isDeadEnd }

        // That single child is expanded without reading peripherals; its own toggleExpanded calls
        // autoExpandChildren again, so a chain of single options opens in one step.
        if (activeChildAreas.size == 1) {
            // we can expand this one
            activeChildAreas.first().toggleExpanded(expand = true, readPeripherals = false)
        } else {
            // With several or no choices, only children that are already expanded are searched for
            // deeper single options.
            activeChildAreas.filter { it.expanded.data.value }.forEach { childArea ->
                childArea.autoExpandChildren()
            }
        }
    }

    internal fun checkDeadEnds(): Boolean {
        // map runs before all, so every child's flag is set even after one child is found not to
        // be a dead end.
        val childAreaDeadEnds = childAreas.data.list.map { a -> a.checkDeadEnds() }.all { it }

        // A leaf with no peripherals is a dead end, since all is true for an empty list.
        isDeadEnd = childAreaDeadEnds && peripherals.data.list.isEmpty()

        return isDeadEnd
    }

    internal fun getFlatListOfChildren(): List<PeripheralContainerLAG> {
        // Builds a pre-order list of visible descendants: each child comes before its own
        // children, and collapsed nodes contribute nothing.
        return if (expanded.data.value) {
            childAreas.data.list.fold(mutableListOf<PeripheralContainerLAG>()) { sm, a ->
                sm.apply {
                    if (!a.isDeadEnd) { // skip dead ends
                        add(a) // add a top item
                        sm.addAll(a.getFlatListOfChildren()) // then add children
                    }
                }
            }
        } else {
            listOf()
        }
    }

    /**
     * A [PeripheralContainerLAG] with no children is as far as you can go.
     */
    fun isLeaf(): Boolean = childAreas.data.list.isEmpty()

    internal fun setDepth(newDepth: Int) {
        // Switches the mode to R along with the value, then gives each child the next depth, so a
        // root at 0 has grandchildren at 2.
        depth.setData(depth.data.copy(newDepth, AccessMode.R))
        childAreas.data.list.forEach { ca -> ca.setDepth(newDepth + 1) }
    }

    internal fun setPeripherals(newPeripherals: List<PeripheralLAG>) {
        peripherals.setData(peripherals.data.copy(list = newPeripherals))
        // Must run after the list is replaced, because isOccupied reads the new peripherals.
        occupied.setData(occupied.data.copy(isOccupied()))
    }

    internal fun toggleExpanded(expand: Boolean, readPeripherals: Boolean = true) {
        expanded.setData(expanded.data.copy(expand))
        // Containers built without a repository skip storing the expansion state and later
        // peripheral reads.
        peripheralRepo?.setIsExpanded(href, expand)

        if (expand) {
            // auto-expands children that are the only available option at their level
            autoExpandChildren()

            // reads peripherals for every expanded leaf among this container and its visible children
            if (readPeripherals) {
                (getFlatListOfChildren() + this@PeripheralContainerLAG)
                    .filter { it.isLeaf() && it.expanded.data.value }
                    .forEach { area ->
                        peripheralRepo?.readPeripheralsForArea(area.href)
                    }
            }
        }
    }
}

package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.isHydra
import com.dradalor.unifiedbackend.isRockhopper
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IUserPreferenceLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.repository.PeripheralRepo
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.StringNaturalOrderComparator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PeripheralTreeLAG(
    private val coroutineScope: CoroutineScope,
    private val peripheralLAGManager: IPeripheralLAGManager,
    private val systemType: SystemType?,
    private val userPreferenceLocalDataSource: IUserPreferenceLocalDataSource,
    private val favoritesLocalDataSource: IFavoritesLocalDataSource,
    private val expandFavorites: (() -> Unit)?,
) {
    private var rootArea: PeripheralContainerLAG? = null
    val containers: ListAttribute<PeripheralContainerLAG, Unit> = ListAttribute(
        this@PeripheralTreeLAG.coroutineScope,
        ListAttributeData(null, emptyList(), AccessMode.NONE, Concept.AREA))

    private val favorites = PeripheralContainerLAG(
        this@PeripheralTreeLAG.coroutineScope,
        PeripheralRepo.favoritesAreaId,
        L10n.headerFavoriteDevices(),
        false,
        false,
        null,
        emptyList(),
        emptyList(),
        if (expandFavorites == null) {
            // No expand action is offered when no callback was given.
            null
        } else {
            L10n.btnTitleFavoriteDevices() to expandFavorites
        },
        true,
        this@PeripheralTreeLAG.peripheralLAGManager.peripheralRepo
    )

    private val allPeripheralsNoHeaderContainer = PeripheralContainerLAG(
        this@PeripheralTreeLAG.coroutineScope,
        "allPeripheralsNoHeaderContainer: this href should never be used and comes from $LOGGER_TAG",
        null,
        false,
        false,
        null,
        emptyList(),
        emptyList(),
        null,
        true,
        null
    )

    private val orphans = PeripheralContainerLAG(
        this@PeripheralTreeLAG.coroutineScope,
        "orphans: this href should never be used and comes from $LOGGER_TAG",
        L10n.headerMyHome(),
        false,
        false,
        null,
        emptyList(),
        emptyList(),
        null,
        true,
        null
    )

    private val areaMap = mutableMapOf<String, PeripheralContainerLAG>()

    internal val mutex = Mutex()

    init {
        coroutineScope.launch {
            peripheralLAGManager.peripheralLAGs.collect {
                // Both collectors take this lock, so rebuilding areaMap and rebuilding the
                // container list never interleave.
                mutex.withLock {
                    updateFavorites()
                    setContainerList()
                }
            }
        }
        coroutineScope.launch {
            peripheralLAGManager.peripheralRepo.areas.collect {
                // A null areas emission is ignored, and the previous tree is kept.
                it ?: return@collect
                mutex.withLock {
                    updateAreas(it)
                    setContainerList()
                }
            }
        }
    }

    private fun checkDeadEnds() = getPeripherals()?.let { rootArea?.checkDeadEnds() }

    private fun getPeripherals(): List<PeripheralLAG>? =
        peripheralLAGManager.peripheralLAGs.replayCache.firstOrNull()?.let {
            userPreferenceLocalDataSource.getHiddenDeviceHrefs().let { hiddenDeviceHrefs ->
                if (hiddenDeviceHrefs.isNotEmpty()) {
                    it.filter { peripheralLAG ->
                        val peripheralLAGDeviceHrefs = peripheralLAG.devices.map { device ->
                            device.deviceHref
                        }
                        // A peripheral is dropped only when every one of its device hrefs is
                        // hidden. With devices a and b and hidden set {a}, it stays. A peripheral
                        // with no devices is always kept.
                        peripheralLAGDeviceHrefs.isEmpty() ||
                            !hiddenDeviceHrefs.containsAll(peripheralLAGDeviceHrefs)
                    }
                } else it
            }
        }

    private fun matchPeripheralsToAreas() {
        val peripherals = getPeripherals() ?: return
        // match peripherals to their areas
        val peripheralsGroupedByArea: MutableMap<String?, MutableList<PeripheralLAG>> =
            mutableMapOf()
        peripherals.forEach { peripheral ->
            peripheralsGroupedByArea.getOrPut(peripheral.parentAreaHref) { mutableListOf() }
                .add(peripheral)
        }
        areaMap.values.forEach { areaContainer ->
            areaContainer.setPeripherals(
                newPeripherals = peripheralsGroupedByArea.getOrElse(areaContainer.href) { emptyList() }
            )
        }
        // if rockhopper, find peripherals that didn't get added to any area
        // add them to the imaginary area
        if (systemType?.isRockhopper() == true) {
            // Orphans are peripherals whose parent href matches no known area key. On other system
            // types this list is never refilled.
            val peripheralsNotInArea = peripheralsGroupedByArea.filterKeys {
                !areaMap.keys.contains(it)
            }.values.flatten()
            orphans.setPeripherals(peripheralsNotInArea)
        }
    }

    /*
    This function should build and set the overall list of containers in the order they appear on the ui
    based on if we use areas or not and if there is a favorites row

    For areas, we use the PeripheralContainerLAG.flatListOfChildren of the root area to get the areas in the correct order
     */
    private fun setContainerList() {
        Logger.info("$LOGGER_TAG setContainerList(): running")
        val newContainerList: MutableList<PeripheralContainerLAG> = mutableListOf()

        // Favorites always come first, then the areas or the single list, then orphans last.
        if (favoritesLocalDataSource.shouldShowFavorites) newContainerList.add(favorites)
        if (userPreferenceLocalDataSource.useAreasForPeripherals()) {
            // Peripherals must be placed before dead ends are checked and before the flat list is
            // read.
            matchPeripheralsToAreas()
            checkDeadEnds()

            // use that root area to get child areas in order
            newContainerList.addAll(rootArea?.getFlatListOfChildren() ?: emptyList())
            // add orphans if there are any
            if (orphans.peripherals.data.list.isNotEmpty()) newContainerList.add(orphans)
        } else {
            // if not using areas, grab the list of peripherals and set them for
            // allPeripheralsNoHeaderContainer which is static and add it to list
            getPeripherals()?.let { peripheralList ->
                allPeripheralsNoHeaderContainer.setPeripherals(peripheralList)
            }
            newContainerList.add(allPeripheralsNoHeaderContainer)
        }

        // set the container list attribute
        containers.setData(containers.data.copy(list = newContainerList, mode = AccessMode.R))
    }

    private fun updateAreas(newAreas: List<Area>) {
        Logger.info("$LOGGER_TAG updateAreas(): running")
        val areas = newAreas.filter {
            // get favorites expanded from favorites area, then remove for areaMapping
            val favorite = it.id == PeripheralRepo.favoritesAreaId
            if (favorite) {
                favorites.expanded.let { expanded ->
                    expanded.setData(expanded.data.copy(value = it.isExpanded))
                }
            }
            !favorite
        }
        var isRootSet = false
        // Drop containers for areas that are no longer present.
        areaMap.keys.retainAll(areas.map { it.id }.toSet())
        areas.forEach { area ->
            val currentContainer = areaMap[area.id]
            if (currentContainer != null) {
                // update name
                currentContainer.name.let {
                    it.setData(it.data.copy(value = area.name))
                }
                // set child areas to empty, we'll add layers later
                currentContainer.childAreas.let {
                    // Existing containers have their children cleared because the pass below
                    // re-adds every child. Without this, each areas update would duplicate
                    // children.
                    it.setData(it.data.copy(list = emptyList()))
                }
                // Existing containers keep their identity, so isRootSet stays false on later
                // updates.
                return@forEach
            }
            val newContainer = PeripheralContainerLAG(
                this@PeripheralTreeLAG.coroutineScope,
                area,
                emptyList(),
                emptyList(),
                null,
                peripheralLAGManager.peripheralRepo,
                systemType?.isRockhopper() == true
            )
            areaMap[area.id] = newContainer
            if (area.parentArea == null) {
                rootArea = newContainer
                isRootSet = true
            }
        }
        // sort by sortOrder on hydra, otherwise by name in natural order
        val areaSort: List<Area> = when (systemType?.isHydra() == true) {
            true -> {
                newAreas.sortedBy { it.sortOrder }
            }
            false -> {
                newAreas.sortedWith { o1, o2 ->
                    StringNaturalOrderComparator().compare(
                        o1.name, o2.name)
                }
            }
        }
        // Children are appended in this order, so siblings follow sortOrder on hydra and natural
        // name order otherwise.
        areaSort.forEach { area ->
            // find the corresponding child arealag and add the container to the parent
            val currentChild = areaMap[area.id]
            if (currentChild != null) {
                area.parentArea?.let {
                    val parentArea = areaMap[it]
                    // An area whose parent id is not in areaMap is left out of the tree.
                    if (parentArea != null) {
                        parentArea.childAreas.let { childAreas ->
                            childAreas.setData(childAreas.data.copy(
                                list = childAreas.data.list.toMutableList().apply {
                                    add(currentChild)
                                },
                                mode = AccessMode.R
                            ))
                        }
                    }
                }
            }
        }
        // Depth is reapplied from the root after the children are relinked.
        rootArea?.setDepth(-1)
        // The root is expanded only when it was created in this call, so later area updates leave
        // its expansion state alone.
        if (isRootSet) rootArea?.toggleExpanded(expand = true, readPeripherals = false)
    }

    private fun updateFavorites() {
        val peripherals = getPeripherals() ?: return
        val favoritePeripherals = peripherals.filter { it.isFavorite }
        // Hidden peripherals are already filtered out, so they never appear in favorites.
        favorites.setPeripherals(favoritePeripherals.sortedBy { it.sortOrder })
    }
}

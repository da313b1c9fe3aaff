/*
 * Serves area data from the local store, reading it over LEAP first when an area has needsSync
 * set; after a successful read the flag is cleared and the area inserted, so later calls read
 * locally. Leaf areas get their control stations and zone status read, non-leaf areas their child
 * summaries, and deepLoadAreas recurses over the tree with these. Work runs on the IO dispatcher
 * of the injected DispatcherProvider.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.mmw.business.callables.AreaChildSummaryReadCallable
import com.dradalor.mmw.business.callables.ControlStationReadCallable
import com.dradalor.mmw.business.callables.ZoneExpandedStatusReadCallable
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import com.dradalor.taskframework.callSuspending

import kotlinx.coroutines.withContext

class AreaRepo(
    private val appContext: Context,
    private val leapResourceDataSource: LeapResourceDataSource = LeapResourceDataSource(appContext),
    internal val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) {

    /**
     * The two reads run in sequence; if either throws, needsSync stays true and nothing is
     * inserted, so a later getLeafAreaData tries again.
     */
    suspend fun fetchLeafAreaDataFromLeap(leafArea: Area): Area = withContext(dispatcher.IO) {
        ControlStationReadCallable(appContext, leafArea, true).callSuspending(dispatcher.IO)
        ZoneExpandedStatusReadCallable(appContext, leafArea).callSuspending(dispatcher.IO)
        leafArea.needsSync = false
        leafArea.insert()
        leafArea
    }

    suspend fun fetchNonLeafAreaDataFromLeap(nonLeafArea: Area): List<Area> = withContext(dispatcher.IO) {
        // Any failure of the read is caught here, and a null result becomes an empty list.
        val resultAreas = runCatching {
            AreaChildSummaryReadCallable(appContext, nonLeafArea).callSuspending(dispatcher.IO) ?: emptyList()
        }
        // Only a successful read clears needsSync and persists the area; a failed read returns an
        // empty list and leaves the area flagged for another fetch.
        if (resultAreas.isSuccess) {
            nonLeafArea.needsSync = false
            nonLeafArea.insert()
        }
        return@withContext resultAreas.getOrDefault(emptyList())
    }

    fun getAllLights(area: Area): MutableList<Zone> = Zone.loadAllLights(area)

    /**
     * The root area from the project is added to the set, when one is stored.
     */
    suspend fun getAllLightsByArea(): Map<Area, List<Zone>> = withContext(dispatcher.IO) {
        val areas = Area.loadAllAreasWithControllableDevices()
        val project = Project.load()
        val rootArea = Area.load(project?.rootAreaHref)
        rootArea?.let { areas.add(it) }

        // associateWith and the later filterValues and mapValues keep the sorted order, so the map
        // iterates in Area comparator order; the root area passes null to the device query, areas
        // with a null or empty zone list are dropped, and mapValues only narrows the type.
        areas
            .sortedWith(Area.getAreaComparator())
            .associateWith { area ->
                Device.loadAllLightsAndSwitches(if (!area.isRoot) area else null)
                    ?.sortedWith(Device.getDeviceAreaComparator())
                    ?.map { it.zone!! }
            }
            .filterValues { zones -> zones != null && zones.isNotEmpty() }
            .mapValues { (_, zones) -> zones.orEmpty() }
    }

    fun getArea(areaHref: String): Area? = Area.load(areaHref)

    /**
     * apply returns the same area object, so the fetch result is not needed; zones and
     * controlStations are read only for what their getters do, and their values are discarded.
     */
    suspend fun getLeafAreaData(leafArea: Area): Area = leafArea.apply {
        if (needsSync) {
            fetchLeafAreaDataFromLeap(leafArea)
        }
        zones
        controlStations
    }

    /**
     * Method to load or fetch data from server for a non-leaf area. It does not fetch data for children areas.
     */
    suspend fun getNonLeafAreaData(nonLeafArea: Area): List<Area> =
        if (nonLeafArea.needsSync)
            fetchNonLeafAreaDataFromLeap(nonLeafArea)
        else
            nonLeafArea.childAreas

    /**
     * Loads or fetches the whole hierarchy under [area], a level at a time as getNonLeafAreaData and
     * getLeafAreaData do: the children of each non-leaf area, the zones and control stations of each
     * leaf area.
     */
    suspend fun deepLoadAreas(area: Area) {
        // A null isLeaf is treated as non-leaf; children are loaded one after another, depth
        // first.
        if (area.isLeaf == true) getLeafAreaData(area) else getNonLeafAreaData(area).forEach { deepLoadAreas(it) }
    }

    suspend fun load(
        areaIDs: Set<String>,
        session: DaoSession
    ): Either<LeapCommunicationError, Set<Area>> {
        val areas = mutableSetOf<Area>()
        val areaIDsToFetch = mutableSetOf<String>()
        session.runInTx {
            areaIDs.forEach { areaID ->
                getArea(areaID)?.run {
                    name?.let {
                        areas.add(this) //Get All areas which already exists in db
                        return@forEach
                    }
                } ?: areaIDsToFetch.add(areaID)  //Keep track of IDs of areas which needs to be fetched
            }
        }
        val multipleAreasResult = leapResourceDataSource.readMultipleInBatches("/area/summary", areaIDsToFetch.toMutableList(), resultClass = Area::class.java)
        // On an error the areas already found locally are not returned, only the error.
        return when (multipleAreasResult) {
            is Either.Right -> {
                areas.addAll(multipleAreasResult.b)
                areas.right()
            }
            is Either.Left -> multipleAreasResult.a.left()
        }
    }
}

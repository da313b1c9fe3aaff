/*
 * Tests the sync of a made-up system's project, areas, zones and facades into the app's store.
 * Setup pairs a LeapPeer, gives it canned project, area and zone replies, connects through
 * CommunicationManager and waits until the connectinator is up. sync runs each given task on one
 * worker thread, waiting for each before the next, so the tasks run in the order given. The
 * assertions read the stored models back, and teardown disconnects and waits before closing the
 * peer and clearing the stores.
 */
package com.dradalor.mmw.communication.syncFramework

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradalor.roomdb.MemoryKeyStore
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.LeapPeer
import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum
import com.dradalor.mmw.communication.syncFramework.syncCallables.SyncCallablesFactory
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Facade
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.roomdb.DataRepositoryFactory
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The sync of a made-up system's project, areas and zones into its store, over the app's connection to the bridge. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SyncTest {
    private lateinit var context: Context
    private var peer: LeapPeer? = null
    /**
     * A getter, so each use asks the singleton again.
     */
    private val communication get() = CommunicationManager.getInstance()

    @Before
    fun connect() {
        MemoryKeyStore.install()
        context = ApplicationProvider.getApplicationContext()
        peer = LeapPeer().apply {
            pairedDefaultSystem()
            // Project, then /area/1 under it with /area/2 and /area/3 under /area/1; zones 5 and 6
            // in area 2, zone 7 in area 3.
            answer("/project", "OneProjectDefinition", """{"Project":{"href":"/project","Name":"Made-up home"}}""")
            answer("/area", "MultipleAreaDefinition", """{"Areas":[
                {"href":"/area/1","Name":"Home","Parent":{"href":"/project"}},
                {"href":"/area/2","Name":"Kitchen","Parent":{"href":"/area/1"}},
                {"href":"/area/3","Name":"Porch","Parent":{"href":"/area/1"}}]}""")
            answer("/zone", "MultipleZoneDefinition", """{"Zones":[
                {"href":"/zone/5","Name":"Island","ControlType":"Dimmed","AssociatedArea":{"href":"/area/2"}},
                {"href":"/zone/6","Name":"Pendants","ControlType":"Switched","AssociatedArea":{"href":"/area/2"}},
                {"href":"/zone/7","Name":"Lantern","ControlType":"Dimmed","AssociatedArea":{"href":"/area/3"}}]}""")
        }
        communication.connectDevice(context)
        // Setup fails here if the connection is not up within ten seconds.
        assertTrue(eventually { communication.connectinator?.isConnected == true })
    }

    @After
    fun tearDown() {
        communication.disconnectDevice()
        // The result is ignored: teardown goes on once the connectinator is gone or the wait runs
        // out.
        eventually { communication.connectinator == null }
        peer?.close()
        SessionManager.clearAllSessions()
        DataRepositoryFactory.sessionRepository.close()
        DaoHelperHolder.init(null)
    }

    /**
     * get blocks on each task for up to 20 seconds, so a task that throws or overruns fails the
     * test.
     */
    private fun sync(vararg tasks: SyncTaskEnum) = Executors.newSingleThreadExecutor().let { executor ->
        tasks.forEach { task -> executor.submit<Any?> { SyncCallablesFactory().getTask(context, task).call() }.get(20, TimeUnit.SECONDS) }
        executor.shutdown()
    }

    @Test
    fun theSystemsAreasAndZonesAreStored() {
        sync(SyncTaskEnum.SyncProject, SyncTaskEnum.SyncAreas, SyncTaskEnum.SyncZones)

        // The root area is the one whose parent is the project.
        assertEquals("/area/1", Project.load()!!.rootAreaHref)
        // Area 1 has children, so it is not a leaf; areas 2 and 3 have none.
        assertEquals(listOf(false, true, true), listOf("/area/1", "/area/2", "/area/3").map { Area.load(it).isLeaf })
        assertEquals(listOf("Island", "Pendants"), Area.load("/area/2").zones.map { it.name })
        assertEquals(listOf("Lantern"), Area.load("/area/3").zones.map { it.name })
    }

    @Test
    fun aBulkReadDropsStoredAreasAndZonesTheSystemNoLongerHas() {
        // An area and a zone the peer does not list, stored before the sync.
        Area("/area/9").insert()
        Zone("/zone/99").apply { areaHref = "/area/9" }.insert()

        sync(SyncTaskEnum.SyncProject, SyncTaskEnum.SyncAreas, SyncTaskEnum.SyncZones)

        assertNull(Area.load("/area/9"))
        assertNull(Zone.load("/zone/99"))
        // Only the peer's three zones remain; sorted because the load order is not asserted.
        assertEquals(listOf("/zone/5", "/zone/6", "/zone/7"), Zone.loadAll().mapNotNull { it.href }.sorted())
    }

    @Test
    fun aSystemWithNoFacadesLeftSyncsAndDropsTheStoredOnes() {
        // One stored facade, against a peer that answers with an empty list.
        Facade("/facade/4", 90f).insert()
        peer!!.answer("/facade", "MultipleFacadeDefinition", """{"Facades":[]}""")

        sync(SyncTaskEnum.SyncFacades)

        // An empty reply still clears the facades stored before.
        assertTrue(Facade.loadAll().isEmpty())
    }
}

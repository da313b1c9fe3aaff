package com.dradalor.mmw.background

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.Link
import standin.bridge.Rule

/**
 * The background work behind the scene widget, through the phone, against the bridge stand-in in this JVM: the periodic
 * scene-status refresh (job #56: WorkManager's `WidgetUpdateWorker` reads the zones' statuses through
 * `AdhocConnectionService`, then redraws the widget) and the restore after a boot (job #55:
 * `DeviceBootAndInstallUpdateCompleteReceiver` finds the widget configured, schedules the refresh and redraws it).
 */
class SceneStatusRefreshTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of()
    }

    /** The links on which zone statuses were read at the bridge (a rule that records them and leaves the answer to the
     *  store). */
    private val statusReads = CopyOnWriteArrayList<Link>()

    @Before
    fun recordStatusReads() {
        home.bridge.leap!!.rules.add(0, Rule("ReadRequest", Regex("/zone/status")) { request, _ -> statusReads += request.link; null })
    }

    @After
    fun stopRecording() {
        home.bridge.leap?.rules?.removeAt(0)
    }

    /** Adds the widget with the kitchen's Island, and returns the app's links to the bridge once its screen settles. */
    private fun Phone.addWidget(): Set<Link> {
        SceneWidgetTest.addWidget.forEach { step(it) }
        assertTrue(screen.events.toString(), screen.events.any { it.contains("Island (Kitchen)") })
        step("look")
        return home.bridge.leap!!.links.toSet()
    }

    /** Whether the refresh reads the zones' statuses over a connection of its own (the app's others are [before]). */
    private fun Phone.refreshReachesTheBridge(before: Set<Link>) =
        eventually(60_000) { step("look"); statusReads.any { it !in before } }

    /** The flag `newAdhocService` has the refresh go through `AdhocConnectionServiceV2`. */
    @Test
    fun theDueRefreshGoesThroughTheNewAdhocServiceWhereTheFlagIsOn() =
        home.phone(mapOf("phone.flags" to "newAdhocService=true")).use { phone ->
            val links = phone.addWidget()
            phone.step("due:15")
            assertTrue(phone.refreshReachesTheBridge(links))
        }

    /** The due refresh reads the statuses; after a boot, the refresh that comes 15 minutes later reads them again. */
    @Test
    fun aBootRestoresTheWidgetAndItsRefresh() = home.phone().use { phone ->
        val links = phone.addWidget()
        phone.step("due:15")
        assertTrue(phone.refreshReachesTheBridge(links))
        assertTrue(phone.screen.events.any { it.contains("Island (Kitchen)") })
        val booted = phone.broadcast("android.intent.action.BOOT_COMPLETED")
        assertTrue(booted.toString(), booted.events.any { it.contains("Island (Kitchen)") })
        val refreshed = home.bridge.leap!!.links.toSet()
        phone.step("due:15")
        assertTrue(phone.refreshReachesTheBridge(refreshed))
    }
}

package com.dradalor.mmw.background

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import standin.bridge.Bridge
import standin.bridge.SystemType

/**
 * Arriving and leaving home (jobs #53 to #55) in a homeowner's Caseta home, whose bridge holds the Arrive and Leave
 * system actions: the phone's location is chosen and set as the home's, and Play services' geofence around it is left
 * and entered again, which runs Leave (Good night: Island off) then Arrive (Evening: Island at 50) at the bridge;
 * after a boot the app registers the geofence anew, and once the location is back on when it was off at the boot or went
 * off while the geofence was registered (Play services keeping it across a restart of the app's process); #39: Smart
 * Away chosen to come on when leaving is enabled at the bridge as the phone leaves, and the home screen's banner shows.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ArriveLeaveTest {
    companion object {
        private val bridge = Bridge().apply { buttonHeld = true; home.systemType = SystemType.Caseta }
        private lateinit var phone: Phone

        @BeforeClass
        @JvmStatic
        fun setUp() {
            Clouds.fresh()
            bridge.start()
            phone = Phone.start(mapOf("phone.playServices" to "true",
                "phone.features" to "android.hardware.location,android.hardware.location.gps,android.hardware.location.network"))
            (SceneNotificationTest.setUp + listOf("wait:Living room", "tap:img_settings", "tap:Arriving leaving home",
                "tap:Geofence option nothing short", "tap:Geofence option phone location", "tap:OK", "tap:Allow",
                "tap:Settings", "tap:Allow", "tap:OK", "location:42.36,-71.06")).forEach { phone.step(it) }
            // The home is where the phone is; the geofence is registered once the mode's screen is left
            val events = listOf("tap:Geocode current location", "back", "back").flatMap { phone.step(it).events }
            assertTrue(events.toString(), events.contains("Play services: geofence geofenceId added at 42.36,-71.06 (304.8 m)"))
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            phone.close()
            bridge.stop()
        }

        private fun islandReaches(level: Int) {
            eventually(30_000) { phone.step("look"); bridge.home["/zone/11/status"]!!.fields["Level"]!!.jsonPrimitive.int == level }
            assertEquals(level, bridge.home["/zone/11/status"]!!.fields["Level"]!!.jsonPrimitive.int)
        }
    }

    @Test
    fun a_leavingAndComingBackRunLeaveThenArrive() {
        assertTrue(phone.step("location:42.50,-71.06").events.any { it.endsWith("exited") })
        phone.step("due:1")
        phone.step("due")
        islandReaches(0)
        assertTrue(phone.step("location:42.36,-71.06").events.any { it.endsWith("entered") })
        phone.step("due:1")
        phone.step("due")
        islandReaches(50)
    }

    @Test
    fun b_afterABootTheGeofenceIsRegisteredAgain() {
        val events = phone.broadcast("android.intent.action.BOOT_COMPLETED").events
        assertTrue(events.toString(), events.any { it.endsWith("removed") } && events.any { it.contains("added at 42.36,-71.06") })
    }

    @Test
    fun c_aBootWithTheLocationOffRegistersTheGeofenceOnceTheLocationIsOn() {
        phone.step("location:off")
        val events = phone.broadcast("android.intent.action.BOOT_COMPLETED").events
        assertTrue(events.toString(), events.none { it.contains("added") })
        val added = (phone.step("location:42.36,-71.06").events + phone.broadcast("android.location.PROVIDERS_CHANGED").events)
        assertTrue(added.toString(), added.any { it.contains("added at 42.36,-71.06") })
    }

    @Test
    fun d_theLocationTurnedOffWhileTheGeofenceIsRegisteredAddsItAgainOnceOn() {
        // Play services keep the geofence while the app's process is restarted
        phone.relaunch()
        assertTrue(phone.step("location:off").events.any { it.endsWith("not available") })
        val added = (phone.step("location:42.36,-71.06").events + phone.broadcast("android.location.PROVIDERS_CHANGED").events)
        assertTrue(added.toString(), added.any { it.contains("added at 42.36,-71.06") })
    }

    @Test
    fun e_smartAwayChosenToComeOnLeavingIsEnabledAtTheBridgeWhenThePhoneLeaves() {
        listOf("tap:img_settings", "tap:Arriving leaving home", "tap:Secure away", "tap:toggle_activate_automatically", "back", "back", "back").forEach { phone.step(it) }
        assertTrue(phone.step("location:42.50,-71.06").events.any { it.endsWith("exited") })
        phone.step("due:1")
        assertTrue(phone.waitFor("Secure away enabled").shows("Secure away turn off"))
        assertEquals("Enabled", bridge.home["/system/away/1/status"]!!.fields["EnabledState"]!!.jsonPrimitive.content)
    }
}

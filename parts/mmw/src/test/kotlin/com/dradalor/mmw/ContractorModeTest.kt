package com.dradalor.mmw

import com.dradalor.mmw.launch.view.HomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import standin.bridge.Bridge

/**
 * Contractor mode with no account (job #16), the kept connection and its sync (#74) and a relaunch (#1), through the
 * phone, against the bridge stand-in in this JVM: one set-up, from a fresh install to the home screen, for all.
 */
class ContractorModeTest {
    companion object {
        private val bridge = Bridge().apply { buttonHeld = true }
        private lateinit var phone: Phone
        private lateinit var home: Phone.Screen

        /** Professional › Contractor mode: the pro's details, then local access to an existing system, up to discovery. */
        val toDiscovery = listOf("tap:Accept", "tap:Continue", "tap:Professional", "tap:Basic system setup",
            "type:Company name=Stand-in Lighting", "type:Company email=pro@example.com", "type:Phone number=5550100",
            "type:Installer name=Pat", "tap:Next", "tap:Prodashboard access existing system",
            "tap:Prodashboard access existing system local", "tap:Next", "tap:Next", "tap:Next")

        @BeforeClass
        @JvmStatic
        fun setUpContractorMode() {
            bridge.start()
            phone = Phone.start()
            // Discovery, the button, pairing and the initial sync, then the home's name and the home screen
            (toDiscovery + listOf("wait:Stand-in home", "tap:Next")).forEach { phone.step(it) }
            home = phone.waitFor("Living room")
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            phone.close()
            bridge.stop()
        }
    }

    @Test
    fun contractorModePairsSyncsAndListsTheHomesAreasAndZones() {
        home.assertOf(HomeActivity::class)
        assertTrue(home.holdsAll("Stand-in home", "Kitchen", "Living room"))
        assertTrue(phone.tap("Kitchen").holdsAll("Island", "Porch", "Lamp"))
        assertEquals(1, bridge.leap!!.links.size)
    }

    @Test
    fun theConnectionIsKeptAndItsSubscriptionsShowTheBridgesChanges() {
        val link = bridge.leap!!.links.single()
        assertTrue(link.subscriptions.any { it.first == "/zone/status" })
        bridge.home.setLevel("11", 0)
        assertTrue(phone.waitFor("1 light on").shows("1 light on"))
        bridge.home.setLevel("11", 75)
        assertTrue(phone.waitFor("2 lights on").shows("2 lights on"))
        assertSame(link, bridge.leap!!.links.single())
    }

    @Test
    fun aRelaunchGoesStraightToTheHomeScreenAndReconnects() {
        val link = bridge.leap!!.links.single()
        phone.relaunch()
        val home = phone.waitFor("2 lights on")
        home.assertOf(HomeActivity::class)
        assertTrue(home.shows("Kitchen"))
        assertNotSame(link, bridge.leap!!.links.single())
    }

    @Test
    fun whenTheBridgeGoesAwayTheAppShowsTheLostConnectionAndItsRetryReconnects() {
        bridge.stop()
        assertTrue(phone.waitFor("Server not reachable.").shows("Connection error"))
        bridge.start()
        val home = phone.tap("Retry")
        home.assertOf(HomeActivity::class)
        assertTrue(phone.waitFor("2 lights on").shows("Kitchen"))
        assertTrue(phone.screen.lacks("Connection error"))
        assertEquals(1, bridge.leap!!.links.size)
    }
}

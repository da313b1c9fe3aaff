package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * #34 natural light optimization on an RA3 home: the Events tab's NLO row (the bridge's, for the blinds) opens its
 * settings with its times and its one shade (its info button, the NLO's info screen), and its switch turns it on at the
 * bridge. By area (the hydraNLOByArea flag), the row is a header that opens the NLO's detail, whose switch turns it on.
 */
class NaturalLightOptimizationTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    @Test
    fun theNLORowShowsItsSettingsAndItsSwitchTurnsItOnAtTheBridge() = home.phone().use { phone ->
        phone.tap("Events")
        phone.waitFor("NLO schedule time")
        assertTrue(phone.tap("NLO").shows("NLO no blinds: 1"))
        assertTrue(phone.tap("Nlo info button").shows("NLO info part1")) // the info screen
        phone.back()
        phone.back()
        phone.tap("Timeclock event enable switch")
        assertEquals("Enabled", home.at("/naturallightoptimization/1/status", "EnabledState", "Enabled"))
    }

    @Test
    fun byAreaTheNLOHeaderOpensItsDetailWhoseSwitchTurnsItOn() {
        // The other test may have turned it on: the switch is to turn it on from off.
        home.bridge.home.update("/naturallightoptimization/1/status", JsonObject(mapOf("EnabledState" to JsonPrimitive("Disabled"))))
        home.phone(mapOf("phone.flags" to "hydraNLOByArea=true")).use { phone ->
            phone.tap("Events")
            phone.tap("Devices")
            phone.tap("Events") // the header joins the list at its next load
            assertTrue(phone.tap("NLO").shows("NLO area shades description."))
            phone.tap("Switch")
            phone.tap("Done")
            assertEquals("Enabled", home.at("/naturallightoptimization/1/status", "EnabledState", "Enabled"))
        }
    }
}

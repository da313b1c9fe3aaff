package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * The home screen's climate jobs on a Caseta home on the bridge stand-in: #39 Smart Away, turned on in the
 * Scenes tab, is enabled at the bridge, whose status the app subscribed to brings the home screen's banner; the
 * banner's Turn off disables it at the bridge, and the banner goes; its editor shows no Nest cam row on a home with no
 * Nest cam.
 */
class CasetaClimateTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.Caseta)
    }

    @Test
    fun smartAwayTurnedOnInTheScenesTabIsEnabledAtTheBridgeAndTheHomeBannersTurnOffDisablesIt() = home.phone().use { phone ->
        phone.tap("Scenes")
        // its editor (its row's pencil, one img_right a scene row; the area rows show no occupancy icon): the home has no Nest cam,
        // and the Nest cam row stands hidden in its container
        val rows = phone.waitFor("Secure away").texts.filter { it in listOf("Evening", "Good night", "Secure away") }
        assertTrue(phone.tap("img_right#${rows.indexOf("Secure away") + 1}").shows("Secure away lights to include"))
        assertTrue(phone.step("look").lacks("Nest cam"))
        phone.back()
        phone.tap("Secure away")
        assertEquals("Enabled", home.at("/system/away/1/status", "EnabledState", "Enabled"))
        assertTrue(phone.waitFor("Secure away enabled").shows("Secure away turn off"))
        phone.tap("Secure away turn off")
        assertEquals("Disabled", home.at("/system/away/1/status", "EnabledState", "Disabled"))
        assertTrue(phone.step("look").lacks("Secure away enabled"))
    }
}

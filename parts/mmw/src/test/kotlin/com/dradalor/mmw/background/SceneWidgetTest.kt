package com.dradalor.mmw.background

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.communication.eventually
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/**
 * The home-screen scene widget (job #51), through the phone, against the bridge stand-in in this JVM: the launcher adds
 * the widget, whose configuration picks the kitchen's Island light; a tap on it switches the light at the bridge.
 */
class SceneWidgetTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of()

        /** The launcher adds the two-column widget; its configuration picks the kitchen's Island. */
        val addWidget = listOf("widget:com.dradalor.mmw.widget.SceneWidgetColumn2", "tap:Devices", "tap:Kitchen",
            "tap:Island", "back", "tap:Done", "tap:Done")
    }

    private fun level(zone: String) = home.bridge.home["/zone/$zone/status"]!!.fields["Level"]!!.jsonPrimitive.int

    @Test
    fun theWidgetShowsTheChosenLightAndATapSwitchesItAtTheBridge() = home.phone().use { phone ->
        // Nothing chosen yet: the configuration says so, and the widget lists nothing
        val configuration = phone.step(addWidget[0])
        assertTrue(configuration.shows("No devices configuration subtitle"))
        assertTrue(configuration.events.none { it.contains("Island") })
        addWidget.drop(1).forEach { phone.step(it) }
        assertTrue(phone.screen.events.toString(), phone.screen.events.any { it.contains("Island (Kitchen)") })
        assertEquals(75, level("11"))
        phone.step("widget-tap:Island (Kitchen)")
        // The tap's command reaches the bridge from the app's widget service, over a connection of its own (slow on a
        // busy machine): the app runs on while the phone looks at the screen
        assertTrue("Island at ${level("11")} at the bridge: ${phone.screen}", eventually(60_000) { phone.step("look"); level("11") == 0 })
    }
}

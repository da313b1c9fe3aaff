package com.dradalor.mmw.devices

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.EditDeviceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/** The device jobs of a Caseta home (issue 19), through the phone, against the bridge stand-in as a Caseta bridge. */
class CasetaDevicesTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    /** #42, as far as it runs: a long press on a dimmer shows its popover, whose edit link opens the device's settings,
     *  with the rows that the bridge's settings of the device give it (trim, phase, LEDs, fade, a timer not set). */
    @Test
    fun theDevicePopoversEditLinkOpensTheDevicesSettings() = home.phone(mapOf("phone.flags" to "fadeApmSupport=true")).use { phone ->
        assertTrue(phone.step("hold:Island").texts.containsAll(listOf("Island", "75%")))
        val edit = phone.tap("edit_button")
        assertEquals(EditDeviceActivity::class.java.name, edit.name)
        val rows = phone.waitFor("Timer not set").texts
        assertTrue(rows.toString(), rows.containsAll(listOf("Type", "Light zone trim setting", "Light zone phase adjust setting", "Light zone leds setting", "Fade")))
    }
}

package com.dradalor.mmw.devices

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.EditDeviceActivity
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/** The device jobs of a Caseta home (issue 19), through the phone, against the bridge stand-in as a Caseta bridge. */
class CasetaDevicesTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    /** #42: a long press on a dimmer shows its popover, whose edit link opens the device's settings, with the rows that
     *  the bridge's settings of the device give it (trim, phase, LEDs, fade, a timer not set); the LED screen's choice,
     *  saved, is the bridge's. */
    @Test
    fun theDevicePopoversEditLinkOpensTheDevicesSettings() = home.phone(mapOf("phone.flags" to "fadeApmSupport=true")).use { phone ->
        assertTrue(phone.step("hold:Island").texts.containsAll(listOf("Island", "75%")))
        val edit = phone.tap("edit_button")
        assertEquals(EditDeviceActivity::class.java.name, edit.name)
        val rows = phone.waitFor("Timer not set").texts
        assertTrue(rows.toString(), rows.containsAll(listOf("Type", "Light zone trim setting", "Light zone phase adjust setting", "Light zone leds setting", "Fade")))
        phone.tap("Light zone leds setting")
        phone.tap("OFF")
        phone.tap("menu_done")
        assertEquals("Disabled", home.bridge.home["/ledsettings/11"]!!.fields["IdleLED"]!!.jsonObject["EnabledState"]!!.jsonPrimitive.content)
    }
}

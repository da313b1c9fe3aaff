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

    /** #42, as far as it runs: a long press on a dimmer shows its popover, whose edit link opens the device's settings. */
    @Test
    fun theDevicePopoversEditLinkOpensTheDevicesSettings() = home.phone().use { phone ->
        assertTrue(phone.step("hold:Island").texts.containsAll(listOf("Island", "75%")))
        val edit = phone.tap("edit_button")
        assertEquals(EditDeviceActivity::class.java.name, edit.name)
        assertTrue(edit.texts.containsAll(listOf("Type", "Fade", "Timer")))
    }
}

package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/**
 * The home screen's control jobs (issue 18), through the phone, against the bridge stand-in's home in this JVM: each
 * starts on the home screen of the connected home.
 */
class ControlTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of()
    }

    private fun status(zone: String, field: String) = home.bridge.home["/zone/$zone/status"]!!.fields[field]!!.jsonPrimitive.content

    /** #26: a dimmer and a fan from the Devices tab's popovers; a level set at the bridge shows in the popover. */
    @Test
    fun devicesTabPopoversSetLevelsAndShowTheBridgesChanges() = home.phone().use { phone ->
        phone.tap("Kitchen")
        phone.tap("Island")
        assertTrue(phone.tap("img_btn_min").shows("Device state off"))
        assertEquals("0", status("11", "Level"))
        home.bridge.home.setLevel("11", 40)
        assertTrue(phone.step("wait:40%").shows("40%"))
        phone.back()
        phone.tap("Kitchen")
        phone.tap("Living room")
        phone.tap("Ceiling fan")
        phone.tap("Fan state high")
        assertEquals("High", status("15", "FanSpeed"))
    }

    /** #36: the status sheet's lights tile lists the lights on; All off turns them off at the bridge. */
    @Test
    fun homeStatusDetailListsTheLightsOnAndTurnsThemOff() = home.phone().use { phone ->
        val detail = phone.tap("2 lights on")
        assertTrue(detail.texts.containsAll(listOf("Island", "Accent", "All off")))
        phone.tap("All off")
        assertEquals(listOf("0", "0"), listOf(status("11", "Level"), status("16", "Level")))
    }
}

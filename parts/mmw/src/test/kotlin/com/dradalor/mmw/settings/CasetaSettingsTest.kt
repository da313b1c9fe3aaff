/*
 * Drives the phone app through a connected home's advanced settings against a bridge, then reads
 * the bridge's resources back. One test grants location access and checks that the phone's
 * coordinates reach the bridge's system resource; the other checks the devices listed under range
 * extender and wireless repeater.
 */
package com.dradalor.mmw.settings

import com.dradalor.mmw.ConnectedHome
import kotlin.math.abs
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/**
 * The advanced settings of a connected Caseta home, whose bridge keeps its own time zone and location: #65 sets them
 * from the phone's, #66 lists the wireless repeaters and the range extenders.
 */
class CasetaSettingsTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    @Test
    fun timeAndLocationSavesThePhonesToTheBridge() = home.phone().use { phone ->
        phone.tap("img_settings")
        phone.tap("Lst item advanced")
        assertTrue(phone.tap("Time and location").shows("Location service disabled."))
        phone.tap("Settings")
        // The location step gives the phone a position; after returning, the permission prompt
        // (OK, then Allow) comes before the coordinates show.
        phone.step("location:40.71,-74.01")
        phone.back()
        phone.tap("Time and location")
        phone.tap("OK")
        phone.tap("Allow")
        assertTrue(phone.step("location:40.71,-74.01").shows("40.71,\t-74.01"))
        phone.tap("Save")
        // Each stored value is parsed as a Double and compared within 1e-6, so 40.71 written back
        // as 40.710000 still matches.
        assertTrue(home.holds { mapOf("Latitude" to 40.71, "Longitude" to -74.01).all { (name, value) -> abs(this["/system"]!!.fields.getValue(name).jsonPrimitive.content.toDouble() - value) < 1e-6 } })
    }

    @Test
    fun advancedListsTheRepeatersAndRangeExtenders() = home.phone().use { phone ->
        phone.tap("img_settings")
        phone.tap("Lst item advanced")
        assertTrue(phone.tap("Range extender").holdsAll("Kitchen Lamp", "Plug in dimmer"))
        phone.back()
        phone.tap("Wireless repeater")
        // Tapping a repeater row opens the device editor, identified here by the screen's activity
        // class name.
        assertEquals("com.dradalor.mmw.activity.EditDeviceActivity", phone.tap("Living room Hall repeater").name)
    }
}

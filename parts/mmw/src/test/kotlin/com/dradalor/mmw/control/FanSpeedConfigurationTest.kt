package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.Leap
import standin.bridge.SystemType

/** A fan's speed adjustment (#43) on the Caseta home, behind the flag antilleanBoostMode, and its edit through
 *  the peripheral Devices tab. */
class FanSpeedConfigurationTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of(SystemType.Caseta)
    }

    /** The fan's edit screen opens its speed adjustment, which lists the bridge's speeds; a new high speed, saved, is
     *  the bridge's. */
    @Test
    fun savingANewHighSpeedUpdatesTheFanSpeedConfigurationAtTheBridge() = home.phone(mapOf("phone.flags" to "antilleanBoostMode=true")).use { phone ->
        phone.step("hold:Ceiling fan")
        phone.tap("edit_button")
        assertEquals(listOf("7", "5", "3", "1"), phone.tap("Edit device speed adjustment").texts.filter { it.all(Char::isDigit) })
        phone.tap("7")
        assertEquals(listOf("6", "5", "3", "1"), phone.tap("6").texts.filter { it.all(Char::isDigit) })
        phone.tap("Save")
        assertEquals("6", home.at("/fanspeedconfiguration/15", "High", "6"))
    }

    /** #26 and #43 through the peripheral Devices tab (flag peripheralDevicesTab), whose launch sync reads the bridge's
     *  devices: the fan's tile opens its device's popover, whose speed is the bridge's, and whose edit link opens the
     *  device's edit screen, where a new name is the bridge's. */
    @Test
    fun theDevicesTabsFanTileSetsTheFanAndItsEditRenamesItAtTheBridge() {
        home.phone(mapOf("phone.flags" to "peripheralDevicesTab=true")).use { phone ->
            phone.tap("Living room")
            phone.tap("Ceiling fan")
            phone.tap("Fan state high")
            assertEquals("High", home.at("/zone/15/status", "FanSpeed", "High"))
            phone.tap("edit_button")
            phone.type("Ceiling fan", "Patio fan")
            phone.back()
            assertEquals("Patio fan", home.at("/device/15", "Name", "Patio fan"))
        }
        home.bridge.home.update("/device/15", Leap.obj("Name" to JsonPrimitive("Ceiling fan"))) // as the class's other test finds it
    }
}

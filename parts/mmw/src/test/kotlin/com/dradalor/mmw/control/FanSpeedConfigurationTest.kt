package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/** A fan's speed adjustment (issue 18, #43) on the Caseta home, behind the flag antilleanBoostMode. */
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
}

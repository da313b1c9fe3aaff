package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * #38 the processor's HVAC schedules on the RA3 home: from the home screen's thermostat tile to the thermostat's
 * weekly schedule, where a day of another schedule is asked about before it moves, and a daily schedule renamed on
 * its events' screen is kept at the bridge.
 */
class HvacScheduleTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    @Test
    fun aScheduleRenamedFromTheThermostatTileIsKeptAtTheBridge() = home.phone().use { phone ->
        phone.waitFor("Thermostat singular: 1")
        phone.tap("Thermostat singular: 1#2")
        phone.tap("FAN MODE SCHEDULE")
        assertTrue(phone.tap("hvac_edit_schedule_btn").shows("Weekend"))
        assertTrue(phone.tap("Weekdays").shows("6:30 AM"))
        phone.tap("Weekdays#2")
        assertTrue(phone.tap("Week item saturday").shows("Day in another HVAC schedule"))
        phone.tap("No")
        phone.tap("OK")
        phone.type("Weekdays", "Workdays")
        assertTrue(phone.tap("menu_done").shows("Workdays"))
        assertEquals("Workdays", home.at("/dailyschedule/171", "Name", "Workdays"))
    }
}

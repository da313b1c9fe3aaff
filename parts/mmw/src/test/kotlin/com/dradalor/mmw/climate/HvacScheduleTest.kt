package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * #38 the processor's HVAC schedules on the RA3 home: from the home screen's thermostat tile to the thermostat's
 * weekly schedule: an event's heat set point stepped up and the event turned off are saved, back on the list under
 * its own title; opened again, a day of another schedule is asked about before it moves, and the day moved and the
 * daily schedule renamed on its events' screen are kept at the bridge.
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
        assertTrue(phone.tap("Thermostat singular: 1#2").shows("Heat set: Unit degree: 68")) // the set point in its label
        phone.tap("FAN MODE SCHEDULE")
        assertTrue(phone.tap("hvac_edit_schedule_btn").shows("Weekend"))
        assertTrue(phone.tap("Weekdays").shows("6:30 AM"))
        assertTrue(phone.step("touch:255,270").shows("Unit degree: 69")) // Wake's heat set point's up arrow (68)
        phone.step("touch:330,191") // Wake's switch, off
        assertTrue(phone.tap("menu_done").shows("Thermostat")) // saved: the list, under its own title again
        assertTrue(phone.tap("Weekdays").shows("Unit degree: 69"))
        phone.tap("Weekdays#2")
        assertTrue(phone.tap("Week item saturday").shows("Day in another HVAC schedule"))
        phone.tap("Yes") // Saturday moves from Weekend to Weekdays
        phone.tap("OK")
        phone.type("Weekdays", "Workdays")
        assertTrue(phone.tap("menu_done").shows("Workdays"))
        assertEquals("Workdays", home.at("/dailyschedule/171", "Name", "Workdays"))
        assertTrue(home.holds { "\"Saturday\":{\"href\":\"/dailyschedule/171\"}" in this["/zone/17"]!!.fields.toString() })
        assertTrue(home.holds { this["/dailyevent/173"]!!.fields.toString().let { "\"Disabled\"" in it && "\"F\":69" in it } })
    }
}

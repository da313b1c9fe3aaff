package com.dradalor.mmw.scenes

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.Leap.Companion.href
import standin.bridge.SystemType

/**
 * #33 on an RA3 home: a new daily schedule's name is checked against the others' ("Similar name."); then it is added on
 * its days with a device of an area chosen at its level, its days are changed, and it is deleted; each change is made
 * at the bridge.
 */
class HydraSchedulesTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    @Test
    fun aScheduleIsAddedWithADeviceItsDaysChangedAndItIsDeleted() = home.phone(emptyMap()).use { phone ->
        phone.tap("Events")
        phone.tap("Add a schedule")
        phone.tap("Create daily schedule")
        phone.type("Hint schedule name", "Evening at sunset")
        assertTrue(phone.tap("Next").shows("Similar name."))
        phone.tap("OK")
        phone.type("Hint schedule name", "Wake")
        phone.tap("Next")
        phone.tap("Week item monday") // every day but Monday
        phone.tap("Next")
        phone.tap("Next") // the time that the picker shows
        phone.tap("Kitchen")
        assertTrue(phone.tap("check_box").shows("100%")) // the Island, at its level
        phone.back()
        phone.back()
        phone.tap("Save")
        assertTrue(home.holds { all().any { it.type == "TimeclockEvent" && it.fields["Name"].toString() == "\"Wake\"" } })
        val event = home.bridge.home.all().single { it.type == "TimeclockEvent" && it.fields["Name"].toString() == "\"Wake\"" }
        assertEquals("false", home.at(event.href, "Monday", "false"))
        assertTrue(home.holds { all().any { it.fields.href("Parent") == this[event.fields.href("ProgrammingModel")!!]!!.fields.href("Preset") && it.fields.href("AssignableResource") == "/zone/11" } })

        phone.tap("Events")
        phone.tap("Timeclock") // the group of the home's timeclock, folded
        phone.tap("Wake")
        phone.tap("Schedule scene days")
        phone.tap("Week item sunday")
        assertTrue(phone.tap("Done").lacks("Short week item sunday"))
        assertEquals("false", home.at(event.href, "Sunday", "false"))

        phone.tap("Delete schedule")
        phone.tap("Delete schedule#2")
        assertEquals(null, home.at(event.href, "Name", null))
    }
}

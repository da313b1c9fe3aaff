package com.dradalor.mmw.scenes

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * #33 on an RA3 home: a new daily schedule's name is checked against the others' ("Similar name."); then its days and
 * time lead to the areas that its devices are chosen from.
 */
class HydraSchedulesTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    @Test
    fun aNewScheduleWithATakenNameIsRefusedAndAnotherReachesTheAreas() = home.phone(emptyMap()).use { phone ->
        phone.tap("Events")
        phone.tap("Add a schedule")
        phone.tap("Create daily schedule")
        phone.type("Hint schedule name", "Evening at sunset")
        assertTrue(phone.tap("Next").shows("Similar name."))
        phone.tap("OK")
        phone.type("Hint schedule name", "Wake")
        phone.tap("Next")
        phone.tap("Week item monday")
        phone.tap("Next")
        assertTrue(phone.tap("Next").shows("Kitchen"))
    }
}

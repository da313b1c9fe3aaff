package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.communication.eventually
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/**
 * #34 the NLO's times, set on its settings screen on a Caseta home (which has Done): an end before the start is
 * refused with the app's message, and the start set to a fixed morning time is kept at the bridge and shows in the
 * Events tab's NLO row.
 */
class NaturalLightOptimizationTimesTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    @Test
    fun anEndBeforeTheStartIsRefusedAndAMorningStartIsKeptAtTheBridge() = home.phone().use { phone ->
        phone.tap("Events")
        phone.tap("NLO")
        // each time's editor opens under its tab; the pager holds the end's page first, as it was opened first
        phone.tap("End time")
        phone.tap("Astronomical time") // the end at sunrise, before the start (sunrise and 30 minutes)
        assertTrue(phone.tap("Menu title done").shows("NLO end time must be after start time"))
        phone.tap("OK")
        phone.tap("Fixed time") // the end back at 6:00 PM
        phone.tap("Start time")
        phone.tap("Fixed time#2") // the start at a fixed time: now, then in the morning
        phone.tap("AM#2")
        phone.tap("Menu title done")
        assertTrue(home.holds { this["/naturallightoptimization/1"]!!.fields["StartTime"].toString().contains("\"FixedTime\"") })
        assertTrue(eventually(30_000) { phone.step("look").texts.any { it.startsWith("NLO schedule time:") && it.endsWith("AM, 6:00 PM") } })
    }
}

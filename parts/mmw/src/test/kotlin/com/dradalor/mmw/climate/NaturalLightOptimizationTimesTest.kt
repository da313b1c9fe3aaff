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
        phone.tap("Fixed time") // the start, at a fixed time: now
        phone.tap("PM")
        phone.tap("AM#2") // the end, at 6:00 AM
        assertTrue(phone.tap("Menu title done").shows("NLO end time must be after start time"))
        phone.tap("OK")
        phone.tap("AM")
        phone.tap("PM#2")
        phone.tap("Menu title done")
        assertTrue(home.holds { this["/naturallightoptimization/1"]!!.fields["StartTime"].toString().contains("\"FixedTime\"") })
        assertTrue(eventually(30_000) { phone.step("look").texts.any { it.startsWith("NLO schedule time:") && it.endsWith("AM, 6:00 PM") } })
    }
}

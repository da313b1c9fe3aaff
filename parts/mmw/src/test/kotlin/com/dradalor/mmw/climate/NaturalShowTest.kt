package com.dradalor.mmw.climate

import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.homeownerAtHome
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home
import standin.bridge.Leap
import standin.bridge.SystemType

/**
 * #35 a natural show in a homeowner's HomeWorks home whose bridge speaks LEAP 3.241 (only HomeWorks and Athena list the
 * setting, from that version): the ramp up's start, switched from sunrise to a fixed time on its screen, is kept at the
 * bridge.
 */
class NaturalShowTest {
    @Test
    fun theRampUpsStartSwitchedToAFixedTimeIsKeptAtTheBridge() {
        val bridge = Bridge(Home.read()).apply { home.systemType = SystemType.HomeWorks }
        bridge.home.update("/clientsetting", Leap.obj("ClientMinorVersion" to JsonPrimitive(241)))
        homeownerAtHome(bridge) { phone ->
            phone.tap("img_settings")
            assertTrue(phone.tap("Lst title edit natural show").shows("Start time label capitalized Astronomic time unit at Astronomic sunrise"))
            assertTrue(phone.tap("Switch").shows("Start time label capitalized 6:00 Time indicator am"))
            assertTrue(phone.tap("Done").shows("Settings"))
            val rampUp = { bridge.home["/naturalshow/1"]!!.fields["ShowDefinition"].toString() }
            assertTrue(rampUp(), eventually(30_000) { phone.step("look"); rampUp().contains("\"RampUp\":{\"StartStep\":{\"EventTime\":{\"TimeType\":\"FixedTime\"") })
        }
    }
}

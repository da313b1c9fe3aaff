package com.dradalor.mmw.climate

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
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
        Clouds.fresh()
        val bridge = Bridge(Home.read()).apply { buttonHeld = true; home.systemType = SystemType.HomeWorks }
        bridge.home.update("/clientsetting", Leap.obj("ClientMinorVersion" to JsonPrimitive(241)))
        bridge.start()
        try {
            Phone.start().use { phone ->
                (homeownerToTheStandInHome + "tap:img_settings").forEach { phone.step(it) }
                assertTrue(phone.tap("Lst title edit natural show").shows("Start time label capitalized Astronomic time unit at Astronomic sunrise"))
                assertTrue(phone.tap("Switch").shows("Start time label capitalized 6:00 Time indicator am"))
                assertTrue(phone.tap("Done").shows("Settings"))
                val rampUp = { bridge.home["/naturalshow/1"]!!.fields["ShowDefinition"].toString() }
                assertTrue(rampUp(), eventually(30_000) { phone.step("look"); rampUp().contains("\"RampUp\":{\"StartStep\":{\"EventTime\":{\"TimeType\":\"FixedTime\"") })
            }
        } finally {
            bridge.stop()
        }
    }
}

/** The homeowner's sign-in at the cloud stand-in and the set-up of the stand-in's home (its data file's), to the home
 *  screen. */
internal val homeownerToTheStandInHome = listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in",
    "type:email=homeowner@example.com", "type:password=homeowner1", "tap:Sign in", "wait:Home Wi-Fi top", "tap:Next",
    "tap:Next", "tap:Next", "wait:Stand-in home", "tap:Next", "wait:Living room")

package com.dradalor.mmw.climate

import com.dradalor.mmw.ConnectedHome
import java.awt.Color
import java.io.File
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.Leap
import standin.bridge.SystemType

/**
 * #35 Day/Night mode on an RA3 home whose bridge speaks LEAP 3.241 (where the settings offer it): the night's time,
 * moved from 10:00 PM to 10:00 AM on its screen, is kept at the bridge. The screen's texts are drawn in the theme's
 * primary text colour (they were transparent: the theme left it to a state list, which the screen reads as a colour).
 */
class DayNightModeTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    private fun leap(minor: Int) = home.bridge.home.update("/clientsetting", Leap.obj("ClientMinorVersion" to JsonPrimitive(minor)))

    @Test
    fun theNightsTimeChangedOnItsScreenIsKeptAtTheBridge() = home.phone().use { phone ->
        leap(241)
        try {
            phone.relaunch()
            phone.waitFor("Living room")
            phone.tap("img_settings")
            assertTrue(phone.tap("Lst title edit day night mode").shows("Start time 10:00 Time indicator pm"))
            val image = File("target/day-night-mode-test.png").also(phone::screenshot).let(ImageIO::read)
            // the title "Day mode" (left of its dot), dark on the white screen
            val title = (165 until 200).sumOf { y -> (0 until 95).count { x -> Color(image.getRGB(x, y)).run { maxOf(red, green, blue) < 100 } } }
            assertTrue("dark pixels of Day mode: $title", title > 100)
            phone.tap("Start time 10:00 Time indicator pm")
            phone.tap("AM")
            assertTrue(phone.tap("Done").shows("Settings"))
            val night = { home.bridge.home["/daynightmode/1"]?.fields?.get("Night").toString() }
            assertTrue(night(), home.holds { night().contains("\"FixedTime\":{\"Hour\":10,\"Minute\":0}") })
        } finally {
            leap(226)
        }
    }
}

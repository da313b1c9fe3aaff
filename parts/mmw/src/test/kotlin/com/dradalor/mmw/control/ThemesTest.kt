package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import java.awt.Color
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/** The app's themes (#49) on the stand-in's home. */
class ThemesTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of()
    }

    /** The previews, each in its half of the width under the bar, each draw their home status: the horizontal one its
     *  three icons in a row on its panel, the vertical one its three in a column (all six lay at the corner, one over
     *  the other; both previews lay in the left half, the right one bare). */
    @Test
    fun thePreviewsDrawTheirIcons() = home.phone().use { phone ->
        phone.tap("img_settings")
        phone.tap("Lst title customize app")
        phone.tap("Lst title themes")
        val image = File("target/themes-previews-test.png").also(phone::screenshot).let(ImageIO::read)
        // The icons' white pixels in each 90 x 160 dp preview, centred in its half of the 360 dp screen.
        fun white(x0: Int) = (56 until 216).sumOf { y -> (x0 until x0 + 90).count { x -> Color(image.getRGB(x, y)).run { minOf(red, green, blue) > 240 } } }
        assertTrue("horizontal preview's icons: ${white(45)}", white(45) in 700..3000)
        assertTrue("vertical preview's icons: ${white(225)}", white(225) in 1000..3000)
    }

    /** The black panel and the red accent, picked in ⚙ › Customize app › Themes, the home screen takes: its background
     *  dark (the theme's window background), its tab labels red (the home screen draws them in the theme's primary
     *  colour). Each screen on the way back restarts with the new theme. */
    @Test
    fun theBlackPanelAndTheRedAccentThemeTheHomeScreen() = home.phone().use { phone ->
        phone.tap("img_settings")
        phone.tap("Lst title customize app")
        phone.tap("Lst title themes")
        phone.step("touch:270,240")
        phone.step("touch:28,292")
        val themes = File("target/themes-picked-test.png").also(phone::screenshot).let(ImageIO::read)
        // The picked red swatch (the first, 56 dp at 0,264) carries the check mark on its corner (it lay left of the
        // screen's edge), and Add photo is a red frame round its word on the black panel (it was a bare red bar).
        val check = (264 until 320).sumOf { y -> (0 until 56).count { x -> Color(themes.getRGB(x, y)).run { green > 100 && red < 80 } } }
        assertTrue("check mark on the red swatch: $check", check > 100)
        assertTrue("inside Add photo", Color(themes.getRGB(8, 440)).let { it.red + it.green + it.blue < 60 })
        phone.back()
        phone.back()
        assertTrue(phone.back().shows("Devices"))
        val image = File("target/themes-test.png").also(phone::screenshot).let(ImageIO::read)
        // The tab labels' row, under the status line: red (#D32F2F and its edges), not the default blue.
        val red = (110..140).sumOf { y -> (0 until image.width).count { x -> Color(image.getRGB(x, y)).run { red > 150 && green < 150 && blue < 150 } } }
        assertTrue("red pixels in the tab row: $red", red > 100)
        // Between the tabs and the first row: the black panel's background.
        assertTrue("background under the tabs", Color(image.getRGB(5, 180)).let { it.red + it.green + it.blue < 60 })
    }
}

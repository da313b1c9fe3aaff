package com.dradalor.mmw.scenes

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.SystemType

/**
 * The Scenes tab of an RA3 home on the bridge stand-in (flag favoriteScenesHomescreen): its scenes are keypad buttons
 * chosen from the areas' keypads, whose button groups the bridge gives expanded. #31 adds one and takes it off again;
 * #30 runs it, which presses the button at the bridge and so runs its preset.
 */
class HydraScenesTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    @Test
    fun aKeypadButtonChosenAsASceneRunsItsPresetAndIsTakenOffAgain() = home.phone(mapOf("phone.flags" to "favoriteScenesHomescreen=true")).use { phone ->
        phone.tap("Scenes")
        phone.tap("Add remove scenes")
        phone.tap("Kitchen")
        phone.tap("Cook")
        phone.back()
        assertTrue(phone.tap("Done").shows("Cook"))
        phone.tap("Cook")
        assertEquals("100", home.at("/zone/11/status", "Level", "100"))
        assertEquals("On", home.at("/zone/12/status", "SwitchedLevel", "On"))

        phone.tap("Add remove scenes")
        phone.tap("Kitchen")
        phone.tap("check_box") // checked, its row opens the icon grid instead
        phone.back()
        assertTrue(phone.tap("Done").lacks("Cook"))
    }
}

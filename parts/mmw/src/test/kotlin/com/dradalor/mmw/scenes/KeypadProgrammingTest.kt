package com.dradalor.mmw.scenes

import com.dradalor.mmw.ConnectedHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import kotlinx.serialization.json.JsonPrimitive
import standin.bridge.Leap.Companion.href
import standin.bridge.Leap.Companion.obj
import standin.bridge.Resource
import standin.bridge.SystemType

/**
 * #32 on an RA3 home: a keypad's button programmed from its control station's popover (Edit, the button, its devices
 * in an area). The bridge keeps the new programming (the button's preset loses the Porch), and a press of the button
 * then runs it. A Pico's button (an image button, tapped by its chevron) gains a device the same way, and keeps one that
 * its row shows but can't change (a shade that the button lowers). The Scenes tab's pencil of a keypad button chosen as
 * a scene (flag favoriteScenesHomescreen) opens the same button's programming.
 */
class KeypadProgrammingTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.RA3)
    }

    @Test
    fun aKeypadButtonProgrammedWithoutAZoneNoLongerSetsItWhenPressed() = home.phone().use { phone ->
        phone.tap("Kitchen")
        phone.tap("Kitchen entry")
        phone.tap("Edit")
        assertTrue(phone.tap("Cook").shows("Single action programming"))
        phone.tap("Change settings")
        assertTrue(phone.tap("Kitchen").shows("Device state on"))
        phone.tap("check_box#2") // the Porch, which Cook turns on
        phone.back()
        assertTrue(phone.tap("Save").shows("Change settings"))
        assertTrue(home.holds { all().none { it.type == "SwitchedLevelAssignment" && it.fields["Parent"].toString().contains("/preset/101\"") } })

        phone.back()
        phone.back()
        phone.tap("Kitchen entry")
        phone.tap("Cook")
        assertEquals("100", home.at("/zone/11/status", "Level", "100"))
        assertEquals("Off", home.at("/zone/12/status", "SwitchedLevel", "Off"))
    }

    @Test
    fun aPicoButtonProgrammedWithAnotherDeviceKeepsItAtTheBridge() = home.phone().also {
        // the Blinds, which Off lowers (no scene level): its row can't be edited, and Save keeps it
        home.bridge.home.put(Resource("ShadeLevelWithTiltAssignment", obj("href" to JsonPrimitive("/shadelevelwithtiltassignment/1054"),
            "Parent" to obj("href" to JsonPrimitive("/preset/104")), "AssignableResource" to obj("href" to JsonPrimitive("/zone/14")), "Action" to JsonPrimitive("Lower"))))
    }.use { phone ->
        phone.tap("Living room")
        phone.tap("Sofa")
        phone.tap("Edit")
        assertTrue(phone.tap("img_right#2").shows("Off")) // the chevron of the Pico's first button, Off
        phone.tap("Change settings")
        assertTrue(phone.tap("Living room").shows("Device state off")) // the Accent, which Off turns off
        assertTrue(phone.tap("check_box#2").shows("100%")) // the Floor lamp, at its level
        phone.back()
        phone.back()
        assertTrue(phone.tap("Save").shows("Change settings"))
        assertTrue(home.holds { all().any { it.fields.href("Parent") == "/preset/104" && it.fields.href("AssignableResource") == "/zone/18" } })
        assertTrue(home.holds { this["/shadelevelwithtiltassignment/1054"] != null })
    }

    @Test
    fun aKeypadButtonChosenAsASceneOpensItsProgrammingFromTheScenesTab() = home.phone(mapOf("phone.flags" to "favoriteScenesHomescreen=true")).use { phone ->
        phone.tap("Scenes")
        phone.tap("Add remove scenes")
        phone.tap("Kitchen")
        phone.tap("Cook")
        phone.back()
        phone.tap("Done")
        assertTrue(phone.tap("img_right#2").shows("Single action programming")) // Cook's pencil, below the Devices tab's rows (its area rows show no occupancy icon)
        phone.tap("Change settings")
        assertTrue(phone.tap("Kitchen").shows("100%")) // the Island at Cook's level
    }
}

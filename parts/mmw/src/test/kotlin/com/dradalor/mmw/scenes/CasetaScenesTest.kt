package com.dradalor.mmw.scenes

import com.dradalor.mmw.ConnectedHome
import kotlinx.serialization.json.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import standin.bridge.Leap.Companion.obj
import standin.bridge.SystemType

/**
 * The Scenes and Events tabs of a Caseta home on the bridge stand-in: #30 runs a scene, whose preset sets its zones at
 * the bridge; #31 names a new scene (a name that another scene has is refused), gives it a device at its level, renames
 * it and deletes it; #33 adds a timeclock event (its name checked the same way) on its days, at its time, with a device,
 * disables it and another with the list's switches, changes the other's days (at sunset) and deletes it; each change
 * is made at the bridge.
 */
class CasetaScenesTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of(SystemType.Caseta)
    }

    @Test
    fun aSceneTappedInTheScenesTabSetsItsZonesAtTheBridge() {
        home.phone().use { phone ->
            phone.tap("Scenes")
            phone.tap("Evening")
            assertEquals("50", home.at("/zone/11/status", "Level", "50"))
            assertEquals("30", home.at("/zone/16/status", "Level", "30"))
        }
    }

    @Test
    fun aSceneIsCreatedWithADeviceRenamedAndDeleted() {
        // Smart Away with no devices is no scene of the list: with its devices, its row may stand before the scenes
        // and push the new one below the screen
        home.bridge.home.update("/system/away/1", obj("AffectedResources" to JsonArray(emptyList())))
        home.phone().use { phone ->
            phone.tap("Scenes")
            phone.tap("Add a scene")
            phone.type("Hint scene name", "Evening")
            assertTrue(phone.tap("Next").shows("Similar name."))
            phone.tap("OK")
            phone.type("Hint scene name", "Dinner")
            phone.tap("Next")
            phone.tap("check_box") // Island, the first device
            assertTrue(phone.tap("Done").shows("Dinner"))
            // The next free virtual button gets the scene, and its preset the device at its level.
            assertEquals("Dinner", home.at("/virtualbutton/3", "Name", "Dinner"))
            assertEquals("true", home.at("/virtualbutton/3", "IsProgrammed", "true"))
            assertTrue(home.holds { all().any { it.type == "PresetAssignment" && it.fields.toString().contains("/preset/113") && it.fields.toString().contains("/zone/11") } })

            phone.tap("img_right#3") // the pencil of the third scene (the area rows show no occupancy icon)
            phone.type("et_scene_name", "Supper")
            assertTrue(phone.back().shows("Supper"))
            assertEquals("Supper", home.at("/virtualbutton/3", "Name", "Supper"))

            phone.tap("img_right#3")
            phone.tap("Delete scene")
            assertTrue(phone.tap("Delete scene#2").lacks("Supper"))
            assertEquals("false", home.at("/virtualbutton/3", "IsProgrammed", "false"))
        }
    }

    @Test
    fun anEventsChangeSettingsListsTheDevicesUnderTheirTabs() {
        home.phone().use { phone ->
            phone.tap("Events")
            phone.tap("Evening at sunset")
            val screen = phone.tap("Change settings")
            assertTrue(screen.texts.toString(), screen.shows("Shades") && screen.shows("Island"))
        }
    }

    @Test
    fun anEventIsAddedOnItsDaysItsDaysChangedAndItIsDeleted() {
        home.phone().use { phone ->
            phone.tap("Events")
            phone.tap("Add a event")
            phone.type("Hint event name", "Evening at sunset")
            assertTrue(phone.tap("Next").shows("Similar name."))
            phone.tap("OK")
            phone.type("Hint event name", "Wake")
            phone.tap("Next")
            phone.tap("Week item monday") // every day but Monday
            phone.tap("Next")
            phone.tap("Next") // the time that the picker shows
            phone.tap("check_box")
            assertTrue(phone.tap("Done").shows("Wake"))
            assertTrue(home.holds { all().any { it.type == "TimeclockEvent" && it.fields["Name"].toString() == "\"Wake\"" } })
            val event = home.bridge.home.all().single { it.type == "TimeclockEvent" && it.fields["Name"].toString() == "\"Wake\"" }.href
            assertEquals("false", home.at(event, "Monday", "false"))
            assertEquals("true", home.at(event, "Sunday", "true"))
            // the list's switches disable Evening at sunset and Wake at the bridge
            phone.tap("Timeclock event enable switch")
            phone.tap("Timeclock event enable switch#2")
            assertEquals("Disabled", home.at("/timeclockevent/1/status", "EnableState", "Disabled"))
            assertEquals("Disabled", home.at("$event/status", "EnableState", "Disabled"))

            phone.tap("Evening at sunset") // Monday to Friday
            phone.tap("Schedule scene days")
            phone.tap("Week item saturday")
            phone.tap("Week item monday")
            assertTrue(phone.tap("Done").lacks("Short week item monday"))
            assertEquals("true", home.at("/timeclockevent/1", "Saturday", "true"))
            assertEquals("false", home.at("/timeclockevent/1", "Monday", "false"))
            phone.back() // the list formats the event by its type
            phone.tap("Events")

            phone.tap("Wake")
            phone.tap("Delete event")
            assertTrue(phone.tap("Delete event#2").lacks("Wake"))
            assertEquals(null, home.at(event, "Name", null))
        }
    }
}

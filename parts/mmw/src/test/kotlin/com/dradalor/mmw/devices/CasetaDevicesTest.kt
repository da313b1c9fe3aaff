package com.dradalor.mmw.devices

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.DeviceAddedActivity
import com.dradalor.mmw.activity.DeviceNameResolutionActivity
import com.dradalor.mmw.activity.DeviceSelectionActivity
import com.dradalor.mmw.activity.EditDeviceActivity
import com.dradalor.mmw.activity.FacadeFinderActivity
import com.dradalor.mmw.activity.NloSetupScreenActivity
import com.dradalor.mmw.activity.NloTimeSetupScreenActivity
import com.dradalor.mmw.activity.OccupancyProgrammingActivity
import com.dradalor.mmw.activity.PicoButtonGroupListActivity
import com.dradalor.mmw.activity.SelectDeviceForPicoActivity
import com.dradalor.mmw.activity.ShadeGroupListActivity
import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.launch.view.HomeActivity
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.Leap.Companion.href
import standin.bridge.SystemType

/** The device jobs of a Caseta home, through the phone, against the bridge stand-in as a Caseta bridge. */
class CasetaDevicesTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    /** #42: a long press on a dimmer shows its popover, whose edit link opens the device's settings, with the rows that
     *  the bridge's settings of the device give it (trim, phase, LEDs, fade, a timer not set); the LED screen's choice,
     *  saved, the phase reversed (a tap back to Forward undoes it), a fade stepped and the high-end trim stepped down and tried are the bridge's; an empty name is
     *  refused with the app's message. */
    @Test
    fun theDevicePopoversEditLinkOpensTheDevicesSettings() = home.phone(mapOf("phone.flags" to "fadeApmSupport=true")).use { phone ->
        assertTrue(phone.step("hold:Island").holdsAll("Island", "75%"))
        val edit = phone.tap("edit_button")
        edit.assertOf(EditDeviceActivity::class)
        val rows = phone.waitFor("Timer not set").texts
        assertTrue(rows.toString(), rows.containsAll(listOf("Edit device image", "Light zone trim setting", "Light zone phase adjust setting", "Light zone leds setting", "Fade")))
        phone.tap("Light zone leds setting")
        phone.tap("OFF")
        phone.tap("menu_done")
        assertTrue(home.holds { this["/ledsettings/11"]!!.fields["IdleLED"]!!.jsonObject["EnabledState"]!!.jsonPrimitive.content == "Disabled" })
        // the bridge's Forward is ticked before a tap: Reverse, then Forward again, leaves it Forward
        assertTrue(phone.tap("Light zone phase adjust setting").lacks("Next"))
        phone.tap("rb_reverse_phase")
        phone.tap("rb_forward_phase")
        // Done stays off (nothing to save); back leaves the bridge's Forward
        phone.tap("menu_done")
        phone.back().assertOf(EditDeviceActivity::class)
        assertEquals("Forward", home.at("/phasesettings/11", "Direction", "Forward"))
        phone.tap("Light zone phase adjust setting")
        phone.tap("rb_reverse_phase")
        phone.tap("menu_done")
        assertEquals("Reverse", home.at("/phasesettings/11", "Direction", "Reverse"))
        // the fade on picker, tapped below its value, steps once (0.75 to 2.5 s) and is saved
        phone.tap("Fade")
        phone.tap("Fade time on")
        assertTrue(phone.step("touch:180,318").shows("Fade time on 2.5 Sec"))
        phone.tap("menu_done")
        assertTrue(home.holds { "00:00:02.5" in this["/fadesettings/11"]!!.fields["OnFadeValue"].toString() })
        phone.type("Island", "")
        assertTrue(phone.back().shows("Invalid name."))
        phone.tap("OK")
        phone.tap("Light zone trim setting")
        assertTrue(phone.tap("img_btn_down").shows("Trim adjust high end level: 99"))
        phone.tap("Test high end trim")
        // The trim is tried on the app's own threads, which a step runs on (the Island to 0, the trim, back to 100).
        assertTrue(eventually(30_000) { phone.step("look"); home.bridge.home["/tuningsettings/11"]!!.fields["HighEndTrim"]!!.jsonPrimitive.content == "99.0" })
    }

    /** #42's occupancy: a sensor's popover edit link opens its group's settings; equal custom start and end times are
     *  refused with the app's message; its occupied hours set to at night are the group's schedule at the bridge, and
     *  the settings' active hours show the two schedules differ; a light included is in the group's occupied and
     *  vacant presets at the bridge. */
    @Test
    fun aSensorsActiveHoursAreItsGroupsSchedule() = home.phone().use { phone ->
        phone.step("hold:Kitchen sensor")
        assertTrue(phone.tap("edit_button").shows("Custom time"))
        phone.tap("Active hours")
        phone.tap("Occupied auto on")
        // start and end both at sunrise (the editors' astronomic choice)
        phone.tap("Start time")
        phone.tap("Astronomical time")
        phone.tap("Start time")
        phone.tap("End time")
        phone.tap("Astronomical time")
        assertTrue(phone.tap("menu_done").shows("Start time cannot equal end time"))
        phone.tap("OK")
        phone.tap("At night")
        phone.tap("menu_done")
        assertTrue(home.holds { "Astronomic" in this["/occupancygroup/42"]!!.fields["OccupiedActionSchedule"].toString() })
        assertTrue(phone.waitFor("Mixed").texts.contains("Mixed"))
        phone.tap("To include: Lights and fans").assertOf(OccupancyProgrammingActivity::class)
        assertTrue(phone.tap("check_box").holdsAll("Occupied", "Vacant"))
        phone.tap("menu_done")
        assertTrue(home.holds { listOf("/preset/421", "/preset/422").all { preset -> all().any { it.fields.href("Parent") == preset && "/zone/11" in it.fields.toString() } } })
    }

    /** #44: a tilt-only blind's facing direction, set by hand on the finder's compass, is the zone's facade at the
     *  bridge and the device screen's direction. */
    @Test
    fun theFacadeFinderSetsTheBlindsFacingDirection() = home.phone().use { phone ->
        phone.step("hold:Wood blind")
        assertTrue(phone.tap("edit_button").holdsAll("Facing direction", "North"))
        phone.tap("Facing direction").assertOf(FacadeFinderActivity::class)
        assertTrue(phone.tap("Manually set direction").shows("Window direction"))
        assertTrue(phone.step("touch:330,183").shows("East"))
        assertTrue(phone.tap("Save").holdsAll("Facing direction", "East"))
        assertTrue(home.holds { "/facade/3" in this["/zone/19"]!!.fields["AssociatedFacade"].toString() })
    }

    /** #44 from the add flow (#40): a tilt-only blind heard and named is offered the finder, and the direction set
     *  there is its new zone's facade at the bridge; #34: Done then offers it to the NLO, whose affected resource it becomes. */
    @Test
    fun aBlindAddedIsGivenItsFacingDirection() = home.addByButton("2044:SerenaTiltOnlyWoodBlind", "Shade blind drapery") { phone ->
        phone.waitFor("Name your: Wood blind").assertOf(DeviceNameResolutionActivity::class)
        phone.type("Device name", "Kitchen blind")
        phone.tap("Next").assertOf(FacadeFinderActivity::class)
        phone.tap("Get started")
        phone.tap("Manually set direction")
        assertTrue(phone.step("touch:330,183").shows("East"))
        phone.tap("Next").assertOf(DeviceAddedActivity::class)
        assertTrue(home.holds { all().any { it.type == "Zone" && it.fields["Name"]?.jsonPrimitive?.content == "Kitchen blind" && "/facade/3" in it.fields["AssociatedFacade"].toString() } })
        // #34: Done offers the new blind, chosen already, to the home's NLO (its set-up selection); Done makes it the NLO's.
        phone.step("look") // the app keeps the zone's direction from the bridge's answer, which Done reads
        assertTrue(phone.tap("Done").holdsAll("Select blinds description.", "Kitchen blind"))
        phone.step("look").assertOf(DeviceSelectionActivity::class)
        phone.tap("menu_done").assertOf(HomeActivity::class)
        assertTrue(home.holds { val zone = all().first { it.type == "Zone" && it.fields["Name"]?.jsonPrimitive?.content == "Kitchen blind" }.href
            "\"$zone\"" in this["/naturallightoptimization/1"]!!.fields["AffectedResources"].toString() })
    }

    /** #34's first-time set-up: on a home whose only tilt-only wood blind is the one just added, Done opens the NLO's
     *  set-up screen, whose Continue opens the selection with Next; its Next adds the blind to the NLO and opens the
     *  time set-up, whose Done keeps the times chosen at the bridge and enables the NLO. */
    @Test
    fun theFirstBlindAddedRunsTheNlosFirstTimeSetUp() {
        listOf("/device/19", "/zone/19/status", "/zone/19").forEach { home.bridge.home.remove(it) }
        home.addByButton("2044:SerenaTiltOnlyWoodBlind", "Shade blind drapery") { phone ->
            phone.waitFor("Name your: Wood blind")
            phone.type("Device name", "Kitchen blind")
            phone.tap("Next")
            phone.tap("Get started")
            phone.tap("Manually set direction")
            assertTrue(phone.step("touch:330,183").shows("East"))
            phone.tap("Next").assertOf(DeviceAddedActivity::class)
            phone.tap("Done").assertOf(NloSetupScreenActivity::class)
            assertTrue(phone.tap("Continue").holdsAll("Select blinds description.", "Kitchen blind"))
            phone.tap("menu_next").assertOf(NloTimeSetupScreenActivity::class)
            assertTrue(home.holds { val zone = all().first { it.type == "Zone" && it.fields["Name"]?.jsonPrimitive?.content == "Kitchen blind" }.href
                "\"$zone\"" in this["/naturallightoptimization/1"]!!.fields["AffectedResources"].toString() })
            phone.tap("Start time")
            phone.tap("Fixed time")
            phone.tap("AM")
            phone.tap("menu_done")
            assertTrue(home.holds { "\"FixedTime\"" in this["/naturallightoptimization/1"]!!.fields["StartTime"].toString() })
            assertEquals("Enabled", home.at("/naturallightoptimization/1/status", "EnabledState", "Enabled"))
        }
    }

    /** #41: a remote of two button groups lists them (#42: its edit screen shows none of a dimmer's rows, and the kinds
     *  of device it may control joined by the word "and"), and the devices chosen for one are that group's zones at the
     *  bridge; a four-group shade remote lists its groups instead. */
    @Test
    fun aRemoteOfSeveralGroupsListsThemForItsDevices() = home.phone().use { phone ->
        phone.step("hold:Hall Pico")
        val pico = phone.tap("edit_button")
        assertTrue(pico.texts.toString(), listOf("Edit device image", "Type", "Light zone trim setting", "Light zone phase adjust setting",
            "Timer", "Edit device speed adjustment", "Active hours").all { pico.lacks(it) })
        assertTrue(pico.shows("Lights and Shades"))
        val groups = phone.tap("Select device for Pico")
        groups.assertOf(PicoButtonGroupListActivity::class)
        assertTrue(groups.holdsAll("Group list: 1", "Group list: 2"))
        val devices = phone.tap("Group list: 2")
        devices.assertOf(SelectDeviceForPicoActivity::class)
        assertTrue(devices.holdsAll("Island", "Porch", "Lamp", "Wood blind"))
        phone.tap("Lamp")
        phone.tap("menu_next")
        assertTrue(home.holds { all().any { it.href.startsWith("/buttongroup/232/") && "/zone/13" in it.fields.toString() } })
        phone.step("look").assertOf(PicoButtonGroupListActivity::class) // the save's progress closed
        phone.back()
        phone.back()
        phone.step("hold:Shade remote")
        phone.tap("edit_button")
        phone.tap("Select device for Pico").assertOf(ShadeGroupListActivity::class)
    }
}

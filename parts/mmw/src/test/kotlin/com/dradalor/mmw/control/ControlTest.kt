package com.dradalor.mmw.control

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.launch.view.HomeActivity
import com.dradalor.mmw.multizonecontrol.activity.MultiZoneControlActivity
import com.dradalor.mmw.senseofcalm.view.BetterHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/**
 * The home screen's control jobs, through the phone, against the bridge stand-in's home in this JVM: each
 * starts on the home screen of the connected home.
 */
class ControlTest {
    companion object {
        @get:ClassRule @JvmStatic val home = ConnectedHome.of()
    }

    /** Asserts the bridge's [field] of [zone]'s status comes to [expected] (the app's commands are answered asynchronously). */
    private fun assertStatus(expected: String, zone: String, field: String) = assertEquals(expected, home.at("/zone/$zone/status", field, expected))

    /** #26: a dimmer, a switch, a plug-in and a fan from the Devices tab's popovers; a level set at the bridge shows in
     *  the popover, and a switch's status from the bridge shows it on. */
    @Test
    fun devicesTabPopoversSetLevelsAndShowTheBridgesChanges() = home.phone().use { phone ->
        phone.tap("Kitchen")
        phone.tap("Island")
        assertTrue(phone.tap("img_btn_min").shows("Device state off"))
        assertStatus("0", "11", "Level")
        home.bridge.home.setLevel("11", 40)
        assertTrue(phone.step("wait:40%").shows("40%"))
        phone.back()
        phone.tap("Porch")
        assertTrue(phone.tap("img_btn_max").shows("Device state on"))
        phone.back()
        phone.tap("Lamp")
        phone.tap("img_btn_max")
        assertStatus("On", "13", "ReceptacleLevel")
        for (zone in listOf("12", "13")) home.bridge.home.setLevel(zone, 0) // off again, as the class's other tests find them
        phone.back()
        phone.tap("Kitchen")
        phone.tap("Living room")
        phone.tap("Ceiling fan")
        phone.tap("Fan state high")
        assertStatus("High", "15", "FanSpeed")
    }

    /** #36: the status sheet's lights tile lists the lights on, with All off and no All on (the shades' button); All
     *  off turns them off at the bridge; the shades tile's All close and All open close and open the shades. */
    @Test
    fun homeStatusDetailListsTheLightsOnAndTurnsThemOff() = home.phone().use { phone ->
        val detail = phone.tap("2 lights on")
        assertTrue(detail.holdsAll("Island", "Accent", "All off"))
        assertTrue(detail.lacks("All on"))
        phone.tap("All off")
        assertStatus("0", "11", "Level")
        assertStatus("0", "16", "Level")
        phone.back()
        phone.tap("2 shades open")
        phone.tap("All close")
        assertStatus("0", "14", "Level")
        assertStatus("0", "19", "Tilt")
        phone.waitFor("Home shade status icon all closed")
        phone.tap("All open")
        assertStatus("100", "14", "Level")
    }

    /** #36/#37: the thermostat's detail (its home status tile) shows its heat and cool set points apart, each with
     *  its own buttons: the heat set point's + raises it at the bridge and leaves the cool one (76). */
    @Test
    fun thermostatDetailsHeatPlusRaisesTheHeatSetPointAlone() = home.phone().use { phone ->
        phone.waitFor("Thermostat singular: 1")
        phone.tap("Thermostat singular: 1#2")
        phone.tap("+")
        assertTrue(home.holds { this["/zone/17/status"]!!.fields["DualSetPointHVACStatus"].toString().let {
            Regex("\"HeatingSetPoint\":\\{\"F\":69[.,}]").containsMatchIn(it) && Regex("\"CoolingSetPoint\":\\{\"F\":76[.,}]").containsMatchIn(it) } })
    }

    /** #28: the spectrum light's popover opens on the bridge's level and follows its changes. */
    @Test
    fun spectrumPopoverShowsTheBridgesLevel() {
        home.bridge.home.setLevel("16", 40) // before the app starts, which reads it
        home.phone().use { phone ->
            phone.tap("Living room")
            assertTrue(phone.tap("Accent").shows("Learn more about Ketra lighting"))
            phone.waitFor("40%")
            home.bridge.home.setLevel("16", 70)
            assertTrue(phone.waitFor("70%").shows("70%"))
        }
    }

    /** #28: the camera colour picker, once the camera is allowed, takes the colour of the camera's frame (the phone's
     *  red, #C81E28) and tries it on the light: the bridge's Accent turns from its hue 30 to a red's (about 357). The
     *  Full color card, which holds the camera button, opens on a light that is on. */
    @Test
    fun cameraColorPickerTriesTheFramesColourOnTheLight() {
        home.bridge.home.setLevel("16", 40) // before the app starts, which reads it
        home.phone().use { phone ->
            phone.tap("Living room")
            phone.tap("Accent")
            phone.tap("camera_color_picker_button")
            assertTrue(phone.screen.shows("android.permission.CAMERA"))
            phone.tap("Allow")
            phone.tap("Try color button")
            assertTrue(home.holds {
                val hue = Regex("\"Hue\":([0-9.]+)").find(this["/zone/16/status"]?.fields?.get("ColorTuningStatus").toString())
                (hue?.groupValues?.get(1)?.toDouble() ?: 0.0) in 350.0..360.0
            })
        }
    }

    /** #29: Island chosen as a favourite shows under Favourite devices, and its popover there sets it. */
    @Test
    fun aChosenFavouriteShowsOnTheHomeScreenAndRuns() = home.phone().use { phone ->
        phone.tap("Favorite devices")
        // The rooms' and a room's lists of favourites survive their activity's recreation (it starts again from home)
        phone.tap("Favorite action button")
        phone.step("recreate")
        phone.tap("Favorite action button")
        phone.tap("Kitchen")
        phone.step("recreate")
        phone.tap("Favorite action button")
        phone.tap("Kitchen")
        phone.tap("Island")
        phone.back()
        assertTrue(phone.tap("Done").texts.run { indexOf("Island") in 0 until indexOf("Favorite action button") })
        phone.tap("Island")
        phone.tap("img_btn_max")
        assertStatus("100", "11", "Level")
    }

    /** #50: the lighting designer's entry turns the Sense of Calm skin on, and its settings tab's exit (the tab bar's
     *  third icon) turns Classic on again; its area's zones show the bridge's levels. */
    @Test
    fun senseOfCalmSkinShowsTheAreasZonesAndTheirLevels() = home.phone(mapOf("phone.flags" to "manualLightingDesignerEntry=true")).use { phone ->
        phone.tap("img_settings")
        phone.tap("Setting enter lighting designer").assertOf(BetterHomeActivity::class)
        phone.step("touch:300,-36")
        phone.tap("Setting exit lighting designer").assertOf(HomeActivity::class)
        phone.tap("img_settings")
        val calm = phone.tap("Setting enter lighting designer")
        calm.assertOf(BetterHomeActivity::class)
        phone.tap("Kitchen")
        assertTrue(phone.tap("Zone edit").shows("Porch Device state off"))
        home.bridge.home.setLevel("11", 30)
        assertTrue(phone.waitFor("Island Unit percentage: 30").shows("Island Unit percentage: 30"))
    }

    /** #27: the Devices list's Multi select (flags multiZoneControl and peripheralDevicesTab, whose launch sync fills
     *  the peripheral cache) picks the Kitchen's Island (its switched Porch is not offered) and the Living room's
     *  spectrum and white-tune lamps, which give the control page its colour and white-tune buttons before the power
     *  button, which turns the three off; a touch halfway along the brightness slider first sets them to 50, and one
     *  on the white-tune wheel the lamp's colour temperature. The three are on before the app starts: the peripheral
     *  lists hold the zones that its start reads on, and an area's others once the area is opened. */
    @Test
    fun multiSelectTurnsThePickedZonesOff() {
        for ((zone, level) in listOf("11" to 75, "16" to 40, "18" to 60)) home.bridge.home.setLevel(zone, level)
        home.phone(mapOf("phone.flags" to "multiZoneControl=true,peripheralDevicesTab=true")).use { phone ->
            phone.tap("Multi select").assertOf(MultiZoneControlActivity::class)
            for (zone in listOf("Kitchen", "Island", "Living room", "Accent", "Floor lamp", "Next")) phone.tap(zone)
            assertTrue(phone.step("touch:180,555").shows("Unit percentage: 50"))
            assertEquals("50", home.at("/zone/16/status", "Level", "50"))
            phone.step("touch:116,464") // the white-tune button, then its wheel: the lamp's colour temperature (Kelvin)
            phone.step("touch:180,150")
            assertTrue(home.holds { this["/zone/18/status"]!!.fields["ColorTuningStatus"].toString().let { "\"Kelvin\"" in it && "2700" !in it } })
            assertTrue(phone.tap("Button#3").shows("Off"))
            for (zone in listOf("11", "16", "18")) assertEquals("0", home.at("/zone/$zone/status", "Level", "0"))
        }
    }
}

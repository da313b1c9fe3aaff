package com.dradalor.mmw.ble

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import java.awt.Color
import java.io.File
import javax.imageio.ImageIO
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/**
 * The activation jobs of a home connected to the bridge stand-in, acting as an RA3 processor whose living room has a
 * lamp not yet activated (on the processor's Clear Connect X link): settings › Activate devices loads the system and
 * lists the areas to activate in.
 */
class ActivationTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.RA3)

    /**
     * #20: choosing the living room loads its sections, puts the processor's link into association at the bridge, and
     * the phone advertises in claiming mode, which the lamp near it hears; the nearest lamp is selected, and tapping
     * the floor lamp's device claims it (the key over TLS) and addresses it at the processor.
     */
    @Test
    fun theSelectedLampIsClaimedAndAddressedAsTheFloorLamp() {
        home.phone(mapOf("phone.ble" to "01234567:04010000")).use { phone ->
            phone.tap("img_settings")
            // the areas' action bar holds the one item that the strategy names: Exit activation, devices left to activate
            assertTrue(phone.tap("Activate devices").let { it.shows("Exit activation") && it.lacks("Done") })
            assertTrue(phone.tapUntil("Living room", "BLE device 01234567: in claiming mode").shows("Start BLE touch instruction"))
            assertEquals("[\"Association\"]", home.at("/link/1/status", "OperatingModes", "[\"Association\"]"))
            phone.waitFor("Identified lamp") // the lamp selected (flashing): on a busy machine in the same step as the above
            phone.tapUntil("Floor lamp", "BLE device 01234567: selected (flashing)", since = phone.happened.size)
            phone.tapUntil("Ketra a20 (Floor lamp)", "Zone claim count: 1, 1")
            assertEquals("Addressed", home.at("/device/18", "AddressedState", "Addressed"))
            assertEquals("19088743", home.at("/device/18", "SerialNumber", "19088743"))
        }
    }

    /**
     * #20 under the flag activationV2: the living room opens the activation screen (DeviceActivationFragment, which
     * crashed: its layout gave the device container CoordinatorLayout params), where the selected lamp shows identified
     * above the floor lamp's section; the menu item opens the menu sheet with the activation modes over a dimmed screen.
     */
    @Test
    fun activationV2ShowsTheIdentifiedLampAboveTheSectionsAndOpensItsMenu() {
        home.phone(mapOf("phone.ble" to "01234567:04010000", "phone.flags" to "activationV2=true")).use { phone ->
            listOf("img_settings", "Activate devices").forEach { phone.tap(it) }
            val area = phone.tapUntil("Living room", "BLE device 01234567: selected (flashing)")
            assertTrue(area.shows("Identified lamp") && area.shows("Zone claim count: 0, 1"))
            assertTrue(phone.tap("Menu").shows("Activation mode"))
            val image = File("target/activation-v2-test.png").also(phone::screenshot).let(ImageIO::read)
            // the page is dark: its brightest pixels above the sheet (the lamp's name, the section's switch) are dimmed
            val brightest = (60 until 440).maxOf { y -> (0 until 360).maxOf { x -> Color(image.getRGB(x, y)).let { it.red + it.green + it.blue } } }
            assertTrue("dimmed above the sheet", brightest < 400)
        }
    }

    /**
     * The already-claimed mistake: a lamp whose serial number the accent light (`/device/16`) already holds is refused
     * by the processor when the floor lamp's device is addressed with it (error 16), and the app offers to reclaim it;
     * No puts the lamp back in the box, and the floor lamp stays unaddressed.
     */
    @Test
    fun aLampWhoseSerialNumberAnotherDeviceHoldsIsRefusedAsAlreadyAssigned() {
        home.phone(mapOf("phone.ble" to "000003F8:04010000:claimed")).use { phone ->
            val alert = phone.toTheAlreadyAssignedAlert()
            assertTrue(alert.name.contains("BleClaimingActivity") && alert.shows("Yes") && alert.shows("No"))
            assertEquals("Unaddressed", home.at("/device/18", "AddressedState", "Unaddressed"))
            phone.tapUntil("No", "BLE device 000003F8: back to the box")
        }
    }

    /** Settings › Activate devices › Living room, and the floor lamp's device tapped with the lamp that the accent light
     *  already holds: the alert that offers to reclaim it. */
    private fun Phone.toTheAlreadyAssignedAlert(): Phone.Screen {
        listOf("img_settings", "Activate devices").forEach { tap(it) }
        tapUntil("Living room", "BLE device 000003F8: selected (flashing)")
        // the section's tap deselects the lamp and selects it again; a device tapped while it is busy with that is dropped
        tapUntil("Floor lamp", "BLE device 000003F8: selected (flashing)", since = happened.size)
        return tapUntil("Ketra a20 (Floor lamp)", "Device already assigned.")
    }

    /** Yes in that alert reclaims the lamp: the accent light that holds its serial number is unaddressed (and holds it no
     *  longer), and the floor lamp is addressed with it. */
    @Test
    fun yesReclaimsTheLampFromTheDeviceThatHoldsItsSerialNumber() {
        home.phone(mapOf("phone.ble" to "000003F8:04010000:claimed")).use { phone ->
            phone.toTheAlreadyAssignedAlert()
            phone.tapUntil("Yes", "Zone claim count: 1, 1")
            assertEquals("Unaddressed", home.at("/device/16", "AddressedState", "Unaddressed"))
            assertEquals(null, home.at("/device/16", "SerialNumber", null))
            assertEquals("Addressed", home.at("/device/18", "AddressedState", "Addressed"))
            assertEquals("1016", home.at("/device/18", "SerialNumber", "1016"))
        }
    }

    /**
     * #21, Daugo (flags daugoAreasRemodel, daugoAddDeviceHydra), as far as it goes here: the living room counts its lamp
     * to activate, and in it the phone selects the nearest device in claiming mode, which flashes, and shows it
     * identified; tapping the floor lamp's device claims the lamp and addresses it at the processor. The add button
     * (no text: a touch at its place) opens the product catalogue, whose keypad, named, is created at the bridge as a
     * control station in the living room, its device named for its position, and shows there to activate. Its screens
     * draw their white texts on the dark window of the activation theme (they were white on white).
     */
    @Test
    fun daugoActivatesAndDeactivatesTheLampAndAddsAKeypadFromTheCatalogue() {
        home.phone(mapOf("phone.ble" to "01234567:04010000", "phone.flags" to "daugoAreasRemodel=true,daugoAddDeviceHydra=true")).use { phone ->
            listOf("img_settings", "Add or activate devices").forEach { phone.tap(it) }
            phone.waitFor("Living room 0 / 1")
            val image = File("target/daugo-test.png").also(phone::screenshot).let(ImageIO::read)
            assertTrue("background under the areas", Color(image.getRGB(180, 600)).let { it.red + it.green + it.blue < 60 })
            val area = phone.tapUntil("Living room", "BLE device 01234567: selected (flashing)")
            assertTrue(area.shows("Floor lamp 0 / 1") && area.shows("Identified lamp"))
            phone.tap("Floor lamp 0 / 1")
            // its device's row (the first Ketra a20, above the identified lamp's) may come after the tap's screen settled
            assertTrue(eventually(30_000) { phone.step("look").texts.count { it == "Ketra a20" } == 2 })
            phone.tap("Ketra a20")
            assertTrue(phone.waitFor("Floor lamp 1 / 1").shows("Assigned all devices"))
            assertEquals("Addressed", home.at("/device/18", "AddressedState", "Addressed"))
            phone.tap("Ketra a20")
            assertTrue(phone.tapUntil("Deactivate", "BLE device 01234567: back to the box").shows("Floor lamp 0 / 1"))
            assertEquals("Unaddressed", home.at("/device/18", "AddressedState", "Unaddressed"))
            phone.step("touch:-50,-65")
            phone.tap("Sunnata keypads")
            phone.type("Device name (Device name example)", "Hall keypad")
            phone.tap("Menu title add")
            assertTrue(phone.waitFor("Other devices 0 / 1").shows("Sunnata keypad"))
            assertTrue(home.holds { all().any { it.type == "ControlStation" && it.fields["Name"]?.jsonPrimitive?.content == "Hall keypad" } })
            val station = home.bridge.home.all().single { it.type == "ControlStation" && it.fields["Name"]?.jsonPrimitive?.content == "Hall keypad" }
            assertEquals("/area/3", station.fields["AssociatedArea"]!!.jsonObject["href"]!!.jsonPrimitive.content)
            // its device takes the app's name for the first position (it was the string's key, lbl_position)
            val device = station.fields["AssociatedGangedDevices"]!!.jsonArray.single().jsonObject["Device"]!!.jsonObject["href"]!!.jsonPrimitive.content
            assertEquals("Position: 1", home.at(device, "Name", "Position: 1"))
        }
    }

    /** #25: Edit area renames an area at the bridge when its field loses the focus; an empty name is refused. */
    @Test
    fun anAreaIsRenamedAtTheBridgeAndAnEmptyNameIsRefused() {
        home.phone(mapOf("phone.ble" to "", "phone.flags" to "editAreaNameFromActivation=true")).use { phone ->
            listOf("img_settings", "Activate devices", "Edit area").forEach { phone.tap(it) }
            phone.type("Kitchen", "Pantry")
            phone.tap("Living room")
            assertEquals("Pantry", home.at("/area/2", "Name", "Pantry"))
            assertTrue(phone.type("Living room", "").shows("Empty area name error message."))
        }
    }
}

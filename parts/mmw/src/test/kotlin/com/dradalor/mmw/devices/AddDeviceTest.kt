package com.dradalor.mmw.devices

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.DeviceAddedActivity
import com.dradalor.mmw.activity.LightTypeActivity
import com.dradalor.mmw.launch.view.HomeActivity
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType
import standin.bridge.heard

/** Adding a Clear Connect RF device by its button, through the phone, against the bridge stand-in as a
 *  Caseta bridge, which hears the device's button once the app listens for it. */
class AddDeviceTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.Caseta)

    /** #40: in addressing mode the plug-in dimmer heard is placed in a new area and named after it and its light
     *  type; the bridge holds the device and its zone in that area, the home screen lists the lamp in its area once
     *  the adding is done, and the same device heard again is refused as already added. */
    @Test
    fun aDeviceHeardInAddressingModeIsAddedWithItsZone() = home.addByButton("2041:PlugInDimmer", "Plug in dimmer") { phone ->
        phone.tap("Light type table lamp")
        phone.tap("Light subtype table lamp one")
        val added = phone.tap("Next")
        assertEquals(added.toString(), DeviceAddedActivity::class.java.name, added.name)
        val device = home.bridge.home.all().single { it.type == "Device" && it.fields["SerialNumber"]?.jsonPrimitive?.content == "2041" }
        val zone = home.bridge.home[device.fields["LocalZones"]!!.jsonArray.single().jsonObject["href"]!!.jsonPrimitive.content]!!
        assertEquals("Dimmed", zone.fields["ControlType"]!!.jsonPrimitive.content)
        assertEquals(device.fields["AssociatedArea"], zone.fields["AssociatedArea"])
        phone.tap("Done")
        val lamp = phone.tap("Device name table lamp")
        assertTrue(lamp.toString(), lamp.name.startsWith(HomeActivity::class.java.name) && lamp.shows("Room type kitchen"))
        phone.back()
        phone.tap("img_settings")
        phone.tap("Device category")
        phone.tap("Plug in dimmer")
        home.bridge.home.heard(2041, "PlugInDimmer")
        assertTrue(phone.waitFor("Device already added").shows("Device name table lamp"))
    }

    /** #40: the other rooms' add-area row opens the custom area's type screen, whose Outdoors hides the indoor uses;
     *  the named outdoor area is created at the bridge, and the light types follow. */
    @Test
    fun anOutdoorCustomAreaIsCreatedFromTheOtherRoomsAddAreaRow() = home.addByButton("2041:PlugInDimmer", "Plug in dimmer", area = { phone ->
        phone.tap("Room type other")
        assertTrue(phone.tap("Add area: Add area").shows("Custom room usages type cooking"))
        assertTrue(phone.tap("Custom room location type outdoors").lacks("Custom room usages type cooking"))
        phone.type("et_room_name", "Patio")
        phone.tap("Next")
    }) { phone ->
        assertTrue(phone.waitFor("Light type table lamp").name.startsWith(LightTypeActivity::class.java.name))
        assertTrue(home.holds { all().any { it.type == "Area" && it.fields["Name"]?.jsonPrimitive?.content == "Patio" } })
    }
}

/** Adds the device of [category] from the settings, as the bridge hears [heard] (`SERIAL:TYPE`), into the [area] that
 *  the area list's steps choose (a new kitchen), then runs [steps] on; the bridge hears no more once they end. */
internal fun ConnectedHome.addByButton(heard: String, category: String, area: (Phone) -> Unit = ::intoTheKitchen, steps: (Phone) -> Unit) = phone().use { phone ->
    bridge.heard = heard
    try {
        phone.tap("img_settings")
        phone.tap("Device category")
        // the bridge presses the button 2 s after the app subscribes, which a list scrolled to the category outlasts
        if (!phone.tap(category).shows("Room type kitchen")) heard.split(':').let { (serial, type) -> bridge.home.heard(serial.toLong(), type) }
        phone.waitFor("Room type kitchen")
        area(phone)
        steps(phone)
    } finally {
        bridge.heard = null
    }
}

private fun intoTheKitchen(phone: Phone) {
    phone.tap("Room type kitchen")
    phone.tap("Next")
}

package com.dradalor.mmw.devices

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.activity.AlertSettingsActivity
import com.dradalor.mmw.activity.FailedDeviceTransferV2Activity
import com.dradalor.mmw.launch.view.HomeActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.deviceStatus

/**
 * The device jobs from the home screen, through the phone, against the bridge stand-in's home, which a
 * device's status set at the bridge changes as the app watches.
 */
class DevicesTest {
    @get:Rule
    val home = ConnectedHome.of()

    /** #45: two devices' failed transfers show the home's banner with 2; its screen lists the devices, and Retry saving
     *  has the bridge transfer their configuration again, which clears the banner. A keypad button's change that involves a
     *  device which does not answer opens the button's failed-devices screen, which asks before it is left unretried. */
    @Test
    fun failedTransferBannerRetransfersTheDevicesConfiguration() = home.phone().use { phone ->
        home.bridge.home.deviceStatus("14", "failed", "1")
        phone.waitFor("Failed devices banner: 1")
        home.bridge.home.deviceStatus("12", "failed", "1")
        phone.waitFor("Failed devices banner: 2")
        val failed = phone.tap("Failed devices banner: 2")
        failed.assertOf(FailedDeviceTransferV2Activity::class)
        assertTrue(failed.holdsAll("Show details", "Lst item help"))
        val details = phone.tap("Show details")
        assertTrue(details.holdsAll("Hide details", "Living room > Blinds", "Kitchen > Porch"))
        assertTrue(details.lacks("Island"))
        phone.tap("btn_retry_saving")
        val after = phone.waitFor("Favorite devices")
        after.assertOf(HomeActivity::class)
        assertTrue(after.lacks("Failed devices banner"))
        assertEquals(0, failedTransfers("/device/14/status"))
        assertEquals(0, failedTransfers("/device/12/status"))

        home.bridge.home.deviceStatus("12", "failed", "1")
        phone.tap("Kitchen")
        phone.tap("Kitchen entry")
        phone.tap("Edit")
        phone.tap("Cook")
        phone.tap("Change settings")
        phone.tap("Kitchen")
        phone.tap("check_box#2") // the Porch, whose device does not answer
        phone.back()
        phone.tap("Save")
        // the button's failed-devices screen: its details list the zone and the device that did not take the change
        phone.waitFor("Device transfer failed: 1")
        phone.tap("Lst item help").assertOf(AboutActivity::class)
        phone.back()
        assertTrue(phone.tap("Show details").holdsAll("Hide details", "Zones", "Select device for Pico", "Kitchen - Porch"))
        assertTrue(phone.tap("Don't retry").shows("Device transfer exit confirmation: 1"))
        assertTrue(phone.tap("Continue without retry").shows("Single action programming"))
        home.bridge.home.deviceStatus("12", "failed", "0")
    }

    /** #46: a low battery that the bridge has at the app's start shows among the alerts of a bridge whose LEAP has
     *  them; the device's row opens its battery instructions. */
    @Test
    fun lowBatteryShowsInAlertsAndOpensItsInstructions() {
        home.bridge.home.update("/clientsetting", JsonObject(mapOf("ClientMinorVersion" to JsonPrimitive(232))))
        home.bridge.home.deviceStatus("14", "battery", "Bad")
        home.phone().use { phone ->
            assertTrue(phone.tap("img_settings").holdsAll("Settings alerts", "1"))
            val alerts = phone.tap("Settings alerts")
            alerts.assertOf(AlertSettingsActivity::class)
            assertTrue(alerts.holdsAll("Blinds", "Living room > Blinds", "Low battery"))
            assertTrue(phone.tap("Blinds").events.any { "VIEW https://example.com/wood-blinds-battery-replacement-instructions" in it })
        }
    }

    private fun failedTransfers(href: String) =
        home.bridge.home[href]!!.fields["FailedTransfers"]!!.jsonObject["Count"]!!.jsonPrimitive.content.toInt()
}

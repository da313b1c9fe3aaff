package com.dradalor.mmw.ble

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * #23, out-of-box devices: the pro dashboard's Reset devices, through the warning and the two steps, puts the devices
 * around the phone in diagnostic mode and selects the nearest; a device that can't reset itself without
 * authentication refuses, and the app shows its error; the next device's reset sends it back to the box. #24, ABLE,
 * resets through the same activity over a TLS session with a cloud-signed client certificate.
 */
class OutOfBoxResetTest {
    @Test
    fun deviceWithoutTheUnauthenticatedResetShowsTheErrorAndTheNextGoesBackToTheBox() {
        Clouds.fresh()
        // 01234568, the nearest, lacks the unauthenticated reset (diagnostic feature 0)
        Phone.start(mapOf("phone.ble" to "01234568:04010000:features=6:rssi=-35,01234567:04010000")).use { phone ->
            phone.placesOption("Prodashboard reset CCX devices")
            phone.tap("OOB warning continue")
            phone.tap("Next")
            assertTrue(phone.tapUntil("Continue", "BLE device 01234568: selected").shows("Identified lamp"))
            phone.tap("Reset this device")
            val refused = phone.happened.size
            phone.tapUntil("Reset this device", "OOB error message.")
            phone.tap("OK")
            phone.tapUntil("Next", "BLE device 01234567: selected", since = refused)
            phone.tap("Reset this device")
            phone.tapUntil("Reset this device", "BLE device 01234567: back to the box")
        }
    }

    /**
     * #24, ABLE: with mobileABLEOOB, a place's CCX diagnostics resets the selected device over a TLS session whose
     * client certificate the IoT cloud signed for the device's nonce, for the place's deployed system cluster.
     */
    @Test
    fun placeDiagnosticsResetTheDeviceOverTheCloudSignedSession() {
        Clouds.fresh()
        Phone.start(mapOf("phone.ble" to "01234567:04010000", "phone.flags" to "mobileABLEOOB=true")).use { phone ->
            phone.places()
            phone.tap("ll_menu")
            phone.tap("Ccx diagnostics")
            phone.tap("Next")
            assertTrue(phone.tapUntil("Continue", "BLE device 01234567: selected").shows("Identified lamp"))
            assertTrue(phone.tapUntil("Reset this device", "BLE device 01234567: back to the box").shows("Able OOB success"))
        }
    }
}

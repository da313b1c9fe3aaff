package com.dradalor.mmw.ble

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * #22, the manual-activation project file: the pro dashboard's Sync from computer, "Can't connect" › Import file asks
 * the phone's file picker for a file; a file of the wrong kind (a photo in the phone's storage) doesn't open as a
 * project with the password, and the app says so.
 */
class ProjectFileTest {
    @Test
    fun fileOfTheWrongKindIsRefused() {
        Clouds.fresh()
        val photo = File("target/photo.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0, 0, 0, 0)) }
        Phone.start(mapOf("phone.ble" to "")).use { phone ->
            phone.placesOption("Prodashboard sync from pc")
            phone.tap("btn_cant_connect_phone")
            assertTrue(phone.tap("Import file").events.contains("To another app: android.intent.action.GET_CONTENT */*"))
            assertTrue(phone.step("pick:${photo.path}").shows("Enter BLEAP password"))
            phone.type("Enter BLEAP password", "project password")
            assertTrue(phone.tapUntil("OK", "Incorrect BLEAP password").shows("Incorrect BLEAP password"))
        }
    }
}

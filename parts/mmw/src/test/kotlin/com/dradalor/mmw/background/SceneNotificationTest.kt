package com.dradalor.mmw.background

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.SystemType

/**
 * The scene notification (job #52), through the phone, against the cloud and bridge stand-ins in this JVM: a homeowner
 * signs in and sets up a Caseta bridge (the notification's setting is the homeowner's, and on RA3 the app says it is
 * coming soon); the notification shows the scenes chosen for it, and each button runs its scene at the bridge, one after
 * the other.
 */
class SceneNotificationTest {
    companion object {
        /** The homeowner's sign-in and the set-up of the bridge, to the home screen. */
        val setUp = listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in", "type:email=homeowner@example.com",
            "type:password=homeowner1", "tap:Sign in", "wait:Home Wi-Fi top", "tap:Next", "tap:Next", "tap:Next",
            "wait:My home 1", "tap:Next", "tap:Cancel")
    }

    @Test
    fun theNotificationsButtonRunsItsSceneAtTheBridge() {
        Clouds.fresh()
        val bridge = Bridge().apply { buttonHeld = true; home.systemType = SystemType.Caseta }.start()
        fun level(zone: String) = bridge.home["/zone/$zone/status"]!!.fields["Level"]!!.jsonPrimitive.int
        try {
            Phone.start().use { phone ->
                (setUp + listOf("tap:img_settings", "tap:Lst item notification", "tap:txt_toggle_view")).forEach { phone.step(it) }
                // Shown, with no scene chosen yet: the setting says so
                assertTrue(phone.tap("Allow").shows("No scenes configuration subtitle"))
                phone.step("tap:Scenes")
                phone.step("tap:Good night")
                phone.step("tap:Evening")
                assertTrue(phone.back().shows("Multiple scene configuration subtitle: 2"))
                assertEquals(75, level("11"))
                phone.step("notification-tap:Good night")
                eventually(30_000) { phone.step("look"); level("11") == 0 }
                assertEquals(0, level("11"))
                // The other button, once the first press is through (a press while one runs is dropped)
                eventually(60_000) { phone.step("notification-tap:Evening"); level("11") == 50 }
                assertEquals(50, level("11"))
            }
        } finally {
            bridge.stop()
        }
    }
}

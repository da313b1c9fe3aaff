package com.dradalor.mmw.clouds

import com.dradalor.mmw.devicefirmwareupdate.view.activity.DeviceFirmwareUpdateActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 69: from the studio's home screen, the settings' firmware update opens the cloud stand-in's page, which the app
 * signs in through JavaScript once it has loaded (provideProcessorAuthParams): the page asks the cloud with the user's
 * token for the system and shows it.
 */
class DeviceFirmwareUpdateTest {
    @Test
    fun thePageIsSignedInWithTheUsersTokenAndShowsTheSystem() = customerSignedIn { phone, _ ->
        phone.tap("Studio")
        phone.waitFor("Workshop")
        listOf("tap:img_settings", "tap:Firmware update").forEach { phone.step(it) }
        val page = phone.waitFor("Devices of Studio (Caseta), customer@example.com")
        page.assertOf(DeviceFirmwareUpdateActivity::class)
        assertTrue(page.texts.toString(), page.lacks("Waiting for the app's sign-in."))
    }
}

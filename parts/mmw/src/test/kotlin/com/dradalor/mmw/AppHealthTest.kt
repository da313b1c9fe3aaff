package com.dradalor.mmw

import com.dradalor.mmw.activity.AppHealthActivity
import com.dradalor.mmw.legal.view.LegalInfoActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The launcher opens the crash-health check: a healthy start goes on to the splash screen (here the licence screen
 * of a fresh install); after crashes past the threshold, with crash detection on, the crash help screen shows and
 * its support request sends the logs by mail.
 */
class AppHealthTest {
    @Test
    fun healthyStartGoesOnToTheSplashScreen() = Phone.start().use { phone ->
        phone.screen.assertOf(LegalInfoActivity::class)
    }

    @Test
    fun crashesPastTheThresholdShowCrashHelpThatSendsTheLogs() =
        Phone.start(mapOf("phone.flags" to "automaticCrashDetection=true")).use { phone ->
            repeat(3) {
                phone.step("crash")
                phone.relaunch()
            }
            phone.screen.assertOf(AppHealthActivity::class)
            assertTrue(phone.screen.shows("Version info"))
            val sent = phone.tap("Send logs to support").takeIf { screen -> screen.events.any { "To another app" in it } }
                ?: phone.waitFor("To another app")
            assertTrue(sent.events.toString(), sent.events.any { it.startsWith("To another app") && "SEND" in it })
        }
}

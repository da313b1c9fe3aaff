package com.dradalor.mmw

import com.dradalor.mmw.activity.AppHealthActivity
import com.dradalor.mmw.legal.view.LegalInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The launcher opens the crash-health check: a healthy start goes on to the splash screen (here the licence screen
 * of a fresh install); after crashes past the threshold, with crash detection on, the crash help screen shows, its
 * support request sends the logs by mail, and Done in its action bar goes on with the launch.
 */
class AppHealthTest {
    @Test
    fun healthyStartGoesOnToTheSplashScreen() = Phone.start().use { phone ->
        phone.screen.assertOf(LegalInfoActivity::class)
        // The health check gave way to the splash screen: back leaves the app, not for a blank health screen.
        assertEquals("", phone.back().name)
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
            assertTrue(phone.screen.lacks("Next")) // its menu holds Done alone, the one item that the screen handles
            val sent = phone.tap("Send logs to support").takeIf { screen -> screen.events.any { "To another app" in it } }
                ?: phone.waitFor("To another app")
            assertTrue(sent.events.toString(), sent.events.any { it.startsWith("To another app") && "SEND" in it })
            // Done (the theme gave the screen no action bar to hold it) goes on to the splash screen, and the crash
            // count starts afresh: the next launch is a healthy one.
            phone.tap("Done").assertOf(LegalInfoActivity::class)
            phone.relaunch().assertOf(LegalInfoActivity::class)
        }
}

package com.dradalor.mmw.apphelp

import com.dradalor.mmw.BuildConfig
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.AboutActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 70, help and about: the welcome screen's (i) opens the help screen, with customer assistance and the app's
 * info; its legal link goes to the browser, and the feature-override row stays hidden while its flag is off.
 */
class HelpAndAboutTest {
    @Test
    fun theWelcomeScreensInfoOpensHelpAndAbout() = Phone.start().use { phone ->
        phone.tap("Accept")
        phone.tap("Continue")
        val about = phone.tap("img_info")
        about.assertOf(AboutActivity::class)
        assertTrue(about.holdsAll("CUSTOMER ASSISTANCE", "Submit support logs", "Privacy settings", "Legal items",
            "Version info: ${BuildConfig.VERSION_NAME} "))
        assertTrue(about.lacks("Feature Override"))
        assertTrue(phone.tap("Legal items").events.any { it.startsWith("To another app: android.intent.action.VIEW") })
    }
}

package com.dradalor.mmw

import com.dradalor.mmw.activity.SetupSystemActivity
import com.dradalor.mmw.activity.UsageDataActivity
import com.dradalor.mmw.legal.view.LegalInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The start on a fresh install: the splash screen sends the user to the licence and privacy screen; once they are
 * accepted (and the usage-data choice made: the device's country asks for it), the welcome screen offers the
 * homeowner and professional set-ups.
 */
class StartTest {
    @Test
    fun freshInstallReachesWelcomeThroughLicenceAndUsageData() = Phone.start().use { phone ->
        phone.screen.assertOf(LegalInfoActivity::class)
        phone.tap("Accept").assertOf(UsageDataActivity::class)
        val welcome = phone.tap("Continue")
        welcome.assertOf(SetupSystemActivity::class)
        assertTrue(welcome.holdsAll("Homeowner", "Professional"))
    }

    @Test
    fun declinedLicenceLeavesTheAppAndTheNextStartAsksAgain() = Phone.start().use { phone ->
        assertEquals("", phone.tap("Disagree").name)
        phone.relaunch().assertOf(LegalInfoActivity::class)
    }
}

package com.dradalor.mmw

import android.widget.Button
import com.dradalor.mmw.activity.SetupSystemActivity
import com.dradalor.mmw.activity.UsageDataActivity
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.legal.view.LegalInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start on a fresh install: the splash screen sends the user to the licence and privacy screen; once they are
 * accepted (and the usage-data choice made: the device's country asks for it), the welcome screen offers the
 * homeowner and professional set-ups.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    @Test
    fun freshInstallReachesWelcomeThroughLicenceAndUsageData() {
        val legal = AppStart.next(AppStart.launch())
        assertTrue(legal is LegalInfoActivity)
        assertFalse(ApplicationCache.getInstance().isLegalInfoAccepted(legal))

        legal!!.findViewById<Button>(R.id.btn_accept).performClick()
        assertTrue(ApplicationCache.getInstance().isLegalInfoAccepted(legal))
        val usageData = AppStart.next(legal)
        assertTrue(usageData is UsageDataActivity)

        usageData!!.findViewById<Button>(R.id.btn_continue).performClick()
        val welcome = AppStart.next(usageData)
        assertTrue(welcome is SetupSystemActivity)
        val homeowner = welcome!!.findViewById<Button>(R.id.btn_homeowner)
        val professional = welcome.findViewById<Button>(R.id.btn_professional)
        assertTrue(homeowner.isShown && professional.isShown)
        assertEquals(listOf("Homeowner", "Professional"), listOf(homeowner.text.toString(), professional.text.toString()))
    }

    @Test
    fun declinedLicenceLeavesTheAppAndTheNextStartAsksAgain() {
        val legal = AppStart.next(AppStart.launch())!!
        legal.findViewById<Button>(R.id.btn_disagree).performClick()
        assertTrue(legal.isFinishing)
        assertNull(shadowOf(legal).nextStartedActivity)

        assertTrue(AppStart.next(AppStart.launch()) is LegalInfoActivity)
    }
}

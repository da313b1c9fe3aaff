/*
 * Checks through Robolectric that DradalorAnalytics passes sessions, visitor data and events on to
 * the Pendo object, and that debug mode holds all of them back. Debug mode is process-wide state,
 * so the @After hook switches it off after every test.
 */
package com.dradalor.base

import androidx.test.core.app.ApplicationProvider
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.pendo.io.Pendo

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @After
    fun leaveDebugMode() = DradalorAnalytics.setDebugMode(false)

    @Test
    fun aSessionIsKeyedByTheHashedUserAndCarriesTheSystemType() {
        DradalorAnalytics.init(ApplicationProvider.getApplicationContext()) { "RadioRA3" }

        DradalorAnalytics.startSession("abc")
        val event = AnalyticEvent("Scene activated").apply {
            addAttribute("scene", "Goodnight")
            // An attribute with an empty value is expected to be dropped, so the event Pendo
            // records carries only the scene attribute.
            addAttribute("empty", "")
        }
        DradalorAnalytics.tagAnalyticEvent(event)

        // The visitor id is expected to be this fixed hex value, not the raw "abc" passed to
        // startSession.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Pendo.visitorId)
        assertEquals("RadioRA3", Pendo.visitorData["system_type"])
        assertEquals(listOf("Scene activated" to mapOf("scene" to "Goodnight")), Pendo.events)
    }

    @Test
    fun aDebugBuildSendsNothing() {
        DradalorAnalytics.startSession("abc")
        DradalorAnalytics.setDebugMode(true)

        DradalorAnalytics.tagAnalyticEvent(AnalyticEvent("Scene activated"))
        DradalorAnalytics.setProfileAttribute("role", "owner")

        assertTrue(Pendo.events.isEmpty())
        assertNull(Pendo.visitorData["role"])
        // While in debug mode, tagEvent on null is expected to return null.
        assertNull(DradalorAnalytics.tagEvent(null))
    }
}

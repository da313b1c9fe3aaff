/*
 * Taps through the welcome screen to the role choice, then checks what Homeowner and Professional
 * each open.
 */
package com.dradalor.mmw

import com.dradalor.mmw.activity.SetupSystemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The welcome screen's choice of role: each opens the set-ups it offers. */
class ChooseRoleTest {
    @Test
    fun eachRoleOffersItsSetUps() = Phone.start().use { phone ->
        phone.tap("Accept")
        phone.tap("Continue")
        val homeowner = phone.tap("Homeowner")
        assertEquals(SetupSystemActivity::class.java.name + " + dialog", homeowner.name)
        phone.back()
        val professional = phone.tap("Professional")
        // The screen's texts are the failure message, so a miss shows what was on screen.
        assertTrue(professional.texts.toString(), professional.shows("Basic system setup"))
    }
}

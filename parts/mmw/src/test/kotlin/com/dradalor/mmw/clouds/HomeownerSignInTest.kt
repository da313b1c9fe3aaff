package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.activity.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 7, the homeowner's sign-in on the account cloud's page, with job 5, the usage-data choice that the sign-in
 * sends to the cloud; and the ways the sign-in fails
 * (point 3 of the clouds' issue), each in a message and never a crash.
 */
class HomeownerSignInTest {
    private fun signIn(phone: Phone, password: String, usageData: Boolean = true): Phone.Screen {
        phone.tap("Accept")
        // The box is tapped only when usageData is true, so passing false leaves it as first
        // shown; the first test expects that to reach the cloud as false.
        if (usageData) phone.tap("Chk usage data")
        phone.tap("Continue")
        phone.tap("Homeowner")
        phone.tap("Sign in")
        phone.type("email", "homeowner@example.com")
        phone.type("password", password)
        return phone.tap("Sign in")
    }

    @Test
    fun signInSendsTheUsageChoiceAndGoesOnToSetUpAHome() {
        val clouds = Clouds.fresh()
        Phone.start().use { phone ->
            signIn(phone, "homeowner1", usageData = false)
            phone.waitFor("Home Wi-Fi top").assertOf(SetupActivity::class)
            // Each consent's second value is the choice; one consent, false.
            assertEquals(listOf(false), clouds.accounts[0].consents.map { it.second })
        }
    }

    @Test
    fun wrongPasswordStaysOnThePageWithItsMessage() {
        Clouds.fresh()
        Phone.start().use { phone ->
            val screen = signIn(phone, "not-the-password")
            screen.assertOf(SignInActivity::class)
            assertTrue(screen.shows("Wrong email or password."))
        }
    }

    @Test
    fun expiredCodeEndsInTheAppsMessage() {
        // A code lifetime of 0 makes the sign-in's code already expired when the app uses it.
        Clouds.fresh().codeLifetime = 0
        Phone.start().use { phone ->
            assertTrue(signIn(phone, "homeowner1").shows("Unable to sign in."))
        }
    }

    @Test
    fun unreachableCloudEndsInTheAppsMessage() {
        Clouds.fresh()
        // With the auth endpoint pointing at an unreachable host, the failure shows at the first
        // Sign in tap, so the helper's later steps are not used.
        Phone.start(mapOf("cloud.prod.deviceLogin.authEndpoint" to "unreachable.cloud.example")).use { phone ->
            phone.tap("Accept")
            phone.tap("Continue")
            phone.tap("Homeowner")
            assertTrue(phone.tap("Sign in").shows("Unable to sign in."))
        }
    }
}

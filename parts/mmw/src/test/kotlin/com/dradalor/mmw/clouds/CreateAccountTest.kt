package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 8: a new account made on the account cloud's sign-up page, which signs the app in. */
class CreateAccountTest {
    @Test
    fun newAccountSignsTheAppIn() {
        val clouds = Clouds.fresh()
        Phone.start().use { phone ->
            phone.tap("Accept")
            phone.tap("Continue")
            phone.tap("Homeowner")
            phone.tap("Sign in")
            phone.tap("Create account")
            phone.type("name", "Sam Newhome")
            phone.type("email", "sam@example.com")
            phone.type("password", "newhome12")
            phone.tap("Create account")
            // signed in, the set-up asks what system comes next (SetupSystemTypeActivity)
            assertTrue(phone.waitFor("Starting new system").shows("Don't know"))
            assertEquals("Sam Newhome", clouds.accounts.single { it.email == "sam@example.com" }.name)
        }
    }
}

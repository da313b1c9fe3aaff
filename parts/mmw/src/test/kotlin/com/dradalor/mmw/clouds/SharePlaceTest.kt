package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.AccessSharingWebActivity
import com.dradalor.mmw.ble.places
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 68: a pro shares a place from the pro dashboard; the cloud stand-in's share page, signed in by the app through
 * JavaScript (evalShareParam), shares it with another pro, and its Copy reaches the app's NativeAndroid interface.
 */
class SharePlaceTest {
    @Test
    fun thePageSharesThePlaceWithAnotherProAndCopiesThroughTheApp() {
        val cloud = Clouds.fresh()
        Phone.start().use { phone ->
            phone.places()
            phone.tap("ll_menu")
            phone.tap("Share")
            phone.waitFor("Share Hillcrest Office").assertOf(AccessSharingWebActivity::class)
            phone.type("Pro's email", "dealer@example.com")
            phone.tap("Share")
            phone.waitFor("Hillcrest Office shared with dealer@example.com")
            assertTrue("Hillcrest Office" in cloud.pros.single { it.email == "dealer@example.com" }.places.map { it.name })
            assertTrue(phone.tap("Copy").shows("Copied"))
        }
    }
}

package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Jobs 13 to 15: the pro signs in on the identity cloud's page, the dashboard lists the pro's places and a place's
 * systems from the design-time and IoT clouds, and a system renamed there keeps its new name at the cloud.
 */
class ProDashboardTest {
    @Test
    fun proSignsInSeesPlacesAndSystemsAndRenamesOne() {
        val clouds = Clouds.fresh()
        // the place's systems are listed (and renamed) where the flag service turns multiple systems on
        Phone.start(mapOf("phone.flags" to "multiplePlaceSystemsSupport=true")).use { phone ->
            phone.tap("Accept")
            phone.tap("Continue")
            phone.tap("Professional")
            phone.tap("Prodashboard signin")
            phone.type("email", "pro@example.com")
            phone.type("password", "installer1")
            phone.tap("Sign in")
            assertTrue(phone.tap("HomeWorks / Athena").holdsAll("Lakeside House", "Hillcrest Office"))
            // the place's systems, in name order, each with its menu
            assertEquals(listOf("Guest house", "Main floor"), phone.tap("Lakeside House").texts.take(2))
            phone.tap("ll_menu")
            phone.tap("Rename")
            phone.type("et_place_system_name", "Cottage")
            assertTrue(phone.done().shows("Cottage"))
            assertEquals(listOf("Main floor", "Cottage"), clouds.pros[0].places[0].systems.map { it.name })
        }
    }
}

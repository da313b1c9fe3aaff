package com.dradalor.mmw.climate

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home

/**
 * #34 the NLO's day preview, for a homeowner signed in at the cloud stand-in: the NLO detail's "View activity" opens the
 * preview's page, which the app signs in with the homeowner's token and which names the NLO and the home.
 */
class NaturalLightOptimizationDayPreviewTest {
    @Test
    fun viewActivityOpensTheDayPreviewOfTheNLOInTheHome() {
        Clouds.fresh()
        val bridge = Bridge(Home.read()).apply { buttonHeld = true }.start()
        try {
            Phone.start(mapOf("phone.flags" to "hydraNLOByArea=true,hydraNLODayPreview=true")).use { phone ->
                // the NLO header joins the Events list at its next load
                (homeownerToTheStandInHome + listOf("tap:Events", "tap:Devices", "tap:Events", "tap:NLO")).forEach { phone.step(it) }
                assertTrue(phone.tap("View activity").shows("Day preview of /system/naturallightoptimization/1 in Stand-in home"))
            }
        } finally {
            bridge.stop()
        }
    }
}

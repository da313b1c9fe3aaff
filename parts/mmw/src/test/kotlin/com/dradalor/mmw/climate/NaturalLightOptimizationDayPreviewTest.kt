package com.dradalor.mmw.climate

import com.dradalor.mmw.homeownerAtHome
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * #34 the NLO's day preview, for a homeowner signed in at the cloud stand-in: the NLO detail's "View activity" opens the
 * preview's page, which the app signs in with the homeowner's token and which names the NLO and the home.
 */
class NaturalLightOptimizationDayPreviewTest {
    @Test
    fun viewActivityOpensTheDayPreviewOfTheNLOInTheHome() = homeownerAtHome(settings = mapOf("phone.flags" to "hydraNLOByArea=true,hydraNLODayPreview=true")) { phone ->
        // the NLO header joins the Events list at its next load
        listOf("tap:Events", "tap:Devices", "tap:Events", "tap:NLO").forEach { phone.step(it) }
        assertTrue(phone.tap("View activity").shows("Day preview of /naturallightoptimization/1 in Stand-in home"))
    }
}

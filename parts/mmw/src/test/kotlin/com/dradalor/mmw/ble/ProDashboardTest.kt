package com.dradalor.mmw.ble

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * #19, app-based processor activation (flags appBasedProcActivation, multiplePlaceSystemsSupport): a place whose
 * system's processor stands only in the design (Harbor Loft) opens the processor's set-up, whose Next starts the
 * discovery of the processor to install.
 */
class ProDashboardTest {
    @Test
    fun aPlaceWhoseProcessorIsOnlyInTheDesignOpensTheProcessorsSetUp() {
        Clouds.fresh()
        Phone.start(mapOf("phone.flags" to "appBasedProcActivation=true,multiplePlaceSystemsSupport=true")).use { phone ->
            phone.places()
            val setUp = phone.tap("Harbor Loft")
            assertTrue(setUp.toString(), setUp.name.contains("SetupActivity") && setUp.shows("Home Wi-Fi"))
            val discovery = phone.tapUntil("Next", "Installing system")
            assertTrue(discovery.toString(), discovery.shows("Processor discovery message.") && discovery.shows("Cancel"))
        }
    }
}

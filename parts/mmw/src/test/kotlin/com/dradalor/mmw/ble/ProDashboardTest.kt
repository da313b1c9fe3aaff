package com.dradalor.mmw.ble

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.SystemType

/**
 * #19, app-based processor activation (flags appBasedProcActivation, multiplePlaceSystemsSupport): a place whose
 * system's processor stands only in the design (the HomeWorks dealer's Harbor Loft) opens the processor's set-up, whose
 * Next starts the discovery of the processor to install; its activation hands the processor the place's passcode, with
 * which the processor claims itself in the cloud; the system is deployed and provisioned, and the app switches to it
 * (its system clusters are kept with proUserSystemSwitcher); the processor takes the system's project database over
 * LEAP (BeginTransferSession, ApplyNow), and the app opens the activation of its devices.
 */
class ProDashboardTest {
    @Test
    fun aPlaceWhoseProcessorIsOnlyInTheDesignOpensTheProcessorsSetUp() {
        val cloud = Clouds.fresh()
        val bridge = Bridge().apply { home.systemType = SystemType.HomeWorks; claimed = false }.start()
        try {
            Phone.start(mapOf("phone.flags" to "appBasedProcActivation=true,multiplePlaceSystemsSupport=true,proUserSystemSwitcher=true")).use { phone ->
                phone.places("dealer@example.com", "installer2", "HomeWorks")
                val setUp = phone.tapUntil("Harbor Loft", "Home Wi-Fi")
                assertTrue(setUp.toString(), setUp.name.contains("SetupActivity") && setUp.shows("Home Wi-Fi"))
                val discovery = phone.tapUntil("Next", "Installing system")
                assertTrue(discovery.toString(), discovery.shows("Processor discovery message.") && discovery.shows("Cancel"))
                phone.waitFor("A0:B1:C2:D3:E4:F5")
                // the processor's row: its activate button, at the right of its MAC address
                phone.step("touch:325,220")
                phone.waitFor("Processor activated")
                // after the deployment, the provisioning and the switch to the processor's system
                phone.waitFor("Getting ready to add devices")
                val processor = cloud.pros.flatMap { it.places }.single { it.name == "Harbor Loft" }.systems.single().processors.single()
                assertEquals(bridge.home.macAddress, processor.mac)
                assertTrue("the deployment", processor.deployed)
                // the database transfer: the processor loads the design's project, and after its soft reboot (a minute)
                // the app opens the activation of the project's devices, by area
                assertTrue(eventually(150_000) { phone.step("look").texts.contains("Loft studio") })
                assertEquals(listOf("Harbor Loft", "Loft studio"), bridge.home.all().filter { it.type == "Area" }.map { it.fields["Name"].toString().trim('"') })
            }
        } finally {
            bridge.stop()
        }
    }
}

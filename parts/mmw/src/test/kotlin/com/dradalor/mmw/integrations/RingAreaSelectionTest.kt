package com.dradalor.mmw.integrations

import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.homeownerAtHome
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home

/**
 * Job 61 on a Hydra system (a homeowner's RA3 home, the bridge stand-in's own): a Ring doorbell's trigger opens the
 * area selection, an area its lights; the light ticked there comes back to the areas, whose Done saves it, and the
 * bridge has the ring's detection group with that light in its resource group; after a relaunch the ring shows it.
 */
class RingAreaSelectionTest {
    @Test
    fun aLightChosenInItsAreaIsTurnedOnByTheDoorbellsRingAtTheBridge() {
        val bridge = Bridge(Home.read())
        homeownerAtHome(bridge, IntegrationsMenuTest.menuFlag) { phone ->
            phone.linkRing()
            phone.tap("Front door")
            assertTrue(phone.tap("Select lights").holdsAll("Lights to turn on", "Kitchen", "Living room"))
            assertTrue(phone.tap("Living room").holdsAll("Accent", "Floor lamp"))
            phone.tap("Floor lamp")
            assertTrue(phone.back().holdsAll("Lights to turn on", "Kitchen"))
            assertTrue(phone.tap("menu_done").shows("1 light"))
            assertTrue(eventually(30_000) { phone.step("look"); bridge.home.all().any { it.type == "AssociatedResourceGroup" && it.fields["Zones"].toString().contains("/zone/18") } })
            assertTrue(bridge.home.all().single { it.type == "DetectionGroup" }.fields.toString().contains("ring-front-rung"))
            // after a relaunch the app reads the trigger's programming back from the bridge's Ring service
            phone.relaunch()
            phone.waitFor("Living room")
            for (target in listOf("img_settings", "Add third party device category", "Works with Ring")) phone.tap(target)
            assertTrue(phone.tap("Front door Doorbell").shows("1 light"))
        }
    }
}

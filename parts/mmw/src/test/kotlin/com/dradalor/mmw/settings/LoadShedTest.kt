package com.dradalor.mmw.settings

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home
import standin.bridge.SystemType

/**
 * #47 load shed on an Athena home, which the contractor's discovery finds only for a HomeWorks dealer: the dealer signs
 * in on the pro dashboard, sets the home up, and turns load shedding on in the settings; the bridge keeps it.
 */
class LoadShedTest {
    @Test
    fun theDealerTurnsLoadSheddingOnAtTheBridge() {
        Clouds.fresh()
        val bridge = Bridge(Home.read()).apply { buttonHeld = true; home.systemType = SystemType.Athena }
        bridge.start()
        try {
            Phone.start(mapOf("phone.flags" to "loadShed=true")).use { phone ->
                listOf("tap:Accept", "tap:Continue", "tap:Professional", "tap:Prodashboard signin", "type:email=dealer@example.com",
                    "type:password=installer2", "tap:Sign in", "wait:HomeWorks", "tap:Caseta / Ra2select",
                    "tap:Prodashboard access existing system", "tap:Prodashboard access existing system local", "tap:Next",
                    "tap:Next", "tap:Next", "wait:Third party integrations", "tap:OK", "wait:Stand-in home", "tap:Next",
                    "wait:Living room", "tap:img_settings", "tap:Load shed", "tap:load_shed_switch").forEach { phone.step(it) }
                fun state() = bridge.home["/system/loadshedding/status"]!!.fields["State"].toString().trim('"')
                eventually(30_000) { phone.step("look"); state() == "Enabled" }
                assertEquals("Enabled", state())
            }
        } finally {
            bridge.stop()
        }
    }
}

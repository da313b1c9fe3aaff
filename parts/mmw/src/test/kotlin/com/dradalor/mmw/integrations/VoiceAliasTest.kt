package com.dradalor.mmw.integrations

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.VoiceAliasActivity
import com.dradalor.mmw.communication.eventually
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home

/**
 * The voice aliases (job 62) of a homeowner's RA3 home (the account cloud's homeowner sets up the bridge stand-in's
 * own home): Settings voice integration opens the aliases of the bridge's voice assistant service, and a scene named
 * for voice control becomes an alias at the bridge, after the empty name that the app refuses.
 */
class VoiceAliasTest {
    @Test
    fun aSceneNamedForVoiceControlBecomesAnAliasAtTheBridge() {
        Clouds.fresh()
        val bridge = Bridge(Home.read()).apply { buttonHeld = true }
        bridge.start()
        try {
            Phone.start().use { phone ->
                listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in", "type:email=homeowner@example.com",
                    "type:password=homeowner1", "tap:Sign in", "wait:Home Wi-Fi top", "tap:Next", "tap:Next", "tap:Next",
                    "wait:Stand-in home", "tap:Next", "wait:Living room").forEach { phone.step(it) }
                phone.tap("img_settings")
                phone.tap("Settings voice integration").assertOf(VoiceAliasActivity::class)
                phone.tap("+ Add remove scenes")
                phone.tap("Living room")
                assertTrue(phone.tap("On").shows("Invalid do attribute length: Voice command, 32"))
                phone.type("Voice alias", "Sofa lights")
                assertTrue(phone.tap("Done").shows("Add remove scenes"))
                assertTrue(eventually(30_000) { phone.step("look"); bridge.home.all().any { it.type == "Alias" && it.fields.toString().contains("Sofa lights") } })
            }
        } finally {
            bridge.stop()
        }
    }
}

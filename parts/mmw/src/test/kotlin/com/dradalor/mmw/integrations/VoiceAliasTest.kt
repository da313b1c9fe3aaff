package com.dradalor.mmw.integrations

import com.dradalor.mmw.activity.VoiceAliasActivity
import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.homeownerAtHome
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
        val bridge = Bridge(Home.read())
        homeownerAtHome(bridge) { phone ->
            phone.tap("img_settings")
            phone.tap("Settings voice integration").assertOf(VoiceAliasActivity::class)
            phone.tap("+ Add remove scenes")
            phone.tap("Living room")
            assertTrue(phone.tap("On").shows("Invalid do attribute length: Voice command, 32"))
            phone.type("Voice alias", "Sofa lights")
            assertTrue(phone.tap("Done").shows("Add remove scenes"))
            assertTrue(eventually(30_000) { phone.step("look"); bridge.home.all().any { it.type == "Alias" && it.fields.toString().contains("Sofa lights") } })
        }
    }
}

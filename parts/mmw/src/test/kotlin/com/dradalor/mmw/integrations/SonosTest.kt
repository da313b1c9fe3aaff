package com.dradalor.mmw.integrations

import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.homeownerAtHome
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home

/**
 * Sonos audio linked (job 60) in a homeowner's RA3 home (the account cloud's homeowner sets up the bridge stand-in's
 * own home, whose Sonos service LEAP 3.206 and later offer): a cancelled Sonos sign-in ends in the app's message; a
 * signed-in one hands its code to the bridge's Sonos service, which then lists its account's household, and the app
 * makes it the favourite and shows its speakers; then the home's audio Pico opens its Sonos editor (the presets), where another room chosen takes its presets;
 * then a Pico button's audio editor gives the button the household's favourite, which the bridge holds and the editor shows again.
 */
class SonosTest {
    @Test
    fun aSonosSignInLinksTheBridgesHousehold() {
        val bridge = Bridge(Home.read())
        homeownerAtHome(bridge, mapOf("phone.flags" to "combinedAndroidIntegrationsMenu=true,sonosV2Integration=true")) { phone ->
            listOf("tap:img_settings", "tap:Add third party device category", "tap:Lst item sonos home sound system").forEach { phone.step(it) }
            assertTrue(phone.tap("Sign in to Sonos").shows("Sign in to Sonos"))
            assertTrue(phone.tap("Cancel").shows("Unable to sign in."))
            phone.tap("OK")
            phone.tap("Lst item sonos home sound system")
            phone.tap("Sign in to Sonos")
            phone.type("email", "homeowner@example.com")
            phone.type("password", "thermostat1")
            phone.tap("Connect")
            phone.waitFor("Sonos found: 2")
            val sonos = { bridge.home["/service/91"]!!.fields["SonosProperties"].toString() }
            assertTrue(sonos(), eventually(30_000) { phone.step("look"); sonos().contains("\"FavoriteHousehold\":{\"href\":\"/household/1\"}") })
            // The presets: the Living room's audio Pico (Music) opens its Sonos editor from its popover's edit mode
            phone.relaunch()
            listOf("wait:Living room", "tap:Living room", "tap:Music", "tap:Edit").forEach { phone.step(it) }
            val pico = phone.tap("img_right#1")
            assertTrue(pico.shows("Sonos room audio Pico") && pico.shows("Living room") && pico.shows("Music Lst item audio remote"))
            // Its room: the Pico plays the Living room's speaker; the Kitchen's chosen instead, its presets play that one
            assertTrue(phone.tap("Living room").lacks("Check box")) // the rooms' rows: a tick and the room's name
            listOf("tap:check_box#1", "tap:check_box#2", "tap:Menu title done").forEach { phone.step(it) }
            val kitchen = { bridge.home.all().filter { it.type.endsWith("Assignment") && it.body.toString().contains("/speaker/2") } }
            eventually(30_000) { phone.step("look"); kitchen().size == 5 }
            assertTrue(kitchen().toString(), kitchen().size == 5 && phone.waitFor("Kitchen").shows("Kitchen"))
            // A single button's favourite: the Sofa Pico's top button, in its audio editor, plays the household's
            // favourite in the Living room; the bridge's button then holds it, and the editor shows it again
            // (the relaunched home keeps the Living room open)
            phone.relaunch()
            if (!phone.waitFor("Living room").shows("Sofa")) phone.tap("Living room")
            listOf("tap:Sofa", "tap:Edit", "touch:180,395", "tap:Type audio",
                "tap:Sonos play", "tap:Sonos room play pause", "tap:device_check_box", "tap:Menu title done",
                "tap:Sonos favorite", "tap:Morning radio", "tap:Menu title done", "tap:Done").forEach { phone.step(it) }
            val play = { bridge.home.all().filter { it.type == "SonosPlayAssignment" }.map { it.body.toString() } }
            eventually(30_000) { phone.step("look"); play().isNotEmpty() }
            assertTrue(play().toString(), play().single().contains("/favorite/1") && play().single().contains("/speaker/1"))
            phone.waitFor("Type audio")
            assertTrue(phone.tap("Type audio").shows("Morning radio"))
        }
    }
}

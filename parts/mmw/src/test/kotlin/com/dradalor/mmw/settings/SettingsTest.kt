package com.dradalor.mmw.settings

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.Phone
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.SystemType

/**
 * The jobs of a connected RA3 home's settings (⚙), as a contractor runs them against the bridge stand-in: #48 edit
 * home (its areas' names), #64 advanced (the integration report, Telnet, the paired organisations), #67 hand the
 * system off to the homeowner.
 */
class SettingsTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.RA3)

    private fun field(href: String, name: String) = home.bridge.home[href]!!.fields.getValue(name)

    private fun Phone.advanced() {
        tap("img_settings")
        tap("Lst item advanced")
    }

    @Test
    fun editHomeRenamesAnAreaAtTheBridge() = home.phone(mapOf("phone.flags" to "hydraEditAreaName=true")).use { phone ->
        phone.tap("img_settings")
        phone.tap("Lst item edit home or area")
        phone.tap("Rename areas")
        phone.type("Kitchen", "Cook room")
        phone.tap("Living room")
        assertEquals("Cook room", field("/area/2", "Name").jsonPrimitive.content)
        phone.type("Living room", "")
        assertTrue(phone.tap("Cook room").shows("Invalid input"))
        assertEquals("Living room", field("/area/3", "Name").jsonPrimitive.content)
    }

    @Test
    fun advancedSendsTheIntegrationReportAndTurnsTelnetOff() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Integration")
        assertTrue(phone.tap("Send integration report").events.any { "action.SEND text/plain" in it && "\"Island\"" in it })
        phone.tap("Telnet support")
        assertEquals("Disabled", field("/server/2", "EnableState").jsonPrimitive.content)
    }

    @Test
    fun advancedRevokesAPairedOrganisation() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Integration")
        assertTrue(phone.tap("Connections").texts.containsAll(listOf("Stand-in Audio", "Stand-in Hub")))
        phone.tap("Stand-in Hub")
        phone.tap("Remove connection: Stand-in Hub, Stand-in home")
        phone.tap("Remove")
        assertFalse(phone.waitFor("STAND-IN HOME").shows("Stand-in Hub"))
        assertEquals(listOf("Stand-in Audio"), field("/server/leap/pairinglist", "Pairings").jsonArray.map {
            it.jsonObject.getValue("Organization").jsonPrimitive.content
        })
    }

    @Test
    fun handOffMailsTheHomeownerAnInvite() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Hand off to customer")
        phone.type("Homeowners email", "owner@example")
        assertTrue(phone.tap("Send invite").shows("Invalid email."))
        phone.tap("OK")
        phone.type("Homeowners email", "owner@example.com")
        assertTrue(phone.tap("Send invite").events.any { "SENDTO mailto:" in it && "EMAIL=owner@example.com" in it })
        phone.back()
        phone.back()
        assertFalse(phone.back().shows("Send home owner invite"))
    }
}

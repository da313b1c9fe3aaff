/*
 * Runs settings jobs on a connected home through the phone app and checks each result at the
 * bridge or in the intents that the app fires. Each test gets its own home from the rule. The two
 * helpers shorten the common path into Advanced and read one field of a bridge resource.
 */
package com.dradalor.mmw.settings

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.Phone
import java.util.zip.ZipInputStream
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.bridge.Home
import standin.bridge.SystemType

/**
 * The jobs of a connected RA3 home's settings (⚙), as a contractor runs them against the bridge stand-in: #48 edit
 * home (its areas' names), #64 advanced (the integration report, Telnet, the network settings, the paired organisations), #67 hand the
 * system off to the homeowner, #71 send the support logs.
 */
class SettingsTest {
    @get:Rule
    val home = ConnectedHome.of(SystemType.RA3)

    /**
     * Throws if the resource is absent (!!) or lacks the field (getValue), so a missing value
     * fails the test rather than comparing as null.
     */
    private fun Home.field(href: String, name: String) = this[href]!!.fields.getValue(name)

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
        assertEquals("Cook room", home.at("/area/2", "Name", "Cook room"))
        phone.type("Living room", "")
        // An empty name is refused when focus leaves the row, and the bridge keeps the old name.
        assertTrue(phone.tap("Cook room").shows("Invalid input"))
        assertEquals("Living room", home.at("/area/3", "Name", "Living room"))
    }

    @Test
    fun advancedSendsTheIntegrationReportAndTurnsTelnetOff() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Integration")
        // The report goes out as a plain-text SEND intent whose recorded event contains a zone
        // name quoted as in JSON.
        assertTrue(phone.tap("Send integration report").events.any { "action.SEND text/plain" in it && "\"Island\"" in it })
        phone.tap("Telnet support")
        // Tapping the Telnet row toggles it, and the bridge's /server/2 then reads Disabled.
        assertEquals("Disabled", home.at("/server/2", "EnableState", "Disabled"))
    }

    @Test
    fun advancedNetworkSettingsSaveAStaticAddressAtTheBridge() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Integration")
        phone.tap("Network setting")
        phone.tap("Setting dhcp")
        // 300 is above the octet limit of 255, so the address is refused before any valid values
        // are typed.
        assertTrue(phone.type("IP address", "127.0.0.300").shows("Error invalid IP"))
        mapOf("IP address" to "127.0.0.5", "Setting gateway" to "127.0.0.1", "Setting subnet mask" to "255.0.0.0", "Setting dns1" to "127.0.0.1")
            .forEach { (field, value) -> phone.type(field, value) }
        phone.tap("Save")
        phone.tap("OK")
        val static = listOf("StaticIP", "127.0.0.5")
        // Reads Type and IP from the interface's IPv4Properties object and expects them to become
        // StaticIP and 127.0.0.5.
        assertEquals(static, home.settled(static) { listOf("Type", "IP").map { field("/networkinterface/1", "IPv4Properties").jsonObject.getValue(it).jsonPrimitive.content } })
    }

    @Test
    fun advancedRevokesAPairedOrganisation() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Integration")
        assertTrue(phone.tap("Connections").shows("Crestron"))
        phone.tap("Crestron")
        phone.tap("Remove connection: Crestron, Stand-in home")
        phone.tap("Remove")
        // Once the connection is removed, the app returns to the home's screen, and the bridge's
        // pairing list is empty.
        assertTrue(phone.waitFor("STAND-IN HOME").lacks("Crestron"))
        assertTrue(home.holds { field("/server/leap/pairinglist", "Pairings").jsonArray.isEmpty() })
    }

    @Test
    fun handOffMailsTheHomeownerAnInvite() = home.phone().use { phone ->
        phone.advanced()
        phone.tap("Hand off to customer")
        // An address without a top-level domain, such as owner@example, is refused with an error
        // dialog.
        phone.type("Homeowners email", "owner@example")
        assertTrue(phone.tap("Send invite").shows("Invalid email."))
        phone.tap("OK")
        phone.type("Homeowners email", "owner@example.com")
        // A valid address fires a SENDTO mailto intent that carries the homeowner's address in its
        // extras.
        assertTrue(phone.tap("Send invite").events.any { "SENDTO mailto:" in it && "EMAIL=owner@example.com" in it })
        phone.back()
        phone.back()
        assertTrue(phone.back().lacks("Send home owner invite"))
    }

    @Test
    fun supportLogsGoToTheCloudWithTheBridgesLogPackage() {
        // A fresh cloud is needed so that the upload made by this test is its only entry in
        // supportFiles.
        val cloud = Clouds.fresh()
        home.phone().use { phone ->
            phone.tap("img_settings")
            phone.tap("Lst item help")
            phone.tap("Submit support logs")
            phone.tap("Support category other issue")
            phone.tap("Next")
            phone.type("Support input description hint.", "The porch light flickers")
            phone.type("Support input time hint", "Last night")
            // The SEND intent may already be recorded on the screen that the tap returns; if not,
            // the test waits for it.
            val mail = phone.tap("btn_send_support_email").takeIf { it.events.any { e -> "action.SEND" in e } } ?: phone.waitFor("action.SEND")
            // Exactly one file must have been uploaded, and the mail must carry the code that the
            // cloud filed it under.
            val (code, file) = cloud.supportFiles.entries.single()
            assertTrue(mail.events.any { "action.SEND" in it && code in it })
            // the app's zip holds the bridge's log package, fetched over SFTP
            val names = ZipInputStream(file!!.inputStream()).use { zip -> generateSequence { zip.nextEntry?.name }.toList() }
            // The bridge's package is named from its MAC address.
            assertTrue(names.toString(), "support-${home.bridge.home.macAddress}.zip" in names)
        }
    }
}

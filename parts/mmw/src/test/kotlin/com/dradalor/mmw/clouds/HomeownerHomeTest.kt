package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.activity.SetupSystemActivity
import com.dradalor.mmw.launch.view.HomeActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import standin.bridge.Bridge
import standin.bridge.Home
import standin.cloud.Bridges
import standin.cloud.CloudState

/**
 * A homeowner's first home, from the account cloud's sign-in to the home screen, against the cloud stand-in and the
 * bridge stand-in of the cottage's data file: job 10 (discovery, the button, pairing, the bridge linked to the account
 * by its encrypted-nonce challenge) with 11's firmware check and update workaround (the bridge's code version, 1.107,
 * is one that the coordination server sends to the workaround, and its LEAP, 1.107 too, needs it: the power-cycle
 * screen, the power cycle, the bridge's clock set while it checks for an update), 12 (the home's name, kept at the
 * cloud), 78 (the setup reminder, its tap and the wait resumed), 18 (a remote-assistance code given and
 * revoked), 9 (a second home, the barn's, set up from the account screen; the toolbar's home list switches back to the
 * cottage), then 72 (account, edit account in the browser, privacy, sign out), after which the revoked code comes
 * back in a remote-access link.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HomeownerHomeTest {
    companion object {
        private val bridge = Bridge(Home.read(Bridges.all().single { it.name == "cottage.json" }.file)).apply { buttonHeld = true; leapVersion = "1.107" }
        private val barn = Bridge(Home.read(Bridges.all().single { it.name == "barn.json" }.file)).apply { buttonHeld = true }
        private lateinit var clouds: CloudState
        private lateinit var phone: Phone
        private lateinit var home: Phone.Screen

        /** Sign-in, then the set-up: the home's Wi-Fi, router, power, discovery and pairing, the home's name (a name
         *  that voice assistants can't say first: the app's message). */
        val toTheHomeScreen = listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in",
            "type:email=homeowner@example.com", "type:password=homeowner1", "tap:Sign in", "wait:Home Wi-Fi top",
            "tap:Next", "tap:Next", "tap:Next", "wait:My home",
            "type:et_home_name=-", "tap:Next", "wait:Invalid home kit object.", "type:et_home_name=Cottage", "tap:Next", "tap:Cancel")

        @BeforeClass
        @JvmStatic
        fun setUp() {
            clouds = Clouds.fresh()
            bridge.start()
            phone = Phone.start()
            val named = toTheHomeScreen.indexOf("wait:My home")
            toTheHomeScreen.take(named).forEach { phone.step(it) }
            // 11's workaround: the bridge is power cycled at the power-cycle screen (its animation a GIF), and the set-up
            // goes on only once the app set the bridge's clock while it checked for an update
            phone.waitFor("Bridge update")
            bridge.console("power")
            phone.waitFor("Bridge update in progress")
            // 78: in the background the app sets the bridge's clock; the wait's end reminds, and the reminder's tap
            // opens the set-up, whose step three resumes the wait from its backup, the pairing's credentials with it
            val date = bridge.home["/system"]!!.fields["Date"]
            phone.step("home")
            eventually(30_000) { phone.step("look"); bridge.home["/system"]!!.fields["Date"] != date }
            listOf("due:20", "notification-tap:Notification text bridge upgrade", "tap:Next", "tap:Next", "tap:Next").forEach { phone.step(it) }
            toTheHomeScreen.drop(named).forEach { phone.step(it) }
            home = phone.waitFor("Porch room")
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            phone.close()
            bridge.stop()
        }
    }

    @Test
    fun a_theNewBridgeIsLinkedToTheAccountAndNamed() {
        home.assertOf(HomeActivity::class)
        assertTrue(home.holdsAll("Cottage", "Porch room", "Table lamp"))
        assertEquals(listOf(bridge.home.macAddress to "Cottage"), clouds.accounts[0].homes.map { it.mac to it.name })
    }

    @Test
    fun b_remoteAssistanceCodeIsGivenAndRevoked() {
        phone.tap("img_settings")
        phone.tap("Lst item help")
        val given = phone.step("hold:CUSTOMER ASSISTANCE")
        val code = clouds.remoteAccessCodes.keys.single()
        assertTrue(given.texts.toString(), code in given.texts)
        phone.tap("Revoke access")
        assertTrue(phone.tap("Revoke").shows("Remote assistance info for no code"))
        assertTrue(clouds.remoteAccessCodes.getValue(code).grant.revoked)
        repeat(3) { phone.back() }
    }

    @Test
    fun c_aSecondHomeIsSetUpAndTheToolbarSwitchesBackToTheFirst() {
        // the homes are in two places: at the barn, the cottage's bridge is out of reach
        bridge.stop()
        phone.waitFor("Connection error")
        barn.start()
        try {
            listOf("tap:img_settings", "tap:Account", "tap:Add home", "tap:Yes", "wait:Home Wi-Fi top", "tap:Next", "tap:Next",
                "tap:Next", "wait:My home", "type:et_home_name=Barn", "tap:Next", "tap:Cancel", "wait:Loft").forEach { phone.step(it) }
            barn.stop()
            bridge.start()
            phone.waitFor("Connection error")
            assertTrue(phone.tap("img_homes_switcher").holdsAll("Barn", "Cottage"))
            assertTrue(phone.tap("Cottage").shows("Porch room"))
            assertEquals(listOf("Cottage", "Barn"), clouds.accounts[0].homes.map { it.name })
        } finally {
            barn.stop()
            if (bridge.leap == null) bridge.start()
        }
    }

    @Test
    fun z_privacyPageOpensFromTheDataApiSignOutEndsAtTheWelcomeScreenAndTheRevokedCodeIsRefused() {
        // job 76: the usage-data choice left unticked reaches analytics as an opt-out at the app's next start
        phone.relaunch()
        phone.waitFor("Porch room")
        // the app sends it in the background as it starts
        eventually(30_000) { phone.step("look"); clouds.analyticsOptOuts.isNotEmpty() }
        assertEquals(listOf(true), clouds.analyticsOptOuts.values.toList())
        phone.tap("img_settings")
        phone.tap("Account")
        phone.tap("Privacy settings")
        val link = phone.tap("Privacy settings weblink").events.single { "android.intent.action.VIEW" in it }
        assertTrue(link, "https://dataapi.cloud.example/preference-manager/preferences?code=" in link)
        phone.back()
        // edit account opens the account cloud's root in the browser, which leads it to the account's page (sign-in first)
        val edit = phone.tap("Edit account").events.single { "android.intent.action.VIEW" in it }
        val page = URL(edit.substringAfter("VIEW ")).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        assertTrue("<title>Sign in</title>" in page.inputStream.reader().readText())
        phone.tap("Sign out").assertOf(SetupSystemActivity::class)
        // the code revoked above, in the remote-access deep link: the cloud refuses it, the app says so
        val code = clouds.remoteAccessCodes.keys.single()
        assertTrue(phone.open("com.dradalor.mmw://remoteaccess?otp=$code").shows("Remote access failed"))
    }
}

package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.launch.view.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home
import standin.cloud.Bridges
import standin.cloud.giveRemoteAccessCode

/**
 * Job 17: a pro reaches a customer's home from afar with the remote-access code that its owner gave. The link opens
 * the code's screen, the account cloud provisions the broker for the code, and the app's LEAP goes over MQTT through
 * the cloud stand-in's broker to the bridge stand-in's relay (the pro's phone has no pairing with the bridge).
 */
class RemoteAccessTest {
    @Test
    fun theCodeInTheLinkReachesTheCustomersHomeThroughTheBroker() {
        val clouds = Clouds.fresh()
        val customer = clouds.accounts.single { it.email == "customer@example.com" }
        val code = clouds.giveRemoteAccessCode(customer, customer.homes[0].mac, "mmw-app")
        val bridge = Bridge(Home.read(Bridges.all().single { it.name == "lodge.json" }.file)).start()
        try {
            Phone.start().use { phone ->
                phone.tap("Accept")
                phone.tap("Continue")
                phone.open("com.dradalor.mmw://remoteaccess?otp=$code")
                // the pro's details, which the app asks for before it enters a customer's system, then the home's name
                listOf("tap:Basic system setup", "type:Company name=Stand-in Lighting", "type:Company email=pro@example.com",
                    "type:Phone number=5550100", "tap:Next", "wait:Client home 1").forEach { phone.step(it) }
                val home = phone.tap("Next")
                home.assertOf(HomeActivity::class)
                assertTrue(home.texts.toString(), home.holdsAll("Great room", "Table lamp", "1 light on"))
            }
        } finally {
            bridge.stop()
        }
    }
}

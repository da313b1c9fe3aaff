package com.dradalor.mmw

import com.dradalor.mmw.activity.TroubleshootingStepsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge

/** Contractor mode (job #16) when nobody presses the bridge's button: pairing ends with the app's troubleshooting. */
class UnpressedButtonTest {
    @Test
    fun withoutTheButtonPairingEndsWithTheAppsTroubleshooting() {
        // The bridge gives up on the press after two seconds, and drops the app's pairing link
        val bridge = Bridge().apply { buttonWindow = 2_000 }.start()
        try {
            Phone.start().use { phone ->
                ContractorModeTest.toDiscovery.forEach { phone.step(it) }
                val troubleshooting = phone.waitFor("Exit setup")
                troubleshooting.assertOf(TroubleshootingStepsActivity::class)
                assertTrue(troubleshooting.shows("Retry"))
                assertTrue(bridge.leap!!.links.isEmpty())
            }
        } finally {
            bridge.stop()
        }
    }
}

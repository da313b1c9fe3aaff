package com.dradalor.mmw.integrations

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.applinking.view.activity.CombinedIntegrationMenuActivity
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/**
 * The combined integrations menu (job 63) through the phone, in the home that the contractor set up with the bridge
 * stand-in: the integrations that the bridge has paired show as connected, the others as offered, and a contractor's
 * session may open none of them (the app's own message).
 */
class IntegrationsMenuTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home = ConnectedHome.of()

        /** The flag that puts the combined menu among the settings. */
        val menuFlag = mapOf("phone.flags" to "combinedAndroidIntegrationsMenu=true")
    }

    @Test
    fun theMenuListsTheBridgesPairedIntegrationAndRefusesAContractorsLinking() {
        home.phone(menuFlag).use { phone ->
            phone.tap("img_settings")
            phone.tap("Add third party device category")
            val menu = phone.waitFor("Integrations menu connection crestron")
            menu.assertOf(CombinedIntegrationMenuActivity::class)
            assertTrue(menu.shows("Integrations menu connection crestron Integrations connection state"))
            assertTrue(menu.shows("Integrations menu Alexa display name"))
            assertTrue(phone.tap("Integrations menu Alexa display name").shows("Integrations menu contractor message."))
            phone.tap("OK").assertOf(CombinedIntegrationMenuActivity::class)
        }
    }
}

package com.dradalor.mmw.integrations

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.HomeStatusDetailActivity
import com.dradalor.mmw.activity.NestSetupActivity
import com.dradalor.mmw.communication.eventually
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import standin.bridge.Bridge
import standin.bridge.Home
import standin.cloud.CloudState

/**
 * Works with Nest in a homeowner's RA3 home (the bridge stand-in's own, with the processor's Nest service), against
 * the cloud stand-in's Nest sign-in and Nest's data service (firebase-server): job 57 (the sign-in, whose token and
 * structure the app saves at the bridge's Nest service before its Home/Away assist set-up)
 * and job 37 on a Nest thermostat (its heat set point raised in the home's status detail reaches Nest's data, and the
 * thermostats show again after a relaunch, read with the saved token).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class NestTest {
    companion object {
        private val bridge = Bridge(Home.read()).apply { buttonHeld = true }
        private lateinit var clouds: CloudState
        private lateinit var phone: Phone

        @BeforeClass
        @JvmStatic
        fun setUp() {
            clouds = Clouds.fresh()
            bridge.start()
            phone = Phone.start(IntegrationsMenuTest.menuFlag)
            listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in", "type:email=homeowner@example.com",
                "type:password=homeowner1", "tap:Sign in", "wait:Home Wi-Fi top", "tap:Next", "tap:Next", "tap:Next",
                "wait:Stand-in home", "tap:Next", "wait:Living room").forEach { phone.step(it) }
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            phone.close()
            bridge.stop()
        }
    }

    @Test
    fun a_aNestSignInSavesItsTokenAndStructureAtTheBridgeForTheHomeAwayAssist() {
        for (target in listOf("img_settings", "Add third party device category", "Works with Nest", "OK")) phone.tap(target)
        phone.type("email", "homeowner@example.com")
        phone.type("password", "thermostat1")
        phone.tap("Sign in")
        phone.waitFor("Home away assist").assertOf(NestSetupActivity::class)
        val nest = bridge.home["/service/92"]!!.fields["NestProperties"].toString()
        assertTrue(nest, nest.contains("nest-s-home") && clouds.tokens.keys.any { nest.contains(it) })
    }

    @Test
    fun b_aNestThermostatsSetPointRaisedInTheStatusDetailReachesNestsData() {
        phone.relaunch()
        phone.waitFor("Living room")
        val detail = phone.tap("Thermostat plural: 3#2")
        detail.assertOf(HomeStatusDetailActivity::class)
        assertTrue(detail.holdsAll("Bedroom", "67°", "Living Room", "69°"))
        val bedroom = clouds.thermostats.getValue("nest homeowner@example.com").single { it.name == "Bedroom" }
        phone.tap("+")
        assertTrue(eventually(30_000) { phone.step("look"); bedroom.heat != 66.0 })
        assertEquals(67.0, bedroom.heat, 0.0)
        phone.relaunch()
        phone.waitFor("Living room")
        assertTrue(phone.tap("Thermostat plural: 3#2").holdsAll("Bedroom", "Living Room"))
    }
}

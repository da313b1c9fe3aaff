package com.dradalor.mmw.integrations

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.communication.eventually
import com.dradalor.mmw.activity.DeviceAddedActivity
import com.dradalor.mmw.activity.HomeStatusDetailActivity
import com.dradalor.mmw.activity.NestSceneActivity
import com.dradalor.mmw.applinking.view.activity.AlexaAppLinkHandlingActivity
import com.dradalor.mmw.applinking.view.activity.CombinedIntegrationMenuActivity
import com.dradalor.mmw.applinking.view.activity.SimplifiedIntegrationMenuActivity
import com.dradalor.mmw.clouds.HomeownerHomeTest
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

/** From the home screen: ⚙ › Works with Ring › Link ring, and the Ring cloud's pairing page (opened with the account's
 *  token for the home) signs the Ring user in; the screen that follows, the ring's devices. */
internal fun Phone.linkRing(): Phone.Screen {
    for (target in listOf("img_settings", "Add third party device category", "Works with Ring", "Link ring")) tap(target)
    type("email", "homeowner@example.com")
    type("password", "ring1")
    return tap("Sign in")
}

/**
 * The integrations of a homeowner's home (the account cloud's sign-in and the cottage's bridge, as HomeownerHomeTest
 * sets it up) from the combined integrations menu, against the cloud stand-in: job 59 (a Honeywell thermostat linked,
 * after a cancelled sign-in that ends in the app's message), job 37 (the linked thermostat in the home's status
 * detail, whose set point the app changes at the cloud) and job 62 (the voice assistant linked through its app's link
 * back, after a refused one that ends in the app's message), job 58 (an ecobee thermostat linked, after a cancelled
 * sign-in), job 53 (the phone's location chosen for arriving and leaving, up to the location permissions), job 61
 * (Ring linked, and a doorbell's ring programmed to turn a light on at the bridge), job 57 (a wrong password shows the
 * sign-in page again, and a cancelled Nest sign-in closes its screen; after a sign-in, the Home/Away assist sets up
 * Arrive and Leave at the bridge for the Nest service to follow, and the Nest scene for arriving sets a light).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HomeownerIntegrationsTest {
    companion object {
        private val bridge = Bridge(Home.read(Bridges.all().single { it.name == "cottage.json" }.file)).apply { buttonHeld = true }
        private lateinit var clouds: CloudState
        private lateinit var phone: Phone

        @BeforeClass
        @JvmStatic
        fun setUp() {
            clouds = Clouds.fresh()
            bridge.start()
            // A phone in the US, where the menu offers ecobee (and the usage data need no choice), with Play services
            phone = Phone.start(IntegrationsMenuTest.menuFlag + mapOf("phone.country" to "US", "phone.playServices" to "true",
                "phone.features" to "android.hardware.location,android.hardware.location.gps"))
            (HomeownerHomeTest.toTheHomeScreen - "tap:Continue").forEach { phone.step(it) }
            phone.waitFor("Porch room")
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            phone.close()
            bridge.stop()
        }
    }

    @Test
    fun a_aCancelledHoneywellSignInEndsInTheAppsMessage() {
        phone.tap("img_settings")
        phone.tap("Add third party device category")
        phone.tap("Honeywell thermostat")
        phone.tap("Honeywell lyric thermostat")
        assertTrue(phone.tap("Cancel").shows("Honeywell connection timeout."))
        phone.tap("OK").assertOf(CombinedIntegrationMenuActivity::class)
        assertTrue(clouds.tokens.values.none { it.subject.startsWith("honeywell") })
    }

    @Test
    fun b_aHoneywellThermostatIsLinkedAndItsTemperatureShowsAtHome() {
        phone.tap("Honeywell thermostat")
        phone.tap("Honeywell lyric thermostat")
        phone.type("email", "homeowner@example.com")
        phone.type("password", "thermostat1")
        val added = phone.tap("Connect")
        added.assertOf(DeviceAddedActivity::class)
        assertTrue(added.shows("Device added: Third party name Honeywell lyric"))
        assertTrue(phone.tap("Done").shows("Home thermostat status icon currently 70°"))
    }

    @Test
    fun c_theStatusDetailRaisesTheCloudThermostatsHeatSetPoint() {
        val detail = phone.tap("70°")
        detail.assertOf(HomeStatusDetailActivity::class)
        assertTrue(detail.shows("Hallway"))
        val hallway = clouds.thermostats.getValue("honeywell homeowner@example.com").single()
        phone.tap("+")
        // The app sends a set point once the taps pause (its debounce), while the phone runs on
        repeat(20) { if (hallway.heat == 68.0) phone.step("look") }
        assertEquals(69.0, hallway.heat, 0.0)
    }

    @Test
    fun d_theAssistantsRefusedLinkEndsInTheAppsMessage() {
        phone.back()
        phone.tap("img_settings")
        phone.tap("Add third party device category")
        phone.tap("Integrations menu Alexa display name")
        // The service's authorize page gives the account cloud's code; the assistant's app takes over
        val handedOn = phone.tap("Link integration")
        assertTrue(handedOn.events.any { it.contains("android.intent.action.VIEW https://alexa.cloud.example/skill/alexa-skill/enable") })
        val refused = phone.open("https://example.com/alexa?state=s1&error=access_denied&error_description=Cancelled")
        assertEquals(AlexaAppLinkHandlingActivity::class.java.name + " + dialog", refused.name)
        assertTrue(refused.shows("App app linking server error"))
        phone.tap("OK").assertOf(SimplifiedIntegrationMenuActivity::class)
        assertTrue(clouds.alexaLinks.isEmpty())
    }

    @Test
    fun e_theAssistantIsLinkedToTheHomeThroughItsAppsLinkBack() {
        phone.tap("Integrations menu Alexa display name")
        phone.tap("Link integration")
        val linked = phone.open("https://example.com/alexa?state=s2&code=amazon-code")
        assertTrue(linked.shows("Third party integration control message app"))
        assertEquals(bridge.home.macAddress, clouds.alexaLinks[clouds.accounts[0].guid])
    }

    @Test
    fun f_aCancelledEcobeeSignInEndsInTheAppsMessage() {
        phone.relaunch()
        phone.waitFor("Porch room")
        phone.tap("img_settings")
        // The assistant linked before the relaunch is read back from the account cloud as connected
        assertTrue(phone.tap("Add third party device category").shows("Integrations menu Alexa display name Integrations connection state"))
        assertTrue(phone.tap("Lst item ecobee thermostat").shows("Sign in to Ecobee"))
        assertTrue(phone.tap("Cancel").shows("Ecobee error server unavailable"))
        phone.tap("OK").assertOf(CombinedIntegrationMenuActivity::class)
    }

    @Test
    fun g_anEcobeeThermostatIsLinkedAndShowsInTheHomesStatusDetail() {
        phone.tap("Lst item ecobee thermostat")
        phone.type("email", "homeowner@example.com")
        phone.type("password", "thermostat1")
        assertTrue(phone.tap("Connect").shows("Device added: Third party name ecobee"))
        // The home screen shows the first thermostat (Honeywell's, 70°); its detail lists both
        assertTrue(phone.tap("Done").shows("70°"))
        assertTrue(phone.tap("70°").shows("Upstairs"))
        assertTrue(clouds.tokens.values.any { it.subject == "ecobee homeowner@example.com" })
    }

    @Test
    fun h_thePhonesLocationForArrivingAndLeavingAsksForTheLocationPermissions() {
        phone.relaunch()
        phone.waitFor("Porch room")
        phone.tap("img_settings")
        phone.tap("Arriving leaving home")
        phone.tap("Geofence option nothing short")
        assertTrue(phone.tap("Geofence option phone location").shows("Rationale background location access for geofencing."))
        phone.tap("OK")
        assertTrue(phone.tap("Allow").shows("Settings"))
        // the background-location request is the system's own dialog, not answered beforehand as refused
        val asked = phone.tap("Settings")
        assertTrue(asked.shows("Allow") && asked.lacks("Cancel"))
    }

    @Test
    fun i_ringIsLinkedAndTheDoorbellsRingTurnsALightOnAtTheBridge() {
        phone.relaunch()
        phone.waitFor("Porch room")
        val devices = phone.linkRing()
        assertTrue(devices.shows("Front door") && devices.shows("Driveway"))
        assertEquals("homeowner@example.com", clouds.ringLinks[bridge.home.macAddress])
        phone.tap("Front door")
        phone.tap("Select lights")
        phone.tap("Table lamp")
        assertTrue(phone.tap("menu_done").shows("1 light"))
        assertTrue(eventually(30_000) { phone.step("look"); bridge.home.all().any { it.type == "AssociatedResourceGroup" } })
        val detection = bridge.home.all().single { it.type == "DetectionGroup" }.fields
        assertTrue(detection.toString().contains("ring-front-rung"))
        val group = bridge.home.all().single { it.type == "AssociatedResourceGroup" }.fields
        assertTrue(group["Zones"].toString().contains("/zone/11"))
    }

    @Test
    fun j_aWrongNestPasswordShowsThePageAgainAndACancelledSignInClosesItsScreen() {
        phone.relaunch()
        phone.waitFor("Porch room")
        phone.tap("img_settings")
        phone.tap("Add third party device category")
        phone.tap("Works with Nest")
        phone.tap("OK")
        phone.type("email", "homeowner@example.com")
        phone.type("password", "wrong1")
        assertTrue(phone.tap("Sign in").shows("Wrong email or password."))
        // the page has loaded (the phone reports its progress, as a WebView does), so the app's 30 s page timer is off
        assertTrue(phone.step("due:1").lacks("Nest setup failed."))
        phone.tap("Cancel").assertOf(CombinedIntegrationMenuActivity::class)
    }

    @Test
    fun k_theHomeAwayAssistAfterANestSignInSetsUpArriveAndLeaveAtTheBridgeForTheNestServiceToFollow() {
        phone.relaunch()
        phone.waitFor("Porch room")
        for (target in listOf("img_settings", "Add third party device category", "Works with Nest", "OK")) phone.tap(target)
        phone.type("email", "homeowner@example.com")
        phone.type("password", "thermostat1")
        phone.tap("Sign in")
        phone.waitFor("Home away assist")
        phone.tap("Enable")
        phone.waitFor("Device added: Third party name Nest").assertOf(DeviceAddedActivity::class)
        // each action presses a free virtual button of the processor, and the Nest service follows both
        val nest = bridge.home["/service/92"]!!.fields["NestProperties"].toString()
        for (name in listOf("Arrive", "Leave")) {
            val action = bridge.home.all().single { it.type == "Action" && it.fields["Name"].toString() == "\"$name\"" }
            assertTrue(action.fields.toString(), action.fields["Statements"].toString().contains("/virtualbutton/"))
            assertTrue(nest, nest.contains(action.href))
        }
    }

    @Test
    fun l_theNestScenesLightForArrivingIsSetInTheArriveButtonsPresetAtTheBridge() {
        phone.relaunch()
        phone.waitFor("Porch room")
        // once Nest is linked, the gear's first tap shows the app's notice of Nest's end (a flag it keeps); OK goes on
        assertTrue(phone.tap("img_settings").shows("Nest deprecation."))
        phone.tap("OK")
        phone.tap("Arriving leaving home")
        phone.tap("Arriving scene name").assertOf(NestSceneActivity::class)
        assertTrue(phone.tap("check_box").shows("75%")) // Table lamp, the first device, at its default level
        assertTrue(phone.tap("Done").shows("1 device"))
        // the preset of the virtual button that Arrive presses (k_) sets the Table lamp
        val assignments = bridge.home.all().filter { it.type.endsWith("Assignment") }.map { it.fields.toString() }
        assertTrue(assignments.toString(), assignments.any { it.contains("\"Level\":75") && it.contains("/zone/11\"") && it.contains("/preset/101\"") })
    }
}

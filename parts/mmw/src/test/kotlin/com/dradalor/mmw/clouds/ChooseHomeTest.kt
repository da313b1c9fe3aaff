package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.launch.view.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.bridge.Bridge
import standin.bridge.Home
import standin.cloud.Bridges

/**
 * Job 9: an account with two homes (the lodge's and the studio's) signs in on a new phone; the app offers both homes,
 * and the one chosen opens, reached through the cloud stand-in's broker (the phone has no pairing with its bridge).
 */
class ChooseHomeTest {
    @Test
    fun bothHomesAreOfferedAtSignInAndTheChosenOneOpens() = customerSignedIn { phone, homes ->
        assertTrue(homes.texts.toString(), homes.holdsAll("Lodge", "Studio"))
        phone.tap("Studio")
        val home = phone.waitFor("Workshop")
        home.assertOf(HomeActivity::class)
        assertTrue(home.texts.toString(), home.holdsAll("Studio", "Table lamp"))
    }
}

/** The customer of the lodge and the studio signs in on a new phone, with the studio's bridge stand-in running;
 *  [job] goes on from the homes that the app offers. */
internal fun customerSignedIn(job: (Phone, Phone.Screen) -> Unit) {
    Clouds.fresh()
    val studio = Bridge(Home.read(Bridges.all().single { it.name == "studio.json" }.file)).start()
    try {
        Phone.start().use { phone ->
            listOf("tap:Accept", "tap:Continue", "tap:Homeowner", "tap:Sign in", "type:email=customer@example.com",
                "type:password=customer1", "tap:Sign in").forEach { phone.step(it) }
            job(phone, phone.waitFor("Studio"))
        }
    } finally {
        studio.stop()
    }
}

package com.dradalor.mmw.clouds

import com.dradalor.mmw.Clouds
import com.dradalor.mmw.Phone
import com.dradalor.mmw.activity.UsageDataActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 2, the country gate that every screen runs: from a country off the cloud's list the app shows its alert, and
 * Retry asks again until the country is allowed; then the screen goes on as usual.
 */
class CountryGateTest {
    @Test
    fun countryOffTheListShowsTheAlertAndRetryPassesOnceAllowed() {
        val clouds = Clouds.fresh()
        clouds.command("deny US")
        Phone.start().use { phone ->
            assertTrue(phone.waitFor("Country prohibited").shows("Retry"))
            assertTrue(phone.tap("Retry").shows("Country prohibited"))
            clouds.command("allow US")
            assertTrue(phone.tap("Retry").lacks("Country prohibited"))
            phone.tap("Accept").assertOf(UsageDataActivity::class)
        }
    }
}

/*
 * Checks that the country-restriction base URL comes from a system property chosen by environment,
 * with the environment picked by the variant set installed in EnvironmentEngine. It also checks
 * that the communicator built on that URL talks to a MockWebServer on loopback. The second test
 * parses a profile reply that has no last name. The variant set and the properties are
 * process-wide, so tearDown restores the no-op variant set and clears both properties.
 */
package com.dradalor.cloudthings

import com.dradalor.cloudthings.countryRestriction.CountryRestrictionFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.cloudthings.environment.EnvironmentEnum
import com.dradalor.cloudthings.environment.IEnvironmentVariantSet
import com.dradalor.cloudthings.environment.NoOpEnvironmentVariantSet
import com.dradalor.cloudthings.models.GetProfileResponse
import com.dradalor.networkclient.clients.response.HttpResponse
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cloud addresses come from settings, per environment, and the clients built on them talk to
 * whatever the setting names: here a server on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class CloudEnvironmentTest {
    /**
     * The server starts as each test instance is built and is closed in tearDown.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        server.close()
        EnvironmentEngine.setUnderlyingVariantSet(NoOpEnvironmentVariantSet())
        System.clearProperty("cloud.prod.countryRestriction.baseURL")
        System.clearProperty("cloud.staging.countryRestriction.baseURL")
    }

    @Test
    fun countryRestrictionIsAskedAtTheAddressSetForTheChosenEnvironment() = runBlocking {
        // The prod address uses the reserved .invalid domain, so a request wrongly sent there
        // cannot reach the mock server.
        System.setProperty("cloud.prod.countryRestriction.baseURL", "http://prod.invalid")
        // The staging address is the mock server under /v1; trimEnd drops any trailing slash from
        // it.
        System.setProperty("cloud.staging.countryRestriction.baseURL", server.url("/v1").toString().trimEnd('/'))
        // Everything is delegated to the no-op set except the country-restriction service, which
        // is switched to Staging.
        EnvironmentEngine.setUnderlyingVariantSet(object : IEnvironmentVariantSet by NoOpEnvironmentVariantSet() {
            override fun countryRestrictionCloudService() = EnvironmentEnum.Staging
        })
        // The queued replies are served in order: the first call gets the JSON body, the second
        // gets a bare 403.
        server.enqueue(MockResponse.Builder().body("{\"access_allowed\":false,\"country\":\"XX\"}").build())
        server.enqueue(MockResponse.Builder().code(403).build())
        val communicator = CountryRestrictionFactory().buildCommunicator(EnvironmentEngine.countryRestriction.baseURL)

        val allowed = communicator.checkValidCountryAccessAllowed()
        val forbidden = communicator.checkValidCountryAccessAllowed()

        // The recorded path is the staging base path /v1 followed by /access.
        assertEquals("/v1/access", server.takeRequest().url.encodedPath)
        assertEquals(false, allowed.body()!!.accessAllowed)
        assertEquals(403, forbidden.code())
        // A 403 comes back as a response with that code and no parsed body, not as a thrown error.
        assertNull(forbidden.body())
    }

    @Test
    fun aProfileWithoutALastNameIsNamedByItsFirstNameAlone() {
        val reply = HttpResponse().apply { response = "{\"Data\":{\"UserBasicProfile\":{\"FirstName\":\"Ann\",\"LastName\":null,\"Links\":[]}}}" }

        // With LastName null, the name is "Ann" alone, without "null" or a trailing space.
        assertEquals("Ann", GetProfileResponse.from(reply).data!!.userBasicProfile!!.name)
    }
}

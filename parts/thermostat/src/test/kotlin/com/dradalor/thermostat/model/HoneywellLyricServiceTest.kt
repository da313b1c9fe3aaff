/*
 * Tests HoneywellLyricService by replacing the HTTPS client from ConnectionClientFactory with
 * CloudReplies, a fake that answers requests from a queue and records each request's URL, headers
 * and body. Each test signs in first, which uses up the token reply, then queues the replies its
 * own calls need; queued replies must be in the order the service sends requests. @After resets
 * the factory so the fake client does not outlive its test. The checks cover the token exchange,
 * reading thermostats, renewing an expired token, the token's lifetime and the deadband check.
 */
package com.dradalor.thermostat.model

import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.ConnectionClientFactory
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.networkclient.clients.response.ClientResponse
import com.dradalor.networkclient.clients.response.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Honeywell Lyric service against the Honeywell cloud's replies, handed in through the HTTPS
 * client that ConnectionClientFactory gives out.
 */
@RunWith(RobolectricTestRunner::class)
class HoneywellLyricServiceTest {
    /** Answers each request with the next queued (status, body) and records what was sent. */
    private class CloudReplies(vararg replies: Pair<Int, String>) : AbstractBaseClient {
        /**
         * Replies not yet given out, the next one at the front.
         */
        val queue = ArrayDeque(replies.toList())
        val sent = mutableListOf<Pair<String, HttpRequestParams>>()
        /**
         * Set by initConnection, so each recorded request carries the URL of the connection opened
         * before it.
         */
        private var url = ""
        override fun initConnection(connectionParams: ConnectionParams) { url = connectionParams.url }
        override fun sendRequest(requestParams: RequestParams) = sendRequest(requestParams, 0)
        /**
         * maxRetries is ignored and sending always reports success, so any failure the service
         * sees comes only from the queued status codes.
         */
        override fun sendRequest(requestParams: RequestParams, maxRetries: Int): Boolean {
            // The headers and query are copied at send time, so the checks read what was sent even
            // if the service later changes its params.
            sent.add(url to HttpRequestParams().also { copy ->
                (requestParams as HttpRequestParams).header.forEach { (k, v) -> copy.addHeader(k, v) }
                requestParams.query?.let { copy.setMessage(it) }
            })
            return true
        }
        /**
         * With no replies left, removeFirst throws NoSuchElementException and the test fails.
         */
        override fun getResponse(): ClientResponse = queue.removeFirst().let { (code, body) ->
            HttpResponse().apply { responseCode = code; response = body }
        }
        override fun getType() = ClientType.HTTPS
        override fun disconnect() {}
        override fun isConnected() = true
    }

    /**
     * expires_in is 1800 seconds, the lifetime checked in
     * theSignedInTokenExpiresAfterItsLifetimeInSeconds.
     */
    private val tokens = """{"access_token":"A1","refresh_token":"R1","token_type":"Bearer","expires_in":1800}"""
    /**
     * One location holding a leak detector and a thermostat; only the thermostat is expected to
     * come out of refresh.
     */
    private val locations = """[{"locationID":7,"devices":[
        {"deviceClass":"LeakDetector","deviceID":"W1","name":"Basement"},
        {"deviceClass":"Thermostat","deviceID":"T1","name":"Hall","units":"Fahrenheit","isAlive":true,
         "allowedModes":["Heat","Cool","Off"],"minHeatSetpoint":50,"maxHeatSetpoint":90,"minCoolSetpoint":50,
         "maxCoolSetpoint":99,"deadband":3,"indoorTemperature":71.5,
         "changeableValues":{"mode":"Heat","heatSetpoint":68,"coolSetpoint":74,"thermostatSetpointStatus":"TemporaryHold",
           "nextPeriodTime":"18:00:00"},
         "settings":{"fan":{"allowedModes":["Auto","On"],"changeableValues":{"mode":"Auto"}}}}]}]"""

    private fun signedIn(vararg replies: Pair<Int, String>): Pair<HoneywellLyricService, CloudReplies> {
        // The token reply goes first because login consumes it, so in every test sent[0] is the
        // token request.
        val cloud = CloudReplies(200 to tokens, *replies)
        ConnectionClientFactory.setClient(cloud)
        val service = HoneywellLyricService().apply {
            setAppID("app-id")
            setSecret("app-secret")
            setCallBackUri("https://app.invalid/callback")
            login("code-1")
        }
        return service to cloud
    }

    @After
    fun resetClients() = ConnectionClientFactory.resetClients()

    @Test
    fun signInThenRefreshReadsTheThermostatsOfEachLocation() {
        val (service, cloud) = signedIn(200 to locations)

        assertTrue(service.isLoggedIn)
        service.refresh()

        val (tokenUrl, tokenRequest) = cloud.sent[0]
        assertEquals("https://api.honeywell.com/oauth2/token", tokenUrl)
        assertTrue(tokenRequest.message.contains("grant_type=authorization_code"))
        assertTrue(tokenRequest.message.contains("code=code-1"))
        // The locations call carries the app ID as apikey and the access token A1 in a Bearer
        // header.
        assertEquals("https://api.honeywell.com/v2/locations?apikey=app-id", cloud.sent[1].first)
        assertEquals("Bearer A1", cloud.sent[1].second.header["Authorization"])
        // single fails if the leak detector were also turned into a thermostat.
        val thermostat = service.thermostats.single()
        assertEquals("Hall", thermostat.name)
        assertEquals(Temperature.TempUnit.F, thermostat.tempUnit)
        assertEquals(68.0, thermostat.currentHeatSetpoint.getInUnit(Temperature.TempUnit.F), 0.01)
        assertEquals(74.0, thermostat.currentCoolSetpoint.getInUnit(Temperature.TempUnit.F), 0.01)
        assertEquals(71.5, thermostat.currentTemperature.getInUnit(Temperature.TempUnit.F), 0.01)
        assertEquals(NetThermostat.HvacOperatingMode.HEAT, thermostat.currentOperatingMode)
        assertEquals(NetThermostat.FanMode.AUTO, thermostat.currentFanMode)
        assertEquals(NetThermostat.ScheduleStatus.ON, thermostat.scheduleStatus)
        assertEquals(NetThermostat.ErrorStatus.NORMAL, thermostat.errorStatus)
    }

    @Test
    fun anExpiredTokenIsRenewedWithTheRefreshTokenAndTheRequestResent() {
        // Replies in order: tokens for login, 401 for the first locations call, new tokens with
        // access token A2, then locations for the resent call, so sent[2] is the refresh and
        // sent[3] the retry.
        val (service, cloud) = signedIn(401 to "", 200 to tokens.replace("A1", "A2"), 200 to locations)

        service.refresh()

        assertTrue(cloud.sent[2].second.message.contains("grant_type=refresh_token"))
        assertTrue(cloud.sent[2].second.message.contains("refresh_token=R1"))
        assertEquals("Bearer A2", cloud.sent[3].second.header["Authorization"])
        assertEquals(1, service.thermostats.size)
    }

    @Test
    fun theSignedInTokenExpiresAfterItsLifetimeInSeconds() {
        val (service, _) = signedIn()

        val lifetimeMillis = service.accessToken.expiryDate.time - System.currentTimeMillis()
        // 1800 s is 1,800,000 ms; the 1,700,000 ms bound leaves 100 s for the time between sign-in
        // and this check.
        assertTrue("expires in $lifetimeMillis ms", lifetimeMillis > 1_700_000)
    }

    @Test
    fun setpointsCloserThanTheDeadbandAreRefusedWithoutARequest() {
        val (service, cloud) = signedIn(200 to locations)
        service.refresh()

        try {
            // 70 and 72 are 2 degrees apart, below the deadband of 3 in the locations reply.
            service.updateHeatAndCoolSetpoint("T1", 70.0, 72.0)
            fail("a 2 degree gap is below the 3 degree deadband")
        } catch (expected: NetThermostatException) {
        }
        // Still only the token and locations requests, so the refused setpoints sent nothing.
        assertEquals(2, cloud.sent.size)
    }
}

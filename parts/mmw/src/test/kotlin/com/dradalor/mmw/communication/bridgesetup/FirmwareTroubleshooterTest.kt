/*
 * Tests FirmwareTroubleshooter through a NonblockingClient wrapped around a fake link. The fake
 * records each sent message and answers each getResponse with the next queued string, in order.
 * One test feeds ping replies with two versions and checks the version returned and the verdict on
 * it. The other backs up DHCP settings, applies the workaround, then reads the one request written
 * to check the static address and DNS.
 */
package com.dradalor.mmw.communication.bridgesetup

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dradalor.bridgesetup.client.NonblockingClient
import com.dradalor.leaplib.leapmodel.LeapIPv4PropertiesModel
import com.dradalor.networkclient.clients.AbstractBaseClient
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.networkclient.clients.response.ClientResponse
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The workaround's rules against a bridge link that answers each request with the next given message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareTroubleshooterTest {
    /**
     * Built with the Robolectric application and the DNS address that the second test expects to
     * find written.
     */
    private val troubleshooter = FirmwareTroubleshooter(ApplicationProvider.getApplicationContext(), WORKAROUND_DNS)

    /**
     * The answers sit in a blocking queue, so a getResponse beyond the ones given blocks rather
     * than returning null.
     */
    private class Bridge(vararg answers: String) : AbstractBaseClient {
        val requests = mutableListOf<String>()
        private val answers = LinkedBlockingQueue(answers.toList())
        // Only the message is recorded; the list's add result (always true) is what gets returned.
        override fun sendRequest(requestParams: RequestParams) = requests.add(requestParams.message)
        // Retries are ignored: each send is recorded once.
        override fun sendRequest(requestParams: RequestParams, maxRetries: Int) = sendRequest(requestParams)
        override fun getResponse() = ClientResponse().apply { response = answers.take() }
        override fun disconnect() {}
        override fun getType() = ClientType.TLS
        override fun initConnection(connectionParams: ConnectionParams) {}
        override fun isConnected() = true
    }

    @Test
    fun theWorkaroundIsRequiredBelowLeapVersion1_108AsThePingWritesIt() {
        // Each call builds a fresh link whose one answer is a ping reply carrying the version; the
        // result must be non-null, and the next assertions show it is the version as written.
        fun pinged(version: String) = troubleshooter.pingServer(NonblockingClient(Bridge(
            """{"CommuniqueType":"ReadResponse","Header":{"StatusCode":"200 OK","Url":"/server/status/ping"},"Body":{"PingResponse":{"LEAPVersion":$version}}}""")))!!
        // For example, 1.107 needs the workaround and 1.110 does not, so the threshold lies
        // between them.
        assertTrue(troubleshooter.isWorkaroundRequired(pinged("1.107")))
        assertEquals("1.110", pinged("1.110"))
        assertFalse(troubleshooter.isWorkaroundRequired(pinged("1.110")))
    }

    @Test
    fun theWorkaroundMakesTheAddressStaticWithTheWorkaroundDnsFirst() {
        val original = LeapIPv4PropertiesModel().apply {
            setType("DHCP"); setIP("10.0.0.7"); setSubnetMask("255.255.255.0"); setGateway("10.0.0.1"); setDNS1("10.0.0.1")
        }
        // Only one answer is queued, and requests.single() below requires the backup to send
        // nothing and the workaround to send exactly one request.
        val bridge = Bridge("""{"CommuniqueType":"UpdateResponse","Header":{"StatusCode":"200 OK","Url":"/networkinterface/1"}}""")
        val client = NonblockingClient(bridge)
        assertTrue(troubleshooter.backupNetworkSettings(client, original))
        assertTrue(troubleshooter.applyWorkaroundNetworkSettings(client, "/networkinterface/1", original))
        // The IPv4 properties out of the request's NetworkInterface body.
        val written = JSONObject(bridge.requests.single()).getJSONObject("Body").getJSONObject("NetworkInterface").getJSONObject("IPv4Properties")
        assertEquals(listOf("StaticIP", "10.0.0.7", WORKAROUND_DNS), listOf(written["Type"], written["IP"], written["DNS1"]))
        // The model passed in must keep its DHCP type after the workaround has written StaticIP.
        assertEquals("DHCP", original.type)
        assertTrue(troubleshooter.isNetworkInterferingWithWorkaround())
    }

    private companion object {
        const val WORKAROUND_DNS = "192.0.2.53"
    }
}

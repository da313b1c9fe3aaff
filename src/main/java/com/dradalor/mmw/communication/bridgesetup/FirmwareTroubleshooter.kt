package com.dradalor.mmw.communication.bridgesetup

import android.content.Context
import android.os.SystemClock
import com.dradalor.bridgesetup.client.NonblockingClient
import com.dradalor.bridgesetup.helper.WifiNetworkProvider
import com.dradalor.bridgesetup.interfaces.IFirmwareTroubleshooter
import com.dradalor.bridgesetup.interfaces.ITrustProvider
import com.dradalor.leaplib.constant.LeapConstant
import com.dradalor.leaplib.leapenum.IPv4PropertiesTypeEnum
import com.dradalor.leaplib.leapmodel.LeapIPv4PropertiesModel
import com.dradalor.leaplib.leapmodel.LeapNetworkInterfaceModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapSystemModel
import com.dradalor.leaplib.leapmodel.LeapTimestampModel
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.leaplib.requestcreator.ClientSettingRequestCreator
import com.dradalor.leaplib.requestcreator.NetworkInterfaceRequestCreator
import com.dradalor.leaplib.requestcreator.ServerRequestCreator
import com.dradalor.leaplib.requestcreator.SystemRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationUtils
import com.dradalor.mmw.helper.compatibility.CompatibilityChecker
import com.dradalor.networkclient.clients.ClientType
import com.dradalor.networkclient.clients.ConnectionClientFactory
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.sharedutils.VersionComparator
import com.dradalor.sharedutils.parser.ParserFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature
import java.io.IOException
import java.security.KeyStore
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The firmware update workaround, carried out over the bridge's LEAP service: it tells from the
 * bridge's LEAP version whether the workaround applies, points the bridge's Ethernet interface at
 * the workaround DNS address, and sets the bridge's clock. Each request waits for the answer to
 * its own URL.
 */
class FirmwareTroubleshooter(
    private val context: Context,
    private val workaroundDNSAddress: String
) : IFirmwareTroubleshooter {

    private var mKeyStore: KeyStore? = null
    private var mTrustProvider: ITrustProvider? = null

    /** The Ethernet IPv4 settings as they were before the workaround. */
    private var mOriginalSettings: LeapIPv4PropertiesModel? = null

    /** The same rule that makes the app ask for workaround assistance: a LEAP version below it. */
    override fun isWorkaroundRequired(response: String): Boolean =
        VersionComparator().compare(response, CompatibilityChecker.LEAP_VERSION_NO_WORKAROUND_REQUIRED) < 0

    /** The first network interface of the bridge's servers that carries IPv4 settings. */
    override fun fetchLEAPEthernetInterfaceModel(leapClient: NonblockingClient): LeapNetworkInterfaceModel? {
        val servers = exchange(leapClient, ServerRequestCreator.getBulkReadRequest()) ?: return null
        for (server in servers.path(BODY).path("Servers")) {
            for (networkInterface in server.path("NetworkInterfaces")) {
                val href = networkInterface.path("href").asText()
                val definition = exchange(leapClient, BaseRequestCreator.getBaseReadRequest(href))
                        ?.path(BODY)?.get(LeapConstant.NODE_NETWORK_INTERFACE) ?: continue
                val model = ParserFactory.getJsonParser().parse(definition, LeapNetworkInterfaceModel::class.java)
                if (model?.getIPv4Properties() != null) {
                    if (model.href == null) {
                        model.href = href
                    }
                    return model
                }
            }
        }
        return null
    }

    /** Asks for the LEAP major version the app speaks, as every connection of the app does. */
    override fun updateClientSetting(leapClient: NonblockingClient) {
        val request = ClientSettingRequestCreator.getUpdateRequest(CompatibilityChecker.MAX_SUPPORTED_LEAP_MAJOR_VERSION)
        if (!isSuccess(exchange(leapClient, request))) {
            LutLog.i(LOGGER_TAG, "The bridge did not accept the client setting.")
        }
    }

    /** Keeps a copy of the original settings; the workaround is built from it. */
    override fun backupNetworkSettings(leapClient: NonblockingClient, original: LeapIPv4PropertiesModel?): Boolean {
        mOriginalSettings = original?.let(::copyOf)
        return mOriginalSettings != null
    }

    /**
     * Writes the original settings as a static address whose first DNS server is the workaround
     * DNS address; on DHCP the bridge would keep taking its DNS servers from the network.
     */
    override fun applyWorkaroundNetworkSettings(
        leapClient: NonblockingClient,
        networkInterfaceHref: String?,
        original: LeapIPv4PropertiesModel?
    ): Boolean {
        if (networkInterfaceHref == null) {
            return false
        }
        val settings = mOriginalSettings?.let(::copyOf) ?: return false
        settings.setType(IPv4PropertiesTypeEnum.StaticIP.name)
        settings.setDNS1(workaroundDNSAddress)
        val networkInterface = LeapNetworkInterfaceModel().apply { setIPv4Properties(settings) }
        return isSuccess(exchange(leapClient, NetworkInterfaceRequestCreator.getUpdateRequest(networkInterfaceHref, networkInterface)))
    }

    /**
     * A bridge that took its address from DHCP now holds it as a static address, which the
     * network's DHCP server may still hand to another device.
     */
    override fun isNetworkInterferingWithWorkaround(): Boolean =
        mOriginalSettings?.type == IPv4PropertiesTypeEnum.DHCP.name

    /** Sets the bridge's clock to this device's clock, as UTC fields like the app's other LEAP timestamps. */
    override fun applyWorkaroundFakeTime(leapClient: NonblockingClient): Boolean {
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        val date = LeapTimestampModel().apply {
            year = now.get(Calendar.YEAR)
            month = now.get(Calendar.MONTH) + 1
            day = now.get(Calendar.DAY_OF_MONTH)
            hour = now.get(Calendar.HOUR_OF_DAY)
            minute = now.get(Calendar.MINUTE)
            second = now.get(Calendar.SECOND)
            utc = "00:00:00"
        }
        val system = LeapSystemModel().apply { setDate(date) }
        return isSuccess(exchange(leapClient, SystemRequestCreator.getUpdateRequest(LeapConstant.URL_SYSTEM, system)))
    }

    /** The bridge's LEAP version exactly as written in its ping answer ("1.110" stays "1.110"); null without one. */
    override fun pingServer(leapClient: NonblockingClient): String? {
        val version = exchange(leapClient, ServerRequestCreator.getPingRequest())
                ?.path(BODY)?.path("PingResponse")?.get(LeapConstant.LEAP_VERSION)
        return if (version != null && version.isNumber) version.decimalValue().toPlainString() else null
    }

    override fun setKeystore(keyStore: KeyStore?) {
        mKeyStore = keyStore
    }

    override fun setTrustProvider(trustProvider: ITrustProvider) {
        mTrustProvider = trustProvider
    }

    override fun getKeystore(): KeyStore? = mKeyStore

    /**
     * A LEAP TLS connection with the trust provider's key store, else the key store given, over
     * Wi-Fi when a Wi-Fi network turns up in time.
     */
    override fun createNonBlockingLeapConnection(ipAddress: String): NonblockingClient {
        val network = try {
            WifiNetworkProvider(context).blockingGet(WIFI_NETWORK_TIMEOUT_MILLIS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            throw e
        } catch (e: Exception) {
            null
        }
        val client = ConnectionClientFactory.getClient(ClientType.TLS)
        client.initConnection(CommunicationUtils.getLeapTLSParams(ipAddress, mTrustProvider?.keyStore ?: mKeyStore, network))
        return NonblockingClient(client)
    }

    /**
     * Sends the request and returns the first message answering its URL within the response
     * timeout; null on a timeout or a broken connection.
     */
    private fun exchange(client: NonblockingClient, request: LeapRequestResponseModel): JsonNode? {
        val url = request.header.url
        return try {
            client.sendRequest(RequestParams().apply { message = ParserFactory.getJsonParser().parseToString(request) })
            val deadline = SystemClock.uptimeMillis() + RESPONSE_TIMEOUT_MILLIS
            var answer: JsonNode? = null
            while (answer == null && SystemClock.uptimeMillis() < deadline) {
                val text = client.getResponse(deadline - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)?.response ?: break
                answer = RESPONSE_READER.readTree(text).takeIf { it.path(HEADER).path("Url").asText() == url }
            }
            answer
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "No answer to $url", e)
            null
        }
    }

    private fun copyOf(settings: LeapIPv4PropertiesModel): LeapIPv4PropertiesModel =
        ParserFactory.getJsonParser().parse(ParserFactory.getJsonParser().parseToString(settings), LeapIPv4PropertiesModel::class.java)

    private fun isSuccess(answer: JsonNode?): Boolean =
        answer?.path(HEADER)?.path("StatusCode")?.asText()?.startsWith("2") == true

    private companion object {
        const val LOGGER_TAG = "FirmwareTroubleshooter"
        const val HEADER = "Header"
        const val BODY = "Body"
        const val RESPONSE_TIMEOUT_MILLIS = 5000L
        const val WIFI_NETWORK_TIMEOUT_MILLIS = 1000L

        /** Keeps decimals as written, so a LEAP version keeps its trailing zeros. */
        val RESPONSE_READER: ObjectMapper = ObjectMapper()
                .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
                .configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false)
    }
}

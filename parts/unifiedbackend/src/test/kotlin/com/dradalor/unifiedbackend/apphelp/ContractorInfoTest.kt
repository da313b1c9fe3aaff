package com.dradalor.unifiedbackend.apphelp

import com.dradalor.leap.common.LeapAdapter
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.apphelp.lag.ContractorInfoLAG
import com.dradalor.unifiedbackend.apphelp.repo.ContractorInfoRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.concurrent.thread

/**
 * The installer's contact card of the help screen: ContractorInfoLAG over ContractorInfoRepo and
 * the LEAP part's data source, answered by a made-up processor that holds [contacts].
 */
class ContractorInfoTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var contacts = """[{"Name":{"Display":"Pat Lee"},"Organization":{"Name":"Bright Homes","Phone":"555-0100","Email":"pat@example.com"}}]"""
    private var shareSystemAvailable = true
    private val called = mutableListOf<String>()
    private lateinit var manager: LeapCommunicationManager
    @Volatile private var requests = 0

    private val processor = object : LeapAdapter {
        override fun sendRequest(request: String) {
            requests++
            val header = Json.parseToJsonElement(request).jsonObject["Header"]!!.jsonObject
            val tag = header["ClientTag"]!!.jsonPrimitive.content
            val url = header["Url"]!!.jsonPrimitive.content
            val reply = """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},""" +
                """"Body":{"Contacts":$contacts}}"""
            thread {
                // The processor answers once the manager listens, as a socket's reply comes later.
                while (manager.allResponses.subscriptionCount.value < 1) Thread.sleep(1)
                manager.onResponseReceived(reply)
            }
        }
    }

    private fun card(canUseOTP: Boolean = false): ContractorInfoLAG {
        requests = 0
        manager = LeapCommunicationManager(processor)
        val dataSource = LeapDataSource(manager, object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        val fetcher = object : IContractorInfoFetcher {
            override fun getShareSystemAvailability() = shareSystemAvailable
        }
        return ContractorInfoLAG(scope, ContractorInfoRepo(fetcher, dataSource), canUseOTP, shareSystemAccessProAuth = true,
            routeToShareSystem = {}, routeToRemoteInstaller = {}, callPhone = { called += it }, composeEmail = {})
    }

    /** Waits for the card's load: loading is R from before the read until the card is filled. */
    private suspend fun ContractorInfoLAG.loaded() = apply {
        withTimeout(5_000) { while (requests == 0 || loading.data.mode != AccessMode.NONE) delay(5) }
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun theInstallersContactIsShownAndCallable() = runBlocking {
        val card = card().loaded()

        assertEquals("Pat Lee" to AccessMode.R, card.name.data.value to card.name.data.mode)
        assertEquals("Bright Homes" to AccessMode.R, card.company.data.value to card.company.data.mode)
        assertEquals("pat@example.com" to AccessMode.RX, card.email.data.value to card.email.data.mode)
        card.phoneNumber.execute()
        assertEquals(listOf("555-0100"), called)
    }

    @Test
    fun aMissingFieldOrContactHidesItsRow() = runBlocking {
        contacts = """[{"Name":{"Display":"Pat Lee"}}]"""
        val partial = card().loaded()
        assertEquals("" to AccessMode.NONE, partial.phoneNumber.data.value to partial.phoneNumber.data.mode)
        assertEquals(AccessMode.NONE, partial.company.data.mode)
        partial.phoneNumber.execute()
        assertEquals(emptyList<String>(), called)

        contacts = "[]"
        val none = card().loaded()
        assertEquals(AccessMode.NONE, none.name.data.mode)
    }

    @Test
    fun oneTimePasswordsOfferTheRemoteInstallerInsteadOfSharing() = runBlocking {
        val otp = card(canUseOTP = true).loaded()
        assertEquals(AccessMode.RW to AccessMode.NONE, otp.remoteInstaller.data.mode to otp.shareSystem.data.mode)

        val sharing = card(canUseOTP = false).loaded()
        assertEquals(AccessMode.NONE to AccessMode.RW, sharing.remoteInstaller.data.mode to sharing.shareSystem.data.mode)

        shareSystemAvailable = false
        val neither = card(canUseOTP = false).loaded()
        assertEquals(AccessMode.NONE to AccessMode.NONE, neither.remoteInstaller.data.mode to neither.shareSystem.data.mode)
    }
}

/*
 * Builds ContractorInfoLAG over ContractorInfoRepo and a LEAP data source answered by a processor
 * that counts its reads and returns the current contacts JSON. card() resets the counter and
 * builds a new card that reads contacts and shareSystemAvailable as they are at that moment, so
 * tests change those fields before calling it. loaded() then polls until this card's read has
 * happened and loading has gone to NONE. The work runs on a scope on Dispatchers.Default that is
 * cancelled after each test.
 */
package com.dradalor.unifiedbackend.apphelp

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The installer's contact card of the help screen: ContractorInfoLAG over ContractorInfoRepo and
 * the LEAP part's data source, answered by a made-up processor that holds [contacts].
 */
class ContractorInfoTest {
    /**
     * With a SupervisorJob, one failed child does not cancel the scope for the other cards of the
     * same test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var contacts = """[{"Name":{"Display":"Pat Lee"},"Organization":{"Name":"Bright Homes","Phone":"555-0100","Email":"pat@example.com"}}]"""
    private var shareSystemAvailable = true
    private val called = mutableListOf<String>()
    @Volatile private var requests = 0

    /**
     * contacts is read when the reply is built, so reassigning it before card() changes what the
     * next card receives.
     */
    private val processor = MadeUpProcessor { (_, _, tag, url) ->
        requests++
        listOf("""{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"},""" +
            """"Body":{"Contacts":$contacts}}""")
    }

    private fun card(canUseOTP: Boolean = false): ContractorInfoLAG {
        // Resetting the counter makes loaded() wait for this card's own read rather than an
        // earlier card's.
        requests = 0
        val dataSource = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        val fetcher = object : IContractorInfoFetcher {
            override fun getShareSystemAvailability() = shareSystemAvailable
        }
        // Only callPhone records anything, and it appends the number it was given to called.
        return ContractorInfoLAG(scope, ContractorInfoRepo(fetcher, dataSource), canUseOTP, shareSystemAccessProAuth = true,
            routeToShareSystem = {}, routeToRemoteInstaller = {}, callPhone = { called += it }, composeEmail = {})
    }

    /** Waits for the card's load: loading is R from before the read until the card is filled. */
    private suspend fun ContractorInfoLAG.loaded() = apply {
        // Checking requests keeps the loop from returning before the read starts, while loading
        // may still be NONE rather than R; the loop gives up after 30 seconds.
        withTimeout(30_000) { while (requests == 0 || loading.data.mode != AccessMode.NONE) delay(5) }
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun theInstallersContactIsShownAndCallable() = runBlocking {
        val card = card().loaded()

        // Name and company are read-only, while email is RX.
        assertEquals("Pat Lee" to AccessMode.R, card.name.data.value to card.name.data.mode)
        assertEquals("Bright Homes" to AccessMode.R, card.company.data.value to card.company.data.mode)
        assertEquals("pat@example.com" to AccessMode.RX, card.email.data.value to card.email.data.mode)
        // Executing the phone row hands its number to callPhone.
        card.phoneNumber.execute()
        assertEquals(listOf("555-0100"), called)
    }

    @Test
    fun aMissingFieldOrContactHidesItsRow() = runBlocking {
        // A contact with only a name leaves phone and company hidden, and executing the hidden
        // phone row calls nothing.
        contacts = """[{"Name":{"Display":"Pat Lee"}}]"""
        val partial = card().loaded()
        assertEquals("" to AccessMode.NONE, partial.phoneNumber.data.value to partial.phoneNumber.data.mode)
        assertEquals(AccessMode.NONE, partial.company.data.mode)
        partial.phoneNumber.execute()
        assertEquals(emptyList<String>(), called)

        // An empty contact list hides the name as well.
        contacts = "[]"
        val none = card().loaded()
        assertEquals(AccessMode.NONE, none.name.data.mode)
    }

    @Test
    fun oneTimePasswordsOfferTheRemoteInstallerInsteadOfSharing() = runBlocking {
        // canUseOTP decides which row appears: the remote installer with one-time passwords, or
        // sharing otherwise, and sharing only while it is available.
        val otp = card(canUseOTP = true).loaded()
        assertEquals(AccessMode.RW to AccessMode.NONE, otp.remoteInstaller.data.mode to otp.shareSystem.data.mode)

        val sharing = card(canUseOTP = false).loaded()
        assertEquals(AccessMode.NONE to AccessMode.RW, sharing.remoteInstaller.data.mode to sharing.shareSystem.data.mode)

        shareSystemAvailable = false
        val neither = card(canUseOTP = false).loaded()
        assertEquals(AccessMode.NONE to AccessMode.NONE, neither.remoteInstaller.data.mode to neither.shareSystem.data.mode)
    }
}

/*
 * Drives the link-selection component against a scripted processor and records everything it sends
 * and reports. The processor handler logs each request as its URL plus the operating modes in its
 * body, and replies 200 OK, or 400 for the one URL held in refusedUrl. The lazily built component
 * sits on a data source and CcaDeviceRepo whose discovery helper fills banner, while its presenter
 * and callbacks fill alerts, selections and finished. Each test sets up links, picks them through
 * onChangedLinkSelection, polls until the asynchronous work has run, then compares the recorded
 * lists.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInfoEnum
import com.dradalor.unifiedbackend.activation.discovery.LinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections

/**
 * Choosing the CCA link to activate devices on (CcaLinkSelectionLAG over CcaDeviceRepo and a
 * made-up processor): the chosen link goes into addressing mode, the one chosen before goes back
 * to normal first, and the discovery banner hears how addressing went.
 */
class CcaLinkSelectionTest {
    /**
     * When set, requests to exactly this URL get an ExceptionResponse; null, the default, lets
     * every request succeed.
     */
    private var refusedUrl: String? = null
    /**
     * Synchronized because the processor callback and the test thread both touch it; each entry
     * reads like "/link/1/status [Association]".
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())

    /**
     * The tuple's first, third and fourth parts are the message, client tag and URL. The `!!`
     * chain expects every request to carry Body.LinkStatus.OperatingModes, and a request without
     * it throws inside the handler. Each reply echoes the request's ClientTag and Url in its
     * header.
     */
    private val processor = MadeUpProcessor { (message, _, tag, url) ->
        requests += "$url ${message["Body"]!!.jsonObject["LinkStatus"]!!.jsonObject["OperatingModes"]!!.jsonArray.map { it.jsonPrimitive.content }}"
        listOf(if (url == refusedUrl) {
            """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"400 BadRequest","Url":"$url"},"Body":{"Message":"busy"}}"""
        } else {
            """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":"$url"}}"""
        })
    }

    /**
     * Alerts the presenter was asked to show, in order.
     */
    private val alerts = Collections.synchronizedList(mutableListOf<BasicAlert>())
    /**
     * Each href handed to the selection callback; a null entry means no link is chosen.
     */
    private val selections = Collections.synchronizedList(mutableListOf<LinkHref?>())
    /**
     * The first argument of every discovery notification, in the order the helper sent them.
     */
    private val banner = Collections.synchronizedList(mutableListOf<DiscoveryInfoEnum?>())
    /**
     * Set only by the component's last callback; the refusal test reads it after cancelling.
     */
    private var finished = false

    /**
     * Built on first access, and JUnit makes a new instance per test, so each test gets its own
     * scope, repository and component wired to that instance's lists.
     */
    private val lag by lazy {
        // The post-processor factory returns null for every URL.
        val leap = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        val repo = CcaDeviceRepo(leap, leap)
        // Only the notification type is kept; the second argument is dropped.
        repo.linkDiscoveryInfoHelper = LinkDiscoveryInfoHelper().apply { setDiscoveryNotification { type, _ -> banner += type } }
        // A Default-dispatcher scope runs selection work off the test thread, which is why the
        // tests poll. The presenter records only alerts, and of the four callbacks the third
        // records selections and the fourth sets finished.
        CcaLinkSelectionLAG(CoroutineScope(Dispatchers.Default), object : IOverlayPresenter {
            override fun showAlert(alert: BasicAlert) { alerts += alert }
            override fun hideAlert() {}
            override fun showIndicator(indicator: BasicIndicator) {}
            override fun hideIndicator() {}
        }, repo, {}, {}, { selections += it }, { finished = true })
    }

    /**
     * Both links start out Addressed.
     */
    private val first = LinkData("/link/1", "Hub 1", 0, 3, AddressedState.Addressed)
    private val second = LinkData("/link/2", "Hub 2", 0, 1, AddressedState.Addressed)

    /**
     * Polls every 5 ms; after 15 s withTimeout throws, so a condition that never holds fails the
     * test instead of hanging it.
     */
    private fun awaitUntil(condition: () -> Boolean) = runBlocking { withTimeout(15_000) { while (!condition()) delay(5) } }

    @Test
    fun aChosenLinkEntersAddressingModeAfterTheLinkChosenBeforeReturnsToNormal() {
        // The area's links as a refresh of the link list leaves them: listed and selectable.
        lag.lstLinkData = listOf(first, second)
        // Copies the current attribute and changes only its access mode to read-write.
        lag.links.setData(lag.links.data.copy(mode = AccessMode.RW))

        lag.onChangedLinkSelection(first)
        // Waiting here keeps the second selection from starting before the first has finished, and
        // the request order checked below depends on that.
        awaitUntil { lag.lastSelectedLinkData?.href == first.href }

        lag.onChangedLinkSelection(second)
        // Two entries means both selections have reported back.
        awaitUntil { selections.size == 2 }

        assertEquals(listOf(LinkHref("/link/1"), LinkHref("/link/2")), selections)
        // The first link goes into Association, then returns to Normal before the second link
        // enters Association.
        assertEquals(listOf("/link/1/status [Association]", "/link/1/status [Normal]", "/link/2/status [Association]"), requests)
        // One success per link that entered addressing mode; the request back to Normal adds no
        // entry.
        assertEquals(listOf(DiscoveryInfoEnum.CCA_LINK_ADDRESS_SUCCESS, DiscoveryInfoEnum.CCA_LINK_ADDRESS_SUCCESS), banner)
    }

    @Test
    fun aLinkThatCannotEnterAddressingModeOffersARetryAndCancellingLeavesNoLinkChosen() {
        // Only the first link's status update gets the 400 reply.
        refusedUrl = "/link/1/status"

        lag.onChangedLinkSelection(first)
        // The refusal shows up as an alert rather than as a selection.
        awaitUntil { alerts.isNotEmpty() }
        // single() also checks that exactly one alert was shown; its negative action is the
        // cancel.
        alerts.single().negativeAction!!.action()

        assertEquals(listOf(DiscoveryInfoEnum.CCA_LINK_ADDRESS_ERROR), banner)
        assertEquals(listOf<LinkHref?>(null), selections)
        // Cancelling also runs the component's closing callback.
        assertTrue(finished)
    }
}

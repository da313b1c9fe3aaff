/*
 * Runs NestedAreaUseCaseDirector.finish against a scripted processor, a fixed three-link local
 * source, an analytics recorder and a presenter that completes a deferred. The processor logs each
 * request as "type url". It answers every UpdateRequest with 200, and answers other requests, in
 * practice the status read, either with a 500 or with statuses that show /link/1 in Association
 * and /link/3 in Normal. leave() builds the data source, repository and director afresh, calls
 * finish and waits for the presenter to close. The tests then compare the logged requests and
 * analytics events.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.INestedAreaUseCasePresenter
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.NestedAreaUseCaseDirector
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Collections

/**
 * Leaving CCA activation of an area (NestedAreaUseCaseDirector.finish over CcaDeviceRepo and a
 * made-up processor): the link still in addressing mode among those whose processor is activated
 * goes back to normal before the screen closes; a failed status read still closes it, reported.
 */
class NestedAreaExitTest {
    /**
     * Makes the status read fail with 500; update replies are not affected.
     */
    private var statusReadFails = false
    /**
     * Entries read like "UpdateRequest /link/1/status".
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())

    private val processor = MadeUpProcessor { (_, type, tag, url) ->
        requests += "$type $url"
        // JsonPrimitive(url) prints as a quoted, escaped JSON string, which matters because the
        // read URL itself contains double quotes (where=Link.href:"/link/1"|"/link/3").
        val quotedUrl = JsonPrimitive(url)
        listOf(when {
            // Updates are checked first, so they succeed even while statusReadFails is set.
            type == "UpdateRequest" -> """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":$quotedUrl}}"""
            statusReadFails -> """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"500 InternalServerError","Url":$quotedUrl},"Body":{"Message":"no"}}"""
            else -> """{"CommuniqueType":"ReadResponse","Header":{"ClientTag":"$tag","StatusCode":"200 OK","Url":$quotedUrl},"Body":{"LinkStatuses":[""" +
                """{"Link":{"href":"/link/1"},"OperatingModes":["Association"]},{"Link":{"href":"/link/3"},"OperatingModes":["Normal"]}]}}"""
        })
    }

    /**
     * Only getLinkDataFromLinkType supplies links, and it returns all three whatever the type; the
     * other lookups give null, empty or true.
     */
    private val links = object : ILinkLocalDataSource {
        // /link/2 is the one Unaddressed link, and it is the one left out of the expected status
        // read.
        override fun getLinkDataFromLinkType(linkType: LinkType) = listOf(
            LinkData("/link/1", "Hub 1", 2, 1, AddressedState.Addressed),
            LinkData("/link/2", "Hub 2", 0, 4, AddressedState.Unaddressed),
            LinkData("/link/3", "Hub 3", 1, 0, AddressedState.Addressed),
        )
        override fun getProcessorName(linkHref: String) = null
        override fun getCcaLinkInfo(linkHref: String) = null
        override fun getCcxLinkInfo(linkHref: String) = null
        override fun getLinkData(areaHref: AreaHref, linkType: LinkType) = emptyList<LinkData>()
        override fun isLinkOwningDeviceAddressed(linkHref: String) = true
        override fun getLinkName(linkHref: String) = null
        override fun verifyLinkChannelConfig(linkHref: String) = null
    }

    private val events = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Completed by presenter.finish; leave() waits on it.
     */
    private val closed = CompletableDeferred<Unit>()
    private val presenter = object : INestedAreaUseCasePresenter {
        override fun finish() { closed.complete(Unit) }
        override fun indicateOngoingActivity(message: String) = Unit
        override fun indicateActivityCompleted() = Unit
    }

    /** Repos the exit never reaches. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("${method.name} not used") } as T

    /**
     * Each call wires a fresh data source, repository and director, all sharing this instance's
     * processor and recorders.
     */
    private fun leave() = runBlocking {
        val leap = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        NestedAreaUseCaseDirector(CoroutineScope(Dispatchers.Default), presenter, unused(), CcaDeviceRepo(leap, leap), unused(), unused(),
            links, object : IAnalyticsReporter {
                override fun tagEvent(eventName: String, attributeMap: Map<String, String>?) { events += eventName }
                override fun setProfileAttribute(key: String, value: String?) = Unit
            }, unused(), unused(), null, { false }, { true }).finish()
        withTimeout(10_000) { closed.await() }
    }

    @Test
    fun theLinkLeftInAddressingModeReturnsToNormalBeforeTheScreenCloses() {
        leave()

        // The first request is one filtered read naming the two addressed links.
        assertEquals("""ReadRequest /link/status?where=Link.href:"/link/1"|"/link/3"""", requests[0])
        // Everything after the read is a single update, to the link the read showed in
        // Association.
        assertEquals(listOf("UpdateRequest /link/1/status"), requests.drop(1))
        // A clean exit reports no analytics event.
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun aFailedStatusReadStillClosesTheScreenAndIsReported() {
        statusReadFails = true

        leave()

        // The screen is closed first, the failure reported after.
        runBlocking { withTimeout(30_000) { while (events.isEmpty()) delay(5) } }
        // With the read failed, no update is sent.
        assertEquals(1, requests.size)
        assertEquals(listOf("Failed_exit_link_association"), events)
    }
}

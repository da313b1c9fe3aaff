/*
 * Each test sends a load-controller update or a dimmed-level command through LoadControllerRepo,
 * over a LeapDataSource on the made-up processor. It then checks the Result and the requests
 * recorded in sent. The processor answers every request at once with 204 NoContent, or with a 400
 * ExceptionResponse echoing tag and url while refuse is set.
 */
package com.dradalor.unifiedbackend.loadsettings

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.loadsettings.data.repo.LoadControllerRepo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A load's settings and level sent through LoadControllerRepo and the LEAP part's data source to a
 * made-up processor, which records each request and accepts it unless [refuse] is set.
 */
class LoadControllerRepoTest {
    /**
     * Read at reply time; only the refusal test sets it.
     */
    private var refuse = false

    /**
     * Only the tag and url of each request are used; the body is never looked at when replying.
     */
    private val processor = MadeUpProcessor { (_, _, tag, url) ->
        listOf(if (refuse)
            """{"CommuniqueType":"ExceptionResponse","Header":{"ClientTag":"$tag","StatusCode":"400 BadRequest","Url":"$url"},"Body":{"Message":"refused"}}"""
        else """{"CommuniqueType":"UpdateResponse","Header":{"ClientTag":"$tag","StatusCode":"204 NoContent","Url":"$url"}}""")
    }
    private val sent = processor.sent

    /**
     * Built on first use, over a manager from the processor and a post-processor factory that
     * returns null for every url.
     */
    private val repo by lazy {
        LoadControllerRepo(LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        }))
    }

    private val load = LoadControllerHref("/loadcontroller/3")

    @Test
    fun aLoadTypeAndPhaseAreSentAsDimmedProperties() = runBlocking {
        // A Dimmed control type places the load type and phase under
        // DimmedLoadControllerProperties in the LoadController body.
        assertTrue(repo.updateLoadController(load, ZoneControlType.Dimmed, LoadTypeEnum.LedReversePhase, PhaseTypeEnum.Reverse).isSuccess)

        val request = sent.single()
        assertEquals("/loadcontroller/3", request["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        val properties = request["Body"]!!.jsonObject["LoadController"]!!.jsonObject["DimmedLoadControllerProperties"]!!.jsonObject
        assertEquals("LedReversePhase", properties["LoadType"]!!.jsonPrimitive.content)
        assertEquals("Reverse", properties["PhaseControlType"]!!.jsonPrimitive.content)
    }

    @Test
    fun aRefusedUpdateIsAFailure() = runBlocking {
        refuse = true
        // A 400 ExceptionResponse reply makes the Result a failure rather than a thrown exception.
        assertTrue(repo.updateLoadController(load, ZoneControlType.Dimmed, LoadTypeEnum.LedReversePhase, PhaseTypeEnum.Reverse).isFailure)
    }

    @Test
    fun aLevelGoesToTheCommandProcessorOnlyWithinZeroToHundred() = runBlocking {
        // 101 lies just above 0..100, so the call fails with IllegalArgumentException and sends
        // nothing.
        assertTrue(repo.goToDimmedLevel(load, 101).exceptionOrNull() is IllegalArgumentException)
        assertEquals(emptyList<JsonObject>(), sent)

        // The result is not checked; the assertions read the request that went out to the load's
        // commandprocessor url.
        repo.goToDimmedLevel(load, 40)
        val request = sent.single()
        assertEquals("/loadcontroller/3/commandprocessor", request["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        assertEquals("GoToDimmedLevel", request["Body"]!!.jsonObject["Command"]!!.jsonObject["CommandType"]!!.jsonPrimitive.content)
    }
}

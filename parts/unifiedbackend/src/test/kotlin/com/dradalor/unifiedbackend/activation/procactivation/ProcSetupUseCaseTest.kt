/*
 * Exercises ProcSetupUseCaseImpl with ProcActivationRepo over a scripted cloud client and a
 * processor that answers LEAP requests. The cloud side answers each requestJson by decoding the
 * canned body for its URL and logs the method, URL, Authorization header and body. The processor
 * answers the project command processor URL with transferReplies and every other URL with a single
 * 204. Each test builds a fresh use case through useCase, and @After stops the processor. The
 * transfer tests wait on a CompletableDeferred that the use case's callback completes, because the
 * use case runs on Dispatchers.Default.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationModel
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationParamInfo
import com.dradalor.unifiedbackend.activation.procactivation.repo.ProcActivationRepo
import com.dradalor.unifiedbackend.cloud.serviceclient.ICloudServiceClient
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Processor activation through ProcSetupUseCaseImpl and ProcActivationRepo: the system details from
 * the cloud, then the database transfer to a made-up processor over the LEAP part's data source.
 */
class ProcSetupUseCaseTest {
    /** Replies to BeginTransferSession: the first at once, the second as the processor's follow-up. */
    private var transferReplies = listOf("102 Processing" to "", "201 Created" to """{"BeginTransferSession":{"href":"/database/7"}}""")
    /** The follow-up goes on until the test ends, as the flow that waits for it subscribes later. */
    private val processor = MadeUpProcessor(followUp = true) { (_, _, tag, url) ->
        val replies = if (url == "/database/@Project/commandprocessor") transferReplies else listOf("204 NoContent" to "")
        // Each reply carries the request's own client tag and URL, so the data source can match it
        // to the request it answers.
        replies.map { reply(tag, url, it) }
    }
    /**
     * Requests in the order the processor received them: index 0 is the transfer session request
     * and index 1 the apply.
     */
    private val requests = processor.sent

    /**
     * The Body key is added only for a non-empty body; for example ("204 NoContent", "") gives a
     * header-only response.
     */
    private fun reply(tag: String, url: String, statusAndBody: Pair<String, String>) =
        """{"CommuniqueType":"CreateResponse","Header":{"ClientTag":"$tag","StatusCode":"${statusAndBody.first}","Url":"$url"}""" +
            (if (statusAndBody.second.isEmpty()) "" else ""","Body":${statusAndBody.second}""") + "}"

    /**
     * getValue throws for a URL that has no canned reply, so any unexpected cloud request fails
     * the test.
     */
    private class Cloud(private val replies: Map<String, String>) : ICloudServiceClient {
        val calls = mutableListOf<String>()

        override suspend fun <T> requestJson(
            url: String, requestType: String, requestHeader: Map<String, String>, body: Any?,
            timeoutMillis: Long, serializer: DeserializationStrategy<T>,
        ): Result<T> {
            calls += "$requestType $url ${requestHeader["Authorization"]} $body"
            return Result.success(Json.decodeFromString(serializer, replies.getValue(url)))
        }

        override suspend fun requestStatus(
            url: String, requestType: String, requestHeader: Map<String, String>, body: Any?, timeoutMillis: Long,
        ): Result<HttpStatusCode> = error("not used")
    }

    /**
     * Every alert shown is kept, because hideAlert does not remove it, so a test can act on the
     * alert later.
     */
    private val alerts = mutableListOf<BasicAlert>()
    private val presenter = object : IOverlayPresenter {
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() {}
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    /**
     * The default client has no replies, so any cloud request made during a transfer test throws.
     */
    private fun useCase(cloud: ICloudServiceClient = Cloud(emptyMap())): ProcSetupUseCaseImpl {
        val dataSource = LeapDataSource(processor.manager(), object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        })
        return ProcSetupUseCaseImpl(CoroutineScope(Dispatchers.Default), ProcActivationRepo(cloud, dataSource),
            object : IProcConnectionCoordinator {
                // The coordinator returns success at once, whatever intervals it is given.
                override suspend fun attemptConnectionOnSoftReboot(
                    softRebootInterval: Long, waitAfterSuccessfulConnectionTime: Long, connectionAttemptsTimeout: Long,
                ) = Result.success(Unit)
            })
    }

    @After
    fun stop() = processor.stop()

    @Test
    fun theSystemDetailsComeFromTheClusterArtifactAndTheFirstDeployment() = runBlocking {
        // The deployment reply lists two deployments, and the model is built from the first one
        // (thing-1, key-1).
        val cloud = Cloud(mapOf(
            "https://twin/design/system-cluster/c-1" to """{"systemProgrammingArtifact":"/artifact/9"}""",
            "https://iot/api/v1/deploy/system-cluster/c-1/deployment" to
                """{"bucket_name":"bucket-1","system_deployments":[{"thing_name":"thing-1","object_key":"key-1","version_id":null},{"thing_name":"thing-2","object_key":"key-2","version_id":null}]}""",
        ))

        // The token ends up as the Authorization value in the log, and the two base URLs prefix
        // the two requests.
        val model = useCase(cloud).fetchArtifactsAndDatabaseInfo(
            ProcActivationParamInfo("place-1", "c-1", "token", "https://twin", "https://iot"))

        assertEquals(ProcActivationModel("bucket-1", "thing-1", "key-1"), model)
        // Order matters: the artifact href read by the GET becomes the body of the POST that
        // follows it.
        assertEquals(listOf(
            "GET https://twin/design/system-cluster/c-1 token null",
            "POST https://iot/api/v1/deploy/system-cluster/c-1/deployment token {config_artifact_href=/artifact/9}",
        ), cloud.calls)
    }

    @Test
    fun aClusterWithoutAnArtifactGivesNoDetailsAndAsksForNoDeployment() = runBlocking {
        // With a null artifact, the result is null and only the cluster GET is made.
        val cloud = Cloud(mapOf("https://twin/design/system-cluster/c-1" to """{"systemProgrammingArtifact":null}"""))

        assertNull(useCase(cloud).fetchArtifactsAndDatabaseInfo(ProcActivationParamInfo("p", "c-1", "t", "https://twin", "https://iot")))
        assertEquals(1, cloud.calls.size)
    }

    @Test
    fun theDatabaseIsTransferredThenAppliedOnTheSessionTheProcessorNames() = runBlocking {
        val done = CompletableDeferred<Result<Unit>>()

        useCase().startProcActivationDatabaseTransfer("bucket-1", "key-1", presenter) { done.complete(it) }

        assertTrue(withTimeout(10_000) { done.await() }.isSuccess)
        // Digs the S3 parameters out of the first request's BeginTransferSession command.
        val s3 = requests[0]["Body"]!!.jsonObject["Command"]!!.jsonObject["BeginTransferSessionParameters"]!!
            .jsonObject["DownloadFrom"]!!.jsonObject["S3Parameters"]!!.jsonObject
        assertEquals("bucket-1" to "key-1", s3["Bucket"]!!.jsonPrimitive.content to s3["Key"]!!.jsonPrimitive.content)
        // The apply goes to the href returned with 201 plus "/commandprocessor": "/database/7"
        // becomes "/database/7/commandprocessor".
        assertEquals("/database/7/commandprocessor", requests[1]["Header"]!!.jsonObject["Url"]!!.jsonPrimitive.content)
        assertEquals("ApplyNow", requests[1]["Body"]!!.jsonObject["Command"]!!.jsonObject["CommandType"]!!.jsonPrimitive.content)
        assertTrue(alerts.isEmpty())
    }

    @Test
    fun anUnexpectedTransferReplyOffersARetryAndCancellingFailsTheTransfer() = runBlocking {
        // A lone 200 OK differs from the expected 102 then 201 sequence.
        transferReplies = listOf("200 OK" to "")
        val done = CompletableDeferred<Result<Unit>>()

        useCase().startProcActivationDatabaseTransfer("bucket-1", "key-1", presenter) { done.complete(it) }
        // The alert is shown from another thread, so the test polls for it.
        withTimeout(10_000) { while (alerts.isEmpty()) kotlinx.coroutines.delay(5) }
        alerts.single().negativeAction!!.action()

        assertTrue(done.await().isFailure)
        // Only the transfer request went out; no apply followed the cancel.
        assertEquals(1, requests.size)
    }
}

/*
 * Runs TuningSettingsRepo over a LeapDataSource whose requests a made-up processor answers by
 * communique type. A subscribe request records its client tag. An update request either starts a
 * thread that pushes the chosen operation status on that tag and answers with progress resource
 * /operation/5, or, when no state is set, answers with a 400 exception. Any other request gets a
 * 500 exception carrying identifyErrorCode. The repo is created lazily, so the manager is set
 * before any push uses it, and the pushing threads stop after each test.
 */
package com.dradalor.unifiedbackend.tuningsettings

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.TuningSettingsUpdate
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.MadeUpProcessor
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState
import com.dradalor.unifiedbackend.tuningsettings.data.repo.TuningSettingsRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.concurrent.thread

/**
 * The tuning-settings rules of TuningSettingsRepo over the LEAP part's data source, answered by a
 * made-up processor: a trim write counts only once its operation completes, and an identify stop
 * that the radio could not deliver is no error.
 */
class TuningSettingsRepoTest {
    /** The state the processor reports for the write's operation; null answers the write with an exception. */
    private var operationState: String? = "Complete"
    private var identifyErrorCode = 0
    @Volatile private var running = true
    private lateinit var manager: LeapCommunicationManager

    /**
     * Set by the subscription; status pushes carry this tag so that they match the subscription
     * request.
     */
    private var statusTag = ""

    private val processor = MadeUpProcessor { (_, type, tag, url) ->
        when (type) {
            "SubscribeRequest" -> {
                statusTag = tag
                listOf(reply("SubscribeResponse", tag, url, "200 OK", "{}"))
            }
            "UpdateRequest" -> operationState?.let {
                // Each update starts a new thread. The status href /operation/5/status lies under
                // the progress resource /operation/5 in the response below.
                pushStatus("""{"OperationStatuses":[{"href":"/operation/5/status","Status":"$it"}]}""")
                listOf(reply("UpdateResponse", tag, url, "200 OK",
                    """{"TuningSettings":{"href":"$url","HighEndTrim":100,"EnergyTrim":100,"LowEndTrim":1}}""",
                    progress = "/operation/5"))
            } ?: listOf(reply("ExceptionResponse", tag, url, "400 BadRequest", """{"Message":"bad trim"}"""))
            else -> listOf(reply("ExceptionResponse", tag, url, "500 InternalServerError",
                """{"Message":"identify failed","ErrorCode":$identifyErrorCode}"""))
        }
    }

    /** Reports the operation's status on the status subscription until the test ends, as a processor does. */
    private fun pushStatus(body: String) = thread {
        // Pushing again every 5 ms means the status still arrives if the repo starts waiting after
        // an earlier push; running, set false in stop, ends the loop.
        while (running) {
            manager.onResponseReceived(reply("ReadResponse", statusTag, "/operation/status", "200 OK", body))
            Thread.sleep(5)
        }
    }

    /**
     * With progress "/operation/5", the header gains
     * ,"ProgressResources":[{"href":"/operation/5"}] before its closing brace; without it, the
     * header ends after the Url.
     */
    private fun reply(type: String, tag: String, url: String, status: String, body: String, progress: String? = null) =
        """{"CommuniqueType":"$type","Header":{"ClientTag":"$tag","StatusCode":"$status","Url":"$url"""" +
            (progress?.let { ""","ProgressResources":[{"href":"$it"}]""" } ?: "") + """},"Body":$body}"""

    private val repo by lazy {
        manager = processor.manager()
        TuningSettingsRepo(LeapDataSource(manager, object : NativeLeapResponsePostProcessorFactory {
            override fun getPostProcessor(url: LeapUrl) = null
        }))
    }

    private val trim = TuningSettingsUpdate(highEndTrim = 90.0, lowEndTrim = 5.0)

    @After
    fun stop() {
        running = false
    }

    @Test
    fun aTrimWriteSucceedsOnceItsOperationCompletes() = runBlocking {
        // The subscription comes first so that pushes carry its tag; null means success.
        assertNull(repo.subscribeToOperationStatus())

        assertNull(repo.updateTuningSettings(TuningSettingsHref("/tuningsettings/1"), trim))
    }

    @Test
    fun aTrimWriteWhoseOperationFailsIsAnOperationError() = runBlocking {
        // A Failed status makes the write an OperationError, even though the update response
        // itself is 200 OK.
        operationState = "Failed"
        assertNull(repo.subscribeToOperationStatus())

        assertEquals(TuningErrorState.OperationError, repo.updateTuningSettings(TuningSettingsHref("/tuningsettings/1"), trim))
    }

    @Test
    fun aRefusedTrimWriteIsAnUpdateError() = runBlocking {
        // No subscription is needed here, because a refused write never starts a status push.
        operationState = null

        assertEquals(TuningErrorState.UpdateError, repo.updateTuningSettings(TuningSettingsHref("/tuningsettings/1"), trim))
    }

    @Test
    fun stoppingIdentifyIgnoresOnlyARadioFailure() = runBlocking {
        // Error code 4 is the one this test expects stopIdentifying to drop; any other code, here
        // 7, comes back as the LeapExceptionResponse.
        identifyErrorCode = 4
        assertNull(repo.stopIdentifying(LoadControllerHref("/loadcontroller/1")))

        identifyErrorCode = 7
        val error = repo.stopIdentifying(LoadControllerHref("/loadcontroller/1"))
        assertTrue(error is LeapExceptionResponse)
        assertEquals(7, (error as LeapExceptionResponse).errorCode)
    }
}

/*
 * Routes LEAP traffic between callers and the Connectinator through two shared flows: outgoing
 * JSON strings go into requestFlow and a collector job hands them to the Connectinator, while
 * incoming strings go into responseFlow and another job fans them out to every registered
 * consumer, this instance included. Awaited sends register a future in resultRegistry under a
 * generated request ID, and consumeResponse completes that future when a matching response
 * arrives; any other response goes to ResponseProcessor. connectDevice (via startProcessing) must
 * run before sends are delivered, because the flows have no replay and emissions with no collector
 * are dropped. disconnectDevice tears the connection down, cancels both jobs and clears the
 * registry.
 */
package com.dradalor.mmw.communication

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import com.google.common.util.concurrent.SettableFuture
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum
import com.dradalor.leaplib.leapmodel.DirectiveLeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.cachecleaner.ICacheCleaner
import com.dradalor.mmw.business.manager.ReleasableTimerManager
import com.dradalor.mmw.business.response.processor.IResponseConsumer
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.business.response.processor.keypad.LeapExceptionProcessor
import com.dradalor.mmw.business.response.processor.keypad.ResponseProcessor
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.connection.Connectinator
import com.dradalor.mmw.communication.connection.KMMFeatureContext
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.compatibility.CompatibilityChecker
import com.dradalor.mmw.interfaces.OnResponseReceivedListener
import com.dradalor.sharedutils.NonceGenerator
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import com.dradalor.sharedutils.interfaces.Generator
import com.dradalor.sharedutils.parser.ParserFactory
import com.dradalor.thermostat.NetThermostatManager
import com.dradalor.unifiedbackend.io.SharedIOManager

import java.io.IOException
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.guava.await

import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.sharedutils.helper.Either

@StabilityInferred(parameters = 0)
class CommunicationManager @JvmOverloads constructor(private var scope: CoroutineScope? = null) :
    OnResponseReceivedListener, IResponseConsumer {

    /**
     * Without an injected scope, a SupervisorJob on Dispatchers.IO is used, so one failing child
     * coroutine does not cancel its siblings or the collectors.
     */
    private var processingScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var blockRequestForTesting = false
    @VisibleForTesting
    var connectinator: Connectinator? = null
    private var requestProcessingJob: Job? = null
    private var responseProcessingJob: Job? = null
    /**
     * Supplies the request IDs that sendCommandThrows uses to pair each request with its response.
     */
    private val generator: Generator<Int> = NonceGenerator.getInstance()

    internal val loggerTag = LOGGER_TAG
    @VisibleForTesting
    val responseConsumers: MutableSet<IResponseConsumer> = mutableSetOf()
    private val responseFlow = MutableSharedFlow<Pair<Context, String>>()
    private val requestFlow = MutableSharedFlow<String>()

    @VisibleForTesting
    var resultRegistry: FutureResultRegistry<String, LeapRequestResponseModel> =
        SettableFutureResultRegistry()

    /**
     * Injected into every outgoing request next to the request ID.
     */
    private var deviceId: String = Utils.getUniqueId()

    init {
        // Self-registration makes consumeResponse run for every received response, which is how
        // pending futures in resultRegistry get completed.
        addResponseConsumer(this)
    }

    @JvmOverloads
    @Throws(
        LeapExceptionModel::class,
        RequestResponseProcessingException::class,
        InterruptedException::class,
        ExecutionException::class,
        IOException::class
    )
    /**
     * Blocks the calling thread until sendCommandThrows finishes; unlike sendCommandSuspending, no
     * timeout is applied. Returns null when sendCommandThrows returns null, for example for an
     * unsubscribe request.
     */
    fun sendCommandBlocking(
        context: Context?,
        request: LeapRequestResponseModel?,
        cleaner: ICacheCleaner<*>? = null
    ): List<*>? = runBlocking {
        sendCommandThrows(context, request, cleaner)?.result
    }

    private fun stopThermostatService() {
        val thermostatService = NetThermostatManager.getInstance()
        // Stops the thermostat service only if it was started, so disconnecting without it is
        // harmless.
        if (thermostatService.hasStarted()) {
            LoggingManager.i(loggerTag, "Stopping thermostat connections")
            thermostatService.stop()
        }
    }

    fun addResponseConsumer(responseConsumer: IResponseConsumer) {
        // Logs only on the first registration, because add returns false for a consumer already in
        // the set.
        if (responseConsumers.add(responseConsumer)) {
            LutLog.i(loggerTag, "registered response-consumer ${responseConsumer.LOGGER_TAG}")
        }
    }

    @VisibleForTesting
    internal fun cancelProcessingJobs() {
        responseProcessingJob?.cancel()
        requestProcessingJob?.cancel()
    }

    fun connectDevice(context: Context, scope: CoroutineScope? = null) {
        LutLog.i(loggerTag, "connectDevice called")
        // Replaces the scope on every connect; startProcessing runs first so both collectors exist
        // before the Connectinator can deliver anything. An existing Connectinator is reused until
        // disconnectDevice sets it to null.
        this.scope = scope
        processingScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)
        startProcessing()
        processingScope.launch {
            if (connectinator == null)
                connectinator = Connectinator(context, CONNECTION_COMPONENT, this@CommunicationManager)
            connectinator?.connect() ?: LutLog.e(loggerTag, "Connectinator was null!")
        }
    }

    override fun consumeResponse(context: Context, response: String) {
        // An IOException means the string is not a LEAP model; it is skipped so other consumers
        // can still handle it.
        val model = try {
            ParserFactory.getJsonParser().parse(response, LeapRequestResponseModel::class.java) as LeapRequestResponseModel
        } catch (e: IOException) {
            LutLog.i(loggerTag, "Native parser skipping response")
            return
        }

        if (model.header == null) {
            LutLog.e(loggerTag, "Somehow the response did not have a header $model")
            return
        }
        // Keeps the response's clientTag, which sendCommandThrows later uses to register a cache
        // cleaner as a post-processor.
        model.header.originalResponseClientTag = model.header.clientTag
        RequestIDInjectorExtractor.extractFirstRequestID(model)

        // A response awaited by a pending request completes that request instead of being processed here
        RequestIDInjectorExtractor.extractFirstRequestID(model)?.let { id ->
            if (resultRegistry.unregisterWithResult(id, model)) {
                return
            }
        }
        // Unsolicited responses are processed here; failures are only logged, so one bad response
        // does not break the fan-out.
        try {
            ResponseProcessor.process(context, model)
        } catch (
            e: RequestResponseProcessingException
        ) {
            LutLog.w(loggerTag, "Error processing response", e)
        } catch (e: LeapExceptionModel) {
            LutLog.w(loggerTag, "Got leap exception model", e)
        }
    }

    fun disconnectDevice() {
        // Runs asynchronously. Timers, compatibility state, LEAP version and sync are reset before
        // the Connectinator is closed; the collectors are then cancelled and pending futures are
        // cleared last.
        processingScope.launch {
            LutLog.d(loggerTag, "disconnecting device")
            ReleasableTimerManager.getInstance().releaseAllTimers()
            CompatibilityChecker.getInstance().resetState()
            KMMFeatureContext.resetCurrentLeapVersion()
            LoggingManager.e(loggerTag, "User requested disconnection")
            LoggingManager.i(loggerTag, "Disconnecting....")
            DefaultSyncActivityHelper.getInstance().stopSync()
            connectinator?.disconnect()
            connectinator = null
            stopThermostatService()
            cancelProcessingJobs()
            resultRegistry.cleanRegistry()
        }
    }

    @VisibleForTesting
    fun emitRequest(request: String) {
        // Emitting in a new coroutine keeps callers non-suspending. On a multi-threaded dispatcher
        // such as Dispatchers.IO, two quick calls may reach the flow in either order.
        processingScope.launch {
            requestFlow.emit(request)
        }
    }

    override fun onResponseReceived(context: Context, response: String) {
        // Hands the response to responseFlow without blocking the Connectinator; it is lost if
        // startProcessing has not yet started the collector.
        processingScope.launch {
            responseFlow.emit(context to response)
        }
    }

    /**
     * Fire-and-forget: unsubscribes are dropped and subscribes start a native subscription with no
     * callback. Other requests get only the device ID and no registry entry, so their response
     * reaches ResponseProcessor through consumeResponse.
     */
    fun sendCommand(request: LeapRequestResponseModel?) {
        if (blockRequestForTesting) return
        if (request?.communiqueType == CommuniqueTypeEnum.UnsubscribeRequest) {
            return
        }
        if (request?.communiqueType == CommuniqueTypeEnum.SubscribeRequest) {
            val suppress =
                (request.header as? DirectiveLeapHeaderModel)?.directive?.isSuppressMessageBody
            SharedIOManager.getInstance().nativeLeapCommunicationManager.startSubscription(
                request.header.url,
                suppress,
                processingScope,
            )
            return
        }
        RequestIDInjectorExtractor.injectRequestID(request, deviceId)
        try {
            val stringLeap = ParserFactory.getJsonParser().parseToString(request)
            emitRequest(stringLeap)
        } catch (e: IOException) {
            LutLog.e(loggerTag, "Failed to send command", e)
        }
    }

    @Throws
    suspend fun sendCommandSuspending(
        context: Context?,
        request: LeapRequestResponseModel?,
        cleaner: ICacheCleaner<*>? = null,
        timeout: Long = 10000L,
    ): Either<LeapCommunicationError, List<*>?> {
        // With the default 10000 ms, a reply that has not arrived after 10 s yields
        // Timeout(10000).left(), and sendCommandThrows' finally block still removes the registry
        // entry. Exceptions other than LeapExceptionModel and timeout, such as
        // RequestResponseProcessingException, propagate.
        try {
            return withTimeout(timeout) {
                sendCommandThrows(context, request, cleaner)?.result
            }.right()
        } catch (e: LeapExceptionModel) {
            return LeapErrorResponse(e).left()
        } catch (e: TimeoutCancellationException) {
            return Timeout(timeout).left()
        }
    }

    @Throws
    suspend fun sendCommandThrows(
        context: Context?,
        request: LeapRequestResponseModel?,
        cleaner: ICacheCleaner<*>? = null,
    ): ResponseModel? {
        if (blockRequestForTesting) return null
        // Unsubscribe requests are not sent and yield null.
        if (request?.communiqueType == CommuniqueTypeEnum.UnsubscribeRequest) return null
        val response: LeapRequestResponseModel
        if (request?.communiqueType == CommuniqueTypeEnum.SubscribeRequest) {
            val suppress =
                (request.header as? DirectiveLeapHeaderModel)?.directive?.isSuppressMessageBody
            // The subscription callback may fire again, but a Guava SettableFuture keeps only the
            // first value, so the first parsed response is what gets awaited.
            val promise = SettableFuture.create<LeapRequestResponseModel>()
            SharedIOManager.getInstance().nativeLeapCommunicationManager.startSubscription(
                request.header.url,
                suppress,
                processingScope,
            ) {
                try {
                    promise.set(
                        ParserFactory.getJsonParser().parse(it, LeapRequestResponseModel::class.java) as LeapRequestResponseModel
                    )
                } catch (e: IOException) {
                    LutLog.i(loggerTag, "Error parsing subscription response", e)
                    promise.setException(e)
                }
            }
            response = promise.await()
        } else {
            // The future is registered before the request is emitted, so a fast response cannot
            // arrive before its ID is known.
            val requestID = generator.generate().toString()
            val future = resultRegistry.registerForResult(requestID)
            RequestIDInjectorExtractor.injectRequestID(request, requestID)
            RequestIDInjectorExtractor.injectRequestID(request, deviceId)
            try {
                emitRequest(ParserFactory.getJsonParser().parseToString(request))
                response = future.await()
            } catch (e: ExecutionException) {
                // A failed future surfaces as ExecutionException and is wrapped so callers see a
                // processing error.
                throw RequestResponseProcessingException(e)
            } finally {
                // Runs on success, failure and cancellation alike, so a timed-out request does not
                // leave its entry behind.
                resultRegistry.unregisterWithResult(requestID, null)
            }
        }
        // An ExceptionDetail body is turned into a LeapExceptionModel and thrown; if parsing
        // yields null, a generic LeapExceptionModel is thrown instead.
        if (response.header.messageBodyType == LeapMessageBodyTypeEnum.ExceptionDetail) {
            val model = LeapExceptionProcessor().parseExceptionAndNotify(response.body, response.header, )
                ?: throw LeapExceptionModel("Failed to parse the exception.")
            throw model
        }
        val originalClientTag = response.header?.originalResponseClientTag
        // The cleaner is registered under the original client tag before process runs, so
        // ResponseProcessor can apply it to this response.
        if (originalClientTag != null && cleaner != null) {
            ResponseProcessor.registerPostProcessor(originalClientTag, cleaner)
        }
        val responses = ResponseProcessor.process(context, response)
        return ResponseModel(responses, response.header)
    }

    fun sendRequest(request: String) {
        // The raw string is emitted as is, without request-ID or device-ID injection.
        emitRequest(request)
    }

    @VisibleForTesting
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    @VisibleForTesting
    fun startProcessing() {
        // Cancelling first keeps repeated connects from leaving duplicate collectors that would
        // handle each message twice.
        cancelProcessingJobs()
        responseProcessingJob = processingScope.launch {
            responseFlow.collect { (context, response) ->
                // each consumer handles the response in its own child coroutine
                responseConsumers.forEach {
                    // Each consumer runs in its own child coroutine, so one that throws or is slow
                    // does not stop the others; exceptions are reported and logged.
                    launch {
                        if (!isActive) return@launch
                        try {
                            it.consumeResponse(context, response)
                        } catch (e: Exception) {
                            CrashReportingManager.logHandledException(e)
                            LutLog.e(loggerTag, "Got exception while processing the response", e)
                        }
                    }
                }
            }
        }
        requestProcessingJob = processingScope.launch {
            // A request collected while connectinator is null is silently dropped.
            requestFlow.collect { request ->
                connectinator?.handleRequest(request)
            }
        }
    }

    companion object {
        private const val CONNECTION_COMPONENT = "ComMgr"
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls get the same
         * instance, built without an injected scope.
         */
        private val lazyInstance = lazy { CommunicationManager() }

        @JvmStatic
        fun getInstance(): CommunicationManager {
            return lazyInstance.value
        }
    }
}

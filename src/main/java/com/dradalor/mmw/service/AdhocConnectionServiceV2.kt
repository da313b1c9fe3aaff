/*
 * Android bound service that keeps one connection to the default system open through a
 * FastestPriorityClient and moves LeapRequestResponseModel messages across it. connectToClient
 * starts a reconnect coroutine that calls connect() until it succeeds or the retry limit runs out.
 * Each new connection starts three loops on adhocCoroutineScope: the sender drains requestQueue to
 * the client, the receiver reads raw responses, keeps those tagged for this device and puts them
 * on responseQueue, and the processor hands them to ResponseProcessor. Registered listeners hear
 * about connection and errors, and the high-level requests report back on the UI thread through
 * TaskComposer.
 */
package com.dradalor.mmw.service

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.PowerManager

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.response.processor.keypad.ResponseProcessor
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.CommunicationUtils
import com.dradalor.mmw.communication.connection.ConnectionStateEnum
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.decorator.FavoriteZone
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.interfaces.OnAdhocServiceInteractListener
import com.dradalor.mmw.interfaces.PoisonPill
import com.dradalor.mmw.service.helper.adhoccallables.AdhocCallableHelper
import com.dradalor.networkclient.clients.FastestPriorityClient
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams
import com.dradalor.networkclient.clients.requestparams.RequestParams
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.parser.ParserFactory
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.TimedCallable

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AdhocConnectionServiceV2 : BaseService(), IAdhocConnectionService {

    /**
     * Set only when the service is created without a default system. onDestroy then skips
     * disconnecting, and onUnbind clears it again.
     */
    private var forceStopped: Boolean = false

    /**
     * Handle of the running retry loop, replaced on every connectToClient call while Disconnected.
     */
    private var reconnectJob: Job? = null
    /**
     * The three loop handles are replaced together by startJobs and cancelled together by
     * disconnectAsync.
     */
    var receiverJob: Job? = null
    var senderJob: Job? = null
    var processorJob: Job? = null

    /**
     * Null means there is no client to use. connect() creates it lazily and disconnect() sets it
     * back to null, so the next attempt builds and configures a new one.
     */
    private var baseClient: FastestPriorityClient? = null

    /**
     * Added to every outgoing clientTag and checked on every incoming one, so responses meant for
     * other devices can be told apart.
     */
    private val deviceId = Utils.getUniqueId()
    /**
     * Both queues are unbounded, so put never waits, while take blocks the sender or processor
     * loop until an item arrives.
     */
    private val requestQueue = LinkedBlockingQueue<LeapRequestResponseModel>()
    private val responseQueue = LinkedBlockingQueue<LeapRequestResponseModel>()

    /**
     * Moves from Disconnected to Connecting in connectToClient and reconnect, to Connected in
     * connect(), and back to Disconnected when retries run out or disconnect(true) runs.
     */
    private var connectionState = ConnectionStateEnum.Disconnected

    /**
     * Used as a set; the Int value is always 0. A concurrent map lets the reconnect coroutine
     * iterate it while the main thread adds or removes listeners.
     */
    private val adhocServiceInteractListeners = ConcurrentHashMap<OnAdhocServiceInteractListener, Int>()

    /**
     * SupervisorJob keeps one failed loop from cancelling its siblings, and the whole scope is
     * cancelled only in onDestroy.
     */
    private val adhocCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Every bind gets a new binder that gives access to this same service instance.
     */
    override fun onBind(intent: Intent): IAdhocConnectionBinder = AdhocServiceV2Binder()

    /**
     * Registration with EventBus happens even after stopSelf, so the unregister in onDestroy
     * always has a matching registration.
     */
    override fun onServiceCreated() {
        LutLog.d(TAG, "onServiceCreated")
        if (AppHelper.getDefaultSystem() == null) {
            forceStopped = true
            stopSelf()
        }
        EventBus.getDefault().register(this)
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Any client unbinding stops the service. Clearing the flag makes sure onDestroy then
        // disconnects.
        forceStopped = false
        LutLog.i(TAG, "going to stopSelf")
        stopSelf()
        return super.onUnbind(intent)
    }

    /**
     * Throws IllegalStateException when no default system exists. reconnect catches it as a failed
     * attempt. If the client already exists and reports connected, neither the state nor the loops
     * change.
     */
    private fun connect() {
        LutLog.i(TAG, "Going to attempt connection")
        if (this.baseClient == null) {
            this.baseClient = FastestPriorityClient()
            AppHelper.getDefaultSystem()?.let {
                CommunicationUtils.configurePriorityClient(applicationContext, this.baseClient as FastestPriorityClient, it, AdhocConnectionServiceV2::class.java.simpleName)
            } ?: run {
                LutLog.e(
                    TAG,
                    "Could not Configure Priority Client. There is no Default System." +
                        " This can happen if app data is cleared and we are interacting with the service" +
                        " or pro db exiting a system and have the widget setup or signing into an account " +
                        "with multiple homes and not picking one"
                )
                throw IllegalStateException("Cannot connect to a null default system")
            }
        }
        this.baseClient?.let {
            if (it.isConnected.not()) {
                LutLog.i(TAG, "Initializing connection")
                // Only after initConnection returns without throwing does the state become
                // Connected and the loops start.
                this.baseClient?.initConnection(ConnectionParams())
                LutLog.i(TAG, "Connection established")
                connectionState = ConnectionStateEnum.Connected
                startJobs()
            }
        }
    }

    /**
     * Disconnects the client from the server
     * @param updateState if true, updates the ConnectionState to "Disconnected"
     * if false, keeps the connection state unchanged.
     */
    private fun disconnect(updateState: Boolean) {
        LutLog.i(TAG, "Disconnecting....")
        // The field is cleared before the socket is closed, so code running at the same time sees
        // no client instead of one that is closing.
        baseClient?.let {
            baseClient = null
            it.disconnect()
            LutLog.i(TAG, "Socket connection has been terminated")
        } ?: LutLog.i(TAG, "Already disconnected")
        LutLog.i(TAG, "App Disconnected")
        // reconnect passes false so the state stays Connecting between attempts instead of briefly
        // reading Disconnected.
        if (updateState) connectionState = ConnectionStateEnum.Disconnected
    }

    private fun disconnectAsync() {
        // Runs in its own scope, not adhocCoroutineScope, so cancelling that scope in onDestroy
        // does not cut the disconnect short.
        val disconnectionJob = CoroutineScope(Dispatchers.Default).launch {
            disconnect(true)
        }
        disconnectionJob.invokeOnCompletion {
            disconnectionJob.cancel()
        }
        LutLog.i(TAG, "Cancelling all Coroutines")
        // These cancellations happen right away, without waiting for the disconnect coroutine to
        // finish.
        senderJob?.cancel()
        processorJob?.cancel()
        receiverJob?.cancel()
        reconnectJob?.cancel()
    }

    /**
     * Returns null when no PowerManager is available. The also block runs in either case and
     * records a handled exception whose message separates a missing network from an unreachable
     * bridge.
     */
    private fun logPossibleReasonForConnectionFailure(): Unit? = (getSystemService(Context.POWER_SERVICE) as PowerManager?)?.let {
        LutLog.d(TAG, "Power save mode: ${it.isPowerSaveMode}")
        LutLog.d(TAG, "Device idle mode: ${it.isDeviceIdleMode}")
        LutLog.d(TAG, "Doze whitelisted: ${it.isIgnoringBatteryOptimizations(this.packageName)}")
    }.also {
        val networkAvailable = Utils.isNetworkAvailable(applicationContext)
        LutLog.d(TAG, "Network available: $networkAvailable")
        if (!networkAvailable) {
            CrashReportingManager.logHandledException(Exception("$TAG Network unavailable"))
        } else {
            CrashReportingManager.logHandledException(Exception("$TAG Unable to connect to smart bridge"))
        }
    }

    /**
     * Example: with a retry limit of 3 the loop makes at most three connect() calls, logging 2, 1
     * and 0 retries remaining. Each failure is followed by a 5 s delay, including the last one. On
     * success every listener gets onConnected and the coroutine returns early.
     */
    private fun reconnect(): Job = adhocCoroutineScope.launch {
        LutLog.i(TAG, "Reconnection Job started")
        var reconnectAttempts = resources.getInteger(R.integer.mmw_connection_retry_limit)
        // Cancelling the job makes delay throw, so the loop ends without reaching the onError
        // notification below.
        while (reconnectAttempts > 0 && isActive) run {
            LutLog.i(TAG, "Attempting to connect, retries remaining: ${reconnectAttempts - 1}")
            try {
                connectionState = ConnectionStateEnum.Connecting
                connect()
                if (baseClient?.isConnected == true) {
                    adhocServiceInteractListeners.keys.forEach {
                        it.onConnected()
                    }
                    LutLog.i(TAG, " Successfully connected - Reconnect Job Finishing")
                    return@launch
                }
            } catch (e: Exception) {
                LutLog.e(TAG, "error connecting", e)
            }

            LutLog.d(TAG, "Connection attempt failed")
            // Drops the half-built client so the next attempt creates and configures a fresh one.
            disconnect(false)
            try {
                delay(5000L)
                reconnectAttempts--
            } catch (e: InterruptedException) {
                LutLog.e(TAG, "Reconnection Coroutine interrupted")
                return@launch
            }
        }
        // Reached only when every attempt has failed. The state goes back to Disconnected so the
        // next connectToClient starts a new retry loop.
        connectionState = ConnectionStateEnum.Disconnected
        LutLog.d(TAG, "Couldn't connect even after using all retry attempts")
        logPossibleReasonForConnectionFailure()
        adhocServiceInteractListeners.keys.forEach {
            it.onError()
        }
    }

    /**
     * Called on each new connection and whenever a listener joins an already connected service.
     * The old loops are cancelled first, but the queues are kept, so pending requests and
     * responses survive the restart.
     */
    private fun startJobs() {
        senderJob?.apply {
            cancel()
        }
        processorJob?.cancel()
        receiverJob?.cancel()
        processorJob = processRequests()
        receiverJob = receiveRequests()
        senderJob = sendRequests()
        // The completion handlers only log; nothing else depends on them.
        processorJob?.apply {
            invokeOnCompletion {
                LutLog.d(TAG, " processor coroutine Completed")
            }
        }

        senderJob?.apply {
            invokeOnCompletion {
                LutLog.d(TAG, " sender coroutine Completed")
            }
        }

        receiverJob?.apply {
            invokeOnCompletion {
                LutLog.d(TAG, " receiver coroutine Completed")
            }
        }
    }

    override fun onDestroy() {
        LutLog.i(TAG, "onDestroy called")
        // When force-stopped there is no connection to close. Either way the scope cancel below
        // ends any loops that are still running.
        if (!forceStopped) {
            disconnectAsync()
        }
        EventBus.getDefault().unregister(this)
        adhocCoroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * Called on the thread that posts the PoisonPill. The connection is dropped before the pill is
     * given this service.
     */
    @Subscribe
    fun onPoisonPillReceived(poisonPill: PoisonPill) {
        disconnectAsync()
        poisonPill.poison(this)
    }

    fun addOnAdhocConnectionListener(onAdhocServiceInteractListener: OnAdhocServiceInteractListener) {
        LutLog.i(TAG, "ReconnectRunnable- addOnAdhocConnectionListener")
        // Adding the same listener again only overwrites its entry, so it is never notified twice.
        adhocServiceInteractListeners[onAdhocServiceInteractListener] = 0
    }

    override fun removeOnAdhocConnectionListener(onAdhocServiceInteractListener: OnAdhocServiceInteractListener) {
        LutLog.i(TAG, "ReconnectRunnable- removeOnAdhocConnectionListener")
        adhocServiceInteractListeners.remove(onAdhocServiceInteractListener)
    }

    /**
     * Disconnected starts a new retry loop, which notifies the listener later. Connected notifies
     * at once and restarts the loops, but only when a listener was passed. Connecting only
     * registers the listener so the running loop can notify it.
     */
    override fun connectToClient(onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "startConnectionProcess called, when ConnectionState=$connectionState")
        onAdhocServiceInteractListener?.let {
            addOnAdhocConnectionListener(it)
        }
        when (connectionState) {
            ConnectionStateEnum.Disconnected -> {
                reconnectJob?.cancel()
                LutLog.i(TAG, "going to start new reconnect coroutine")
                reconnectJob = reconnect()
                // Set after launch so the state already reads Connecting when this call returns.
                // The coroutine sets the same value itself.
                connectionState = ConnectionStateEnum.Connecting
            }
            ConnectionStateEnum.Connected -> {
                onAdhocServiceInteractListener?.let {
                    LutLog.i(TAG, "Adhoc service already connected")
                    it.onConnected()
                    startJobs()
                }
            }
            else -> {}
        }
    }

    /**
     * Each pass runs inside runInterruptible, so cancellation can interrupt the blocking take.
     * When the client is not connected the coroutine cancels itself and the loop ends.
     */
    fun sendRequests(): Job = adhocCoroutineScope.launch {
        LutLog.d(TAG, "Sender Coroutine started")
        while (isActive) {
            try {
                runInterruptible {
                    if (baseClient?.isConnected == true) {
                        LutLog
                            .i(TAG, "Sender Coroutine getFromRequestQueue, size: ${requestQueue.size}")
                        requestQueue.take()?.let {
                            if (baseClient?.isConnected == true) {
                                with(it.header) {
                                    // Combines deviceId with the existing tag. The receiver only
                                    // accepts tags that start with deviceId.
                                    this.clientTag = Utils.concat(deviceId, this.clientTag)
                                }
                                val jsonString = ParserFactory.getJsonParser().parseToString(it)
                                LutLog.i(TAG, "Request: $jsonString")
                                val requestParams = RequestParams()
                                requestParams.message = jsonString
                                baseClient?.sendRequest(requestParams)
                            } else {
                                // A request taken while the client dropped goes back to the tail
                                // of the queue, behind any requests queued after it.
                                putInRequestQueue(it)
                            }
                        }
                    } else {
                        this@launch.cancel()
                    }
                }
            } catch (e: CancellationException) {
                LutLog.d(TAG, "Sender coroutine cancelled")
            } catch (e: Exception) {
                LutLog.e(TAG, "Failed to send command to server")
            }
        }
        LutLog.d(TAG, " sender coroutine Job Done")
    }

    /**
     * Each raw response text is dropped if it contains "ReadRequest", is null or empty, or its
     * parsed model has no header. Parse errors and other exceptions are swallowed and the loop
     * keeps reading.
     */
    fun receiveRequests(): Job = adhocCoroutineScope.launch {
        LutLog.d(TAG, "Receiver Coroutine started")
        while (isActive) {
            try {
                runInterruptible {
                    baseClient?.response?.response.also {
                        LutLog.i(TAG, "Response: $it")
                    }.let {
                        (
                            if (it?.contains("ReadRequest") == true) {
                                null
                            } else {
                                it
                            }
                            )
                    }?.takeIf {
                        !CommonUtils.isNullOrEmpty(it)
                    }?.let {
                        val responseModel: LeapRequestResponseModel =
                            ParserFactory.getJsonParser().parse(it, LeapRequestResponseModel::class.java) as LeapRequestResponseModel
                        responseModel.let { model ->
                            model.header?.let { header ->
                                val clientTag = header.clientTag
                                // Example with deviceId "abc": tag "xyz42" belongs to another
                                // device and is skipped. Tag "abc42" becomes "42" and is queued.
                                // Null or empty tags are queued unchanged.
                                if (clientTag?.isNotEmpty() == true && !clientTag.startsWith(deviceId)) {
                                    return@runInterruptible
                                } else {
                                    // replace removes every occurrence of deviceId, not just the
                                    // prefix.
                                    header.clientTag = clientTag?.replace(deviceId, "")
                                }
                                model.header = header
                                responseQueue.put(model)
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                LutLog.d(TAG, "Receiver coroutine cancelled")
            } catch (e: Exception) {
                // Do nothing
            }
        }
        LutLog.d(TAG, " receiver coroutine Job Done")
    }

    /**
     * Handles responses one at a time, in arrival order, on a Default dispatcher thread. An
     * exception from ResponseProcessor drops only that response.
     */
    fun processRequests(): Job = adhocCoroutineScope.launch {
        LutLog.d(TAG, "Processor Coroutine started")
        while (isActive) {
            try {
                runInterruptible {
                    responseQueue.take()?.let {
                        ResponseProcessor.process(applicationContext, it)
                    }
                }
            } catch (e: CancellationException) {
                LutLog.d(TAG, "Process coroutine cancelled")
            } catch (e: Exception) {
                // Do nothing
            }
        }
        LutLog.d(TAG, " processor coroutine Job Done")
    }

    override fun executeSystemAction(systemAction: SystemAction, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "executeSystemAction")
        // The analytics event is tagged before the action runs, so it is recorded even if the
        // action fails.
        val event = AnalyticEvent(getString(R.string.analytics_geofencing_action_occurred))
        event.addAttribute(getString(R.string.analytics_name), systemAction.name)
        DradalorAnalytics.tagAnalyticEvent(event)

        // The callable's result list is ignored; only the error flag decides which listener
        // callback runs on the UI thread.
        TaskComposer(AdhocCallableHelper.getSystemActionExecuteCallable(this, systemAction))
            .execute({ _: List<*>?, isError: Boolean ->
                onAdhocServiceInteractListener?.apply {
                    if (isError.not()) {
                        onSystemActionExecuted(systemAction)
                    } else {
                        onError()
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun sendZoneExecutionRequest(favoriteZone: FavoriteZone, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "sendZoneExecutionRequest")
        // Same pattern as executeSystemAction. Success reports the zone through
        // onWidgetEventHandled.
        TaskComposer(AdhocCallableHelper.getZoneExecuteCallable(this, favoriteZone))
            .execute({ _: List<*>?, isError: Boolean ->
                onAdhocServiceInteractListener?.apply {
                    if (isError.not()) {
                        onWidgetEventHandled(favoriteZone)
                    } else {
                        onError()
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun sendButtonExecutionRequest(favorite: IFavoritable, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "sendButtonExecutionRequest")
        // Same pattern. Success reports the favorite through onWidgetEventHandled.
        TaskComposer(AdhocCallableHelper.getButtonExecuteCallable(this, favorite))
            .execute({ _: List<*>?, isError: Boolean ->
                onAdhocServiceInteractListener?.apply {
                    if (isError.not()) {
                        onWidgetEventHandled(favorite)
                    } else {
                        onError()
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun requestSceneStatusUpdate(onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "Updating scene statuses: Led status read + zone status read")
        val taskComposer = TaskComposer()
        val statusUpdateCallableList = AdhocCallableHelper.getStatusUpdateCallableList(this, applicationContext)
        // A callable that sleeps 1000 ms, within its 2000 ms timeout, is chained ahead of the
        // status-update callables, which run in parallel.
        taskComposer.followWith(false, object : TimedCallable<Void> {
            override fun setParams(params: List<*>?) {}
            override fun call(): Void? {
                Thread.sleep(1000L)
                return null
            }
            override fun getTimeout(): Int = 2000
        }).followInParallel(false, null, null, statusUpdateCallableList)
        // onSceneStatusesUpdated is called only when the whole chain, pause included, finishes
        // without error.
        taskComposer.execute({ _: List<*>?, isError: Boolean ->
            onAdhocServiceInteractListener?.apply {
                if (isError.not()) {
                    onSceneStatusesUpdated()
                } else {
                    onError()
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun requestSystemAwayStatusRead(systemAwayHref: String, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "requestSystemAwayStatus")
        // Same pattern. Success calls onSystemAwayStatusRead.
        TaskComposer(AdhocCallableHelper.getSystemAwayReadRequestCallable(this, systemAwayHref))
            .execute({ _: List<*>?, isError: Boolean ->
                onAdhocServiceInteractListener?.apply {
                    if (isError.not()) {
                        onSystemAwayStatusRead()
                    } else {
                        onError()
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun requestSystemAwayUpdate(systemAway: SystemAway, onAdhocServiceInteractListener: OnAdhocServiceInteractListener?) {
        LutLog.i(TAG, "requestSystemAwayUpdate")
        // Same pattern. Success calls onSystemAwayStatusUpdated.
        TaskComposer(AdhocCallableHelper.getSystemAwayUpdateRequestCallable(this, systemAway))
            .execute({ _: List<*>?, isError: Boolean ->
                onAdhocServiceInteractListener?.apply {
                    if (isError.not()) {
                        onSystemAwayStatusUpdated()
                    } else {
                        onError()
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /**
     * Never blocks, since the queue is unbounded. The sender loop picks the request up only while
     * a client is connected.
     */
    override fun putInRequestQueue(request: LeapRequestResponseModel) {
        requestQueue.put(request)
    }

    inner class AdhocServiceV2Binder : Binder(), IAdhocConnectionBinder {
        /**
         * Gives the live outer service instance, so callers share its queues and connection state.
         */
        override val service: IAdhocConnectionService get() = this@AdhocConnectionServiceV2
    }

    companion object {
        /**
         * Used in every log line and in the handled-exception messages above.
         */
        internal val TAG: String = AdhocConnectionServiceV2::class.java.simpleName
    }
}

/*
 * Tracks command operation statuses while a programming update runs. startProgrammingUpdate
 * registers this object on EventBus, optionally subscribes to statuses, runs the caller's block
 * under a resettable timeout, then waits for each returned href's status future to complete.
 * processOperationStatuses handles each status event: it resets the timer, completes registry
 * futures on terminal states, counts distinct devices reaching a terminal transfer state into an
 * optional progress channel, and records devices whose transfer failed. The finally block of
 * startProgrammingUpdate tears down the subscription, the channels and the device map for the next
 * run.
 */
package com.dradalor.mmw.business.manager

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.OperationStatusEnum
import com.dradalor.leaplib.leapmodel.LeapDeviceTransferModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel
import com.dradalor.leaplib.requestcreator.OperationRequestCreator
import com.dradalor.leaplib.requestcreator.OperationStatusV2RequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ProgressResourcesLeapModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.FutureResultRegistry
import com.dradalor.mmw.communication.SettableFutureResultRegistry
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.catchingAsync
import com.dradalor.mmw.extension.withResettableTimeout
import com.dradalor.programming.ProgrammingException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Maintains the state of all the ongoing operations representing the lifecycle of a command.
 */
class OperationStatusManager(private val context: Context) {

    /**
     * Futures keyed by status href, completed by processOperationStatuses through
     * unregisterWithResult when a terminal status arrives.
     */
    @VisibleForTesting
    internal val registry: FutureResultRegistry<String, LeapOperationStatusResponseModel> = SettableFutureResultRegistry()

    private val _failedTransferDeviceHrefs = mutableSetOf<String>()
    /**
     * Read-only view of failed device hrefs; cleared at the start of each update and filled from
     * every status event during it.
     */
    val failedTransferDeviceHrefs: Set<String> get() = _failedTransferDeviceHrefs

    /**
     * Signalled on every status event and passed to withResettableTimeout; replaced for each
     * update because the previous one is closed in finally.
     */
    private var resetTimerChannel = Channel<Unit>()

    private var progressNotificationChannel: Channel<Int>? = null
    /**
     * First terminal transfer status seen per device href; its size is the progress count sent to
     * the progress channel.
     */
    private val deviceHrefMap = HashMap<String, OperationStatusEnum>()

    @Subscribe
    fun processOperationStatuses(operationStatus: LeapOperationStatusResponseModel) {

        try {
            // Every event, terminal or not, sends a reset signal, so a steady stream of statuses
            // keeps the update from timing out.
            resetTimerChannel.trySend(Unit)
        } catch (e: ClosedSendChannelException) {
            LutLog.e(LOGGER_TAG, "Unable to send signal to reset the timer for the programming update.", e)
        }

        // Only Canceled, Complete or Failed complete the waiting future; other statuses leave it
        // pending.
        if (operationStatus.status in setOf(OperationStatusEnum.Canceled, OperationStatusEnum.Complete, OperationStatusEnum.Failed)) {
            registry.unregisterWithResult(operationStatus.href, operationStatus)
        }

        val modelList: List<LeapDeviceTransferModel>? = operationStatus.deviceTransferModels
        // Only the first transfer model of the event is used for progress counting.
        val lastOperationStatus = modelList?.firstOrNull()?.status
        if (lastOperationStatus != null
            && lastOperationStatus in setOf(OperationStatusEnum.Canceled, OperationStatusEnum.Complete, OperationStatusEnum.Failed)) {
            val deviceHref = operationStatus.deviceTransferModels?.get(0)?.device?.href
            // Progress is counted only when startProgrammingUpdateWithProgressUpdates supplied a
            // channel.
            if (deviceHref != null && progressNotificationChannel != null) {
                // Repeats for a device are ignored, so two Complete events for device A then a
                // Failed for device B send 1, then 2.
                if (!deviceHrefMap.containsKey(deviceHref)) {
                    deviceHrefMap[deviceHref] = lastOperationStatus
                    val updatedProgressForSavingZones = deviceHrefMap.size
                    LutLog.d(LOGGER_TAG, "SavedZoneCount: $updatedProgressForSavingZones " +
                            "DeviceHref: $deviceHref OperationStatus: $lastOperationStatus")
                    progressNotificationChannel?.trySend(updatedProgressForSavingZones)
                } else {
                    LutLog.d(LOGGER_TAG, "device href already exists $deviceHref"
                            + " status $lastOperationStatus")
                }
            }
        }

        // Every Failed transfer model contributes its device href; the set drops duplicates across
        // events.
        operationStatus.deviceTransferModels?.filter { it.status == OperationStatusEnum.Failed }
            ?.mapNotNull { it.device?.href }
            ?.toList()
            ?.run { _failedTransferDeviceHrefs.addAll(this) }
    }

    companion object {
        // A stopgap delay to un-subscribing to operation statuses.
        // Allows for further processing of future operation statuses after the programming update.
        private const val STOP_GAP_DELAY = 3000L
    }

    /**
     * Starts a programming update and maintains its state through the the lifecycle with a timeout.
     */
    @Throws(CancellationException::class, ProgrammingException::class)
    suspend fun startProgrammingUpdate(
        timeout: Long = 90000L,
        block: suspend CoroutineScope.() -> Any?
    ) {
        resetTimerChannel = Channel()
        _failedTransferDeviceHrefs.clear()

        // Guards against registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // When asynchronous device transfer status is disabled, statuses must be subscribed to
        // explicitly and are unsubscribed in finally.
        if (!FeatureEngine.asyncDeviceTransferStatus().isEnabled) {
            LutLog.d(LOGGER_TAG, "Subscribed for operation status to update programming.")
            CommunicationManager.getInstance().sendCommandBlocking(context, OperationStatusV2RequestCreator.getSubscribeRequest())
        }
        try {
            withResettableTimeout(timeout, resetTimerChannel) {
                val result = block.invoke(this)
                // If the block's result is not a ProgressResourcesLeapModel or its href list is
                // null, the update ends without waiting on any status.
                val embeddedResources = (result as? ProgressResourcesLeapModel<*>)?.listLeapHrefModel
                    ?: return@withResettableTimeout

                // Each href waits concurrently for its status future; a failed wait or any status
                // other than Complete raises ProgrammingException.
                embeddedResources.filterIsInstance<LeapHrefModel>()
                    .map { hrefModel ->
                        catchingAsync {
                            // The key appends /status so it matches the href carried by incoming
                            // status events.
                            registry.registerForResult("${hrefModel.href}/status").get()
                        }
                    }
                    .awaitAll()
                    .forEach { result ->
                        if (result.getOrNull()?.status != OperationStatusEnum.Complete) throw ProgrammingException()
                    }
            }
        } catch (e: CancellationException) {
            // A timeout surfaces here as CancellationException and is rethrown after logging.
            LutLog.e(LOGGER_TAG, "Programming update timed out.", e)
            throw e
        } catch (e: ProgrammingException) {
            LutLog.e(LOGGER_TAG, "Waiting for all the operation status to come in before unsubscribe to operation statuses.", e)
            // Keeps the subscription alive briefly so pending statuses can still be processed
            // before finally unsubscribes.
            delay(STOP_GAP_DELAY)
            throw e
        } finally {
            // Runs after success, timeout or failure, so the subscriber never stays registered
            // past an update.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            resetTimerChannel.close()
            if (!FeatureEngine.asyncDeviceTransferStatus().isEnabled) {
                CommunicationManager.getInstance().sendCommand(OperationRequestCreator.getUnsubscribeRequest())
            }
            progressNotificationChannel?.close()
            // Clearing the map makes the next update count progress from zero.
            deviceHrefMap.clear()
        }
    }

    @Throws(CancellationException::class, ProgrammingException::class)
    suspend fun startProgrammingUpdateWithProgressUpdates(
        block: suspend CoroutineScope.() -> Any?,
        progressNotificationChannel: Channel<Int>
    ) {
        // Must be set before the update starts so processOperationStatuses can report progress;
        // the default timeout applies.
        this.progressNotificationChannel = progressNotificationChannel
        startProgrammingUpdate(block = block)
    }

}

/*
 * Puts the links of an area into association mode while the area is being activated, and returns
 * them to normal mode on exit; it also passes advertisement control through to a
 * BleAdvertisementWrapper. enterArea gets the area's ClearConnectTypeX links from BleDataHelper,
 * switches them through updateLinksToModeAsync, then pushes the area; exitArea switches every
 * tracked link back to Normal, pops the area and resets the advertisement. linksInActivation is
 * the state shared between these calls and is changed from concurrent coroutines.
 * initializeAdvertiser must run before any advertisement method or currentWorkflow, or the
 * lateinit access throws.
 */
package com.dradalor.mmw.helper.ble

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.bluetoothclaiming.AnalyticReportingAggregator
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.GatedBleAdvertiser
import com.dradalor.leaplib.leapenum.LeapOperatingModeEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.LinkStatusUpdateCallable
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Link
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.callSuspending

import java.util.Stack

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class BleActivationCoordinator() {
    /**
     * Entered areas with the most recent on top; exitArea removes only the top entry, so nested
     * entries unwind in reverse order.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val areasInActivation = Stack<Area>()
    /**
     * Links this coordinator has put into Association mode; the update coroutines read and write
     * it only while synchronized on the set itself.
     */
    val linksInActivation = mutableSetOf<Link>()

    lateinit var advertisementWrapper: BleAdvertisementWrapper
        private set
    lateinit var deviceSelector: DeviceSelector

    /**
     * Builds the wrapper from the given parts, so callers of this constructor need no separate
     * initializeAdvertiser call.
     */
    @VisibleForTesting
    internal constructor(
        scanner: BleScanner,
        aggregator: AnalyticReportingAggregator,
        advertiser: GatedBleAdvertiser,
        deviceSelector: DeviceSelector
    ) : this() {
        val advertisementWrapper =
            BleAdvertisementWrapper(scanner, aggregator, advertiser)
        initializeAdvertiser(advertisementWrapper, deviceSelector)
    }

    /**
     * Required after the no-argument constructor before anything touches advertisementWrapper or
     * deviceSelector.
     */
    fun initializeAdvertiser(
        advertisementWrapper: BleAdvertisementWrapper,
        deviceSelector: DeviceSelector
    ) {
        this.advertisementWrapper = advertisementWrapper
        this.deviceSelector = deviceSelector
    }

    fun startAdvertisement(coroutineScope: CoroutineScope, onError: () -> Unit) {
        advertisementWrapper.startAdvertisement(coroutineScope, onError)
    }

    fun stopAdvertisement() {
        advertisementWrapper.stopAdvertisement()
    }

    suspend fun enterArea(
        context: Context,
        selectedArea: Area,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        val linksToSetBackIntoAssociation =
            BleDataHelper.getAddressedAssociatedLinksForArea(selectedArea, LinkTypeEnum.ClearConnectTypeX)
        // Throws before any mode change or push, so a failed entry leaves areasInActivation
        // unchanged.
        if (linksToSetBackIntoAssociation.isEmpty()) {
            throw IllegalStateException("There should be links to update when entering an area")
        }

        updateLinksToModeAsync(
            context,
            linksToSetBackIntoAssociation,
            LeapOperatingModeEnum.Association,
            coroutineScope,
            coroutineDispatcher
        )
        // Runs only if every link update succeeded; on failure the area is not pushed, yet links
        // that did switch stay recorded in linksInActivation.
        areasInActivation.push(selectedArea)
    }

    suspend fun exitArea(
        context: Context,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // toSet() passes a snapshot, because the coroutines below remove links from
        // linksInActivation while the set is still being walked.
        updateLinksToModeAsync(
            context,
            linksInActivation.toSet(),
            LeapOperatingModeEnum.Normal,
            coroutineScope,
            coroutineDispatcher
        )
        // The guard keeps an exit without a matching enter from throwing EmptyStackException.
        if (areasInActivation.isNotEmpty()) areasInActivation.pop()
        advertisementWrapper.resetAdvertisement()
    }

    fun updateAdvertisementWorkflow(
        workflowType: BleWorkflow,
        claimingDeviceSet: BleClaimingDeviceSet,
        bleMode: BleMode,
        coroutineScope: CoroutineScope
    ): BleWorkflow {
        advertisementWrapper.updateAdvertisementWorkflow(workflowType, claimingDeviceSet, bleMode, coroutineScope)
        return workflowType
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun updateLinksToModeAsync(
        context: Context,
        linksToUpdate: Set<Link>,
        mode: LeapOperatingModeEnum,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        val exceptions = mutableListOf<Exception>()
        // Empty input is only logged: awaitAll on an empty list returns at once and nothing is
        // thrown.
        if (linksToUpdate.isEmpty()) {
            LutLog.e(LOGGER_TAG, "No links to put into mode: $mode")
        }
        linksToUpdate.map {
            coroutineScope.async(coroutineDispatcher) {
                try {
                    // A null href throws here and is caught below, reported like a failed update.
                    val linkHref = it.href!!
                    val isCurrentlyPairing = synchronized(linksInActivation) { linksInActivation.contains(it) }
                    // The device call is skipped when the tracked state already matches the
                    // target, judged by linksInActivation only: a tracked link asked for
                    // Association, or an untracked one asked for Normal, is just logged.
                    if ((isCurrentlyPairing && mode == LeapOperatingModeEnum.Association) ||
                        (!isCurrentlyPairing && mode == LeapOperatingModeEnum.Normal)
                    ) {
                        LutLog.d(LOGGER_TAG, "link $linkHref is already in $mode mode")
                    } else {
                        val result = LinkStatusUpdateCallable(context, linkHref, mode)
                        result.callSuspending(coroutineDispatcher)
                        LutLog.d(LOGGER_TAG, "Put link $linkHref into $mode mode")
                    }

                    // Tracking is updated for skipped and sent links alike, but not when
                    // callSuspending threw.
                    synchronized(linksInActivation) {
                        if (mode == LeapOperatingModeEnum.Association) {
                            linksInActivation.add(it)
                        } else {
                            linksInActivation.remove(it)
                        }
                    }
                } catch (ex: Exception) {
                    val errorMessage = "Failed to put link ${it.href} into $mode mode"
                    LutLog.e(LOGGER_TAG, errorMessage, ex)
                    // Several coroutines may fail at once, so the shared list is locked.
                    synchronized(exceptions) { exceptions.add(ex) }
                }
            }
        }.awaitAll()

        // Only the first collected failure is rethrown, and only after every link has been tried;
        // which one comes first depends on completion order.
        if (exceptions.isNotEmpty()) {
            LutLog.e(LOGGER_TAG, "Updated links failed because of ${exceptions[0]}")
            throw exceptions[0]
        }
    }

    /**
     * Reading this before initializeAdvertiser throws UninitializedPropertyAccessException.
     */
    val currentWorkflow: BleWorkflow
        get() = advertisementWrapper.currentWorkflow

    fun interface ActivationExitor {
        fun postExit()
    }
}

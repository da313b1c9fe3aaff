/*
 * Tracks a set of active alert categories, built from device battery states and load-controller
 * shade errors. The first call to alertsSummary starts two collectors that pass each status from
 * the subscription streams to the update methods, plus a job that waits for the connection to be
 * Connected. On each Connected state it reads the current statuses once and then subscribes to
 * both URLs. Every change replaces the set in the StateFlow with an edited copy, and alertsDetails
 * maps each set through the strategy.
 */
package com.dradalor.unifiedbackend.alerts.repo

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.leapdatasource.ILoadControllerLeapDataSource
import com.dradalor.leap.common.model.BatteryLevelState
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.LoadDriverError
import com.dradalor.leap.common.url.DeviceStatusUrl
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.unifiedbackend.alerts.data.AlertCategory
import com.dradalor.unifiedbackend.alerts.data.AlertData
import com.dradalor.unifiedbackend.alerts.strategy.IDeviceAlertsStrategy
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AlertRepo(
    private val deviceLeapDataSource: IDeviceLeapDataSource,
    private val loadControllerDataSource: ILoadControllerLeapDataSource,
    private val alertsStrategy: IDeviceAlertsStrategy,
    private val scope: CoroutineScope
): IAlertRepo {


    /**
     * Non-null means monitoring has started; only alertsSummary assigns it.
     */
    private var job: Job? = null
    /**
     * Removal relies on a newly built AlertCategory for the same href comparing equal to the
     * stored one.
     */
    private val _alerts = MutableStateFlow(setOf<AlertCategory>())

    private suspend fun readDeviceStatus() {
        // A failure in either the outer or the inner result ends the method without changing
        // alerts; the URL comes from the strategy.
        val deviceStatuses = deviceLeapDataSource.read(alertsStrategy.getDeviceStatusUrl())
            .getOrNull()
            ?.flatten()
            ?.getOrNull()
            ?: return

        deviceStatuses.forEach{ status: DeviceStatus ->
            updateLowBatteryAlerts(status)
        }
    }

    private suspend fun readLoadControllerStatus() {
        val loadControllerStatuses = loadControllerDataSource.read(LoadcontrollerStatusUrl)
            .getOrNull()
            ?.flatten()
            ?.getOrNull()
            ?: return

        loadControllerStatuses.forEach{ status: LoadControllerStatus ->
            updateLoadControllerAlerts(status)
        }
    }

    private suspend fun startSubscriptions() {
        // collectLatest cancels the previous block when a new state arrives, which ends any wait
        // on earlier subscribe calls.
        deviceLeapDataSource.connectionState().collectLatest { connectionState ->
            if(connectionState != ConnectionState.Connected) {
                // Non-connected states leave the current alerts as they are.
                return@collectLatest
            }
            Logger.info("connected... starting alert subscriptions")
            // The one-off reads run in their own coroutines, so they do not wait for the subscribe
            // calls below.
            scope.launch { readDeviceStatus() }
            scope.launch { readLoadControllerStatus() }

            // Both subscribe calls start at once; awaiting both keeps this block open until they
            // return.
            val deviceStatusJob = scope.async { deviceLeapDataSource.subscribe(DeviceStatusUrl) }
            val loadControllerStatusJob = scope.async { loadControllerDataSource.subscribe(LoadcontrollerStatusUrl) }
            deviceStatusJob.await()
            loadControllerStatusJob.await()
        }
    }

    private fun updateLoadControllerAlerts(status: LoadControllerStatus) {
        // A null ErrorStatus gives a null code, which reaches the else branch and is logged.
        val errorCode = status.ErrorStatus?.ErrorCode
        when (errorCode) {
            // For controller href X, ShadeLostPosition swaps ShadeStall(X) for ShadeLostLimits(X),
            // so this method leaves at most one shade alert per controller.
            LoadDriverError.ShadeLostPosition -> status.LoadController?.href?.let { ctrlHref ->
                _alerts.update {
                    it.toMutableSet().apply {
                        remove(AlertCategory.ShadeStall(ctrlHref))
                        add(AlertCategory.ShadeLostLimits(ctrlHref))
                    }
                }
            }

            LoadDriverError.ShadeStalled -> status.LoadController?.href?.let { ctrlHref ->
                _alerts.update {
                    it.toMutableSet().apply {
                        remove(AlertCategory.ShadeLostLimits(ctrlHref))
                        add(AlertCategory.ShadeStall(ctrlHref))
                    }
                }
            }

            // These codes mean no fault, so both shade alerts for the controller are cleared.
            LoadDriverError.Unknown, LoadDriverError.None -> status.LoadController?.href?.let { ctrlHref ->
                _alerts.update {
                    it.toMutableSet().apply {
                        remove(AlertCategory.ShadeLostLimits(ctrlHref))
                        remove(AlertCategory.ShadeStall(ctrlHref))
                    }
                }
            }

            else -> {
                // Alerts are left unchanged for unhandled codes.
                Logger.error("Unexpected load driver error - $errorCode")
            }
        }
    }

    private fun updateLowBatteryAlerts(status: DeviceStatus) {
        // Only Bad adds and only Good removes; any other level, a missing BatteryStatus or a
        // missing href leaves the set unchanged.
        if (status.BatteryStatus?.LevelState == BatteryLevelState.Bad) {
            status.Device?.href?.let { href ->
                _alerts.update { current ->
                    current.toMutableSet().apply {
                        add(AlertCategory.LowBattery(href))
                    }
                }
            }
        } else if (status.BatteryStatus?.LevelState == BatteryLevelState.Good){
            status.Device?.href?.let { href ->
                _alerts.update { current ->
                    current.toMutableSet().apply {
                        remove(AlertCategory.LowBattery(href))
                    }
                }
            }
        }
    }

    /**
     * Each new summary set is passed to the strategy to build the detailed alert list.
     */
    override suspend fun alertsDetails(): Flow<List<AlertData>> =
        alertsSummary().map { alertsStrategy.loadAlerts(it) }

    override fun alertsSummary(): StateFlow<Set<AlertCategory>> {
        // Monitoring is started only once; later calls return the same state
        if (job != null) return _alerts

        // These collectors run until the scope ends and apply each status in the list in order.
        scope.launch {
            deviceLeapDataSource.subscription(DeviceStatusUrl).collect {
                it.forEach { status -> updateLowBatteryAlerts(status) }
            }
        }
        scope.launch {
            loadControllerDataSource.subscription(LoadcontrollerStatusUrl).collect {
                it.forEach { status -> updateLoadControllerAlerts(status) }
            }
        }

        // Assigned after the collectors start, so a second call returns before launching anything.
        job = scope.launch {
            startSubscriptions()
        }

        return _alerts
    }
}

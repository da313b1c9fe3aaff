/*
 * Exposes cloud thermostat readings to the peripheral-status cache by first refreshing every
 * configured net thermostat service and then reading the stored thermostat rows. The private
 * refresh routine stops early if the manager has not started or another refresh is running.
 * Otherwise it launches one coroutine per service that signs in if needed and then runs a refresh
 * callable. It waits for all of them and completes the refresh task in a finally block. Both the
 * blocking getter and the async launcher go through that routine, and the getter returns an empty
 * list when the refresh was refused.
 */
package com.dradalor.mmw.peripheral.datasource

import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.EcobeeSignInCallable
import com.dradalor.mmw.business.callables.HoneywellSignInCallable
import com.dradalor.mmw.business.callables.NestSignInCallable
import com.dradalor.mmw.business.callables.NetThermostatRefreshCallable
import com.dradalor.mmw.common.helper.NetThermostatHelper
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.thermostat.NetThermostatManager
import com.dradalor.thermostat.NetThermostatManager.NetThermostatServiceType
import com.dradalor.thermostat.model.NetThermostatService
import com.dradalor.uicomponents.utils.ThermostatViewUtils.TemperatureUnit
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Remote datasource implementation for cloud thermostats
 */
object CloudDataSource : ICloudDataSource {

    /**
     * Only a unit that resolves to C yields Celsius; every other value, including an unrecognized
     * string, falls back to Fahrenheit.
     */
    private fun convertedTempUnit(tempString: String): TemperatureScale {
        return if (TemperatureUnit.safeValueOf(tempString) == TemperatureUnit.C) {
            TemperatureScale.Celsius
        } else {
            TemperatureScale.Fahrenheit
        }
    }

    private suspend fun refreshCloudThermostats(coroutineScope: CoroutineScope): Boolean {
        val manager = NetThermostatManager.getInstance()

        // Returning here happens before the refresh task is started, so there is nothing to
        // complete afterwards.
        if (!manager.hasStarted()) {
            LutLog.d(LOGGER_TAG, "Cannot refresh thermostats because NetThermostatManager not started")
            return false
        }

        // Once this passes, the matching checkAndCompleteRefreshTask call at the end must run,
        // which the finally block below guarantees.
        if (!manager.checkAndRunRefreshTask()) {
            LutLog.d(LOGGER_TAG, "Cannot refresh thermostats because NetThermostatManager has " +
                    "another refresh in progress")
            return false
        }

        val jobs = mutableListOf<Job>()

        // Each service gets its own child coroutine in the given scope, so services refresh
        // concurrently and a failure only ends that service's coroutine.
        manager.services.forEach { service ->
            jobs.add(coroutineScope.launch {
                if (!service.isLoggedIn()) {
                    // A service with no stored access token is skipped entirely, with no refresh
                    // attempt.
                    val accessToken = (NetThermostatHelper.getAccessToken(service) ?: return@launch)
                    val matchingLoginCallable = getMatchingLoginCallable(service)

                    // When no sign-in callable matches, the service is refreshed without signing
                    // in.
                    if (matchingLoginCallable != null) {
                        matchingLoginCallable.setParams(listOf(accessToken))
                        try {
                            LutLog.i(LOGGER_TAG,
                                    "Logging into thermostat service ${service.serviceType.name}")
                            matchingLoginCallable.call()
                        } catch (ex: Throwable) {
                            LutLog.e(LOGGER_TAG, ex.message)
                            // A failed sign-in ends this service's coroutine, so its refresh is
                            // not attempted.
                            return@launch
                        }
                    }
                }

                val refreshCallable = NetThermostatRefreshCallable()

                refreshCallable.setParams(listOf(service))
                try {
                    LutLog.i(LOGGER_TAG,
                            "Loading thermostats for ${service.serviceType.name}")
                    refreshCallable.call()
                } catch (ex: Throwable) {
                    LutLog.e(LOGGER_TAG, ex.message)
                }
            })
        }

        // Joining inside try makes the completion call run even if waiting is cancelled.
        try {
            jobs.forEach { it.join() }
        } finally {
            manager.checkAndCompleteRefreshTask()
        }

        return true
    }

    override fun getCloudThermostats(): List<HvacPeripheral> {
        // Blocks the calling thread until every service coroutine has finished.
        val success = runBlocking(Dispatchers.IO) {
            refreshCloudThermostats(this)
        }
        if (!success) {
            return emptyList()
        }

        // Temperatures come from the stored entities read after the refresh, not from the
        // callables' results.
        return CloudThermostatEntity.loadAll().map {
            HvacPeripheral(
                id = it.thermostatID,
                currentTemp = Temperature(convertedTempUnit(it.tempUnit),
                    it.currentTemperature.toFloat())
            )
        }
    }

    /**
     * Honeywell and HoneywellLyric share one sign-in callable, Carrier and Ecobee share another
     * that receives the service type, and a null type yields null.
     */
    fun getMatchingLoginCallable(service: NetThermostatService): TimedCallable<Void>? {
        return when (service.serviceType) {
            NetThermostatServiceType.Nest -> NestSignInCallable()
            NetThermostatServiceType.Honeywell,
            NetThermostatServiceType.HoneywellLyric -> HoneywellSignInCallable(service)
            NetThermostatServiceType.Carrier,
            NetThermostatServiceType.Ecobee -> EcobeeSignInCallable(service.serviceType)
            null -> null
        }
    }

    /**
     * The scope made here is not kept, so the returned Job is the only handle for cancelling; the
     * handler gets false when the refresh was refused, true otherwise, and is not called if the
     * job is cancelled first.
     */
    fun refreshCloudThermostatsAsync(dispatcher: CoroutineDispatcher,
                                     completionHandler: ((Boolean) -> Unit)? = null): Job {
        val coroutineScope = CoroutineScope(dispatcher)
        return coroutineScope.launch {
            val success = refreshCloudThermostats(this)
            completionHandler?.invoke(success)
        }
    }
}

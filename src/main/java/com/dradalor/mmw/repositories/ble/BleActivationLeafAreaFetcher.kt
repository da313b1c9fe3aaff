package com.dradalor.mmw.repositories.ble

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.AreaAssociatedZonesReadCallable
import com.dradalor.mmw.business.callables.ButtonGroupExpandedReadCallable
import com.dradalor.mmw.business.callables.ControlStationReadCallable
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.callSuspending
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Fetches control stations, button groups and zones of a LEAF area.
 */
class BleActivationLeafAreaFetcher(private val appContext: Context) {
    /**
     * Runs both downloads concurrently on the given dispatcher and returns the list of their two
     * Unit results. If either one throws, awaitAll rethrows it and the enclosing withContext
     * cancels the other.
     */
    suspend fun fetch(area: Area, coroutineDispatcher: CoroutineDispatcher) =
        withContext(coroutineDispatcher) {
            awaitAll(
                async { fetchControlStationsAndButtonGroups(area, coroutineDispatcher) },
                async { fetchZones(area, coroutineDispatcher) },
            )
        }

    @VisibleForTesting
    suspend fun fetchControlStationsAndButtonGroups(
        area: Area,
        coroutineDispatcher: CoroutineDispatcher,
    ): Unit = withContext(coroutineDispatcher) {
        LutLog.d(LOGGER_TAG, "Downloading control stations and button groups")
        try {
            // A null result skips all button-group reads, and the method still logs completion. A
            // result that is not a list fails the cast and goes to the catch below.
            val allControlStations =
                ControlStationReadCallable(appContext, area = area).callSuspending(
                    coroutineDispatcher,
                ) as List<ControlStation>?

            // Requests are issued in chunks of CHUNKED_SIZE to limit the number of concurrent calls.
            allControlStations?.chunked(CHUNKED_SIZE)?.forEach { listOfControlStations ->
                listOfControlStations.map { controlStation ->
                    async {
                        // Each station's devices are also read ten at a time, one chunk after
                        // another. So one station chunk can have up to 10 × 10 = 100 button-group
                        // reads in flight; for example, 25 stations run as chunks of 10, 10 and 5.
                        controlStation.devices.chunked(CHUNKED_SIZE).forEach { listOfDevices ->
                            listOfDevices.map { associatedGangedDevice ->
                                async {
                                    // The callable's return value is discarded, so only the read's
                                    // side effects matter here.
                                    ButtonGroupExpandedReadCallable(appContext, associatedGangedDevice).callSuspending(
                                        coroutineDispatcher,
                                    )
                                }
                            }.awaitAll()
                        }
                    }
                }.awaitAll()
            }
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Problem downloading control stations and button groups ${e.message}")
            // Rethrowing after logging lets fetch fail and cancel the zone download. This also
            // passes on cancellation, which the broad catch intercepts.
            throw e
        }
        LutLog.d(LOGGER_TAG, "Finished downloading control stations and button groups")
    }

    @VisibleForTesting
    suspend fun fetchZones(area: Area, coroutineDispatcher: CoroutineDispatcher) {
        // A local copy lets the null check smart-cast a property that could otherwise change
        // between the check and its use.
        val href = area.href
        if (href != null) {
            LutLog.d(LOGGER_TAG, "Downloading zones")
            try {
                AreaAssociatedZonesReadCallable(appContext, href).callSuspending(
                    coroutineDispatcher,
                )
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Problem downloading zones ${e.message}")
                throw e
            }
            LutLog.d(LOGGER_TAG, "Finished downloading zones")
        } else {
            // A missing href is logged at debug level and returns normally, so fetch still
            // succeeds without zones.
            LutLog.d(LOGGER_TAG, "Problem downloading zones - null area href")
        }
    }

    companion object {
        /**
         * Limits both the station chunks and the per-station device chunks.
         */
        private const val CHUNKED_SIZE = 10
    }
}

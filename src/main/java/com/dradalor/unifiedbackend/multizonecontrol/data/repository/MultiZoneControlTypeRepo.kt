/*
 * Maintains a StateFlow of lighting-control parameters derived from the currently selected zones.
 * On construction it collects the selection flow. For each id it has not seen before, it launches
 * a read, caches the returned zone and re-emits recomputed parameters. It also emits once right
 * away from whatever is already cached. calcParams reads the selection flow's current value, not
 * the set handed to selectionUpdated, so every emit reflects the latest selection.
 */
package com.dradalor.unifiedbackend.multizonecontrol.data.repository

import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.AvailableControlType
import com.dradalor.unifiedbackend.multizonecontrol.usecase.PeripheralSelectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

internal class MultiZoneControlTypeRepo(private val coroutineScope: CoroutineScope, private val leapDataSource: IZoneLeapDataSource,
                                        private val selectionManager: PeripheralSelectionManager) : IMultiZoneControlTypeRepo {
    override val params: StateFlow<LightControlParameters>
        get() = _params

    private val cachedZones : MutableMap<String, Zone> = mutableMapOf()
    /**
     * Ids are added here before their reads finish, so an id whose read fails or returns no value
     * is never read again.
     */
    private val processedZones = mutableSetOf<String>()

    private val _params = MutableStateFlow(LightControlParameters(
            false, null
    ))

    init {
        coroutineScope.launch {
            // collectLatest cancels only this block on a new selection; reads already launched in
            // coroutineScope keep running.
            selectionManager.selectedPeripheralIds.collectLatest { selectionUpdated(it) }
        }
    }

    // Combines the selected zones: color tune if any zone supports it, CCT range spanning all zones
    private fun calcParams() : LightControlParameters {
        var hasCT = false
        var minCCT: Float? = null
        var maxCCT: Float? = null
        selectionManager.selectedPeripheralIds.value.forEach {
            val zone = cachedZones[it]
            // Once one selected zone supports ColorTune, the flag stays true for the rest of the
            // loop.
            if (!hasCT) {
                hasCT = zone?.availableControlTypes?.contains(AvailableControlType.ColorTune) ?: false
            } else {
                hasCT = true
            }
            val range = when(zone) {
                is Zone.WhiteTune -> zone.colorTuningProperties.WhiteTuningLevelRange
                is Zone.ColorTune -> zone.colorTuningProperties.WhiteTuningLevelRange
                is Zone.SpectrumTune -> zone.colorTuningProperties.WhiteTuningLevelRange
                else -> null
            }
            // Zones that are uncached or have no tuning range are skipped; for example, ranges
            // 2700–4000 and 2200–6500 give 2200–6500.
            range?.let {
                maxCCT = maxCCT?.let { max(it, range.Max) } ?: range.Max
                minCCT = minCCT?.let { min(it, range.Min) } ?: range.Min
            }
        }
        // The range is null when no selected zone contributed one.
        return LightControlParameters(
                hasCT,
                if (minCCT != null && maxCCT != null) CCTRange(minCCT!!, maxCCT!!) else null
        )
    }


    private fun selectionUpdated(selectedZonesIds: Set<String>) {
        selectedZonesIds.filter { it !in processedZones }.forEach { id ->
            coroutineScope.launch {
                leapDataSource.read(ZoneHref(id)).getOrNull()?.body?.value?.let {
                    cachedZones[id] = it
                }
                _params.emit(calcParams())
            }
        }
        processedZones.addAll(selectedZonesIds)
        // This emit can run before the launched reads finish, so new zones may appear only in a
        // later emit.
        coroutineScope.launch { _params.emit(calcParams()) }
    }

}

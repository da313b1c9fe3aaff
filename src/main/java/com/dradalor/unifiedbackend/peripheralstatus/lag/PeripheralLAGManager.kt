/*
 * Turns the repository's peripheral list into PeripheralLAG objects and publishes them on three
 * replaying flows: all peripherals, lights only and shades only. The collector started in init and
 * redrawPeripherals both call convert under one mutex, so only one conversion runs at a time. Each
 * conversion reads the last full list from the replay cache and reuses LAGs by id, refreshing
 * their data instead of building new ones. A null peripheral list becomes null on all three flows.
 */
package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.iconpreferences.IIconPreferenceRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PeripheralLAGManager(
    private val coroutineScope: CoroutineScope,
    override val peripheralRepo: IPeripheralRepo,
    private val iconRepo: IIconPreferenceRepo,
    private val isColorTuneDimmedLevelSupported:Boolean,
    private val onExpand: (Peripheral) -> Unit
) : IPeripheralLAGManager {
    /**
     * With replay of one, no extra buffer and DROP_OLDEST, emit never suspends and a new collector
     * gets only the latest list; convert also reads this cache to find LAGs it can reuse.
     */
    private val mPeripheralLAGs =
        MutableSharedFlow<List<PeripheralLAG>?>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    override val peripheralLAGs: SharedFlow<List<PeripheralLAG>?> = mPeripheralLAGs
    private val mShadeLAGs =
        MutableSharedFlow<List<PeripheralLAG>?>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Holds the same LAG instances as peripheralLAGs, kept only where the peripheral type is a
     * shade.
     */
    val shadeLAGs: SharedFlow<List<PeripheralLAG>?> = mShadeLAGs

    private val mLightLAGs =
        MutableSharedFlow<List<PeripheralLAG>?>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Holds the same LAG instances as peripheralLAGs, kept only where the peripheral type is a
     * light.
     */
    val lightLAGs: SharedFlow<List<PeripheralLAG>?> = mLightLAGs

    /** One convert at a time, so a redraw of an older list never lands after a newer one. */
    private val mutex = Mutex()

    init {
        // Runs for as long as coroutineScope lives; each repo emission waits until any convert
        // already in progress has finished.
        coroutineScope.launch {
            peripheralRepo.peripherals.collect {
                mutex.withLock { convert(it) }
            }
        }
    }

    private suspend fun convert(peripherals: List<Peripheral>?) {
        Logger.info(LOGGER_TAG + " convert(): running")
        if (peripherals == null) {
            mLightLAGs.emit(null)
            mShadeLAGs.emit(null)
            mPeripheralLAGs.emit(null)
            return
        }
        // Existing LAGs are reused by id so only their data gets refreshed
        val oldMap = (peripheralLAGs.replayCache.firstOrNull() ?: listOf())
            .associateBy { it.id }.toMutableMap()
        val newPeripheralLAGs = mutableListOf<PeripheralLAG>()
        val newLightLAGs = mutableListOf<PeripheralLAG>()
        val newShadeLAGs = mutableListOf<PeripheralLAG>()
        // The comparator fixes the order of all three lists. A LAG for a new id captures this
        // peripheral's id and type, and its onControl asks the repo to set active to the opposite
        // of isOn. LAGs whose ids are no longer present are left out of the new lists.
        peripherals
            .sortedWith(Comparator(IPeripheralLAGManager.Companion::peripheralLogicalOrderComparison)).forEach { peripheral ->
                val lag = oldMap[peripheral.id]?.apply { updateData(peripheral) }
                    ?: PeripheralLAG(
                    coroutineScope = coroutineScope,
                    model = peripheral,
                    iconRepo = iconRepo,
                    sortOrder = peripheral.sortOrder,
                    onControl = { isOn ->
                        peripheralRepo.setActive(
                            peripheral.id,
                            peripheral.type,
                            !isOn,
                            isColorTuneDimmedLevelSupported
                        )
                    },
                    onExpand = { onExpand(peripheral) }
                ).also { Logger.info(LOGGER_TAG + " convert(): created lag for " + peripheral.id) }
                newPeripheralLAGs.add(lag)
                if (peripheral.type.isLight()) newLightLAGs.add(lag)
                if (peripheral.type.isShade()) newShadeLAGs.add(lag)
            }
        // The full list must be emitted because the next convert rebuilds its reuse map from this
        // flow's replay cache.
        mPeripheralLAGs.emit(newPeripheralLAGs)
        mLightLAGs.emit(newLightLAGs)
        mShadeLAGs.emit(newShadeLAGs)
    }

    /** Redraw all peripheral LAG data from the repo's current peripherals.
     *  The current peripherals will be the source to update the [PeripheralLAG]s. */
    internal fun redrawPeripherals() {
        coroutineScope.launch {
            // Does nothing when the repo's current value is null, whereas the collector emits null
            // to all three flows.
            mutex.withLock { peripheralRepo.peripherals.value?.let { convert(it) } }
        }
    }
}

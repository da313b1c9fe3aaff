package com.dradalor.unifiedbackend.multizonecontrol.usecase

import com.dradalor.unifiedbackend.iconpreferences.IIconPreferenceRepo
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.peripheralstatus.lag.IPeripheralLAGManager
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralLAG
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PeripheralSelectionManager(
    private val coroutineScope: CoroutineScope,
    override val peripheralRepo: IPeripheralRepo,
    private val iconRepo: IIconPreferenceRepo,
    private val isColorTuneDimmedLevelSupported: Boolean
) : IPeripheralLAGManager {

    /**
     * With replay 1 and DROP_OLDEST, emit never suspends and late subscribers get only the latest
     * list, or null.
     */
    private val mPeripheralLAGs = MutableSharedFlow<List<PeripheralLAG>?>(
        replay = 1, // This gives us the state replay. (Still need to tell subscribers to expect initially null)
        extraBufferCapacity = 0, // This can be changed if need be (essentially queue size)
        onBufferOverflow = BufferOverflow.DROP_OLDEST // Eliminates emit() suspension.
    )
    override val peripheralLAGs: SharedFlow<List<PeripheralLAG>?> = mPeripheralLAGs


    private val mSelectedPeripheralIds: MutableStateFlow<Set<String>> = MutableStateFlow(setOf())
    internal val selectedPeripheralIds: StateFlow<Set<String>> = mSelectedPeripheralIds


    /** One convert at a time, so a redraw of an older list never lands after a newer one. */
    private val mutex = Mutex()

    init {
        coroutineScope.launch {
            peripheralRepo.peripherals.collect { peripherals ->
                val perhips = peripherals?.filter {
                    // Only include lights that aren't switched
                    it.type.isLight() && it.type != PeripheralType.SwitchedLight
                }

                mutex.withLock { convert(perhips) }
            }
        }
    }

    internal suspend fun convert(peripherals: List<Peripheral>?) {
        /*
        Convert the peripherals to LAGs to use in
        the multizone.
         */
        if (peripherals == null) {
            // A null repository list is passed on as null, not as an empty list, so subscribers
            // can tell "no data" from "no lights".
            mPeripheralLAGs.emit(null)
            return
        }

        // Map of the existing lags by id
        val peripheralLAGMap = (mPeripheralLAGs.replayCache.firstOrNull()
            ?: listOf()).associateBy { it.id }

        val lags = mutableListOf<PeripheralLAG>()
        // Emitted LAGs follow the comparator's order, not the repository's order.
        val sortedPeripherals = peripherals.sortedWith(
            Comparator(IPeripheralLAGManager.Companion::peripheralLogicalOrderComparison)
        )

        sortedPeripherals.forEach { peripheral ->
            val lag = if (peripheralLAGMap.containsKey(peripheral.id)) {
                // Update the existing LAG.
                val returnVal = peripheralLAGMap[peripheral.id]!!
                returnVal.updateData(peripheral)
                returnVal
            } else {
                PeripheralLAG(
                    coroutineScope = coroutineScope,
                    model = peripheral,
                    iconRepo = iconRepo,
                    sortOrder = peripheral.sortOrder,
                    onControl =  { switched ->
                        peripheralRepo.setActive(peripheral.id, peripheral.type, !switched, isColorTuneDimmedLevelSupported)
                    },
                    onExpand = { select(peripheral) }
                )
            }
            lags.add(lag)
        }
        mPeripheralLAGs.emit(lags)
    }


    internal fun redrawPeripherals() {

        /*
        This looks at the peripherals list to recreate the LAG value
         */
        coroutineScope.launch {
            mutex.withLock {
                peripheralRepo.peripherals.value?.let {
                    convert(it.filter { it.type.isLight() && it.type != PeripheralType.SwitchedLight })
                }
            }
        }
    }


    internal fun select(peripheral: Peripheral) {
        /*
        If the peripheral is in the selected set already,
        remove it, otherwise, add it
         */

        mSelectedPeripheralIds.update {
            // update may run this lambda more than once under contention, so it toggles a fresh
            // copy each time rather than mutating the current set.
            val copy = it.toMutableSet()
            if (copy.contains(peripheral.id)) {
                copy.remove(peripheral.id)
            } else {
                copy.add(peripheral.id)
            }
            copy
        }
    }
}

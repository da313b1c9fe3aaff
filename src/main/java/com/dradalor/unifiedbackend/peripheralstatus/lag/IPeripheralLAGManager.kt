package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo
import com.dradalor.unifiedbackend.utility.StringNaturalOrderComparator

import kotlinx.coroutines.flow.SharedFlow

/**
 * Exposes the shared list of [PeripheralLAG]s and the logical ordering used for [Peripherals][Peripheral].
 */
interface IPeripheralLAGManager {

    val peripheralLAGs: SharedFlow<List<PeripheralLAG>?>

    val peripheralRepo: IPeripheralRepo

    companion object {
        /**
         * Orders by area name, then type rank, then name; e.g. a control sorts before a light in
         * the same area.
         */
        fun peripheralLogicalOrderComparison(p1: Peripheral, p2: Peripheral): Int {

            // Checks run in order, so a type matching several checks gets the lowest rank, and
            // unmatched types rank after shades.
            fun peripheralSortingRank(peripheral: Peripheral): Int {
                return when {
                    peripheral.type.isControl() -> 1
                    peripheral.type.isLight() -> 2
                    peripheral.type.isShade() -> 3

                    // THIS MUST BE LAST
                    else -> 4
                }
            }

            return if (p1.parentAreaName == p2.parentAreaName) {
                if (peripheralSortingRank(p1) == peripheralSortingRank(p2)) {
                    // if they are the same type of node, compare by natural order name
                    StringNaturalOrderComparator().compare(p1.name, p2.name)
                } else {
                    // if they are different type of node, compare by "sorting rank"
                    peripheralSortingRank(p1).compareTo(peripheralSortingRank(p2))
                }
            } else {
                // Different areas compare by area name alone, so type and name are ignored.
                StringNaturalOrderComparator().compare(p1.parentAreaName, p2.parentAreaName)
            }
        }
    }
}

/*
 * Ranks peripheral states by priority; both timer states share priority five.
 */
package com.dradalor.unifiedbackend.peripheralstatus

enum class PeripheralState(
        val priority: Int
) {
    LowBattery(1),
    Warning(2),
    Nlo(3),
    Occupied(4),
    TimerActive(5),
    TimerInactive(5)
}

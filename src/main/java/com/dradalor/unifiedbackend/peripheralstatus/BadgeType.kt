/*
 * Lists badge kinds with priorities, and TimerActive and TimerInactive share priority 5.
 */
package com.dradalor.unifiedbackend.peripheralstatus

enum class BadgeType(val priority: Int) {
    LowBattery (1),
    Warning (2),
    Nlo (3),
    Occupied (4),
    TimerActive (5),
    TimerInactive (5)
}

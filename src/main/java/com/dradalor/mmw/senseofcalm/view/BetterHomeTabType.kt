/*
 * Enumerates the three tab kinds: areas, schedules and settings.
 */
package com.dradalor.mmw.senseofcalm.view

enum class BetterHomeTabType {
    AREAS,
    SCHEDULES,
    SETTINGS,
}

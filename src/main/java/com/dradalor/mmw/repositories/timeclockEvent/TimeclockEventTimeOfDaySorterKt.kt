/*
 * Minutes-per-hour constant used by the time-of-day sorter.
 */
package com.dradalor.mmw.repositories.timeclockEvent

internal const val MINUTES_IN_HOUR = 60

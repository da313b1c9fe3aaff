/*
 * Accepts new ZoneParameters through update, which returns nothing, so callers get no result back.
 */
package com.dradalor.unifiedbackend.multizonecontrol.data.repository

interface IMultiZoneControlRepo {
    fun update(parameters: ZoneParameters)
}

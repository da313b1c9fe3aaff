/*
 * Declares looking up one control station, with its area summary or null, and renaming it, with
 * the resulting name in a Result.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.repository

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.ControlStationHref

interface IControlStationDataRepo {
    suspend fun get(controlStationHref: ControlStationHref): Pair<ControlStationModel, IAreaSummary>?
    suspend fun updateName(controlStationHref: ControlStationHref, name: String): Result<String>
}

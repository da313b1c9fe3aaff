/*
 * Declares local storage for control stations: lookup by href yielding the model with its area
 * summary or null, insertion that may throw, and a Boolean-reporting rename.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.datasource

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.IAreaSummary

interface IControlStationLocalDataSource {
    fun get(controlStationHref: String): Pair<ControlStationModel, IAreaSummary>?
    @Throws(Exception::class)
    fun insertControlStation(controlStationModel: ControlStationModel)
    fun updateName(controlStationHref: String, name: String): Boolean
}

/*
 * Builds a PresetAssignmentRepo from areas, zones and a data source, always passing along the
 * supported preset assignment types fixed at construction. As an operator invoke, an instance is
 * called like a function, for example factory(areas, zones, source).
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.common.leapdatasource.IPresetAssignmentLeapDataSource
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.presetAssignment.PresetAssignmentType
import com.dradalor.unifiedbackend.presetAssignment.PresetAssignmentRepo

internal class ProgrammingSummaryRepoFactory(
    private val supportedPresetAssignment: List<PresetAssignmentType>
) {
    operator fun invoke(
        areas: List<IAreaSummary>,
        zones: List<Zone>,
        accumulatingDataSource: IPresetAssignmentLeapDataSource
    ): PresetAssignmentRepo {
        return PresetAssignmentRepo(
            accumulatingDataSource,
            areas,
            zones,
            supportedPresetAssignment
        )
    }
}

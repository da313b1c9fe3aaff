/*
 * Fetches the preset assignments for one preset, grouped by leaf area, from a data source that
 * accepts filter commands. getPresetAssignments walks every leaf area, and for each supported
 * assignment type it checks with hasZones that the area holds a zone of the matching kind. Only
 * then does it call the private fetcher for that type. Every fetcher posts the same equality
 * filter on associated area to a type-specific command processor of the preset, then converts the
 * records with PresetAssignmentTransformer. The areas, zones and supported types are fixed at
 * construction, so each call reuses the same snapshot.
 */
package com.dradalor.unifiedbackend.presetAssignment

import com.dradalor.leap.common.leapdatasource.IPresetAssignmentLeapDataSource
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.PresetAssignmentCommand
import com.dradalor.leap.common.model.PresetAssignmentFilterParam
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.presetAssignment.PresetAssignmentType
import com.dradalor.unifiedbackend.utility.crashreporting.CrashReportingManager
import kotlinx.coroutines.yield

/**
 * The constructor lists are read but never changed here, so results reflect the areas and zones
 * known when the repo was built.
 */
class PresetAssignmentRepo(
    private val leapDataSource: IPresetAssignmentLeapDataSource,
    private val areas: List<IAreaSummary>,
    private val zones: List<Zone>,
    private val supportedPresetAssignmentTypes: List<PresetAssignmentType>
) : IPresetAssignmentRepo {

    companion object {
        /**
         * Builds one binary EQUAL filter whose left operand is the literal resource path (the
         * escaped dollar sign yields a literal '$') and whose right operand is the leaf area's
         * href string, so the server returns only assignments tied to that area.
         */
        private fun getPresetAssignmentRequestFilterParam(leafAreaHref: AreaHref): PresetAssignmentFilterParam {
            return PresetAssignmentFilterParam(
                where =
                    PresetAssignmentFilterParam.Where(binary =
                        PresetAssignmentFilterParam.Binary(operator =
                            PresetAssignmentFilterParam.Operator.EQUAL,
                            left =
                                 PresetAssignmentFilterParam.Operand(
                                resource = PresetAssignmentFilterParam.Resource(
                                    href = "\$1/assignableresource/associatedarea"
                                )
                                ),
                            right = PresetAssignmentFilterParam.Operand(
                                resource = PresetAssignmentFilterParam.Resource(
                                    href = leafAreaHref.toString(),
                                )
                            )
                        )
                    )

            )
        }

        /**
         * Returns true on the first zone that lies in the given area and is the zone subclass
         * paired with the assignment type, and false when none does or the list is empty. Example:
         * a Zone.Shade in area A gives true for (A, Shade) but false for (A, ShadeWithTilt).
         */
        fun hasZones(
            leafAreaHref: AreaHref,
            zones: List<Zone>,
            presetAssignmentType: PresetAssignmentType
        ): Boolean {
            for (zone in zones) {
                // Areas are compared by their string form; a zone with no associated area yields
                // the string "null" here.
                val hasZoneInArea = zone.associatedArea?.href.toString() == leafAreaHref.toString()
                // Each type maps to exactly one zone subclass; any type not listed counts as
                // having no zones.
                val hasZoneCompatibleWithPresetAssignmentType = when (presetAssignmentType){
                    PresetAssignmentType.Dimmed -> zone is Zone.Dimmed
                    PresetAssignmentType.Switched -> zone is Zone.Switched
                    PresetAssignmentType.Cco -> zone is Zone.CCO
                    PresetAssignmentType.Receptacle -> zone is Zone.Receptacle
                    PresetAssignmentType.SpectrumTuning -> zone is Zone.SpectrumTune
                    PresetAssignmentType.WhiteTuning -> zone is Zone.WhiteTune
                    PresetAssignmentType.Shade -> zone is Zone.Shade
                    PresetAssignmentType.ShadeWithTilt -> zone is Zone.ShadeWithTilt
                    PresetAssignmentType.ShadeWithTiltOnly -> zone is Zone.ShadeWithTiltOnly
                    PresetAssignmentType.ShadeWithTiltWhenClosed -> zone is Zone.ShadeWithTiltWhenClosed
                    else -> false
                }
                if (hasZoneInArea && hasZoneCompatibleWithPresetAssignmentType) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Every fetcher below has the same shape and differs only in the command-processor URL. It
     * sends a Filter command for the area, applies flatten to the response, then maps each element
     * to IPresetAssignment. A failed request stays a failed Result, because Result.map only
     * transforms success values.
     */
    private suspend fun getCcoAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.ccolevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        ).flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getDimmedAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.dimmedlevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getReceptacleAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.receptaclelevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getShadeLevelAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.shadelevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getShadeLevelWithTiltAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.shadelevelwithtiltassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getShadeLevelWithTiltWhenClosedAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.shadelevelwithtiltwhenclosedassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getShadeWithTiltOnlyAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        // ShadeWithTiltOnly assignments are read from the tiltassignment processor rather than a
        // shade-level one.
        return leapDataSource.create(
            url = presetHref.tiltassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getSpectrumTuningAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.spectrumtuninglevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getSwitchedAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.switchedlevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            ),
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    private suspend fun getWhiteTuningAssignments(
        leafAreaHref: AreaHref,
        presetHref: PresetHref,
    ): Result<List<IPresetAssignment>> {
        return leapDataSource.create(
            url = presetHref.whitetuninglevelassignment.commandprocessor,
            body = PresetAssignmentCommandBody(
                Command = PresetAssignmentCommand.Filter(
                    filterParameters = getPresetAssignmentRequestFilterParam(leafAreaHref)
                )
            )
        )
            .flatten()
            .map { it.map(PresetAssignmentTransformer::toPresetAssignment) }
    }

    /**
     * Always returns success. A request that fails is dropped through getOrNull, so that area
     * simply lacks those entries and the caller cannot tell a failure from an absence. Requests
     * run one after another, at most one per leaf area and supported type.
     */
    override suspend fun getPresetAssignments(presetHref: PresetHref): Result<Map<AreaHref, List<IPresetAssignment>>> {
        // Areas with no successful request are absent from the map. An area whose request
        // succeeded with an empty list is present and maps to an empty list.
        val presetAssignments = mutableMapOf<AreaHref, List<IPresetAssignment>>()

        for (area in areas) {
            // IsLeaf is nullable, and a null value is treated like false, so that area is skipped.
            if (area.IsLeaf == true) {
                for (presetAssignmentType in supportedPresetAssignmentTypes){
                    // Skipping types with no matching zone in the area avoids a request per type
                    // per area. With 4 leaf areas and 3 supported types, at most 12 requests are
                    // sent.
                    if (hasZones(area.href, zones, presetAssignmentType)) {
                        yield() // Let other coroutines run between requests
                        // The branches mirror the type-to-zone pairing in hasZones. A type that
                        // passes that check has a fetcher here.
                        when (presetAssignmentType) {
                            PresetAssignmentType.Dimmed ->
                                getDimmedAssignments(area.href, presetHref)
                            PresetAssignmentType.Switched ->
                                getSwitchedAssignments(area.href, presetHref)
                            PresetAssignmentType.Cco ->
                                getCcoAssignments(area.href, presetHref)
                            PresetAssignmentType.Receptacle ->
                                getReceptacleAssignments(area.href, presetHref)
                            PresetAssignmentType.SpectrumTuning ->
                                getSpectrumTuningAssignments(area.href, presetHref)
                            PresetAssignmentType.WhiteTuning ->
                                getWhiteTuningAssignments(area.href, presetHref)
                            PresetAssignmentType.Shade ->
                                getShadeLevelAssignments(area.href, presetHref)
                            PresetAssignmentType.ShadeWithTilt ->
                                getShadeLevelWithTiltAssignments(area.href, presetHref)
                            PresetAssignmentType.ShadeWithTiltOnly ->
                                getShadeWithTiltOnlyAssignments(area.href, presetHref)
                            PresetAssignmentType.ShadeWithTiltWhenClosed ->
                                getShadeLevelWithTiltWhenClosedAssignments(area.href, presetHref)
                            else -> {
                                // Reports the unexpected type and continues with an empty list
                                // instead of failing the whole call.
                                CrashReportingManager.panic(Throwable("Tried to read unsupported preset assignment type: $presetAssignmentType"))
                                Result.success(listOf())
                            }
                        }.getOrNull()?.let {
                            // Appends to the area's existing list. For example, 2 Dimmed and then
                            // 3 Shade results for area A give 5 entries, in the order of
                            // supportedPresetAssignmentTypes. The '+' builds a new list, so the
                            // stored list is replaced each time rather than mutated.
                            presetAssignments[area.href] =
                                presetAssignments.getOrPut(key = area.href) {
                                    mutableListOf()
                                } + it
                        }
                    }
                }

            }
        }
        // The mutable map is returned under the read-only Map type, so callers receive the
        // accumulated grouping as is.
        return Result.success(presetAssignments)
    }

}

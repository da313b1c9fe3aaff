/*
 * Builds an area programming summary for one preset and records how long each stage took, along
 * with how many data-source requests the preset stage sent. The repo loads all areas, then all
 * light and shade zones, then the preset assignments, one after another, and hands the three
 * results to a transformer. The preset assignment repo is built fresh on each call from the loaded
 * areas and zones. It talks to the data source only through a counting wrapper that the whole repo
 * shares. Each counting method adds one to a running total before it delegates, so a call measures
 * its own requests by reading that total before and after.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.leapdatasource.IPresetAssignmentLeapDataSource
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.presetAssignment.PresetAssignmentType
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.presetAssignment.IPresetAssignmentRepo
import com.dradalor.unifiedbackend.presetAssignment.PresetAssignmentRepo
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Clock

/**
 * The builder lambda is the only place supportedPresetAssignment is used. By default it creates a
 * PresetAssignmentRepo from the counting data source, the areas, the zones and that list. A caller
 * can swap in another builder and still receive the counting wrapper, so request counts keep
 * working.
 */
class ProgrammingSummaryRepo(
    leapDataSource: IPresetAssignmentLeapDataSource,
    private val areaRepo: IAreaRepo,
    private val zoneRepo: IZoneRepo,
    supportedPresetAssignment: List<PresetAssignmentType>,
    private val transformer: ProgrammingSummaryTransformer = ProgrammingSummaryTransformer(),
    private val presetAssignmentRepoBuilder: (List<IAreaSummary>, List<Zone>, AccumulatingCountLeapDataSource) -> IPresetAssignmentRepo = { areas, zones, dataSource ->
        PresetAssignmentRepo(dataSource, areas, zones, supportedPresetAssignment)
    },
) : IProgrammingSummaryRepo {

    // One counting wrapper is made per repo and shared by every call, and its count is never
    // reset. Each call therefore notes the count before its own requests and reports only the
    // difference.
    private val accumulatingCountLeapDataSource = AccumulatingCountLeapDataSource(leapDataSource)

    // The result is sequential: areas, then zones, then preset assignments, then transformation.
    // The first failure among the three fetches is returned as-is, and the later stages do not
    // run. Nothing is logged for a failed stage, and no analytics are produced for it.
    override suspend fun getCompleteAreaProgrammingSummary(presetHref: PresetHref): Result<ProgrammingSummaryWithAnalytics> {
        // Clock.System.now() returns Instants, and subtracting two of them gives a
        // kotlin.time.Duration. That Duration is what inWholeMilliseconds is read from below.
        val startTimeFetchAreasStart = Clock.System.now()
        val allAreas = areaRepo.getAllAreas()
            .getOrElse { return Result.failure(it) }
        val endTimeFetchAreas = Clock.System.now()
        val timeToFetchAreas = endTimeFetchAreas - startTimeFetchAreasStart
        Logger.info("Time to fetch ${allAreas.size} Areas ${timeToFetchAreas.inWholeMilliseconds}ms")

        val startTimeFetchZones = Clock.System.now()
        // Only zones of the light and shade control types are loaded. This same filtered list
        // feeds both the preset assignment repo and the transformer, so zones of other control
        // types play no part in the summary.
        val allZones = zoneRepo.getAllZonesForControlType(ZoneControlType.lightAndShadeTypes())
            .getOrElse { return Result.failure(it) }
        val endTimeFetchZones = Clock.System.now()

        val timeToFetchZones = endTimeFetchZones - startTimeFetchZones
        Logger.info("Time to fetch ${allZones.size} Zones: ${timeToFetchZones.inWholeMilliseconds}ms")

        // Timing of the preset fetch includes building the preset assignment repo
        val startTimeFetchPreset = Clock.System.now()
        // The count is read before the builder runs. Any requests the builder sends while
        // constructing the repo therefore fall inside this call's difference, along with those
        // sent by getPresetAssignments.
        val requestCountBefore = accumulatingCountLeapDataSource.accumulator
        // A new preset assignment repo is created on every call. It receives the wrapper rather
        // than the raw data source, which is what makes its requests visible in the accumulator.
        val presetAssignmentRepo = presetAssignmentRepoBuilder(
            allAreas,
            allZones,
            accumulatingCountLeapDataSource,
        )

        // A failure here returns before the end time and request count are taken, so the requests
        // already sent by this call are never logged.
        val presetAssignments = presetAssignmentRepo.getPresetAssignments(presetHref)
            .getOrElse { return Result.failure(it) }
        val endTimeFetchPreset = Clock.System.now()
        val timeToFetchPreset = endTimeFetchPreset - startTimeFetchPreset
        // This is the number of requests sent by this call alone, not the shared running total.
        val presetRequestCount = accumulatingCountLeapDataSource.accumulator - requestCountBefore
        Logger.info("Time to send $presetRequestCount preset assignment requests: ${timeToFetchPreset.inWholeMilliseconds}ms")
        // Every value is turned into a string, and the keys are fixed literals. Elapsed_Time adds
        // the three whole-millisecond stage durations after each one has been truncated. For
        // stages of 12.9 ms, 30.9 ms and 100.9 ms it reports 142, not 144. It also leaves out the
        // logging between stages and the transformation that follows.
        val analytics = mapOf(
            "Number_of_Areas" to allAreas.size.toString(),
            "Time_to_Fetch_Areas" to timeToFetchAreas.inWholeMilliseconds.toString(),
            "Number_of_Zones" to allZones.size.toString(),
            "Time_to_Fetch_Zones" to timeToFetchZones.inWholeMilliseconds.toString(),
            "Num_Preset_Assignment_Requests" to presetRequestCount.toString(),
            "Time_fetch_Preset_Assignments" to timeToFetchPreset.inWholeMilliseconds.toString(),
            "Elapsed_Time" to (timeToFetchAreas.inWholeMilliseconds + timeToFetchZones.inWholeMilliseconds + timeToFetchPreset.inWholeMilliseconds).toString(),
        )

        // Transformation runs after the analytics map is complete, so its cost shows up in no
        // timing value.
        return Result.success(
            ProgrammingSummaryWithAnalytics(
                transformer.toAreaProgrammingSummary(
                    allAreas,
                    allZones,
                    presetAssignments,
                ),
                analytics,
            )
        )
    }

    // This wraps another IPresetAssignmentLeapDataSource and counts every read and create call
    // made through it. Each such method adds one to accumulator and then returns the delegate's
    // Result unchanged. The count goes up once per method call, whatever the outcome and however
    // much data comes back. connectionState is passed straight through and is not counted.
    class AccumulatingCountLeapDataSource(
        private val leapDataSource: IPresetAssignmentLeapDataSource,
    ) : IPresetAssignmentLeapDataSource {

        /**
         * This is a plain public Int that nothing in the shown code ever resets. Callers read it
         * as a running total and subtract an earlier reading to get a per-call count.
         */
        var accumulator = 0

        /**
         * The wrapper repeats the deprecation on each create override, so callers going through
         * the wrapper see the same warning. The wrapper fetches no extra pages itself. It returns
         * exactly what the delegate's create returns.
         */
        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefDimmedlevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> {
            // The increment happens before delegating. A create whose Result is a failure, or that
            // throws, has still been counted.
            accumulator++
            return leapDataSource.create(url, body)
        }

        /**
         * This read returns a full ProgrammingModel. The preset-assignment reads below return
         * NoResponseBody with Unit, yet each one still adds exactly one to the count.
         */
        override suspend fun read(
            url: ProgrammingModelHref
        ): Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefSwitchedlevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> {
            // The switched-level create is counted the same way as the dimmed one: one per call,
            // before delegating.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefDimmedlevelassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            // The dimmed-level read adds one here. That is separate from the dimmed-level create,
            // which has its own increment, so a caller that creates and then reads adds two.
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefCcolevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> {
            // A CCO-level create counts once, and its paged response is passed back untouched.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefPresetassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            // A preset-assignment read adds one and returns the delegate's empty-bodied response.
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefReceptaclelevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> {
            // The receptacle-level create follows the same pattern: it adds one, then delegates.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefSwitchedlevelassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefSpectrumtuninglevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> {
            // A spectrum-tuning create adds one, then delegates.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefShadelevelassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefWhitetuninglevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>> {
            // A white-tuning create adds one, then delegates.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefPlaypausetoggleassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefShadelevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> {
            // A shade-level create adds one, then delegates, matching the shade-level read above.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefFavoritecycleassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefShadelevelwithtiltassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> {
            // A shade-level-with-tilt create adds one, then delegates. Its read counterpart also
            // counts separately.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefNexttrackassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefTiltassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>> {
            // A tilt-only create returns ShadeWithTiltOnlyPresetAssignmentModel entries, and it
            // adds one like the others.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefRaiselowerassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        @Deprecated(
            message = "This method won't return all data if the response is larger than one page",
        )
        override suspend fun create(
            url: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor,
            body: PresetAssignmentCommandBody
        ): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> {
            // A shade-level-with-tilt-when-closed create adds one, then delegates.
            accumulator++
            return leapDataSource.create(url, body)
        }

        override suspend fun read(
            url: PresetHrefSonosplayassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        /**
         * Pause, fan-speed and the other media or fan reads have no create override in this class.
         * They only ever add one through read.
         */
        override suspend fun read(
            url: PresetHrefPauseassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        override suspend fun read(
            url: PresetHrefFanspeedassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        override suspend fun read(
            url: PresetHrefShadelevelwithtiltassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        override suspend fun read(
            url: PresetHrefTiltassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            // A tilt read adds one, separately from the tilt create.
            accumulator++
            return leapDataSource.read(url)
        }

        override suspend fun read(
            url: PresetHrefShadelevelwithtiltwhenclosedassignment
        ): Result<LeapResponse<NoResponseBody, Unit>> {
            accumulator++
            return leapDataSource.read(url)
        }

        /**
         * Connection state is not a request, so it leaves the accumulator unchanged and simply
         * exposes the delegate's StateFlow.
         */
        override fun connectionState(): StateFlow<ConnectionState> {
            return leapDataSource.connectionState()
        }
    }
}

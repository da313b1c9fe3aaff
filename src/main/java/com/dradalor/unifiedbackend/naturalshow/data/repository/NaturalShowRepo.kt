/*
 * Reads day/night modes and natural shows from the data source, maps them into ShowData objects,
 * and sends edit commands back. Read methods return null, or an empty list for day/night modes,
 * when the read fails or the body is absent. update picks a private edit method by ShowData
 * subtype. That method posts a command to the item's command processor, and if the first reply is
 * Processing it waits for the first reply on the matching response flow. Only a final NoContent
 * status counts as success, and exceptions are logged and returned as Result.failure instead of
 * thrown.
 */
package com.dradalor.unifiedbackend.naturalshow.data.repository

import com.dradalor.leap.common.leapdatasource.INaturalShowLeapDataSource
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.DayNightModeCommand
import com.dradalor.leap.common.model.DayNightModeProperty
import com.dradalor.leap.common.model.EditDayNightModeParameters
import com.dradalor.leap.common.model.EditNaturalShowRampParameters
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.NaturalShowCommand
import com.dradalor.leap.common.model.NaturalShowRampPropertyUpdate
import com.dradalor.leap.common.model.NaturalShowStep
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowData
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.flow.first

class NaturalShowRepo(
    private val leapDataSource: INaturalShowLeapDataSource,
) : INaturalShowRepo {

    // The name is left at its default value
    private fun toDayNightData(show: DayNightMode) = ShowData.DayNight(
        href = show.href,
        dayStart = show.Day.EventTime,
        nightStart = show.Night.EventTime
    )

    /**
     * Each ramp time is null when any link in the RampProperties chain is missing, so a show
     * without ramp data maps with all four times null.
     */
    private fun toNaturalShowData(show: NaturalShow) = ShowData.Natural(
        href = show.href,
        name = show.Name,
        rampUpStart = show.ShowDefinition.RampProperties?.RampUp?.StartStep?.EventTime,
        rampUpStop = show.ShowDefinition.RampProperties?.RampUp?.StopStep?.EventTime,
        rampDownStart = show.ShowDefinition.RampProperties?.RampDown?.StartStep?.EventTime,
        rampDownStop = show.ShowDefinition.RampProperties?.RampDown?.StopStep?.EventTime,
    )

    /**
     * Always reads the fixed href "/daynightmode/1" and, unlike toDayNightData, fills name with
     * the localized title; a failed read or missing body or value gives null.
     */
    override suspend fun getDayNightMode(): ShowData.DayNight? =
        leapDataSource.read(DayNightModeHref("/daynightmode/1")).getOrNull()?.body?.value?.let {
            ShowData.DayNight(
                href = it.href,
                name = L10n.lstTitleDayNightMode(),
                dayStart = it.Day.EventTime,
                nightStart = it.Night.EventTime
            )
        }

    /**
     * flatten turns the collection response into a list of modes; a failed read falls back to an
     * empty list.
     */
    override suspend fun getDayNightModes() =
        leapDataSource.read(DaynightmodeUrl).flatten().getOrNull()?.map { toDayNightData(it) }
            ?: emptyList()

    override suspend fun getNaturalShow(naturalShowHref: NaturalShowHref) =
        leapDataSource.read(naturalShowHref)
            .getOrNull()
            ?.body?.value?.let {
                toNaturalShowData(it)
            }

    /**
     * Unlike getDayNightModes, a failed read here returns null, not an empty list.
     */
    override suspend fun getNaturalShows() =
        leapDataSource.read(NaturalshowUrl).flatten().getOrNull()?.map { toNaturalShowData(it) }

    /**
     * The two time parameters carry the day and night start times passed by update; a null leaves
     * that property null in the command.
     */
    private suspend fun updateDayNightMode(
        href: DayNightModeHref,
        rampUpStop: Time?,
        rampDownStop: Time?,
    ) = try {
        val commandProcessor = href.commandprocessor
        // getOrThrow sends a failed create to the catch block below, so the caller gets
        // Result.failure with that exception.
        var result: LeapResponse<NoResponseBody, Unit> = leapDataSource.create(
            commandProcessor,
            DayNightModeCommandBody(
                DayNightModeCommand.EditDayNightMode(
                    EditDayNightModeParameters = EditDayNightModeParameters(
                        Day = rampUpStop?.let { DayNightModeProperty(it) },
                        Night = rampDownStop?.let { DayNightModeProperty(it) }
                    )
                )
            )
        ).getOrThrow()

        when (result.header.statusCode) {
            LeapSuccessStatusCode.Processing -> {
                Logger.info("Transfers in progress")
                // The reply from the response flow replaces the first one, so the status check
                // below judges only this later reply.
                result = leapDataSource.createResponsesDayNightModeCommandBody(commandProcessor)
                    .first()
                    .getOrThrow()
            }

            LeapSuccessStatusCode.NoContent -> {
                Logger.info("Finished editing day night mode")
            }

            else -> Unit
        }

        // Any other final status, including a second Processing, yields failure with a bare Error
        // carrying no message.
        if (result.header.statusCode == LeapSuccessStatusCode.NoContent) {
            Result.success(Unit)
        } else {
            Result.failure(Error())
        }
    } catch (e: Exception) {
        // Catches every Exception, including those from getOrThrow and from collecting the
        // response flow.
        Logger.info("Error occurred editing day night mode $e")
        Result.failure(e)
    }


    private suspend fun updateNaturalShow(
        href: NaturalShowHref,
        rampUpStart: Time?,
        rampUpStop: Time?,
        rampDownStart: Time?,
        rampDownStop: Time?,
    ) = try {
        val commandProcessor = href.commandprocessor
        // Same command flow as updateDayNightMode, but with up to four step times; RampUp and
        // RampDown are always sent, even when both of their steps are null.
        var result: LeapResponse<NoResponseBody, Unit> = leapDataSource.create(
            commandProcessor,
            NaturalShowCommandBody(
                NaturalShowCommand.EditNaturalShowRamp(
                    EditNaturalShowRampParameters = EditNaturalShowRampParameters(
                        RampUp = NaturalShowRampPropertyUpdate(
                            StartStep = rampUpStart?.let { NaturalShowStep(it) },
                            StopStep = rampUpStop?.let { NaturalShowStep(it) }
                        ),
                        RampDown = NaturalShowRampPropertyUpdate(
                            StartStep = rampDownStart?.let { NaturalShowStep(it) },
                            StopStep = rampDownStop?.let { NaturalShowStep(it) }
                        )
                    )
                )
            )
        ).getOrThrow()

        when (result.header.statusCode) {
            LeapSuccessStatusCode.Processing -> {
                Logger.info("Transfers in progress")
                result =
                    leapDataSource.createResponsesNaturalShowCommandBody(commandProcessor).first()
                        .getOrThrow()
            }

            LeapSuccessStatusCode.NoContent -> {
                Logger.info("Finished editing the show")
            }

            else -> Unit
        }

        if (result.header.statusCode == LeapSuccessStatusCode.NoContent) {
            Result.success(Unit)
        } else {
            Result.failure(Error())
        }
    } catch (e: Exception) {
        Logger.info("Error occurred editing natural show $e")
        Result.failure(e)
    }

    /**
     * As a when expression with no else branch, it must be exhaustive, so these two cases cover
     * every ShowData subtype.
     */
    override suspend fun update(data: ShowData): Result<Unit> = when (data) {
        is ShowData.Natural -> with(data) {
            // All four ramp times are passed through unchanged; any that are null end up as null
            // steps in the command.
            updateNaturalShow(
                href = href,
                rampUpStart = rampUpStart,
                rampUpStop = rampUpStop,
                rampDownStart = rampDownStart,
                rampDownStop = rampDownStop
            )
        }

        is ShowData.DayNight -> with(data) {
            // dayStart becomes the Day property and nightStart the Night property; for example, a
            // DayNight with nightStart null sends a command whose Night is null.
            updateDayNightMode(
                href = href,
                rampUpStop = dayStart,
                rampDownStop = nightStart
            )
        }
    }
}

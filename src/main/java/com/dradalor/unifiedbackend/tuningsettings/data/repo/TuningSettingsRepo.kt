/*
 * Sends trim-test and identify commands to a load controller's or zone's command processor, reads
 * tuning settings, and writes updates through the leap data source. The command methods pass on
 * the failure from create, or return null when it succeeds. updateTuningSettings writes through
 * update and takes the first progress resource href that comes back. It then hands that href to
 * waitForOperationCompletion, which watches the operation status subscription for up to 47
 * seconds. subscribeToOperationStatus subscribes to the same status URL that
 * waitForOperationCompletion listens on.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.repo

import com.dradalor.leap.common.leapdatasource.ITuningSettingsLeapDataSource
import com.dradalor.leap.common.model.IdentifyCommand
import com.dradalor.leap.common.model.TuningSettingsCommand
import com.dradalor.leap.common.model.TuningSettingsUpdate
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.OperationHref
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.operationstatus.model.OperationState
import com.dradalor.leap.zone.loadcontroller.IdentifyParameters
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningSettings
import com.dradalor.unifiedbackend.utility.firstWithTimeout
import kotlin.time.Duration.Companion.seconds

/**
 * Abstracts access to the [ITuningSettingsLeapDataSource] leap interface.  Data is converted to
 * instances of [TuningSettings]
 */
class TuningSettingsRepo(private val dataSource: ITuningSettingsLeapDataSource) : ITuningSettingsRepo {
    /**
     * Posts TestHighEndTrim to the load controller's command processor and returns only the
     * failure, if any, from the create call.
     */
    override suspend fun testHighTrimSettings(href: LoadControllerHref) : Throwable? {
        Logger.info( "Testing high-end trim settings." )
        return dataSource.create(href.commandprocessor, CommandTuningSettingsBody(
            TuningSettingsCommand.TestHighEndTrim)
        ).exceptionOrNull()
    }

    override suspend fun testLowTrimSettings(href: LoadControllerHref) : Throwable? {
        Logger.info( "Testing low-end trim settings." )
        return dataSource.create(href.commandprocessor, CommandTuningSettingsBody(
            TuningSettingsCommand.TestLowEndTrim)
        ).exceptionOrNull()
    }

    /**
     * Same command as the load controller overload, sent through the zone's commandprocessor href
     * instead.
     */
    override suspend fun testHighTrimSettings(href: ZoneHref) : Throwable? {
        Logger.info( "Testing high-end trim settings." )
        return dataSource.create(href.commandprocessor, CommandTuningSettingsBody(
            TuningSettingsCommand.TestHighEndTrim)
        ).exceptionOrNull()
    }

    override suspend fun testLowTrimSettings(href: ZoneHref) : Throwable? {
        Logger.info( "Testing low-end trim settings." )
        return dataSource.create(href.commandprocessor, CommandTuningSettingsBody(
            TuningSettingsCommand.TestLowEndTrim)
        ).exceptionOrNull()
    }

    /**
     * A read failure is passed on as is, while a successful read with no body or value becomes
     * success(null) rather than a failure.
     */
    override suspend fun getTuningSettings(loadControllerHref: LoadControllerHref) : Result<TuningSettings?> {
        val tuningSettingsResult =
            dataSource.read(LoadControllerHrefTuningsettings(loadControllerHref))
        if (tuningSettingsResult.isFailure) {
            // The !! cannot fail here because isFailure means an exception is present.
            return Result.failure(tuningSettingsResult.exceptionOrNull()!!)
        }
        return Result.success(tuningSettingsResult.getOrNull()
            ?.body
            ?.value
            ?.let { TuningSettings(it.href, it.highEndTrim, it.lowEndTrim) })
    }
    /**
     * The timeout only travels inside IdentifyParameters with the Start command, and this method
     * returns as soon as create does.
     */
    override suspend fun startIdentifying(href: LoadControllerHref,
                                 timeout: kotlin.time.Duration
    ): Throwable? {
        return dataSource.create(
            href.commandprocessor,
            IdentifyCommandBody(
                IdentifyCommand.Start(IdentifyParameters(timeout))
            )
        ).exceptionOrNull()
    }

    override suspend fun stopIdentifying(href: LoadControllerHref
    ): Throwable? {
        return dataSource.create(
            href.commandprocessor,
            IdentifyCommandBody(
                IdentifyCommand.Stop()
            )
        ).exceptionOrNull()?.let {
            // An RF_FAILED error from the stop command is ignored
            val errorCode = (it as? LeapExceptionResponse)?.errorCode
            // Only the RF_FAILED code is dropped; any other code, and any throwable that is not a
            // LeapExceptionResponse, is returned to the caller.
            return if (errorCode == IdentifyErrorCode.RF_FAILED.errorCode)
                null
            else
                it
        }
    }

    override suspend fun subscribeToOperationStatus() : Throwable? {
        // Returns the subscribe failure, or null when the subscription succeeded.
        val operationStatus = dataSource.subscribe(V2OperationStatusUrl).exceptionOrNull() ?: return null

        return operationStatus
    }

    /**
     * Maps the write response's progress resources to their hrefs, and yields success(null) when
     * the header or progressResources is missing.
     */
    private suspend fun update(
        href: TuningSettingsHref, updatedSettings: TuningSettingsUpdate
    ): Result<List<OperationHref>?> {
        val writeResult = dataSource.update(
            href, TuningSettingsRequestUpdateBody(updatedSettings)
        )
        if (writeResult.isFailure) {
            return Result.failure(writeResult.exceptionOrNull()!!)
        }

        return Result.success(writeResult.getOrNull()?.header?.progressResources?.map {
            it.href
        })
    }

    override suspend fun updateTuningSettings(tuningSettingsHref: TuningSettingsHref,
                                      tuningSettings: TuningSettingsUpdate) : TuningErrorState? {
        val uriRefresult = update(
            tuningSettingsHref,
            tuningSettings)
        // Any write failure becomes UpdateError and the operation status is never checked.
        if (uriRefresult.exceptionOrNull() != null) {
            return TuningErrorState.UpdateError
        }

        val uriRef = uriRefresult.getOrNull()
        Logger.info( "Tuning settings updated, calling operation status.")

        // With no progress resource there is nothing to wait for, so the update counts as
        // successful; if several hrefs come back, only the first is followed.
        val resourceHref = uriRef?.firstOrNull() ?: return null

        val operationStatusResult = waitForOperationCompletion(resourceHref)
        // Any result other than Complete becomes OperationError, including a null state or a
        // different terminal state.
        if (operationStatusResult.isFailure || operationStatusResult.getOrNull() != OperationState.Complete)
            return TuningErrorState.OperationError
        return null
    }

    private suspend fun waitForOperationCompletion(
        resourceHref: OperationHref
    ) : Result<OperationState?> {
        try {
            // Status entries are matched by URL: an operation at base/op/7 matches the entry
            // base/op/7/status, and only once that entry is terminal.
            val operationStateCompleted = dataSource.subscription(V2OperationStatusUrl)
                .firstWithTimeout(47.seconds) { operationStatusModels ->
                    operationStatusModels.firstOrNull { operationStatusModel ->
                        operationStatusModel.href.url == (resourceHref.url + "/status") && operationStatusModel.isTerminal()
                    }?.status
                }
            return Result.success(operationStateCompleted)
        }catch (ex : Exception){
            Logger.info("Failed to complete operation with exception: $ex")
            return Result.failure(ex)
        }
    }
}

/*
 * Builds the trim overview as a read-only list of two rows, high end then low end, each a
 * TrimTypeLAG wired back to this class's handlers. A row's edit event loads the zone's load
 * controllers and passes them, with the row's tuning type, to editTrim. A row's test event runs
 * the matching repository test. Each handler launches on the shared coroutineScope, blocks input
 * during the repository call and unblocks it before reporting the outcome.
 */
package com.dradalor.unifiedbackend.tuningsettings.lag

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.data.repo.ITuningSettingsRepo
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TrimOverviewLAG(
    private val coroutineScope: CoroutineScope,
    private val tuningSettingsRepo: ITuningSettingsRepo,
    private val zoneRepo: IZoneRepo,
    private val zoneHref: ZoneHref,
    private val showError: (String) -> Unit,

    private val editTrim: (
        loadControllers: List<LoadController>,
        tuningType: TuningType,
    ) -> Unit,

    private val blockInput: (message: String) -> Unit,
    private val unblockInput: () -> Unit,
) {
    /**
     * The row order is fixed here: index 0 is HighEnd and index 1 is LowEnd.
     */
    val trimTypeRows = ListAttribute(
        observerScope = coroutineScope,
        data = ListAttributeData(
            null,
            listOf(
                getTrimTypeLAG(TuningType.HighEnd),
                getTrimTypeLAG(TuningType.LowEnd),
            ),
            AccessMode.R,
            concept = Concept.TRIM
        )
    )

    /**
     * The handlers return Job, but TrimTypeLAG expects (TuningType) -> Unit; Kotlin accepts these
     * references by coercing the return to Unit, so the Job is dropped.
     */
    private fun getTrimTypeLAG(tuningType: TuningType): TrimTypeLAG {
        return TrimTypeLAG(
            coroutineScope = coroutineScope,
            tuningType = tuningType,
            testTrimSetting = ::onTestTrimSetting,
            editTrimSelected = ::onEditTrimSelected,
        )
    }

    /**
     * Input is unblocked on both paths, so a failed load does not leave the UI blocked; on success
     * it is released before editTrim runs.
     */
    private fun onEditTrimSelected(tuningType: TuningType): Job = coroutineScope.launch {
        blockInput(L10n.progressMessageLoading())
        zoneRepo.getAllLoadControllers(zoneHref).onSuccess {
            unblockInput()
            editTrim(it, tuningType)
        }.onFailure {
            // A failure that is not a LeapExceptionResponse gives null for both the code and the
            // message, and the log line shows null for each.
            val exceptionResponse =
                (it as? LeapExceptionResponse)
            val errorCode = exceptionResponse?.errorCode
            val message = exceptionResponse?.message
            Logger.error("There was an Error loading the LoadControllers for the zone: $errorCode -  $message")
            unblockInput()
            showError(L10n.alertMessageFailedToDownloadLoadControllers())
        }
    }

    /**
     * Only HighEnd and LowEnd start a test, and any other type does nothing. Each test function
     * starts its own coroutine on coroutineScope rather than running inside this one.
     */
    private fun onTestTrimSetting(tuningType: TuningType): Job = coroutineScope.launch {
        if (tuningType == TuningType.HighEnd) {
            Logger.info("Testing HighEnd Trim setting")
            testHighEndTrimSetting()
        } else if (tuningType == TuningType.LowEnd) {
            Logger.info("Testing LowEnd Trim setting")
            testLowEndTrimSetting()
        }
    }

    private fun testHighEndTrimSetting(): Job = coroutineScope.launch {
        blockInput(L10n.progressMessageLoading())
        // A null result means the test succeeded, and any non-null value is logged as the error.
        val error = tuningSettingsRepo.testHighTrimSettings(zoneHref)
        // Input is released before the result is checked, so it is unblocked whether the test
        // passed or failed.
        unblockInput()
        if (error != null) {
            Logger.error("There was an Error testing the high end trim settings: $error")
            showError(L10n.alertMessageFailedToTestTrimSettings())
        } else {
            Logger.info("Testing high end trim settings is completed.")
        }
    }

    private fun testLowEndTrimSetting(): Job = coroutineScope.launch {
        blockInput(L10n.progressMessageLoading())
        val error = tuningSettingsRepo.testLowTrimSettings(zoneHref)
        unblockInput()
        if (error != null) {
            Logger.error("There was an Error testing the low end trim settings: $error")
            showError(L10n.alertMessageFailedToTestTrimSettings())
        } else {
            Logger.info("Testing low end trim settings is completed.")
        }
    }
}

package com.dradalor.mmw.activation.procactivation.business

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.bridgesetup.helper.ProcessorActivationHelper
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.datasource.DeviceLocalDataSourceImpl
import com.dradalor.mmw.activation.procactivation.data.model.PlaceAndSystemInfo
import com.dradalor.mmw.activation.procactivation.data.model.ProcActivationInfo
import com.dradalor.mmw.activation.procactivation.data.repo.ProcessorActivationRepo
import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.log
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.utility.emitInJob
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * View model that orchestrates the end-to-end processor activation workflow and
 * exposes its progress as a [SharedFlow] of [ProcActivationUiState] for the UI layer.
 *
 * Activation flow:
 *  1. Request a passcode for the target processor.
 *  2. Verify the passcode against the processor.
 *  3. Fetch the system deployment.
 *  4. Provision the project via [provisioningViewModel].
 *  5. Switch to the newly activated system.
 *  6. Optionally re-download the allow-list (multi-processor support).
 *  7. Transfer the database to the processor and establish a connection.
 *
 * A failure in steps 1-6 emits an [ProcActivationUiState.Error] and stops the workflow.
 */
class ProcessorActivationViewModel(
    private val application: Application,
    @get:VisibleForTesting val processorActivationRepo: ProcessorActivationRepo,
    @get:VisibleForTesting val provisioningViewModel: ProvisioningViewModel,
    @get:VisibleForTesting val processorActivationHelper: ProcessorActivationHelper,
    @get:VisibleForTesting val systemSwitcher: LeapSystemSwitcher
) : AndroidViewModel(application), IOverlayPresenter {

    companion object {
        @VisibleForTesting
        const val CLOUD_PATH_SYSTEM = "/system/"
        @VisibleForTesting
        const val CLOUD_PATH_DEVICE = "/device/"

        /** Maps status codes returned by processor verification to user-facing messages. */
        private val lapStatuses = mapOf(
            StatusCode.No_Content.status to "Your Processor has been Successfully Activated!",
            StatusCode.Bad_Request.status to
                    "Activation failed, please check your internet connection",
            StatusCode.Unauthorized.status to L10n.lblVerificationFailedTitle() + " " + L10n.msgPleaseTryAgain(),
            StatusCode.Forbidden.status to L10n.lblAccessDeniedMessage(),
            StatusCode.Conflict.status to L10n.lblProcessorAlreadyActivatedMessage(),
            StatusCode.InternalServerError.status to L10n.lblSomethingWentWrongMessage()
        )
    }

    //region IOverlayPresenter
    override fun showIndicator(indicator: BasicIndicator) {
    }

    override fun hideIndicator() {
    }

    override fun showAlert(alert: BasicAlert) {
        // showAlert is not a suspend function, so the emit runs in a job launched in
        // viewModelScope.
        _uiState.emitInJob(viewModelScope, ProcActivationUiState.Alert(alert))
    }

    override fun hideAlert() {
    }
    //endregion

    private val loggingTag = LOGGER_TAG
    /**
     * With no replay or buffer, emit suspends until every collector has received the state. States
     * emitted while nothing collects are dropped.
     */
    private val _uiState = MutableSharedFlow<ProcActivationUiState>()
    val uiState = _uiState.asSharedFlow()

    /**
     * Factory for creating [ProcessorActivationViewModel] instances with its dependencies.
     * Required because this ViewModel has constructor parameters beyond [AndroidViewModel]'s [Application].
     *
     * @param application Android application context.
     * @param processorActivationRepo repository for passcode, system deployment and database transfer.
     * @param processorActivationHelper helper for passcode verification.
     * @param provisioningViewModel view model that handles place provisioning.
     * @param systemSwitcher switches to the provisioned system.
     */
    class ProcessorActivationViewModelFactory(
        private val application: Application,
        private val processorActivationRepo: ProcessorActivationRepo,
        private val processorActivationHelper: ProcessorActivationHelper,
        private val provisioningViewModel: ProvisioningViewModel,
        private val systemSwitcher: LeapSystemSwitcher
    ) : ViewModelProvider.Factory {
        // modelClass is ignored and this type is always built. The cast only holds when the
        // factory is asked for ProcessorActivationViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The constructor takes provisioningViewModel before processorActivationHelper, while
            // this factory takes them in the opposite order. The arguments here are reordered to
            // match, so check both lists when adding a dependency.
            return ProcessorActivationViewModel(
                application,
                processorActivationRepo,
                provisioningViewModel,
                processorActivationHelper,
                systemSwitcher
            ) as T
        }
    }

    /**
     * Entry point for the activation workflow. Launches a coroutine in
     * [coroutineScope] and delegates to [beginActivationAndTransfer].
     *
     * @param activationInfo contains the target processor's IP address and system metadata.
     * @param coroutineScope scope in which the activation coroutine runs (defaults to [viewModelScope]).
     */
    fun begin(
        activationInfo: ProcActivationInfo,
        coroutineScope: CoroutineScope = viewModelScope
    ): Job {
        // The returned Job lets the caller cancel the workflow. Passing a scope other than
        // viewModelScope lets tests control where it runs.
        return coroutineScope.launch {
            beginActivationAndTransfer(
                activationInfo.ipAddress,
                activationInfo.systemInfo
            )
        }
    }

    /**
     * Core activation logic. Each step emits progress or error state:
     *
     * 1. **Verify passcode** — get a passcode and verify it on the target processor.
     * 2. **Fetch deployment** — retrieve the system deployment.
     * 3. **Provision** — provision the thing name via [provisioningViewModel].
     * 4. **Switch system** — switch to the newly provisioned system.
     * 5. **Multi-processor** (feature-flagged) — re-download the allow-list and switch again.
     * 6. **Transfer database** — transfer the database to the processor.
     */
    @VisibleForTesting
    suspend fun beginActivationAndTransfer(ipAddress: String, systemInfo: PlaceAndSystemInfo) {
        // Step 1: Verify passcode
        _uiState.emit(ProcActivationUiState.Loading(L10n.lblSettingUpSystem()))
        LutLog.i(loggingTag, "Beginning activation for processor: ipAddress: $ipAddress")

        // Builds the passcode path from the system and device ids. For example, logicalSystemId 42
        // and xId 7 give "/system/42/device/7".
        val uriPath = "$CLOUD_PATH_SYSTEM${systemInfo.logicalSystemId}$CLOUD_PATH_DEVICE${systemInfo.xId}"
        val passcodeResult = processorActivationRepo.getPasscode(uriPath)
        // onFailure is inline, so this return leaves beginActivationAndTransfer itself and no
        // later step runs. The same applies to each return in the failure branches below.
        passcodeResult.onFailure { error ->
            error.log(loggingTag, "Passcode generation.")
            _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
            return
        }

        // This cannot throw, because the failure case has already returned above.
        val passcode = passcodeResult.getOrThrow()
        // getOrThrow rethrows a failed verify, and any status other than No_Content is turned into
        // a failure. Both cases end in the same onFailure branch below.
        processorActivationHelper.verify(ipAddress, passcode).runCatching {
            val statusCode = getOrThrow()

            if (statusCode != StatusCode.No_Content.status) {
                // lapStatuses only supplies the exception message, which is logged and never
                // shown. A status missing from the map gives a null message.
                throw IllegalStateException(lapStatuses[statusCode])
            }
        }.onFailure { error ->
            error.log(loggingTag, "Passcode verification.")
            _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
            return
        }

        LutLog.i(loggingTag, "Processor activation successful.")
        // Emitted only when verification returns No_Content.
        _uiState.emit(ProcActivationUiState.Data(L10n.lblProcessorActivated()))

        // Step 2: Fetch system deployment
        LutLog.i(
            loggingTag,
            "Fetching database-path: place=${systemInfo.placeId}, " +
                "logicalSystemId=${systemInfo.logicalSystemId}"
        )

        val deploymentResult = processorActivationRepo.fetchSystemDeployment(
            systemInfo.placeId,
            systemInfo.logicalSystemId
        )

        deploymentResult.onFailure { error ->
            error.log(loggingTag, "Fetch system deployment.")
            _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
            return
        }

        // The destructuring depends on the component order of the deployment result: deploymentId,
        // thingName, databaseUrl.
        val (deploymentId, thingName, databaseUrl) = deploymentResult.getOrThrow()

        // Step 3: Provision the place
        val provisionResult = provisioningViewModel.provisionThingInPlace(
            PlaceDataModel(
                systemInfo.placeHref,
                systemInfo.placeName,
                systemInfo.placeId
            ), thingName
        )

        provisionResult.onFailure { error ->
            error.log(loggingTag, "Provisioning processor (thing-name=$thingName).")
            _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
            return
        }

        // Step 4: Switch to the newly provisioned system
        val projectUrl = provisionResult.getOrThrow()

        // projectUrl only exists after provisioning succeeds, so this switch must stay after step
        // 3.
        systemSwitcher.switchTo(projectUrl).onFailure { error ->
            error.log(loggingTag, "Switching system.")
            _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
            return
        }

        // Emitted once the first switch succeeds, whether or not the multi-processor step runs.
        _uiState.emit(ProcActivationUiState.Loading(L10n.lblGettingReadyToAddDevices()))

        // Step 5 (optional): Re-download the allow-list when multi-processor support is enabled
        if (FeatureEngine.appBasedMultiProcActivation().isEnabled) {
            // The project repo is built from the application context, not an Activity, so it does
            // not hold a UI context.
            val checkClient = SharedIOManager.getInstance().system.projectRepo(
                DeviceLocalDataSourceImpl(application.applicationContext)
            )

            val allowlistUri = checkClient.redownloadAllowLists()

            // A null result stops the workflow before the second switch and before the database
            // transfer.
            if (allowlistUri != null) {
                checkClient.deleteDevices(allowlistUri)
            } else {
                LutLog.e(LOGGER_TAG, "Unable to download allowlist on proc.")
                _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
                return
            }

            // Switch again after the allow-list update
            systemSwitcher.switchTo(projectUrl).onFailure { error ->
                error.log(loggingTag, "Switching system.")
                _uiState.emit(ProcActivationUiState.Error(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()))
                return
            }
        }

        // Step 6: Transfer database to processor
        processorActivationRepo.beginDatabaseTransfer(deploymentId, databaseUrl, this)
            .onSuccess {
                // The transfer receives this view model as its IOverlayPresenter, so its alerts
                // reach uiState through showAlert. Indicator and hide calls are ignored.
                LutLog.i(
                    loggingTag,
                    "Database-transfer and proc connection successful for processor: $projectUrl"
                )
            }
            .onFailure { it.log(loggingTag, "Database transfer or proc connection") }

        // ProjectSync is emitted whether the transfer succeeded or failed
        _uiState.emit(ProcActivationUiState.ProjectSync(projectUrl, L10n.lblGettingReadyToAddDevices()))
    }
}

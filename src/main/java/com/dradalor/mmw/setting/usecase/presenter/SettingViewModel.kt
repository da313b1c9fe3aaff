/*
 * Drives the settings screen. selectItem turns a tapped option into a one-shot event on one of the
 * LiveData streams: a screen change, an alert, a progress dialog or a connectivity change,
 * sometimes after a role, product or remote-access check. start runs a service read and then
 * refreshData, which gathers integration, firmware, problem and alert data into one
 * DataRefreshInformation snapshot. Resume refreshes go through
 * checkProblemStatusOnResumeAndRefreshView. Both refresh paths and the alert-count collector share
 * latestRefresh under the view model's monitor, so alert updates merge into the last posted
 * snapshot, and connectivity changes first cancel and await the service and refresh jobs.
 */
package com.dradalor.mmw.setting.usecase.presenter

import android.content.Context

import com.dradalor.mmw.R

import kotlin.Pair
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.GeofenceRemoveCallable
import com.dradalor.mmw.business.callables.ServiceReadCallable
import com.dradalor.mmw.business.callables.VerifySystemShareAccessCallable
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.common.enums.SettingListOptionEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.NestService
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.callSuspend
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.linknode.data.datamodel.FirmwareUpdateDetails
import com.dradalor.unifiedbackend.utility.collectInJob
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks the alert for a pro contractor on a Rockhopper system who taps firmware update. A null
 * count means the details are unavailable and 0 means none are pending; both give no title. 1 gets
 * the single-update message under the homeowner-account-required title. Any other value, for
 * example 3, is formatted into the plural message under that same title.
 */
private fun getProInstallerAlertData(numFirmwareUpdates: Int?, context: Context): Pair<String?, String> {
    return when (numFirmwareUpdates) {
        null -> null to context.getString(R.string.alert_message_firmware_updates_unavailable)
        0 -> null to context.getString(R.string.alert_message_no_firmware_updates_available)
        1 -> context.getString(R.string.alert_title_setting_homeowner_account_required) to context.getString(R.string.alert_message_single_firmware_update_available)
        else -> context.getString(R.string.alert_title_setting_homeowner_account_required) to context.getString(R.string.alert_message_multiple_firmware_updates_available, numFirmwareUpdates)
    }
}

class SettingViewModel : ViewModel() {

    val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Every stream is written with postValue, so it can be fed from IO or Default coroutines and
     * from callbacks. LiveData delivers only the newest value posted before the main thread
     * dispatches.
     */
    private val _changeScreenEvent = MutableLiveData<ConsumableEvent<SettingListOptionEnum>>()
    private val _alertDialogEvent = MutableLiveData<ConsumableEvent<Pair<String?, String>>>()
    private val _progressDialogEvent =
        MutableLiveData<ConsumableEvent<Pair<Boolean, Int>>>() //(is showDialog?, string res)
    /**
     * Carries requests to disconnect, log out or leave the current system. It is posted only by
     * handleConnectionChange, after the running jobs have stopped.
     */
    private val _connectivityEvent = MutableLiveData<ConsumableEvent<ConnectivityEvent>>()
    /**
     * Holds the latest refresh snapshot as a plain value rather than a one-shot event. A newly
     * attached observer and the FIRMWARE_UPDATE branch can therefore read the current data.
     */
    private val _dataRefreshEvent = MutableLiveData<DataRefreshInformation>()
    /**
     * Job from sendServiceRequest, kept so handleConnectionChange can cancel it and wait for it to
     * finish.
     */
    private var serviceJob: Job? = null
    /**
     * Job from checkProblemStatusOnResumeAndRefreshView, cancelled and joined the same way as
     * serviceJob.
     */
    private var refreshJob: Job? = null
    /**
     * Snapshot last handed to postValue, read and written only while holding this view model's
     * monitor. The alert collector copies from it instead of from _dataRefreshEvent.value, which
     * can lag behind a pending post.
     */
    private var latestRefresh: DataRefreshInformation? = null
    val changeScreenEvent: LiveData<ConsumableEvent<SettingListOptionEnum>>
        get() = _changeScreenEvent
    val alertDialogEvent: LiveData<ConsumableEvent<Pair<String?, String>>>
        get() = _alertDialogEvent
    val progressDialogEvent: LiveData<ConsumableEvent<Pair<Boolean, Int>>>
        get() = _progressDialogEvent
    val connectivityEvent: LiveData<ConsumableEvent<ConnectivityEvent>>
        get() = _connectivityEvent
    val dataRefreshEvent: LiveData<DataRefreshInformation>
        get() = _dataRefreshEvent

    /**
     * Requests for the UI to leave the current connection, observed through connectivityEvent.
     */
    enum class ConnectivityEvent {
        DISCONNECT, LOGOUT, SWITCH_TO_NO_SPECIFIC_SYSTEM
    }

    /**
     * Decides per option what a tap leads to. The else branch and the negative outcome of most
     * checks just post the option to changeScreenEvent for the router. The context is only used to
     * resolve alert strings.
     */
    fun selectItem(optionEnum: SettingListOptionEnum, context: Context) {
        when (optionEnum) {

            SettingListOptionEnum.PRO_DASHBOARD,
            SettingListOptionEnum.EXIT_CUSTOMER_SYSTEM -> {
                // Updates back the UI Mode to 'Unknown'
                AdvancedSettingsHelper.updateUserPreferredUISkin(UIModeEnum.UNKNOWN)
                // Observers receive this event only after the service and refresh jobs have been
                // cancelled and joined.
                handleConnectionChange(ConnectivityEvent.SWITCH_TO_NO_SPECIFIC_SYSTEM)
            }

            SettingListOptionEnum.ACTIVATE_DEVICES -> {
                _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
            }

            SettingListOptionEnum.UPDATE_AVAILABLE -> {
                // The disconnect is posted from a coroutine after the jobs are joined, so it can
                // reach observers after the screen change posted on the next line.
                handleConnectionChange(ConnectivityEvent.DISCONNECT)
                _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
            }

            SettingListOptionEnum.ACCOUNT -> {
                val userRole = SessionManager.session.sessionType
                // A pro contractor opens no account screen here. The tap tags a logged-out
                // analytic carrying the role and then logs out.
                if (userRole == UserRole.PRO_CONTRACTOR) {
                    val constString = AnalyticsConstants.getString(
                        R.string.analytics_app_logged_out
                    )
                    val event = AnalyticEvent(constString)
                    event.addAttribute("User_Role", userRole.name)
                    DradalorAnalytics.tagAnalyticEvent(event)
                    handleConnectionChange(ConnectivityEvent.LOGOUT)
                } else {
                    _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
                }
            }

            SettingListOptionEnum.NOTIFICATION -> {
                // On Hydra projects the notification option shows a coming-soon alert instead of
                // navigating.
                if (ProductHelper.isHydra(Project.load())) {
                    val title = context.getString(R.string.alert_message_coming_soon)
                    val message = context.getString(R.string.alert_message_feature_unavailable)
                    val pair = Pair<String?, String>(title, message)
                    _alertDialogEvent.postValue(ConsumableEvent(pair))
                } else {
                    _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
                }
            }

            SettingListOptionEnum.WORKS_WITH_RING,
            SettingListOptionEnum.VOICE_CONTROL -> {
                val userRole = SessionManager.getInstance().session.sessionType
                // Ring and voice control need a homeowner account, so a pro contractor gets an
                // explanatory alert instead of the screen.
                if (userRole == UserRole.PRO_CONTRACTOR) {
                    val title = context.getString(R.string.alert_title_setting_homeowner_account_required)
                    val message = context.getString(R.string.alert_message_setting_homeowner_account_required)
                    val pair = Pair<String?, String>(title, message)
                    _alertDialogEvent.postValue(ConsumableEvent(pair))
                } else {
                    _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
                }
            }

            SettingListOptionEnum.FIRMWARE_UPDATE -> {
                // The analytic is tagged on every tap, before the product and role check.
                markFirmwareUpdateRowClickedAnalytic()
                // Should following rule be moved to VM helper class
                if (ProductHelper.isRockhopper(Project.load()) && SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR) {
                    // The count comes from the last refresh snapshot. Before any refresh it is
                    // null, which yields the unavailable message.
                    val pair = getProInstallerAlertData(
                        _dataRefreshEvent.value?.firmwareUpdateDetails?.updatesAvailableCount, context
                    )
                    _alertDialogEvent.postValue(ConsumableEvent(pair))
                } else {
                    _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
                }
            }

            // Sharing needs the server to confirm remote access first. The token is read with
            // blockingGet, which holds the calling thread until it arrives, and the request path
            // is built from the default system's idv2.
            SettingListOptionEnum.SHARE_PLACE -> {
                //Get access token
                val accessToken = SessionManager.session.authStore.accessToken.blockingGet().get()
                //get default system
                val selectedSystem: IConnectable? = AppHelper.getDefaultSystem()
                //get the thing name from the default system
                val thingName = selectedSystem?.idv2

                // A missing token or system id skips the request and shows the generic error alert
                // instead.
                if (accessToken != null && thingName != null) {
                    //Update Progress Dialog
                    _progressDialogEvent.postValue(ConsumableEvent(Pair(true, R.string.progress_message_loading)))
                    //Create the path from the thing name
                    val path = CommonUtils.concat("/thing_name/", thingName)

                    val task = VerifySystemShareAccessCallable(
                        DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL),
                        path
                    )
                    // The callback runs on the UI thread executor. It always hides the progress
                    // dialog first, then shows either the generic error or, on success, reads the
                    // first result element as the allow flag.
                    TaskComposer(task).execute({ result, error ->
                        //close dialog because we are done verifying
                        _progressDialogEvent.postValue(ConsumableEvent(Pair(false, 0)))

                        if (error) {
                            //Show the default error message
                            val pair = Pair<String?, String>(null, context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                            _alertDialogEvent.postValue(ConsumableEvent(pair))
                        } else {
                            //get response from callable

                            //really only the first list item is useful to us
                            //it will be bool
                            val allowed = result.first() as Boolean

                            //If share is allowed move to next screen
                            if (allowed) {
                                _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
                            } else {
                                //Show user an alert that this is not allowed
                                val pair = Pair<String?, String>(null, context.getString(R.string.alert_message_remote_sharing_not_allowed_message))
                                _alertDialogEvent.postValue(ConsumableEvent(pair))
                            }
                        }
                    }, TaskComposer.UI_THREAD_EXECUTOR)

                } else {
                    // No access token or thing name available
                    val pair = Pair<String?, String>(null, context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                    _alertDialogEvent.postValue(ConsumableEvent(pair))
                }
            }
            else -> {
                _changeScreenEvent.postValue(ConsumableEvent(optionEnum))
            }
        }
    }

    /**
     * One refresh snapshot posted to dataRefreshEvent. Only numberOfAlerts is later replaced in
     * place by the alert collector in start.
     */
    data class DataRefreshInformation(
        val dataRefreshIntegrationsInfo: DataRefreshIntegrationsInformation,
        val existingProblem: IProblem?,
        val firmwareUpdateDetails: FirmwareUpdateDetails?,
        val numberOfAlerts: Int,
        val isAdvanced: Boolean,
    )

    /**
     * linkedIntegrationsCount is null when any integration lookup failed. It is 0 when the
     * combined menu is off or no token or default system was available.
     */
    data class DataRefreshIntegrationsInformation(
        val isNestSignedIn: Boolean, val isRingSignedIn: Boolean, val linkedIntegrationsCount: Int?
    )

    /**
     * Launched on viewModelScope, so the caller returns before the jobs stop. A job that was never
     * started is skipped by the safe call.
     */
    private fun handleConnectionChange(change: ConnectivityEvent) {
        // Ensuring running jobs are cancelled and completed
        viewModelScope.launch {
            serviceJob?.cancelAndJoin()
            refreshJob?.cancelAndJoin()
            _connectivityEvent.postValue(ConsumableEvent(change))
        }
    }

    /**
     * If no refresh has been posted yet, both counts are null, and Kotlin's nullable toString
     * sends the text "null" as the attribute value.
     */
    private fun markFirmwareUpdateRowClickedAnalytic() {
        val event = AnalyticEvent("Firmware_Update_Row_Clicked")
        event.addAttribute("User_Type", SessionManager.getInstance().session.sessionType.toString())
        event.addAttribute(
            "Num_Dev_Firmware_Update_Avail",
            _dataRefreshEvent.value?.firmwareUpdateDetails?.updatesAvailableCount.toString()
        )
        event.addAttribute(
            "Num_Devices_UpToDate_Firmware",
            _dataRefreshEvent.value?.firmwareUpdateDetails?.upToDateCount.toString()
        )
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Runs the service read, and the optional geofence removal, on IO. Any failure other than
     * cancellation is logged and swallowed so refreshData still runs afterwards. A cancellation is
     * rethrown and the refresh is skipped.
     */
    private fun sendServiceRequest(ctx: Context) {
        serviceJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    ServiceReadCallable(ctx).callSuspend()
                    // With more than one geofence registered, the stored geofence is removed
                    // through the Google provider.
                    if (GeofencingUtils.hasMultipleGeofences()) {
                        // delete the stored geofence when multiple geofences exist
                        val lutGeofence = LutGeofence.load()
                        val geofencingProvider = GoogleGeofencingProvider(ctx)
                        GeofenceRemoveCallable(lutGeofence, geofencingProvider).callSuspend()
                    }
                } catch (e: CancellationException) {
                    // Makes sure to preserve the structured concurrency as it rethrows the exception
                    LutLog.i(this@SettingViewModel.LOGGER_TAG, "Cancelling Service Task")
                    throw e
                } catch (e: Exception) {
                    LutLog.i(this@SettingViewModel.LOGGER_TAG, "Error in Service Task: ${e.message}")
                }
                refreshData(ctx)
            }
        }
    }

    /**
     * Unlike start, this path skips the service read and only rebuilds the snapshot on
     * Dispatchers.Default. The job is stored so a connectivity change can cancel it.
     */
    fun checkProblemStatusOnResumeAndRefreshView(context: Context) {
        //do nothing if problem is blocking the app
        val problem = ProblemTracker.getInstance().problem
        if (problem == null || !problem.isBlocking) {
            refreshJob = viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    refreshData(context)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun checkccaFirmwareUpdate(): Boolean {
        return SharedIOManager.getInstance().cachedSystem.features
            .ccaFirmwareUpdate.satisfied()
    }

    @VisibleForTesting
    internal suspend fun refreshData(context: Context) {
        val cachedSystem = SharedIOManager.getInstance().cachedSystem
        // The director is built from the integrations-menu flag, fade programming support, whether
        // any wireless aux repeater exists, whether the user is a pro contractor, and the system
        // features. It supplies the advanced flag and the firmware counts used below.
        val settingsDirector = cachedSystem.settingsDirector(
            FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled,
            UIHelperStrategyFactory.getStrategy(Project.load())
                .supportsFadeProgrammingOption(),
            !Device.loadAll(DeviceTypeEnum.WirelessAuxRepeater).isNullOrEmpty(),
            SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR,
            false,
            SharedIOManager.getInstance().cachedSystem.features
        )
        val nestService = NestService.load()
        nestService?.refresh()
        // Nest counts as signed in once the refreshed service has a structure id.
        val isNestSignedIn = nestService?.structureId != null
        // The DAO session may not be set up yet, which surfaces as IllegalStateException. Ring is
        // then reported as not signed in.
        val ringServiceSource = try {
            DaoHelperHolder.getInstance().session?.let { session ->
                RingServiceDBDataSource(session.ringServiceDao)
            }
        } catch (ex: IllegalStateException) {
            // Was not init
            LutLog.w(LOGGER_TAG, "DaoHelperHolder was not init.")
            null
        }
        val isRingSignedIn = ringServiceSource?.getRingService() != null
        val showAdvanced = settingsDirector.shouldShowAdvanced()
        // Starts at 0 and stays 0 when the combined integrations menu is off or no token or
        // default system is available.
        var linkedIntegrationsCount: Int? = 0
        if (FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled) {
            val token: String? = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
            val system = AppHelper.getDefaultSystem()
            val userRole = SessionManager.getInstance().session.sessionType
            if (token != null && system != null) {
                val repo = IntegrationsMenuRepo(token, system.id)

                // Pro contractors skip the remote lookup, so their count starts from 0 before the
                // local entries are added.
                if (userRole != UserRole.PRO_CONTRACTOR) {
                    linkedIntegrationsCount =
                        when (val result = repo.getCurrentRemoteIntegrations()) {
                            is Either.Right -> result.b.size
                            is Either.Left -> null
                        }
                }
                // Each later lookup runs only while the count is non-null and adds its size; a
                // failing lookup sets the count to null and the rest are skipped. Example: remote
                // 2, local 1, thermostat 0 and dedicated 3 give 6. If the local lookup fails, the
                // result is null and thermostat and dedicated are never queried.
                linkedIntegrationsCount = linkedIntegrationsCount?.let {
                    when (val result = repo.getCurrentLocalLeapIntegrations(context)) {
                        is Either.Right -> it + result.b.size
                        is Either.Left -> null
                    }
                }
                linkedIntegrationsCount = linkedIntegrationsCount?.let {
                    when (val result = repo.getCurrentThermostatIntegrationDataModels(context)) {
                        is Either.Right -> it + result.b.size
                        is Either.Left -> null
                    }
                }
                linkedIntegrationsCount = linkedIntegrationsCount?.let {
                    // The flag passed is true for every role except pro contractor.
                    when (val result = repo.getCurrentDedicatedServiceDataModels(
                        userRole != UserRole.PRO_CONTRACTOR
                    )) {
                        is Either.Right -> it + result.b.size
                        is Either.Left -> null
                    }
                }
            }

        }

        val firmwareUpdateDetails = if (!checkccaFirmwareUpdate()) null
        else settingsDirector.getFirmwareUpdateDetailsDeviceCount(
            VariantEngine.ccaFirmwareUpdateDeviceFilter()
        )

        val combinedIntegrationsInfo =
            DataRefreshIntegrationsInformation(
                isNestSignedIn = isNestSignedIn,
                isRingSignedIn = isRingSignedIn,
                linkedIntegrationsCount = linkedIntegrationsCount
            )

        val problem = ProblemTracker.getInstance().problem
        // With the KMM alerts screen, the count comes from the shared alert overview that start
        // also collects. Otherwise it is the number of device status problems.
        val numberOfAlerts = if (FeatureEngine.kmmAlertsScreen().isEnabled)
            SharedIOManager.getInstance().cachedSystem.alertOverviewLAG.numberOfAlerts.data.value
        else
            DeviceStatusManager.getInstance().problems.size

        val refreshInfo = DataRefreshInformation(
            dataRefreshIntegrationsInfo = combinedIntegrationsInfo,
            existingProblem = problem,
            firmwareUpdateDetails = firmwareUpdateDetails,
            numberOfAlerts = numberOfAlerts,
            isAdvanced = showAdvanced,
        )
        // Storing and posting under one lock keeps latestRefresh and the posted value in step with
        // the alert collector in start.
        synchronized(this) {
            latestRefresh = refreshInfo
            _dataRefreshEvent.postValue(refreshInfo)
        }
    }

    /**
     * Each call launches a service job unless a blocking problem exists. With the alerts screen
     * enabled, each call also starts another alert-count collector that lives in viewModelScope.
     */
    fun start(context: Context) {
        val problem = ProblemTracker.getInstance().problem
        if (problem == null || !problem.isBlocking) {
            sendServiceRequest(context)
        }
        // Subscribe if alerts screen is enabled
        if (FeatureEngine.kmmAlertsScreen().isEnabled)
            // Each new alert count is merged into the last posted refresh data. Until the first
            // refresh has been posted, updates are dropped; refreshData reads
            // the current count itself when it runs.
            SharedIOManager.getInstance().cachedSystem.alertOverviewLAG.numberOfAlerts.dataFlow.collectInJob(
                viewModelScope
            ) {
                // The latest posted data is used, so a refresh posted but not yet dispatched
                // is kept in this copy.
                synchronized(this@SettingViewModel) {
                    latestRefresh?.let { info ->
                        val updated = info.copy(numberOfAlerts = it.value)
                        latestRefresh = updated
                        _dataRefreshEvent.postValue(updated)
                    }
                }
            }
    }

}

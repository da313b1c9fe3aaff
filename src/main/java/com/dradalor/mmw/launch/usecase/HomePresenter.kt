/*
 * Drives the home screen as a presenter between attach and detach. It connects observers on the
 * automatic programming and device status managers, an EventBus subscription for sync state and,
 * when the feature is enabled, an alerts flow, so the status banner, the devices-not-responding
 * banner and the settings gear badge are recomputed whenever their sources change. On attach it
 * also tries, at most once per presenter, to save a configured geofence after a location accuracy
 * check; that check may open a dialog whose result comes back through
 * locationAccuracyResultReceived. Every view call goes through the nullable myView, so callbacks
 * that arrive after detach change nothing on screen.
 */
package com.dradalor.mmw.launch.usecase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler

import androidx.activity.result.ActivityResult
import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.HydraSystemRequiredDeviceStatusCallable
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.helper.WorksWithNestHelper
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.GeofenceHelper
import com.dradalor.mmw.helper.MultiHomeHelper
import com.dradalor.mmw.helper.MultiSystemHelper
import com.dradalor.mmw.helper.ObserverableUIHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.analytics.AnalyticsReportingHelper
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.helper.support.problems.BridgeUpdateAssistanceProblem
import com.dradalor.mmw.notification.AppGuideManager
import com.dradalor.mmw.notification.DevicesTipTracker
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.sharedutils.helper.Either
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.callSuspending
import com.dradalor.unifiedbackend.alerts.lag.AlertOverviewLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole

import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The base presenter is given the main dispatcher. The injected coroutineScope, which defaults to
 * IO, is read here only for its dispatcher in fetchSystemRequiredDevicesStatus.
 */
class HomePresenter @JvmOverloads constructor(
    private val context: Context,
    private val launchRouter: LaunchRouter,
    private val coroutineScope: CoroutineScope = CoroutineScope(
        Dispatchers.IO
    )
) : HomeContract.Presenter(Dispatchers.Main) {
    /**
     * Set in attach and cleared in detach; all view updates are null-safe calls on it.
     */
    @VisibleForTesting
    var myView: HomeContract.View? = null

    /**
     * Created only on the first attach, started on every attach and stopped on detach; on a change
     * in AutomaticProgrammingManager it recomputes the status banner.
     */
    @VisibleForTesting
    var operationStatusUIHelper: ObserverableUIHelper? = null

    /**
     * Watches DeviceStatusManager and refreshes the devices-not-responding banner.
     */
    @VisibleForTesting
    var deviceNotRespondingUIHelper: ObserverableUIHelper? = null

    /**
     * Watches the DeviceStatusManager problems collection and refreshes the gear badge.
     */
    @VisibleForTesting
    var lowBatteryDevicesUIHelper: ObserverableUIHelper? = null
    private var geofenceSaveTask: TaskComposer? = null
    /**
     * Cached tri-state: null means the geofence prerequisites have not been computed yet. The
     * SETTINGS geofence response resets it so that permissions granted in app settings are seen on
     * the next check.
     */
    private var areGeofencePrereqsMet: Boolean? = null
    /**
     * Limits the accuracy check and geofence save to one run per presenter instance, even if
     * attach is called again.
     */
    private var hasGeofenceTaskRun = false
    /**
     * True until the first attach finishes, so the observer helpers are built only once and reused
     * on later attaches.
     */
    private var initialAttachment = true
    /**
     * Kept so detach can cancel the alerts collection started in attach.
     */
    private var alertsObserver: Job? = null

    /**
     * Minimum gap in days between bridge update notifications; used by
     * shouldShowBridgeUpdateNotification.
     */
    private val DAYS_BETWEEN_NOTIFICATIONS = 7

    /**
     * Read once at construction, so this presenter keeps the system that was cached at that
     * moment.
     */
    private val system = SharedIOManager.getInstance().cachedSystem

    private val alertsOverviewLAG: AlertOverviewLAG = system.alertOverviewLAG

    private fun checkAccuracyAndSaveGeofence(
        lutGeofence: LutGeofence,
        dispatcher: CoroutineDispatcher
    ) {
        // A Right result means accuracy is good enough and the save goes ahead. A Left result
        // carries an optional PendingIntent that can resolve the problem.
        GeofenceHelper.checkLocationAccuracy(context) { result ->
            when (result) {
                is Either.Right -> saveGeofence(lutGeofence, dispatcher)
                is Either.Left -> {
                    val pendingIntent = result.a
                    if (pendingIntent != null) { // We do have a PendingIntent that can be used to set location accuracy to high accuracy.
                        LutLog.e(
                            LOGGER_TAG,
                            "Location accuracy was not set to HIGH but there is a PendingIntent to solve that."
                        )

                        // The view launches this intent, and its outcome is delivered to
                        // locationAccuracyResultReceived, which retries the save.
                        myView?.showRequiredLocationAccuracyDialog(pendingIntent)

                    } else {
                        // user has denied to fulfill the requirements ie user does not want to change Location Accuracy to High.
                        LutLog.e(
                            LOGGER_TAG,
                            "User has denied to set location accuracy to HIGH. Therefore Geofencing will not work."
                        )
                    }
                }
            }
        }
    }

    private fun isUserConnectedToNestInAnyWay(): Boolean {
        // Nest status is checked only when a default system exists; otherwise the answer is false.
        return AppHelper.getDefaultSystem() != null && WorksWithNestHelper.isUserConnectedToNestInAnyWay()
    }

    /**
     * Runs the save callable on the given dispatcher inside presenterScope. Any exception is
     * logged and swallowed, and there is no retry.
     */
    private fun saveGeofence(lutGeofence: LutGeofence, dispatcher: CoroutineDispatcher) {
        presenterScope.launch {
            try {
                GeofenceHelper.getCallableForSavingGeofence(context, lutGeofence)
                    .callSuspending(dispatcher)
            } catch (exception: Exception) {
                LutLog.i(
                    LOGGER_TAG,
                    "Exception in saving geofence " + exception.localizedMessage
                )
            }
        }
    }

    /**
     * Sends the user to the category screen only if all of these hold: a default system exists,
     * the project is not Hydra, there are no controllable devices (null or empty), and no blocking
     * problem is tracked.
     */
    private fun shouldNavigateToDeviceCategoryScreen(): Boolean {
        val problem = ProblemTracker.getInstance().problem
        return AppHelper.getDefaultSystem() != null && !ProductHelper.isHydra(Project.load()) &&
                Device.loadAllControllableDevices().isNullOrEmpty() && (problem == null || !problem.isBlocking)
    }

    private fun shouldSaveGeofence(): Boolean {
        // Example: if the first call happens without location permission, false is cached, and
        // later calls return false until handleGeofenceResponse(SETTINGS) clears the cache.
        if (areGeofencePrereqsMet == null) {
            areGeofencePrereqsMet =
                AppHelper.getDefaultSystem() != null && GeofencingUtils.hasPermissions(
                    context,
                    Build.VERSION.SDK_INT
                )
        }
        // The cast cannot fail, because the field was assigned just above if it was null.
        return areGeofencePrereqsMet as Boolean
    }

    private fun shouldShowHomeownerInvite(): Boolean {
        // The invite is offered only to pro contractors on a default system that has neither sent
        // a homeowner invite nor set up remote pairing.
        return SessionManager.getInstance().session.sessionType === UserRole.PRO_CONTRACTOR &&
                AppHelper.getDefaultSystem() != null &&
                !AppHelper.getDefaultSystem()!!.hasHomeOwnerInviteSent() &&
                !AppHelper.getDefaultSystem()!!.hasRemotePairing()
    }

    private fun shouldShowStatusBanner(): Boolean {
        val project = Project.load()
        // Example: a Hydra project viewed by a homeowner gives false, and a non-Hydra project
        // gives true for any role. Without a project the result is always false.
        return (project != null
                && (!ProductHelper.isHydra(project)
                || SessionManager.getInstance().session.sessionType === UserRole.PRO_CONTRACTOR))
    }

    private fun updateHomeownerInvite() {
        if (shouldShowHomeownerInvite()) {
            myView?.showHomeownerInvite()
        } else {
            myView?.hideHomeownerInvite()
        }
    }


    override fun attach(view: HomeContract.View) {
        myView = view
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (initialAttachment) {
            // Handler() binds to the looper of the calling thread, so the observer callbacks run
            // on the thread that first called attach.
            val handler = Handler()
            operationStatusUIHelper =
                ObserverableUIHelper(AutomaticProgrammingManager.getInstance(), handler) {
                    updateStatusBanner()
                }

            deviceNotRespondingUIHelper =
                ObserverableUIHelper(DeviceStatusManager.getInstance(), handler) {
                    updateDeviceNotRespondingBanner()
                }

            lowBatteryDevicesUIHelper =
                ObserverableUIHelper(DeviceStatusManager.getInstance().problems, handler) {
                    updateSettingsGearBadge()
                }
        }

        // Restarted on every attach to pair with stopHelping in detach, because the helpers
        // themselves survive across attaches.
        operationStatusUIHelper?.startHelping()
        deviceNotRespondingUIHelper?.startHelping()
        lowBatteryDevicesUIHelper?.startHelping()

        // The geofence update runs only for a default system with a configured geofence.
        // updateGeofence decides whether to save it or to ask for permission acknowledgement.
        if (AppHelper.getDefaultSystem() != null) {
            val lutGeofence = LutGeofence.load()
            if (GeofencingUtils.isGeofenceConfigured(lutGeofence)) {
                presenterScope.launch {
                    updateGeofence(lutGeofence)
                }
            }
        }

        // Refreshes all view state right away instead of waiting for the first observer callback.
        updateHomeownerInvite()
        updateStatusBanner()
        updateDeviceNotRespondingBanner()
        updateSettingsGearBadge()
        updateSystemSwitcherIcon()

        initializeListPresenter()

        // Registers the view as the displayer for device tips; detach clears this with null.
        AppGuideManager.getInstance().run {
            setTipDisplayer(DevicesTipTracker.UUID, myView)
            handleTipsOnBackground()
        }

        // Uses the same condition as the CCX branch of updateStatusBanner, so the timer handler
        // starts only when that banner can show.
        if (shouldShowStatusBanner() && shouldShowProcCCXExitBanner()) {
            AutomaticProgrammingManager.getInstance().checkAndStartCCXExitBannerHandler()
        }

        if (system.features.countdownTimersRockhopper.satisfied()) {
            // The getter is called only for its side effect
            system.timerOverviewLAG
        }

        if (FeatureEngine.kmmAlertsScreen().isEnabled) {
            // Each emission of the alert count recomputes the gear badge, which reads the current
            // count from the same LAG.
            alertsObserver = presenterScope.launch {
                alertsOverviewLAG.numberOfAlerts.dataFlow.collect {
                    updateSettingsGearBadge()
                }
            }
        }

        // Cleared last, so the helper creation above happens only on the first attach.
        initialAttachment = false
    }

    /**
     * Stores the current time as the moment the bridge update alert was shown.
     * shouldShowBridgeUpdateNotification measures the seven-day gap from this timestamp.
     */
    override fun bridgeUpdateNotificationShown() {
        if (AppHelper.getDefaultSystem() != null) {
            UserPreferenceEntity.load().apply {
                bridgeUpdateAlertTimeStamp = System.currentTimeMillis()
                insert()
            }
        }
    }


    /**
     * Undoes attach: it drops the view, stops the observers, cancels the alerts job and any
     * geofence task, unregisters from EventBus and clears the tip displayer.
     */
    override fun detach() {
        myView = null
        operationStatusUIHelper?.stopHelping()
        deviceNotRespondingUIHelper?.stopHelping()
        lowBatteryDevicesUIHelper?.stopHelping()
        alertsObserver?.cancel()
        geofenceSaveTask?.cancel()
        geofenceSaveTask = null
        EventBus.getDefault().unregister(this)
        AppGuideManager.getInstance()
            .setTipDisplayer(DevicesTipTracker.UUID, null)
    }

    override fun fetchSystemRequiredDevicesStatus() {
        presenterScope.launch {
            // Takes the dispatcher from the injected scope's context (IO by default). The non-null
            // assertion throws if a scope without a dispatcher was supplied.
            HydraSystemRequiredDeviceStatusCallable().callSuspending(coroutineScope.coroutineContext[CoroutineDispatcher.Key]!!)
        }
    }

    override fun handleGeofenceResponse(response: HomeContract.GeofenceAlertResponse) {
        when (response) {
            HomeContract.GeofenceAlertResponse.SETTINGS -> {
                // Clears the cached prerequisites before opening settings so the next geofence
                // check reads the permissions again.
                areGeofencePrereqsMet = null
                launchRouter.navigateToAppSettings()
            }

            // Records that the user acknowledged the permission alert, which stops updateGeofence
            // from showing it again. Other responses do nothing.
            HomeContract.GeofenceAlertResponse.OK -> ApplicationCache.getInstance()
                .setLocationPermissionAlertAcknowledged(context, true)

            else -> {
            }
        }
    }

    override fun handleReturnToSystemDialog(response: HomeContract.ReturnToSystemResponse) {
        when (response) {
            HomeContract.ReturnToSystemResponse.RETURN_TO_SYSTEM -> myView?.hideHomeownerInvite()

            // exhaustive makes the when an expression, so any new enum value has to be handled
            // here before the code compiles.
            HomeContract.ReturnToSystemResponse.EXIT_CURRENT_SYSTEM -> myView?.selectSystem(null)
        }.exhaustive
    }


    override fun homeownerInviteEmailSent() {
        // Refreshes the invite state after the email is sent, since the system may now report that
        // an invite has been sent.
        myView?.showPostHomeownerEmailDialog()
        updateHomeownerInvite()
    }

    @VisibleForTesting
    fun initializeListPresenter() {
        // Only pro user with system switching enabled gets this system presenter
        if (SessionManager.getInstance().session.sessionType === UserRole.PRO_CONTRACTOR &&
            FeatureEngine.proUserSystemSwitcher().isEnabled
        ) {
            // Uses the same role and feature test as updateSystemSwitcherIcon, so the list
            // presenter and the switcher icon stay consistent.
            myView?.initializeHomeListPresenter(
                MultiSystemHelper.getInstance(
                    null,
                    null,
                    presenterScope
                )
            )
        } else {
            myView?.initializeHomeListPresenter(MultiHomeHelper.instance)
        }
    }

    override fun locationAccuracyResultReceived(result: ActivityResult) {
        // On success the stored geofence is reloaded and saved on Dispatchers.Default without
        // checking accuracy again.
        if (result.resultCode == Activity.RESULT_OK) {
            LutLog.i(
                LOGGER_TAG,
                "Successfully got location accuracy to high. Now trying to save geofence"
            )

            // Let's try to save geofence again.
            val lutGeofence = LutGeofence.load()
            saveGeofence(lutGeofence, Dispatchers.Default)
        } else {
            // user has denied to fulfill the requirements ie user does not want to change Location Accuracy to High.
            LutLog.e(
                LOGGER_TAG,
                "User has denied to set location accuracy to HIGH. Therefore Geofencing will not work."
            )
        }
    }

    /**
     * Delivered on the main thread by EventBus while the presenter is registered between attach
     * and detach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncStateChange(stateEnum: SyncStateEnum) {
        LoggingManager.i(
            LOGGER_TAG,
            "onSyncStateChange: " + stateEnum.name
        )
        // Reports analytics and refreshes the toolbar and badge on completion, and also on any
        // state event while the sync helper reports a failure.
        if (stateEnum == SyncStateEnum.SyncComplete || DefaultSyncActivityHelper.getInstance()
                .hasSyncFailed()
        ) {
            if (ProductHelper.isRockhopper(Project.load())) {
                AnalyticsReportingHelper.reportDeviceAndSceneAnalytics()
            }
            AnalyticsReportingHelper.reportSystemAnalytics(context)
            myView?.updateToolbarWithAnimation()
            updateSettingsGearBadge()
        }
    }

    override fun settingsClicked() {
        // The Nest end-of-life warning replaces navigation only on the first click. The seen flag
        // is stored before the warning is shown, so the next click opens settings.
        if (isUserConnectedToNestInAnyWay() && !ApplicationCache.hasUserSeenNestWarningOnHomeScreen(
                context
            )
        ) {
            ApplicationCache.setUserHasSeenNestWarningOnHomeScreen(context, true)
            myView?.bugAboutWorksWithNestEndOfLife()
        } else {
            launchRouter.changeScreen(MoveToScreenEnum.SettingsScreen, null)
        }
    }

    /**
     * Without a default system this always returns false.
     */
    override fun shouldShowBridgeUpdateNotification(): Boolean {
        if (AppHelper.getDefaultSystem() != null) {
            val timeStamp = UserPreferenceEntity.load().bridgeUpdateAlertTimeStamp
            val temp = GregorianCalendar()
            temp.timeInMillis = timeStamp
            // Calendar.add on DAY_OF_WEEK moves the date by whole days. Example: a timestamp from
            // Monday at noon makes this return true only after noon on the following Monday.
            temp.add(Calendar.DAY_OF_WEEK, DAYS_BETWEEN_NOTIFICATIONS)
            val cal = GregorianCalendar()
            cal.timeInMillis = System.currentTimeMillis()
            return cal.after(temp)
        }
        return false
    }

    @VisibleForTesting
    fun shouldShowProcCCXExitBanner(): Boolean =
        system.features.ccxActivationExitBanner.satisfied() &&
                AutomaticProgrammingManager.getInstance().shouldShowProcCCXExitBanner()

    override fun startWithIntent(intent: Intent) {
        // An intent flagged for the area hierarchy screen takes priority over the empty-device
        // check. The target screen receives both flags in its bundle.
        if (intent.getBooleanExtra("open_area_hierarchy_screen", false)) {
            val mBundle = Bundle()
            mBundle.putBoolean("proc_connection", true)
            mBundle.putBoolean("open_area_hierarchy_screen", true)
            launchRouter.changeScreen(MoveToScreenEnum.AreaHierarchyScreen, mBundle)
        } else if (shouldNavigateToDeviceCategoryScreen()) {
            LoggingManager.i(
                LOGGER_TAG,
                "No device found, Moving to CategoryScreen"
            )
            launchRouter.changeScreen(MoveToScreenEnum.CategoryScreen, null)
        }
    }

    @VisibleForTesting
    fun updateDeviceNotRespondingBanner() {
        // Counts the devices that are in PROC and the devices that failed.
        val mProcErrorDeviceCount =
            DeviceStatusManager.getInstance().getProcAndFailedDevicesHrefCount()
        // The banner is hidden when status banners are not allowed for this user and project, or
        // when no device is in error. Otherwise it shows the count.
        if (!shouldShowStatusBanner() || mProcErrorDeviceCount == 0) {
            //No preconditions for banner OR there is no error
            myView?.hideDevicesNotRespondingBanner()
        } else {
            myView?.showDevicesNotRespondingBanner(mProcErrorDeviceCount)
        }
    }

    suspend fun updateGeofence(
        lutGeofence: LutGeofence,
        dispatcher: CoroutineDispatcher = Dispatchers.Default
    ) {
        // The save path runs once. The flag is set right after the accuracy check is started, not
        // when the asynchronous save finishes.
        if (shouldSaveGeofence() && !hasGeofenceTaskRun) {
            checkAccuracyAndSaveGeofence(lutGeofence, dispatcher)
            hasGeofenceTaskRun = true
        } else if (!GeofencingUtils.hasPermissions(
                context,
                Build.VERSION.SDK_INT
            ) && !ApplicationCache.getInstance()
                .hasLocationPermissionAlertAcknowledged(context)
        ) {
            // When permission is missing and the alert has not been acknowledged, the
            // acknowledgement dialog is shown on the main thread, because this suspend function
            // may run on another dispatcher.
            withContext(Dispatchers.Main) {
                myView?.showGeofenceAcknowledgment()
            }
        }
    }

    override fun updateSettingsGearBadge() {
        LutLog.i(
            LOGGER_TAG,
            "updateSettingsGearBadge called"
        )
        // The badge count comes from the KMM alerts LAG when that feature is on, and otherwise
        // from the number of device status problems.
        val showBadgeCount =
            if (FeatureEngine.kmmAlertsScreen().isEnabled) {
                // The LAG value is untyped here and is cast to Number before conversion to Int.
                val alertsNumber = alertsOverviewLAG.numberOfAlerts.data.value as Number
                alertsNumber.toInt()
            } else {
                DeviceStatusManager.getInstance().getProblems().size
            }

        // The badge shows for a pending bridge update problem, for an unseen Nest warning, or for
        // any positive count. Example: zero alerts with an unseen Nest warning still shows the
        // badge.
        if (ProblemTracker.getInstance().problem is BridgeUpdateAssistanceProblem
            || (isUserConnectedToNestInAnyWay() && !ApplicationCache.hasUserSeenNestWarningOnHomeScreen(context))
            || showBadgeCount > 0
        ) {
            myView?.showSettingsGearBadge()
        } else {
            myView?.hideSettingsGearBadge()
        }
    }

    @VisibleForTesting
    fun updateStatusBanner() {
        if (shouldShowStatusBanner() && shouldShowProcCCXExitBanner()) {
            // Converts the remaining milliseconds to minutes and adds one so the banner never
            // shows zero. Example: 90,000 ms gives 1 + 1 = 2, and 0 ms gives 1.
            val statusInMinutes: Long =
                ((AutomaticProgrammingManager.getInstance().getCCXExitBannerRemainingTime() / 60000) + 1)

            // The CCX exit banner takes precedence over the operation-in-progress banner when both
            // conditions hold.
            myView?.showCCXActivationInfoBanner(statusInMinutes)
        } else if (shouldShowStatusBanner() && AutomaticProgrammingManager.getInstance()
                .isOperationInProgress
        ) {
            myView?.showOperationStatusBanner()
        } else {
            myView?.hideOperationStatusBanner()
        }
    }

    /**
     * Pro users with the system switcher enabled get the Athena switch icon;
     * everyone else gets the multi-home icon of the current product.
     */
    @VisibleForTesting
    fun updateSystemSwitcherIcon() {
        if (SessionManager.getInstance().session.sessionType === UserRole.PRO_CONTRACTOR &&
            FeatureEngine.proUserSystemSwitcher().isEnabled
        ) {
            myView?.setSystemSwitcherIcon(R.drawable.ic_switch_homes_athena)
        } else {
            // The drawable comes from the UI strategy picked for the current project.
            myView?.setSystemSwitcherIcon(
                UIHelperStrategyFactory.getStrategy(Project.load()).multiHomeDrawable
            )
        }
    }
}

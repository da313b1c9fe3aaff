/*
 * Decides which screen the app leaves its launch screen for, based on legal acceptance, a saved
 * setup backup, the session's user role, the default or cached systems and the intent's extras.
 * The view calls attach, which registers for sync events, then start, which fetches a missing user
 * GUID in the background and runs one-off housekeeping, then handleIntent, which either jumps to a
 * requested screen or runs the launch decision in tryToMoveAwayFromSplash. For a session with a
 * usable default system, connectAndSync starts connecting, and onSyncStateChange or
 * compatibilityStateChange later moves to the home screen after performPostLaunch. The
 * invincibility flag is the shared state: sync events are only acted on while it is true, and
 * every navigation through the private changeScreen clears it.
 */
package com.dradalor.mmw.launch.usecase

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.business.callables.HomeReadAndUpdateCallable
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.request.creator.keypad.SystemRequestCreator
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.common.utils.AuthUtils
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.mmw.communication.MyDradalorCommunicatorManager
import com.dradalor.mmw.communication.bridgesetup.SetupStateCache
import com.dradalor.mmw.communication.bridgesetup.callables.BridgeAssociationInfoReadCallable
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.IMultiSystemHelper
import com.dradalor.mmw.helper.MultiHomeHelper
import com.dradalor.mmw.helper.MultiSystemHelper
import com.dradalor.mmw.helper.V2Helper
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.helper.support.problems.ExpiredUmCreds
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.helper.support.problems.NoHomeFoundProblem
import com.dradalor.mmw.legal.usecase.UsageDataOptInHelper
import com.dradalor.mmw.notification.AppGuideManager
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.receiver.SetupReminderReceiver
import com.dradalor.mmw.repositories.Authenticator
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.mmw.setting.usecase.SettingsScreenEnum
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.utils.TimedCallables
import com.dradalor.unifiedbackend.io.UserRole
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The notification and session collaborators are swappable internal fields so tests can replace
 * the singleton-backed defaults; coroutine work runs on an IO scope unless another scope is passed
 * in.
 */
class LaunchPresenter @JvmOverloads constructor(private val context: Context,
                      private val launchRouter: LaunchRouter,
                      private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)) : LaunchContract.Presenter {
    /**
     * Extras of the latest intent, forwarded to the destination screen and sometimes given a
     * jump_to_setup_step value. start may leave it null, while handleIntent always sets a non-null
     * bundle, empty if the intent had no extras.
     */
    private var myBundle: Bundle? = null
    private var myView: LaunchContract.View? = null

    /**
     * Holds the user GUID lookup launched by start; it stays null when a GUID was already known.
     */
    @VisibleForTesting
    internal var networkingJob: Job? = null

    @VisibleForTesting
    internal var notificationsAndTracking: NotificationsAndTracking = DefaultNotificationsAndTracking(context, coroutineScope)

    @VisibleForTesting
    internal var sessionAndSystemData: SessionAndSystemData = DefaultSessionAndSystemData(context)

    /**
     * True while the launch screen still owns navigation. changeScreen clears it, connectAndSync
     * sets it again once the view subscribes, and handleIntent sets it according to whether
     * SplashScreen was requested.
     */
    override var invincibility: Boolean = true

    private fun changeScreen(moveToScreen: MoveToScreenEnum, bundle: Bundle? = null) {
        // Cleared before routing so that a sticky sync event arriving after this navigation does
        // not trigger a second move to the home screen.
        invincibility = false
        launchRouter.changeScreen(moveToScreen, bundle)
    }

    /**
     * Stores an accent colour only when a default system with a non-empty type exists and no
     * colour is saved yet, so an existing choice is never overwritten.
     */
    private fun configureDefaultIconColorIfRequired() {
        if (AppHelper.getDefaultSystem() != null) {
            val prefEntity = UserPreferenceEntity.load()
            if (prefEntity.themeAccentColor == null && !AppHelper.getDefaultSystem()!!.type.isNullOrEmpty()) {
                prefEntity.themeAccentColor = ThemeResourceProvider.getAccentColor()
                prefEntity.insert()
            }
        }
    }

    /**
     * Proceeds only when the view reports that it started connecting and subscribing. A null view
     * or a false answer is reported as a missing-credentials failure. A missing or empty access
     * token starts nothing and reports nothing.
     */
    private fun connectAndSync() {
        LutLog.i(LOGGER_TAG, "connectAndSync called")
        // Hook to subscribe to updates in case activity still needs to init
        val shouldSubscribe = myView?.startConnectionAndSubscription()

        if (shouldSubscribe == true) {
            invincibility = true
            val session = SessionManager.getInstance().session
            val authToken: String? = session.authStore.accessToken.blockingGet().get()
            val defaultSystem = AppHelper.getDefaultSystem()

            if (!authToken.isNullOrEmpty()) {
                // The association info read is chained ahead of the home read-and-update, both
                // using the same token and system store.
                if (defaultSystem?.shouldTryAssociation() == true) {
                    TaskComposer(BridgeAssociationInfoReadCallable(
                            context,
                            authToken,
                            defaultSystem)).followWith(
                            true,
                            HomeReadAndUpdateCallable(
                                    context,
                                    authToken,
                                    session.systemStore)
                    ).execute()
                } else if (session.sessionType == UserRole.PRO_CONTRACTOR && defaultSystem!!.idv2 != null) {
                    // For a pro contractor whose default system has a v2 id, systems are
                    // refreshed, then provisioning runs in the background. An InvalidCredentials
                    // result is recorded as an ExpiredUmCreds problem.
                    refreshSystems()

                    val communicator = CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
                    val provisioningRepo = V2ProvisioningRepo(communicator)
                    val v2Helper = V2Helper(defaultSystem.idv2!!, context, provisioningRepo)
                    coroutineScope.launch {
                        val response = v2Helper.triggerV2Provisioning()
                        if (response is CloudError.InvalidCredentials) {
                            ProblemTracker.getInstance().trackProblem(ExpiredUmCreds())
                        }
                    }
                } else {
                    // In every other case credentials for the default system are fetched and saved
                    // off the calling thread. The callable returns null only to satisfy the Void
                    // type.
                    TaskComposer(TimedCallables.call(Callable<Void?> {
                        AuthUtils.fetchAndSaveCreds(authToken, defaultSystem!!.id, false)
                        null
                    })).execute()
                }
            }
        } else {
            ConnectionErrorAnalyzer.getInstance().reportNoCredsFoundFailure()
        }
    }

    /**
     * Returns the GUID from the device-login service using the current access token. A null token
     * gives null, and any exception is logged and also gives null.
     */
    private fun getDeviceLoginGuidWithRetry(): String? {
        return try {
            val session = SessionManager.getInstance().session
            val authToken = session.authStore.accessToken.blockingGet().get()
            if (authToken != null) {
                (DeviceLoginCommunicatorManager.getCommunicator()).getCurrentUserGuid(authToken)
            } else {
                null
            }
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "An issue occurred when getting user GUID from device-login")
            null
        }
    }

    /**
     * The Authenticator supplies the credential passed to the profile call as it; only the first
     * element of the returned pair, the GUID or null, is used.
     */
    private suspend fun getMyDradalorGuidWithRetry(): String? {
        val authenticator = Authenticator()
        val result = authenticator.executeCloudApi<String> {
            MyDradalorCommunicatorManager.communicator.getUserGuidFromProfile(it)
        }
        return result.first
    }

    /**
     * When a default system exists, a home read-and-update is started if a token is present, then
     * the bridge type decides the route. An empty or null type falls through to connectAndSync,
     * just like the listed supported families.
     */
    private fun goToDefaultSystem(session: ISession) {
        if (session.systemStore.defaultSystem != null) {
            LutLog.d(LOGGER_TAG, "There's a default system")
            val defaultSystem = session.systemStore.defaultSystem
            val authToken: String? = session.authStore.accessToken.blockingGet().get()
            if (authToken != null) {
                TaskComposer(HomeReadAndUpdateCallable(context, authToken, session.systemStore)).execute()
            } else {
                LutLog.d(LOGGER_TAG, "No Access Token")
            }
            val bridgeType = defaultSystem!!.type
            // Example: a non-empty type matching none of the six validators reports the home as
            // unsupported and never calls connectAndSync.
            if (!CommonUtils.isNullOrEmpty(bridgeType) && !DeviceTypeValidator.isCasetaDevice(bridgeType)
                && !DeviceTypeValidator.isRA2SelectDevice(bridgeType) && !DeviceTypeValidator.isRadioRA3Device(bridgeType)
                && !DeviceTypeValidator.isHomeWorksDevice(bridgeType) && !DeviceTypeValidator.isAthenaDevice(bridgeType)) {
                myView?.subscribeToUpdates() // to make sure we don't drop any commands
                ConnectionErrorAnalyzer.getInstance().reportUnsupportedHome(defaultSystem.type)
            } else {
                connectAndSync()
            }
        } else { // There's no default
            // Without a default system, cached systems decide the route: exactly one is selected
            // directly, and two or more lead to the home selection screen.
            if (MultiHomeHelper.instance.getCachedSystems().isNotEmpty()) {
                LutLog.d(LOGGER_TAG, "Cached homes do exist ")
                val cachedSystems = MultiHomeHelper.instance.getCachedSystems()
                if (cachedSystems.size == 1) {
                    LutLog.d(LOGGER_TAG, "Only 1 cached home")
                    myView?.selectSystem(cachedSystems[0].id)
                } else { // Multiple cached homes found
                    LutLog.d(LOGGER_TAG, "Multiple Cached homes")
                    changeScreen(MoveToScreenEnum.SelectHomeScreen)
                }
            } else { // No Cached homes
                // A customer with no access token and no cached homes gets no navigation here, so
                // the launch screen stays up.
                if (session.authStore.accessToken.blockingGet().get() == null &&
                    SessionManager.getInstance().session.sessionType == UserRole.CUSTOMER) {
                    LutLog.d(LOGGER_TAG, "No Access Token and a customer")
                } else {
                    // Otherwise systems are read from the cloud, and each listener callback clears
                    // or swaps the progress dialog before routing or reporting.
                    myView?.showProgressDialog(R.string.progress_message_loading)
                    MultiHomeHelper.instance.refreshSystems(context, object : IMultiSystemHelper.MultiSystemUpdateListener {
                        override fun onMultiSystemFound(metadataEntities: List<IConnectable>) {
                            LutLog.d(LOGGER_TAG, "many homes from the cloud")
                            myView?.hideProgress()
                            changeScreen(MoveToScreenEnum.SelectHomeScreen)
                        }

                        // The progress dialog is left showing with the connecting message, because
                        // selection continues the connection rather than leaving the launch
                        // screen.
                        override fun onSingleSystemFound(systemMetadataEntity: IConnectable) {
                            LutLog.d(LOGGER_TAG, "one home from the cloud")
                            myView?.showProgressDialog(R.string.progress_message_connecting_bridge)
                            myView?.selectSystem(systemMetadataEntity.id)
                        }

                        override fun onNoSystemFound() {
                            LutLog.d(LOGGER_TAG, "No homes found")
                            myView?.hideProgress()
                            // The launch screen stays up; a blocking, unseen problem can then move
                            // the app on through handleProblem.
                            ProblemTracker.getInstance().trackProblem(NoHomeFoundProblem())
                        }

                        override fun onSystemReadFailed(ex: Exception) {
                            LutLog.e(LOGGER_TAG, "failed the home read ", ex)
                            myView?.hideProgress()
                            ConnectionErrorAnalyzer.getInstance().reportHomeReadFailure()
                        }
                    })
                }
            }
        }
    }

    private fun isSceneNotificationEnabled(): Boolean {
        return AppHelper.getDefaultSystem() != null && UserPreferenceEntity.load().isSceneNotificationEnabled
    }

    /**
     * Runs immediately before the move to the home screen in both completion paths,
     * compatibilityStateChange and onSyncStateChange.
     */
    private fun performPostLaunch() {
        configureDefaultIconColorIfRequired()
        if (isSceneNotificationEnabled()) {
            AppNotificationManager.showSceneNotification(context)
        }
        AppNotificationManager.updateWidget(context, false)
    }

    private fun refreshSystems() {
        // System refresh for pro users happens only when the system switcher feature is enabled.
        if (FeatureEngine.proUserSystemSwitcher().isEnabled) {
            MultiSystemHelper.getInstance(null, null, coroutineScope).refreshSystems(context, null)
        }
    }

    /**
     * Checks run in a fixed priority: legal acceptance, then a setup backup, then any session,
     * then the session's role. Example: a pro contractor arriving with an OTP goes to setup step 5
     * even when a default system exists. When myBundle is null, the jump step is not added.
     */
    private fun tryToMoveAwayFromSplash(hasOtp: Boolean?) {
        if (!notificationsAndTracking.isLegalInfoAccepted()) {
            LutLog.d(LOGGER_TAG, "No Eula")
            changeScreen(MoveToScreenEnum.LegalInfoScreen, myBundle)

        } else if (sessionAndSystemData.doesSetupBackupExist()) {
            LutLog.d(LOGGER_TAG, "Restoring Backup")
            // A restored backup resumes setup at step 3.
            myBundle?.putInt("jump_to_setup_step", 3)
            changeScreen(MoveToScreenEnum.SetupBridgeScreen, myBundle)

        } else if (!sessionAndSystemData.hasAnySession()) {
            LutLog.d(LOGGER_TAG, "There's no session")
            changeScreen(MoveToScreenEnum.WelcomeScreen, myBundle)

        } else { // There is a session
            val session = sessionAndSystemData.getSession()

            // Only pro contractor and customer sessions are routed. Any other role is logged as a
            // handled exception and then thrown from here.
            when (session.sessionType) {
                UserRole.PRO_CONTRACTOR -> {
                    when {
                        hasOtp == true -> {
                            myBundle?.putInt("jump_to_setup_step", 5)
                            changeScreen(MoveToScreenEnum.SetupBridgeScreen, myBundle)
                        }
                        session.systemStore.defaultSystem != null -> goToDefaultSystem(session)
                        else -> changeScreen(MoveToScreenEnum.ProDashboard, myBundle)
                    }
                }
                UserRole.CUSTOMER -> {
                    goToDefaultSystem(session)
                }
                else -> {
                    // Catch-all for session types without launch handling; reported before failing
                    val e = IllegalStateException("Unhandled session type ${session.sessionType}")
                    CrashReportingManager.logHandledException(e)
                    throw e
                }
            }
        }
    }

    //  region Lifecycle
    //-------------------------------------------------------------------------------------

    override fun attach(view: LaunchContract.View) {
        this.myView = view
        // The guard lets attach run again after a view change without registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Any non-null value acts as a signal. If a project is cached, post-launch work runs and the
     * home screen opens; otherwise a connecting dialog is shown. In both cases an
     * exit-addressing-mode command is then sent off the main thread. This path does not check
     * invincibility.
     */
    override fun compatibilityStateChange(voidParam: Boolean?) {
        if (voidParam != null) { // We don't care about the void param, it's just a nudge
            LutLog.i(LOGGER_TAG, "compatibilityStateChange called")
            // At this point we may have cached a project, so we can move forward past splash
            if (Project.load() != null) {
                performPostLaunch()
                myView?.hideProgress()
                changeScreen(MoveToScreenEnum.HomeScreen, myBundle)
            } else { // Make sure there's a progress dialog and no hanging screen
                myView?.showProgressDialog(R.string.progress_message_connecting_bridge)
            }

            // A failure to send the command is only logged and does not change navigation.
            TaskComposer(TimedCallables.call(Callable<Void?> {
                try {
                    val cmd = SystemRequestCreator().getUpdateAddressingModeRequest(false, null)
                    CommunicationManager.getInstance().sendCommand(cmd)
                } catch (e: Exception) {
                    // No action necessary here
                    LutLog.i(LOGGER_TAG, "Failed to send exit addressing command. ", e)
                }
                null
            })).execute()

        }
    }

    override fun detach() {
        // After this, calls on myView become no-ops, and no further sync events are delivered.
        this.myView = null
        EventBus.getDefault().unregister(this)
    }

    // endregion


    // region Intents
    //------------------------------------------------------------------------------------------------
    override fun handleIntent(intent: Intent) {
        // From here on myBundle is non-null for the routing below.
        myBundle = intent.extras ?: Bundle()

        // Worked out before the extras are cleared at the end of this method, so a second call
        // with the same intent sees no extras.
        val hasExtras = intent.extras != null && !intent.extras!!.isEmpty
        // The settings screen opens through the router directly, so invincibility is left
        // unchanged and the screen checks below still run.
        if (intent.hasExtra("open_settings")) {
            val settingsScreen = intent.getSerializableExtra("open_settings") as SettingsScreenEnum
            launchRouter.navigateToSettingsScreen(settingsScreen)
        }

        if (intent.hasExtra("move_to_screen")) {
            // The extra must hold the exact name of a MoveToScreenEnum constant.
            val screen = MoveToScreenEnum.valueOf(intent.getStringExtra("move_to_screen").toString())

            // Example: move_to_screen=HomeScreen clears the flag and navigates at once, while
            // SplashScreen keeps it true and runs the normal launch decision.
            invincibility = screen == MoveToScreenEnum.SplashScreen
            if (!invincibility) {
                changeScreen(screen, myBundle)
            } else { // It needs to subscribe and connect to the bridge
                tryToMoveAwayFromSplash(intent.hasExtra("remote_access_otp"))
            }

        } else if (!hasExtras && !invincibility) {
            // A bare intent arriving after the launch screen has already handed off closes the
            // view.
            myView?.kill()
        } else {
            tryToMoveAwayFromSplash(intent.hasExtra("remote_access_otp"))
        }

        // We have already handled the intent at this point, so we clear it
        intent.replaceExtras(null as Bundle?)
    }

    /**
     * Only a blocking problem the user has not yet seen moves the app to the home screen; a null
     * or any other problem is just logged.
     */
    override fun handleProblem(problem: IProblem?) {
        LutLog.i(LOGGER_TAG, "handleProblem called: $problem")

        if (problem == null) {
            LutLog.d(LOGGER_TAG, "problem is null")

        } else { // There's a problem
            LutLog.d(LOGGER_TAG, "Problem: ${problem::class.java} Blocking: ${problem.isBlocking} Seen: ${problem.hasTheUserSeenTheProblem()}")

            if (problem.isBlocking && !problem.hasTheUserSeenTheProblem()) {
                changeScreen(MoveToScreenEnum.HomeScreen)
            }
        }
    }

    /**
     * Because the subscription is sticky, a state posted before registration is delivered on
     * register. It is removed once handled so it is not delivered again. Navigation happens only
     * when the initial sync has completed or failed. Only the area hierarchy flag is forwarded,
     * and the other extras are dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSyncStateChange(stateEnum: SyncStateEnum) {
        LutLog.i(LOGGER_TAG, "onSyncStateChange called with sync state=${stateEnum.name}")
        if (invincibility) { // Make sure we don't get sync events if we're past the launch screen
            EventBus.getDefault().removeStickyEvent(stateEnum)
            if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync)) {
                performPostLaunch()
                myView?.hideProgress()
                val bundle = if (myBundle?.getBoolean("open_area_hierarchy_screen") == true) {
                    val b = Bundle()
                    b.putBoolean("open_area_hierarchy_screen", true)
                    b
                } else {
                    null
                }
                changeScreen(MoveToScreenEnum.HomeScreen, bundle)
            }
        }
    }

    /**
     * When no user GUID is stored, a background job picks the GUID source by role, with the
     * remaining roles storing null, then persists the value and refreshes the session. The tip,
     * reminder, opt-in and sync-reset steps run at once without waiting for that job.
     */
    @SuppressLint("CheckResult")
    override fun start(intent: Intent) {
        myBundle = intent.extras

        if(SessionManager.getCurrentUserGuid().isNullOrBlank()) {
            networkingJob = coroutineScope.launch {
                val session = SessionManager.getInstance().session
                val guid: String? = when (session.sessionType) {
                    UserRole.PRO_CONTRACTOR -> getMyDradalorGuidWithRetry()
                    UserRole.CUSTOMER -> getDeviceLoginGuidWithRetry()
                    UserRole.CONTRACTOR,
                    UserRole.REMOTE_TROUBLESHOOTER,
                    UserRole.LOCAL_DEMO,
                    UserRole.UNDEFINED -> null
                }

                DataRepositoryFactory.sessionRepository.updateUserGuid(session.sessionId, guid).blockingGet()
                SessionManager.refreshSession(session)
            }
        }

        // Tip dismissed or pressed handling
        if (intent.hasExtra("tip_uid")) {
            val tipUid = intent.getStringExtra("tip_uid")
            // A tip extra whose value is null is passed on as an empty string.
            notificationsAndTracking.tipReceivedByUser(tipUid ?: "")
        }

        // One off operations to perform
        notificationsAndTracking.cancelReminderForUpdate()
        notificationsAndTracking.updateUsageDataOpting()
        // Sync state is reset on each start, before any later onSyncStateChange checks it.
        sessionAndSystemData.resetSync()
    }

    // endregion

    @VisibleForTesting
    interface NotificationsAndTracking {
        /**
         * Split out behind an interface so tests can control legal acceptance and the side effects
         * of start.
         */
        fun isLegalInfoAccepted(): Boolean
        fun updateUsageDataOpting()
        fun cancelReminderForUpdate()
        fun tipReceivedByUser(uid: String)
    }

    /**
     * Lets tests decide the session, the session's presence and the backup check that drive
     * tryToMoveAwayFromSplash.
     */
    @VisibleForTesting
    interface SessionAndSystemData {
        fun getSession(): ISession
        fun hasAnySession(): Boolean
        fun resetSync()
        fun doesSetupBackupExist(): Boolean
    }

    /**
     * Delegates to application singletons; the coroutine scope is used only for sending the
     * opt-out status.
     */
    private class DefaultNotificationsAndTracking(val context: Context, private val coroutineScope: CoroutineScope) : NotificationsAndTracking {
        override fun isLegalInfoAccepted(): Boolean {
            return ApplicationCache.getInstance().isLegalInfoAccepted(context)
        }

        override fun updateUsageDataOpting() {
            // The opt-out status is always sent. Crash reporting is only disabled here, never
            // re-enabled, and the initial consent is sent just once, while usage data is recorded
            // as unsent.
            val optOut = ApplicationCache.getInstance().getOptOutPref(context)

            // Opting status is sent to Pendo in all cases
            UsageDataOptInHelper.sendPendoOptOut(coroutineScope, optOut)

            if (optOut) { // Only disable crash reporting if the user opted out
                CrashReportingManager.disableCrashReporting()
            }

            if (!ApplicationCache.getInstance().isUsageDataSent(context)) {
                // If usage data has not been sent even once, send the initial usage data along with opting status
                UsageDataOptInHelper.sendUsageDataConsent(context, optOut)
            }
        }

        override fun cancelReminderForUpdate() {
            SetupReminderReceiver.cancelReminderForUpdate(context)
        }

        override fun tipReceivedByUser(uid: String) {
            AppGuideManager.getInstance().tipReceivedByUser(uid)
        }
    }

    private class DefaultSessionAndSystemData(val context: Context) : SessionAndSystemData {
        override fun getSession(): ISession = SessionManager.getInstance().session

        override fun hasAnySession(): Boolean = SessionManager.getInstance().hasAnySession()

        override fun resetSync() {
            DefaultSyncActivityHelper.getInstance().resetSync()
        }

        override fun doesSetupBackupExist(): Boolean {
            // A backup counts as existing when the setup cache returns any non-null backup.
            return SetupStateCache(context).getBackup() != null
        }
    }
}

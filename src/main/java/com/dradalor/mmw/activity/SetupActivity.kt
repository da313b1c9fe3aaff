/*
 * Runs the bridge set-up walkthrough. The launching intent's step extra picks the first screen,
 * and fragments are then swapped into the set_up_fragment container. Two activity-scoped view
 * models drive it: the plugin walkthrough presenter, whose step events become fragment swaps, and
 * the profile helper, whose events show sign-in, mode-select or profile screens. Fragment
 * replacements requested while the activity is paused are queued and replayed in onResume. When
 * the set-up library reports completion, the result becomes a stored system and the session
 * switches to it. After the initial sync, contractor info may be reconciled before the home name
 * screen opens.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.room.EmptyResultSetException
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bridgesetup.BridgeSetupManager
import com.dradalor.bridgesetup.BridgeSetupOutput
import com.dradalor.bridgesetup.SetupSystemStore
import com.dradalor.bridgesetup.helper.OTPProvider
import com.dradalor.bridgesetup.helper.RevocationConfig
import com.dradalor.bridgesetup.interfaces.IOTPContract
import com.dradalor.bridgesetup.interfaces.IProfileConstructor
import com.dradalor.bridgesetup.interfaces.ISetupUI
import com.dradalor.bridgesetup.interfaces.IVisitablePresenter
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.procactivation.data.model.PlaceAndSystemInfo
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.ProInstallerSession
import com.dradalor.mmw.business.callables.PushProPointsDeviceAddedEventCallable
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.DradalorFont
import com.dradalor.mmw.common.utils.CloudUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.mmw.communication.bridgesetup.DefaultSetupPresenterFactory
import com.dradalor.mmw.communication.connection.ConnectionStateEnum
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.datastore.dao.generated.CertificateEntity
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.OTPSignInFragment
import com.dradalor.mmw.fragment.ProDashboardModeSelectFragment
import com.dradalor.mmw.fragment.ProDashboardSignInFragment
import com.dradalor.mmw.fragment.ProfileInfoFragment
import com.dradalor.mmw.fragment.SetupStepFourFragment
import com.dradalor.mmw.fragment.SetupStepOneFragment
import com.dradalor.mmw.fragment.SetupStepPowerCycleFragment
import com.dradalor.mmw.fragment.SetupStepThreeFragment
import com.dradalor.mmw.fragment.SetupStepTwoFragment
import com.dradalor.mmw.fragment.SetupStepWaitForUpdateFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.SystemThemeHelper
import com.dradalor.mmw.helper.UserHelper
import com.dradalor.mmw.helper.programminghelper.ContractorInfoHelper
import com.dradalor.mmw.interfaces.ISessionSignOutCallbacks
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.ProfileHelperViewModel
import com.dradalor.mmw.setup.PluginUseCasePresenter
import com.dradalor.mmw.setup.view.SetupStepFragment
import com.dradalor.mmw.strategy.postsetup.PostSetupStrategyFactory
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.setTypeface
import com.dradalor.networkclient.discoveryhelper.bridgefinder.NoOpBridgeDiscoveryFilter
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.taskframework.TaskComposer
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque
import java.util.Queue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ISetupUI callbacks (attachToPresenter, attachToProfileConstructionHelper, setupComplete,
 * visitedOTPPresenter) let the set-up library drive this screen. ISessionSignOutCallbacks lets a
 * sign-out abort profile construction. The companion builds the intents that start this activity
 * and reads their extras back.
 */
class SetupActivity : BaseConnectedActivity(), ISetupUI, ISessionSignOutCallbacks {

    /**
     * Activity-scoped, so it outlives configuration changes. Its eventLiveData feeds onChanged.
     * Its progress LiveData drives the progress dialog only after a profile constructor has
     * attached.
     */
    private val profileHelperViewModel: ProfileHelperViewModel by viewModels()


    //Plugin walkthrough work
    private val mPluginUseCasePresenter: PluginUseCasePresenter by viewModels()

    //region Intent handling

    @IntDef(
        SETUP_STEP_1, SETUP_STEP_2, SETUP_STEP_3,
        SETUP_STEP_CONTRACTOR_MODE, SETUP_STEP_OTP_SIGN_IN
    )
    /**
     * With source retention, the allowed step values are checked only by lint on annotated
     * parameters. The annotation leaves nothing at runtime.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class SetupSteps

    /**
     * Values stored under EXTRA_SETUP_SYSTEM_FLOW and compared by checkSetupFlow. A missing extra
     * reads as 0, which matches none of them.
     */
    @IntDef(FLOW_LOCAL_ACCESS, FLOW_ACCESS_EXISTING_SYSTEM, FLOW_APP_BASED_PROC_ACTIVATION)
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class SetupFlow

    /**
     * Values stored under EXTRA_SETUP_SYSTEM_TYPE. getSetupSystemType falls back to
     * SYSTEM_TYPE_CASETA_RA2_SELECT when the extra is absent.
     */
    @IntDef(SYSTEM_TYPE_CASETA_RA2_SELECT, SYSTEM_TYPE_HYDRA)
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class SetupSystemType

    //endregion

    private var mButtonPressRequiredForSetup = false
    /**
     * True only between onResume and onPause. replaceFragment commits a transaction only while
     * this is set and queues the fragment otherwise.
     */
    private var mIsRunning = false
    /**
     * Cleared only in the branch of performPostSetupOperations that adds no new system. Once
     * cleared, the next non-null compatibility state hides the dialog and finishes the activity.
     */
    private var mSyncAndGoToTimeLocationWhenConnected = true
    /**
     * Created during construction on the main thread, so it posts to the main looper.
     * setupComplete uses it to move post-setup work onto that thread.
     */
    private val mHandler = Handler()
    /**
     * FIFO, so queued fragments are replayed in the order they were requested. Example: A then B
     * queued while paused are committed A first, leaving B on top.
     */
    private val mQueuedFragmentReplaces: Queue<BaseFragment> = ArrayDeque()

    /**
     * Observers are registered before the first fragment is chosen, so events raised while the
     * start step is being set up are not lost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_activity)
        AppHelper.clearCookies(applicationContext)
        mActionBar.setDisplayHomeAsUpEnabled(true)
        mPluginUseCasePresenter.walkthroughEventCallback.observe(this, mPluginWalkthroughEventHandler)
        profileHelperViewModel.eventLiveData.observe(this, ::onChanged)
        val intent = intent
        // Only a fresh start picks a target. After recreation the restored fragment back stack is
        // kept, so no second walkthrough or bridge set-up session is started.
        if (savedInstanceState == null) {
            // Steps 3, contractor mode and OTP sign-in return null because they start through the
            // presenter or BridgeSetupManager instead. Before onResume, mIsRunning is false, so a
            // returned fragment is queued, not committed.
            getTargetFragment(intent)?.let { replaceFragment(it) }
        }
    }

    /**
     * Hands this activity to the presenter's accept. visitedOTPPresenter below is the ISetupUI
     * visit callback shown here.
     */
    override fun attachToPresenter(presenter: IVisitablePresenter) {
        presenter.accept(this)
    }

    override fun attachToProfileConstructionHelper(iProfileConstructor: IProfileConstructor) {
        // The constructor's choice provider and editor are set at once, before the set-up's thread
        // asks the constructor for a profile (on the main thread they came late now and then, and
        // a first profile failed as UNSUPPORTED). LiveData.observe must run on the main thread, and
        // the profile constructor may attach from another thread.
        profileHelperViewModel.attachToProfileConstructor(iProfileConstructor)
        // runOnUiThread runs the block at once on the main thread and posts it otherwise. This
        // lets the constructor attach from a worker thread without breaking observe's thread rule.
        runOnUiThread {
            profileHelperViewModel.progressIndicatorLiveData.observe(this) { visible ->
                if (visible) {
                    // Shown on true and hidden on false, so the view model alone decides how long
                    // the loading dialog stays up.
                    showProgressDialog(getString(R.string.progress_message_loading))
                } else {
                    hideProgressDialog()
                }
            }
        }
    }

    /**
     * Each screen event adds its fragment only when no fragment with that class's TAG is already
     * in the manager. A repeated event therefore does not stack a second copy of the same screen.
     */
    private fun onChanged(event: ProfileHelperViewModel.Event) {
        when (event) {
            is ProfileHelperViewModel.Event.ShowChoiceProvider -> {
                val fragment = supportFragmentManager.findFragmentByTag(ProDashboardModeSelectFragment.TAG)

                if (fragment == null) {
                    val newFragment = ProDashboardModeSelectFragment.newInstance(null)
                    replaceFragment(newFragment)
                }
            }
            is ProfileHelperViewModel.Event.ShowProfileEditor -> {
                val fragment = supportFragmentManager.findFragmentByTag(ProfileInfoFragment.TAG)

                if (fragment == null) {
                    val newFragment = ProfileInfoFragment.newInstance(false)
                    replaceFragment(newFragment)
                }
            }
            is ProfileHelperViewModel.Event.ShowSignIn -> {
                val fragment = supportFragmentManager.findFragmentByTag(ProDashboardSignInFragment.TAG)

                if (fragment == null) {
                    val newFragment = ProDashboardSignInFragment.newInstance()
                    replaceFragment(newFragment)
                }
            }
            is ProfileHelperViewModel.Event.ProfileFailure -> {
                // Any profile failure, including the abort raised on sign-out, ends this screen
                // after a warning log.
                LutLog.w(LOGGER_TAG, "Profile failure. Finishing...", event.throwable)
                finish()
            }
            is ProfileHelperViewModel.Event.ProfileComplete -> {
                //nothing to do here
            }
        }
    }

    /**
     * Aborts the profile construction in progress with AbortedWithNoProfileException, so a
     * sign-out during set-up does not leave the constructor waiting.
     */
    override fun onSessionSignedOut() {
        profileHelperViewModel.abort(ProfileHelperViewModel.ProfileFailures.AbortedWithNoProfileException)
    }

    override fun onResume() {
        super.onResume()
        mIsRunning = true
        // Drains every fragment queued while paused. replaceFragment now commits because
        // mIsRunning was set just above, so nothing is queued again.
        while (!mQueuedFragmentReplaces.isEmpty()) {
            val fragment = mQueuedFragmentReplaces.remove()
            replaceFragment(fragment)
        }
    }

    public override fun onPause() {
        super.onPause()
        mIsRunning = false
    }

    /**
     * The fragment's canonical class name serves as both the fragment tag and the back-stack entry
     * name. Later pops and lookups match on that name.
     */
    override fun replaceFragment(fragment: BaseFragment) {
        if (mIsRunning) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right
            )
            val className = fragment.javaClass.canonicalName
            // Example: on step four, a new power-cycle fragment pops the step-four entry and
            // everything above it, then adds itself. Back from power cycle then skips step four. A
            // name not on the back stack makes its pop a no-op.
            if (fragment is SetupStepPowerCycleFragment || fragment is SetupStepWaitForUpdateFragment || fragment is SetupStepFourFragment) {
                // Power-cycle, wait-for-update and step four fragments replace one another: an
                // existing entry of any of them is popped, with the entries above it, before the
                // new one is added.
                fragmentManager.popBackStack(SetupStepPowerCycleFragment::class.java.canonicalName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragmentManager.popBackStack(SetupStepWaitForUpdateFragment::class.java.canonicalName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragmentManager.popBackStack(SetupStepFourFragment::class.java.canonicalName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            fragmentTransaction.replace(R.id.set_up_fragment, fragment, className)
            fragmentTransaction.addToBackStack(className)
            // Commits even if state has been saved, and the transaction is lost if the activity is
            // then destroyed.
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            mQueuedFragmentReplaces.add(fragment)
        }
    }

    /**
     * Used for walkthrough steps. Unlike replaceFragment, it neither checks mIsRunning nor adds a
     * back-stack entry, so back presses on these screens are routed through handleGoingBack and
     * the presenter. Pop animations are 0 because nothing is ever popped back to them.
     */
    fun replaceFragmentWithDirectionParam(fragment: BaseFragment, transitionType: PluginUseCasePresenter.DataCallback.Step.TransitionType) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (transitionType == PluginUseCasePresenter.DataCallback.Step.TransitionType.FORWARD) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, 0, 0)
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, 0, 0)
        }
        when (fragment) {
            is SetupStepThreeFragment -> {
                val bundle = Bundle()
                // Arguments are set on a fresh, unattached instance before commit. The value is
                // the string form of the presenter's current system type.
                bundle.putString("systemType", mPluginUseCasePresenter.getSystemType().toString())
                fragment.arguments = bundle
            }
        }
        fragmentTransaction.replace(R.id.set_up_fragment, fragment, fragment.javaClass.canonicalName)
        fragmentTransaction.commitAllowingStateLoss()
    }


    override fun setupComplete(output: BridgeSetupOutput) {
        // The library may call this from any thread. Posting to mHandler runs the system creation
        // and dialog work on the main thread.
        mHandler.post { performPostSetupOperations(output) }
    }

    /**
     * Chooses one of three branches. With pairingOutput, a system is created from the MAC with
     * local TLS credentials. With returned systems, the first one is stored with remote
     * credentials. With neither, no system is added and the current one is reconnected. The first
     * two branches switch to the new system.
     */
    private fun performPostSetupOperations(output: BridgeSetupOutput) {
        val event = AnalyticEvent("Bridge_Mac_Address")
        // Only the SHA-256 hash of the MAC address goes into the analytics event, not the address
        // itself.
        event.addAttribute("Bridge_Mac_Address", DradalorAnalytics.toSHA256(output.macAddress))
        DradalorAnalytics.tagAnalyticEvent(event)
        if (output.pairingOutput != null) {
            // Set only in the local-pairing branch. goToSetHomeNameScreen stores it under
            // key_user_pressed_button and then resets it.
            mButtonPressRequiredForSetup = true
            val macAddress = CommonUtils.formatMacAddress(output.macAddress)
            val systemStore = SessionManager.getInstance().session.systemStore
            val type = output.deviceClass?.let { CloudUtils.getDeviceType(it) }
            Utils.emptySystemStoreIfFull(systemStore)
            // Read from the current default system before the switch, so the new system inherits
            // the theme in use when it has none of its own.
            val currentTheme = SystemThemeHelper.Companion.getTheme(AppHelper.getDefaultSystem())
            // A missing or unmapped device class is stored as an empty type string rather than
            // null.
            if (type == null)
                systemStore.addNewSystem(macAddress!!, null, "", AppHelper.getNextUniqueHomeName(this@SetupActivity))
            else
                systemStore.addNewSystem(macAddress!!, null, type, AppHelper.getNextUniqueHomeName(this@SetupActivity))
            val connectable = systemStore.getSystem(macAddress)!!
            // Association is tried only for CUSTOMER sessions, so installer sessions pair without
            // it.
            connectable.setTryAssociation(SessionManager.getInstance().session.sessionType == UserRole.CUSTOMER)
            SystemThemeHelper.Companion.saveThemeIfNotExists(connectable, currentTheme)
            //We only save the cert and key info if needed
            run {
                val pairingOutput = output.pairingOutput
                val creds = TLSCredentialEntity()
                creds.setAppCert(CertificateEntity(null, pairingOutput!!.appLocalCert))
                creds.setAppSystemKey(pairingOutput.appSystemKeyPair.private)
                creds.setBridgeCert(CertificateEntity(null, pairingOutput.bridgeRootCert))
                val system = systemStore.getSystem(macAddress)!!
                system.saveLocalCredential(creds)
                // The address the bridge answered from during set-up is remembered as its last
                // known IP.
                system.lastKnownIp = output.ipAddress
            }
            showProgressDialog(getString(R.string.progress_message_connecting_bridge))
            // The progress dialog shown above stays up until onSwitchingDone or the sync state
            // clears it.
            switchSystem(macAddress)

        } else if (!CommonUtils.isNullOrEmpty(output.systemStore.systems)) {
            mButtonPressRequiredForSetup = false
            val systemStore = SessionManager.getInstance().session.systemStore
            // Only the first system in the returned store is used, even when several are listed.
            // Association is turned off for it.
            val connectable = output.systemStore.systems[0]
            Utils.emptySystemStoreIfFull(systemStore)
            systemStore.addNewSystem(connectable.id, connectable.idv2, connectable.type!!, connectable.name)
            val system = systemStore.getSystem(connectable.id)!!
            system.saveRemoteCredentials(connectable.remoteCredentials)
            system.setTryAssociation(false)
            showProgressDialog(getString(R.string.progress_message_connecting_bridge))
            switchSystem(system.id)
        } else {
            mButtonPressRequiredForSetup = false
            // Clearing the flag makes onCompatibilityStateChange finish the activity instead of
            // waiting for a sync.
            mSyncAndGoToTimeLocationWhenConnected = false
            // Calls the base implementation directly because this class's own connectAndSubscribe
            // override does nothing.
            super.connectAndSubscribe()
        }
    }

    /**
     * With disconnect_system set, the base behaviour runs. Otherwise connection waits for a
     * possible share-verification dialog, and its only button hides the progress and connects.
     */
    public override fun onSwitchingDone() {
        if (intent.getBooleanExtra("disconnect_system", false)) {
            super.onSwitchingDone()
        } else {
            showProgressDialog(getString(R.string.progress_message_loading))
            val sessionManager = SessionManager.getInstance()
            // Blocks until the access token and the shared-places lookup return. A null or empty
            // message means no confirmation is needed.
            val alertDialogMessage = getShareVerifyAlertDialogMessage(this@SetupActivity, sessionManager)
            if (!CommonUtils.isNullOrEmpty(alertDialogMessage)) {
                showAlertDialog(OnClickListener { dialog1: DialogInterface?, which1: Int ->
                    hideProgressDialog()
                    super@SetupActivity.connectAndSubscribe()
                }, alertDialogMessage)
            } else {
                super.connectAndSubscribe()
            }
        }
    }

    /**
     * Returns false and does nothing, so calls routed through this override do not connect. This
     * class connects only through its explicit super.connectAndSubscribe calls.
     */
    override fun connectAndSubscribe(): Boolean {
        return false
    }

    /**
     * Returns the message to be shown in alert dialog when accessing the Existing system
     *
     * @return String message to be shown in alert dialog
     */
    fun getShareVerifyAlertDialogMessage(
        context: Context,
        sessionManager: SessionManager
    ): String? {
        // Stays null unless the share-access feature is satisfied, the session is CUSTOMER, and a
        // default system, token and idv2 exist. Then a non-empty share list gives the verify
        // message, an empty list gives null, and a failed lookup gives the possibly-shared
        // message.
        var alertDialogMessage: String? = null
        val system = AppHelper.getDefaultSystem()
        val token = sessionManager.session.authStore.getAccessToken().blockingGet().get()
        if (SharedIOManager.getInstance().system.features
                .shareSystemAccessProAuth.satisfied()
            && sessionManager.session.sessionType === UserRole.CUSTOMER
            && system != null && token != null && system.idv2 != null
        ) {
            // Example: idv2 "abc" gives "/thing_name/abc".
            val thingName = "/thing_name/" + system.idv2
            val dtCommunicator = DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL)
            val iotCommunicator = CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
            when (val listEither =
                UserHelper().triggerGetUserListOfSharedPlaces(thingName, dtCommunicator, iotCommunicator)) {
                is Either.Right -> {
                    val profileAccessList = listEither.b
                    if (!profileAccessList.isEmpty()) {
                        alertDialogMessage = context.getString(R.string.alert_message_homeowner_bridge_setup_verify_shared)
                    }
                }
                is Either.Left -> {
                    alertDialogMessage = context.getString(R.string.alert_message_homeowner_bridge_setup_possibly_shared)
                }
            }
        }
        return alertDialogMessage
    }

    override fun onCompatibilityStateChange(voidParam: Boolean?) {
        // A null state is ignored. While post-sync navigation is still expected, compatibility
        // changes do not close the screen.
        if (voidParam != null && !mSyncAndGoToTimeLocationWhenConnected) {
            hideProgressDialog()
            finish()
        }
    }

    override fun onConnectionStateChange(connectionState: ConnectionStateEnum?) {
        super.onConnectionStateChange(connectionState)
        if (connectionState != null) {
            LutLog.i(LOGGER_TAG, "onConnectionStateChange ConnectionStateEnum: SetupActivity " + connectionState.name)
            // The loading dialog shown on Connected is hidden when onSyncStateChange sees
            // InitialSync.
            if (connectionState === ConnectionStateEnum.Connected) {
                showProgressDialog(getString(R.string.progress_message_loading_system))
            }
        }
    }

    /**
     * The theme is not updated during the app-based processor activation flow.
     */
    override fun updateTheme() {
        // Reads the flow extra from the launching intent, so only FLOW_APP_BASED_PROC_ACTIVATION
        // skips the base theme update.
        if (!checkSetupFlow(getIntent(), FLOW_APP_BASED_PROC_ACTIVATION)) {
            super.updateTheme()
        }
    }


    /**
     * Once the initial sync is done, updates the contractor info when the post-setup strategy
     * supports it, and then continues to the home name screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncStateChange(stateEnum: SyncStateEnum) {
        LutLog.i(LOGGER_TAG, "onSyncStateChange called with sync state=" + stateEnum.name)
        // Every other sync state is only logged. The loading dialog stays up until InitialSync
        // arrives.
        if (stateEnum == SyncStateEnum.InitialSync) {
            hideProgressDialog()
            val proProject = Project.load()
            // The strategy chosen for the loaded project decides whether contractor info is
            // reconciled before naming the home.
            val postSetupStrategy = PostSetupStrategyFactory.getStrategy(proProject, applicationContext)
            if (postSetupStrategy.supportsUpdatingContractorInfo()) {
                updateContractorInfoIfNecessary()
            } else {
                goToSetHomeNameScreen()
            }
        }
    }


    /**
     * Once the read task reports back on the UI thread, the info built from the PRO_CONTRACTOR
     * user profile is compared with the existing info. No profile leads straight to the home name
     * screen. No existing info is saved silently. Differing info asks the user. Equal info goes to
     * the home name screen.
     */
    private fun updateContractorInfoIfNecessary() {
        ContractorInfoHelper.getContractorInfoReadTask(applicationContext).execute({
            _, isFailed ->
            val existingContractorInfo = ContractorInfoHelper.getExistingContractorInfo()

            val userProfileEntity: UserProfileEntity
            userProfileEntity = try {
                // Room's Single throws EmptyResultSetException when no profile row exists, and
                // that case skips contractor info entirely.
                DataRepositoryFactory.sessionRepository.getUserProfile(UserRole.PRO_CONTRACTOR).blockingGet()!!
            } catch (e: EmptyResultSetException) {
                goToSetHomeNameScreen()
                return@execute
            }
            val updatedInfo = ContractorInfo.fromUserProfileEntity(userProfileEntity)

            // There is no previous contractor info, so, update the bridge with the available contractor
            // info without notifying end-user.
            if (existingContractorInfo != null) {
                // Content equality decides whether to prompt, so an unchanged profile never shows
                // the warning.
                val contractorInfoHasChanged = !updatedInfo.isContractorInfoContentEqual(existingContractorInfo)
                if (contractorInfoHasChanged) {
                    hideProgressDialog()
                    val alertMessage = getString(R.string.alert_message_contractor_info_update_warning)
                    // Choosing "use my information" saves the new info. Choosing "keep previous"
                    // goes on without writing anything.
                    showAlertDialog(getString(R.string.alert_button_title_use_my_information),
                        OnClickListener { dialog: DialogInterface?, which: Int -> saveContractorInfo(updatedInfo!!) },
                        getString(R.string.alert_button_title_keep_previous_information),
                        OnClickListener { dialog: DialogInterface?, which: Int -> goToSetHomeNameScreen() },
                        null, alertMessage)
                } else {
                    LoggingManager.d(LOGGER_TAG, "Setup complete")
                    goToSetHomeNameScreen()
                }
            } else {
                saveContractorInfo(updatedInfo!!)
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /**
     * On failure the user can retry, which starts a fresh task with the same info, or continue
     * without saving. On success the home name screen opens and a points event is pushed.
     */
    private fun saveContractorInfo(contractorInfo: ContractorInfo) {
        showProgressDialog(getString(R.string.progress_saving_changes))
        ContractorInfoHelper.getContractorCreateOrUpdateTask(applicationContext, contractorInfo).execute({
            _, isFailed ->
            hideProgressDialog()
            if (!isFailed) {
                LoggingManager.d(LOGGER_TAG, "contractorInfo saved at bridge")
                goToSetHomeNameScreen()
                // Runs with no callback, so its result does not affect navigation, which has
                // already started.
                TaskComposer(PushProPointsDeviceAddedEventCallable(applicationContext, Device.loadBridgeDevice())).execute()
            } else {
                LoggingManager.d(LOGGER_TAG, "contractorInfo not saved at bridge ")
                showAlertDialog(getString(R.string.btn_title_retry),
                    OnClickListener { dialog: DialogInterface?, which: Int -> saveContractorInfo(contractorInfo) },
                    getString(R.string.btn_title_continue),
                    OnClickListener { dialog: DialogInterface?, which: Int -> goToSetHomeNameScreen() },
                    null, getString(R.string.contractor_info_setup_error))
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    private fun goToSetHomeNameScreen() {
        // Passes the pairing flag to the next screen through the cache, then resets it so a later
        // completion starts from false.
        ApplicationCache.getInstance().put("key_user_pressed_button", mButtonPressRequiredForSetup)
        mButtonPressRequiredForSetup = false
        // give the new default system the next unique home name
        val system = AppHelper.getDefaultSystem()!!
        val homeName =  AppHelper.getNextUniqueHomeName(applicationContext)
        system.name = homeName
        hideProgressDialog()
        val intent = Intent(this, SetupHomeNameActivity::class.java)
        // This activity is not finished, so it stays below SetupHomeNameActivity on the back
        // stack.
        startActivity(intent)
    }


    private fun getTargetFragment(intent: Intent): BaseFragment? {
        var fragment: BaseFragment? = null
        // A missing extra reads as SETUP_STEP_1, which falls to the else branch and yields
        // SetupStepOneFragment.
        val targetStep = intent.getIntExtra(EXTRA_JUMP_TO_SETUP_STEP, SETUP_STEP_1)
        when (targetStep) {
            SETUP_STEP_2 -> {
                fragment = SetupStepTwoFragment()
            }
            SETUP_STEP_CONTRACTOR_MODE, SETUP_STEP_3 -> {
                // Start new Setup Steps [START]
                LutLog.d(LOGGER_TAG, "Starting new setup steps")
                // The walkthrough length is set only when the extra is present, so the presenter
                // keeps its own setting otherwise.
                if (intent.hasExtra(EXTRA_USE_SHORT_PLUGIN_WALK_THROUGH)) {
                    mPluginUseCasePresenter.setWalkthroughLengthToUse(intent.getBooleanExtra(EXTRA_USE_SHORT_PLUGIN_WALK_THROUGH, false))
                }
                // Get system type populate plugin use case
                val setupSystemType = getSetupSystemType(intent)
                // The strategy is updated from the type extra before start, so the first emitted
                // step already matches the system type.
                mPluginUseCasePresenter.updateStrategy(setupSystemType)
                mPluginUseCasePresenter.start(false)
                // Start new Setup Steps [END]
            }
            SETUP_STEP_OTP_SIGN_IN -> {
                val store = SetupSystemStore(applicationContext)
                val factory = DefaultSetupPresenterFactory(store)
                val otp = intent.getStringExtra("remote_access_otp")
                // This activity is passed into the new session together with the OTP from the
                // intent. The pro-installer flag is true only when the current session is a
                // ProInstallerSession. connect() starts the session at once, and no fragment is
                // returned.
                BridgeSetupManager.getInstance()
                    .newSession(
                        applicationContext,
                        null,
                        this,
                        factory,
                        store,
                        null,
                        NoOpBridgeDiscoveryFilter(),
                        null,
                        null,
                        null,
                        OTPProvider(otp),
                        null,
                        DeviceLoginCommunicatorManager.getCommunicator(),
                        null,
                        null,
                        SessionManager.getInstance().session is ProInstallerSession,
                        false,
                        RevocationConfig(false, false)
                    )
                    .connect()
            }
            else -> {
                fragment = SetupStepOneFragment()
            }
        }
        return fragment
    }

    private fun handleGoingBack() {
        // The keyboard is hidden before any navigation, so it does not stay open over the previous
        // screen.
        hideKeyBoard()
        val fragment = supportFragmentManager.findFragmentById(R.id.set_up_fragment)
        when (fragment) {
            is SetupStepThreeFragment -> {
                // Outside processor activation, back from step three restarts the walkthrough.
                // Inside it, the user must confirm ending activation first.
                if (!checkSetupFlow(intent, FLOW_APP_BASED_PROC_ACTIVATION)) {
                    mPluginUseCasePresenter.start(true)
                } else {
                    showAlertDialog(getString(R.string.btn_title_yes), { dialog: DialogInterface, which: Int ->
                        fragment.onBackPressed()
                        mPluginUseCasePresenter.start(false)
                        dialog.dismiss()
                    }, getString(R.string.btn_title_no), { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    }, getString(R.string.end_activation), getString(R.string.end_activation_message), false)
                }
            }
            is SetupStepFourFragment -> {
                mPluginUseCasePresenter.start(true)
            }
            else -> {
                // While the walkthrough runs, back moves it one step. Otherwise mode-select closes
                // this task's stack through finishAffinity, and an OnBackPressListener fragment
                // can consume the press by returning true.
                if (mPluginUseCasePresenter.isRunning()) {
                    mPluginUseCasePresenter.goBack()
                } else {
                    if (fragment is ProDashboardModeSelectFragment) {
                        finishAffinity()
                    } else if (fragment is OnBackPressListener) {
                        if (!(fragment as OnBackPressListener).onBackPressed()) {
                            super.onBackPressed()
                        }
                    } else {
                        super.onBackPressed()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Every back press is routed through handleGoingBack, so walkthrough screens, which have
        // no back-stack entries, still navigate.
        handleGoingBack()
    }

    override fun visitedOTPPresenter(presenter: IOTPContract.Presenter) {
        val otpFragment = OTPSignInFragment()
        // The presenter is set before the fragment is replaced in, and the replacement may be
        // queued until onResume.
        otpFragment.presenter = presenter
        replaceFragment(otpFragment)
    }

    //Plugin walkthrough work
    @VisibleForTesting
    val mPluginWalkthroughEventHandler = Observer<ConsumableEvent<PluginUseCasePresenter.DataCallback>> { event ->
        LutLog.d(LOGGER_TAG, event.peekContent().toString())
        // A Step swaps in a fresh SetupStepFragment in the step's direction, and a transition type
        // that is neither FORWARD nor BACKWARDS does nothing. A successful Complete moves forward
        // to step three, while a failed one exits set-up. Other callbacks are ignored.
        when(event.peekContent()) {
            is PluginUseCasePresenter.DataCallback.Step -> {
                val step = event.peekContent() as PluginUseCasePresenter.DataCallback.Step
                if (step.transitionType == PluginUseCasePresenter.DataCallback.Step.TransitionType.FORWARD) {
                    replaceFragmentWithDirectionParam(SetupStepFragment(), PluginUseCasePresenter.DataCallback.Step.TransitionType.FORWARD)
                } else if (step.transitionType == PluginUseCasePresenter.DataCallback.Step.TransitionType.BACKWARDS) {
                    replaceFragmentWithDirectionParam(SetupStepFragment(), PluginUseCasePresenter.DataCallback.Step.TransitionType.BACKWARDS)
                }
            }
            is PluginUseCasePresenter.DataCallback.Complete -> {
                val complete = event.peekContent() as PluginUseCasePresenter.DataCallback.Complete
                if (!complete.success) {
                    handleExitSetup()
                } else {
                    replaceFragmentWithDirectionParam(SetupStepThreeFragment(), PluginUseCasePresenter.DataCallback.Step.TransitionType.FORWARD)
                }
            }
            else -> {

            }
        }
    }

    override fun restartActivityWithoutAnimation() {
        //This is intentionally blank
    }

    override fun updateActionBarButtonTheme(menu: Menu) {
        //This is intentionally blank
    }

    /**
     * The order matters. The previous system is reconnected when a mac_address extra exists, the
     * session switch starts if disconnect_system is set, and then the app relaunches or the
     * activity finishes.
     */
    fun handleExitSetup() {
        // Restore the connection to the connected system before leaving setup
        if (intent.hasExtra("mac_address")) {
            super.connectAndSubscribe()
        }
        if (intent.getBooleanExtra("disconnect_system", false)) {
            // Not tied to this activity's lifecycle: the switch completes even when the activity
            // finishes right below.
            connectivityViewModel.switchSessions(UserRole.PRO_CONTRACTOR).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ switchSystem(null) },
                    {e -> LutLog.e(LOGGER_TAG, "Could not switch sessions", e)})
        }
        // A missing extra reads as false, which relaunches the app rather than returning to the
        // caller.
        if (!intent.getBooleanExtra(EXTRA_BRING_IT_BACK_TO_ME, false)) {
            //Relaunch apps
            connectivityViewModel.relaunchApp()
        } else {
            finish()
        }
    }
    //Plugin walkthrough work END

    companion object {
        private val LOGGER_TAG = SetupActivity::class.java.simpleName

        private const val EXTRA_SETUP_SYSTEM_TYPE = "setup_system_type"
        private const val EXTRA_SETUP_SYSTEM_FLOW = "setup_system_flow"
        const val EXTRA_BRING_IT_BACK_TO_ME = "bring_it_back_to_me"
        const val EXTRA_JUMP_TO_SETUP_STEP = "jump_to_setup_step"
        const val EXTRA_USE_SHORT_PLUGIN_WALK_THROUGH = "use_short_plugin_walkthrough"
        /**
         * Walkthrough start steps read by getTargetFragment. Steps 3 and CONTRACTOR_MODE share one
         * branch.
         */
        const val SETUP_STEP_1 = 0x01
        const val SETUP_STEP_2 = 0x02
        const val SETUP_STEP_3 = 0x03
        const val SETUP_STEP_CONTRACTOR_MODE = 0x04
        const val SETUP_STEP_OTP_SIGN_IN = 0x05
        /**
         * System type values. They share numbers with the step and flow constants, so only the
         * extra each is stored under tells them apart.
         */
        const val SYSTEM_TYPE_CASETA_RA2_SELECT = 0x01
        const val SYSTEM_TYPE_HYDRA = 0x02
        /**
         * Flow values start at 1 because checkSetupFlow reads a missing flow extra as 0.
         */
        const val FLOW_LOCAL_ACCESS = 0x01
        const val FLOW_ACCESS_EXISTING_SYSTEM = 0x02
        const val FLOW_APP_BASED_PROC_ACTIVATION = 0x03


        /**
         * Both public builders start at SETUP_STEP_3. shortPluginWalkThrough defaults to true only
         * for SYSTEM_TYPE_HYDRA. Example: HYDRA, FLOW_LOCAL_ACCESS, false gives step 3, a short
         * walkthrough, and bring-back false.
         */
        fun newSetupSystemIntent(context: Context, @SetupSystemType systemType: Int, @SetupFlow setupFlow: Int, bringItBackToMe: Boolean, shortPluginWalkThrough: Boolean = systemType == SYSTEM_TYPE_HYDRA): Intent {
            return newSetupSystemIntent(context, systemType, setupFlow, SETUP_STEP_3, shortPluginWalkThrough, bringItBackToMe)
        }

        fun newSetupSystemIntent(context: Context, @SetupSystemType systemType: Int, @SetupFlow setupFlow: Int, bringItBackToMe: Boolean, shortPluginWalkThrough: Boolean = systemType == SYSTEM_TYPE_HYDRA, procActivationInfo: PlaceAndSystemInfo? = null): Intent {
            return newSetupSystemIntent(context, systemType, setupFlow, SETUP_STEP_3, shortPluginWalkThrough, bringItBackToMe, procActivationInfo)
        }


        /**
         * Writes every extra, including a null procActivationInfo, so readers see a consistent set
         * whichever builder was used.
         */
        private fun newSetupSystemIntent(context: Context?, @SetupSystemType systemType: Int, @SetupFlow setupFlow: Int, @SetupSteps startingWalkthroughStep: Int, shortPluginWalkThrough: Boolean, bringItBackToMe: Boolean = false, procActivationInfo: PlaceAndSystemInfo? = null): Intent {
            val intent = Intent(context, SetupActivity::class.java)
            intent.putExtra(EXTRA_JUMP_TO_SETUP_STEP, startingWalkthroughStep)
            intent.putExtra(EXTRA_SETUP_SYSTEM_TYPE, systemType)
            intent.putExtra(EXTRA_SETUP_SYSTEM_FLOW, setupFlow)
            intent.putExtra(EXTRA_USE_SHORT_PLUGIN_WALK_THROUGH, shortPluginWalkThrough)
            intent.putExtra(EXTRA_BRING_IT_BACK_TO_ME, bringItBackToMe)
            intent.putExtra("place_system_info", procActivationInfo)
            return intent
        }

        @SetupSystemType
        fun getSetupSystemType(intent: Intent?, @SetupSystemType defValue: Int = SYSTEM_TYPE_CASETA_RA2_SELECT): Int {
            var retVal = defValue
            if (intent != null && intent.hasExtra(EXTRA_SETUP_SYSTEM_TYPE)) {
                retVal = intent.getIntExtra(EXTRA_SETUP_SYSTEM_TYPE, defValue)
            }
            return retVal
        }

        fun checkSetupFlow(intent: Intent?, @SetupFlow flowToCheck: Int): Boolean {
            // Example: a null intent compares null with the flow and gives false. A missing extra
            // compares 0 and also gives false.
            return intent?.getIntExtra(EXTRA_SETUP_SYSTEM_FLOW, 0) == flowToCheck
        }

        /**
         * getTargetFragment handles the contractor-mode step in the same branch as step 3, with a
         * HYDRA system type and FLOW_ACCESS_EXISTING_SYSTEM.
         */
        fun newContractorModeIntent(context: Context?, shortPluginWalkThrough: Boolean, bringItBackToMe: Boolean): Intent =
            newSetupSystemIntent(context, SYSTEM_TYPE_HYDRA, FLOW_ACCESS_EXISTING_SYSTEM, SETUP_STEP_CONTRACTOR_MODE, shortPluginWalkThrough, bringItBackToMe)

        fun newOtpSetupIntent(context: Context, @SetupSystemType systemType: Int): Intent {
            // bringItBackToMe is true, so a failed walkthrough exit finishes this screen instead
            // of relaunching the app. The short walkthrough is off.
            return newSetupSystemIntent(context, systemType, FLOW_ACCESS_EXISTING_SYSTEM, SETUP_STEP_OTP_SIGN_IN, false, true, null)
        }

        fun List<TextView?>.setActivationTypeface(intent: Intent?, weight: FontWeight = FontWeight.Normal) {
            // The font is applied only in the processor-activation flow. Null views in the list
            // are skipped.
            if (checkSetupFlow(intent, FLOW_APP_BASED_PROC_ACTIVATION)) {
                forEach {
                    it?.setTypeface(DradalorFont.Helvetica, weight)
                }
            }
        }

    }

}

/*
 * Runs the discovery step of system setup. It searches the local network for bridges or
 * processors, lets the user pick one or takes the only result, and then either opens a bridge
 * setup session or hands the device to the processor activation screen. Discovery results arrive
 * in onDiscoveryConcluded and pass through checkFirmwareUpdateAndProceed, which looks up an update
 * workaround and then the firmware status. They end in saveDeviceAndProceed or
 * proceedToProcActivation. The performingBackgroundOperation flag is shared by all these paths,
 * and resolveAppBasedProcActivationFlow switches the app bar, loader, texts and row behaviour
 * between two flows.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bridgesetup.BridgeSetupListener
import com.dradalor.bridgesetup.BridgeSetupManager
import com.dradalor.bridgesetup.BridgeSetupSession
import com.dradalor.bridgesetup.SetupSystemStore
import com.dradalor.bridgesetup.enums.PairingRoleEnum
import com.dradalor.bridgesetup.helper.LapCommunicator
import com.dradalor.bridgesetup.helper.ProcessorActivationHelper
import com.dradalor.bridgesetup.helper.RevocationConfig
import com.dradalor.bridgesetup.interfaces.IFirmwareTroubleshooter
import com.dradalor.bridgesetup.interfaces.ISetupUI
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.procactivation.data.model.ProcActivationInfo
import com.dradalor.mmw.activation.procactivation.ui.DiscoveredProcessorHeader
import com.dradalor.mmw.activity.ProcActivationActivity
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.activity.TroubleshootingStepsActivity
import com.dradalor.mmw.adapter.viewmodel.ProductTypeTabViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.ProInstallerSession
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.mmw.communication.DradalorDeviceTrustProvider
import com.dradalor.mmw.communication.bridgesetup.DefaultSetupPresenterFactory
import com.dradalor.mmw.communication.bridgesetup.FirmwareTroubleshooter
import com.dradalor.mmw.communication.bridgesetup.SetupStateCache
import com.dradalor.mmw.communication.bridgesetup.callables.BridgeFWUpdateAssistanceCallable
import com.dradalor.mmw.communication.client.LocalConnectionTrustProvider
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.getImageResource
import com.dradalor.mmw.helper.MultiHomeHelper
import com.dradalor.mmw.helper.SetupSystemHelper
import com.dradalor.mmw.helper.support.TroubleshootingBundleFactory
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.OnFragmentChangeListener
import com.dradalor.mmw.presenter.SetupStepThreeViewModel
import com.dradalor.mmw.setup.PluginUseCasePresenter
import com.dradalor.mmw.threadjumper.BridgeSetupUiListener
import com.dradalor.mmw.threadjumper.DeviceFinderStatusUIListener
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.networkclient.discoveryhelper.ClaimStatus
import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum
import com.dradalor.networkclient.discoveryhelper.FirmwareStatusEnum
import com.dradalor.networkclient.discoveryhelper.NoOpDeviceFinderStatusListener
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderFactory
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderTypeEnum
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IBridgeDiscoveryFilter
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IDeviceFinder
import com.dradalor.networkclient.discoveryhelper.bridgefinder.ITimeoutDecider
import com.dradalor.networkclient.discoveryhelper.bridgefinder.NoOpBridgeDiscoveryFilter
import com.dradalor.networkclient.discoveryhelper.bridgefinder.ProxyTimeoutDecider
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.model.UserProfileAllChannels
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.DeviceClassValidator
import com.dradalor.sharedutils.SecurityUtils
import com.dradalor.sharedutils.VersionComparator
import com.dradalor.taskframework.TaskComposer
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.TabLayoutUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.L10n
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.util.Locale
import com.dradalor.mmw.R

/**
 * Serves as the device finder status listener, the dialog cancel listener and the back press
 * handler for this step. The finder's callbacks reach it wrapped in DeviceFinderStatusUIListener.
 */
class SetupStepThreeFragment : BaseFragment(), DialogInterface.OnCancelListener,
    DeviceFinderStatusListener<DiscoveryInfo>, OnBackPressListener {

    /**
     * Built lazily by continueDiscovery and reused on every restart. onCreateView sets it to null,
     * so each new view gets a fresh finder. To stop it, first set a no-op listener and then call
     * stopDiscovery, as onBackPressed, onCancel and onDestroyView do, so that no late result
     * reaches this fragment.
     */
    private var deviceFinder: IDeviceFinder<DiscoveryInfo>? = null
    /**
     * The finder is built with this wrapper. setTimeoutDecider swaps its inner decider between the
     * multi-bridge timeouts (on restart) and the single-bridge timeouts (after a bridge is chosen)
     * without building a new finder. It is created in onCreate; while it is null,
     * continueDiscovery builds no finder.
     */
    private var proxyTimeoutDecider: ProxyTimeoutDecider<DiscoveryInfo>? = null
    /**
     * Created in onCreate and passed to BridgeSetupUiListener. A setup session is only created or
     * restored while it is non-null.
     */
    private var handler: Handler? = null
    private var tvBridgeReady: TextView? = null
    @VisibleForTesting
    var tvBridgeSubtitle: TextView? = null
    private var deviceTypeTabLayout: TabLayout? = null
    private var tabLayoutContainer: ViewGroup? = null
    @VisibleForTesting
    var imgBridge: ImageView? = null
    private var imgBridgeUpdating: ImageView? = null
    private var loader: ProgressBar? = null
    /**
     * Taken from progress_bar_background in onCreateView and put back on the loader by
     * startDiscoveryFromTheBeginning in the regular flow.
     */
    private var loaderIndeterminateDrawable: Drawable? = null
    private var tvDiscoveryInProgress: TextView? = null
    private var recyclerViewContainer: ViewGroup? = null
    private var discoveredBridgesContent: RecyclerView? = null
    private var discoveredProcessorsHeader: ComposeView? = null
    /**
     * True while discovery or a setup session is running. onDiscoveryConcluded ignores results
     * while it is false. While it is true, onPrepareOptionsMenu hides Next and locks the product
     * tabs. onDestroyView stops the finder only when it is set.
     */
    private var performingBackgroundOperation = false
    private var userProfileAllChannels: UserProfileAllChannels? = null
    /**
     * The bridge the finder is asked for; null means any bridge. It is set from the mac_address
     * intent extra on each restart, and to the chosen bridge's MAC address and device class once
     * one is picked. Its device class is what step four receives.
     */
    private var desiredBridge: DiscoveryInfo? = null
    /**
     * Cached workaround lookup result. It is valid only for the device class and firmware version
     * held in the next two fields, and checkIfFirmwareUpdateWorkaroundRequired clears it when
     * either differs.
     */
    private var workaroundAssistanceInfo: String? = null
    private var updateWorkaroundLastCheckedDeviceClass: String? = null
    private var updateWorkaroundLastCheckedFirmwareVersion: String? = null
    /**
     * Limits which bridges discovery and the setup session accept. onCreate replaces it with a
     * filter chosen from the user profile.
     */
    private var bridgeDiscoveryFilter: IBridgeDiscoveryFilter = NoOpBridgeDiscoveryFilter()
    /**
     * Current setup session, either restored in onCreate or created by saveDeviceAndProceed. It is
     * cancelled on back press and on every session error.
     */
    private var setupSession: BridgeSetupSession? = null
    private var tvInstallationStep: TextView? = null
    private var pluginUseCasePresenter: PluginUseCasePresenter? = null
    private var noWifiCV: ComposeView? = null
    private var noProcessorCV: ComposeView? = null
    private var missingChannelPermissionView: TextView? = null
    private var appBarTitle: TextView? = null
    @VisibleForTesting
    var isAppBasedProcActivationFlow: Boolean? = null
    /**
     * Combined with performingBackgroundOperation in onPrepareOptionsMenu to decide whether Next
     * is shown; handleDiscoveryFailure clears it.
     */
    private var showNextButton = false
    /**
     * Scoped to the activity, so fragments of the same activity share this instance. The factory
     * gets the setup system type read from the activity intent, so the first access, in onCreate,
     * needs an attached activity.
     */
    val setupStepThreeViewModel: SetupStepThreeViewModel by activityViewModels {
        val application = requireActivity().application
        val setupSystemType = SetupActivity.getSetupSystemType(requireActivity().intent)
        SetupStepThreeViewModel.SetupStepThreeViewModelFactory(application, setupSystemType)
    }

    /**
     * Registered in a property initializer because activity result launchers must be registered
     * while the fragment is being created. The result is read only on RESULT_OK with data. There,
     * a disconnection_help_result equal to 2 clears the busy flag and rebuilds the menu, which
     * unlocks the tabs; a missing extra reads as 1.
     */
    private val launchActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                result.data?.getIntExtra("disconnection_help_result", 1)
                    ?.let {
                        if (it == 2) {
                            performingBackgroundOperation = false
                            activity?.invalidateOptionsMenu()
                        }
                    }
            }
        }

    /**
     * Reacts to the progress and errors of the bridge setup session.
     */
    private val bridgeSetupListener: BridgeSetupListener = object : BridgeSetupListener {

        override fun accountWiped() {

        }

        override fun otherAssociationIssue() {

        }

        override fun organizationWiped() {

        }

        override fun unknownManufacturingBridgeFound() {

        }

        // Ignores timeToWaitMillis and gives the wait screen this fragment's arguments. Nothing
        // happens if the activity is not an OnFragmentChangeListener.
        override fun waitForUpdateRequired(timeToWaitMillis: Long) {
            val listener =
                if (activity is OnFragmentChangeListener) activity as OnFragmentChangeListener? else null
            val fragment: BaseFragment =
                SetupStepWaitForUpdateFragment().apply { arguments = this@SetupStepThreeFragment.arguments }
            listener?.replaceFragment(fragment)
        }

        override fun paired() {

        }

        // Reached once the session connects. Step four gets this fragment's arguments and the
        // device class of desiredBridge, so an address typed into the advanced dialog passes
        // whatever desiredBridge held before.
        override fun LAPConnectionEstablished() {
            val setupStepFourFragment = SetupStepFourFragment.newInstance(
                arguments,
                desiredBridge?.deviceClass
            )
            moveToNextScreenWithDelay(setupStepFourFragment!!)
        }

        override fun elevatedPermissionsGranted() {
            // intentionally empty
        }

        override fun askForElevatePermission() {
            // intentionally empty
        }

        override fun askForRemoteWipePermission() {
            // intentionally empty
        }

        // Every error first cancels the session and hides the loader. A missing Wi-Fi shows the
        // discovery failure content in the app flow, or a retry dialog otherwise.
        // NonUpdateableBrigeError tags an analytics event and opens the troubleshooting screen,
        // whose result returns through launchActivityForResult. Any other error offers a retry
        // that restarts discovery from scratch, or a cancel that returns to the plugin
        // walkthrough.
        override fun onError(error: BridgeSetupSession.Error) {
            setupSession?.cancel()
            invalidateLoaderView(false)
            if (error == BridgeSetupSession.Error.NoWifiConnected) {
                if (resolveAppBasedProcActivationFlow()) {
                    handleDiscoveryFailure(true)
                } else {
                    getBaseActivity().showAlertDialog(getString(R.string.btn_title_retry),
                        mOnRetryClickListener,
                        null,
                        DialogInterface.OnClickListener { _, _ -> enterPluginWalkthroughFromEnd() },
                        getString(R.string.alert_title_error),
                        getString(R.string.alert_message_wifi_disabled)
                    )
                }
            } else if (error == BridgeSetupSession.Error.NonUpdateableBrigeError) {
                val analyticString =
                    getString(R.string.analytics_event_cert_arm_general_error)
                DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(analyticString))
                launchActivityForResult.launch(
                    context?.let {
                        TroubleshootingStepsActivity.newIntent(
                            it,
                            TroubleshootingBundleFactory.TroubleshootingErrorType.FIRMWARE_UPDATE_WORKAROUND_FAILURE_REPLACEMENT
                        )
                    }
                )
            } else {
                getBaseActivity().showAlertDialog(getString(R.string.btn_title_retry),
                    { _, _ ->
                        invalidateLoaderView(true)
                        startDiscoveryFromTheBeginning()
                    },
                    getString(R.string.btn_title_cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        enterPluginWalkthroughFromEnd()
                    },
                    L10n.connectionErrorTitle(),
                    L10n.alertMessageSameWifiNetwork())
            }
        }

        // Same hand-off as waitForUpdateRequired, but to the power cycle screen; it casts the
        // activity without an is-check.
        override fun powerCycleRequired() {
            val listener = activity as OnFragmentChangeListener?
            val fragment: BaseFragment =
                SetupStepPowerCycleFragment().apply { arguments = this@SetupStepThreeFragment.arguments }
            listener?.replaceFragment(fragment)
        }

        override fun bridgeAlreadyAssociated() {

        }

        override fun showIntegrationNotification(macAddress: String, token: String) {

        }

        // Only logs; this step does not expect this callback.
        override fun updateTroubleshootingComplete() {
            LutLog.i(LOGGER_TAG, "reached updateTroubleshootingComplete() unexpectedly")
        }
    }

    /**
     * Restarts discovery with the multi-bridge timeouts and the MAC address from the intent.
     */
    private val mOnRetryClickListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { _, _ -> startDiscoveryFromTheBeginning() }

    /**
     * Opens a view intent for the URI formatted from uri_play_store with the
     * package_name_connect_app string. It is used when discovery finds an unsupported device.
     */
    private val mOnDownloadAppClickListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { _, _ ->
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.uri_play_store, getString(R.string.package_name_connect_app)))
                )
            )
        }

    /**
     * Public and mutable so tests can replace it. It relies on addTab having put a
     * ProductTypeTabViewModel into every tab's tag.
     */
    @VisibleForTesting
    var tabSelectedListener: TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // No specific actions upon re-selection
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Destructures the tag, using its second and third components as the image
                // resource and the subtitle. A tab without such a tag throws
                // IllegalStateException.
                val (_, imageResId, subtitle) =
                    tab?.tag as ProductTypeTabViewModel? ?: throw IllegalStateException(
                        "A Tab must have a TabItem"
                    )
                imgBridge?.setImageResource(imageResId)
                tvBridgeSubtitle?.text = subtitle
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No specific actions upon un-selection
            }
        }

    /**
     * Kept in a field so that the same Observer instance can be added in onCreate and onResume and
     * removed in onPause.
     */
    @VisibleForTesting
    private val getSetupStepThreeDataHandler =
        Observer { data: SetupStepThreeViewModel.SetupStepThreeMessageData ->
            handleSetupStepThreeData(
                data
            )
        }

    /**
     * Single discoveries are not used; only the summary in onDiscoveryConcluded drives this
     * screen.
     */
    override fun onDiscovery(mac: String, discoveredDevice: DiscoveryInfo) {
        // intentionally empty
    }

    private fun handleSetupStepThreeData(data: SetupStepThreeViewModel.SetupStepThreeMessageData) {
        // Only the app flow shows these texts. The title goes to the custom app bar, and the
        // discovery message gets the several-minutes note on a new line. The regular flow uses
        // string resources instead.
        if (resolveAppBasedProcActivationFlow()) {
            appBarTitle?.text = data.findMessage
            tvDiscoveryInProgress?.text = Utils.concat(
                data.discoveryMessage, "\n",
                getString(R.string.lbl_this_could_take_several_minutes)
            )
        }
    }

    /**
     * Evaluates SetupActivity.checkSetupFlow with 3 once and memoizes the answer. Only the first
     * call needs an attached activity, because requireActivity throws without one.
     */
    private fun resolveAppBasedProcActivationFlow(): Boolean {
        if (isAppBasedProcActivationFlow != null) {
            return isAppBasedProcActivationFlow!!
        }
        isAppBasedProcActivationFlow = SetupActivity.checkSetupFlow(
            requireActivity().intent,
            3
        )
        return isAppBasedProcActivationFlow!!
    }

    /**
     * Decides from the firmware status whether the selection may continue. While an update is in
     * progress, the callback is not called: the screen switches to the install view and discovery
     * restarts for the chosen bridge, and its later conclusion goes through onDiscoveryConcluded
     * again. NoUpdate or a null status continues at once. Any other status may stop here with an
     * alert, depending on the version check below.
     */
    private fun checkFirmwareStatus(
        discoveryInfo: DiscoveryInfo,
        onNoUpdate: (DiscoveryInfo, String?) -> Unit
    ) {
        val firmwareStatus = discoveryInfo.firmwareStatus
        val firmwareVersion = discoveryInfo.firmwareVersion
        val macAddress = discoveryInfo.macAddress
        val deviceClass = discoveryInfo.deviceClass
        LoggingManager.i(LOGGER_TAG, "FW_STATUS: $firmwareStatus")
        LoggingManager.i(LOGGER_TAG, "MAC_ADDR: $macAddress")
        LoggingManager.i(LOGGER_TAG, "CODE_VER:$firmwareVersion")
        LoggingManager.i(LOGGER_TAG, "DEVICE_CLASS:$deviceClass")
        firmwareStatus?.let {
            when (it) {
                FirmwareStatusEnum.Rebooting,
                FirmwareStatusEnum.Installing,
                FirmwareStatusEnum.UpgradeSuccess,
                FirmwareStatusEnum.PostInstall,
                FirmwareStatusEnum.CheckingUpdate,
                FirmwareStatusEnum.StartingFirmwareUpgrade -> {
                    tvInstallationStep?.visibility = View.INVISIBLE
                    tvBridgeSubtitle?.visibility = View.INVISIBLE
                    imgBridgeUpdating?.visibility = View.VISIBLE
                    tvBridgeReady?.visibility = View.VISIBLE
                    tvBridgeReady?.setText(R.string.label_stay_on_screen)

                    recyclerViewContainer?.visibility = View.GONE
                    missingChannelPermissionView?.visibility = View.GONE

                    // The loading dialog is hidden here because the completion lambda in
                    // checkFirmwareUpdateAndProceed, which normally hides it, is not reached in
                    // this branch.
                    baseActivity?.hideProgressDialog()

                    if (resolveAppBasedProcActivationFlow()) {
                        // The app flow has its own app bar view; the regular flow titles the
                        // activity's action bar.
                        appBarTitle?.text = getString(R.string.label_installing_firmware_title)
                    } else {
                        baseActivity.myActionBar.setTitle(R.string.label_installing_firmware_title)
                    }
                    // desiredBridge and the single-bridge timeouts were set in
                    // checkFirmwareUpdateAndProceed, so this search looks only for the updating
                    // bridge.
                    continueDiscovery(R.string.label_installing_firmware_time_explanation)
                }

                FirmwareStatusEnum.NoUpdate -> onNoUpdate(discoveryInfo, null)

                else -> {
                    // Devices other than supported Phoenix devices must meet the minimum firmware version
                    if (!DeviceClassValidator.isSupportedPhoenixDevice(discoveryInfo.deviceClass)) {
                        // Stop if the firmware version is less than the min supported version
                        val isExistingFirmwareVersionLessThanMinSupportedVersion =
                            VersionComparator().compare(
                                firmwareVersion,
                                getString(R.string.min_supported_firmware_version)
                            ) < 0

                        if (isExistingFirmwareVersionLessThanMinSupportedVersion) {
                            invalidateLoaderView(false)

                            // Rebuilds the menu so that the tab lock matches the busy flag, which
                            // the caller has already cleared.
                            activity?.invalidateOptionsMenu()
                            baseActivity.showAlertDialog(getString(R.string.alert_message_firmware_install_failed))

                            // Do not proceed, prompt user to dismiss this dialog
                            return
                        }
                    }
                    onNoUpdate(discoveryInfo, null)
                }
            }
        } ?: onNoUpdate(discoveryInfo, null)
    }

    /**
     * Check if there is a workaround to apply for the firmware update
     */
    private fun checkFirmwareUpdateAndProceed(
        bridge: DiscoveryInfo,
        onCompleted: (DiscoveryInfo, String?) -> Unit
    ) {
        // Shows a loading dialog and records the bridge as desiredBridge, keeping only its MAC
        // address and device class. It also switches the finder to single-bridge timeouts built
        // from this bridge's current status, so any discovery restarted during an update targets
        // only this bridge.
        baseActivity?.showProgressDialog(L10n.progressMessageLoading())

        desiredBridge = DiscoveryInfo().apply {
            macAddress = bridge.macAddress
            deviceClass = bridge.deviceClass
        }
        proxyTimeoutDecider?.setTimeoutDecider(getSingleBridgeTimeoutDecider(bridge))

        // Check for any workaround for the firmware update
        checkIfFirmwareUpdateWorkaroundRequired(bridge) { firmwareDiscoveryInfo, lastWorkaroundAssistanceInfo ->
            baseActivity?.hideProgressDialog()
            // Reached with a workaround address when one is found, or with null once the firmware
            // status allows continuing. It is not reached while an update is installing or when
            // the firmware is too old.
            onCompleted(firmwareDiscoveryInfo, lastWorkaroundAssistanceInfo)
        }
    }

    /**
     * Looks up a firmware update workaround for the bridge, with a one-entry cache. For example, a
     * first bridge with class A and version 1 finds address X, which is cached. Choosing it again
     * returns X at once, with no lookup and no firmware status check. A bridge with class B clears
     * the cache and runs BridgeFWUpdateAssistanceCallable again.
     */
    private fun checkIfFirmwareUpdateWorkaroundRequired(
        discoveryInfo: DiscoveryInfo,
        onCheckCompleted: (DiscoveryInfo, String?) -> Unit
    ) {
        if (!CommonUtils.safeEquals(
                updateWorkaroundLastCheckedDeviceClass,
                discoveryInfo.deviceClass
            ) || !CommonUtils.safeEquals(
                updateWorkaroundLastCheckedFirmwareVersion,
                discoveryInfo.firmwareVersion
            )
        ) {
            // clear the previous result. a different device class or firmware version is found.
            workaroundAssistanceInfo = null
        }

        if (!CommonUtils.isNullOrEmpty(workaroundAssistanceInfo)) {
            // The workaround is already checked and found before.
            // don't do anything and return it.
            onCheckCompleted(discoveryInfo, workaroundAssistanceInfo)
        } else {
            // Runs the lookup through TaskComposer and delivers the list and the flag on the UI
            // thread executor, so the result handler can change views.
            TaskComposer(
                BridgeFWUpdateAssistanceCallable(
                    discoveryInfo.deviceClass,
                    discoveryInfo.firmwareVersion
                )
            )
                .execute(
                    { list: List<*>, aBoolean: Boolean ->
                        checkIfFirmwareUpdateWorkaroundRequiredResult(
                            discoveryInfo,
                            onCheckCompleted,
                            list,
                            aBoolean
                        )
                    },
                    TaskComposer.UI_THREAD_EXECUTOR
                )
        }
    }

    /**
     * When the flag is false, the first list element must be a String. If
     * CommonUtils.isNullOrEmpty does not report it empty, the address is cached with the device
     * class and firmware version it belongs to and returned without a firmware status check. In
     * every other case, including a true flag, checkFirmwareStatus decides.
     */
    private fun checkIfFirmwareUpdateWorkaroundRequiredResult(
        discoveryInfo: DiscoveryInfo,
        onCheckCompleted: (DiscoveryInfo, String?) -> Unit,
        list: List<*>,
        aBoolean: Boolean
    ) {
        if (!aBoolean) {
            val lastWorkaroundAssistanceInfo = list[0] as String
            if (!CommonUtils.isNullOrEmpty(arrayOf(lastWorkaroundAssistanceInfo))) {
                updateWorkaroundLastCheckedDeviceClass = discoveryInfo.deviceClass
                updateWorkaroundLastCheckedFirmwareVersion = discoveryInfo.firmwareVersion
                workaroundAssistanceInfo = lastWorkaroundAssistanceInfo

                onCheckCompleted(discoveryInfo, lastWorkaroundAssistanceInfo)
                return
            }
        }

        // Check firmware status
        checkFirmwareStatus(discoveryInfo, onCheckCompleted)
    }

    /**
     * Builds the finder on first use, then starts discovery if Wi-Fi is available. LOCAL_DEMO
     * sessions get the demo bridge type filter and all other sessions get bridgeDiscoveryFilter. A
     * given messageResId replaces the progress text; null keeps the text set elsewhere, such as by
     * handleSetupStepThreeData.
     */
    private fun continueDiscovery(@StringRes messageResId: Int?) {
        if (deviceFinder == null) {
            val sessionType = SessionManager.getInstance().session.sessionType
            val activity: FragmentActivity? = activity

            if (activity != null) {
                deviceFinder =
                    if (sessionType == UserRole.LOCAL_DEMO) {
                        proxyTimeoutDecider?.let {
                            DeviceFinderFactory.makeFinder(
                                activity,
                                it,
                                DeviceUtils.getBridgeTypeFilter(DeviceFinderTypeEnum.CASETA_DEMO)
                            )
                        }
                    } else {
                        proxyTimeoutDecider?.let {
                            DeviceFinderFactory.makeFinder(
                                activity,
                                it,
                                bridgeDiscoveryFilter
                            )
                        }
                    }
            }

            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one; the main thread does.
            deviceFinder?.setOnDiscoveryStatusListener(DeviceFinderStatusUIListener(this, Handler()))
        }

        if (Utils.isWiFiAvailable(mAppContext)) {
            messageResId?.let {
                tvDiscoveryInProgress?.text = getString(it)
            }
            // Set before starting so that onDiscoveryConcluded acts on the result, and the menu
            // rebuild hides Next and locks the tabs.
            performingBackgroundOperation = true
            invalidateLoaderView(true)
            activity?.invalidateOptionsMenu()
            // With a null desiredBridge the finder looks for any bridge; otherwise it is told
            // which one to look for.
            deviceFinder?.startDiscovery(desiredBridge)
        } else {
            // Without Wi-Fi, only the app flow clears the busy flag. The dialog's retry restarts
            // discovery, and its other button returns to the plugin walkthrough.
            if (resolveAppBasedProcActivationFlow()) performingBackgroundOperation = false
            invalidateLoaderView(false)
            baseActivity.showAlertDialog(
                getString(R.string.btn_title_retry),
                mOnRetryClickListener,
                null,
                { _, _ -> enterPluginWalkthroughFromEnd() },
                getString(R.string.alert_title_error),
                getString(R.string.alert_message_wifi_disabled)
            )
        }
    }

    fun enterPluginWalkthroughFromEnd() {
        // Starts the activity-scoped walkthrough presenter with true. Nothing happens until
        // onCreate has fetched the presenter.
        pluginUseCasePresenter?.start(true)
    }

    /**
     * Regular device finder timeouts used while discovering any bridge.
     */
    private fun getMultiBridgeTimeoutDecider(): ITimeoutDecider<DiscoveryInfo> {
        // Returns the pair 30000 and 10000 for every discovery, ignoring its input.
        return ITimeoutDecider {
            Pair(
                30000L,
                10000L
            )
        }
    }

    /**
     * Load the Phoenix root Certificate from the Assets folder
     */
    private fun getPhoenixCertKeyStore(): KeyStore? {
        // Builds a BKS key store, loaded with null so that it starts empty, holding the root
        // certificate read from the PEM asset; use closes the stream. If the PEM yields no
        // certificate, the key store is returned empty. Any of the four caught exceptions is
        // logged and gives null, which saveDeviceAndProceed passes to setKeystore unchanged.
        try {
            val keyStore = KeyStore.getInstance("BKS")
            keyStore.load(null)
            val phoenixPemCert: InputStream =
                requireContext().assets.open(PHOENIX_ROOT_CERT_ASSETS_PATH)
            val phoenixCertificate: Certificate? =
                phoenixPemCert.use { SecurityUtils.getCertificateFromPem(it) }
            if (phoenixCertificate != null) {
                keyStore.setCertificateEntry(
                    PHOENIX_ROOT_CERTIFICATE_ALIAS,
                    phoenixCertificate
                )
            }
            return keyStore
        } catch (e: KeyStoreException) {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", e)
        } catch (e: CertificateException) {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", e)
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", e)
        } catch (e: NoSuchAlgorithmException) {
            LutLog.e(LOGGER_TAG, "Failed to load the keystore", e)
        }
        return null
    }

    /**
     * Extend the device finder timeout for Caseta Phoenix Bridge Updates
     */
    private fun getSingleBridgeTimeoutDecider(bridge: DiscoveryInfo?): ITimeoutDecider<DiscoveryInfo> {
        // Captures the status and MAC address of the chosen bridge at selection time; the returned
        // decider checks each later discovery result against them.
        val status = bridge?.firmwareStatus
        val macAddress: String? = bridge?.macAddress

        return ITimeoutDecider { discoveryInfo: DiscoveryInfo? ->
            getSingleBridgeTimeoutDecider(
                discoveryInfo,
                status,
                macAddress
            )
        }
    }

    private fun getSingleBridgeTimeoutDecider(
        discoveryInfo: DiscoveryInfo?,
        status: FirmwareStatusEnum?,
        macAddress: String?
    ): Pair<Long, Long> {
        // Returns 240000 and 0 in three cases, and 30000 and 10000 otherwise. Since && binds
        // tighter than ||, this test reads as: no discovery info, or a result with no status while
        // the captured status was Rebooting. The next test matches the same MAC address now
        // reporting Rebooting. For example, bridge AA chosen while Rebooting and later seen with a
        // null status gets 240000 and 0; AA seen with NoUpdate gets 30000 and 10000.
        if (discoveryInfo == null || discoveryInfo.firmwareStatus == null && status == FirmwareStatusEnum.Rebooting) {
            LutLog.d(LOGGER_TAG, "REBOOTING TIMEOUTS??")
            return Pair(
                240000L,
                0L
            )
        } else if (discoveryInfo.macAddress == macAddress && discoveryInfo.firmwareStatus == FirmwareStatusEnum.Rebooting) {
            LutLog.d(LOGGER_TAG, "REBOOTING TIMEOUTS??")
            return Pair(
                240000L,
                0L
            )
        }

        LutLog.d(LOGGER_TAG, "Regular TIMEOUTS??")
        return Pair(
            30000L,
            10000L
        )
    }

    /**
     * Ends a discovery that found nothing usable, and leaves the busy flag to its callers. The app
     * flow puts a compose alert into noProcessorCV, with a retry variant when noInternet is true.
     * The regular flow shows a dialog whose message adds the channel permission note for
     * PRO_CONTRACTOR sessions.
     */
    private fun handleDiscoveryFailure(noInternet: Boolean) {
        invalidateLoaderView(false)
        if (resolveAppBasedProcActivationFlow()) {
            if (noInternet) {
                noProcessorCV?.setContent { ActivationTheme { DiscoveryFailureRetryAlert(this)() } }
            } else {
                noProcessorCV?.setContent { ActivationTheme { DiscoveryFailureAlert(this)() } }
            }
            // GONE hides the loader and discovery text but keeps the alert just set; only VISIBLE
            // clears compose content.
            toggleVisibility(View.GONE, noProcessorCV)
            showNextButton = false
        } else {
            showNextButton = false
            var message: String? = null
            if (SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR) {
                message =
                    getString(R.string.alert_message_same_wifi_network) + "\n\n" + getString(R.string.alert_missing_user_channel_permissions)
            } else {
                message = getString(R.string.alert_message_same_wifi_network)
            }
            // English locales get a third button that opens the support URL as well as returning
            // to the walkthrough. Other locales get only the advanced option and the walkthrough
            // button.
            if (Locale.getDefault().language == Locale.ENGLISH.language) {
                baseActivity.showAlertDialog(
                    L10n.titleAdditionalHelp(),
                    { _, _ ->
                        enterPluginWalkthroughFromEnd()
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(L10n.supportUrlConnectionIssueCaseta())
                            )
                        )
                    },
                    getString(R.string.lst_item_advanced),
                    { _, _ -> showAdvancedOption() },
                    getString(R.string.btn_title_retry),
                    { dialog, which -> enterPluginWalkthroughFromEnd() },
                    getString(R.string.alert_title_system_not_found),
                    message,
                    false
                )
            } else {
                baseActivity.showAlertDialog(
                    getString(R.string.lst_item_advanced),
                    { _, _ -> showAdvancedOption() },
                    getString(R.string.btn_title_retry),
                    DialogInterface.OnClickListener { dialog, which -> enterPluginWalkthroughFromEnd() },
                    getString(R.string.alert_title_system_not_found),
                    message,
                    false
                )
            }
        }
        // Rebuilds the menu so that onPrepareOptionsMenu reapplies Next visibility and the tab
        // lock.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Show loader on header while setting up bridge
     */
    private fun invalidateLoaderView(showLoader: Boolean) {
        // Switches the header between the loader with its two texts and the bridge image. The
        // texts become INVISIBLE rather than GONE, so the layout keeps their space.
        if (showLoader) {
            loader?.visibility = View.VISIBLE
            imgBridge?.visibility = View.GONE
            tvBridgeReady?.visibility = View.VISIBLE
            tvDiscoveryInProgress?.visibility = View.VISIBLE
        } else {
            loader?.visibility = View.GONE
            imgBridge?.visibility = View.VISIBLE
            tvBridgeReady?.visibility = View.INVISIBLE
            tvDiscoveryInProgress?.visibility = View.INVISIBLE
        }
    }

    private fun isAccessExistingSystemFlow(): Boolean {
        // Evaluates SetupActivity.checkSetupFlow with 2 on every call, without memoizing, so it
        // needs an attached activity each time.
        return SetupActivity.checkSetupFlow(
            requireActivity().intent,
            2
        )
    }

    /**
     * Slightly delay the switch to the next screen after the bridge or processor connects,
     * while the green check mark is shown.
     */
    private fun moveToNextScreenWithDelay(fragment: BaseFragment) {
        // Shows the check mark and the success text, then replaces the fragment after 2000 ms. The
        // replacement goes through the activity captured at call time; if that was null, nothing
        // is replaced. The no-argument Handler posts to the calling thread's Looper.
        invalidateLoaderView(false)
        imgBridge?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.setup_icon_check_finished,
                null
            )
        )
        tvBridgeReady?.visibility = View.VISIBLE
        tvBridgeReady?.text =
            Html.fromHtml(TextUtils.setItalicsStyle(getString(R.string.tv_success_bridge_ready)))
        val activity = activity as OnFragmentChangeListener?
        Handler().postDelayed(
            {
                activity?.replaceFragment(
                    fragment
                )
            },
            2000L
        )
    }

    fun onMacAddressClicked(item: DiscoveryInfo) {
        // In the app flow, a processor whose claimStatus is Claimed only gets an alert, and any
        // other status goes on to activation. In the regular flow the tapped row starts the bridge
        // connection.
        if (resolveAppBasedProcActivationFlow()) {
            if (item.claimStatus == ClaimStatus.Claimed) {
                baseActivity?.showAlertDialog(L10n.lblProcessorAlreadyActivatedMessage())
            } else {
                proceedToProcActivation(item)
            }
        } else {
            selectBridge(item)
        }
    }

    private fun proceedToProcActivation(discoveryInfo: DiscoveryInfo) {
        // Runs the workaround and firmware checks, then clears desiredBridge and opens the
        // activation screen. The workaround address is not used in this flow. The
        // place_system_info parcelable must be present in the activity intent, or the non-null
        // assertion throws.
        checkFirmwareUpdateAndProceed(discoveryInfo) { info, _ ->
            desiredBridge = null
            LutLog.i(
                LOGGER_TAG,
                "Redirecting user to proc-activation screen. mac-address: " + info.macAddress
            )
            startActivity(
                ProcActivationActivity.newIntent(
                    requireContext(),
                    ProcActivationInfo(
                        info.ipAddress,
                        requireActivity().intent.getParcelableExtra("place_system_info")!!
                    )
                )
            )
        }
    }

    private fun saveDeviceAndProceed(
        ipAddress: String,
        macAddress: String? = null,
        deviceClass: String? = null,
        updateWorkaroundDNSAddress: String? = null
    ) {
        // Starts the bridge connection for an IP address, with the MAC address, device class and
        // workaround address when they are known. The header switches to the connecting state
        // before the session is built.
        LoggingManager.i(
            LOGGER_TAG,
            "saveDeviceAndProceed - IPAddress:$ipAddress Mac Address:$macAddress WorkaroundDNSAddress:$updateWorkaroundDNSAddress"
        )
        recyclerViewContainer?.visibility = View.GONE
        missingChannelPermissionView?.visibility = View.GONE
        invalidateLoaderView(true)
        tvBridgeReady?.text =
            Html.fromHtml(TextUtils.setItalicsStyle(getString(R.string.progress_message_connecting_bridge)))
        tvDiscoveryInProgress?.visibility = View.INVISIBLE


        val sessionType = SessionManager.getInstance().session.sessionType

        // A stored system is looked up by MAC address only for sessions other than PRO_CONTRACTOR
        // that have a non-empty MAC; an address typed by hand has none. When no system is found,
        // shouldClearCache is true for the new session.
        val system: IConnectable? =
            if (sessionType != UserRole.PRO_CONTRACTOR && !CommonUtils.isNullOrEmpty(macAddress) && macAddress != null) {
                SessionManager.getInstance().session.systemStore.getSystem(macAddress)
            } else {
                null
            }

        val deviceTrustProvider =
            DradalorDeviceTrustProvider(mAppContext)
        val communicator = LapCommunicator(deviceTrustProvider)
        val shouldClearCache = system == null

        // A troubleshooter is built only when a workaround address was found. It gets the root
        // certificate key store, which may be null.
        val firmwareTroubleshooter: IFirmwareTroubleshooter? =
            if (!CommonUtils.isNullOrEmpty(updateWorkaroundDNSAddress)) {
                updateWorkaroundDNSAddress?.let { FirmwareTroubleshooter(mAppContext, it) }?.apply {
                    setKeystore(getPhoenixCertKeyStore())
                    // Without a stored system there are no credentials, so no LocalConnectionTrustProvider is set.
                    if (system != null && system.hasLocalPairing()) {
                        // Trust the local connection with the system's stored credential
                        setTrustProvider(
                            LocalConnectionTrustProvider(
                                mAppContext,
                                system.localCredential as TLSCredentialEntity?
                            )
                        )
                    }
                }
            } else {
                null
            }

        val setupSystemStore = SetupSystemStore(mAppContext)
        val setupPresenterFactory =
            DefaultSetupPresenterFactory(setupSystemStore)

        val pairingRole: PairingRoleEnum = Utils.getPairingRoleFromUserRole(
            SessionManager.getInstance().session.sessionType
        )
        // The session is built only when handler exists, meaning after onCreate. Its events return
        // through BridgeSetupUiListener on that handler into bridgeSetupListener, the same path a
        // restored session uses.
        setupSession = handler?.let {
            BridgeSetupManager.getInstance().newSession(
                mAppContext,
                BridgeSetupUiListener(
                    bridgeSetupListener,
                    it
                ),
                getBaseActivity() as ISetupUI,
                setupPresenterFactory,
                setupSystemStore,
                pairingRole,
                bridgeDiscoveryFilter,
                ipAddress,
                macAddress,
                deviceClass,
                null,
                communicator,
                DeviceLoginCommunicatorManager.getCommunicator(),
                firmwareTroubleshooter,
                SetupStateCache(mAppContext),
                SessionManager.getInstance().session is ProInstallerSession,
                shouldClearCache,
                RevocationConfig(
                    true,
                    true,
                )
            )
        }
        // Progress and errors from connect arrive in bridgeSetupListener. They end in step four,
        // the wait or power cycle screen, or an error dialog.
        setupSession?.connect()
    }

    private fun selectBridge(discoveryInfo: DiscoveryInfo) {
        // After the checks, the found workaround address, or null, is passed on with the bridge's
        // IP address, MAC address and device class.
        checkFirmwareUpdateAndProceed(discoveryInfo) { info, workaroundDNSAddress ->
            saveDeviceAndProceed(
                info.ipAddress,
                info.macAddress,
                info.deviceClass,
                workaroundDNSAddress
            )
        }
    }

    /**
     * Set up the tabs for the product types that can be set up.
     */
    private fun setupTabLayout(parentView: View) {
        // Adds one tab for each product type that SetupSystemHelper maps to a view model, each
        // tagged for tabSelectedListener. If the TabLayout is not found, this logs and returns
        // with deviceTypeTabLayout still null. onPrepareOptionsMenu and onOptionsItemSelected
        // dereference the field with non-null assertions, so they need it set.
        tvBridgeSubtitle = parentView.findViewById(R.id.tv_bridge_subtitle)
        tabLayoutContainer = parentView.findViewById(R.id.tv_bridge_tablayout_container)

        // Find and initialize the TabLayout
        deviceTypeTabLayout = parentView.findViewById(R.id.tv_bridge_tablayout) ?: run {
            LutLog.e(
                LOGGER_TAG,
                "Could not find the id to initialize deviceTypeTabLayout."
            )
            return
        }
        // Clear any existing tabs
        deviceTypeTabLayout!!.removeAllTabs()

        val setupSystemHelper = SetupSystemHelper()

        // Add a tab for each product type
        for (productType in setupSystemHelper.getSetupProductTypes()) {
            setupSystemHelper.getViewModelFromProductType(
                requireContext(),
                productType,
                isAccessExistingSystemFlow()
            )?.let {
                addTab(
                    deviceTypeTabLayout!!,
                    it
                )
            }
        }

        // Set listener for tab selection
        deviceTypeTabLayout!!.addOnTabSelectedListener(tabSelectedListener)
    }

    private fun showAdvancedOption() {
        // Asks for an IP address typed by hand. The buttons get null listeners at build time and
        // their real listeners in the show listener. getButton returns buttons only after show,
        // and a listener set directly on a button stops the dialog from closing by itself, which
        // keeps it open on an invalid address.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.lst_item_advanced)
        val ip = EditText(activity)
        ip.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ip.setHint(R.string.et_advanced_ip_address)
        // phone keypad for entering the IP address
        ip.inputType = InputType.TYPE_CLASS_PHONE
        builder.setView(ip)
        builder.setPositiveButton(R.string.btn_title_ok, null)
        // Neither back nor an outside touch closes the dialog; only its two buttons do.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.btn_title_cancel, null)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setOnShowListener { dialogInterface ->
            val cancel_btn =
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            cancel_btn?.setOnClickListener {
                enterPluginWalkthroughFromEnd()
                alertDialog.dismiss()
            }
            val ok_btn =
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            ok_btn?.setOnClickListener(
                View.OnClickListener {
                    val ipAddress = ip.text.toString()
                    // An invalid address puts an error on the field and leaves the dialog open.
                    if (!Utils.isValidIp(ipAddress)) {
                        ip.error = getString(R.string.err_invalid_ip)
                    } else {
                        ip.error = null
                        val context: Context? = getActivity()
                        if (context != null) {
                            val imm =
                                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(ip.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }

                        alertDialog.dismiss()

                        // Looks up a workaround with a null device class and firmware version,
                        // since a typed address has neither. The result goes to
                        // showAdvancedOptionResult on the UI thread.
                        TaskComposer(BridgeFWUpdateAssistanceCallable(null, null)).execute({ list: List<*>, aBoolean: Boolean ->
                            showAdvancedOptionResult(ipAddress, list, aBoolean)
                        }, TaskComposer.UI_THREAD_EXECUTOR)
                    }
                })
        }
        alertDialog.show()
    }

    private fun showAdvancedOptionResult(ipAddress: String, list: List<*>, aBoolean: Boolean) {
        // Follows the same result rule as checkIfFirmwareUpdateWorkaroundRequiredResult, but
        // without caching or a firmware status check. A non-empty address is passed on; otherwise
        // the connection starts with the IP address alone.
        if (!aBoolean) {
            val updateWorkaroundDNSAddress = list[0] as String
            if (!CommonUtils.isNullOrEmpty(arrayOf(updateWorkaroundDNSAddress))) {
                saveDeviceAndProceed(ipAddress, null, null, updateWorkaroundDNSAddress)
                return
            }
        }

        saveDeviceAndProceed(ipAddress)
    }

    /**
     * Display a list of available bridges and allow the user to pick one.
     */
    private fun showDiscoveredBridges(discoveredDevices: List<DiscoveryInfo>) {
        // Switches the header to the picker state. It hides the product tabs, sets the
        // instructions, shows the permission note for PRO_CONTRACTOR sessions and uses the first
        // device's image. An empty list keeps the current image.
        invalidateLoaderView(false)
        tabLayoutContainer?.visibility = View.GONE
        tvInstallationStep?.setText(R.string.prodashboard_setup_mac_instructions_title)
        tvBridgeSubtitle?.setText(R.string.prodashboard_setup_mac_instructions_subtitle)

        if (SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR) {
            missingChannelPermissionView?.setText(R.string.alert_missing_user_channel_permissions)
            missingChannelPermissionView?.visibility = View.VISIBLE
        }

        imgBridge?.visibility = View.VISIBLE
        if (discoveredDevices.isNotEmpty()) {
            imgBridge?.setImageResource(
                discoveredDevices[0].getImageResource(
                    resolveAppBasedProcActivationFlow()
                )
            )
        }

        recyclerViewContainer?.visibility = View.VISIBLE
        // Clears the custom app bar title; appBarTitle exists only in the app flow.
        appBarTitle?.text = ""
        if (resolveAppBasedProcActivationFlow()) {
            discoveredProcessorsHeader?.setContent { DiscoveredProcessorHeader() }
        }

        // Every call sets a new adapter, so the previous list is replaced as a whole.
        if (discoveredBridgesContent != null) {
            val adapter = DiscoveryInfosRvAdapter(resolveAppBasedProcActivationFlow())
            adapter.setData(discoveredDevices)
            discoveredBridgesContent!!.adapter = adapter
        }

    }

    /**
     * Start (or restart) the discovery of a bridge.
     */
    fun startDiscoveryFromTheBeginning() {
        // Shows the loader and the discovery text, and clears any failure alert left in
        // noProcessorCV.
        toggleVisibility(View.VISIBLE, noProcessorCV)

        val intent = activity?.intent
        val macAddress = intent?.getStringExtra("mac_address")
        // A null or empty mac_address extra means any bridge; otherwise only that MAC address is
        // wanted. In both cases the timeouts go back to the multi-bridge pair.
        desiredBridge = if (CommonUtils.isNullOrEmpty(macAddress)) {
            null
        } else {
            DiscoveryInfo().apply {
                this.macAddress = macAddress
            }
        }
        proxyTimeoutDecider?.setTimeoutDecider(getMultiBridgeTimeoutDecider())

        // animation changes for app-based-activation
        if (resolveAppBasedProcActivationFlow()) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the app flow loader takes its own
            // size. The regular flow uses progress_bar_size (0 if the loader has no resources) and
            // the saved drawable.
            loader?.layoutParams?.height = -2
            loader?.layoutParams?.width = -2
        } else {
            baseActivity.myActionBar.setTitle(R.string.label_installing_system_title)
            loader?.layoutParams?.height =
                loader?.resources?.getDimension(R.dimen.progress_bar_size)?.toInt() ?: 0
            loader?.layoutParams?.width =
                loader?.resources?.getDimension(R.dimen.progress_bar_size)?.toInt() ?: 0
            loader?.indeterminateDrawable = loaderIndeterminateDrawable
            loader?.visibility = View.VISIBLE
        }
        // Only the regular flow passes a message; in the app flow the text comes from the view
        // model through handleSetupStepThreeData.
        continueDiscovery(if (!resolveAppBasedProcActivationFlow()) R.string.label_discovering_system else null)
        imgBridgeUpdating?.visibility = View.GONE
        tvBridgeSubtitle?.visibility = View.INVISIBLE
        tvBridgeReady?.visibility = View.INVISIBLE
    }

    /**
     * Applies the visibility to the loader and the discovery text. VISIBLE also clears the compose
     * view's content, while other values leave it as it is.
     */
    private fun toggleVisibility(visibility: Int, cv: ComposeView?) {
        loader?.visibility = visibility
        tvDiscoveryInProgress?.visibility = visibility
        if (visibility == View.VISIBLE) {
            cv?.setContent { }
        }
    }

    /**
     * with(SetupActivity) brings the companion's extension into scope. Body texts get the
     * activation typeface and the app bar title gets FontWeight.Medium, both given the intent.
     */
    private fun updateTextStyle(intent: Intent?) {
        val textViews = listOf(
            tvDiscoveryInProgress,
            tvBridgeReady,
            tvBridgeSubtitle,
            tvInstallationStep,
            missingChannelPermissionView
        )
        with(SetupActivity) { textViews.setActivationTypeface(intent) }

        val headingTextViews = listOf(appBarTitle)
        with(SetupActivity) { headingTextViews.setActivationTypeface(intent, FontWeight.Medium) }
    }

    /**
     * Adds a tab for the given product type to the picker
     */
    @VisibleForTesting
    fun addTab(deviceTypeTabLayout: TabLayout, viewModel: ProductTypeTabViewModel) {
        // The view model becomes the tab's tag, which tabSelectedListener reads back; the tab is
        // appended at the end.
        val newTab = deviceTypeTabLayout.newTab()
        newTab.text = viewModel.title
        newTab.tag = viewModel

        deviceTypeTabLayout.addTab(newTab)
    }

    // Back nav
    override fun onBackPressed(): Boolean {
        // Clears the busy flag and detaches the finder's listener before stopping it, so no late
        // result arrives. It also cancels any session.
        if (performingBackgroundOperation) {
            performingBackgroundOperation = false
        }
        if (deviceFinder != null) {
            deviceFinder!!.setOnDiscoveryStatusListener(NoOpDeviceFinderStatusListener<DiscoveryInfo>())
            deviceFinder!!.stopDiscovery()
        }
        setupSession?.cancel()
        return false // Let the system handle the back press
    }

    // User somehow closed the popup
    override fun onCancel(dialog: DialogInterface) {
        // Same finder shutdown as onBackPressed, but the session is not cancelled, and the menu is
        // rebuilt so the tabs unlock.
        if (deviceFinder != null) {
            deviceFinder!!.setOnDiscoveryStatusListener(NoOpDeviceFinderStatusListener<DiscoveryInfo>())
            deviceFinder!!.stopDiscovery()
        }
        performingBackgroundOperation = false
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the handler and the proxy decider must exist before the session restore
        // below and before onCreateView starts discovery.
        super.onCreate(savedInstanceState)
        // Set up ViewModels
        setupStepThreeViewModel.getSetupStepThreeDataCallback.observe(
            this,
            getSetupStepThreeDataHandler
        )

        handler = Handler()
        // Create the discovery capability
        proxyTimeoutDecider = ProxyTimeoutDecider<DiscoveryInfo>(
            getMultiBridgeTimeoutDecider()
        )
        LoggingManager.i(LOGGER_TAG, "onCreate start.")

        val sessionType = SessionManager.getInstance().session.sessionType
        var exists = false

        // blockingGet makes the calling thread wait for the profile. Its isHomeworksDealer value
        // chooses the discovery filter, and a RuntimeException falls back to the filter for null.
        try {
            userProfileAllChannels =
                DataRepositoryFactory.sessionRepository.getUserAllChannels(sessionType)
                    .blockingGet()
            bridgeDiscoveryFilter =
                DeviceUtils.getSupportedDiscoveryFilter(userProfileAllChannels?.isHomeworksDealer())
        } catch (e: RuntimeException) {
            LutLog.i(
                LOGGER_TAG,
                "No profile information available for $sessionType"
            )
            bridgeDiscoveryFilter = DeviceUtils.getSupportedDiscoveryFilter(null)
        }

        val setupSystemStore = SetupSystemStore(mAppContext)
        val setupPresenterFactory = DefaultSetupPresenterFactory(setupSystemStore)


        // A restored session reports into the same bridgeSetupListener as a new one, so a setup
        // left in progress can finish on this screen. Finding one marks the fragment busy.
        setupSession = handler?.let {
            BridgeSetupManager.getInstance().restoreLastSession(
                context,
                BridgeSetupUiListener(bridgeSetupListener, it),
                baseActivity as ISetupUI,
                setupPresenterFactory,
                setupSystemStore,
                SetupStateCache(context),
                DeviceLoginCommunicatorManager.getCommunicator(),
                DradalorDeviceTrustProvider(context),
                bridgeDiscoveryFilter,
                SessionManager.getInstance().session is ProInstallerSession
            )
        }
        if (setupSession != null) {
            LoggingManager.i(LOGGER_TAG, "Restoring setup session from ram or backup.")
            performingBackgroundOperation = true
            exists = true
        }

        if (!exists) {
            LoggingManager.i(LOGGER_TAG, "No setup session to restore from ram or backup.")
            performingBackgroundOperation = false
        }

        // Scoped to the activity, so it is the same presenter that other parts of the activity
        // use.
        pluginUseCasePresenter =
            ViewModelProvider(requireActivity())[PluginUseCasePresenter::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Whether Next is visible is decided in onPrepareOptionsMenu, not here.
        inflater.inflate(R.menu.next_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views found below are used by startDiscoveryFromTheBeginning near the end of this
        // method, so the lookups must come first.
        if (isAccessExistingSystemFlow()) {
            baseActivity.myActionBar.setTitle(R.string.prodashboard_access_existing_system_local_title)
        } else {
            baseActivity.myActionBar.setTitle(R.string.prodashboard_setup_system_title)
        }
        val rootView = inflater.inflate(R.layout.setup_step_three_fragment, container, false)

        setupTabLayout(rootView)
        setHasOptionsMenu(true)

        recyclerViewContainer = rootView.findViewById(R.id.tv_bridge_rv_container)
        discoveredProcessorsHeader =
            rootView.findViewById(R.id.tv_discovered_processors_header)
        recyclerViewContainer?.visibility = View.GONE
        discoveredBridgesContent = rootView.findViewById(R.id.tv_bridge_recyclerview)
        discoveredBridgesContent?.layoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.VERTICAL, false
        )
        discoveredBridgesContent?.addItemDecoration(
            CustomDividerItemDecoration(
                requireActivity(),
                RecyclerView.VERTICAL
            )
        )

        loader = rootView.findViewById(R.id.loader)
        loaderIndeterminateDrawable =
            loader?.resources?.let {
                ResourcesCompat.getDrawable(
                    it,
                    R.drawable.progress_bar_background,
                    null
                )
            }
        tvBridgeReady = rootView.findViewById(R.id.tv_bridge_update_success)
        tvInstallationStep = rootView.findViewById(R.id.tv_bridge_intallation_step)

        imgBridge = rootView.findViewById(R.id.img_bridge_installation)
        imgBridgeUpdating = rootView.findViewById(R.id.img_bridge_updating)

        tvDiscoveryInProgress = rootView.findViewById(R.id.tv_discovery_in_progress)
        noWifiCV = rootView.findViewById(R.id.no_wifi_icon)
        noProcessorCV = rootView.findViewById(R.id.no_processor_icon)
        missingChannelPermissionView =
            rootView.findViewById(R.id.tv_missing_channel_permission)

        // The app flow replaces the home button with a custom app bar view. Its cancel text runs
        // the activity's back handling, and the view provides appBarTitle.
        if (resolveAppBasedProcActivationFlow()) {
            baseActivity.myActionBar.setDisplayShowHomeEnabled(false)
            baseActivity.myActionBar.setDisplayHomeAsUpEnabled(false)

            val customActionBarView = LayoutInflater.from(mAppContext)
                .inflate(R.layout.app_bar_with_text, null)
            appBarTitle = customActionBarView.findViewById(R.id.app_bar_title_text)
            val backButtonTV: TextView = customActionBarView.findViewById(R.id.back_button_tv)

            backButtonTV.setOnClickListener { baseActivity.onBackPressed() }
            backButtonTV.text = getString(R.string.btn_title_cancel)

            baseActivity.myActionBar.customView = customActionBarView
            baseActivity.myActionBar.setDisplayShowCustomEnabled(true)
        }

        deviceTypeTabLayout?.removeAllTabs()
        activity?.invalidateOptionsMenu()
        tvDiscoveryInProgress?.visibility = View.VISIBLE
        // Marked busy before discovery starts, but startDiscoveryFromTheBeginning can clear the
        // flag again, for example in the app flow without Wi-Fi. invalidateLoaderView then uses
        // the final value and hides the loader.
        performingBackgroundOperation = true

        // The resets below run before discovery starts. Because deviceFinder is set to null,
        // the next continueDiscovery builds a new finder. The workaround cache is also empty for
        // the first selection.
        desiredBridge = null
        deviceFinder = null
        workaroundAssistanceInfo = null
        updateWorkaroundLastCheckedDeviceClass = null
        updateWorkaroundLastCheckedFirmwareVersion = null
        startDiscoveryFromTheBeginning()
        invalidateLoaderView(performingBackgroundOperation)

        updateTextStyle(activity?.intent)

        return rootView
    }

    /**
     * Stops discovery only while still busy, so a finder whose run already concluded is left
     * alone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (performingBackgroundOperation) {
            performingBackgroundOperation = false
            if (deviceFinder != null) {
                deviceFinder!!.setOnDiscoveryStatusListener(NoOpDeviceFinderStatusListener<DiscoveryInfo>())
                deviceFinder!!.stopDiscovery()
            }
        }
    }

    /**
     * Acts on a result only while the busy flag is set. It clears the flag first, so a second
     * conclusion is ignored until discovery is started again.
     */
    override fun onDiscoveryConcluded(
        summary: DiscoverySummaryEnum,
        discoveredDevices: Map<String, DiscoveryInfo>
    ) {
        when (summary) {
            DiscoverySummaryEnum.Success -> {
                LoggingManager.i(LOGGER_TAG, "onDiscoverySuccess called")

                // Null values are dropped before any choice is made.
                val discoveryInfos = discoveredDevices.values.filterNotNull()

                if (SessionManager.getInstance().session.sessionType == UserRole.CUSTOMER) {
                    Utils.filterDiscoveredBridges(
                        discoveryInfos,
                        desiredBridge,
                        MultiHomeHelper.instance.getCachedSystems()
                    )
                }
                if (performingBackgroundOperation) {
                    performingBackgroundOperation = false
                    LoggingManager.i(
                        LOGGER_TAG,
                        "discoveredDevices size: " + discoveredDevices.size
                    )
                    // On a non-empty list, the app flow with the desired MAC found goes straight
                    // to activation. Two or more devices, or any list in the app flow, shows the
                    // picker. Exactly one device in the regular flow connects at once. For
                    // example, the regular flow with desiredBridge set and two devices shows the
                    // picker even when one matches.
                    if (discoveryInfos.isNotEmpty()) {
                        var desiredDevice: DiscoveryInfo? = null
                        if (desiredBridge != null) {
                            for (device in discoveryInfos) {
                                // Matches by MAC address only, and the first match wins.
                                if (device.macAddress == desiredBridge!!.macAddress) {
                                    desiredDevice = device
                                    break
                                }
                            }
                            // Couldn't find the desired bridge, fall through and continue to allow the customer to pick one available.
                        }
                        if (resolveAppBasedProcActivationFlow() && desiredDevice != null) {
                            proceedToProcActivation(desiredDevice)
                        } else if (discoveryInfos.size > 1 || resolveAppBasedProcActivationFlow()) {
                            // Multiple bridges available, let the user pick.
                            tvBridgeSubtitle?.visibility = View.VISIBLE
                            baseActivity.myActionBar.setTitle(R.string.prodashboard_setup_system_title)

                            showDiscoveredBridges(discoveryInfos)
                        } else {
                            // Only 1 bridge has been discovered, begin the connection process.
                            selectBridge(discoveryInfos[0])
                        }
                    } else {
                        handleDiscoveryFailure(false)
                    }
                }
            }
            // Handled the same way as an empty success list.
            DiscoverySummaryEnum.NoDevicesFound -> {
                LoggingManager.i(LOGGER_TAG, "onDiscoveryFailed")
                if (performingBackgroundOperation) {
                    performingBackgroundOperation = false
                    invalidateLoaderView(false)
                    handleDiscoveryFailure(false)
                }
            }
            // Offers a download button, or a return to the plugin walkthrough.
            DiscoverySummaryEnum.UnsupportedDeviceFound -> {
                LoggingManager.i(LOGGER_TAG, "onUnsupportedDeviceFound")
                if (performingBackgroundOperation) {
                    performingBackgroundOperation = false
                    invalidateLoaderView(false)

                    activity?.invalidateOptionsMenu()
                    baseActivity.showAlertDialog(
                        getString(R.string.btn_title_download_app),
                        mOnDownloadAppClickListener,
                        null,
                        { _, _ -> enterPluginWalkthroughFromEnd() },
                        getString(R.string.alert_title_wrong_app_installed),
                        getString(R.string.alert_message_install_connect_app)
                    )
                }
            }
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_next) {
            // Restart the discovery process
            startDiscoveryFromTheBeginning()
            // Locks the tabs and disables the item at once, before the restart's menu rebuild
            // applies the busy flag.
            TabLayoutUtils.enableTabs(deviceTypeTabLayout!!, false)
            item.isEnabled = false
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Removed while paused and added again in onResume. On the first start, onCreate and
        // onResume both add it; LiveData ignores a second add of the same observer with the same
        // owner.
        setupStepThreeViewModel.getSetupStepThreeDataCallback.removeObserver(getSetupStepThreeDataHandler)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // next_menu must contain menu_next, and the tab layout must be set, since both are
        // dereferenced without a check.
        val menuItemNext = menu.findItem(R.id.menu_next)
        menuItemNext.setVisible(showNextButton && !performingBackgroundOperation)

        // We should only allow selection of a tab when nothing is running in the background.
        TabLayoutUtils.enableTabs(deviceTypeTabLayout!!, !performingBackgroundOperation)
    }

    override fun onResume() {
        super.onResume()
        setupStepThreeViewModel.getSetupStepThreeDataCallback.observe(
            this,
            getSetupStepThreeDataHandler
        )
    }

    /**
     * Inner, so it can reach mAppContext and hand this fragment to each row.
     */
    inner class DiscoveryInfosRvAdapter(val isAppBasedProcActivation: Boolean) :
        BaseRecyclerViewAdapter<DiscoveryInfosRvAdapter.ViewHolder, DiscoveryInfo>() {

        var processorActivationHelper: ProcessorActivationHelper? = null

        init {
            // Only the app flow builds a ProcessorActivationHelper, from a new LapCommunicator and
            // the device support ID; otherwise it stays null.
            if (isAppBasedProcActivation) {
                val deviceTrustProvider = DradalorDeviceTrustProvider(mAppContext)
                val lapCommunicator = LapCommunicator(deviceTrustProvider)
                val deviceSupportID = CommonUtils.getDeviceSupportID(mAppContext)
                processorActivationHelper =
                    ProcessorActivationHelper(lapCommunicator, deviceSupportID)
            }
        }

        inner class ViewHolder(val composeView: ComposeView) : CommonViewHolder(composeView)

        override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            /**
             * Each holder wraps a new ComposeView. Binding replaces its content with a row for the
             * item, given the adapter and the fragment.
             */
            val composeView = ComposeView(parent.context)
            return ViewHolder(composeView)
        }

        override fun onBindViewHolderOverload(
            holder: ViewHolder,
            item: DiscoveryInfo,
            position: Int
        ) {
            holder.composeView.setContent { DiscoveredProcRowContent(item, this, this@SetupStepThreeFragment)() }
        }
    }

    companion object {
        /**
         * Asset path of the PEM root certificate, and the alias it gets in the key store built by
         * getPhoenixCertKeyStore.
         */
        private const val PHOENIX_ROOT_CERT_ASSETS_PATH = "security/phoenix_root_cert.pem"
        private const val PHOENIX_ROOT_CERTIFICATE_ALIAS = "PHOENIX_CERTIFICATE_ALIAS"
    }
}

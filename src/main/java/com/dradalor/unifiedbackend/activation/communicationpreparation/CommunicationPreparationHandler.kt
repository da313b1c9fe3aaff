/*
 * Claims, resets and checks the link channel for physical devices during activation. Two
 * collectors launched on the shared coroutine scope keep the selected device and the claimed
 * device up to date, and the claim and reset paths read those fields later, so what they act on
 * depends on what the flows have emitted by then. Each claim or reset asks the factory for a
 * preparator for the device and link, wraps the work in indicateActivity(true) and
 * indicateActivity(false), and ends in either the success callback or an alert. prepare starts a
 * single collector of selected link hrefs, and that collector warns when one-way devices sit on a
 * link whose channel configuration does not match.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.analytics.ActivationAnalyticsHelper
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.LinkChannelErrorEnum
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.zonesections.AreaHandler
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.collectInJob

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Every public entry point launches work on coroutineScope and returns at once, so callers learn
 * of results only through the callbacks and alerts they pass in.
 */
class CommunicationPreparationHandler(
    private val preparatorFactory: ICommunicationPreparatorFactory,
    private val selectedDeviceFlow: Flow<Pair<IPhysicalDeviceInfo, DeviceTransition>>,
    private val indicateActivity: (Boolean) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val ccaChannelChange: IFeatureCheck
) : ICommunicationPreparationHandler  {

    /**
     * Holds the running link-href collector. While it is non-null, linkDataVerification starts no
     * second collector, and the completion handler sets it back to null.
     */
    private var linkUpdateFlowJob: Job? = null
    /**
     * Written only by the collector launched in init and read by claim and undo-claim. It stays
     * null until selectedDeviceFlow emits for the first time.
     */
    internal var currentlySelectedDevice: IPhysicalDeviceInfo? = null
    /**
     * Written only by the collector from observeClaimedDevice. Because that flow is nullable, this
     * field can go back to null after it has been set.
     */
    internal var currentlySelectedDeviceToUnclaim: IPhysicalDeviceInfo? = null

    init {
        // Starts collecting as soon as the object is built. Only the device half of each pair is
        // kept, and the DeviceTransition is dropped.
        coroutineScope.launch{
            selectedDeviceFlow.collect {
                currentlySelectedDevice = it.first
            }
        }
    }

    /**
     * Builds the factory from the BLE and CCA strategies and keeps the default analytics reporter.
     */
    constructor(
        bleCommPrepStrategy: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
        leapCommPrepStrategy: ICommunicationPreparationStrategy<CcaDeviceInfo, Link.CCA>,
        selectedDeviceFlow: Flow<Pair<IPhysicalDeviceInfo, DeviceTransition>>,
        indicateActivity: (Boolean) -> Unit,
        coroutineScope: CoroutineScope,
        ccaChannelChange: IFeatureCheck
    ) : this(CommunicationPreparatorFactory(bleCommPrepStrategy, leapCommPrepStrategy),
        selectedDeviceFlow, indicateActivity, coroutineScope, ccaChannelChange = ccaChannelChange)

    override fun undoClaim(
        linkInfo: Link,
        onSuccessAction: (IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter,
    ) {
        Logger.info("Trying to undo the claim.")
        // Undo-claim acts on the currently selected device, whereas resetDevice below acts on the
        // claimed device from observeClaimedDevice. Both go through the same private reset path.
        resetDevice(currentlySelectedDevice, linkInfo, onSuccessAction, alertPresenter)
    }

    override fun resetDevice(
        linkInfo: Link,
        onSuccessAction: (IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter,
    ) {
        Logger.info("Trying to reset the device.")
        resetDevice(currentlySelectedDeviceToUnclaim, linkInfo, onSuccessAction, alertPresenter)
    }

    /**
     * Starts the link data verification when any zone section lags exist and tells whether they do.
     */
    override fun prepare(
        discoveryCoordinator: IDiscoveryCoordinator,
        linkLocalDataSource: ILinkLocalDataSource,
        areaHandler: AreaHandler,
        alertPresenter: IOverlayPresenter,
        showChannelChange: (LinkHref) -> Unit,
    ): Boolean {
        // For example, an empty zoneSectionLags list returns false and starts no verification
        // collector, while one or more lags start it (if it is not already running) and return
        // true.
        val isLagsAdded = areaHandler.zoneSectionLags.isNotEmpty()

        if (isLagsAdded) {
            linkDataVerification(discoveryCoordinator, linkLocalDataSource, areaHandler, alertPresenter, showChannelChange)
        }

        return isLagsAdded
    }

    override fun observeClaimedDevice(claimedSelectedDeviceFlow: Flow<IPhysicalDeviceInfo?>) {
        // Each call launches a new collector without cancelling any earlier one, so after repeated
        // calls several collectors write the field and the latest emission wins.
        coroutineScope.launch {
            claimedSelectedDeviceFlow.collect {
                currentlySelectedDeviceToUnclaim = it
            }
        }
    }

    /**
     * Claims the currently selected device.
     * On success the success handler is called, otherwise an error alert is shown.
     */
    override fun prepareDeviceForCommunication(
        linkInfo: Link,
        onSuccessAction: (IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter,
        deviceCertificateMismatchRecieved: () -> Unit
    ) {
        coroutineScope.launch {
            try {
                indicateActivity(true)
                //Currently selected device
                val device = currentlySelectedDevice
                // The field is copied into a local first, so a selection change during the claim
                // cannot swap the device between the factory call and onSuccessAction.
                if (device == null) {
                    //If no device is selected, show an alert to the user
                    indicateActivity(false)
                    BasicAlert.ok(message = L10n.alertMessageNoDeviceSelected(), presenter = alertPresenter, action = {}).show()
                    return@launch
                }
                // An IllegalArgumentException thrown here or by prepare() is caught below and
                // shown as the no-device-selected alert.
                val preparator = preparatorFactory.getCommunicationPreparator(device, linkInfo)
                /* Preparator claims the device */
                val result = preparator.prepare()
                // Any ClaimResult other than the three handled ones takes the empty branch: no
                // alert is shown and indicateActivity(false) is not called.
                when (result) {
                    ClaimResult.SUCCESS -> {
                        indicateActivity(false)
                        //Call the success handler
                        onSuccessAction(device)
                    }
                    ClaimResult.FAILURE -> {
                        indicateActivity(false)
                        //A more generic error happened.
                        BasicAlert.ok(
                            title = L10n.alertTitleFailedToActivate(),
                            message = "${L10n.alertMessageClaimingFailure()}\n${L10n.alertMessageContactSupport()}",
                            presenter = alertPresenter,
                            action = {}
                        ).show()
                        ActivationAnalyticsHelper.tagActivationErrorEvent("Claim_Result_Failure")
                    }
                    ClaimResult.CERTIFICATE_FAILURE -> {
                        indicateActivity(false)
                        // The Help button runs the caller's deviceCertificateMismatchRecieved
                        // callback, and Cancel only dismisses the alert.
                        BasicAlert.createNoNeutral(
                            message = L10n.alertMessageBluetoothCertificateMismatch(),
                            positiveAction = AlertAction(
                                title = L10n.lstItemHelp(),
                                style = AlertActionStyle.DEFAULT,
                                action = deviceCertificateMismatchRecieved ),
                            negativeAction = AlertAction(
                                title = L10n.btnTitleCancel(),
                                style = AlertActionStyle.CANCEL,
                                action = {}
                            ),
                            presenter = alertPresenter
                        ).show()
                        ActivationAnalyticsHelper.tagActivationErrorEvent("Certificate_verification_failed")
                    }
                    else -> {
                    }
                }
            } catch(e: java.lang.IllegalArgumentException) {
                // The activity indicator is cleared before the alert, matching the other error
                // branches.
                indicateActivity(false)
                BasicAlert.ok(message = L10n.alertMessageNoDeviceSelected(), presenter = alertPresenter, action = {}).show()
            }
        }
    }

    /**
     * Shared by undoClaim and resetDevice, which differ only in which device field they pass in.
     */
    private fun resetDevice(
        deviceInfo: IPhysicalDeviceInfo?,
        linkInfo: Link,
        onSuccessAction: (IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter,
    ) {
        coroutineScope.launch {
            try {
                indicateActivity(true)

                if (deviceInfo != null) {
                    // The factory picks the preparator for this device and link, and its reset()
                    // performs the actual work.
                    val communicationPreparator = preparatorFactory.getCommunicationPreparator(deviceInfo, linkInfo)
                    communicationPreparator.reset()
                    indicateActivity(false)
                    //Call the success handler
                    onSuccessAction(deviceInfo)
                } else {
                    // A missing device is thrown so that it follows the same path as a failed
                    // reset: analytics tag, error log, indicator cleared and generic alert.
                    throw NullPointerException("Device is not selected.")
                }
            } catch (exception: Exception) {
                // The catch takes any Exception, so both a factory error and a reset() failure end
                // here.
                ActivationAnalyticsHelper.tagActivationErrorEvent("Device_Reset_failure")
                Logger.error("Device-reset failed: $exception")
                indicateActivity(false)
                BasicAlert.ok(title = L10n.alertTitleError(), message = L10n.neverUseThisUnassignStringBecauseErrorsShouldProvideUsefulInformation(),
                    presenter = alertPresenter, action = {} ).show()
            }
        }
    }
    /**
     * Runs the one-way device verification for every selected link, once per collecting job.
     */
    private fun linkDataVerification(
        discoveryCoordinator: IDiscoveryCoordinator,
        linkLocalDataSource: ILinkLocalDataSource,
        areaHandler: AreaHandler,
        alertPresenter: IOverlayPresenter,
        showChannelChange: (LinkHref) -> Unit,
    ) {
        // The guard keeps a single collector alive across repeated prepare calls. Once that
        // collector's job completes, a later prepare call starts a fresh one.
        if (linkUpdateFlowJob == null) {
            // filterNotNull drops null selections, and each non-null href emitted runs the one-way
            // verification against the same data source, area handler and presenter captured here.
            val job = discoveryCoordinator.selectedLinkHrefObservable.filterNotNull()
                .collectInJob(coroutineScope) { linkHref ->
                    oneWayDeviceVerification(linkHref, linkLocalDataSource, areaHandler, alertPresenter, showChannelChange)
                }
            // collectInJob may return null (hence the safe call below). In that case the field
            // stays null, and the next prepare tries again.
            linkUpdateFlowJob = job
            // Cleanup self-reference
            job?.invokeOnCompletion { linkUpdateFlowJob = null }
        }
    }


    /**
     * Internal, so it can be called directly with a single href without going through the
     * collector.
     */
    internal fun oneWayDeviceVerification(
        linkHref: LinkHref,
        linkLocalDataSource: ILinkLocalDataSource,
        areaHandler: AreaHandler,
        alertPresenter: IOverlayPresenter,
        showChannelChange: (LinkHref) -> Unit
    ) {
        // Only links with associated unaddressed one-way devices are checked. A null result from
        // verifyLinkChannelConfig means no channel error, and no alert is shown.
        if (areaHandler.hasAssociatedUnaddressedOneWayDevices(linkHref)) {
            // Warn when the link channel configuration does not match
            linkLocalDataSource.verifyLinkChannelConfig(linkHref.url)?.let { error ->
                val message = "${when (error) {
                    LinkChannelErrorEnum.CONFIG_MISMATCH -> L10n.alertMessageCcaLinkInNonDefaultChannel()
                    LinkChannelErrorEnum.LINK_READ_FAILURE,
                    LinkChannelErrorEnum.DEFAULT_MISSING -> L10n.alertMessageCcaLinkInUnknownChannel()
                }}\n${L10n.alertMessageCcaLinkInNonDefaultChannelDirections()}"

                // With the ccaChannelChange feature satisfied, a Yes/Cancel channel-change alert
                // is shown, and the composed message above is not used. Otherwise an OK alert
                // shows that message; for example, CONFIG_MISMATCH yields the non-default-channel
                // text, a newline, then the directions text.
                val alert = if (ccaChannelChange.satisfied()) {
                    BasicAlert.createNoNeutral(
                        title = L10n.alertTitleCcaChannelChangeDirections(),
                        message = L10n.alertMessageCcaChannelChangeDirections() + "\n\n" + L10n.alertSubtitleCcaChannelChangeDirections(),
                        positiveAction = AlertAction(L10n.btnTitleYes(), AlertActionStyle.DEFAULT) {
                            // Navigation receives the same linkHref that failed verification, so
                            // the instructions target that link.
                            showChannelChange(linkHref)
                            Logger.info("Navigating to channel change instruction screen")
                        },
                        negativeAction = AlertAction(L10n.btnTitleCancel(), AlertActionStyle.CANCEL) {},
                        presenter = alertPresenter
                    )

                } else {
                    BasicAlert.ok(message = message, presenter = alertPresenter, action = {})
                }
                alert.show()
            }
        }
    }
}

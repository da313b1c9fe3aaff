/*
 * Drives the popover for a motorised zone: it fills the view with the zone's names and icons, sets
 * the edit link, tracks low-battery problems for the zone's device and turns open, stop and close
 * taps into Raise, Stop and Lower zone commands. getView creates and stores the view, and show,
 * refresh and the edit-link update act on it only while it is set. show attaches a low-battery
 * observer to the device's problem list and hide detaches it and drops the view, so the two are
 * meant to be called in pairs.
 */
package com.dradalor.mmw.presenter.popover

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.request.handler.IZoneRequestResponseHandler
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IMotorControlPopoverContract
import com.dradalor.mmw.view.icontemplate.MotorRemoteIconProvider
import com.dradalor.mmw.view.popover.MotorControlPopoverView
import com.dradalor.sharedutils.CommonUtils

class MotorControlPopoverPresenter : BasePopoverPresenter<IMotorControlPopoverContract.View>,
    IMotorControlPopoverContract.Presenter {
    /**
     * Supplies the zone as well as the area name and name used as title and subtitle.
     */
    private val galleryItemViewModel: GalleryItemViewModel
    /**
     * May be null, in which case button taps are only logged and no command is sent.
     */
    private val requestResponseHandler: IZoneRequestResponseHandler?
    private val shouldShowEditLink: Boolean
    /**
     * Set by getView or the test constructor and cleared by hide; show and refresh return early
     * while it is null.
     */
    private var popoverView: IMotorControlPopoverContract.View? = null
    private val zone: Zone

    /**
     * Test entry point: builds the presenter with no request handler and the edit link hidden,
     * then injects a view so getView is not needed.
     */
    @VisibleForTesting
    constructor(
        galleryItemViewModel: GalleryItemViewModel,
        popoverView: IMotorControlPopoverContract.View
    ) : this(galleryItemViewModel) {
        this.popoverView = popoverView
    }

    override fun resume() {}

    override fun show() {
        if (popoverView == null) {
            return
        }
        popoverView!!.setTitle(galleryItemViewModel.areaName)
        popoverView!!.setSubtitle(galleryItemViewModel.name)
        popoverView!!.setIcons(MotorRemoteIconProvider())
        updateEditLinkState()
        popoverView!!.showEditLink(shouldShowEditLink)
        // Low-battery tracking is set up only for zones that have a device href. One observer
        // instance is created lazily and reused on later show() calls until hide().
        if (CommonUtils.isNullOrEmpty(zone.deviceHref).not()) {
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = PopoverLowBatteryObserver(popoverView!!)
            }
            DeviceStatusManager.getInstance()
                .getProblemsForDevice(zone.deviceHref).addObserver(
                    mLowBatteryObserver
                )
            // Adding an observer does not report the list's current contents, so problems already
            // present are checked once here and any low-battery entry shows the icon.
            if (DeviceStatusManager.getInstance().getProblemsForDevice(zone.deviceHref).isNotEmpty()) {
                for (problem in DeviceStatusManager.getInstance()
                    .getProblemsForDevice(zone.deviceHref)) {
                    if (problem.problemCategory == IProblem.ProblemCategory.LOW_BATTERY) {
                        popoverView!!.showLowBatteryIcon()
                    }
                }
            }
        }
    }

    override fun refresh() {
        if (popoverView == null) {
            return
        }
        updateEditLinkState()

        // A zone with no device href, or whose device no longer loads, is shown as deleted; this
        // method never clears that error.
        var device: Device? = null
        var deviceHref = zone.deviceHref
        if (null != deviceHref) {
            device = Device.load(deviceHref)
        }
        if (device == null) {
            popoverView!!.showDeviceDeletedError(true)
        }
    }

    override fun hide() {
        popoverView = null
        // Detaching mirrors show, which only attaches for zones with a device href; the observer
        // is then discarded so the next show builds one for the new view.
        if (CommonUtils.isNullOrEmpty(zone.deviceHref).not()) {
            DeviceStatusManager.getInstance()
                .getProblemsForDevice(zone.deviceHref).deleteObserver(mLowBatteryObserver)
        }
        mLowBatteryObserver = null
    }

    override fun tagEvent(analyticEvent: AnalyticEvent) {
        // Every event tagged through this presenter carries the zone's control type under
        // Device_Type.
        analyticEvent.addAttribute("Device_Type", zone.controlType)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    /**
     * Enabled only when the zone has a device and the initial sync has finished, successfully or
     * not; with no view this does nothing.
     */
    private fun updateEditLinkState() {
        popoverView?.setEditLinkEnabled(this.zone.device != null &&
                DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync))
    }

    /**
     * Builds a new view on each call and makes it the current view, replacing any earlier one.
     */
    override fun getView(context: Context): IMotorControlPopoverContract.View {
        val view = MotorControlPopoverView((context))
        this.popoverView = view
        // Accessibility ids for the three buttons come from the localized open, stop and close
        // labels.
        view.setupAccessibilityIds(
            context.getString(R.string.lbl_motor_state_open),
            context.getString(R.string.lbl_motor_state_stop),
            context.getString(R.string.lbl_motor_state_close)
        )
        view.setPresenter(this)
        return view
    }

    /**
     * Open maps to Raise and close to Lower; the tap is logged before the command is sent, so it
     * is logged even when there is no handler.
     */
    override fun onOpenButtonClicked() {
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_value_raise))
        requestResponseHandler?.sendZoneControlRequest(CommandTypeEnum.Raise)
    }

    override fun onCloseButtonClicked() {
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_value_lower))
        requestResponseHandler?.sendZoneControlRequest(CommandTypeEnum.Lower)
    }

    override fun onStopButtonClicked() {
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_value_stop))
        requestResponseHandler?.sendZoneControlRequest(CommandTypeEnum.Stop)
    }

    @JvmOverloads
    constructor(
        galleryItemViewModel: GalleryItemViewModel,
        requestResponseHandler: IZoneRequestResponseHandler? = null,
        shouldShowEditLink: Boolean = false
    ) : super() {
        this.galleryItemViewModel = galleryItemViewModel
        this.requestResponseHandler = requestResponseHandler
        this.shouldShowEditLink = shouldShowEditLink
        // The gallery item must be a Zone, otherwise this cast throws ClassCastException and
        // construction fails.
        zone = galleryItemViewModel.item as Zone
    }
}

package com.dradalor.mmw.peripheral.view.devicestab

import android.content.Intent
import android.os.SystemClock
import android.view.ViewGroup
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.EditDeviceActivity
import com.dradalor.mmw.activity.EditZoneActivity
import com.dradalor.mmw.activity.SelectDeviceToEditActivity
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.model.DeviceGroup
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.popoverpresenter.PopoverPresenterFactory
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPopoverContract
import com.dradalor.uicomponents.views.PopupView

/**
 * Keeps at most one popover on screen at a time, with the current view and presenter held in a
 * PopoverHolder.
 */
object PopoverUtil {

    /**
     * Shows a popover. The [model] is used to pick the popover presenter.
     * The [model] is also used for navigating to the appropriate edit activity when the edit link is tapped on the popover.
     *
     * @param model the model to create the popover for
     * @param fragment the Fragment to use as a context for the popover
     * @param popoverHolder the object keeping track of the current popover
     */
    fun showPopover(model: Any, fragment: BaseFragment, popoverHolder: PopoverHolder) {
        // Dismiss any previous popover
        popoverHolder.popoverView?.dismiss()

        // Obtain the correct popover presenter given the objects type
        val popoverPresenter = PopoverPresenterFactory.getPopoverPresenter(model)
        val context = fragment.context
        if (popoverPresenter == null) {
            LutLog.d(LOGGER_TAG, "Could not get presenter to show popover")
            return
        }
        // Configure event to pass our objects for editing (routing to the appropriate edit activity)
        popoverPresenter.setEditLinkClickListener { route(model, fragment) }
        // Configure the presenter to tell us when to dismiss the popover view
        popoverPresenter.setPopoverViewDismisser { popoverHolder.popoverView?.dismiss() }

        // Setup listener to report timing analytics events
        popoverPresenter.setOnUpdateListener(AnalyticPopoverUpdateListener(SystemClock.elapsedRealtime(), popoverPresenter::tagEvent))

        // Configure the popover that we will show
        val popoverView = PopupView(context)
        popoverView.setContentSize(popoverPresenter.getPopoverContentSize(context))
        // Dismissing the previous popover at the start of showPopover runs that popover's
        // listener, so the old presenter is hidden and the holder is emptied before the new one is
        // cached.
        popoverView.setOnDismissListener {
            LutLog.d(popoverView.LOGGER_TAG, "Hiding last shown Popover")

            // Hide the presenter, clear listeners, and clear our cache
            popoverHolder.popoverPresenter?.hide()
            popoverHolder.popoverView?.setOnDismissListener(null)
            popoverHolder.popoverView = null
        }
        popoverView.setPopupWindowBackground(popoverPresenter.getPopoverBackground(context))

        // Show the popover
        val popoverContentView = popoverPresenter.getView(fragment.activity).getView()
        val rootView = fragment.activity?.window?.decorView?.rootView
        // If the root is not a ViewGroup, nothing is shown, started or cached, and the holder
        // stays empty.
        if (rootView is ViewGroup) {
            popoverView.showPopupCentered(popoverContentView, rootView)
            // Start the presenter and report that we showed the popover
            popoverPresenter.show()
            popoverPresenter.tagEvent(AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_opened)))

            // Cache the popover view and presenter
            popoverHolder.popoverView = popoverView
            popoverHolder.popoverPresenter = popoverPresenter
        }
    }

    /**
     * Picks the edit screen from the model's runtime type; an unsupported type is only logged.
     */
    private fun route(model: Any, fragment: BaseFragment) {
        when (model) {
            is Device -> {
                val editDeviceActivity = Intent(fragment.context, EditDeviceActivity::class.java)
                editDeviceActivity.putExtra("device_href", model.getHref())
                fragment.startActivity(editDeviceActivity)
            }
            is DeviceGroup -> {
                // A DeviceGroup opens the occupancy group editor when an occupancy group loads for
                // the same href; otherwise the user picks one of the group's devices.
                val occupancyGroup = OccupancyGroup.load(model.getHref())
                occupancyGroup?.let {
                    val editDeviceActivity = Intent(fragment.context, EditDeviceActivity::class.java)
                    editDeviceActivity.putExtra("occupancy_group_href", occupancyGroup.href)
                    fragment.startActivity(editDeviceActivity)
                    // Returning here skips the device picker fallback.
                    return
                }
                val selectDeviceToEditActivity = Intent(fragment.context, SelectDeviceToEditActivity::class.java)
                selectDeviceToEditActivity.putExtra("device_name", model.getName())
                // With NO_HISTORY the picker is not kept on the back stack, so backing out of the
                // chosen edit screen skips it.
                selectDeviceToEditActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                // putStringArrayListExtra takes an ArrayList, so the mapped List is copied into
                // one.
                selectDeviceToEditActivity.putStringArrayListExtra("list_of_device_hrefs", ArrayList(model.getDevices().map { it.getHref() }))
                fragment.startActivity(selectDeviceToEditActivity)
            }
            is Zone -> {
                val editZoneActivity = Intent(fragment.context, EditZoneActivity::class.java)
                editZoneActivity.putExtra("zone_href", model.getHref())
                editZoneActivity.putExtra("zone_control_type", model.getControlType())
                fragment.startActivity(editZoneActivity)
            }
            else ->
                LoggingManager.e(LOGGER_TAG, "object does not support editing: $model")
        }
    }
}

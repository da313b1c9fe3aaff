/*
 * Shows the in-line devices that were heard as a list inside a Compose host, and lets the user
 * make a device flash to identify it, add it, or open help and addressing screens. The device
 * collection passed to setData becomes the adapter's rows when the embedded view is built.
 * requestedFlashPosition holds the one row currently asked to flash, and every click handler stops
 * that flash before it acts. Fan-type devices pass through a warning alert in onIdentifyClick
 * before flashing, and flash runs a device task and keeps each row's checked state in step with
 * the outcome.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.VisibleForTesting
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AddDeviceActivity
import com.dradalor.mmw.adapter.DiscoveredDeviceRecyclerAdapter
import com.dradalor.mmw.adapter.viewHolders.DiscoveredDeviceItemClickListener
import com.dradalor.mmw.business.callables.DeviceFlashCreateCallable
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.presenter.DiscoveredInLineDeviceAlertPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.Theme
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.taskframework.TaskComposer
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.utility.L10n

class DiscoveredInLineDeviceFragment : BaseFragment(),
    DiscoveredDeviceItemClickListener,
    View.OnClickListener {

    /**
     * Read only when the AndroidView factory builds the adapter, so setData has to be called
     * before the view is created; later calls do not change the list on screen.
     */
    private var data: Collection<LeapDeviceHeardModel> = emptyList()
    private var adapter: DiscoveredDeviceRecyclerAdapter? = null
    /**
     * -1 means no row has a flash request; otherwise it is the adapter position last asked to
     * flash. It goes back to -1 when a flash is stopped or fails to start.
     */
    private var requestedFlashPosition = -1
    private val presenter = DiscoveredInLineDeviceAlertPresenter()

    /**
     * Wraps each device in a checkable row model in the collection's iteration order; an empty
     * collection gives an empty list.
     */
    private fun prepareData(devices: Collection<LeapDeviceHeardModel>): List<CommonCheckableViewModel<LeapDeviceHeardModel>> {
        val items = ArrayList<CommonCheckableViewModel<LeapDeviceHeardModel>>(devices.size)
        for (device in devices) {
            val item = CommonCheckableViewModel<LeapDeviceHeardModel>()
            item.data = device
            items.add(item)
        }
        return items
    }

    fun setData(data: Collection<LeapDeviceHeardModel>) {
        this.data = data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val rootViewContainer = ComposeView(context).also {
            it.setContent {
                val dradalorTheme = ThemeResourceProvider.getTheme(requireActivity().resources)
                // White and black themes map to a forced light or dark design theme; any other
                // value passes null as forcedTheme.
                val theme = when (dradalorTheme) {
                    ThemeEnum.WhiteTheme -> Theme.Light
                    ThemeEnum.BlackTheme -> Theme.Dark
                    else -> null
                }
                DesignSystemTheme(forcedTheme = theme) {
                    // The shared presenter supplies the alert shown over the list, so the fan
                    // warning and the flash error dialogs raised below appear here.
                    OverlayPresenter(null, alert = presenter.getAlert()) {
                        AndroidView(
                            factory = { _ ->
                                val rootView =
                                    inflater.inflate(
                                        R.layout.discovered_flashable_device_fragment,
                                        container,
                                        false
                                    )
                                with(rootView) {
                                    val deviceList =
                                        findViewById<RecyclerView>(R.id.rv_discovered_devices)
                                    val deviceAddressingInfoContainer =
                                        findViewById<View>(R.id.device_addressing_info_container)
                                    val cantFindDevice =
                                        findViewById<View>(R.id.tv_cant_find_device)

                                    val layoutManager = LinearLayoutManager(activity)
                                    deviceList.addItemDecoration(
                                        CustomDividerItemDecoration(
                                            activity,
                                            layoutManager.orientation
                                        )
                                    )
                                    deviceList.layoutManager = layoutManager
                                    // The adapter exists only after this factory runs, which is
                                    // why every handler reaches it through a safe call.
                                    adapter =
                                        DiscoveredDeviceRecyclerAdapter(prepareData(data))
                                    adapter?.setDiscoveredDeviceItemClickListener(this@DiscoveredInLineDeviceFragment)
                                    deviceList.adapter = adapter
                                    deviceAddressingInfoContainer.setOnClickListener(this@DiscoveredInLineDeviceFragment)
                                    cantFindDevice.setOnClickListener(this@DiscoveredInLineDeviceFragment)
                                }
                                rootView
                            },
                        )
                    }
                }
            }
        }
        return rootViewContainer
    }

    /**
     * Any earlier request is stopped first, even for the same row, and then the new flash starts
     * through onIdentifyClick. showProgress runs only inside startFlash, so for a fan it waits
     * until the user confirms the warning.
     */
    override fun onFlashClick(position: Int, showProgress: () -> Unit) {
        if (requestedFlashPosition > -1) {
            flash(requestedFlashPosition, false)
        }
        val item = adapter?.getItem(position)
        val device = item?.data
        onIdentifyClick(device, startFlash = {
            flash(position, true)
            showProgress()
        })
    }

    /**
     * Tapping a row whose flash is on stops it; tapping an unchecked row does nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = adapter?.getItem(position)
        if (item != null && item.isChecked) {
            flash(position, false)
        }
    }

    /**
     * Stops a flash on another row, then on this row, before handing the device to the host. This
     * only happens when the host is AddDeviceActivity.
     */
    override fun onAddClick(position: Int) {
        val item = adapter?.getItem(position)
        val device = item?.data
        if (requestedFlashPosition > -1 && requestedFlashPosition != position) {
            flash(requestedFlashPosition, false)
        }
        flash(position, false)
        (baseActivity as? AddDeviceActivity)?.onButtonPressed(device)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_cant_find_device -> {
                val addDeviceHelpFragment = TroubleshootFindingInlineDeviceFragment()
                baseActivity.replaceFragment(addDeviceHelpFragment)
            }
            R.id.device_addressing_info_container -> {
                // The flash is stopped before the screen is replaced. The new fragment gets this
                // fragment's arguments.
                if (requestedFlashPosition > -1) {
                    flash(requestedFlashPosition, false)
                }
                val addressingDialogFragment = AddDeviceByButtonPressFragment()
                addressingDialogFragment.arguments = arguments
                addressingDialogFragment.disableActivityEventJammer()
                baseActivity.replaceFragment(addressingDialogFragment)
            }
        }
    }

    /**
     * The alertPresenter parameter lets a test supply its own presenter. A device whose type is
     * null, or whose type does not map to a fan, starts flashing at once.
     */
    @VisibleForTesting
    fun onIdentifyClick(
        device: LeapDeviceHeardModel?,
        alertPresenter: DiscoveredInLineDeviceAlertPresenter = presenter,
        startFlash: () -> Unit
    ) {
        if (device?.getType() != null &&
            DeviceUtils.isFanDevice(DeviceTypeEnum.getDeviceTypeFromLeapString(device.getType()))
        ) {
            // For fans, Identify runs startFlash and Cancel hides the alert without flashing.
            alertPresenter.createAndShowInLineFanAlertNoNegative(
                title = L10n.iconWarning(),
                message = L10n.alertMessageFanControllerIdentifyWarning(),
                positiveAction = AlertAction(
                    title = L10n.btnTitleIdentify(),
                    style = AlertActionStyle.DEFAULT,
                    action = startFlash
                ),
                neutralAction = AlertAction(
                    title = L10n.btnTitleCancel(),
                    style = AlertActionStyle.CANCEL,
                    action = {
                        presenter.hideAlert()
                    }
                ),
                alertStyle = AlertStyle.WARNING
            )
        } else { // no warning message for non fan devices
            startFlash()
        }
    }

    /**
     * A task is built only when the row has a device, and it carries the device serial number and
     * the on or off request. A missing row or device leaves flashTask null, so only the checked
     * state and the tracking change.
     */
    private fun flash(position: Int, shouldFlash: Boolean) {
        val item = adapter?.getItem(position)
        val device = item?.data
        var flashTask: TaskComposer? = null
        device?.let {
            flashTask = TaskComposer(
                DeviceFlashCreateCallable(
                    activity, it.serialNumber.toLong(), shouldFlash
                )
            )
        }

        if (shouldFlash) {
            // When another row was flashing, its checkmark is cleared here. Stopping its device is
            // left to the callers, such as onFlashClick.
            if (requestedFlashPosition > -1 && requestedFlashPosition != position) {
                val requestedItem =
                    adapter?.getItem(requestedFlashPosition)
                requestedItem?.isChecked = false
                adapter?.notifyItemChanged(requestedFlashPosition)
            }
            // The position is recorded before the task runs, so the callback can tell whether its
            // request is still the latest one.
            requestedFlashPosition = position
            // The result arrives on the UI thread executor, so the callback may change the rows
            // and show alerts.
            flashTask?.execute({ _, hasError: Boolean ->
                if (requestedFlashPosition == position) {
                    if (hasError) {
                        // On failure the tracking is cleared and the row is unchecked, and an
                        // error alert with an OK button is shown through the shared presenter.
                        requestedFlashPosition = -1
                        item?.isChecked = false
                        val alertMessage =
                            getString(R.string.alert_message_err_start_flashing_device)
                        presenter.createAndShowInlineFanAlertPositiveAction(
                            title = L10n.alertTitleError(),
                            messageString = alertMessage,
                            positiveAction = AlertAction(
                                title = L10n.btnTitleOk(),
                                style = AlertActionStyle.DEFAULT,
                                action = {
                                    presenter.hideAlert()
                                }
                            )
                        )
                    } else {
                        // The row is marked checked only once the task reports no error, so the
                        // checkmark follows a confirmed start.
                        item?.isChecked = true
                    }
                    adapter?.notifyItemChanged(position)
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
        } else {
            // The stop request runs without a callback, and the row and the tracking are reset at
            // once, whatever the outcome. Any stop sets requestedFlashPosition to -1, even for a
            // row that was not the one tracked.
            flashTask?.execute()
            item?.isChecked = false
            adapter?.notifyItemChanged(position)
            requestedFlashPosition = -1
        }
    }
}

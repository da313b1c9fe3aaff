/*
 * Shows the devices tab as a Compose view built from the peripheral tree of an activity-scoped
 * view model, and refreshes that tree on each resume. The view model's events open the favorites
 * picker or a popover for a chosen peripheral. For a popover, the peripheral's type is mapped to a
 * loaded datastore object, which is passed with a shared holder to PopoverUtil. The pause handler
 * later reads that holder to close an auto-dismissing popover.
 */
package com.dradalor.mmw.peripheral.view.devicestab

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.fragment.app.activityViewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activity.SelectFavoritesActivity
import com.dradalor.mmw.common.enums.FavoriteTypeEnum
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.model.DeviceGroup
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.interfaces.IDevice
import com.dradalor.mmw.multizonecontrol.activity.MultiZoneControlActivity
import com.dradalor.mmw.peripheral.viewmodel.PeripheralStatusUseCaseViewModel
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType

class DevicesTabFragment : BaseFragment() {

    /**
     * Obtained from the host activity, so this fragment gets the same instance as anything else in
     * that activity that asks for it.
     */
    internal val viewModel: PeripheralStatusUseCaseViewModel by activityViewModels()
    /**
     * Passed to PopoverUtil.showPopover and read back in onPause to reach the popover currently
     * shown.
     */
    private val popoverHolder = PopoverHolder()

    private fun showPopover(peripheral: Peripheral) {
        // Group types build a DeviceGroup from each member's deviceHref, dropping members whose
        // device does not load; only the occupancy group also keeps the peripheral id. Any other
        // type opens the first device for a Rockhopper project, otherwise the zone with the
        // peripheral's id.
        val o = when (peripheral.type) {
            PeripheralType.ControlStation -> ControlStation.load(peripheral.id)
            PeripheralType.OccupancyGroup -> DeviceGroup(peripheral.id, peripheral.name, peripheral.devices.mapNotNull { Device.load(it.deviceHref) } as MutableList<IDevice>)
            PeripheralType.KeypadGroup -> DeviceGroup(peripheral.name, peripheral.devices.mapNotNull { Device.load(it.deviceHref) } as MutableList<IDevice>)
            PeripheralType.DeviceOnly -> Device.load(peripheral.id)
            else -> if (ProductHelper.isRockhopper(Project.load())) peripheral.devices.firstOrNull()?.let { Device.load(it.deviceHref) } else Zone.load(peripheral.id)
        }
        // A null result shows no popover, and any exception while showing it is logged and
        // swallowed.
        o?.let {
            try {
                PopoverUtil.showPopover(it, this@DevicesTabFragment, popoverHolder)
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Failed to show popover for ${peripheral.id} ")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                Surface(Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    // Nothing is drawn until the tree LiveData holds a value.
                    viewModel.peripheralTree.observeAsState().value?.also { peripheralTree ->
                        DradalorTheme {
                            // The multi-zone callback is passed only when that feature is enabled,
                            // otherwise null.
                            DevicesTabContentView(peripheralTree, if (FeatureEngine.multiZoneControl().isEnabled) {{ context.startActivity(MultiZoneControlActivity.newIntent(context)) }} else null)
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only popovers whose presenter asks for auto-dismiss are closed when the fragment pauses.
        if (popoverHolder.popoverPresenter?.shouldAutoDismiss() == true) popoverHolder.popoverView?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the tree each time the tab becomes visible again.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle, so emissions stop reaching this fragment once its view
        // is destroyed.
        viewModel.modifyFavorites.observe(viewLifecycleOwner) {
            startActivity(Intent(context, SelectFavoritesActivity::class.java).apply { putExtra("favorite_type", FavoriteTypeEnum.DEVICE) })
        }
        viewModel.showPopover.observe(viewLifecycleOwner) {
            showPopover(it)
        }
    }
}

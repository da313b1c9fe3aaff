/*
 * Hosts the device discovery step of the add-device flow as Compose content. The activity-scoped
 * view model sends navigation callbacks that bind the discovery screen, move to the device list or
 * add-device screens, or finish the activity. Back presses and the cancel menu item are passed on
 * to the DiscoveryLAG, which is known only after the discovery callback arrives. onStart and
 * onStop tell the view model whether the app is in the foreground.
 */
package com.dradalor.mmw.adddevice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel.NavigationCallback.DeviceListScreen
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel.NavigationCallback.ExitAddDeviceFlow
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel.NavigationCallback.ShowAddDeviceScreen
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel.NavigationCallback.ShowDeviceDiscoveryScreen
import com.dradalor.mmw.adddevice.view.DeviceDiscoveryContentView
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.kmm.MenuItemView
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.utility.L10n

import java.lang.ref.WeakReference

class AddDeviceDiscoveryFragment : BaseFragment() {
    /**
     * Scoped to the activity, so every fragment in the same activity shares this instance and its
     * navigation callbacks.
     */
    private val viewModel: AddDeviceUseCaseViewModel by activityViewModels()
    /**
     * Null until onCreateOptionsMenu creates it.
     */
    private var cancelButton: MenuItemView? = null

    private val deviceDiscoveryContentView = DeviceDiscoveryContentView()
    /**
     * Null until a ShowDeviceDiscoveryScreen callback arrives; until then back presses and cancel
     * have no LAG to reach.
     */
    private var discoveryLAG: DiscoveryLAG? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Always enabled and tied to this fragment's lifecycle, so while the fragment is active a
        // system back press goes to the LAG's back input instead of the back stack; with no LAG
        // yet the press is consumed and nothing happens.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                discoveryLAG?.back?.input(Unit)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cancel_menu, menu)
        // The hosting activity must be a BaseActivity, or this cast throws.
        val baseActivity = activity as BaseActivity
        cancelButton = MenuItemView(WeakReference(baseActivity), menu.findItem(R.id.menu_cancel))
        // Cancel is bound only if the LAG is already known when the menu is built.
        discoveryLAG?.let {
            cancelButton?.bindTo(it.cancel)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                deviceDiscoveryContentView.ContentView(requireContext())
            }
        }
        // supportActionBar can be null, so each call is guarded with ?.
        with((activity as AppCompatActivity).supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.title = L10n.headerDeviceCategory()
        }
        // Needed so the fragment's menu callbacks run and the cancel item appears.
        setHasOptionsMenu(true)
        return composeView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_cancel -> {
                // Delegates to the MenuItemView; the super result is returned in every case.
                cancelButton?.onClick()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        viewModel.appForegrounded()
    }

    override fun onStop() {
        super.onStop()
        viewModel.appBackgrounded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection uses the view's lifecycle owner, so it is tied to the view rather than to the
        // fragment.
        viewLifecycleOwner.launchWithRepeatOnStarted {
            viewModel.navigationCallback.collect { callback ->
                when (callback) {
                    is ShowDeviceDiscoveryScreen -> {
                        // Kept so the back handler and cancel binding can reach the current LAG.
                        discoveryLAG = callback.discoveryLAG
                        deviceDiscoveryContentView.bindTo(
                            requireContext(),
                            callback.discoveryLAG
                        )
                    }
                    is DeviceListScreen -> {
                        findNavController().navigate(
                            AddDeviceDiscoveryFragmentDirections.actionDeviceDiscoveryFragmentV2ToDeviceListFragment2()
                        )
                    }
                    is ShowAddDeviceScreen -> {
                        findNavController().navigate(
                            AddDeviceDiscoveryFragmentDirections.actionDeviceDiscoveryFragmentV2ToAddDeviceFragmentV2()
                        )
                    }
                    is ExitAddDeviceFlow -> {
                        // Ends the whole activity, not just this fragment.
                        requireActivity().finish()
                    }
                    else -> LutLog.d(LOGGER_TAG, "Got unsupported data callback $callback")
                }
            }
        }
    }
}

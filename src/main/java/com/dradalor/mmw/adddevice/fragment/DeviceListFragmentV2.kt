/*
 * Shows the add-device product list as a Compose screen and reacts to navigation events from a
 * view model shared across the activity. When a DeviceListScreen event arrives, the fragment
 * stores the product catalogue LAG, binds the content view to it and sets the title. Other events
 * move on to device discovery or finish the activity. Both the system back press and the Cancel
 * menu item feed the LAG's cancel input, so neither does anything before that first
 * DeviceListScreen event.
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
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel
import com.dradalor.mmw.adddevice.view.DeviceListContentView
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.kmm.MenuItemView
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference

class DeviceListFragmentV2 : BaseFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance and
     * event stream.
     */
    private val viewModel: AddDeviceUseCaseViewModel by activityViewModels()
    private val deviceListContentView = DeviceListContentView()

    private var cancelButton: MenuItemView? = null

    /**
     * Stays null until a DeviceListScreen event sets it; until then back presses are swallowed
     * without effect.
     */
    private var productCatalogueLAG: ProductCatalogueLAG? = null

    private var actionBar: ActionBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                deviceListContentView.DeviceView()
            }
        }.also {
            // Without this, onCreateOptionsMenu is not called and no Cancel item appears.
            setHasOptionsMenu(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is enabled from the start and tied to this fragment's lifecycle, so the
        // default back action is replaced by the cancel input.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    productCatalogueLAG?.cancel?.input(Unit)
                }

            })

        // The cast throws if the host is not an AppCompatActivity; the cached bar is reused for
        // the title and the up button.
        actionBar = (activity as AppCompatActivity).supportActionBar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.launchWithRepeatOnStarted {
            viewModel.navigationCallback.collect { callback ->
                when (callback) {
                    is AddDeviceUseCaseViewModel.NavigationCallback.DeviceListScreen -> {
                        productCatalogueLAG = viewModel.productCatalogueLAG.value
                        // Throws if the view model's LAG is still null when this event arrives.
                        deviceListContentView.bindTo(viewModel.productCatalogueLAG.value!!)
                        actionBar?.setTitle(L10n.lblSelectDevice())
                    }

                    is AddDeviceUseCaseViewModel.NavigationCallback.ShowDeviceDiscoveryScreen -> {
                        val lag = callback.discoveryLAG
                        findNavController().navigate(
                            DeviceListFragmentV2Directions.actionDeviceListFragment2ToDeviceDiscoveryFragmentV2()
                        )
                    }

                    is AddDeviceUseCaseViewModel.NavigationCallback.ExitAddDeviceFlow -> {
                        requireActivity().finish()
                        LutLog.d(LOGGER_TAG, "Finishing AddDeviceActivityV2")
                    }

                    else -> {
                        LutLog.d(LOGGER_TAG, "Got unsupported data callback $callback")
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cancel_menu, menu)

        // The Cancel item is bound only if the LAG was already received when the menu is built.
        cancelButton =
            MenuItemView(WeakReference(activity as BaseActivity), menu.findItem(R.id.menu_cancel))
                .also { productCatalogueLAG?.let { lag -> it.bindTo(lag.cancel) } }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_cancel -> cancelButton?.onClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Hides the up arrow each time the fragment starts.
        actionBar?.setDisplayHomeAsUpEnabled(false)
    }
}

/*
 * Hosts the status LED settings screen: a Compose view draws the settings, and a toolbar save item
 * forwards taps to the view model's save attribute. Both view models come lazily from a shared
 * instance cache. A save observer, re-registered each time the menu is built, shows or enables the
 * save item from the attribute's access mode. Back presses send a cancel input, and the activity
 * finishes only when the back event data delivers a value.
 */
package com.dradalor.mmw.devicesettings.ledsettings.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.devicesettings.DeviceSettingsUseCaseViewModel
import com.dradalor.mmw.devicesettings.ledsettings.view.customview.LedSettingsContentView
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.Removable

class StatusLedSettingsFragment : BaseFragment() {
    /**
     * Throws on first access if the cache holds no instance, which first happens in onCreateView.
     */
    private val deviceSettingsUseCaseViewModel by lazy {
        DeviceSettingsUseCaseViewModel.InstanceCache.get()!!
    }
    private val viewModel by lazy {
        deviceSettingsUseCaseViewModel.ledSettingsViewModel!!
    }

    private var saveObserver: Removable? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)

        // Add a cancel button to the toolbar
        baseActivity.addCancelButton()

        // The observer of the previous menu is removed each time the menu is created.
        saveObserver?.remove()
        saveObserver = viewModel.saveAttribute.observe {
            // The observer's thread is not assured, so menu changes are posted to the UI thread.
            baseActivity.runOnUiThread {
                menu.findItem(R.id.menu_done).apply {
                    // A mode other than NONE that lacks W shows the save item but disables it.
                    isVisible = it.mode != AccessMode.NONE
                    isEnabled = it.mode.contains(AccessMode.W)
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the observer from touching a menu that outlives this fragment.
        saveObserver?.remove()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    LedSettingsContentView(viewModel)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            viewModel.saveAttribute.input(Unit)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is read once here; later changes to it are not observed.
        baseActivity.myActionBar.setTitle(viewModel.title.data.value)

        // allow fragment to have action bar menu
        setHasOptionsMenu(true)
        // Back does not pop this screen itself; finishing comes only through backEventData below.
        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.cancelAttribute.input(Unit)
        }

        deviceSettingsUseCaseViewModel.backEventData.observe(viewLifecycleOwner) {
            // Only a non-null value finishes the activity.
            it.getOrNull()?.let {
                LutLog.d(LOGGER_TAG, "backEvent received, finishing activity")
                baseActivity.finish()
            }
        }
    }
}

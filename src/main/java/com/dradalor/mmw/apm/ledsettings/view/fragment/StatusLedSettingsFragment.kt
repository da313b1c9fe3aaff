/*
 * Shows the status LED settings as Compose content bound to a StatusLedSettingsLAG, which is taken
 * from the cached ApmSettingsUseCaseViewModel. The save menu item's visibility and enabled state
 * follow the save attribute's access mode. Tapping save, pressing back and receiving a back event
 * each go to a different attribute or stream. Only a non-null back event from the shared view
 * model finishes the hosting activity.
 */
package com.dradalor.mmw.apm.ledsettings.view.fragment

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
import com.dradalor.mmw.apm.ApmSettingsUseCaseViewModel
import com.dradalor.mmw.apm.ledsettings.view.customview.LedSettingsContentView
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.Removable
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

class StatusLedSettingsFragment : BaseFragment() {
    /**
     * Resolved on first use, and the !! throws if the cache holds no instance, so the cache must
     * be filled before the fragment first touches this property.
     */
    private val apmSettingsUseCaseViewModel: ApmSettingsUseCaseViewModel by lazy {
        ApmSettingsUseCaseViewModel.InstanceCache.get()!!
    }

    private val viewModel: StatusLedSettingsLAG by lazy {
        // Also resolved lazily, and it throws on first access if the shared view model has no LED
        // settings view model.
        apmSettingsUseCaseViewModel.ledSettingsViewModel!!
    }

    /**
     * Kept so the observer can be removed when the menu is rebuilt or the fragment is destroyed.
     */
    private var saveObserver: Removable? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)

        baseActivity.addCancelButton()

        // The observer of the previous menu is removed each time the menu is created. It may run
        // off the main thread, so menu changes are posted to the UI thread.
        saveObserver?.remove()
        // The item stays visible unless access is NONE, and is enabled only with write access.
        saveObserver = viewModel.saveAttribute.observe { actionData: BasicData<Unit, *> ->
            baseActivity.runOnUiThread {
                menu.findItem(R.id.menu_done).apply {
                    isVisible = actionData.mode != AccessMode.NONE
                    isEnabled = actionData.mode.contains(AccessMode.W)
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Removing the observer here stops later access-mode callbacks from posting updates to a menu
     * of a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        saveObserver?.remove()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new ComposeView is built each time the view is created, and the content reads from the
        // same lazily resolved LAG.
        return ComposeView(requireContext()).apply {
            setContent {
                LedSettingsContentView(requireActivity(), viewModel)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // Only feeds Unit into the save attribute and reports the item as handled; this
                // method does not close the screen itself.
                viewModel.saveAttribute.input(Unit)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title's current value is read once, so later changes to it do not update the action
        // bar.
        baseActivity.myActionBar.title = viewModel.title.data.value
        // Needed so that onCreateOptionsMenu is called and the save item and its observer exist.
        setHasOptionsMenu(true)

        // Bound to the view lifecycle, so the callback goes away with the view; while active it
        // replaces default back handling with a cancel input.
        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.cancelAttribute.input(Unit)
        }

        // The activity finishes only when getOrNull yields a value, so an event that gives null is
        // ignored.
        apmSettingsUseCaseViewModel.backEventData.observe(viewLifecycleOwner) { event ->
            event.getOrNull()?.let {
                LutLog.d(LOGGER_TAG, "backEvent received, finishing activity")
                baseActivity.finish()
            }
        }
    }
}

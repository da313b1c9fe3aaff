/*
 * Hosts the Compose countdown-timer editor and connects the activity's chrome to the timer's
 * commands. A back press runs cancel, the save menu item runs save, and a back event from the
 * shared use-case view model finishes the activity. The save item's visibility and enabled state
 * follow the save command's access mode through an observer that is re-registered whenever the
 * menu is rebuilt.
 */
package com.dradalor.mmw.devicesettings.countdowntimer.view.fragment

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
import com.dradalor.mmw.devicesettings.countdowntimer.view.view.CountdownTimerView
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.Removable

class CountdownTimerFragment : BaseFragment() {

    /**
     * Throws if no view model is cached; being lazy, this first happens when onCreateView reads
     * countdownTimerLAG.
     */
    private val deviceSettingsUseCaseViewModel: DeviceSettingsUseCaseViewModel by lazy {
        DeviceSettingsUseCaseViewModel.InstanceCache.get()!!
    }

    /**
     * Also asserted non-null, so the view model must already hold a timer before the view is
     * created.
     */
    internal val countdownTimerLAG: CountdownTimerLAG by lazy { deviceSettingsUseCaseViewModel.countdownTimerLAG!! }

    /**
     * Kept so a rebuilt menu and onDestroy can detach the previous save subscription.
     */
    private var saveObserver: Removable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    CountdownTimerView(countdownTimerLAG)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.baseActivity.myActionBar?.title = this.getString(R.string.header_edit_timer)

        this.setHasOptionsMenu(true)
        this.baseActivity.addCancelButton()
        // Tied to this fragment's lifecycle; while active, back runs cancel instead of the default
        // back handling.
        this.baseActivity.onBackPressedDispatcher.addCallback(this) {
            this@CountdownTimerFragment.countdownTimerLAG.cancel.execute()
        }

        val backEventData = this.deviceSettingsUseCaseViewModel.backEventData
        backEventData.observe(this.viewLifecycleOwner) { event ->
            event.getOrNull()?.let {
                LutLog.d(this@CountdownTimerFragment.LOGGER_TAG, "backEvent received, finishing activity")
                this@CountdownTimerFragment.baseActivity.finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)

        // The observer of the previous menu is removed each time the menu is created, and updates
        // are posted to the UI thread before menu items are touched.
        this.saveObserver?.remove()
        this.saveObserver = this.countdownTimerLAG.save.observe { data ->
            this.baseActivity.runOnUiThread {
                val menuItem = menu.findItem(R.id.menu_done)
                // For example, a read-only mode shows the item but leaves it disabled; only
                // AccessMode.NONE hides it, and only X enables it.
                menuItem.isVisible = !data.mode.equals(AccessMode.NONE)
                menuItem.isEnabled = data.mode.contains(AccessMode.X)
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer captures the menu and the activity, so it is removed when the fragment is
        // destroyed.
        this.saveObserver?.remove()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            // Returning true marks the item as handled so it is not passed on.
            this.countdownTimerLAG.save.execute()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows the fade settings screen as a Compose view bound to a FadeSettingsLAG taken from the
 * cached device settings view model, and sends the user's actions back to it as Unit inputs. The
 * Done menu item pushes into saveAttribute, and a back press pushes into cancelAttribute. The
 * activity finishes only when the view model's backEventData later delivers a non-null event. The
 * save attribute's access mode decides whether Done is visible and enabled.
 */
package com.dradalor.mmw.devicesettings.fadesettings.view.fragment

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
import com.dradalor.mmw.devicesettings.fadesettings.view.customview.FadeSettingsContentView
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.unifiedbackend.fadesettings.lag.FadeSettingsLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.Removable
import com.dradalor.unifiedbackend.utility.L10n

class FadeSettingsFragment : BaseFragment() {
    /**
     * Resolved at first use; the cache must already hold an instance by then, or the !! throws.
     */
    private val deviceSettingsUseCaseViewModel by lazy { DeviceSettingsUseCaseViewModel.InstanceCache.get()!! }
    /**
     * Likewise needs fadeSettingsLAG to be set on the view model before the first access.
     */
    private val fadeLAG: FadeSettingsLAG by lazy { deviceSettingsUseCaseViewModel.fadeSettingsLAG!! }

    /**
     * Kept so the observer can be removed when the menu is rebuilt and in onDestroy.
     */
    private var saveObserver: Removable? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        baseActivity.addCancelButton()

        // The observer of the previous menu is removed each time the menu is created. It may fire
        // off the main thread, so menu changes are posted to the UI thread.
        saveObserver?.remove()
        saveObserver = fadeLAG.saveAttribute.observe { basicData ->
            baseActivity.runOnUiThread {
                val doneMenuItem = menu.findItem(R.id.menu_done)
                doneMenuItem.apply {
                    // Hidden only for mode NONE; a mode without W still shows the item but
                    // disabled.
                    isVisible = basicData.mode != AccessMode.NONE
                    isEnabled = basicData.mode.contains(AccessMode.W)
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        saveObserver?.remove()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FadeSettingsContentView(
                    fadeSettingsLAG = fadeLAG
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_done) {
            // Returning true marks the item as handled, so the superclass never sees it.
            fadeLAG.saveAttribute.input(Unit)
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity.myActionBar.setTitle(L10n.lblFade())
        // Needed for onCreateOptionsMenu to be called and the Done item to exist.
        setHasOptionsMenu(true)

        // The callback is tied to the view lifecycle and replaces the default back navigation, so
        // leaving depends on backEventData.
        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            fadeLAG.cancelAttribute.input(Unit)
        }

        deviceSettingsUseCaseViewModel.backEventData.observe(viewLifecycleOwner) { event ->
            if (event.getOrNull() != null) {
                LutLog.d(LOGGER_TAG, "backEvent received, finishing activity")
                baseActivity.finish()
            }
        }
    }
}

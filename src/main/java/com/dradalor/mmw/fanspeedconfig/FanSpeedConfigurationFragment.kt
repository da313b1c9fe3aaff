/*
 * Shows the fan speed configuration screen as a Compose view bound to the LAG taken from a cached
 * device settings view model. A back press only runs the LAG's cancel action. The activity is
 * closed later, when the view model's back event arrives, so closing follows cancellation instead
 * of happening directly.
 */
package com.dradalor.mmw.fanspeedconfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.devicesettings.DeviceSettingsUseCaseViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.fanspeedconfiguration.lag.FanSpeedConfigurationLAG
import com.dradalor.unifiedbackend.utility.L10n

class FanSpeedConfigurationFragment : BaseFragment() {
    /**
     * Both lazy properties expect the cache and its fanSpeedConfigLAG to be filled before first
     * use, and throw on null otherwise.
     */
    private val deviceSettingsUseCaseViewModel by lazy {
        DeviceSettingsUseCaseViewModel.InstanceCache.get()!!
    }

    private val fanSpeedConfigurationLAG: FanSpeedConfigurationLAG by lazy {
        deviceSettingsUseCaseViewModel.fanSpeedConfigLAG!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentView = ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    FanSpeedConfigView(fanSpeedConfigurationLAG)
                }
            }
        }

        baseActivity.myActionBar?.setTitle(L10n.editDeviceSpeedAdjustmentTitle())
        setHasOptionsMenu(true)
        baseActivity.addCancelButton()

        // Handles back press (back button or back navigation)
        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            fanSpeedConfigurationLAG.cancelAttribute.execute()
        }

        // Finish the activity when a back event arrives
        deviceSettingsUseCaseViewModel.backEventData.observe(viewLifecycleOwner) { event ->
            event.getOrNull()?.let {
                LutLog.d(fragmentView.LOGGER_TAG, "backEvent received, finishing activity")
                baseActivity.finish()
            }
        }

        return fragmentView
    }
}

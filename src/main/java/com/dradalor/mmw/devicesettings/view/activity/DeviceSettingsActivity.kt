/*
 * Hosts one device-settings fragment, chosen by the intent that launched it. Callers build that
 * intent with one of the companion factory methods, which store a private InitialScreen value
 * under a fixed extra key. onCreate reads that value back, maps it to a fragment class and places
 * that fragment in the container layout. If the extra is absent or is not an InitialScreen, the
 * activity logs an error and finishes. For the activity's lifetime, notices from the shared view
 * model are shown as alert dialogs.
 */
package com.dradalor.mmw.devicesettings.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.devicesettings.DeviceSettingsUseCaseViewModel
import com.dradalor.mmw.devicesettings.countdowntimer.view.fragment.CountdownTimerFragment
import com.dradalor.mmw.devicesettings.fadesettings.view.fragment.FadeSettingsFragment
import com.dradalor.mmw.devicesettings.ledsettings.view.fragment.StatusLedSettingsFragment
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fanspeedconfig.FanSpeedConfigurationFragment

class DeviceSettingsActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model instance cache must already hold an instance when this activity is
        // created, because the !! throws on null. The observer is bound to this activity's
        // lifecycle.
        DeviceSettingsUseCaseViewModel.InstanceCache.get()!!.apply {
            showNoticeEventData.observe(this@DeviceSettingsActivity) { errorNotice ->
                errorNotice.getOrNull()?.let { showAlertDialog(it) }
            }
        }

        setContentView(R.layout.fragment_container_activity)

        // Holds the result of commit(), so it is non-null only when the extra was present and was
        // an InitialScreen. For example, an intent built by newFadeSettingsIntent leads to
        // FadeSettingsFragment here.
        val initialScreenFragment = intent
            .getSerializableExtra(INITIAL_SCREEN_EXTRA_KEY)
            ?.let { it as? InitialScreen }
            ?.let { initialScreen ->
                with(supportFragmentManager.beginTransaction()) {
                    // The fragment is passed as a class with null arguments, so the fragment
                    // manager creates the instance itself.
                    replace(R.id.fragment_container, when (initialScreen) {
                        InitialScreen.STATUS_LED_SETTINGS -> StatusLedSettingsFragment::class.java
                        InitialScreen.FADE_SETTINGS -> FadeSettingsFragment::class.java
                        InitialScreen.COUNTDOWN_TIMER -> CountdownTimerFragment::class.java
                        InitialScreen.FAN_SPEED_CONFIG -> FanSpeedConfigurationFragment::class.java
                    }, null)
                    commit()
                }
            }

        if (initialScreenFragment == null) {
            LutLog.e(LOGGER_TAG, "unable to get initial screen from intent extras, finishing activity")
            finish()
        }
    }

    companion object {
        private const val INITIAL_SCREEN_EXTRA_KEY = "apm_initial_screen"

        @JvmStatic
        fun newStatusLedSettingsIntent(context: Context) =
            Intent(context, DeviceSettingsActivity::class.java).apply {
                putExtra(INITIAL_SCREEN_EXTRA_KEY, InitialScreen.STATUS_LED_SETTINGS)
            }

        @JvmStatic
        fun newFadeSettingsIntent(context: Context) =
            Intent(context, DeviceSettingsActivity::class.java).apply {
                putExtra(INITIAL_SCREEN_EXTRA_KEY, InitialScreen.FADE_SETTINGS)
            }

        @JvmStatic
        fun newCountdownTimerIntent(context: Context) =
            Intent(context, DeviceSettingsActivity::class.java).apply {
                putExtra(INITIAL_SCREEN_EXTRA_KEY, InitialScreen.COUNTDOWN_TIMER)
            }

        @JvmStatic
        fun newFanSpeedConfigIntent(context: Context) =
            Intent(context, DeviceSettingsActivity::class.java).apply {
                putExtra(INITIAL_SCREEN_EXTRA_KEY, InitialScreen.FAN_SPEED_CONFIG)
            }

        private enum class InitialScreen {
            STATUS_LED_SETTINGS,
            FADE_SETTINGS,
            COUNTDOWN_TIMER,
            FAN_SPEED_CONFIG,
        }
    }

}

/*
 * Hosts the APM settings screens in one fragment container and picks the first screen from an enum
 * extra set by the companion factory. Notices from the cached use-case view model are shown as
 * alert dialogs. If the extra is missing or unrecognised, the activity logs an error and finishes.
 */
package com.dradalor.mmw.apm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.replace
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.apm.ApmSettingsUseCaseViewModel
import com.dradalor.mmw.apm.ledsettings.view.fragment.StatusLedSettingsFragment
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.kmm.BaseAlertDialog

class ApmActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if no instance is cached, so whoever starts this activity must fill the
        // cache first.
        val apmSettingsUseCaseViewModel = ApmSettingsUseCaseViewModel.InstanceCache.get()!!

        // The observer is tied to the activity's lifecycle, so dialogs are shown only while it is
        // active.
        apmSettingsUseCaseViewModel.showNoticeEventData.observe(this) { event ->
            event.getOrNull()?.let { BaseAlertDialog(this, R.style.DarkAlertDialogTheme).showAlert(it) }
        }

        setContentView(R.layout.fragment_container_activity)

        // The safe cast gives null for a missing or wrongly typed extra, which falls through to
        // else and yields false.
        val success = when (intent.getSerializableExtra(INITIAL_SCREEN_EXTRA_KEY) as? InitialScreen?) {
            InitialScreen.STATUS_LED_SETTINGS -> {
                supportFragmentManager.beginTransaction().apply {
                    replace<StatusLedSettingsFragment>(R.id.fragment_container)
                    commit()
                }
                true
            }
            InitialScreen.FADE_SETTINGS -> TODO("fade settings screens are not implemented")
            else -> false
        }

        // Finishing here leaves no screen in the container when the extra was not usable.
        if (!success) {
            LutLog.e(LOGGER_TAG, "unable to get initial screen from intent extras, finishing activity")
            finish()
        }
    }

    companion object {
        /**
         * The same key is used by the factory to write the extra and by onCreate to read it.
         */
        private const val INITIAL_SCREEN_EXTRA_KEY = "apm_initial_screen"

        /**
         * JvmStatic lets Java callers invoke this directly on ApmActivity.
         */
        @JvmStatic
        fun newStatusLedSettingsIntent(context: Context): Intent =
            Intent(context, ApmActivity::class.java).putExtra(
                INITIAL_SCREEN_EXTRA_KEY,
                InitialScreen.STATUS_LED_SETTINGS,
            )

        /**
         * Enums are Serializable, which lets getSerializableExtra read the value back. Because the
         * enum is private, code outside ApmActivity cannot name its values and has to use the
         * factory.
         */
        private enum class InitialScreen { STATUS_LED_SETTINGS, FADE_SETTINGS }
    }
}

/*
 * Shows a privacy settings screen with a usage-data toggle and an optional link to further privacy
 * settings, both driven by PrivacySettingsViewModel. The view model's appUsageDataOptedIn sets the
 * toggle, and showAdditionalPrivacySettingsLink sets whether the link is shown. Tapping the link
 * shows a progress dialog until the one-shot openUrlEvent or loadErrorEvent arrives and hides it.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.presenter.PrivacySettingsViewModel
import com.dradalor.mmw.repositories.PrivacySettingsRepo
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.views.CustomToggleView

class PrivacySettingsActivity : BaseConnectedActivity() {

    // Members
    private val privacySettingsViewModel: PrivacySettingsViewModel by viewModels { PrivacySettingsViewModel.Factory(PrivacySettingsRepo(applicationContext)) }
    private lateinit var appUsageDataOptInCheckBox: CustomToggleView

    /**
     * Sends each user change of the toggle to onAppUsageDataToggle; it is attached at the end of
     * onCreate and again after every observed state update.
     */
    private fun configureCheckChangeListener() {
        appUsageDataOptInCheckBox.setOnCheckedChangeListener { _, isChecked ->
            privacySettingsViewModel.onAppUsageDataToggle(isChecked)
        }
    }

    // Overrides/Implementation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup view
        setContentView(R.layout.privacy_settings_activity)
        mActionBar.title = getString(R.string.lbl_privacy_settings)

        // Setup views
        appUsageDataOptInCheckBox = findViewById(R.id.toggle_app_data_usage)
        appUsageDataOptInCheckBox.setText(R.string.lbl_send_usage_data)
        appUsageDataOptInCheckBox.hideDivider()

        // Opt in
        privacySettingsViewModel.appUsageDataOptedIn.observe(this) {
            // The listener is removed before setChecked so that a state pushed from the view model
            // is not reported back to it as a user toggle.
            appUsageDataOptInCheckBox.setOnCheckedChangeListener(null)
            appUsageDataOptInCheckBox.setChecked(it)
            configureCheckChangeListener()
        }

        // Show/Hide additional privacy settings link
        privacySettingsViewModel.showAdditionalPrivacySettingsLink.observe(this) {
            val visibility: Int = if (it) View.VISIBLE else View.GONE
            (findViewById<View>(R.id.btn_privacy_settings_weblink) as Button).run {
                // The click listener is set again on every emission; the progress dialog stays up
                // until one of the event observers below hides it.
                this.setOnClickListener {
                    showProgressDialog(getString(R.string.progress_message_loading))
                    privacySettingsViewModel.onAdditionalPrivacySettingsClicked()
                }
                this.visibility = visibility
            }
            // Both dividers follow the button's visibility, so GONE removes them along with the
            // link.
            findViewById<View>(R.id.btn_privacy_settings_divider_top).visibility = visibility
            findViewById<View>(R.id.btn_privacy_settings_divider_bot).visibility = visibility
        }

        // Open url
        privacySettingsViewModel.openUrlEvent.observeEvent(this) {
            openUri(it)
            hideProgressDialog()
        }
        privacySettingsViewModel.loadErrorEvent.observeEvent(this) {
            hideProgressDialog()
            showAlertDialog(getString(R.string.err_request_timeout))
        }

        // Setup listeners
        configureCheckChangeListener()
    }

    // Companion object
    companion object {
        /**
         * Lets Java callers invoke newIntent as a static method on the class.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent =
            Intent(context, PrivacySettingsActivity::class.java)
    }
}

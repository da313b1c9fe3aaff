package com.dradalor.mmw.applinking.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.applinking.usecase.presenter.AppLinkHandlingViewModel
import com.dradalor.mmw.extension.LOGGER_TAG

/**
 * The purpose of this is to process the deep link intent and to expose data to the rest of the
 * app
 */
class AppLinkHandlingActivity : BaseConnectedActivity() {
    private val viewModel by viewModels<AppLinkHandlingViewModel>()
    private var redirectLaunched = false

    private fun handleIntent(intent: Intent) {
        val appLinkData = intent.data
        // Anything other than a VIEW intent with a data URI is ignored, so nothing is forwarded.
        if (Intent.ACTION_VIEW == intent.action && appLinkData != null) {
            viewModel.processAppLinkResult(appLinkData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redirectLaunched = savedInstanceState?.getBoolean(KEY_REDIRECT_LAUNCHED) ?: false

        // Don't display the action bar for this screen
        mActionBar.hide()

        setContentView(R.layout.splash_activity)

        // Bound to this activity's lifecycle; the redirect opens AlexaAppLinkHandlingActivity
        // once, and is not reopened when the activity is recreated.
        viewModel.appLinkRedirectLiveData.observe(this) { appLinkRedirect ->
            if (redirectLaunched) return@observe
            redirectLaunched = true
            LutLog.i(LOGGER_TAG, "AppLink processed with data=$appLinkRedirect")

            // Pass control over to AlexaAppLinkHandlingActivity
            startActivity(
                AlexaAppLinkHandlingActivity.newIntent(this, appLinkRedirect)
            )
        }


        // Only the intent this activity was created with is processed.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REDIRECT_LAUNCHED, redirectLaunched)
    }

    private companion object {
        private const val KEY_REDIRECT_LAUNCHED = "redirect_launched"
    }
}

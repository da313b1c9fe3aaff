package com.dradalor.mmw.nlo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.view.compose.composable.JSInjectableWebView

/**
 * Shows the day preview for natural light optimization in a web view.
 *
 * This activity does a `String.format` on [WEB_CONFIG_SCRIPT] and then supplies that to
 * [JSInjectableWebView], together with the URL given by
 * [EnvironmentEngine.hydraNLODayPreviewDomain].
 *
 * App specific work:
 *   - MMW App provides config data via this string: [WEB_CONFIG_SCRIPT]
 */
class NaturalLightOptimizationDayPreviewActivity : BaseConnectedActivity() {

    companion object {
        private const val INTENT_EXTRA_NLO_HREF = "nlo_href"
        private const val INTENT_EXTRA_AREA_NAME = "area_name"
        /**
         * The three %s slots are filled in the order system ID, access token, href, so this order
         * must match the String.format call below. Each value lands inside single quotes as a
         * script string argument.
         */
        private const val WEB_CONFIG_SCRIPT = "provideAppParameters('%s','%s','%s')"

        /**
         * Java interop for kotlin code - builds the intent for this activity with the nlo href
         * and the area name.
         */
        @JvmStatic
        fun newIntent(context: Context, nloHref: String, areaName: String): Intent {
            // These keys must match the ones read in onCreate. Otherwise the extras come back null
            // and the error path runs.
            return Intent(context, NaturalLightOptimizationDayPreviewActivity::class.java).also {
                it.putExtra(INTENT_EXTRA_NLO_HREF, nloHref)
                it.putExtra(INTENT_EXTRA_AREA_NAME, areaName)
            }
        }
    }

    /**
     * Here we are composing only a [JSInjectableWebView]. The [JSInjectableWebView] takes a webURL,
     * scriptToInject, and error managing h.o.f callback.
     *
     * The required parameters; access token, system ID, and the href are then obtained from
     * intent + held session from SessionManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no intent, no content view is set and no alert is shown.
        if (intent != null) {
            val accessToken = SessionManager.session.authStore.accessToken.blockingGet().get()
            val systemID = AppHelper.getDefaultSystem()?.idv2
            val nloHref = intent.getStringExtra(INTENT_EXTRA_NLO_HREF)
            val areaName = intent.getStringExtra(INTENT_EXTRA_AREA_NAME)
            // The title is set before the check, so it appears on the error path too. A missing
            // area name leaves the title null.
            supportActionBar?.title = areaName

            // Each of these fills one slot of the injected script. If any is null, no web view is
            // built and only the alert is shown.
            if (accessToken != null && systemID != null && nloHref != null) {
                val composeView = ComposeView(this).apply {
                    setContent {
                        JSInjectableWebView(
                            url = EnvironmentEngine.hydraNLODayPreviewDomain.webURL,
                            jsToInject = String.format(WEB_CONFIG_SCRIPT, systemID, accessToken, nloHref),
                            onError = { showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)) }
                        )
                    }
                }
                setContentView(composeView)
            } else {
                // This case should never happen.
                LutLog.e(LOGGER_TAG, "The accessToken, systemID, or nloHref were not set.")
                showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
            }
        }
    }
}

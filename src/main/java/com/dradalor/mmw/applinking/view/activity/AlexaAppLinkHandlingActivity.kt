/*
 * Opens the Alexa linking screen. A caller builds the launch intent with newIntent, which puts the
 * redirect in as an extra. onCreate reads the redirect back and hosts a fragment built from it in
 * the container layout. If the extra is missing or can't be read, the fragment gets a fallback
 * redirect with an empty string and the UNKNOWN error code.
 */
package com.dradalor.mmw.applinking.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirect
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirectError
import com.dradalor.mmw.applinking.data.datamodel.OAuthAuthorizationErrorCode
import com.dradalor.mmw.applinking.view.fragment.AlexaAppLinkHandlingFragment

/**
 * This is intended to be the entry point for the Alexa Account Linking
 */
class AlexaAppLinkHandlingActivity : BaseConnectedActivity() {
    companion object {
        /**
         * newIntent writes the extra under this key and onCreate reads it, so both must use the
         * same value.
         */
        const val APP_LINK_REDIRECT_KEY = "app_link_redirect"

        @JvmStatic
        fun newIntent(context: Context, appLinkRedirect: AppLinkRedirect): Intent {
            val intent = Intent(context, AlexaAppLinkHandlingActivity::class.java)
            intent.putExtra(APP_LINK_REDIRECT_KEY, appLinkRedirect)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var appLinkRedirect =
            AppLinkRedirect("", AppLinkRedirectError(OAuthAuthorizationErrorCode.UNKNOWN, ""))
        // Sets the layout that holds R.id.fragment_container before the fragment is added into it.
        setContentView(R.layout.fragment_container_activity)

        intent?.let {
            if (it.hasExtra(APP_LINK_REDIRECT_KEY)) {
                it.getParcelableExtra<AppLinkRedirect>(APP_LINK_REDIRECT_KEY)?.let {
                    appLinkRedirect = it
                }
            }
        }

        val fragment = AlexaAppLinkHandlingFragment.newInstance(appLinkRedirect)
        // The fragment's simple class name is used as its tag.
        addFragment(
            fragment,
            R.id.fragment_container,
            fragment.javaClass.simpleName
        )
    }
}

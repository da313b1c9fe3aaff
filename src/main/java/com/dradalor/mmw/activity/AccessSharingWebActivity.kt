/*
 * Shows an access-sharing web page in a WebView. Callers build the launch intent with
 * getNewIntent, and onCreate reads the token and href back. It then starts
 * AccessSharingWebPresenter, passing this activity as its WebViewContract.View.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.viewpresentercontract.WebViewContract
import com.dradalor.mmw.presenter.AccessSharingWebPresenter
import com.dradalor.mmw.webappinterface.WebAppInterface

class AccessSharingWebActivity : BaseConnectedActivity(), WebViewContract.View {

    private lateinit var accessSharingWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_access_sharing_web)

        supportActionBar?.run {
            title = getString(R.string.space_option_share)
            show()
        }
        val accessToken = intent.getStringExtra(ACCESS_TOKEN_EXTRA)
        val href = intent.getStringExtra(HREF_EXTRA)
        accessSharingWebView = findViewById(R.id.web_view_access_sharing_page)

        // Both extras must be present. If either is missing, the presenter is never started and
        // only the error dialog is shown.
        if (accessToken != null && href != null) {
            AccessSharingWebPresenter(accessToken, href).start(this)
        } else {
            showErrorDialog()
        }
    }

    /**
     * Clears the cache, enables JavaScript, DOM storage and multiple windows, and exposes a
     * WebAppInterface to page scripts as NativeAndroid. Only then does it set the given client and
     * load the URL.
     */
    override fun loadWebView(webUrl: String, webViewClient: WebViewClient) {
        accessSharingWebView.clearCache(true)
        val settings = accessSharingWebView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        accessSharingWebView.addJavascriptInterface(WebAppInterface(accessSharingWebView.context), "NativeAndroid")
        accessSharingWebView.webViewClient = webViewClient
        accessSharingWebView.loadUrl(webUrl)
    }

    /**
     * External links are not opened here. This method only shows the error dialog.
     */
    override fun openExternalLink(urlString: String) {
        showErrorDialog()
    }

    override fun showErrorDialog() {
        showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
    }

    companion object {
        const val ACCESS_TOKEN_EXTRA = "access_token"
        const val HREF_EXTRA = "href"

        /**
         * Uses the same keys that onCreate reads, so intents built here always carry both extras.
         */
        @JvmStatic
        fun getNewIntent(context: Context, accessToken: String, href: String): Intent {
            val intent = Intent(context, AccessSharingWebActivity::class.java)
            intent.putExtra(ACCESS_TOKEN_EXTRA, accessToken)
            intent.putExtra(HREF_EXTRA, href)
            return intent
        }
    }
}

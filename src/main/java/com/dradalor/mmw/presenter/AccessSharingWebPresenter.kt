/*
 * Loads the access-sharing web page into the view's WebView and passes the href and access token
 * into the page through JavaScript once it has finished loading. Start picks the URL from a
 * feature flag, stores it in loadedWebURL and hands it to the view with this WebViewClient. The
 * client injects the script only for pages whose scheme, host and port match that stored URL. An
 * error on the main frame shows the view's error dialog, while other load errors are only logged.
 */
package com.dradalor.mmw.presenter

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.VisibleForTesting

import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.viewpresentercontract.WebViewContract

class AccessSharingWebPresenter(val accessToken: String, val href: String) :
    WebViewContract.Presenter {
    var viewRef: WebViewContract.View? = null
    private var loadedWebURL: String? = null

    private fun isSameOrigin(url: String?, base: String?): Boolean {
        if (url == null || base == null) return false
        val target = Uri.parse(url)
        val expected = Uri.parse(base)
        return target.scheme.equals(expected.scheme, ignoreCase = true) &&
            target.host.equals(expected.host, ignoreCase = true) &&
            target.port == expected.port
    }

    @VisibleForTesting
    @Suppress("DEPRECATION")
    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            // Before start, loadedWebURL is null, so nothing is injected; after a redirect to
            // another origin, the token is withheld.
            if (!isSameOrigin(url, loadedWebURL)) {
                return
            }

            val dataToFormat: String =
                if (FeatureEngine.deeplinkOtpForPros().isEnabled) {
                    WEB_CONFIG_SCRIPT_DEEPLINK.format(href, accessToken, true)
                } else {
                    WEB_CONFIG_SCRIPT.format(href, accessToken)
                }
            webView?.evaluateJavascript(dataToFormat, null)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            LutLog.e(this@AccessSharingWebPresenter.LOGGER_TAG, "url:" + request?.url + " error is " + error?.errorCode + " with description: " + error?.description)
            // Errors from subresources such as images or scripts only reach the log.
            if (request?.isForMainFrame == true) {
                viewRef?.showErrorDialog()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
            val uri = Uri.parse(urlString)
            LutLog.d(LOGGER_TAG, "URl is $uri")
            // Returning false lets the WebView load every URL itself, so this method only logs.
            return false
        }
    }

    override fun start(view: WebViewContract.View) {
        viewRef = view
        val webURL: String = if (FeatureEngine.systemAccessSharingConnectDomainEnabled().isEnabled) {
            EnvironmentEngine.systemAccessSharingConnectDomain.webURL
        } else {
            EnvironmentEngine.systemAccessSharing.webURL
        }
        // Stored before loading begins, so onPageFinished can compare against it.
        loadedWebURL = webURL
        view.loadWebView(webURL, webViewClient)
    }
}

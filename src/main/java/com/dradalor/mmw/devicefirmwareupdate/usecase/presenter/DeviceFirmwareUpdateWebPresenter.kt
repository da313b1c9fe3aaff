/*
 * Drives a web view that hosts the firmware update page: start keeps the view weakly and asks it
 * to load the configured web URL with this presenter's client attached. When a page from the same
 * scheme, host and port finishes loading, the client runs a script that hands the system id,
 * access token and user GUID to the page. PDF links and main-frame load errors are passed back to
 * the view, through the weak reference only.
 */
package com.dradalor.mmw.devicefirmwareupdate.usecase.presenter

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.viewpresentercontract.WebViewContract
import java.lang.ref.WeakReference

class DeviceFirmwareUpdateWebPresenter(
    val accessToken: String,
    val systemId: String,
    val userGUID: String
): WebViewContract.Presenter {

    companion object {
        private const val WEB_CONFIG_SCRIPT = "provideProcessorAuthParams('%s', '%s', '%s')"
    }

    /**
     * Holds no view until start is called, so client callbacks that arrive earlier, or after the
     * view is collected, reach nothing.
     */
    var viewRef: WeakReference<WebViewContract.View> = WeakReference(null)

    @VisibleForTesting
    val webViewClient = object : WebViewClient() {
        // PDF links are opened externally instead of inside the web view
        override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?) : Boolean {

            val uri = Uri.parse(urlString)
            LutLog.d(LOGGER_TAG, "URl is "+uri?.toString())

            urlString?.let {
                if(urlString.endsWith(".pdf", ignoreCase = true)) {
                    val wrView = viewRef.get()
                    wrView?.openExternalLink(it)
                    // Returns true even when the view is gone, so the web view never loads the PDF
                    // itself. A mixed-case suffix such as .PDF also matches.
                    return true
                }
            }

            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (!isTrustedOrigin(url)) return

            // Arguments fill the page function's three quoted parameters in the order system id,
            // access token, user GUID.
            val script = String.format(WEB_CONFIG_SCRIPT, systemId, accessToken, userGUID)
            view?.apply{
                evaluateJavascript(script, null)
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            LutLog.e(this@DeviceFirmwareUpdateWebPresenter.LOGGER_TAG, "url:${request?.url} error is ${error?.errorCode}, error description = ${error?.description}")
            // Failed subresources such as images or scripts are only logged. Only a failed main
            // document shows the dialog.
            if (request?.isForMainFrame == true) {
                val wrView = viewRef.get()
                wrView?.showErrorDialog()
            }
        }
    }

    /**
     * Compares the loaded URL with the configured web URL: scheme and host ignoring case, and the
     * port exactly. A null URL, or a configured URL without a host, never matches. For example,
     * the same host served over http instead of https is rejected, so no credentials are injected.
     */
    private fun isTrustedOrigin(url: String?): Boolean {
        if (url == null) return false
        val trusted = Uri.parse(EnvironmentEngine.deviceFirmwareUpdateConnectDomain.webURL)
        val loaded = Uri.parse(url)
        return trusted.host != null &&
            trusted.scheme.equals(loaded.scheme, ignoreCase = true) &&
            trusted.host.equals(loaded.host, ignoreCase = true) &&
            trusted.port == loaded.port
    }

    override fun start(view: WebViewContract.View) {
        viewRef = WeakReference(view)
        view.loadWebView(EnvironmentEngine.deviceFirmwareUpdateConnectDomain.webURL, webViewClient)
    }
}

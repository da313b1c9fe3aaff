/*
 * Screens each URL a login WebView navigates to: getRedirectDecision rates it, and
 * SonosLoginHelper.shouldRedirect decides from that rating, getting a callback that passes the URL
 * to onCodeReceived. A refused URL is blocked and onError is called.
 */
package com.dradalor.mmw.sonosV2.webViewClient

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.sonosV2.helper.SonosLoginHelper
import com.dradalor.unifiedbackend.sonosV2.usecase.RedirectForSonosUrl

class SonosLoginScreenWebViewClient(
    val getRedirectDecision: (String) -> RedirectForSonosUrl,
    val onCodeReceived: (String) -> Unit,
    val onError: () -> Unit,
) : WebViewClient()
{

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        LutLog.e(LOGGER_TAG, "url:${request?.url} error is ${error?.errorCode}, error description = ${error?.description}")
        // Failures of sub-resources are only logged; only a main-frame failure calls onError.
        if (request?.isForMainFrame == true) onError()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With no URL, onError runs, yet returning false still lets the WebView load as usual.
        val requestURLString = request?.url?.toString() ?: run {
            onError()
            return false
        }

        val decision = getRedirectDecision(requestURLString)

        val canRedirect = SonosLoginHelper.shouldRedirect(decision) { onCodeReceived(requestURLString) }

        if (canRedirect) return super.shouldOverrideUrlLoading(view, request)

        LutLog.e(LOGGER_TAG, "We were told not to redirect by director. Showing an error.")

        // Returning true below cancels the navigation, so the refused URL never loads.
        onError()
        return true
    }
}

/*
 * Injects a script into each page that finishes loading when its scheme, host and port match
 * pageUrl, logs every reported load error, and calls onError only when the main frame fails.
 */
package com.dradalor.mmw.view.compose.composable

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG

class JSInjectableWebViewClient(private val onError : () -> Unit, private val jsToInject: String? = null, private val pageUrl: String? = null) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after every finished page load of pageUrl's origin, including later navigations
        // there; a null script injects nothing.
        val loaded = Uri.parse(url ?: return)
        val expected = Uri.parse(pageUrl ?: return)
        if (!loaded.scheme.equals(expected.scheme, ignoreCase = true) ||
            !loaded.host.equals(expected.host, ignoreCase = true) || loaded.port != expected.port) return
        jsToInject?.let {
            view?.evaluateJavascript(it, null)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        error?.let {
            LutLog.e(LOGGER_TAG, "url: ${request?.url} error is ${error.errorCode}: ${error.description}")
            // Subresource failures, such as a broken image, are only logged, so the page stays
            // shown unless its main document fails.
            if (request?.isForMainFrame == true) {
                onError()
            }
        }
    }

}

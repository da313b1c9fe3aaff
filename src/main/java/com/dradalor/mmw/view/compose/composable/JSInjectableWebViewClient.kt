package com.dradalor.mmw.view.compose.composable

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG

class JSInjectableWebViewClient(private val onError : () -> Unit, private val jsToInject: String? = null) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after every finished page load, including later navigations; a null script injects
        // nothing.
        jsToInject?.let {
            view?.evaluateJavascript(it, null)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        error?.let {
            LutLog.e(LOGGER_TAG, "url: ${request?.url} error is ${error.errorCode}: ${error.description}")
            // Only a failed main-frame load calls onError; failures of subresources such as images
            // or scripts are just logged.
            if (request?.isForMainFrame == true) {
                onError()
            }
        }
    }

}

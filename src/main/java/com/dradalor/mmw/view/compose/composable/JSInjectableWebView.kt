/*
 * Shows a full-size WebView inside the app theme with JavaScript, script-opened windows and DOM
 * storage enabled, loading url when the view is created and again each time AndroidView runs its
 * update step.
 */
package com.dradalor.mmw.view.compose.composable

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme

@Composable
fun JSInjectableWebView(url: String, jsToInject: String? = null, onError : () -> Unit,
                        webClient: WebViewClient? = JSInjectableWebViewClient(onError, jsToInject, url)) {
    DradalorTheme {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    settings.domStorageEnabled = true
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The default client is built from the same url, script and onError, so a
                    // caller passing its own client gives up the script injection and the error
                    // callback.
                    webViewClient = webClient
                    loadUrl(url)
                }
            },
            update = {
                it.loadUrl(url)
            }
        )
    }
}

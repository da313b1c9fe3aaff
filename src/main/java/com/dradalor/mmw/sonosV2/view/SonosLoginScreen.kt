/*
 * Hosts a WebView for the Sonos sign-in page, created with JavaScript and DOM storage on and with
 * history, cache and cookies wiped. Each update installs a fresh SonosLoginScreenWebViewClient
 * built from the three callbacks, and it reloads the page only when the url or headers change.
 */
package com.dradalor.mmw.sonosV2.view

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.mmw.sonosV2.webViewClient.SonosLoginScreenWebViewClient
import com.dradalor.unifiedbackend.sonosV2.usecase.RedirectForSonosUrl

@Composable
fun SonosLoginScreen(
    url: String,
    headers: Map<String, String>,
    getRedirectDecision: (String) -> RedirectForSonosUrl,
    onCodeReceived: (String) -> Unit,
    onError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true

                clearHistory()
                // With false, only the in-memory cache is cleared. LOAD_NO_CACHE then bypasses
                // cached responses for every later request.
                clearCache(false)
                settings.cacheMode = WebSettings.LOAD_NO_CACHE

                // Remove all stored cookies
                val cookieManager = CookieManager.getInstance()
                // CookieManager is process-wide, so this removes cookies for every WebView in the
                // app. The flush then writes the emptied store to disk.
                cookieManager.removeAllCookies(null)
                cookieManager.flush()

                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        },
        update = { webView ->
            webView.webViewClient = SonosLoginScreenWebViewClient(
                getRedirectDecision,
                onCodeReceived,
                onError
            )
            val request = url to headers
            if (webView.tag != request) {
                // The url-and-headers Pair is stored in the view tag, and Pair equality compares
                // both parts, so a recomposition with equal values skips the reload.
                webView.tag = request
                webView.loadUrl(url, headers)
            }
        }
    )
}

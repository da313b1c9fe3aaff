/*
 * Exposes one JavaScript-callable method that passes web page text to the clipboard helper.
 */
package com.dradalor.mmw.webappinterface

import android.content.Context
import android.webkit.JavascriptInterface

import com.dradalor.mmw.common.utils.Utils

class WebAppInterface(val context: Context) {
    /**
     * Without this annotation, page scripts cannot call the method through a WebView bridge.
     */
    @JavascriptInterface
    fun copyToClipboard(text: String) {
        Utils.writeToClipboard(context, "web copy", text, true)
    }
}

/*
 * Defines a plain web-content view and presenter pair without CoroutineContract; the presenter
 * receives its view through start.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import android.webkit.WebViewClient

interface WebViewContract {

    interface View {

        fun loadWebView(webUrl: String, webViewClient: WebViewClient)

        fun openExternalLink(urlString: String)

        fun showErrorDialog()
    }

    interface Presenter {

        fun start(view: View)
    }
}

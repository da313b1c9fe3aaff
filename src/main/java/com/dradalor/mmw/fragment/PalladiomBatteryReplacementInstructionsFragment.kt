/*
 * Shows battery replacement instructions in a WebView whose URL comes from a view model's
 * LiveData, with a progress bar that tracks page loading. Every link the page tries to open is
 * handed back to the view model instead of being loaded. When the view model's navigation LiveData
 * emits, this fragment is replaced by the confirmation fragment in the activity's container.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.PalladiomBatteryReplacementInstructionsViewModel
import com.dradalor.mmw.extension.LOGGER_TAG

class PalladiomBatteryReplacementInstructionsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_instructions_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment, and its factory is built from the hosting
        // activity.
        val batteryReplacementInstructionsViewModel: PalladiomBatteryReplacementInstructionsViewModel by viewModels {
            PalladiomBatteryReplacementInstructionsViewModel.BatteryReplacementInstructionsViewModelFactory(
                requireActivity()
            )
        }

        val webView = view.findViewById<WebView>(R.id.webview_instruction)
        val progressBar = view.findViewById<ProgressBar>(R.id.web_progress_bar)

        // Configure WebView settings.
        webView.settings.javaScriptEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.useWideViewPort = true

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Visibility changes only when loading starts or finishes: any value below 100
                // shows the bar and exactly 100 hides it, so callbacks such as 30 then 60 leave it
                // untouched.
                if (newProgress < 100 && progressBar.visibility != View.VISIBLE) {
                    progressBar.visibility = View.VISIBLE
                } else if (newProgress == 100 && progressBar.visibility != View.GONE) {
                    progressBar.visibility = View.GONE
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Returning true for every request means the WebView never follows links itself. A
                // non-null URL goes to the view model, while a null request ends the activity.
                if (request != null) {
                    batteryReplacementInstructionsViewModel.onBrowserRedirect(request.url.toString())
                } else {
                    LutLog.e(
                        this.LOGGER_TAG,
                        "Unable to fetch battery replacement instructions for device as URL is empty"
                    )
                    activity?.finish()
                }

                return true
            }
        }

        // If the arguments or the "device_error" key are missing, the title becomes null.
        baseActivity.myActionBar?.title = arguments?.getString("device_error")

        // Observe the URL to load
        batteryReplacementInstructionsViewModel.url.observe(viewLifecycleOwner) {
            // Observing with viewLifecycleOwner stops URL updates once this view is destroyed.
            webView.loadUrl(it)
        }

        // Observe navigation and launch next Screen
        batteryReplacementInstructionsViewModel.navigateToConfirmationScreen.observe(
            viewLifecycleOwner
        ) {
            // No back stack entry is added, so pressing back does not return to this screen.
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    BatteryReplacementConfirmationFragment()
                ).commit()
        }
    }
}

/*
 * Shows battery replacement instructions in a web view, driven by a view model built from the
 * optional "device_href" argument. The view model's observed title sets the action bar, its URL
 * loads the page, its navigation signal swaps in the confirmation screen, and its error event
 * shows an alert that closes the activity. Links the page tries to open go to the view model
 * instead of being followed. A progress bar is visible while loading and hidden once loading
 * reaches 100.
 */
package com.dradalor.mmw.fragment

import android.annotation.SuppressLint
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
import com.dradalor.mmw.adapter.viewmodel.BatteryReplacementInstructionsViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.extension.observeEvent

class BatteryReplacementInstructionsFragment : BaseFragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_instructions_web_view, container, false)
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Created lazily on first access; the href is null when the argument is absent.
    val viewModel: BatteryReplacementInstructionsViewModel by viewModels {
      BatteryReplacementInstructionsViewModel.BatteryReplacementInstructionsViewModelFactory(
        requireActivity(),
        arguments?.get("device_href") as String?
      )
    }
    val webviewInstruction = view.findViewById<WebView>(R.id.webview_instruction)
    val webProgressBar = view.findViewById<ProgressBar>(R.id.web_progress_bar)
    val settings = webviewInstruction.settings
    settings.javaScriptEnabled = true
    webviewInstruction.settings.allowContentAccess = true
    webviewInstruction.settings.useWideViewPort = true
    webviewInstruction.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        val visibility = webProgressBar.visibility
        // Visibility is changed only when it differs, so progress 40 shows the bar once and 100
        // hides it.
        if (newProgress < 100 && visibility != View.VISIBLE) {
          webProgressBar.visibility = View.VISIBLE
        } else if (newProgress == 100 && visibility != View.GONE) {
          webProgressBar.visibility = View.GONE
        }
      }
    }
    // Redirects are handed to the view model instead of being loaded by the web view
    webviewInstruction.webViewClient = object : WebViewClient() {
      // Both branches return true, so the web view never follows a link itself; a null request is
      // logged and then the activity is finished.
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request != null) {
          viewModel.onBrowserRedirect(request.url.toString())
          return true
        } else {
          LutLog.e(LOGGER_TAG, "Unable to fetch battery replacement instructions for device as URL is empty")
        }
        activity?.finish()

        return true
      }
    }

    viewModel.title.observe(viewLifecycleOwner) {
      baseActivity.supportActionBar?.title = it
    }

    viewModel.url.observe(viewLifecycleOwner) {
      webviewInstruction.loadUrl(it)
    }

    // Uses replace without a back stack entry, so pressing back does not return to these
    // instructions.
    viewModel.navigateToConfirmationScreen.observe(viewLifecycleOwner) {
      requireActivity().supportFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, BatteryReplacementConfirmationFragment())
        .commit()
    }

    // Dismissing the alert finishes the host activity.
    viewModel.errorMessage.observeEvent(viewLifecycleOwner) {
      baseActivity.showAlertDialog(
        { _, _ -> baseActivity.finish() },
        getString(R.string.alert_title_error),
        getString(R.string.timeout_default_message)
      )
    }
  }
}

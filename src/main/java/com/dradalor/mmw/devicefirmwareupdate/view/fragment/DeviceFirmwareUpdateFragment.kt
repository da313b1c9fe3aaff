/*
 * Shows the firmware update page in a web view and acts as the view side of the presenter.
 * onViewCreated reads the access token, system id and user GUID from the arguments set by
 * newInstance and binds the web view. It then starts a presenter, which calls back into
 * loadWebView, so the binding must come first. openExternalLink and showErrorDialog do nothing
 * while the fragment is not added. Back presses step through the web view history before finishing
 * the activity.
 */
package com.dradalor.mmw.devicefirmwareupdate.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.devicefirmwareupdate.usecase.presenter.DeviceFirmwareUpdateWebPresenter
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.interfaces.viewpresentercontract.WebViewContract

class DeviceFirmwareUpdateFragment: BaseFragment(), WebViewContract.View {
    companion object {
        private const val INTENT_EXTRA_ACCESS_TOKEN = "access_token"
        private const val INTENT_EXTRA_SYSTEM_ID = "href"
        private const val INTENT_EXTRA_USER_GUID = "userID"

        @JvmStatic
        fun newInstance(accessToken: String, systemId: String, userGUID: String): DeviceFirmwareUpdateFragment {
            return DeviceFirmwareUpdateFragment().apply {
                this.arguments = Bundle().apply {
                    putString(INTENT_EXTRA_ACCESS_TOKEN, accessToken)
                    putString(INTENT_EXTRA_SYSTEM_ID, systemId)
                    putString(INTENT_EXTRA_USER_GUID, userGUID)
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated. loadWebView and the back callback read it, so both rely on that
     * having run first.
     */
    private lateinit var deviceFirmwareUpdateWebView:WebView

    override fun loadWebView(webUrl: String, webViewClient:WebViewClient) {
        // Clearing the cache, disk files included, makes each load fetch the page fresh.
        deviceFirmwareUpdateWebView.clearCache(true)
        deviceFirmwareUpdateWebView.settings.apply {
            // JavaScript must be on for the credentials script injected after load to run. DOM
            // storage lets the page keep local state.
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
        }
        deviceFirmwareUpdateWebView.webViewClient = webViewClient
        deviceFirmwareUpdateWebView.loadUrl(webUrl)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Back navigates inside the web view first, then closes the activity
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            LutLog.d(LOGGER_TAG, "handleOnBackPressed called")
            if (deviceFirmwareUpdateWebView.canGoBack()) {
                LutLog.d(LOGGER_TAG, "handleOnBackPressed WebView goBack")
                deviceFirmwareUpdateWebView.goBack()
            } else {
                this@DeviceFirmwareUpdateFragment.baseActivity.finish()
            }
        }
    }

    /**
     * Shows the action bar with the firmware update title and an up button before inflating the
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        baseActivity.supportActionBar?.apply {
            this.show()
            this.setTitle(resources.getString(R.string.lbl_firmware_update))
            this.setDisplayHomeAsUpEnabled(true)
        }
        return inflater.inflate(R.layout.device_firmware_update_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val accessToken = arguments?.getString(INTENT_EXTRA_ACCESS_TOKEN)
        val systemId = arguments?.getString(INTENT_EXTRA_SYSTEM_ID)
        val userGUID = arguments?.getString(INTENT_EXTRA_USER_GUID)

        deviceFirmwareUpdateWebView = view.findViewById(R.id.web_view_device_firmware_update_page)

        if (accessToken != null && systemId != null && userGUID != null) {
            // The presenter is not stored here. The web view holds the client, which refers back
            // to the presenter and keeps it alive.
            DeviceFirmwareUpdateWebPresenter(accessToken, systemId, userGUID).apply {
                this.start(this@DeviceFirmwareUpdateFragment)
            }
        } else {
            // With any argument missing, the error dialog shows and no page is loaded.
            showErrorDialog()
        }

    }

    override fun openExternalLink(urlString: String) {
        // Presenter callbacks can arrive after the fragment is removed; this check stops the
        // activity from being used then.
        if(isAdded){
            baseActivity.openUri(urlString)
        }
    }

    override fun showErrorDialog() {
        if(isAdded){
            baseActivity.showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }
    }
}

/*
 * Turns an incoming app-link URI into one AppLinkRedirect and publishes it through LiveData. Every
 * call emits exactly one value, which is either a success, a parsed OAuth error or a fallback
 * error.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirect
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirectError
import com.dradalor.mmw.applinking.data.datamodel.AppLinkRedirectSuccess
import com.dradalor.mmw.applinking.data.datamodel.OAuthAuthorizationErrorCode
import com.dradalor.mmw.extension.LOGGER_TAG

class AppLinkHandlingViewModel: ViewModel() {

    private val _appLinkRedirectLiveData: MutableLiveData<AppLinkRedirect> by lazy { MutableLiveData<AppLinkRedirect>() }
    val appLinkRedirectLiveData: LiveData<AppLinkRedirect>
        get() = _appLinkRedirectLiveData

    fun processAppLinkResult(uri: Uri) {
        // This fallback has an empty state and an UNKNOWN error. It is emitted whenever the URI
        // lacks state, or lacks both a code and a complete error pair.
        var appResult = AppLinkRedirect("", AppLinkRedirectError(OAuthAuthorizationErrorCode.UNKNOWN, ""))
        uri.getQueryParameter(APP_LINK_STATE)?.also {
            // A code parameter wins over any error parameters present in the same URI.
            uri.getQueryParameter(APP_LINK_CODE)?.let { authCode ->
                appResult = AppLinkRedirect(it, AppLinkRedirectSuccess(authCode))
            } ?: run {
                // Both error_description and error must be present. With "?state=s&error=x" the
                // fallback is kept, and the received state "s" is dropped.
                uri.getQueryParameter(ERROR_DESCRIPTION)?.let { errorDescription ->
                    uri.getQueryParameter(ERROR)?.let { error ->
                        appResult = AppLinkRedirect(it, AppLinkRedirectError(OAuthAuthorizationErrorCode.safeValueOf(error), errorDescription))
                    }
                }
            }
        } ?: run {
            LutLog.e(LOGGER_TAG, "csrfToken not received in AppLink")
        }
        // setValue must be called on the main thread, so callers have to invoke this from there.
        _appLinkRedirectLiveData.value = appResult
    }

    companion object {
        private const val APP_LINK_CODE = "code"
        private const val APP_LINK_STATE = "state"
        private const val ERROR_DESCRIPTION = "error_description"
        private const val ERROR = "error"
    }
}

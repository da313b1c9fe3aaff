/*
 * Holds an OTP URL handed in through onOtpUrl and claims it on request through a shared OTP-share
 * view model, whose screen state it republishes as LiveData. The claim checks the myDradalor login
 * and then sends the URL with a bearer token. onOtpUrl must run before claimOtp, or the claim does
 * nothing.
 */
package com.dradalor.mmw.otpshare.presenter

import android.app.Application
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.Authenticator
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.otpshare.IMyDradalorLoggedInChecker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

@AlphaFeatureExperimental
class OtpShareScreenViewModel(application: Application) :
    AndroidViewModel(application), IMyDradalorLoggedInChecker {
    /**
     * The shared view model gets this object as its login checker and a claim endpoint built from
     * the environment's base URL.
     */
    private val viewModel = SharedIOManager.getInstance().system.getOtpShareViewModel(
        this,
        "${EnvironmentEngine.digitalTwin.baseURL}/share/code/claim"
    )
    /**
     * Stays null until onOtpUrl runs; while null, claimOtp launches nothing.
     */
    private var otpUrl: Uri? = null

    val screenState = viewModel.screenState.asLiveData(Dispatchers.IO)

    // Claims the stored OTP url only when the user is signed in to myDradalor.
    fun claimOtp() {
        otpUrl?.let {
            viewModelScope.launch(Dispatchers.IO) {
                // When the check returns false, nothing is claimed and no error is reported here.
                if (viewModel.checkMyDradalorLoggedInAsync().await()) {
                    val authenticator = Authenticator()
                    // The lambda gets the bearer token and sends it prefixed with "Bearer ", then
                    // returns a successful Retrofit response with a null body.
                    authenticator.executeCloudApi { bearerToken ->
                        viewModel.consumeOTPUrl(it.toString(), "Bearer $bearerToken")
                        Response.success(null)
                    }
                }
            }
        }
    }

    /**
     * Answers the login check from the session state.
     */
    override suspend fun isLoggedIn(): Boolean = SessionManager.isSignedInToMyDradalor()

    fun onOtpUrl(url: Uri?) {
        Log.i(LOGGER_TAG, "Got url to parse otp code")
        // A later call replaces the stored URL, and passing null clears it.
        otpUrl = url
    }
}

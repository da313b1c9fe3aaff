/*
 * Drives an OTP claim screen through one state flow. consumeOTPUrl first checks sign-in with a
 * time limit, then takes the code query parameter from the URL and passes it with the auth token
 * to the repository. Along the way it emits Loading, Error or one of the Data outcomes. The
 * sign-in check emits its own failure state, so the caller just stops when it yields false.
 */
package com.dradalor.unifiedbackend.otpshare

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.logger.Logger
import io.ktor.http.Url
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow

@AlphaFeatureExperimental
class OtpShareViewModel (
    private val myDradalorLoggedInChecker: IMyDradalorLoggedInChecker,
    private val otpShareRepo: OtpShareRepo
){
    /**
     * Starts as Loading; each step below replaces the value, so observers see only the latest
     * outcome.
     */
    val screenState = MutableStateFlow<OTPScreenState>(OTPScreenState.Loading())

    // TODO: change name from Async since not async
    suspend fun checkMyDradalorLoggedInAsync(): Deferred<Boolean> {
        val ref = CompletableDeferred<Boolean>()

        // The block's value is whatever complete returns, which is never null, so null here means
        // 3000 ms passed before isLoggedIn answered.
        val timedResult = withTimeoutOrNull(3000L) {
            when (myDradalorLoggedInChecker.isLoggedIn()) {
                true -> ref.complete(true)
                false -> {
                    Logger.debug("User not signed in to parse OTP!")
                    screenState.emit(OTPScreenState.Data.NeedsSignin("not signed in why would I check code!"))
                    ref.complete(false)
                }
            }
        }
        if (timedResult == null) {
            screenState.emit(OTPScreenState.Error("timed out checking if signed in as pro"))
            ref.complete(false)
        }
        // The deferred is already completed on every path when it is returned, so await never
        // suspends.
        return ref
    }

    suspend fun consumeOTPUrl(url: String, authToken: String) {
        // show the loading screen
        screenState.emit(OTPScreenState.Loading())

        val isSignedIn = checkMyDradalorLoggedInAsync().await()
        if (!isSignedIn) {
            return
        }

        val code: String? = Url(url).parameters["code"]
        if (code == null) {
            screenState.emit(OTPScreenState.Error("failed to parse code"))
            return
        }

        screenState.emit(OTPScreenState.Loading())

        val codeValid = otpShareRepo.claimCode(code, authToken)

        if (!codeValid) {
            screenState.emit(OTPScreenState.Data.OTPBad("The one-time passcode($code) is either invalid, revoked, or already used!"))
            return
        }
        screenState.emit(OTPScreenState.Data.OTPSucess("cloud said code $code is good!"))
    }


    sealed class OTPScreenState {
        class Loading : OTPScreenState()
        class Error(val message: String) : OTPScreenState()
        sealed class Data(val message: String) : OTPScreenState() {
            class NeedsSignin(message: String) : Data(message)
            class OTPBad(message: String) : Data(message)
            class OTPSucess(message: String) : Data(message)
        }
    }
}

/*
 * Runs the OTP step of bridge setup as a state that also serves as its presenter's router. next
 * creates a presenter, attaches it to the setup UI, starts it, and then blocks on a future until
 * done, cancelled or interrupt sets the following state: ProfileConstruction, Failed or End.
 */
package com.dradalor.bridgesetup.setupstates

import android.content.Context

import com.google.common.util.concurrent.SettableFuture
import com.dradalor.bridgesetup.BridgeSetupSession
import com.dradalor.bridgesetup.SetupOperationBundle
import com.dradalor.bridgesetup.SetupStateValueObject
import com.dradalor.bridgesetup.interfaces.IOTPContract

import java.util.concurrent.LinkedBlockingQueue

internal class OTP(private val appContext: Context, private val svo: SetupStateValueObject) : IBridgeSetupState, IOTPContract.Router {

    var nextState = SettableFuture.create<IBridgeSetupState>()

    override fun next(opQueue: LinkedBlockingQueue<SetupOperationBundle>): IBridgeSetupState {

        val presenter = svo.presenterFactory.createOTPPresenter(appContext, this, svo.otpProvider.otp)
        svo.setupUI.attachToPresenter(presenter)

        presenter.start()

        // This blocks the calling thread. A SettableFuture accepts only its first value, so any
        // later done, cancelled or interrupt call is ignored.
        return nextState.get()
    }  // cancel during OTP

    override fun interrupt() {
        nextState.set(End())
    }

    override val isEnd: Boolean
        get() = false

    override fun done() {
        nextState.set(ProfileConstruction(appContext, svo))
    }

    override fun cancelled() {
        nextState.set(Failed(appContext, svo, BridgeSetupSession.Error.OtherError))

    }

}

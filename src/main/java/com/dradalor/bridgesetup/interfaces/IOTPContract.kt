/*
 * Declares the OTP screen contract: a presenter that exposes LiveData and takes an entered OTP,
 * and a router that is told of completion or cancellation.
 */
package com.dradalor.bridgesetup.interfaces

import androidx.lifecycle.LiveData

import kotlin.Pair

interface IOTPContract {
    interface Presenter : IVisitablePresenter {
        val alertLiveData: LiveData<Pair<Int, Int>>
        val progressLiveData: LiveData<Int>
        fun start()
        fun provideOTP(otp: String)
    }

    interface Router {
        fun done()
        fun cancelled()
    }
}

/*
 * Declares creation of an OTP presenter from a router and an optional OTP, and creation of profile
 * constructors.
 */
package com.dradalor.bridgesetup.interfaces

import android.content.Context

interface ISetupPresenterFactory {
    fun createOTPPresenter(appContext: Context, router: IOTPContract.Router, otp: String?): IOTPContract.Presenter
    fun createProfileConstructor(): IProfileConstructor
}

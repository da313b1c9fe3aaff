/*
 * Supplies bridge setup with an OTP sign-in presenter and a profile constructor. The store given
 * at construction is passed into every OTP presenter it creates, and each call builds a new
 * instance.
 */
package com.dradalor.mmw.communication.bridgesetup

import android.content.Context
import com.dradalor.bridgesetup.interfaces.IOTPContract
import com.dradalor.bridgesetup.interfaces.IProfileConstructor
import com.dradalor.bridgesetup.interfaces.ISetupPresenterFactory
import com.dradalor.mmw.business.ProfileConstructor
import com.dradalor.mmw.presenter.OTPSignInPresenter
import com.dradalor.model.interfaces.ISystemStore

class DefaultSetupPresenterFactory(val systemStore: ISystemStore) : ISetupPresenterFactory {
    override fun createOTPPresenter(
        appContext: Context,
        router: IOTPContract.Router,
        otp: String?
    ): IOTPContract.Presenter {
        // The otp argument may be null and is forwarded unchanged.
        return OTPSignInPresenter(appContext, router, otp, systemStore)
    }

    override fun createProfileConstructor(): IProfileConstructor {
        return ProfileConstructor()
    }
}

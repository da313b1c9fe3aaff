/*
 * Declares user profile construction as an RxJava Single, where forceShowProfile defaults to
 * false.
 */
package com.dradalor.bridgesetup.interfaces

import com.dradalor.model.interfaces.IUserProfile

import io.reactivex.Single

interface IProfileConstructor {
    fun constructProfile(forceShowProfile: Boolean = false): Single<out IUserProfile>
}

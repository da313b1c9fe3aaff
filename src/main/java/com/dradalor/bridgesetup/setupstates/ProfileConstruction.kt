/*
 * Runs the profile construction step of bridge setup. When profileRequired is false, it goes
 * straight to SetupComplete. Otherwise it creates a profile constructor, hands it to the setup UI,
 * and blocks until the constructor's Single or an interrupt signal resolves, whichever comes
 * first. An interrupt, or any RuntimeException from the wait, leads to Failed with OtherError.
 */
package com.dradalor.bridgesetup.setupstates

import android.annotation.SuppressLint
import android.content.Context

import com.dradalor.bridgesetup.BridgeSetupSession
import com.dradalor.bridgesetup.SetupOperationBundle
import com.dradalor.bridgesetup.SetupStateValueObject
import com.dradalor.logginglib.LutLog
import com.dradalor.model.interfaces.IUserProfile

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.LinkedBlockingQueue

private const val TAG = "ProfileConstruction"

internal class ProfileConstruction(val appContext: Context, private val svo: SetupStateValueObject) : IBridgeSetupState {
    /**
     * This only ever emits an error, from interrupt. A BehaviorSubject replays that error to later
     * subscribers, so an interrupt that arrives before next subscribes still ends the wait.
     */
    private val interruptObservabe = BehaviorSubject.create<IUserProfile>()

    override val isEnd: Boolean
        get() = false

    @SuppressLint("CheckResult")
    override fun next(opQueue: LinkedBlockingQueue<SetupOperationBundle>): IBridgeSetupState {
        if (!svo.profileRequired) {
            return SetupComplete(svo)
        }
        val pch = svo.presenterFactory.createProfileConstructor()
        svo.setupUI.attachToProfileConstructionHelper(pch)
        return try {
            // firstOrError ends on the first emission, and the profile value itself is discarded.
            // blockingGet rethrows an upstream error as a RuntimeException, wrapping a checked one
            // such as InterruptedException, so the catch below handles it.
            Observable.merge(pch.constructProfile().toObservable(), interruptObservabe)
                    .subscribeOn(Schedulers.io())
                    .firstOrError()
                    .blockingGet()

            SetupComplete(svo)
        } catch (e: RuntimeException) {
            LutLog.e(TAG, "Failure in profile construction", e)
            Failed(appContext, svo, BridgeSetupSession.Error.OtherError)
        }
    }

    override fun interrupt() {
        interruptObservabe.onError(InterruptedException("State was interrupted."))
    }
}

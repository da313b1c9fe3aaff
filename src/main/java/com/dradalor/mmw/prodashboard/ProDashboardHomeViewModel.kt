/*
 * Runs the pro dashboard home screen logic: it picks which dashboard fragment to show from the
 * sign-in state, holds a scope label as LiveData, and performs session switches and pro installer
 * logout through SessionManager. Session work runs on the io scheduler and reports back on the
 * main thread. Every subscription goes into one CompositeDisposable that onCleared clears, so
 * callbacks stop once the ViewModel is gone. getFragment also records the chosen fragment's tag in
 * fragmentTag, so fragmentTag is meaningful only after getFragment has run.
 */
package com.dradalor.mmw.prodashboard

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.appmanager.session.ProInstallerSession
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.ProDashboardMainFragment
import com.dradalor.mmw.fragment.ProDashboardSelectorFragment
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ProDashboardHomeViewModel: ViewModel() {
    /**
     * Backing holder for scopeText; setScope assigns value directly, so it has to be called on the
     * main thread.
     */
    private var scope: MutableLiveData<String> = MutableLiveData<String>()
    private val disposable = CompositeDisposable()
    /**
     * Null until getFragment runs, then the TAG of the fragment it last returned.
     */
    var fragmentTag: String? = null

    /**
     * Ignores modelClass and always builds a ProDashboardHomeViewModel, so the unchecked cast
     * holds only when T is this class.
     */
    class ProDashboardHomeViewModelFactory: ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ProDashboardHomeViewModel() as T
        }
    }

    fun enterActivationClicked(
        context: Context,
        enterActivation: () -> Unit,
        noBluetoothCallback: () -> Unit
    ) {
        // Exactly one of the two callbacks runs, synchronously on the caller's thread.
        if (Utils.checkDeviceForBluetoothSupport(context)) {
            enterActivation()
        } else {
            noBluetoothCallback()
        }
    }

    fun setScope(labelText: String) {
        scope.value = labelText
    }

    val scopeText: LiveData<String>
        get() = scope

    fun switchToCustomerSession(
        onSuccess: () -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        switchToSession(SessionManager.getSession(UserRole.CUSTOMER), onSuccess, onError)
    }

    fun switchToSession(
        session: ISession,
        onSuccess: () -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Switching happens on the io scheduler, and the result is observed on the main thread so
        // the callbacks can touch the UI.
        val observable = SessionManager.switchSessions(session)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Kept in the composite so a switch still in flight when the ViewModel is cleared never
        // calls onSuccess.
        disposable.add(observable.subscribe({
            onSuccess()
        }, {
            LutLog.e(LOGGER_TAG, "Could not switch sessions", it)
            // onError is optional; without it a failed switch is only logged.
            onError?.invoke(it)
        }))
    }

    fun getFragment(): Fragment {
        return if (SessionManager.isSignedInToMyDradalor()) {
            fragmentTag = ProDashboardSelectorFragment.TAG
            ProDashboardSelectorFragment.newInstance()
        } else {
            fragmentTag = ProDashboardMainFragment.TAG
            ProDashboardMainFragment.newInstance()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending switch and logout subscriptions so their callbacks cannot fire after
        // the owner is gone.
        disposable.clear()
    }

    /**
     * Logs out of the current session if it is a pro installer session, then calls [done].
     */
    fun removeProInstallerSession(done: () -> Unit) {
        val session = SessionManager.getSession()
        // Only a ProInstallerSession is logged out; any other current session is left untouched.
        if (session is ProInstallerSession) {
            disposable.add(
                    SessionManager.logoutCurrentSession()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                LutLog.d(LOGGER_TAG, "User logged out of PRO_CONTRACTOR session")
                                done()
                            }, {
                                LutLog.d(LOGGER_TAG, "Failure logging out the user", it)
                                // done runs on failure as well as success, so the caller always
                                // continues whatever the logout outcome.
                                done()
                            })
            )
        } else {
            LutLog.d(LOGGER_TAG, "No ProInstaller session to log out of?")
            // done is also called here, so every path through this method ends in exactly one done
            // call.
            done()
        }
    }
}

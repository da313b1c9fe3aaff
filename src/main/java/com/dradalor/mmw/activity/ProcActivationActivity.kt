/*
 * Hosts a professional activation flow: it shows an ActivationPopupFragment built from the
 * ProcActivationInfo in the launching intent and implements LeapSystemSwitcher so that flow can
 * move to another system. switchTo suspends while it disconnects on the UI thread, asks
 * MultiHomeHelper to switch systems, then reconnects through connectAndSubscribe, turning each
 * failure into a failed Result. Pressing back switches the session to the PRO_CONTRACTOR role and
 * re-registers the ConnectivitySingleton events that onCreate unregistered. Rx subscriptions are
 * collected in disposables and disposed in onDestroy.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.procactivation.business.LeapSystemSwitcher
import com.dradalor.mmw.activation.procactivation.data.model.ProcActivationInfo
import com.dradalor.mmw.activation.procactivation.ui.ActivationPopupFragment
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.failureResult
import com.dradalor.mmw.helper.MultiHomeHelper
import com.dradalor.mmw.presenter.ConnectivitySingleton
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class ProcActivationActivity : BaseConnectedActivity(), LeapSystemSwitcher {
    private val disposables = mutableListOf<Disposable>()

    /**
     * Resumes with a failure and skips reconnecting when the switch reports allExceptions;
     * otherwise it resumes with a failure if reconnecting fails, and with success only when
     * connectAndSubscribe returns true.
     */
    override suspend fun switchTo(systemId: String) : Result<Unit> {
        return suspendCancellableCoroutine { continuation ->
            disconnectAndUnsubscribe()
            MultiHomeHelper.instance.switchSystem(applicationContext, systemId, OnCompleteListener { results, allExceptions ->
                LutLog.e(LOGGER_TAG, "On switched-system: $results, allExceptions=$allExceptions")

                if (allExceptions) {
                    continuation.resume(failureResult("Could not switch to system (systemId=$systemId)."))
                    return@OnCompleteListener
                }

                if (!connectAndSubscribe()) {
                    continuation.resume(failureResult("Could not connect to system (systemId=$systemId)."))
                    return@OnCompleteListener
                }
                continuation.resume(Result.success(Unit))
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container_activity)

        // Events stay unregistered until onBackPressed re-registers them after a successful
        // session switch.
        ConnectivitySingleton.instance.unregisterFromEvents()

        val fragment = ActivationPopupFragment.newInstance(procActivationInfo)
        replaceFragment(fragment, R.id.fragment_container, fragment.tag)

        window.addFlags(FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        disposables.forEach { it.dispose() }
        disposables.clear()
        super.onDestroy()
    }

    override fun updateTheme() {

    }

    /**
     * Returns the [ProcActivationInfo] provided by the launching intent,
     * or throws if it's missing.
     */
    private val procActivationInfo: ProcActivationInfo
        get() {
            // getParcelableExtra gives null when the extra is absent, so launching without
            // newIntent throws here while onCreate builds the fragment.
            return intent?.getParcelableExtra(EXTRA_ACTIVATION_INFO)
                ?: throw IllegalStateException("Did not find value for $EXTRA_ACTIVATION_INFO. Call newIntent() to launch this activity.")
        }

    /**
     * On the UI thread runOnUiThread runs the block at once, so this returns directly; from any
     * other thread the caller blocks until the UI thread has run connectDevice.
     */
    override fun connectAndSubscribe(): Boolean {
        return runBlocking {
            suspendCancellableCoroutine { continuation ->
                runOnUiThread {
                    continuation.resume(
                        connectivityViewModel.connectDevice()
                    )
                }
            }
        }
    }

    fun disconnectAndUnsubscribe() {
        // Observer removal and disconnect must happen on the UI thread, which LiveData requires
        // for removeObservers.
        runOnUiThread {
            LutLog.i(LOGGER_TAG, "disconnectAndUnsubscribe Disconnecting...")
            connectivityViewModel.connectedAndCompatible.removeObservers(this)
            connectivityViewModel.connectionStateLiveData.removeObservers(this)
            connectivityViewModel.disconnectDevice()
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity here; the
        // session switch runs on an io thread and its result is handled on the main thread.
        val disposable = connectivityViewModel.switchSessions(UserRole.PRO_CONTRACTOR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                switchSystem(null)
                ConnectivitySingleton.instance.registerForEvents()
            },
            { t ->
                LutLog.e(LOGGER_TAG,"Could not switch sessions", t)
            })

        // Kept so onDestroy can dispose the switch if it is still running.
        disposables.add(disposable)
    }

    companion object {
        /**
         * Intent extra key for holding a [ProcActivationInfo].
         */
        const val EXTRA_ACTIVATION_INFO: String = "activation_flow"

        const val EXTRA_PLACE_SYSTEM_INFO: String = "place_system_info"

        /**
         * @return A new intent to launch the given activity.
         */
        fun newIntent(context: Context, activationInfo: ProcActivationInfo) : Intent {
            return Intent(context, ProcActivationActivity::class.java).apply {
                putExtra(EXTRA_ACTIVATION_INFO, activationInfo)
            }
        }
    }
}

/*
 * Drives a screen that chooses between signing in and contractor mode. present() must run first
 * because it stores the view that every later call uses. If a mode was passed to the constructor,
 * present() skips the option list and acts on that mode at once. Contractor mode switches to the
 * PRO_CONTRACTOR session on the IO scheduler and notifies the view on the main scheduler, while
 * sign-in goes straight to the view. stop() clears any session switch still pending.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting

import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.SessionHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.ProDashboardModeSelectContract
import com.dradalor.unifiedbackend.io.UserRole

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ProDashboardModeSelectPresenter(private val proDashboardModeEnum: ProModeOptionEnum?) : ProDashboardModeSelectContract.Presenter {
    /**
     * Each option carries string resource IDs for its title and description.
     */
    enum class ProModeOptionEnum(
        @StringRes val title: Int,
        @StringRes val description: Int
    ) {
        SIGNIN(R.string.prodashboard_signin_title , R.string.lbl_access_control_places),
        CONTRACTOR_MODE(R.string.prodashboard_contractormode_title , R.string.lbl_basic_system_setup);
    }

    /**
     * Only present() sets this, so calling onModeSelected beforehand throws
     * UninitializedPropertyAccessException as soon as the view is used.
     */
    private lateinit var viewHost: ProDashboardModeSelectContract.View
    private val disposable = CompositeDisposable()

    /**
     * Both schedulers are settable so tests can substitute their own.
     */
    @VisibleForTesting
    var schedulerIO: Scheduler = Schedulers.io()

    @VisibleForTesting
    var schedulerMain = AndroidSchedulers.mainThread()

    override fun onModeSelected(proModeSelectable: ProModeOptionEnum) {
        when (proModeSelectable) {
            ProModeOptionEnum.CONTRACTOR_MODE -> {
                // This runs synchronously before the switch is subscribed, so it happens even when
                // the switch later fails.
                SessionHelper.createProInstallerIfNecessary()
                disposable.add(
                    SessionManager.switchSessions(SessionManager.getSession(UserRole.PRO_CONTRACTOR))
                        .subscribeOn(schedulerIO)
                        .observeOn(schedulerMain)
                        .subscribe(
                            { viewHost.moveToContractorMode() }, { e: Throwable ->
                                LutLog.e(LOGGER_TAG, "Unable to add a session", e)
                                // On failure the view gets no call; the error is only logged and
                                // reported as a handled exception.
                                CrashReportingManager.logHandledException(
                                    Exception(
                                        "Unable to add a session",
                                        e
                                    )
                                )
                            })
                )
            }
            ProModeOptionEnum.SIGNIN -> viewHost.moveToSignIn()
        }
    }

    override fun present(viewHost: ProDashboardModeSelectContract.View) {
        this.viewHost = viewHost

        if (proDashboardModeEnum == null) {
            viewHost.showProModeOptions(listableItems)
        } else {
            onModeSelected(proDashboardModeEnum)
        }
    }

    override fun stop() {
        // clear() disposes any pending switch but leaves the container usable for later
        // selections. A switch disposed here never calls moveToContractorMode.
        disposable.clear()
    }

    /**
     * This order is the order passed to showProModeOptions. The list is built during construction,
     * so it is ready before present() runs.
     */
    private val listableItems = listOf(
        ProModeOptionEnum.SIGNIN,
        ProModeOptionEnum.CONTRACTOR_MODE
    )
}

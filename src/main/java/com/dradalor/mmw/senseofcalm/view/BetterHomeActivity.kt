/*
 * Hosts the home screen: it observes event streams from an activity-scoped SettingViewModel and
 * turns them into session actions and dialogs, and hands startup and home logic to a HomePresenter
 * that calls back through the HomeContract.View methods. The presenter is built and started with
 * the launch intent in onCreate, attached each time the activity resumes, and detached in
 * onDestroy. For location accuracy, the presenter calls showRequiredLocationAccuracyDialog, the
 * activity launches the system request, and the result goes back to the presenter through
 * locationAccuracyLauncher. Work added to the view model's disposable, such as a session switch,
 * is cancelled in onStop.
 */
package com.dradalor.mmw.senseofcalm.view

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IMultiSystemHelper
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.launch.usecase.HomeContract
import com.dradalor.mmw.launch.usecase.HomePresenter
import com.dradalor.mmw.launch.usecase.LaunchRouter
import com.dradalor.mmw.launch.view.HomeActivity
import com.dradalor.mmw.notification.AppGuideManager
import com.dradalor.mmw.notification.DevicesTipTracker
import com.dradalor.mmw.setting.usecase.presenter.SettingViewModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.UserRole

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BetterHomeActivity : BaseConnectedActivity(), HomeContract.View {
    private lateinit var homePresenter: HomeContract.Presenter
    private lateinit var settingViewModel: SettingViewModel
    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires; the callback uses homePresenter, which onCreate sets
     * before any launch can happen.
     */
    private val locationAccuracyLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            homePresenter.locationAccuracyResultReceived(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_better_home)
        mActionBar?.hide()
        // Passing this as the owner scopes the view model to the activity, so it survives
        // configuration changes, and observeEvent ties each observer to this activity's lifecycle.
        settingViewModel = ViewModelProvider(this)[SettingViewModel::class.java]
        settingViewModel.connectivityEvent.observeEvent(this) {
            when (it) {
                SettingViewModel.ConnectivityEvent.LOGOUT ->
                    connectivityViewModel.logout()

                SettingViewModel.ConnectivityEvent.SWITCH_TO_NO_SPECIFIC_SYSTEM ->
                    switchNoSpecificSystem(settingViewModel.disposable)

                SettingViewModel.ConnectivityEvent.DISCONNECT ->
                    connectivityViewModel.disconnectDevice()

                else -> Unit
            }
        }
        settingViewModel.alertDialogEvent.observeEvent(this) {
            showAlertDialog(it.first, it.second)
        }
        // Each event is a pair of a show flag and a string resource id; the text is resolved only
        // when the dialog is shown.
        settingViewModel.progressDialogEvent.observeEvent(this) {
            val show = it.first
            val text = it.second
            if (show) {
                showProgressDialog(getString(text))
            } else {
                hideProgressDialog()
            }
        }
        homePresenter = HomePresenter(applicationContext, LaunchRouter(this))
        homePresenter.startWithIntent(intent)
    }

    /**
     * Switches to a PRO_CONTRACTOR session on the io scheduler and handles the result on the main
     * thread; on success switchSystem(null) runs, on failure the error is only logged.
     */
    private fun switchNoSpecificSystem(disposable: CompositeDisposable) {
        disposable.add(
            connectivityViewModel.switchSessions(UserRole.PRO_CONTRACTOR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    switchSystem(null)
                }, {
                    LutLog.e(
                        LOGGER_TAG,
                        "Could not switch sessions",
                        it
                    )
                })
        )
    }

    override fun onProblemUpdate(problem: IProblem?) {
        // A null problem is ignored; any non-null problem opens HomeActivity.
        if (problem != null) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        homePresenter.detach()
    }

    override fun onResume() {
        super.onResume()
        // Attaches the presenter again on every resume.
        homePresenter.attach(this)
    }

    override fun setSystemSwitcherIcon(drawableResourceId: Int?) {
    }

    override fun showSettingsGearBadge() = Unit

    override fun hideSettingsGearBadge() = Unit

    override fun initializeHomeListPresenter(multiSystemHelper: IMultiSystemHelper?) {}

    /**
     * Tips are shown only while the current session is PRO_CONTRACTOR; in any other session they
     * are only logged.
     */
    override fun displayTip(tip: ITip<*>) {
        val currentSession = SessionManager.getInstance().session
        if (currentSession.sessionType == UserRole.PRO_CONTRACTOR) {
            // The dialog is posted to the UI thread, so it is built on the main thread whichever
            // thread calls this.
            runOnUiThread {
                showAlertDialog(tip.hint, { _, _ ->
                    startActivity(tip.clickDestination)
                },
                    getString(R.string.btn_title_cancel),
                    null,
                    null,
                    tip.text)
            }
            // The tip is marked received as soon as the dialog is posted, without waiting for the
            // user to respond.
            AppGuideManager.getInstance().tipReceivedByUser(tip.uID)

            // Once the devices tip has been delivered, its tracker is removed.
            if (DevicesTipTracker.DEVICES_TIP_UID == tip.uID) {
                AppGuideManager.getInstance().removeTipTracker(DevicesTipTracker.UUID)
            }
        } else {
            LutLog.d(LOGGER_TAG, "ccx tip not shown because not in pro mode")
        }
    }

    override fun hideTip(uid: String?) = Unit

    override fun selectSystem(systemId: String?) = Unit

    override fun showHomeownerInvite() = Unit

    override fun hideHomeownerInvite() = Unit

    override fun showDevicesNotRespondingBanner(count: Int) = Unit

    override fun hideDevicesNotRespondingBanner() = Unit

    override fun showOperationStatusBanner() = Unit

    override fun hideOperationStatusBanner() = Unit

    override fun showGeofenceAcknowledgment() = Unit

    override fun showRequiredLocationAccuracyDialog(pendingIntent: PendingIntent) {
        // The PendingIntent is wrapped in an IntentSenderRequest; its result comes back through
        // locationAccuracyLauncher.
        IntentSenderRequest.Builder(pendingIntent).build().let { locationAccuracyLauncher.launch(it) }
    }

    override fun showPostHomeownerEmailDialog() = Unit

    override fun bugAboutWorksWithNestEndOfLife() = Unit

    override fun showCCXActivationInfoBanner(remainingTime: Long) = Unit

    override fun updateToolbarWithAnimation() = Unit

    override fun handleProblem(problem: IProblem) = Unit

    override fun onStop() {
        super.onStop()
        // clear() disposes pending subscriptions but keeps the container usable, so switches
        // started after a restart can still be added.
        settingViewModel.disposable.clear()
    }
}

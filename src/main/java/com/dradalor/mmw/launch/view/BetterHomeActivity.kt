/*
 * Hosts the home screen as a tabbed pager of use cases and wires two presenters: one for general
 * home behaviour and one that supplies the use-case list. Both are created and started in
 * onCreate, attached on every resume and detached on destroy, so attaching repeats each time the
 * activity returns to the foreground. Of the general home callbacks, only tip display does any
 * work here; the rest are empty.
 */
package com.dradalor.mmw.launch.view

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.launch.usecase.BetterHomeContract
import com.dradalor.mmw.launch.usecase.BetterHomePresenter
import com.dradalor.mmw.launch.usecase.HomeContract
import com.dradalor.mmw.launch.usecase.HomePresenter
import com.dradalor.mmw.launch.usecase.LaunchRouter
import com.dradalor.mmw.notification.AppGuideManager
import com.dradalor.mmw.notification.CCXActivationTipTracker
import com.dradalor.mmw.senseofcalm.usecase.IUseCase
import com.dradalor.mmw.senseofcalm.view.UseCaseAdapter
import com.dradalor.unifiedbackend.io.UserRole
import androidx.viewpager.widget.ViewPager

class BetterHomeActivity : BaseConnectedActivity(), HomeContract.View, BetterHomeContract.View {

    private lateinit var homePresenter: HomeContract.Presenter
    private lateinit var socHomePresenter: BetterHomeContract.Presenter
    private lateinit var viewPager: ViewPager

    override fun displayTip(tip: ITip<*>) {
        // Tips are shown only in a pro contractor session; otherwise the tip is only logged and is
        // not marked received.
        if (SessionManager.getInstance().getSession().sessionType == UserRole.PRO_CONTRACTOR) {
            // Posting to the UI thread lets this callback be invoked from any thread; the positive
            // button opens the tip's destination.
            runOnUiThread {
                showAlertDialog(
                    tip.hint,
                    { _, _ -> startActivity(tip.clickDestination) },
                    getString(R.string.btn_title_cancel),
                    null,
                    null,
                    tip.text
                )
            }
            // The tip is marked received as soon as the dialog is queued, whatever the user then
            // chooses.
            AppGuideManager.getInstance().tipReceivedByUser(tip.uID)
            // Receiving the CCX activation tip also removes that tip's tracker from the guide
            // manager.
            if (CCXActivationTipTracker.ACTIVATE_CCX_DEVICES_TIP_UID == tip.uID) {
                AppGuideManager.getInstance().removeTipTracker(CCXActivationTipTracker.UUID)
            }
        } else {
            LutLog.d(LOGGER_TAG, "ccx tip not shown because not in pro mode")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_better_home)
        mActionBar?.setTitle(R.string.lbl_title_setting_lighting_designer)
        val router = LaunchRouter(this)
        homePresenter = HomePresenter(applicationContext, router)
        homePresenter.start(intent)

        socHomePresenter = BetterHomePresenter()
        socHomePresenter.start()

        // The pager is looked up here, before onResume's attach calls setUseCases, which assigns
        // its adapter; the TabLayout mirrors the pager's pages as tabs.
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        val layout = findViewById<TabLayout>(R.id.tab_layout)
        layout.setupWithViewPager(viewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        homePresenter.detach()
        socHomePresenter.detach()
    }

    override fun onResume() {
        super.onResume()
        // Attaching calls setUseCases right away, so a new adapter is set on every resume.
        homePresenter.attach(this)
        socHomePresenter.attach(this)
    }

    override fun showHomeownerInvite() {
    }

    override fun showPostHomeownerEmailDialog() {}

    override fun hideHomeownerInvite() {
    }

    override fun handleProblem(problem: IProblem) {}

    override fun selectSystem(systemId: String?) {
    }

    override fun bugAboutWorksWithNestEndOfLife() {
    }

    override fun showGeofenceAcknowledgment() {
    }

    override fun showOperationStatusBanner() {
    }

    override fun hideOperationStatusBanner() {
    }

    override fun showDevicesNotRespondingBanner(count: Int) {
    }

    override fun hideDevicesNotRespondingBanner() {
    }

    override fun showSettingsGearBadge() {
    }

    override fun hideSettingsGearBadge() {
    }

    override fun updateToolbarWithAnimation() {
    }

    override fun hideTip(uid: String?) {
    }

    override fun setUseCases(useCases: List<IUseCase>) {
        // Pages are built through the activity's fragment manager, and the linked TabLayout
        // follows the new adapter's pages.
        val useCaseAdapter = UseCaseAdapter(useCases, supportFragmentManager)
        viewPager.adapter = useCaseAdapter

    }
}

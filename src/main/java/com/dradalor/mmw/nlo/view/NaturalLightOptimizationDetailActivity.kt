/*
 * Shows the natural light optimization details screen in a Compose view and turns the view model's
 * streams into UI actions. onCreate installs the ComposeView, sets the title, registers the
 * collectors and asks the view model to load; onResume asks it to resync. Each collector runs only
 * while the activity is started. The LAG stream redraws the content and stores the latest LAG, so
 * the Done menu item can send into its done input. The other streams show or hide progress, finish
 * the screen, show alerts, or open the day preview.
 */
package com.dradalor.mmw.nlo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.compose.ui.platform.ComposeView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.fragment.AlertDialogFragment
import com.dradalor.mmw.nlo.view.composables.NLODetailContent
import com.dradalor.mmw.nlo.viewmodel.NaturalLightOptimizationDetailsViewModel
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG
import com.dradalor.unifiedbackend.utility.L10n

class NaturalLightOptimizationDetailActivity : BaseConnectedActivity() {
    val viewModel by viewModels<NaturalLightOptimizationDetailsViewModel>()
    private val nloAreaDetailComposeView by lazy { ComposeView(this) }
    /**
     * Latest LAG from nloLAG; it stays null until the first emission, so Done does nothing before
     * then.
     */
    private var nloDetailLag: NaturalLightOptimizationDetailLAG? = null
    // Flag to indicate if the NLO day preview is enabled. This is controlled by a feature flag.
    private val  isDayPreviewEnabled = FeatureEngine.hydraNLODayPreview().isEnabled

    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, NaturalLightOptimizationDetailActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(nloAreaDetailComposeView)
        // requireNotNull throws if L10n.context is null, so the screen fails at creation.
        supportActionBar?.title = requireNotNull(L10n.context?.getString(R.string.lbl_nlo))
        addObservers()
        viewModel.loadNaturalLightOptimizationDetails()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Done tap is passed to the LAG as a Unit input.
            R.id.menu_done -> nloDetailLag?.done?.input(Unit)
            else -> return super.onOptionsItemSelected(item)
        }
        // Also reached after Done is handled; other items go to super instead.
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        val actionBar: ActionBar? = myActionBar
        // Runs each time the menu is prepared, so the up arrow stays hidden after any menu
        // refresh.
        actionBar?.setDisplayHomeAsUpEnabled(false)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume, right after onCreate started the load.
        viewModel.reSyncWithSystem()
    }

    private fun addObservers() {
        launchWithRepeatOnStarted {
            viewModel.nloLAG.collect { lag ->
                nloAreaDetailComposeView.setContent {
                    NLODetailContent(
                        nloDetailLAG = lag,
                        isDayPreviewEnabled = isDayPreviewEnabled
                    )
                }
                nloDetailLag = lag
            }
        }

        launchWithRepeatOnStarted {
            // A false show hides the dialog and ignores the message.
            viewModel.showProgressDialog.collect { (show, message) ->
                if (show) {
                    showProgressDialog(message)
                } else {
                    hideProgressDialog()
                }
            }
        }
        launchWithRepeatOnStarted {
            viewModel.navigateBack.collect {
                finish()
            }
        }
        launchWithRepeatOnStarted {
            viewModel.showAlert.collect { alert ->
                AlertDialogFragment.newInstance(alert).show(supportFragmentManager, null)
            }
        }
        // Observe day preview event from ViewModel
        launchWithRepeatOnStarted {
            // When not connected, a no-internet alert is shown and no preview screen is started.
            viewModel.showNLODayPreview.collect { (navLink, title, isConnected) ->
                if(isConnected) {
                    val intent = NaturalLightOptimizationDayPreviewActivity.newIntent(
                        this@NaturalLightOptimizationDetailActivity,
                        navLink.url,
                        title
                    )
                    startActivity(intent)
                } else {
                    showAlertDialog(L10n.messageNoInternet())
                }
            }
        }
    }
}

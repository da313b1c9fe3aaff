/*
 * Hosts one fragment container whose content follows screen events from NLOAreaSelectionViewModel.
 * AreaSelection shows the lazy area list, Edit shows the details editor for the emitted area, and
 * Error shows a timeout alert. Leaf clicks come back from the list fragment through onLeafClicked
 * and go to the view model, which picks the next screen. The activity keeps no navigation state of
 * its own. The screen in view depends only on what the view model emits.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.LazyAreaSelectionFragment
import com.dradalor.mmw.fragment.NLOAreaDetailsFragment
import com.dradalor.mmw.presenter.NLOAreaSelectionViewModel
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.sharedutils.extension.observeEvent

/**
 * Controller for Zone NLO Lazy Selection.
 * Basically a boilerplate Lazy Area Selection Controller
 */
class NLOAreaSelectionActivity : BaseConnectedActivity(), LazyAreaSelectionFragment.OnLeafClickListener {

    /**
     * viewModels() scopes this instance to the activity, so the same view model and its pending
     * screen survive configuration changes.
     */
    private val nloAreaSelectionViewModel: NLOAreaSelectionViewModel by viewModels()

    companion object {

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, NLOAreaSelectionActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        // The observer is registered after setContentView so that R.id.fragment_container exists
        // before any emitted screen triggers replaceFragment.
        nloAreaSelectionViewModel.screenLiveData.observeEvent(this) { screen ->
            when (screen) {
                is NLOAreaSelectionViewModel.NLOAreaScreen.AreaSelection -> {
                    // show area selection screen
                    replaceFragment(LazyAreaSelectionFragment.newInstance(LazyAreaStrategyEnum.ZoneNLO, getString(R.string.lbl_blinds)))
                }
                is NLOAreaSelectionViewModel.NLOAreaScreen.Edit -> {
                    // show area details edit screen
                    replaceFragment(NLOAreaDetailsFragment.newInstance(screen.area))
                }
                is NLOAreaSelectionViewModel.NLOAreaScreen.Error -> {
                    // Every Error screen shows the same request-timeout message, whatever caused
                    // it.
                    showAlertDialog(getString(R.string.err_request_timeout))
                }
            }
        }
    }

    /**
     * Called when a leaf in lazy area list is clicked.
     */
    override fun onLeafClicked(area: NestedAreaViewModel) {
        // Only the wrapped area is forwarded, not the list item wrapper. The view model answers
        // with a new screen event, such as Edit, through screenLiveData.
        nloAreaSelectionViewModel.onLeafAreaSelected(area.area)
    }

    override fun replaceFragment(fragment: BaseFragment) {
        // Each fragment goes into the single container and is tagged with its own LOGGER_TAG, so
        // every screen swap puts a new fragment in the same slot.
        replaceFragment(fragment, R.id.fragment_container, fragment.LOGGER_TAG)
    }
}

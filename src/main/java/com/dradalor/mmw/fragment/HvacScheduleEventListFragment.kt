/*
 * Connects a ScheduleDetailContentView to ShowHvacScheduleDetailsViewModel. onCreateView builds
 * the content view and hosts its events list in a ComposeView. onViewCreated then starts three
 * collectors, for details, alert dialogs and dismissal, which run only while the view is started.
 * The action bar title is swapped in onViewCreated and put back in onDestroyView, and Done reaches
 * the save through the content view's current detail LAG.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dradalor.mmw.R
import com.dradalor.mmw.hvac.usecase.presenter.ShowHvacScheduleDetailsViewModel
import com.dradalor.mmw.hvac.view.customview.ScheduleDetailContentView
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme

/**
 * The events of one thermostat schedule, opened from HvacScheduleListFragment: the schedule's
 * header (name, days) over its events, as the HVAC use case publishes them. The title is the
 * schedule's name, and the list's own title comes back when the list shows again; Done saves the
 * schedule's changes (its detail LAG's save action) and returns to the list.
 */
@OptIn(ExperimentalUnitApi::class)
class HvacScheduleEventListFragment : BaseFragment() {

    private val viewModel by viewModels<ShowHvacScheduleDetailsViewModel>()
    private lateinit var contentView: ScheduleDetailContentView
    /**
     * The action bar title seen when this view was created, kept so onDestroyView can put it back;
     * it is null if there was no action bar or no title.
     */
    private var listTitle: CharSequence? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new content view is made for each view creation, and it must exist before the
        // collectors and the Done handler touch it; both of those run only after onCreateView.
        contentView = ScheduleDetailContentView(requireActivity())
        setHasOptionsMenu(true)
        return ComposeView(requireContext()).apply {
            setContent { DradalorTheme { contentView.EventsListContent() } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before overwriting, otherwise the title restored later would be the schedule name
        // itself.
        listTitle = baseActivity.supportActionBar?.title
        baseActivity.supportActionBar?.title = arguments?.getString(ARG_SCHEDULE_NAME)
        // Each collector runs while the view lifecycle is at least started and is suspended
        // otherwise; each emission replaces both the header LAG and the whole list of event LAGs.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showScheduleDetails.collect {
                contentView.setHvacScheduleDetailLAG(it.scheduleDetail)
                contentView.setHvacEventLAGs(it.eventDetails)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showAlertDialog.collect { baseActivity.showAlertDialog(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.dismissView.collect { finish() }
        }
    }

    override fun onDestroyView() {
        // Restored before super, so the screen underneath shows its own title again.
        baseActivity.supportActionBar?.title = listTitle
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_done -> {
            // If no detail LAG has been published yet, or it has no save attribute, the press does
            // nothing but is still reported as handled.
            contentView.hvacScheduleDetailLAG.value?.saveActionAttribute?.input(Unit)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        private const val ARG_SCHEDULE_NAME = "schedule_name"

        fun newInstance(scheduleName: String?) = HvacScheduleEventListFragment().apply {
            arguments = bundleOf(ARG_SCHEDULE_NAME to scheduleName)
        }
    }
}

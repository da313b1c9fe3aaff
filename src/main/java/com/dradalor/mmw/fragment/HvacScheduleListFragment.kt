/*
 * Shows a list of HVAC schedules and opens the event list of the one the user taps. The view
 * model's schedule flow sets the action bar title and the list contents. A tap records the
 * schedule's name and fires that item's detail action. The view model's navigation flow then swaps
 * in HvacScheduleEventListFragment with the recorded name. The click handler and the navigation
 * collector share lastClickedScheduleName, so the name must be stored before the action is fired.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.hvac.usecase.presenter.HvacScheduleListViewModel
import com.dradalor.mmw.hvac.view.adapter.HvacScheduleRecyclerAdapter
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration
import com.dradalor.uicomponents.utils.ViewUtils

class HvacScheduleListFragment : BaseFragment() {

    private val hvacScheduleListViewModel by viewModels<HvacScheduleListViewModel>()
    private val hvacScheduleRecyclerAdapter = HvacScheduleRecyclerAdapter()
    /**
     * Null until the first valid tap; after that it holds the name of the most recently tapped
     * schedule.
     */
    private var lastClickedScheduleName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.common_recycler_with_header_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.addCancelButton()
        view.findViewById<TextView>(R.id.tv_header).apply {
            visibility = View.VISIBLE
            text = getString(R.string.lbl_events)
            setTextColor(
                ViewUtils.getColorFromAttributes(
                    requireActivity(),
                    android.R.attr.textColorSecondary
                )
            )
        }
        view.findViewById<View>(R.id.view_divider).visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            val manager = LinearLayoutManager(requireContext())
            layoutManager = manager
            addItemDecoration(
                CustomDividerItemDecoration(
                    requireContext(),
                    manager.orientation
                )
            )
            adapter = hvacScheduleRecyclerAdapter
            // getOrNull makes a stale or out-of-range position a no-op: with 3 items loaded, pos 5
            // gives null and only writes the debug log instead of throwing.
            hvacScheduleRecyclerAdapter.setOnItemClickListener { _, _, pos, _ ->
                hvacScheduleRecyclerAdapter.getData()?.getOrNull(pos)?.let {
                    // Stored before input(Unit) because that action may lead to
                    // navigateToScheduleDetail, whose collector reads this field.
                    lastClickedScheduleName = it.name.data.value
                    it.hvacEventDetailAction.input(Unit)
                } ?: LutLog.d(
                    this@HvacScheduleListFragment.LOGGER_TAG,
                    "Schedule List clicked position $pos size is ${hvacScheduleRecyclerAdapter.getData()?.size}"
                )
            }
        }
        collectFlowEvents()
    }

    private fun collectFlowEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emission is a pair: first becomes the action bar title and second replaces the
            // adapter's whole list.
            hvacScheduleListViewModel.hvacSchedules.collect { peddleList ->
                baseActivity.supportActionBar?.title = peddleList.first
                hvacScheduleRecyclerAdapter.setData(peddleList.second)
            }
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            hvacScheduleListViewModel.navigateToScheduleDetail.collect {
                // Passes whatever name was last recorded, which is still null if no tap has
                // happened; the error log runs whenever the left-hand expression is null.
                baseActivity?.replaceFragment(HvacScheduleEventListFragment.newInstance(lastClickedScheduleName))
                    ?: LutLog.e(LOGGER_TAG, "Canceled: Navigation to Schedule-Details.")
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = HvacScheduleListFragment()
    }
}

/*
 * Shows the settings as a RecyclerView list and sends taps to the SettingViewModel it shares with
 * its activity. The list is first built from defaults: no integration data, the tracker's current
 * problem, no alert or update counts, and non-advanced mode. It is rebuilt each time
 * dataRefreshEvent emits. A tapped item's enum goes to selectItem, and the view model's
 * changeScreenEvent then makes SettingRouter open the matching screen.
 */
package com.dradalor.mmw.setting.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SettingRecycleViewAdapter
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.setting.usecase.presenter.SettingItemModel
import com.dradalor.mmw.setting.usecase.presenter.SettingViewModel
import com.dradalor.mmw.setting.usecase.router.SettingRouter
import com.dradalor.mmw.setting.view.helper.SettingActivityUIHelper
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.SharedIOManager

class SettingFragment : Fragment() {
    lateinit var settingAdapter: SettingRecycleViewAdapter
    /**
     * This is the same instance that SettingActivity obtains through ViewModelProvider(this).
     */
    private val settingViewModel: SettingViewModel by activityViewModels()
    private lateinit var settingRouter: SettingRouter

    /**
     * Taps are ignored when the view's tag is not a SettingItemModel or when its
     * settingListOptionEnum is null.
     */
    private val onItemClickListener =
        AdapterView.OnItemClickListener { _, view, _, _ ->
            val tag = view.getTag()
            if (tag is SettingItemModel) {
                tag.settingListOptionEnum?.let { settingEnum ->
                    settingViewModel.selectItem(settingEnum, requireContext())
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val layout = inflater.inflate(R.layout.common_recycler_layout, container, false)

        val recyclerView = layout.findViewById<RecyclerView>(R.id.common_recycler_view)

        // When the fragment has no context, the adapter is created with null data.
        val settingListData = context?.let {
            SettingActivityUIHelper.getSettingListData(
                it,
                SettingViewModel.DataRefreshIntegrationsInformation(false, false, null),
                ProblemTracker.getInstance().problem, null, null, false,
                SharedIOManager.getInstance().system.features
            )
        }

        settingAdapter = SettingRecycleViewAdapter(settingListData)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = settingAdapter

        settingRouter = SettingRouter()


        settingAdapter.setOnItemClickListener(onItemClickListener)

        context?.let {
            // start runs on every view creation, after the adapter and listener are in place, so
            // later refresh events have a list to update.
            settingViewModel.start(it)
        }

        // Navigation is skipped if the fragment has lost its context by the time the event
        // arrives.
        settingViewModel.changeScreenEvent.observeEvent(this) { settingsEnum ->
            context?.let {
                settingRouter.changeScreen(settingsEnum, it)

            }
        }

        // Each emission rebuilds the whole list from the event. updatesAvailableCount becomes null
        // when the event has no firmware update details. This observer is bound to
        // viewLifecycleOwner, so it ends when the view is destroyed.
        settingViewModel.dataRefreshEvent.observe(viewLifecycleOwner, { event ->
            val problem: IProblem? = event.existingProblem
            val numberOfAlerts = event.numberOfAlerts
            val updatesAvailableCount = event.firmwareUpdateDetails?.updatesAvailableCount
            val isAdvancedMode = event.isAdvanced
            settingAdapter.setData(context?.let {
                SettingActivityUIHelper.getSettingListData(
                    it,
                    event.dataRefreshIntegrationsInfo,
                    problem,
                    numberOfAlerts, updatesAvailableCount, isAdvancedMode,
                    SharedIOManager.getInstance().system.features
                )
            })
        })

        return layout
    }


    override fun onResume() {
        super.onResume()
        context?.let {
            // Rechecks the problem status every time the fragment returns to the foreground, which
            // can lead to a fresh dataRefreshEvent.
            settingViewModel.checkProblemStatusOnResumeAndRefreshView(it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the same container that SettingActivity.onStop clears. A second clear on an empty
        // container does nothing.
        settingViewModel.disposable.clear()
    }
}

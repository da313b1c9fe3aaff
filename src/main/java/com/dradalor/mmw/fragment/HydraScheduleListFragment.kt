/*
 * Shows the project's schedules in an expandable RecyclerView backed by an activity-scoped
 * HydraScheduleListViewModel, and reloads them on resume and when its tab is selected.
 * onViewCreated binds the views, builds the adapter, then observes the view model's error, data
 * and progress LiveData. Each new data list is handed to the companion's
 * observeToggleStateAndError, which subscribes to per-row toggle and error streams and redraws the
 * affected adapter positions. Adapter callbacks send taps either to the view model or to edit and
 * detail activities, chosen by the clicked view's tag. Adding a schedule goes through a bottom
 * sheet that asks the view model to create a weekly or special schedule, then reads the created
 * event from ApplicationCache to pick the next screen.
 */
package com.dradalor.mmw.fragment

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.EditScheduleActivity
import com.dradalor.mmw.activity.NLOSettingActivity
import com.dradalor.mmw.activity.SceneDetailsActivity
import com.dradalor.mmw.activity.ScheduleGroupsActivity
import com.dradalor.mmw.adapter.SchedulesExpandableRecyclerAdapter
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.helper.analytics.SchedulesAnalyticsHelper
import com.dradalor.mmw.interfaces.OnTabSelectedListener
import com.dradalor.mmw.interfaces.ScheduleViewModelListener
import com.dradalor.mmw.nlo.view.NaturalLightOptimizationDetailActivity
import com.dradalor.mmw.presenter.HydraScheduleListViewModel
import com.dradalor.mmw.repositories.EditScheduleRepo
import com.dradalor.mmw.repositories.NLORepo
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventDatesReoccurAnnuallyFilter
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventFetcher
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventFetcherFactory
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventRepo
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventTimeOfDaySorter
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventsNotSupportedException
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.views.TitleSubtitleView
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.utility.L10n
import java.util.Collections

class HydraScheduleListFragment : BaseFragment(), OnTabSelectedListener {
    /**
     * Read once when the fragment is constructed; it decides whether holiday timeclock events are
     * fetched and whether the add-schedule flow is offered.
     */
    private val features: LocalFeatures = SharedIOManager.getInstance().system.features

    private lateinit var viewDivider: View
    private lateinit var sceneRecyclerView: RecyclerView
    private lateinit var adapter: SchedulesExpandableRecyclerAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var tvError: TextView

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and it
     * outlives this fragment. The factory lambda, and the repositories it builds, are used only
     * when the activity has no instance yet.
     */
    private val viewModel: HydraScheduleListViewModel by activityViewModels {
        HydraScheduleListViewModel.HydraScheduleListViewModelFactory(
                application = requireActivity().application,
                timeclockEventRepo = getTimeclockEventRepo(),
                editScheduleRepo = EditScheduleRepo(requireContext()),
                nloRepo = NLORepo())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.list_content_view_old, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before setupSceneRecyclerView and the observers below, because the
        // observer callbacks touch progressBar, tvError and adapter.
        sceneRecyclerView = view.findViewById(R.id.recycler_view)

        progressBar = view.findViewById(R.id.list_progress_bar)
        tvError = view.findViewById(R.id.tv_error)
        viewDivider = view.findViewById<View>(R.id.view_divider).apply {
            visibility = View.GONE
        }
        setupSceneRecyclerView()
        // Any error hides the spinner. TimeclockEventsNotSupportedException swaps the list for its
        // message text; every other case, including a null exception from getOrNull, shows the
        // generic timeout alert instead.
        viewModel.getError().observe(viewLifecycleOwner) { error ->
            progressBar.visibility = View.GONE
            val exception = error?.getOrNull()
            LutLog.e(LOGGER_TAG, "Error occurred while loading timeclock-events", exception)
            when (exception) {
                is TimeclockEventsNotSupportedException -> {
                    tvError.visibility = View.VISIBLE
                    sceneRecyclerView.visibility = View.GONE
                    tvError.text = exception.message
                }
                else -> baseActivity.showAlertDialog(getString(R.string.timeout_default_message))
            }
        }
        // Each emission replaces the adapter's rows and registers fresh observers for the view
        // models in that list. All of those observers are tied to viewLifecycleOwner, so they stop
        // when the view is destroyed.
        viewModel.getEventViewModels().observe(viewLifecycleOwner) { data ->
            progressBar.visibility = View.GONE
            adapter.data = data
            data?.let {
                observeToggleStateAndError(
                    recyclerAdapter = adapter,
                    activity = baseActivity,
                    lifecycleOwner = viewLifecycleOwner,
                    viewModels = data
                )
            }
        }
        viewModel.showProgressBarLiveData().observe(viewLifecycleOwner) { showProgress ->
            progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds a repository with a single fetcher. When the holiday feature is satisfied the fetcher
     * gets null as its query parameter, otherwise TimeclockEventFetcher.dayOfWeekQueryParam.
     * Results then pass through a time-of-day sorter and the annual-reoccurrence filter. This runs
     * only from inside the view model factory.
     */
    private fun getTimeclockEventRepo(): TimeclockEventRepo {
        return TimeclockEventRepo(
            listOf(
                TimeclockEventFetcherFactory.getInstance(
                    mAppContext,
                    if (features.holidayTimeclockEvents.satisfied()) null else TimeclockEventFetcher.dayOfWeekQueryParam
                )
            ),
            TimeclockEventTimeOfDaySorter(),
            TimeclockEventDatesReoccurAnnuallyFilter.filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is activity-scoped, so its observers are released explicitly here rather
        // than relying on the fragment's own teardown.
        viewModel.cleanUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes changes made in the edit and settings screens appear
        // once the user returns to this list.
        viewModel.loadSchedules()
    }

    private fun setupSceneRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        sceneRecyclerView.layoutManager = layoutManager
        // The adapter starts with an empty list and is filled by the getEventViewModels observer.
        // The feature check from the view model is passed in at construction.
        adapter = SchedulesExpandableRecyclerAdapter(requireContext(),
                Collections.emptyList(),
                viewModel.getTimeClockStatusFeatureCheck())
                .apply {
                    // Group enable toggles are forwarded to the view model as they are. The
                    // resulting state comes back through the enableState observers set up in the
                    // companion.
                    setOnScheduleGroupToggledListener { viewModel.toggleScheduleGroupEnable(it) }
                    setScheduleViewModelListener(object : ScheduleViewModelListener {
                override fun onCheckChanged(model: SchedulesExpandableViewModel.ScheduleRowViewModel,
                                            isChecked: Boolean) {
                    viewModel.enableScheduleToggle(model, isChecked)
                }


                override fun onClickInactiveEvent(scheduleRowViewModel: SchedulesExpandableViewModel.ScheduleRowViewModel) {
                    // The warning text comes from the strategy generated for the currently loaded
                    // Project, so its wording depends on that project.
                    baseActivity.showAlertDialog(getString(ScheduleStrategyFactory
                            .generateStrategy(Project.load())
                            .disabledWarning))
                }

                override fun onClickInactiveEventGroup(scheduleRowViewModel: SchedulesExpandableViewModel.ScheduleRowViewModel) {
                    // The trailing space acts as a one-character slot that the span turns into the
                    // overflow-menu icon. For example, "Tap" + " " has length 4, so the span
                    // covers range [3, 4).
                    val scheduleGroupDisableMessage = SpannableString(getString(R.string.detail_activate_schedule_group) + " ")
                    val imgSpan = context?.let { ImageSpan(it, R.drawable.ic_overflow_menu) }
                    scheduleGroupDisableMessage.setSpan(imgSpan, scheduleGroupDisableMessage.length - 1, scheduleGroupDisableMessage.length, 0)

                    baseActivity.showAlertDialog(getString(R.string.title_schedule_group_disabled), scheduleGroupDisableMessage)
                }

                override fun onItemClick(root: Any?, cardTrashCan: View, position: Int, id: Int) {
                    // Dispatch is based on the tag of the clicked view. An Event or NLO whose href
                    // is null does nothing, and tags that match no branch are ignored.
                    when (val taggedModel = cardTrashCan.tag) {
                        is SchedulesExpandableViewModel.AddScheduleViewModel -> {
                            // The add-schedule sheet is offered only when the editTimeclocks
                            // feature is satisfied; otherwise a coming-soon alert is shown.
                            if (features.editTimeclocks.satisfied()) {
                                showAddScheduleTypeDialog()
                            } else {
                                baseActivity.showAlertDialog(getString(R.string.alert_message_coming_soon))
                            }
                        }
                        is Event -> {
                            val objectUrl = taggedModel.href
                            objectUrl?.let {
                                val intent = EditScheduleActivity
                                    .newIntent(requireActivity(), objectUrl)
                                startActivity(intent)
                            }
                        }
                        is NLO -> {
                            val objectUrl = taggedModel.href

                            objectUrl?.let {
                                val intent =
                                    NLOSettingActivity.newIntent(requireActivity(), objectUrl)
                                startActivity(intent)
                            }
                        }
                        is SchedulesExpandableViewModel.NLOHeaderViewModel -> {
                            startActivity(NaturalLightOptimizationDetailActivity.newIntent(requireActivity()))
                        }
                    }
                }


                override fun onTestScheduleClicked(model: SchedulesExpandableViewModel.ScheduleRowViewModel) {
                    // Only rows whose data is an Event are sent for testing. The analytics mark
                    // below is recorded either way.
                    val event = model.data as? Event
                    event?.let {
                        viewModel.testSchedule(event)
                    }
                    SchedulesAnalyticsHelper.markScheduledEventTested(SchedulesAnalyticsHelper.EventTestedLocation.HomeScreen)
                }
                    })
                    // The expanded state is forwarded only when the tag's payload is a TimeClock;
                    // other tags are ignored.
                    setOnExpandCollapseListener { tag ->
                        val timeclock = tag.tag as? TimeClock
                        if (timeclock != null) {
                            viewModel.toggleScheduleGroupAsExpanded(timeclock, tag.isExpanded)
                        }
                    }
            }
        sceneRecyclerView.adapter = adapter

    }

    override fun onTabSelected() {
        // Reading viewModel goes through requireActivity, which fails once the fragment is
        // detached. So a late tab callback is only logged instead of triggering a reload.
        if (isAdded) {
            viewModel.loadSchedules()
        } else {
            Log.e(LOGGER_TAG, "onTabSelected on fragment that is no longer attached to activity")
        }
    }

    private fun showAddScheduleTypeDialog() {
        // A bottom sheet offering two schedule types. Both options get the same text sizes, the
        // same subtitle layout and a tap handler that creates the matching schedule and moves on.
        val dialog = BottomSheetDialog(requireContext(), R.style.SheetDialog)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.schedule_type_selection_dialog_layout, null)
        val weeklySchedule = view.findViewById<TitleSubtitleView>(R.id.weeklySchedule)
        val specialSchedule = view.findViewById<TitleSubtitleView>(R.id.specialSchedule)
        // A single LayoutParams instance, with a top margin of R.dimen.medium, is shared by both
        // options' subtitles.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.medium), 0, 0)
        weeklySchedule.setTitleSize(resources.getDimension(R.dimen.text_medium))
        weeklySchedule.setSubTitle1Size(resources.getDimension(R.dimen.text_normal))
        weeklySchedule.setSubTitle1LayoutParams(layoutParams)
        specialSchedule.setTitleSize(resources.getDimension(R.dimen.text_medium))
        specialSchedule.setSubTitle1Size(resources.getDimension(R.dimen.text_normal))
        specialSchedule.setSubTitle1LayoutParams(layoutParams)
        with(weeklySchedule) {
            setTitle(getString(R.string.lbl_create_daily_schedule))
            setSubtitle1(getString(R.string.lbl_create_daily_schedule_description))
            setSubTitle1MaxLines(Integer.MAX_VALUE)
            setDividerVisibility(View.GONE)
            setRightImageDrawable(this@HydraScheduleListFragment.resources.getDrawable(R.drawable.chevron, null))
            setOnClickListener {
                // moveToNextScreenForSchedule reads the "created_scene" cache entry as an Event,
                // so the create call runs before it. The dialog is dismissed last.
                viewModel.createWeeklySchedule()
                moveToNextScreenForSchedule()
                dialog.dismiss()
            }
        }
        with(specialSchedule) {
            setTitle(getString(R.string.lbl_create_special_schedule))
            setSubtitle1(getString(R.string.lbl_create_special_schedule_description))
            setSubTitle1MaxLines(Integer.MAX_VALUE)
            setDividerVisibility(View.GONE)
            setRightImageDrawable(this@HydraScheduleListFragment.resources.getDrawable(R.drawable.chevron, null))
            setOnClickListener {
                // Same sequence as the weekly option, but it asks the view model for a special
                // schedule instead.
                viewModel.createSpecialSchedule()
                moveToNextScreenForSchedule()
                dialog.dismiss()
            }
        }
        dialog.setContentView(view)
        // Tapping outside the sheet closes it without creating anything.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun moveToNextScreenForSchedule() {
        // The next screen depends on how many timeclocks exist. With 3 clocks the user picks a
        // group in ScheduleGroupsActivity. With exactly 1, that clock is assigned to the new event
        // and scene details open, marked as scheduled. With 0 the error is logged, reported as a
        // handled exception and shown as an alert, and no screen is started.
        val newSchedule = (ApplicationCache.getInstance().get("created_scene") as Event)
        val timeClocks = TimeClock.loadAll()
        val intent: Intent =
            when {
                timeClocks.size > 1 -> Intent(context, ScheduleGroupsActivity::class.java)
                timeClocks.size == 1 -> {
                    newSchedule.timeClock = timeClocks[0]
                    Intent(context, SceneDetailsActivity::class.java)
                        .apply {
                            putExtra("is_scheduled", true)
                            putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Scheduled)
                        }
                }
                else -> {
                    LutLog.e(LOGGER_TAG,
                            "There is no project timeclock in the system - there needs to be at least 1 timeclock - cannot create a schedule")
                    CrashReportingManager.logHandledException(IllegalStateException("No timeClock was found"))
                    baseActivity.showAlertDialog(L10n.alertMsgNoTimeclocks())
                    return
                }
            }
        startActivity(intent)
    }

    companion object {

        /**
         * Lives in the companion so it can be called with any adapter, activity and lifecycle
         * owner, not just this fragment's.
         */
        @VisibleForTesting
        fun observeToggleStateAndError(recyclerAdapter: SchedulesExpandableRecyclerAdapter,
                                       activity: BaseActivity,
                                       lifecycleOwner: LifecycleOwner,
                                       viewModels: List<SchedulesExpandableViewModel>) {
            // Group rows with non-null children get observers for their enable state and error,
            // plus one for each child schedule row. Standalone schedule rows get only their own
            // observers, and any other row type is skipped.
            viewModels.forEach {
                if (it is SchedulesExpandableViewModel.ScheduleGroupRowViewModel && it.children != null) {
                    // A null value from getOrNull is ignored. Otherwise the new state is stored on
                    // the group and copied into groupEnabled of each child schedule row. The
                    // group's row and its children are then redrawn as one range starting at the
                    // group's index. For example, a group at index 2 with 3 children gives
                    // notifyItemRangeChanged(2, 4), covering positions 2 to 5.
                    it.enableState.observe(lifecycleOwner) { stateUpdateEvent ->
                        stateUpdateEvent.getOrNull()?.let { newState ->
                            it.enabled = newState
                            it.children.forEach { child ->
                                if (child is SchedulesExpandableViewModel.ScheduleRowViewModel) {
                                    child.groupEnabled = newState
                                }
                            }

                            val groupPosition = recyclerAdapter.data.indexOf(it)

                            recyclerAdapter.notifyItemRangeChanged(groupPosition, it.children!!.size + 1)
                        }
                    }

                    // Group-level failures are logged with their message and shown as the generic
                    // timeout alert.
                    it.error.observeEvent(lifecycleOwner) { error ->
                        Log.e(LOGGER_TAG, "${error.message}", error)
                        activity.showAlertDialog(activity.getString(R.string.timeout_default_message))
                    }

                    it.children.forEach { child ->
                        if (child is SchedulesExpandableViewModel.ScheduleRowViewModel) {
                            setupScheduleStateObserving(recyclerAdapter, activity, lifecycleOwner, child)
                        }
                    }
                } else if (it is SchedulesExpandableViewModel.ScheduleRowViewModel) {
                    setupScheduleStateObserving(recyclerAdapter, activity, lifecycleOwner, it)
                }
            }
        }

        private fun setupScheduleStateObserving(recyclerAdapter: SchedulesExpandableRecyclerAdapter,
                                                activity: BaseActivity,
                                                lifecycleOwner: LifecycleOwner,
                                                viewModel: SchedulesExpandableViewModel.ScheduleRowViewModel) {
            // Each toggle result is stored on the row, and only that row is redrawn, located by
            // its current index in the adapter's data.
            viewModel.toggleState.observeEvent(lifecycleOwner) { newState ->

                viewModel.enabled = newState
                recyclerAdapter.notifyItemChanged(recyclerAdapter.data.indexOf(viewModel))
            }

            // Row-level failures get the same handling as group errors: a log entry and the
            // generic timeout alert.
            viewModel.error.observeEvent(lifecycleOwner) { error ->
                Log.e(LOGGER_TAG, "${error.message}", error)
                activity.showAlertDialog(activity.getString(R.string.timeout_default_message))
            }
        }
    }
}

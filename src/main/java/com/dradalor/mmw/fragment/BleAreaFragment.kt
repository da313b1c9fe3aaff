/*
 * Shows the project's areas during device activation and routes the user on to activation,
 * processor lists, area editing or sync. onCreate may jump straight to activation, reads whether
 * the connected-to-system flow is active, and gets three view models scoped to the activity.
 * onCreateView builds the list, and taps on areas go to the shared screen view model. observe()
 * then feeds area updates into the adapter and collects flows for processor counts, processor-list
 * navigation, progress dialogs and dismissal. The view models are scoped to the activity, so their
 * state outlives this fragment's view, and any other fragment of that activity that asks for them
 * gets the same instances.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.activation.procactivation.business.ProcessorListViewModel
import com.dradalor.mmw.activity.FileImportExportActivity
import com.dradalor.mmw.adapter.BleAreaAdapter
import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.arearenaming.view.EditableAreaHierarchyActivity
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.launchWithRepeatOnLifecycle
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.interfaces.IActivationNavigator
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.NestedAreaUseCaseViewModel
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel
import com.dradalor.mmw.view.BleHeaderItem
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.font
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.mmw.view.kmm.BindableButtonWithBindableTextViews
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorAndRepeaterCountLAG
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n

class BleAreaFragment : BaseFragment(), OnBackPressListener, BleHeaderItem.EditAreaClickListener {
    /**
     * Set in onCreate, so touching it earlier throws; visible for tests so they can read or
     * replace it.
     */
    @VisibleForTesting
    lateinit var screenViewModel: BleSharedScreenViewModel
    /**
     * Nullable, and every use goes through a safe call, so a missing instance just skips the
     * matching observers and actions.
     */
    private var nestedAreaUseCaseViewModel: NestedAreaUseCaseViewModel? = null
    private lateinit var processorListViewModel: ProcessorListViewModel
    /**
     * Created in onCreateView and null before that; observe() runs after it is assigned so area
     * updates have somewhere to go.
     */
    private var bleAreaAdapter: BleAreaAdapter<BaseExpandableRecyclerAdapter.GroupViewModel<*>>? = null
    private lateinit var processorAndRepeaterCountBarView: BindableButtonWithBindableTextViews
    /**
     * Read from the "proc_connection" extra in onCreate; it picks the back-press branch, the
     * analytics flag and whether the edit-area icon is wired.
     */
    private var isConnectedToSystemFlow = false

    /**
     * Always consumes the back press. In the connected-to-system flow it logs the finish
     * and closes the screen; otherwise the finish alert decides what happens.
     */
    override fun onBackPressed(): Boolean {
        if (isConnectedToSystemFlow) {
            BleAnalyticsHelper.logFinishActivationAnalytics(isProcBasedActivation = isConnectedToSystemFlow)
            nestedAreaUseCaseViewModel?.killScreen()
        } else {
            screenViewModel.showFinishedActivationAlert()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One-shot shortcut, taken only when the launching intent asks for the area hierarchy
        // screen.
        if (activity?.intent?.getBooleanExtra("open_area_hierarchy_screen", false) == true) {
            val project = Project.load()
            val areas = Area.loadAll(project?.rootAreaHref)
            // The list is skipped only when there is exactly one area and no Pegasus or RF
            // devices; with two areas or any such device the list shows. If the activity is not an
            // IActivationNavigator nothing happens.
            if (areas.size == 1 && Device.loadAllPegasusAndRFDevices().isEmpty()) {
                (activity as? IActivationNavigator)?.goToActivationScreen(
                    areas.first().name.toString(),
                    areas.first()
                )
            }
            // The flag is reset on the activity's own intent so a later onCreate reading the same
            // intent does not redo the jump.
            activity?.intent?.putExtra("open_area_hierarchy_screen", false)
        }

        // Must be set before onCreateView, which uses it to decide whether this fragment becomes
        // the edit-area listener.
        isConnectedToSystemFlow = activity?.intent?.getBooleanExtra(
            "proc_connection",
            false
        ) == true

        // Scoped to the activity rather than the fragment, so the instances are shared and kept
        // across this fragment's recreation.
        requireActivity().also { activity ->
            nestedAreaUseCaseViewModel = ViewModelProviders.of(
                activity,
                NestedAreaUseCaseViewModel.ViewModelFactory(activity)
            )[NestedAreaUseCaseViewModel::class.java]

            screenViewModel =
                ViewModelProviders.of(requireActivity())[BleSharedScreenViewModel::class.java]

            processorListViewModel = ViewModelProviders.of(
                activity, ProcessorListViewModel.ViewModelFactory(activity)
            )[ProcessorListViewModel::class.java]
            // Started here so its flows already have a producer when observe() begins collecting
            // them.
            processorListViewModel.start()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sync_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true)
        val supportActionBar = (activity as AppCompatActivity?)?.supportActionBar

        supportActionBar?.show()
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val rootView = inflater.inflate(R.layout.ble_area_hierarchy_layout, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        processorAndRepeaterCountBarView =
            rootView.findViewById(R.id.button_frame)

        // Behind this feature flag the title text is swapped; otherwise the layout's own text
        // stays.
        if (FeatureEngine.daugoAddDeviceHydra().isEnabled) {
            rootView.findViewById<TextView>(R.id.tv_activate_title)?.apply {
                text = L10n.lblAddOrActivateDevices()
                typeface = context?.font()
            }
        }

        rootView.findViewById<TextView>(R.id.tv_project_name).also { tv ->
            val project: Project? = Project.load()
            // With no stored project the name is left empty.
            tv.text = project?.name
            context?.let {
                tv.typeface = it.font()
            }
        }

        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            CustomDividerItemDecoration(
                context,
                layoutManager.orientation
            )
        )
        recyclerView.setNestedScrollingEnabled(false)

        // The edit listener is passed only when both the feature flag and the connected flow hold.
        // The click handler expects each item view's tag to hold its BleAreaViewModel and returns
        // true to mark the click handled.
        bleAreaAdapter = BleAreaAdapter(
            null,
            if (FeatureEngine.editAreaNameFromActivation().isEnabled && isConnectedToSystemFlow) this else null
        ) { _, view, _ ->
            screenViewModel.onAreaSelected(view.tag as BleAreaViewModel)
            return@BleAreaAdapter true
        }

        // The progress bar serves as the empty view, standing in for the list until area data
        // arrives.
        bleAreaAdapter?.setEmptyView(rootView.findViewById(R.id.status_progress_bar))
        recyclerView.adapter = bleAreaAdapter

        observe()
        return rootView
    }

    override fun onEditAreaIconClicked() {
        // The "ACTIVATION" extra tells the editing screen it was opened from activation; areas
        // reload in onResume when the user returns.
        startActivity(EditableAreaHierarchyActivity.newIntent(requireContext()).putExtra("ACTIVATION", true))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Done and exit share onBackPressed, so they get the same connected-flow branching and
            // analytics.
            R.id.mi_done, R.id.mi_exit_activation -> {
                onBackPressed()
                true
            }
            // Sync logs the finish too.
            R.id.sync -> {
                BleAnalyticsHelper.logFinishActivationAnalytics(isProcBasedActivation = isConnectedToSystemFlow)
                // Leaves for the sync screen and finishes this activity.
                moveToActivationSyncScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // peekContent reads the event without consuming it, so its real consumer still sees it; a
        // missing value counts as false.
        val hydraRepeaterAlreadyShown =
            screenViewModel.allDevicesClaimedAlert.value?.peekContent()
                ?: false
        // The activation strategy picks one item id from that flag; only that item is made visible
        // here.
        val itemId = screenViewModel.activationStrategy
            .getActionBarItemToShow(hydraRepeaterAlreadyShown)
        menu.findItem(itemId).isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    private fun observe() {
        // Null lists are ignored, keeping whatever the adapter last showed.
        screenViewModel.areas.observe(viewLifecycleOwner) { areaViewModels ->
            areaViewModels?.let {
                bleAreaAdapter?.setData(areaViewModels)
            }
        }

        // Counts are collected only while resumed; null emissions are skipped, and the bar is
        // filled only when multi-processor activation is enabled.
        viewLifecycleOwner.launchWithRepeatOnLifecycle(Lifecycle.State.RESUMED) {
            processorListViewModel.showProcessorCountCallback.collect { callback ->
                callback ?: return@collect

                if (FeatureEngine.appBasedMultiProcActivation().isEnabled)
                    setProcessorsAndRepeatersString(callback)
            }
        }

        // Each non-null emission replaces this fragment with the processor dashboard for the given
        // processor LAGs.
        viewLifecycleOwner.launchWithRepeatOnStarted {
            processorListViewModel.showProcessorListCallback.collect { callback ->
                callback ?: return@collect
                baseActivity.replaceFragment(
                    ProDashboardSystemProcessorFragment.newInstance(
                        callback.procLags
                    )
                )
            }
        }

        viewLifecycleOwner.launchWithRepeatOnStarted {
            val showProgressDialog =
                nestedAreaUseCaseViewModel?.showProgressDialog ?: return@launchWithRepeatOnStarted
            showProgressDialog.collect {
                // Each emission is a visibility flag plus a title; false hides the dialog and
                // ignores the title.
                val (isVisible, title) = it
                if (isVisible) {
                    baseActivity.showProgressDialog(title)
                } else {
                    baseActivity.hideProgressDialog()
                }
            }
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            val dismissAreaListCallback = nestedAreaUseCaseViewModel?.dismissAreaListCallback
                ?: return@launchWithRepeatOnStarted

            dismissAreaListCallback.collect {
                if (it) {
                    // A true emission ends the list the same way a back press does outside the
                    // connected flow.
                    screenViewModel.showFinishedActivationAlert()
                }
            }
        }

        // The supported-device check writes into the shared view model, and once this launched job
        // completes the areas are refreshed so they reflect that value.
        viewLifecycleOwner.launchWithRepeatOnStarted {
            screenViewModel.supportedDevicesForAdd =
                nestedAreaUseCaseViewModel?.checkSystemHasSupportedDevicesForAdd() ?: false
        }.invokeOnCompletion {
            screenViewModel.refreshAreas()
        }
    }

    private fun setProcessorsAndRepeatersString(processorAndRepeaterCount: ProcessorAndRepeaterCountLAG) {
        // The bar becomes visible on the first count callback.
        processorAndRepeaterCountBarView.setVisibility(
            View.VISIBLE
        )

        processorAndRepeaterCountBarView.processorCountTextView?.run {
            // The count text is localized from its countable together with the number, so singular
            // and plural forms come from getLocalizedString.
            bindToUpdate(processorAndRepeaterCount.processors) { view, data ->
                view.text = data.countable.getLocalizedString(data.value)
            }
        }

        processorAndRepeaterCountBarView.repeaterCountTextView?.run {
            bindToUpdate(processorAndRepeaterCount.repeaters) { view, data ->
                view.text = data.countable.getLocalizedString(data.value)
            }
        }

        processorAndRepeaterCountBarView.activatedCountTextView?.run {
            bindTo(processorAndRepeaterCount.activatedProcessorAndRepeaterCount)
        }

        processorAndRepeaterCountBarView.totalCountTextView?.run {
            bindToUpdate(processorAndRepeaterCount.totalProcessorAndRepeaterCount) { view, data ->
                view.visibility = if (data.mode.contains(AccessMode.R)) View.VISIBLE else View.GONE
                view.text = data.value.toString()
            }
        }

        processorAndRepeaterCountBarView.bvButton?.run {
            // Each binding update sets the rounded-button highlight and a click handler that sends
            // the current action back into selectAction; a null action makes clicks do nothing.
            bindTo(processorAndRepeaterCount.selectAction) { action, _, view ->
                this@BleAreaFragment.context?.let {
                    val drawable = AppCompatResources.getDrawable(it, R.drawable.welcome_screen_rounded_button)
                    if (drawable != null)
                        processorAndRepeaterCountBarView.setOnTouchListenerWithHighlight(drawable)
                }
                view.setOnClickListener {
                    if (action != null)
                        processorAndRepeaterCount.selectAction.input(action)
                }
            }
        }

        // Fixed separators between the counts, set each time the bar is filled.
        processorAndRepeaterCountBarView.dividerTextView?.setText("|")
        processorAndRepeaterCountBarView.slashTextView?.setText("/")
    }

    override fun onResume() {
        super.onResume()
        // Areas reload on every resume, for example after returning from the area editing screen.
        screenViewModel.refreshAreas()
    }

    private fun moveToActivationSyncScreen() {
        startActivity(FileImportExportActivity.newIntent(activity, false))
        // Finishing the activity keeps back from returning to this list after sync.
        requireActivity().finish()
    }
}

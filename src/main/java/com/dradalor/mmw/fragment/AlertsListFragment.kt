/*
 * Shows the low-battery alerts list and turns the view model's screen states into UI actions. The
 * view model is built lazily from repositories and a low-battery transformer. Its screen-state
 * stream drives the progress dialog, list refreshes, opening links and launching the
 * battery-replacement instructions screen. The view builds the list in onCreateView, and
 * onViewCreated then subscribes both observers to the view lifecycle. A positive result from the
 * instructions screen closes the host activity.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.BatteryReplacementInstructionsActivity
import com.dradalor.mmw.adapter.SettingRecycleViewAdapter
import com.dradalor.mmw.alerts.usecase.presenter.AlertsListViewModel
import com.dradalor.mmw.alerts.usecase.transformer.LowBatteryProblemTransformer
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ControlStationRepo
import com.dradalor.mmw.repositories.DeviceRepo
import com.dradalor.mmw.zonesettings.data.ZoneRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.utils.ViewUtils

class AlertsListFragment : BaseFragment() {

    /**
     * Built on first access, which onViewCreated triggers, so the fragment must already be
     * attached for requireContext. If the DAO session is null, requireNotNull throws
     * IllegalStateException with "invalid session".
     */
    private val viewModel: AlertsListViewModel by lazy {
        val dataSource = LeapResourceDataSource(requireContext())
        val deviceRepo = DeviceRepo(dataSource)
        val transformer = LowBatteryProblemTransformer(
            deviceRepo,
            AreaRepo(requireContext(), dataSource),
            ControlStationRepo(dataSource),
            ZoneRepo(dataSource),
            Project.load()
        )
        AlertsListViewModel(
            transformer,
            deviceRepo,
            DeviceStatusManager.getInstance(),
            requireNotNull(DaoHelperHolder.getInstance().session) { "invalid session" }
        )
    }

    private lateinit var alertSettingsRecyclerView: RecyclerView
    private lateinit var descriptionTextView: TextView
    /**
     * Nullable because it is only created in onCreateView; every use goes through a safe call.
     */
    private var alertSettingsRecyclerViewAdapter: SettingRecycleViewAdapter? = null

    private val onAdapterItemClickListener = object :
        AdapterView.OnItemClickListener {
        // Maps the clicked row position to the adapter's item and hands that item to the view
        // model, which decides the resulting event.
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            alertSettingsRecyclerViewAdapter?.let {
                viewModel.onAdapterItemClick(it.getItem(position))
            }
        }
    }

    private val screenStateObserver =
        Observer<ScreenState<Int, Int, AlertsListViewModel.AlertsListEvent>> { screenState ->
            when (screenState) {
                is ScreenState.Loading -> {
                    // A Loading state without a message resource shows no progress dialog.
                    screenState.message?.let { messageResId ->
                        baseActivity.showProgressDialog(getString(messageResId))
                    }
                }
                is ScreenState.Data -> {
                    baseActivity.hideProgressDialog()
                    val event: AlertsListViewModel.AlertsListEvent? = screenState.data
                    // A Data state without an event is logged and ignored; it neither changes the
                    // list nor opens anything.
                    if (event == null) {
                        LutLog.e(LOGGER_TAG, "AlertListEvent observer received a null value.")
                        return@Observer
                    }

                    when (event) {
                        is AlertsListViewModel.AlertsListEvent.OpenURL -> {
                            // The event carries a string resource ID, which is resolved here into
                            // the URI text before it is opened.
                            val url = getString(event.uriResourceId)
                            (requireActivity() as BaseActivity).openUri(url)
                        }
                        is AlertsListViewModel.AlertsListEvent.RefreshAlertsList -> {
                            // Set tint to items before passing to adapter
                            val iconTint = ViewUtils.getColorFromAttributes(
                                requireActivity(),
                                R.attr.colorAccent
                            )
                            // The accent tint is written into each item before setData, so every
                            // row is drawn with the current theme's accent color.
                            event.data.forEach { item ->
                                item.leftIconTint = iconTint
                            }
                            alertSettingsRecyclerViewAdapter?.setData(event.data)
                            // Redraws the whole list, because setData replaces every item at once.
                            alertSettingsRecyclerViewAdapter?.notifyDataSetChanged()
                        }
                        is AlertsListViewModel.AlertsListEvent.OpenURLInWebView -> {
                            // Opens the instructions screen with the device href; its result
                            // arrives in instructionResultRequest.
                            instructionResultRequest.launch(event.deviceHref)
                        }
                    }
                }
                is ScreenState.Error -> {
                    baseActivity.hideProgressDialog()
                    // The view model learns the error was seen only when the user taps the dialog.
                    // An Error state without a resource ID just hides the progress dialog.
                    screenState.error?.let { errorResId ->
                        baseActivity.showAlertDialog(
                            DialogInterface.OnClickListener { _, _ -> viewModel.errorAcknowledged() },
                            getString(errorResId)
                        )
                    }
                }
            }
        }

    private val backEventObserver =
        Observer<ConsumableEvent<Unit>> {
            // Every emission goes back, without reading the event's content.
            baseActivity.onBackPressed()
        }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * registration before the fragment is created. Only a true result finishes the host activity;
     * false or null leaves this screen open.
     */
    private val instructionResultRequest = registerForActivityResult(
        BatteryReplacementInstructionsActivity.BatteryReplacementInstructionActivityContract()
    ) { result ->
        if (result == true) {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val root = inflater.inflate(R.layout.alerts_list_fragment, container, false)
        descriptionTextView = root.findViewById(R.id.tv_description)
        alertSettingsRecyclerView = root.findViewById(R.id.common_recycler_view)
        // The list starts empty and is filled only when a RefreshAlertsList event arrives.
        alertSettingsRecyclerViewAdapter = SettingRecycleViewAdapter(emptyList()).apply {
            setOnItemClickListener(onAdapterItemClickListener)
        }
        alertSettingsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        alertSettingsRecyclerView.adapter = alertSettingsRecyclerViewAdapter
        activity?.title = getString(R.string.alert_title_low_battery)

        descriptionTextView.setText(R.string.lbl_low_battery_status_report)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy rather than onDestroyView, so the view model outlives view
        // recreation within the same fragment instance.
        viewModel.cleanUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner. They are removed when the view is
        // destroyed and are not added twice when the view is recreated.
        viewModel.screenState.observe(viewLifecycleOwner, screenStateObserver)
        viewModel.getBackEvent().observe(viewLifecycleOwner, backEventObserver)
    }
}

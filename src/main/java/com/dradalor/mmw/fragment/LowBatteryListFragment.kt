/*
 * Shows the low-battery alerts as a list and turns the view model's screen state into progress
 * dialogs, error dialogs, list refreshes and navigation. The view model is built lazily from one
 * shared data source and reports everything through a single screen-state stream. Row taps go to
 * the view model, which answers on that same stream. Views are created in onCreateView, and only
 * then does onViewCreated start observing. The view model is cleaned up when the fragment itself
 * is destroyed.
 */
package com.dradalor.mmw.fragment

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
import com.dradalor.mmw.activity.PalladiomBatteryReplacementInstructionsActivity
import com.dradalor.mmw.adapter.SettingRecycleViewAdapter
import com.dradalor.mmw.alerts.usecase.presenter.AlertsListViewModel
import com.dradalor.mmw.alerts.usecase.presenter.AlertsListViewModel.AlertsListEvent
import com.dradalor.mmw.alerts.usecase.transformer.LowBatteryProblemTransformer
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ControlStationRepo
import com.dradalor.mmw.repositories.DeviceRepo
import com.dradalor.mmw.setting.usecase.presenter.SettingItemModel
import com.dradalor.mmw.zonesettings.data.ZoneRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.utility.L10n

class LowBatteryListFragment : BaseFragment() {
    /**
     * Built on first access, which needs an attached context. One DeviceRepo is shared by the
     * transformer and the view model, and every repo reads the same LeapResourceDataSource. A null
     * session throws IllegalArgumentException.
     */
    private val viewModel: AlertsListViewModel by lazy {
        val dataSource = LeapResourceDataSource(requireContext())
        val repository = DeviceRepo(dataSource)
        AlertsListViewModel(
            transformer = LowBatteryProblemTransformer(
                deviceRepo = repository,
                areaRepo = AreaRepo(requireContext(), dataSource),
                controlStationRepo = ControlStationRepo(dataSource),
                zoneRepo = ZoneRepo(dataSource),
                project = Project.load()
            ),
            deviceRepo = repository,
            deviceStatusManager = DeviceStatusManager.getInstance(),
            session = DaoHelperHolder.getInstance().session
                ?: throw IllegalArgumentException("invalid session")
        )
    }

    private val onAdapterItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        alertSettingsRecyclerViewAdapter?.let {
            // Relies on every adapter item being a SettingItemModel, because the cast has no
            // fallback.
            viewModel.onAdapterItemClick(it.getItem(position) as SettingItemModel)
        }
    }

    private val screenStateObserver =
        Observer<ScreenState<Int, Int, AlertsListEvent>> { screenState ->
            when (screenState) {
                is ScreenState.Data -> {
                    // Any data event ends a pending loading state, so the progress dialog is
                    // dismissed before the event is handled.
                    baseActivity.hideProgressDialog()
                    val data = screenState.data
                    when {
                        // A null payload is only logged, and the screen is left unchanged.
                        data == null -> LutLog.e(
                            LOGGER_TAG,
                            "AlertListEvent observer received a null value."
                        )

                        data is AlertsListEvent.OpenURL -> {
                            val uri = getString(data.uriResourceId)
                            (requireActivity() as BaseActivity).openUri(uri)
                        }

                        data is AlertsListEvent.RefreshAlertsList -> {
                            // Each row's left icon is tinted with the theme accent before the list
                            // reaches the adapter, so the rows themselves are modified.
                            val colorAccent = ViewUtils.getColorFromAttributes(requireActivity(),
                                R.attr.colorAccent
                            )
                            data.data.forEach { it.leftIconTint = colorAccent }
                            alertSettingsRecyclerViewAdapter?.setData(data.data)
                            // Redraws the whole list rather than individual rows.
                            alertSettingsRecyclerViewAdapter?.notifyDataSetChanged()
                        }

                        data is AlertsListEvent.OpenURLInWebView -> {
                            // Opens the battery replacement instructions with the localized
                            // low-battery label, and instructionResultRequest handles what comes
                            // back.
                            instructionResultRequest.launch(L10n.lblAlertLowBattery())
                        }
                    }
                }
                is ScreenState.Loading -> screenState.message?.let {
                    // A loading state with no message shows no dialog.
                    baseActivity.showProgressDialog(getString(it))
                }
                is ScreenState.Error -> {
                    baseActivity.hideProgressDialog()
                    screenState.error?.let {
                        // Dismissing the dialog reports back to the view model, letting it leave
                        // the error state.
                        baseActivity.showAlertDialog(
                            { _, _ -> viewModel.errorAcknowledged() },
                            getString(it)
                        )
                    }
                }
            }
        }

    /**
     * Every emitted event triggers back navigation, and the event's content is never read.
     */
    private val backEventObserver = Observer<ConsumableEvent<Unit>> { event ->
        baseActivity.onBackPressed()
    }

    /**
     * Stays null until onCreateView runs, so the click listener and the observer skip their work
     * before then.
     */
    private var alertSettingsRecyclerViewAdapter: SettingRecycleViewAdapter? = null

    // Initialized in onCreateView; accessing them earlier throws an exception.
    private lateinit var alertSettingsRecyclerView: RecyclerView
    private lateinit var descriptionTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.alerts_list_fragment, container, false)
        descriptionTextView = v.findViewById(R.id.tv_description)
        alertSettingsRecyclerView = v.findViewById(R.id.common_recycler_view)
        // Starts empty and is filled only by RefreshAlertsList events.
        alertSettingsRecyclerViewAdapter = SettingRecycleViewAdapter(emptyList())
        alertSettingsRecyclerViewAdapter?.setOnItemClickListener(onAdapterItemClickListener)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        alertSettingsRecyclerView.layoutManager = linearLayoutManager
        alertSettingsRecyclerView.adapter = alertSettingsRecyclerViewAdapter
        activity?.title = getString(R.string.alert_title_low_battery)
        descriptionTextView.setText(R.string.lbl_low_battery_status_report)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs at fragment destruction rather than view destruction, so the view model survives
        // view recreation within the same fragment instance.
        viewModel.cleanUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to the view lifecycle, so they stop delivering once the views
        // from onCreateView are destroyed.
        viewModel.screenState.observe(viewLifecycleOwner, screenStateObserver)
        viewModel.getBackEvent().observe(viewLifecycleOwner, backEventObserver)
    }

    /**
     * Registered as a field initializer so that registration happens during construction, before
     * the fragment is created, as the activity result API requires.
     */
    private val instructionResultRequest = registerForActivityResult(
        PalladiomBatteryReplacementInstructionsActivity.PalladiomBatteryReplacementInstructionActivityContract()
    ) {
        // Only an explicit true result closes the host activity; false or null leaves the user on
        // this list.
        if (it == true) {
            activity?.finish()
        }
    }
}

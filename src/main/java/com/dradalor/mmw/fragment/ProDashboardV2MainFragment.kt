/*
 * Shows the pro dashboard main screen: a RecyclerView of home items built from the view model,
 * plus profile and switch-account text actions. The adapter forwards taps to onItemClick.
 * Depending on the item, onItemClick starts SetupActivity, opens a bottom sheet of access options,
 * switches the session, or posts a navigation event to the activity-scoped navigation view model.
 * The fragment-scoped v2MainViewModel supplies the list contents, labels, visibility flag and back
 * navigation event. The adapter field is lateinit, so onItemClick relies on onViewCreated having
 * run first.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.adapter.ProDashboardV2MainScreenAdapter
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.BottomSheetHelper
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.BottomSheetOptionItemViewModel
import com.dradalor.mmw.prodashboard.ProDashboardHomeViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.prodashboard.ProDashboardV2MainViewModel
import com.dradalor.mmw.prodashboard.ProHomeItems

class ProDashboardV2MainFragment : BaseFragment(), OnBackPressListener,
    AdapterView.OnItemClickListener {
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainScreenAdapter: ProDashboardV2MainScreenAdapter
    private val v2MainViewModel by viewModels<ProDashboardV2MainViewModel>()
    /**
     * Scoped to the host activity, so fragments of that activity that request it get the same
     * instance that receives the events posted here.
     */
    private val navigationViewModel by activityViewModels<ProDashboardNavigationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_pro_dashboard_v2_main, container, false)
    }

    private fun showAccessExistingSystemOptionDialog() {
        // The selection callback is passed as a function reference, so the chosen option comes
        // back to onSystemAccessOptionItemSelected.
        BottomSheetHelper.showBottomSheetOptionsDialogView(
            this,
            BottomSheetHelper.getSystemAccessOptions(requireContext()),
            ::onSystemAccessOptionItemSelected,
        )
    }

    private fun <T : Any?> onSystemAccessOptionItemSelected(
        selectedItem:
        BottomSheetOptionItemViewModel<T>,
    ) {
        // This when is used as a statement, so an optionItem matching neither AccessSystemOptions
        // value does nothing.
        when (selectedItem.optionItem) {
            BottomSheetHelper.AccessSystemOptions.AccessLocally -> {
                startActivity(SetupActivity.newContractorModeIntent(activity, true, true))
            }
            BottomSheetHelper.AccessSystemOptions.AccessUsingOTP -> {
                startActivity(SetupActivity.newOtpSetupIntent(requireContext(), SetupActivity.SYSTEM_TYPE_HYDRA))
            }
        }
    }

    /**
     * Always returns true to consume the back press; the destination comes from the view model's
     * navigation event.
     */
    override fun onBackPressed(): Boolean {
        navigationViewModel.navigateTo(v2MainViewModel.getOnBackPressedNavigationEvent())
        return true
    }

    companion object {
        val TAG: String = ProDashboardV2MainFragment::class.java.canonicalName
        fun newInstance(): ProDashboardV2MainFragment {
            return ProDashboardV2MainFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again each time the fragment returns to the
        // foreground; run is skipped when there is no action bar.
        baseActivity.myActionBar?.run {
            title =
                TextUtils.combineWithSpaces(
                    getString(R.string.lbl_caseta),
                    "/",
                    getString(R.string.lbl_ra2select),
                )
        }
        // The up arrow follows the view model's flag on each resume.
        baseActivity.myActionBar?.setDisplayHomeAsUpEnabled(v2MainViewModel.getBackButtonVisibility())
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The item at position is dispatched by its ProHomeItems subtype below.
        val item = mainScreenAdapter.getItem(position)
        when (item) {
            is ProHomeItems.SetupSystem -> {
                startActivity(SetupActivity.newSetupSystemIntent(view.context, SetupActivity.SYSTEM_TYPE_HYDRA, SetupActivity.FLOW_LOCAL_ACCESS, true))
            }
            is ProHomeItems.AccessExistingSystem -> {
                showAccessExistingSystemOptionDialog()
            }
            is ProHomeItems.SignIn -> {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.SignIn)
            }
            is ProHomeItems.ConnectToPrevious -> {
                // Resolved from the activity's ViewModelStore, so this is the same instance other
                // fragments of the activity see.
                val dashboardHomeViewModel by activityViewModels<ProDashboardHomeViewModel>()
                dashboardHomeViewModel.switchToSession(
                    session = item.session,
                    onSuccess = {
                        // Prefer the default system, otherwise fall back to the first known one
                        val session = item.session
                        val system = session.systemStore.defaultSystem?.id
                            ?: session.systemStore.systems.getOrNull(0)?.id
                        LutLog.d(LOGGER_TAG, "Got System in connect to previous: $system")
                        if (system != null) {
                            // Runs only when the session has a default system or at least one
                            // system in its list; otherwise only the log line records the null.
                            baseActivity.switchSystem(system)
                        }
                    },
                    onError = { e ->
                        LutLog.e(LOGGER_TAG, "Failure in switching sessions", e)
                    },
                )
            }
            else -> {
                // Any other item is only logged, so the tap has no visible effect.
                LutLog.i(LOGGER_TAG, "Case is not handled!")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here because it needs an attached context; the options returned by
        // setScreenOptions become the list rows.
        mainScreenAdapter = ProDashboardV2MainScreenAdapter(
            requireContext(),
            v2MainViewModel.setScreenOptions(),
        )
        view.findViewById<RecyclerView>(R.id.rvProDashboardV2).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mainScreenAdapter
            // Registers this fragment as the listener, so taps reach onItemClick.
            mainScreenAdapter.setOnItemClickListener(this@ProDashboardV2MainFragment)
        }
        view.findViewById<TextView>(R.id.tvProDashboardV2ProfileAction).apply {
            setOnClickListener {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.ShowProfile)
            }
            // Only ever sets VISIBLE; when actionsVisibility is false, whatever visibility the
            // layout declares stays in effect.
            if (v2MainViewModel.actionsVisibility) {
                visibility = View.VISIBLE
            }
        }

        view.findViewById<TextView>(R.id.tvProDashboardV2SwitchAccountAction).apply {
            // The label and the click's navigation event both come from the view model, so this
            // fragment does not decide which account the action switches to.
            setText(v2MainViewModel.getNavigateToPersonalAccountActionText())
            setOnClickListener {
                navigationViewModel.navigateTo(v2MainViewModel.getNavigateToPersonalAccountActionEvent())
            }
            // Uses the same flag as the profile action, so both actions are shown or left as laid
            // out together.
            if (v2MainViewModel.actionsVisibility) {
                visibility = View.VISIBLE
            }
        }
    }
}

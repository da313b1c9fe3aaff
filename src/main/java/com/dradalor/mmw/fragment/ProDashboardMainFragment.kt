/*
 * Shows the dashboard's home options in a RecyclerView and sends each tapped option to one of
 * three places: a SetupActivity intent, a bottom sheet of system-access choices, or a navigation
 * event on the activity-scoped ProDashboardNavigationViewModel. The fragment-scoped
 * ProDashboardMainViewModel supplies the option list, the back-button visibility, the
 * switch-account text and event, and the back-press event. onViewCreated must run before any item
 * click, because it assigns the adapter that onItemClick reads. Back presses are always consumed
 * and turned into a navigation event.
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
import com.dradalor.mmw.adapter.ProDashboardMainScreenAdapter
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.BottomSheetHelper
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.BottomSheetOptionItemViewModel
import com.dradalor.mmw.prodashboard.ProDashboardHomeViewModel
import com.dradalor.mmw.prodashboard.ProDashboardMainViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.prodashboard.ProHomeItems

/*
 * My home screen with options to set up new system, access current system and sign in.
 */
class ProDashboardMainFragment : BaseFragment(), OnBackPressListener, AdapterView.OnItemClickListener {
    /**
     * Scoped to this fragment, so its state lives and dies with the fragment.
     */
    private val proDashboardMainViewModel by viewModels<ProDashboardMainViewModel>()
    /**
     * Shared with the host activity, so events sent here reach the activity-level observer rather
     * than this fragment.
     */
    private val navigationViewModel by activityViewModels<ProDashboardNavigationViewModel>()
    /**
     * Assigned only in onViewCreated; onItemClick reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainScreenAdapter: ProDashboardMainScreenAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pro_dashboard_main, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and up button are restored whenever this fragment
        // returns to the front; both steps are skipped when myActionBar is null.
        baseActivity.myActionBar?.let {
            it.title = TextUtils.combineWithSpaces(
                getString(R.string.lbl_caseta),
                "/",
                getString(R.string.lbl_ra2select)
            )
        }
        baseActivity.myActionBar?.setDisplayHomeAsUpEnabled(proDashboardMainViewModel.getBackButtonVisibility())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainOptions = proDashboardMainViewModel.setScreenOptions()

        mainScreenAdapter = ProDashboardMainScreenAdapter(requireContext(), mainOptions)

        view.findViewById<RecyclerView>(R.id.rvProDashboard).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mainScreenAdapter
        }
        // The adapter reports clicks back to onItemClick, which looks up the position in this same
        // adapter.
        mainScreenAdapter.setOnItemClickListener(this)

        view.findViewById<TextView>(R.id.tvProDashboardProfileAction).apply {
            setOnClickListener {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.ShowProfile)
            }
            // This only switches the view to VISIBLE, never hides it, so when the flag is false
            // the layout's own visibility applies.
            if (proDashboardMainViewModel.actionsVisibility) {
                visibility = View.VISIBLE
            }
        }

        view.findViewById<TextView>(R.id.tvProDashboardSwitchAccountAction).apply {
            // Text and click event both come from the view model, so the label matches where the
            // tap leads.
            setText(proDashboardMainViewModel.getNavigateToPersonalAccountActionText())
            setOnClickListener {
                navigationViewModel.navigateTo(proDashboardMainViewModel.getNavigateToPersonalAccountActionEvent())
            }
            if (proDashboardMainViewModel.actionsVisibility) {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The chosen item is passed to onSystemAccessOptionItemSelected.
     */
    private fun showAccessExistingSystemOptionDialog() {
        BottomSheetHelper.showBottomSheetOptionsDialogView(
            this,
            BottomSheetHelper.getSystemAccessOptions(requireContext()),
            { item -> onSystemAccessOptionItemSelected(item) }
        )
    }

    /**
     * Only AccessLocally and AccessUsingOTP start an activity; any other option is ignored without
     * logging.
     */
    private fun onSystemAccessOptionItemSelected(optionItem: BottomSheetOptionItemViewModel<*>) {
        val option = optionItem.optionItem
        if (option == BottomSheetHelper.AccessSystemOptions.AccessLocally) {
            // Same factory as the SetupSystem list item, but with a different second argument.
            val setupSystemNoAccountIntent = SetupActivity.newSetupSystemIntent(
                requireContext(),
                1,
                2,
                true
            )
            startActivity(setupSystemNoAccountIntent)
        } else if (option == BottomSheetHelper.AccessSystemOptions.AccessUsingOTP) {
            val otpSetupIntent = SetupActivity.newOtpSetupIntent(
                requireContext(),
                1
            )
            startActivity(otpSetupIntent)
        }
    }

    /**
     * Returning true tells the caller the press was handled; the view model picks the destination.
     */
    override fun onBackPressed(): Boolean {
        navigationViewModel.navigateTo(proDashboardMainViewModel.getOnBackPressedNavigationEvent())
        return true
    }

    /**
     * Handles clicks on the dashboard list items.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The position indexes the list the adapter was built with in onViewCreated.
        val selectedItem = mainScreenAdapter.getItem(position)
        if (selectedItem is ProHomeItems.SetupSystem) {
            val setupSystemAccountIntent = SetupActivity.newSetupSystemIntent(
                view.context, 1,
                1, true
            )
            startActivity(setupSystemAccountIntent)
        } else if (selectedItem is ProHomeItems.AccessExistingSystem) {
            showAccessExistingSystemOptionDialog()
        } else if (selectedItem is ProHomeItems.SignIn) {
            navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.SignIn)
        } else if (selectedItem is ProHomeItems.ConnectToPrevious) {
            // Resolved through the activity's ViewModel store, so this is the instance the host
            // activity shares.
            val vm by activityViewModels<ProDashboardHomeViewModel>()
            vm.switchToSession(
                session = selectedItem.session,
                onSuccess = {
                    val session = selectedItem.session
                    val systemId = session.systemStore.defaultSystem?.id
                        ?: session.systemStore.systems.getOrNull(0)?.id
                    LutLog.d(LOGGER_TAG, "Got System in connect to previous: " + systemId)
                    systemId?.let { baseActivity.switchSystem(it) }
                },
                onError = {
                    LutLog.e(LOGGER_TAG, "Failure in switching sessions", it)
                }
            )
        } else {
            // Any other item type is only logged.
            LutLog.i(LOGGER_TAG, "Case is not handled!")
        }
    }

    companion object {
        val TAG = ProDashboardMainFragment::class.java.canonicalName
        /**
         * Creates the fragment with no arguments bundle, since it reads none.
         */
        fun newInstance(): ProDashboardMainFragment = ProDashboardMainFragment()
    }
}

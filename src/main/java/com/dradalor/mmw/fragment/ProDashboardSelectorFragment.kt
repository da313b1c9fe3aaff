package com.dradalor.mmw.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.ProDashboardSelectorAdapter
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.ProDashboardHomeViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.prodashboard.ProDashboardSelectorItem
import com.dradalor.mmw.prodashboard.ProDashboardSelectorItemViewModel
import com.dradalor.mmw.prodashboard.ProDashboardSelectorViewModel

class ProDashboardSelectorFragment : BaseFragment(), OnBackPressListener {
    private val selectorViewModel: ProDashboardSelectorViewModel by viewModels()
    /**
     * Navigation and home view models are shared with the activity; the selector view model
     * belongs to this fragment alone.
     */
    private val navigationViewModel: ProDashboardNavigationViewModel by activityViewModels()
    private val activityViewModel: ProDashboardHomeViewModel by activityViewModels()

    /**
     * Created once per fragment instance and reattached to each new RecyclerView in onViewCreated.
     */
    private val selectorItemsAdapter = ProDashboardSelectorAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, neither onPrepareOptionsMenu nor onOptionsItemSelected is called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_pro_dashboard_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Link to navigate to the personal account
        view.findViewById<TextView>(R.id.tvSignInToPersonalAccountAction).apply {
            setText(selectorViewModel.getNavigateToPersonalAccountActionText())
            setOnClickListener {
                navigationViewModel.navigateTo(selectorViewModel.getNavigateToPersonalAccountActionEvent())
            }
        }

        // Recycler view/adapter with data models of places to click on to get into the app
        view.findViewById<RecyclerView>(R.id.rvProDashboardSelectorList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = selectorItemsAdapter
            selectorItemsAdapter.setOnItemClickListener(::onClickedSelectorItem)
        }

        // Observe the items the user can choose from
        selectorViewModel.selectorItemViewModels.observe(viewLifecycleOwner, ::onReceivedSelectorItems)

        // Generates the items the user can choose from
        requireContext().run {
            // This runs on every view creation, including a return from the back stack, so a
            // single-item result navigates again each time.
            selectorViewModel.loadSelectorItemViewModels(this)
            selectorViewModel.addTipForDevices(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // this fragment is the home for the pro dashboard activity. don't show a home-as-up.
        baseActivity.myActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // ensure the title is set.
        baseActivity.myActionBar.title = requireActivity().getString(R.string.prodashboard_title)
        // The profile entry is shown only while this root screen prepares its menu.
        menu.findItem(R.id.menu_profile).isVisible = true
        // kotlin is confused by being able to use setHomeAsUpIndicator with a null value. use
        // a cast to help it out.
        // no custom home-as-up label here - we are the root fragment for the pro dashboard
        // activity.
        baseActivity.myActionBar.setHomeAsUpIndicator(null as Drawable?)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_profile) {
            navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.ShowProfile)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        val alert = requireContext().run {
            AlertHelper.getAlertFromModel(
                this,
                AlertDialogDataModel(
                    messageId = R.string.warning_ble_exit_confirm,
                    positiveTitleId = R.string.btn_title_exit,
                    positiveAction = { _, _ ->
                        navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.ExitApp)
                    },
                    negativeTitleId = R.string.btn_title_cancel,
                    negativeAction = { dialog, _ ->
                        dialog.dismiss()
                    },
                )
            )
        }
        alert.show()

        // Always consumes the back press. The app exits only through the dialog's positive button;
        // cancel just dismisses it.
        return true
    }

    private fun onReceivedSelectorItems(items: List<ProDashboardSelectorItemViewModel>) {
        // An empty list (size 0) falls through to the error log, leaves the list blank and
        // navigates nowhere.
        when (items.size) {
            // With exactly one choice the list is skipped and the user goes straight to it, so the
            // adapter never receives data.
            1 -> onClickedSelectorItem(items.first())
            // If there's more than one item, allow the user to choose where to go.
            in 2 .. Int.MAX_VALUE -> selectorItemsAdapter.setData(items)
            else -> LutLog.e(LOGGER_TAG, "no selector items to display!")
        }
    }

    private fun onClickedSelectorItem(item: ProDashboardSelectorItemViewModel) {
        LutLog.d(LOGGER_TAG, "user clicked ${item.labelText}")
        // The scope is set before navigating so the shared activity view model already holds the
        // chosen label when the next screen reads it.
        activityViewModel.setScope(item.labelText)

        // The Fragment/activity to start depends on the type of item being viewed.
        when (item.proDashboardSelectorItem) {
            ProDashboardSelectorItem.CasetaRa2Select -> {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.MainScreenV2)
            }
            ProDashboardSelectorItem.Hydra -> {
                navigationViewModel.navigateTo(ProDashboardNavigationViewModel.NavigationEvent.HydraPlaces)
            }
            else -> {}
        }
    }

    companion object {
        val TAG = ProDashboardSelectorFragment::class.java.canonicalName

        fun newInstance() = ProDashboardSelectorFragment()
    }
}

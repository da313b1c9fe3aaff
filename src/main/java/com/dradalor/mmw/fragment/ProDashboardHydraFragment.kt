/*
 * Shows a searchable list of places and turns the user's choices into view-model calls or
 * navigation events. The place view model is built lazily from two repositories that share one IoT
 * cloud communicator. Activity-scoped view models supply the action-bar title and receive
 * navigation requests. onViewCreated binds the views and the adapter before addObservers, because
 * the helper lambdas that observers register take the search view and the adapter. It then starts
 * loadPlaces. Sign-out runs through a CompositeDisposable that onStop clears, and it reports to
 * the host activity captured in onAttach.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BleOOBActivity
import com.dradalor.mmw.adapter.PlaceListAdapter
import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel
import com.dradalor.mmw.adapter.viewmodel.PlaceListViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.BottomSheetHelper
import com.dradalor.mmw.helper.PlaceListUIHelper
import com.dradalor.mmw.interfaces.ISessionSignOutCallbacks
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.BottomSheetOptionItemViewModel
import com.dradalor.mmw.prodashboard.ProDashboardHomeViewModel
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements OnBackPressListener so that back presses are turned into a navigation event instead
 * of a plain fragment pop.
 */
class ProDashboardHydraFragment : BaseFragment(), OnBackPressListener {

    companion object {
        val TAG: String = ProDashboardHydraFragment::class.java.canonicalName
        fun newInstance(): ProDashboardHydraFragment = ProDashboardHydraFragment()
    }

    private val activityViewModel: ProDashboardHomeViewModel by activityViewModels()
    private val navigationViewModel: ProDashboardNavigationViewModel by activityViewModels()

    /**
     * Created lazily on first access, so it can read cygnusIotCloudCommunicator even though that
     * field is declared later. Both repositories receive the same communicator instance.
     */
    private val placeListViewModel by viewModels<PlaceListViewModel> {
        PlaceListViewModel.PlaceListFactory(
            PlaceRepo(
                DesignTimeCloudApiFactory.buildCommunicator(
                    EnvironmentEngine.digitalTwin.baseURL
                ), cygnusIotCloudCommunicator
            ), V2ProvisioningRepo(cygnusIotCloudCommunicator)
        )
    }

    private lateinit var placeListAdapter: PlaceListAdapter
    private lateinit var prodashboardPlacesSearchView: SearchView
    private lateinit var advancedOptionsTextView: TextView
    private lateinit var systemNoOnListTextView: TextView

    /**
     * Built once when the fragment is constructed, from the IoT service base URL, and shared by
     * both repositories.
     */
    private val cygnusIotCloudCommunicator: CygnusIotCloudCommunicator =
        CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)

    /**
     * Holds only the sign-out subscription. Because onStop clears it, a logout that is still
     * running when the fragment stops never reaches the host callback.
     */
    private val disposable = CompositeDisposable()

    /**
     * Read synchronously with blockingGet while the fragment is being constructed, so the
     * constructing thread waits for the auth store. requireNotNull throws if the token is null, so
     * the fragment cannot be created without one.
     */
    private val accessToken: String = requireNotNull(
        SessionManager.getInstance().session.authStore.accessToken
            .blockingGet().get()
    )

    /**
     * The item is cast to PlaceDataModel, which throws ClassCastException if the adapter returns
     * another type. The application context is passed rather than the activity, along with a
     * string resource id used as the default system name.
     */
    private val onAdapterItemClickListener =
        AdapterView.OnItemClickListener { _, _, position, _ ->
            val applicationContext = baseActivity.applicationContext
            val item = placeListAdapter.getItem(position)

            placeListViewModel.fetchPlaceSystems(
                applicationContext,
                item as PlaceDataModel,
                R.string.prodashboard_system_list_default_name
            )
        }

    /**
     * Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed.
     * This must run after onViewCreated assigns placeListAdapter and prodashboardPlacesSearchView,
     * or the lateinit reads throw UninitializedPropertyAccessException.
     */
    private fun addObservers() {
        activityViewModel.scopeText.observe(viewLifecycleOwner, { scopeText ->
            baseActivity.supportActionBar?.title = scopeText
        })

        // The trailing lambda hands onSignOutOfProDashboard to the helper, which is how the place
        // screen state can trigger a sign-out.
        placeListViewModel.screenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.getPlaceScreenStateLambda(
                    baseActivity,
                    prodashboardPlacesSearchView,
                    placeListViewModel,
                    placeListAdapter
                ) { onSignOutOfProDashboard() }
            )

        // The share handler receives the access token that was captured when the fragment was
        // constructed.
        placeListViewModel.sharePlaceScreenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.getPlaceShareScreenStateLambda(
                    baseActivity,
                    accessToken
                )
            )

        placeListViewModel.systemScreenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.getSystemScreenStateLambda(baseActivity, placeListViewModel)
            )

        placeListViewModel.provisioningScreenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.getProvisioningScreenStateLambda(baseActivity)
            )

        placeListViewModel.removeScreenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.removeScreenStateLambda(baseActivity, placeListAdapter)
            )

        placeListViewModel.placeSystemsScreenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.getPlaceSystemsScreenStateLambda(baseActivity)
            )

        placeListViewModel.abpaSetupScreenState
            .observeEvent(
                viewLifecycleOwner,
                PlaceListUIHelper.getAbpaSetupScreenStateLambda(baseActivity)
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(
            R.layout.fragment_pro_dashboard_v2_hydra,
            container,
            false
        )

        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is cleared here until the scopeText observer sets it.
        baseActivity.supportActionBar?.title = ""
        return rootView
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        prodashboardPlacesSearchView = view.findViewById(R.id.prodashboard_places_search_view)
        advancedOptionsTextView = view.findViewById(R.id.prodashboard_place_advanced_options_tv)
        systemNoOnListTextView = view.findViewById(R.id.prodashboard_place_system_missing_tv)

        advancedOptionsTextView.setOnClickListener { showMoreOptionsDialog() }
        systemNoOnListTextView.setOnClickListener { showSystemAccessOptions() }

        // Row option selections are routed to onPlaceOptionSelected. The lambda always returns
        // true to report each selection as handled.
        placeListAdapter = PlaceListAdapter { itemId, placeDataModel ->
            onPlaceOptionSelected(itemId, placeDataModel)
            true
        }
        placeListAdapter.setEmptyView(view.findViewById<View>(R.id.places_empty_view))
        placeListAdapter.setOnItemClickListener(onAdapterItemClickListener)

        val recyclerView = view.findViewById<RecyclerView>(R.id.prodashboard_place_rv)
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = placeListAdapter
        recyclerView.addItemDecoration(
            CustomDividerItemDecoration(recyclerView.context, linearLayoutManager.orientation)
        )

        // Place list text search
        prodashboardPlacesSearchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Filtering runs on every keystroke, including when the text becomes empty. Returning
            // false leaves the SearchView's default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                placeListViewModel.placeListSearchFilter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Submit does nothing extra, because onQueryTextChange has already applied the
                // filter.
                return false
            }
        })

        addObservers()
        val placeholderTitle = getString(R.string.placeholder_place_title)
        // Loading starts only after the observers are registered, and the placeholder title is
        // passed in for places that lack one.
        placeListViewModel.loadPlaces(placeholderTitle, requireContext())
    }

    override fun onStop() {
        super.onStop()
        // clear disposes the current subscriptions but keeps the composite usable, so a later
        // sign-out in the same fragment can still be added.
        disposable.clear()
    }


    /**
     * Options selection methods views and callbacks.
     */
    private fun showMoreOptionsDialog() {
        BottomSheetHelper.showBottomSheetOptionsDialogView(
            this,
            BottomSheetHelper.getMoreOptions(requireContext()),
            ::onMoreOptionItemSelected
        )
    }

    private fun showSystemAccessOptions() {
        BottomSheetHelper.showBottomSheetOptionsDialogView(
            this,
            BottomSheetHelper.getSystemAccessOptions(requireContext()),
            ::onSystemAccessOptionItemSelected
        )
    }

    /**
     * Item ids that match none of the branches are ignored.
     */
    private fun onPlaceOptionSelected(itemId: Int, placeDataModel: PlaceDataModel) {
        when (itemId) {
            R.id.item_rename -> LutLog.v(
                LOGGER_TAG,
                "Rename clicked"
            )
            R.id.item_share -> placeListViewModel.sharePlace(placeDataModel.placeHref)
            // Removal is shown as a confirmation dialog that the view model builds from the place
            // model.
            R.id.item_remove -> {
                val context = requireContext()
                AlertHelper.getAlertFromModel(
                    context,
                    placeListViewModel.confirmRemovePopup(placeDataModel)
                ).show()
            }
            // Uses the nullable context so the diagnostics activity is not started once the
            // fragment has detached.
            R.id.item_ccx_diagnostics -> context?.let {
                startActivity(BleOOBActivity.newIntent(
                    it,
                    placeDataModel.placeId
                ))
            }
        }
    }

    /**
     * Matches optionItem against the MoreOptions constants, and any other value is ignored. Both
     * branches only post an event for the activity-level navigation view model to act on.
     */
    private fun <T> onMoreOptionItemSelected(optionItem: BottomSheetOptionItemViewModel<T>) {
        when (optionItem.optionItem) {
            BottomSheetHelper.MoreOptions.SyncFromComputer -> navigationViewModel.navigateTo(
                ProDashboardNavigationViewModel.NavigationEvent.BleapActivation)
            BottomSheetHelper.MoreOptions.ResetDevices -> navigationViewModel.navigateTo(
                ProDashboardNavigationViewModel.NavigationEvent.OutOfBoxDevices)
        }
    }


    /**
     * Follows the same pattern as onMoreOptionItemSelected, mapping the two access options to
     * local or one-time-password remote access navigation.
     */
    private fun <T> onSystemAccessOptionItemSelected(optionItem: BottomSheetOptionItemViewModel<T>) {
        when (optionItem.optionItem) {
            BottomSheetHelper.AccessSystemOptions.AccessLocally ->
                navigationViewModel.navigateTo(
                    ProDashboardNavigationViewModel.NavigationEvent.LocalAccess
                )
            BottomSheetHelper.AccessSystemOptions.AccessUsingOTP ->
                navigationViewModel.navigateTo(
                    ProDashboardNavigationViewModel.NavigationEvent.RemoteAccessUsingOTP
                )
        }
    }

    /**
     * Sign out / Back actions.
     */
    private lateinit var host: ISessionSignOutCallbacks
    /**
     * The cast throws ClassCastException if the host activity does not implement
     * ISessionSignOutCallbacks. host is assigned here before any view exists, so
     * onSignOutOfProDashboard can use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as ISessionSignOutCallbacks
    }


    /**
     * Returns true to consume the back press, and asks the navigation view model for the selector
     * screen.
     */
    override fun onBackPressed(): Boolean {
        navigationViewModel.navigateTo(
            ProDashboardNavigationViewModel.NavigationEvent.SelectorScreen
        )

        return true
    }

    /**
     * Logout runs on the IO scheduler and its result is delivered on the main thread, so
     * host.onSessionSignedOut touches the UI safely. On failure the error is only logged and the
     * user stays signed in.
     */
    private fun onSignOutOfProDashboard() {
        val single = SessionManager.logoutCurrentSession()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposable.add(single.subscribe({
            host.onSessionSignedOut()
        }, { e ->
            LutLog.e(LOGGER_TAG, "Could not log out", e)
        }))
    }

}

/*
 * Shows a searchable list of places in a RecyclerView and passes user actions to a
 * PlaceListViewModel. The view model is created lazily through a factory from two repositories
 * that share one Cygnus IoT communicator. Search text, row clicks and popup menu choices go to the
 * view model. Its five event streams are handed to PlaceListUIHelper lambdas, which update the
 * screen. Places start loading only after every observer is attached in onViewCreated.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.PlaceListAdapter
import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel
import com.dradalor.mmw.adapter.viewmodel.PlaceListViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.PlaceListUIHelper
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration

class PlaceListFragment : BaseFragment() {

    /**
     * Runs at construction and blocks the calling thread until the auth store yields a token;
     * requireNotNull throws if the value is null, so the fragment cannot be created without one.
     */
    private val accessToken: String = requireNotNull(SessionManager.getInstance().session.authStore.accessToken.blockingGet().get())

    /**
     * Created once per fragment instance and passed to both PlaceRepo and V2ProvisioningRepo in
     * the view model factory below.
     */
    private val cygnusIotCloudCommunicator: CygnusIotCloudCommunicator =
        CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
    private lateinit var prodashboardPlacesSearchView: SearchView
    private lateinit var placeListAdapter: PlaceListAdapter


    /**
     * Receives popup menu choices from PlaceListAdapter and ignores any other menu id; remove only
     * shows a confirmation alert whose model the view model builds, and rename only logs.
     */
    private fun onPlaceOptionSelected(menuId: Int, selectedPlaceData: PlaceDataModel) {
        when(menuId) {
            R.id.item_remove -> {
                AlertHelper.getAlertFromModel(
                        requireContext(),
                        placeListViewModel.confirmRemovePopup(selectedPlaceData)
                ).show()
            }
            R.id.item_rename -> {
                LutLog.v(this.LOGGER_TAG, "Rename clicked")
            }
            R.id.item_share -> {
                placeListViewModel.sharePlace(selectedPlaceData.placeHref)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val rootView: View = inflater.inflate(R.layout.fragment_place_list, container, false)
        val baseActivity = baseActivity

        baseActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        return rootView
    }

    companion object {
        /**
         * Returns a new fragment with no arguments bundle.
         */
        fun newInstance(): PlaceListFragment {
            return PlaceListFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prodashboardPlacesSearchView = view.findViewById(R.id.prodashboard_places_search_view)

        // Returning true reports each popup menu click as handled.
        placeListAdapter = PlaceListAdapter { menuId, selectedPlaceData ->
            onPlaceOptionSelected(menuId, selectedPlaceData)
            true
        }

        // The listener property is declared further down but is set when the fragment is
        // constructed, so it already holds a value when onViewCreated runs.
        placeListAdapter.setOnItemClickListener(onAdapterItemClickListener)
        val placesRecyclerView: androidx.recyclerview.widget.RecyclerView = view.findViewById(R.id.prodashboard_place_rv)

        placesRecyclerView.let {
            val linearLayoutManager = LinearLayoutManager(it.context)
            it.layoutManager = linearLayoutManager
            it.adapter = placeListAdapter
            val dividerItemDecoration = CustomDividerItemDecoration(it.context, linearLayoutManager.orientation)
            it.addItemDecoration(dividerItemDecoration)
        }

        prodashboardPlacesSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String): Boolean {
                // Filter the places based on the query
                placeListViewModel.placeListSearchFilter(query)
                // Filters on every text change; returning false keeps the SearchView's default
                // handling, and a submit adds nothing beyond that.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        //Start response observer to handle place screen states
        placeListViewModel.screenState.observeEvent(viewLifecycleOwner,
            PlaceListUIHelper.getPlaceScreenStateLambda(this.baseActivity,prodashboardPlacesSearchView,placeListViewModel,placeListAdapter))

        // Every stream is observed with viewLifecycleOwner, so its observer is removed when the
        // view is destroyed and added again on the next onViewCreated.
        placeListViewModel.sharePlaceScreenState.observeEvent(viewLifecycleOwner,
            PlaceListUIHelper.getPlaceShareScreenStateLambda(this.baseActivity, accessToken))

        placeListViewModel.systemScreenState.observeEvent(viewLifecycleOwner,
            PlaceListUIHelper.getSystemScreenStateLambda(this.baseActivity,placeListViewModel))

        placeListViewModel.provisioningScreenState.observeEvent(viewLifecycleOwner,
            PlaceListUIHelper.getProvisioningScreenStateLambda(this.baseActivity))

        placeListViewModel.removeScreenState.observeEvent(viewLifecycleOwner,
            PlaceListUIHelper.removeScreenStateLambda(this.baseActivity,placeListAdapter))

        //Load the available places
        placeListViewModel.loadPlaces(getString(R.string.placeholder_place_title), this.requireContext())
    }


    /**
     * On Item click listener
     */
    private val onAdapterItemClickListener = AdapterView.OnItemClickListener { _, view, position, rowNumber ->
        view.apply {
            // Looks up the clicked row's place by its adapter position and asks the view model to
            // fetch its system; the outcome arrives through systemScreenState.
            placeListViewModel.fetchSystem(placeListAdapter.getItem(position) as PlaceDataModel)
        }
    }

    /**
     * viewModels is lazy, so this factory lambda runs only on first access, inside onViewCreated.
     * It is used only when no PlaceListViewModel already exists for this fragment, so a retained
     * instance keeps the repositories it was first built with.
     */
    val placeListViewModel: PlaceListViewModel by viewModels {
        val designTimeCommunicator =
            DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL)
        val placeRepo =
            PlaceRepo(designTimeCommunicator, cygnusIotCloudCommunicator)
        val v2ProvisioningRepo =
            V2ProvisioningRepo(cygnusIotCloudCommunicator)
        PlaceListViewModel.PlaceListFactory(placeRepo, v2ProvisioningRepo)
    }
}

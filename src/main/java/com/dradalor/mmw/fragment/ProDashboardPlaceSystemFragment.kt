/*
 * Shows the place systems passed in through the fragment arguments as a list, titled with the
 * first system's parent place name. Tapping a row shows a progress dialog and asks the view model
 * to fetch that system's processors; choosing the rename option opens a rename screen. Results
 * arrive as events on three screen-state streams, which are handed to helper lambdas. The list
 * must be set with newInstance: onCreateView reads it and builds the adapter, and onViewCreated
 * then fills the adapter and subscribes the observers.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.PlaceSystemListAdapter
import com.dradalor.mmw.adapter.viewmodel.PlaceListViewModel
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.PlaceListUIHelper
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.prodashboard.view.fragment.ProDashboardRenameSystemFragment
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.sharedutils.extension.observeEvent
import java.io.Serializable

class ProDashboardPlaceSystemFragment() : BaseFragment(), OnBackPressListener {
    private lateinit var placeSystems: List<PlaceSystemDataModel>
    private lateinit var placeSystemListAdapter: PlaceSystemListAdapter

    /**
     * The factory lambda runs only when the view model is first created for this fragment, so the
     * communicators are built lazily. The place repository also gets a design-time communicator
     * for the digital twin base URL.
     */
    private val placeListViewModel: PlaceListViewModel by viewModels(factoryProducer = {
        // The same IoT communicator is shared by both repositories
        val communicator = CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
        PlaceListViewModel.PlaceListFactory(PlaceRepo(
                DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL),
                communicator),
                V2ProvisioningRepo(communicator))
    })

    /**
     * Calls finish and returns true, reporting the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        finish()
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(placeSystems: List<PlaceSystemDataModel>): ProDashboardPlaceSystemFragment {
            val fragmentToShow = ProDashboardPlaceSystemFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in onCreateView, and the list must hold
                    // serializable items.
                    putSerializable("place_systems", placeSystems as Serializable)
                }
            }
            return fragmentToShow
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.common_recycler_layout, container, false)
        val actionBarGlobal = baseActivity.supportActionBar
        actionBarGlobal?.setDisplayHomeAsUpEnabled(true)
        // Unchecked cast back to the list stored by newInstance; a fragment created without that
        // argument fails here.
        placeSystems = requireArguments().getSerializable("place_systems") as List<PlaceSystemDataModel>
        // The title comes only from the first system's parent, so an empty list or a missing
        // parent leaves the current title unchanged.
        if (placeSystems.isNotEmpty()) {
            if (placeSystems[0].parent != null && actionBarGlobal != null) {
                actionBarGlobal.title = placeSystems[0].parent!!.placeName
            }
        }

        val recyclerView: RecyclerView = rootView.findViewById(R.id.common_recycler_view)
        // Menu choices from a row go to systemOptionListener, and the lambda returns true for
        // every item id.
        placeSystemListAdapter = PlaceSystemListAdapter { itemId, place -> systemOptionListener(itemId, place); true }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.adapter = placeSystemListAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        placeSystemListAdapter.setOnItemClickListener(onAdapterItemClickListener)
        return rootView
    }

    /**
     * The fetch gives no direct result here; its outcome comes through the screen-state observers
     * registered in onViewCreated.
     */
    private val onAdapterItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                baseActivity.showProgressDialog(getString(R.string.progress_message_loading))
                val systemData: PlaceSystemDataModel = placeSystemListAdapter.getItem(position)
                placeListViewModel.fetchProcessors(systemData)
            }

    /**
     * Only the rename id is acted on; any other item id is ignored.
     */
    private fun systemOptionListener(itemId: Int, place: PlaceSystemDataModel) {
        when (itemId) {
            R.id.item_rename -> {
                LutLog.v(LOGGER_TAG, "Rename clicked for place :" + place.logicalSystemId)
                val renameSystemFragment = ProDashboardRenameSystemFragment.newInstance(place, placeSystems)
                // Adding the transaction to the back stack lets back navigation return to this
                // list. The rename screen also receives the full system list.
                baseActivity.supportFragmentManager.beginTransaction().replace(R.id.prodashboard_main_container, renameSystemFragment).addToBackStack(null).commit()
            }
        }
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // The adapter is created in onCreateView, which runs before this method, so it is ready
        // here.
        placeSystemListAdapter.setData(placeSystems)
        placeSystemListAdapter.notifyDataSetChanged()
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again when it is recreated.
        placeListViewModel.provisioningScreenState.observeEvent(viewLifecycleOwner, PlaceListUIHelper.getProvisioningScreenStateLambda(baseActivity))
        placeListViewModel.systemScreenState.observeEvent(viewLifecycleOwner, PlaceListUIHelper.getSystemScreenStateLambda(baseActivity, placeListViewModel))
        placeListViewModel.abpaSetupScreenState.observeEvent(viewLifecycleOwner, PlaceListUIHelper.getAbpaSetupScreenStateLambda(baseActivity))
    }
}

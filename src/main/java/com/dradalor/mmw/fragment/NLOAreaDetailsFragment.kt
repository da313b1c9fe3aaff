/*
 * Shows the shade zones of one area as a list. newInstance stores the area's href and name in the
 * arguments: the href keys the view model factory, and the name becomes the action bar title.
 * onViewCreated connects the list to a zone adapter, and each shadeZonesViewModel update replaces
 * the adapter's data. An info icon tap opens a fixed alert about advanced zone programming.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.ZoneProgrammingRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.NLOAreaDetailsViewModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.interfaces.OnInfoClickedListener
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration

class NLOAreaDetailsFragment : BaseFragment() {
    /**
     * The factory lambda runs on first access, which is the observe call in onViewCreated.
     * requireArguments throws if the fragment was built without arguments, so create it through
     * newInstance.
     */
    private val nloAreaDetailsViewModel: NLOAreaDetailsViewModel by viewModels {
        val selectedArea = requireArguments().getString("area_href")
        NLOAreaDetailsViewModel.ViewModelFactory(requireActivity().application, selectedArea)
    }

    /**
     * The getter builds a new listener on each read, and the alert text it receives is ignored.
     */
    private val onInfoIconClickListener: OnInfoClickedListener
        get() = object : OnInfoClickedListener {
            override fun onInfoClicked(alertText: String) {
                getBaseActivity().showAlertDialog(String.format(getString(R.string.alert_message_advanced_programming), getString(R.string.lbl_zone)))
            }
        }

    private var adapter: ZoneProgrammingRecyclerViewAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.device_selection_activity, container, false)
        setHasOptionsMenu(true)
        // The cast throws if the host is not an AppCompatActivity, while a host without an action
        // bar just skips the title setup.
        val supportActionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (supportActionBar != null) {
            supportActionBar.show()
            supportActionBar.title = requireArguments().getString(EXTRA_AREA_NAME)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device selection layout is reused here, so its description, error and label texts
        // are hidden.
        view.findViewById<TextView>(R.id.tv_description).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_error_message).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_label).visibility = View.GONE
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_devices)
        val llm = LinearLayoutManager(context)
        recyclerView.layoutManager = llm
        recyclerView.addItemDecoration(CustomDividerItemDecoration(context, llm.orientation))
        // Group clicks are ignored on this screen
        adapter = ZoneProgrammingRecyclerViewAdapter(
                requireContext(),
                null,
                { _, _, _ -> },
                false,
                onInfoIconClickListener)

        // Observing with viewLifecycleOwner ends updates when the view is destroyed, so a
        // recreated view does not stack observers.
        nloAreaDetailsViewModel.shadeZonesViewModel.observe(viewLifecycleOwner) { shadeZones ->
            adapter?.setData(shadeZones)
        }

        recyclerView.adapter = adapter
    }

    companion object {
        private const val EXTRA_AREA_NAME = "area-name"

        fun newInstance(area: Area): NLOAreaDetailsFragment {
            val fragment = NLOAreaDetailsFragment()
            fragment.arguments = bundleOf("area_href" to area.href, EXTRA_AREA_NAME to area.name)
            return fragment
        }
    }
}

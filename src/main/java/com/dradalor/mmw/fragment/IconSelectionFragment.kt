/*
 * Shows a four-column grid of zone icons and writes the chosen icon back to the zone being edited.
 * The fragment shares the activity-scoped EditZoneUseCaseViewModel. When its dataCallback emits an
 * EditZoneScreen, the fragment keeps that EditZoneLAG and binds its icons to the adapter. Taps
 * only update selectedPosition. The done menu item commits that position through
 * editZoneLAG.icon.select, and back asks to discard if the adapter reports a change.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.zonesettings.EditZoneUseCaseViewModel
import com.dradalor.mmw.zonesettings.IconSelectionRecyclerViewAdapter
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.zonesettings.lag.EditZoneLAG

class IconSelectionFragment : BaseFragment() {

    /**
     * Stays -1 until the adapter reports a selection, and pressing done before any tap passes -1
     * to select unchanged.
     */
    private var selectedPosition = -1

    /**
     * Assigned only when an EditZoneScreen callback arrives, so reading it earlier, such as done
     * pressed before data loads, throws UninitializedPropertyAccessException.
     */
    private lateinit var editZoneLAG: EditZoneLAG

    /**
     * Scoped to the activity, so the factory runs only if the activity has no instance yet. A
     * missing "zone_href" argument becomes the string "null" through toString, and absent
     * arguments make requireArguments throw.
     */
    private val editZoneViewModel: EditZoneUseCaseViewModel by activityViewModels(
        factoryProducer = {
            val spaceHref = requireArguments().getString("zone_href").toString()
            EditZoneUseCaseViewModel.EditZoneUseCaseViewModelFactory(
                zoneHref = spaceHref,
                hydraHetLetFeatureEnabled = FeatureEngine.hydraHetLet().isEnabled,
                hydraEditZoneNameClassicViewEnabled = SharedIOManager.getInstance().system.features.hydraEditZoneNameClassicView.satisfied(),
                unblockInput = { },
                blockInput = { },
            )
        }
    )

    private lateinit var iconSelectionRecyclerAdapter: IconSelectionRecyclerViewAdapter

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.grid_recycler_view, container, false)

        // Setup action bar
        val myActionBar = baseActivity.myActionBar
        if (myActionBar != null) {
            myActionBar.show()
        }
        myActionBar?.setHomeAsUpIndicator(null)
        // Without this call the framework never invokes onCreateOptionsMenu, so the done item
        // would not appear.
        setHasOptionsMenu(true)
        myActionBar?.setTitle(resources.getString(R.string.lbl_icon))

        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // Nothing reaches the zone model before this point, because taps only record a
                // position.
                editZoneLAG.icon.select(selectedPosition)
                finish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val iconSectionRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Tying the callback to this fragment's lifecycle removes it when the fragment is
        // destroyed. The first dialog listener keeps the user here, and the second closes without
        // saving.
        baseActivity.onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressed = {
                if (iconSelectionRecyclerAdapter.hasIconChanged()) {
                    DiscardChangesDialogFragment
                        .newInstance({ dialog, _ -> dialog.dismiss() }, { _, _ -> finish() })
                        .show(parentFragmentManager, null)
                } else finish()
            }
        )

        // Create an adapter
        iconSelectionRecyclerAdapter = IconSelectionRecyclerViewAdapter()

        // Set spanCount to 4
        iconSectionRecyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)

        // Set selection change listener to adapter
        iconSelectionRecyclerAdapter.setOnSelectionChangeListener(object :
            IconSelectionRecyclerViewAdapter.OnItemChangeListener {
            // Only the position is kept, and the icon item passed in is ignored.
            override fun onSelectionChange(item: DomainObjectIcon, position: Int) {
                selectedPosition = position
            }
        })

        // Set adapter to recycler view
        iconSectionRecyclerView.adapter = iconSelectionRecyclerAdapter

        // Rebinds the adapter on every EditZoneScreen emission while the view exists, and other
        // DataCallback types are ignored.
        editZoneViewModel.dataCallback.observe(viewLifecycleOwner) { dataCallback ->
            if (dataCallback is EditZoneUseCaseViewModel.DataCallback.EditZoneScreen) {
                editZoneLAG = dataCallback.editZoneLAG

                iconSelectionRecyclerAdapter.onBindView(
                    icons = dataCallback.editZoneLAG.icon,
                    activity = requireActivity()
                )
            }
        }
    }

    companion object {
        private const val SPAN_COUNT = 4
        /**
         * Stores the zone href under the key the view model factory reads, so arguments exist
         * before the view model is first accessed.
         */
        fun newInstance(zoneHref: String): IconSelectionFragment {
            val fragment = IconSelectionFragment()
            val args = Bundle()
            args.putString("zone_href", zoneHref)
            fragment.arguments = args
            return fragment
        }
    }
}

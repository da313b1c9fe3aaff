/*
 * Shows the area hierarchy as an expandable list so the user can pick favorite areas, with a
 * LazyAreaSelectionScreenViewModel built from the strategy enum in the fragment arguments.
 * onCreateView attaches the adapter and observes three streams. Each areas emission rebuilds the
 * list as a title/subtitle header, a section header, then the areas. Selected areas and errors go
 * to the host activity, which must implement OnLeafClickListener, extend BaseActivity and be an
 * AppCompatActivity. Expanding a row asks the view model for child areas, and onResume refreshes
 * the whole list.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.NestedAreaRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.TitleSubtitleViewModel
import com.dradalor.mmw.helper.favorite.FavoriteHelperFactory
import com.dradalor.mmw.interfaces.LazyAreaExpandableHierarchyListener
import com.dradalor.mmw.presenter.LazyAreaSelectionScreenViewModel
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyFactory
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * A fragment that shows the lazily loaded area hierarchy for choosing favorites.
 */
class FavoriteLazyAreaSelectionFragment : BaseFragment() {
    companion object {
        private const val STRATEGY = "strategy"
        private const val TITLE = "title"

        /**
         * Stores the enum and title in the arguments; enums are Serializable, so bundleOf accepts
         * them, and both keys are read back later.
         */
        @JvmStatic
        fun newInstance(strategyEnum: LazyAreaStrategyEnum, title:String): FavoriteLazyAreaSelectionFragment {
            val fragment = FavoriteLazyAreaSelectionFragment()
            fragment.arguments = bundleOf(STRATEGY to strategyEnum, TITLE to title)
            return fragment
        }
    }

    /**
     * Resolved on first use; requireArguments throws if the fragment was built without
     * newInstance.
     */
    private val strategyEnum: LazyAreaStrategyEnum by lazy {
        requireArguments()[STRATEGY] as LazyAreaStrategyEnum
    }

    /**
     * The factory lambda runs only when no view model exists yet for this fragment, so a retained
     * view model keeps the strategy it was first built with.
     */
    private val viewModel: LazyAreaSelectionScreenViewModel by viewModels{
        LazyAreaSelectionScreenViewModel.LazyAreaSelectionViewModelFactory(
            LazyAreaStrategyFactory.getAreaStrategy(requireContext().applicationContext, strategyEnum)
        )
    }

    /**
     * Connects adapter expansion to the view model: expanding a row triggers a lazy child load,
     * and the listener then refreshes one row by position or reloads everything.
     */
    private val expandableViewStateChangeListener by lazy {
        object : LazyAreaExpandableHierarchyListener<NestedAreaViewModel>() {
            override fun loadChildAreas(areaViewModel: NestedAreaViewModel) {
                viewModel.loadChildAreas(areaViewModel)
            }

            override fun itemChanged(position: Int) {
                nestedAreaAdapter.notifyItemChanged(position)
            }

            override fun reloadData() {
                nestedAreaAdapter.reloadData()
            }
        }
    }

    /**
     * The row's tag must hold a NestedAreaViewModel, or the cast throws; the click position is
     * captured once and reused by the observer below.
     */
    private val onLeafClick: OnCustomGroupClickListener by lazy {
        OnCustomGroupClickListener { _, v, position ->
            val viewModel = v.tag as NestedAreaViewModel
            // While the area still needs syncing, an observer redraws the clicked row on every
            // change and detaches itself once needsSync turns false.
            if (viewModel.area.needsSync) {
                viewModel.addObserver(object : Observer {
                    override fun update(obs: Observable?, obj: Any?) {
                        // Assumes the observed object is an AreaDevicesViewModel; any other
                        // Observable throws ClassCastException here.
                        val viewModel = obs as AreaDevicesViewModel
                        if (!viewModel.area.needsSync) {
                            viewModel.deleteObserver(this)
                        }
                        nestedAreaAdapter.notifyItemChanged(position)
                    }
                })
            }
            this.viewModel.onLeafClicked(viewModel)
            false
        }
    }

    private val onInfoClick: OnCustomGroupClickListener by lazy {
        OnCustomGroupClickListener { _, v, _ ->
            val viewModel = v.tag as NestedAreaViewModel
            this.viewModel.onInfoClicked(viewModel)
            false
        }
    }

    /**
     * The host activity must implement OnLeafClickListener, or the cast throws on click.
     */
    private val onReorderClick: View.OnClickListener by lazy {
        View.OnClickListener {
            (requireActivity() as OnLeafClickListener).onReorderClicked()
        }
    }

    /**
     * Starts with an empty list; rows arrive only through the areas observer in onCreateView.
     */
    private val nestedAreaAdapter: NestedAreaRecyclerViewAdapter by lazy {
        NestedAreaRecyclerViewAdapter(emptyList(), onLeafClick, onReorderClick, onInfoClick).apply {
            setAreaDeviceExpandableViewHandler(expandableViewStateChangeListener)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, so done_menu would not appear.
        setHasOptionsMenu(true)
        val activity: AppCompatActivity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.apply {
            show()
            // The title comes from the same arguments written by newInstance; a missing key makes
            // the cast to String fail.
            title = requireArguments().get(TITLE) as String
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.done_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.common_recycler_layout, container, false)
        view.findViewById<RecyclerView>(R.id.common_recycler_view).apply {
            val layoutManager = LinearLayoutManager(context)
            addItemDecoration(CustomDividerItemDecoration(context, layoutManager.orientation))
            this.layoutManager = layoutManager
            // Turning off nested scrolling lets an enclosing scrolling parent drive the scroll.
            isNestedScrollingEnabled = false
            adapter = nestedAreaAdapter
        }

        val strategy = FavoriteHelperFactory.getHelper(strategyEnum)

        // Runs on every areas emission and replaces the whole adapter data; the label lookups
        // repeat each time.
        viewModel.areas.observe(viewLifecycleOwner) { areaViewModelList ->
            //Dynamic header and message
            // Dynamically adjusting labels/ titles for different areas categories
            val favoritesLabelName = getString(strategy.resFavoriteEntityTitle).lowercase(Locale.getDefault())
            val areaLabelName = getString(strategy.locationTitle).lowercase(Locale.getDefault())
            // lbl_reorder_none takes three arguments: the favorite label twice, then the area
            // label, all lowercased for the default locale.
            val reorderMessage = String.format(
                getString(R.string.lbl_reorder_none),
                favoritesLabelName, favoritesLabelName, areaLabelName)
            val titleSubtitleViewModel = TitleSubtitleViewModel().apply {
                title = getString(strategy.resReorderTitle)
                subtitle = reorderMessage
            }

            // Sums selections over top-level areas only, e.g. counts 2, 0 and 3 give 5, which the
            // strategy uses to adjust the header.
            var numSelection = 0
            for (area in areaViewModelList) {
                numSelection += area.numSelections
            }

            strategy.updateFavoriteHeader(titleSubtitleViewModel, numSelection)

            val favoritesHeaderViewModel =
                AreaSectionViewModel(getString(R.string.lbl_favorite_area_tree_header).uppercase(
                    Locale.getDefault()))

            // The two header rows always come before the areas, so each area's adapter position is
            // two more than its index in areaViewModelList.
            val data = listOf<BaseExpandableRecyclerAdapter.GroupViewModel<*>>(
                titleSubtitleViewModel,
                favoritesHeaderViewModel,
            ) + areaViewModelList
            nestedAreaAdapter.setData(data)
        }

        // Forwards each selection event to the host activity, which decides what to do with the
        // chosen area.
        viewModel.selectedArea.observeEvent(viewLifecycleOwner) { selectedArea ->
            (requireActivity() as OnLeafClickListener).onLeafClicked(selectedArea)
        }

        // The host must be a BaseActivity to show the error dialog.
        viewModel.errorText.observeEvent(viewLifecycleOwner) { errorText ->
            (requireActivity() as BaseActivity).showAlertDialog(errorText)
        }

        return view
    }

    /**
     * Reloads on every resume, so changes made on another screen show up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshAreas()
    }

    /**
     * Contract the host activity implements to receive leaf selections and reorder requests.
     */
    interface OnLeafClickListener {
        fun onLeafClicked(area: NestedAreaViewModel)
        fun onReorderClicked()
    }
}

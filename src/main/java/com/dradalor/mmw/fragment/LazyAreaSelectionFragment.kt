/*
 * Shows a list of nested areas and lets the user pick one. The data comes from a
 * LazyAreaSelectionScreenViewModel, which is built from the strategy enum stored in the fragment's
 * arguments. Leaf and info clicks go to the view model, and expanding a row asks it to load that
 * row's child areas. LiveData updates then refill the adapter and show or hide the progress
 * dialog. A selected leaf is handed to onLeafAreaClicked, which by default requires the hosting
 * activity to implement OnLeafClickListener. Areas are refreshed on every resume.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.NestedAreaRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.interfaces.LazyAreaExpandableHierarchyListener
import com.dradalor.mmw.presenter.LazyAreaSelectionScreenViewModel
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyFactory
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener
import java.util.Observable
import java.util.Observer

open class LazyAreaSelectionFragment : BaseFragment() {

    companion object {
        private const val TITLE = "title"
        private const val SUBTITLE = "subtitle"
        private const val STRATEGY = "strategy"

        /**
         * The title and subtitle may be null here, but onActivityCreated later reads the title as
         * a non-null String, so callers must supply one.
         */
        fun getArgumentsBundle(
            strategyEnum: LazyAreaStrategyEnum,
            title: String?,
            subtitle: String?
        ) = bundleOf(STRATEGY to strategyEnum, TITLE to title, SUBTITLE to subtitle)

        fun newInstance(
            strategyEnum: LazyAreaStrategyEnum,
            title: String
        ) = LazyAreaSelectionFragment().apply {
            // A null subtitle leaves the action bar without one.
            arguments = getArgumentsBundle(strategyEnum, title, null)
        }
    }

    /**
     * The factory reads requireArguments() and requireContext(), so the view model must not be
     * first accessed before the fragment is attached with arguments that hold a strategy.
     */
    private val viewModel by viewModels<LazyAreaSelectionScreenViewModel> {
        val strategy = requireArguments()[STRATEGY] as LazyAreaStrategyEnum
        val applicationContext = requireContext().applicationContext
        LazyAreaSelectionScreenViewModel.LazyAreaSelectionViewModelFactory(
            LazyAreaStrategyFactory.getAreaStrategy(
                applicationContext,
                strategy
            )
        )
    }

    /**
     * The adapter starts empty and gets its rows from the areas observer in onCreateView; being
     * lazy, it is shared across view recreations of the same fragment.
     */
    internal val nestedAreaAdapter: NestedAreaRecyclerViewAdapter by lazy {
        NestedAreaRecyclerViewAdapter(
            emptyList(),
            onLeafClick,
            null,
            onInfoClick
        ).apply {
            setAreaDeviceExpandableViewHandler(expandableViewStateChangeListener)
        }
    }
    private val onLeafClick by lazy {
        OnCustomGroupClickListener { view, v, position ->
            val areaVM = v.tag as NestedAreaViewModel
            // The position captured at click time is reused by the observer below.
            if (areaVM.area.needsSync) {
                // refresh the row on every change of the area until it no longer needs sync
                areaVM.addObserver(object : Observer {
                    override fun update(o: Observable?, arg: Any?) {
                        // The update in which needsSync turns false still falls through to
                        // notifyItemChanged, so the row shows its synced state once more before
                        // the observer is gone.
                        if (!(o as AreaDevicesViewModel).area.needsSync) {
                            o.deleteObserver(this)
                        }
                        nestedAreaAdapter.notifyItemChanged(position)
                    }
                })
            }
            viewModel.onLeafClicked(areaVM)
            false
        }
    }
    private val onInfoClick by lazy {
        OnCustomGroupClickListener { view, v, position ->
            val areaVM = v.tag as NestedAreaViewModel
            viewModel.onInfoClicked(areaVM)
            false
        }
    }

    /**
     * This bridges the adapter's expand and collapse handling to the view model for child loading
     * and back to the adapter for redraws.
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
     * Subclasses return a view to place in the header FrameLayout; null leaves the header empty.
     */
    protected open fun getHeaderView(): View? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            show()
            // The title is cast to non-null String and the subtitle to String?, so only the
            // subtitle may be missing.
            title = requireArguments()[TITLE] as String
            subtitle = requireArguments()[SUBTITLE] as String?
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.common_recycler_with_scrolling_header_layout, container, false)
        getHeaderView()?.also {
            view.findViewById<FrameLayout>(R.id.header).addView(it)
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            val llm = LinearLayoutManager(context)
            addItemDecoration(CustomDividerItemDecoration(context, llm.orientation))
            layoutManager = llm
            adapter = nestedAreaAdapter
        }
        // True shows the loading dialog on the base activity and false hides it.
        viewModel.progressDialogLiveData.observe(viewLifecycleOwner) {
            it
                .let {
                    if (it) {
                        baseActivity.showProgressDialog(getString(R.string.progress_message_loading))
                    } else {
                        baseActivity.hideProgressDialog()
                    }
                }
        }
        viewModel.areas.observe(viewLifecycleOwner) {
            nestedAreaAdapter.setData(it)
        }

        // Selections are forwarded through the overridable onLeafAreaClicked rather than straight
        // to the activity.
        viewModel.selectedArea.observeEvent(viewLifecycleOwner) {
            onLeafAreaClicked(it)
        }
        viewModel.errorText.observeEvent(viewLifecycleOwner) {
            (requireActivity() as BaseActivity).showAlertDialog(it)
        }
        return view
    }

    /**
     * This throws ClassCastException if the activity does not implement OnLeafClickListener and no
     * subclass overrides this method.
     */
    protected open fun onLeafAreaClicked(areaViewModel: NestedAreaViewModel) {
        (requireActivity() as OnLeafClickListener).onLeafClicked(areaViewModel)
    }

    interface OnLeafClickListener {
        fun onLeafClicked(area: NestedAreaViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show and on each return to this screen, so changes made elsewhere
        // reload the list.
        viewModel.refreshAreas()
    }
}

/*
 * Shows the area hierarchy of the current scope as a Compose list under a header, and lets the
 * user switch place systems from a popover. Both view models are scoped to the activity, so other
 * fragments there see the same instances. onCreateView wires the observers: area data redraws the
 * list, the place-systems event builds the presenter and makes the header open the popover when
 * more than one home is cached, and the property-traits event pushes a scope and navigates. The
 * header click listener depends on that presenter, so it is attached only after the presenter
 * exists. onResume rebuilds the graph and clears the area scene cache each time the fragment
 * resumes.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.interfaces.OnHomeSelectionListener
import com.dradalor.mmw.interfaces.viewpresentercontract.HomeListContract
import com.dradalor.mmw.presenter.HomeListPresenter
import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.AreaSceneNodeRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaHierarchyViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NCPUseCaseViewModelProvider
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.AreaList
import com.dradalor.mmw.senseofcalm.usecase.BetterHomeViewModel
import com.dradalor.mmw.senseofcalm.view.BetterHomeFragmentDirections
import com.dradalor.mmw.view.popover.HomeListView
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.PopupView

class NCPFragment : BaseFragment() {
    /**
     * Assigned only in the showPlaceSystemsPopoverEvent observer; the header listener that reads
     * it is attached in that same observer, after the assignment.
     */
    private lateinit var mHomeListPresenter: HomeListContract.Presenter
    var mHomePopoverView: PopupView? = null
    private var titleWithIcon: TextView? = null

    private val betterHomeViewModel: BetterHomeViewModel by activityViewModels()
    /**
     * The factory runs only when the activity has no AreaHierarchyViewModel yet, so the scope
     * captured is the one current at first creation; later fragments reuse that instance
     * unchanged.
     */
    internal val areaHierarchyViewModel: AreaHierarchyViewModel by activityViewModels {
        AreaHierarchyViewModel.ViewModelFactory(
            betterHomeViewModel.scopeManager.currentScope(),
            AreaSceneNodeRepo(AreaSceneRepo(requireContext().applicationContext)),
            betterHomeViewModel
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.soc_recycler_with_scrolling_header_layout, container, false)

        // for pop up menu for places systems
        val title = root.findViewById<TextView>(R.id.title)
        val header = root.findViewById<View>(R.id.header)
        titleWithIcon = root.findViewById(R.id.title_with_icon)

        // This read is the first use of areaHierarchyViewModel here, so it may create the view
        // model and capture the scope.
        title.text = areaHierarchyViewModel.rootNode.name

        val listView = root.findViewById<ComposeView>(R.id.area_list_view)

        // Each emitted event replaces the whole ComposeView content with a new AreaList for that
        // data.
        areaHierarchyViewModel.listOfAreasData.observeEvent(viewLifecycleOwner) {
            listView.setContent {
                AreaList(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.soc_padding_medium_extra_small),
                            end = dimensionResource(id = R.dimen.soc_padding_normal),
                            bottom = dimensionResource(id = R.dimen.soc_padding_normal),
                        ).fillMaxSize(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    areasData = it
                )
            }
        }

        areaHierarchyViewModel.showPlaceSystemsPopoverEvent.observeEvent(viewLifecycleOwner) {
            mHomeListPresenter = HomeListPresenter(it)
            val cachedHomes = mHomeListPresenter.getCachedHomes()
            val selectedPlaceSystem = areaHierarchyViewModel.getCurrentSelectedPlaceSystem(cachedHomes)
            // With zero or one cached home the plain title stays visible and the header gets no
            // click listener.
            if(cachedHomes.size > 1) {
                title.visibility = View.GONE
                titleWithIcon?.text = selectedPlaceSystem?.name
                titleWithIcon?.visibility = View.VISIBLE
                header.setOnClickListener(mMultiHomeClickListener)
            }
        }

        areaHierarchyViewModel.showPropertyTraitsEvent.observeEvent(viewLifecycleOwner) {
            // The emitted value is added to the shared scope manager before navigation starts, and
            // the destination receives a new NCPUseCaseViewModelProvider as its argument.
            betterHomeViewModel.scopeManager.addScope(it)
            findNavController().navigate(BetterHomeFragmentDirections.actionBetterHomeFragmentToPropertyTraitFragment(NCPUseCaseViewModelProvider()))
        }

        areaHierarchyViewModel.setMultiSystemHelper()

        // The method reference hands each click event's payload straight to onNodeClicked.
        areaHierarchyViewModel.clickEvent.observeEvent(viewLifecycleOwner, areaHierarchyViewModel::onNodeClicked)

        return root
    }

    /**
     * Every click clears the old popover's views and builds a fresh HomeListView over the current
     * presenter.
     */
    private val mMultiHomeClickListener = View.OnClickListener { v ->
        mHomePopoverView?.removeAllViews()
        val homeListView = HomeListView(context, mHomeListPresenter)
        homeListView.setOnHomeSelectionListener(object : OnHomeSelectionListener {
            override fun onHomeSelected(selectedHome: IConnectable) {
                dismissPopupIfVisible()
                // When the chosen home reports isDefault, no switch is requested; the progress
                // dialog is hidden instead.
                if (!selectedHome.isDefault) {
                    baseActivity.switchSystem(selectedHome.id)
                } else {
                    hideHomeSelectionLoadingState()
                }
            }

            override fun showHomeSelectionLoadingState(@StringRes loadingMessage: Int?) {
                // A null message falls back to the switching-home string.
                val message = loadingMessage ?: R.string.progress_message_switching_home
                baseActivity.showProgressDialog(getString(message))
            }

            override fun hideHomeSelectionLoadingState() = baseActivity.hideProgressDialog()

            override fun onHomeListUpdate(shouldRefreshPopupWindow: Boolean) {
                // update helper for the dialog box
                areaHierarchyViewModel.setMultiSystemHelper()
                // The popover is reopened only when it exists and a refresh is requested; the same
                // homeListView is shown in the new popup.
                if (mHomePopoverView != null && shouldRefreshPopupWindow) {
                    mHomePopoverView!!.dismiss()
                    // open a new popup view as the previous one is dismissed
                    openHomePopupView(homeListView)
                }
            }
        })
        openHomePopupView(homeListView)
        homeListView.showHomes()
    }

    override fun onResume() {
        super.onResume()
        // The graph is rebuilt before the cache is cleared, on every resume, including the first
        // one after onCreateView.
        areaHierarchyViewModel.reInitializeGraph()
        areaHierarchyViewModel.clearAreaSceneCache()
    }

    /**
     * Does nothing when no popover exists or it is already hidden.
     */
    internal fun dismissPopupIfVisible() { if (mHomePopoverView?.isShowing == true) mHomePopoverView?.dismiss() }

    internal fun openHomePopupView(nHomeListView: HomeListView) {
        // Each call replaces mHomePopoverView with a new PopupView, popover_width wide and
        // wrap-content tall, so earlier popups are no longer referenced here.
        mHomePopoverView = PopupView(context).also { it.setContentSize(resources.getDimensionPixelSize(R.dimen.popover_width), WindowManager.LayoutParams.WRAP_CONTENT) }
        var mDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.themed_popover_background)!!
        val popColor = ViewUtils.getColorFromAttributes(requireActivity(), R.attr.popoverColor)
        // The themed background drawable is tinted with the theme's popoverColor attribute before
        // it is applied.
        mDrawable = ViewUtils.multiplyWithColor(mDrawable, popColor)
        mHomePopoverView?.setPopupWindowBackground(mDrawable)
        mHomePopoverView?.setPadding(0, 0, 0, 0)
        // Anchored to titleWithIcon, the view made visible when several homes are cached, inside
        // the activity's decor root.
        mHomePopoverView?.showPopupOnTopBottom(nHomeListView, titleWithIcon, requireActivity().window.decorView.rootView as ViewGroup)
    }
}

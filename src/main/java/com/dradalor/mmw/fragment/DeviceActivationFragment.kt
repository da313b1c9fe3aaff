/*
 * Runs a device activation screen that shows a list of expandable device sections, an optional
 * overflow menu bottom sheet and a Compose-hosted link dialog, all driven by
 * ActivationUseCaseViewModel. onCreate reads the launch arguments before the view model is first
 * touched, because its factory captures the connection flag. onViewCreated wires the views, then
 * calls observe(), which hands each view model stream to its own collector object, passing this
 * fragment. Lifecycle callbacks report pause, resume and destroy back to the view model, and touch
 * events from the host close the menu sheet when a press lands outside it.
 */
package com.dradalor.mmw.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.customview.LinkSelectionView
import com.dradalor.mmw.adapter.BleActivationRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.interfaces.ITouchReceiver
import com.dradalor.mmw.presenter.ActivationUseCaseViewModel
import com.dradalor.mmw.presenter.NestedAreaUseCaseViewModel
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel
import com.dradalor.mmw.view.animators.BleZoneItemAnimator
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.mmw.view.kmm.ActivationModeView
import com.dradalor.mmw.view.kmm.BannerView
import com.dradalor.mmw.view.kmm.DeviceContainerView
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkChangeLAG
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class DeviceActivationFragment : BaseFragment(), ITouchReceiver {

    private lateinit var recyclerView: RecyclerView

    /**
     * Created with the fragment rather than with its view, so the same adapter and its data are
     * reattached when the view is recreated.
     */
    @VisibleForTesting
    internal val activationAdapter = BleActivationRecyclerViewAdapter()

    @VisibleForTesting
    internal lateinit var linkSelectionView: LinkSelectionView

    /**
     * Compose snapshot state: any composition that reads these values recomposes when they are
     * written.
     */
    @VisibleForTesting
    internal val showLinkSelectionDialog: MutableState<Boolean> = mutableStateOf(false)

    @VisibleForTesting
    internal val linkChangeLAG = mutableStateOf<CcaLinkChangeLAG?>(null)

    @VisibleForTesting
    internal val linkSelectionLAG = mutableStateOf<CcaLinkSelectionLAG?>(null)

    /**
     * Holds the single deactivation collector so repeated observe() calls do not start a second
     * one; cleared when that job completes.
     */
    private var showDeactivationDialogJob : Job? = null

    @VisibleForTesting
    internal lateinit var deviceContainer: DeviceContainerView

    @VisibleForTesting
    internal lateinit var associationErrorTopSheet: BannerView

    @VisibleForTesting
    internal var bottomSheetComposable: ComposeView? = null

    @VisibleForTesting
    internal var activationModeView: ActivationModeView? = null

    private var menuBottomSheetBackground: ConstraintLayout? = null

    @VisibleForTesting
    internal var menuBottomSheet: View? = null

    private var menuBottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * False when the behavior has not been set up yet, so menu toggles and outside-touch handling
     * treat a missing sheet as hidden.
     */
    private val isMenuBottomSheetVisible: Boolean
        get() = menuBottomSheetBehavior?.let { it.state != BottomSheetBehavior.STATE_HIDDEN } ?: false

    @VisibleForTesting
    internal val deviceContainerDimenShrunk = 0.45f

    /**
     * Fraction of the parent ConstraintLayout height; 0.5 gives the device container and the list
     * half the height each.
     */
    @VisibleForTesting
    internal val dimenNormal = 0.5f

    private var isConnectedToSystemFlow = false

    @VisibleForTesting
    internal val activationUseCaseViewModel by viewModels<ActivationUseCaseViewModel> {
        ActivationUseCaseViewModel.ViewModelFactory(
            requireActivity(),
            ViewModelProviders.of(requireActivity())
                .get(BleSharedScreenViewModel::class.java),
            ViewModelProviders.of(
                requireActivity(), NestedAreaUseCaseViewModel.ViewModelFactory(
                    requireActivity()
                )
            ).get(NestedAreaUseCaseViewModel::class.java),
            isConnectedToSystemFlow
        )
    }

    /**
     * Each stream except the deactivation one is collected in a coroutine tied to
     * viewLifecycleOwner, so those collectors end with the view and are started again on the next
     * onViewCreated.
     */
    private fun observe() {
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.showProgressDialog.collect(ProgressDialogCollector(this@DeviceActivationFragment))
        }
        if (showDeactivationDialogJob == null) {
            // Launched in the fragment's lifecycleScope, so it outlives view recreation;
            // collectLatest cancels a still-running dialog handler when a newer value arrives.
            showDeactivationDialogJob =
                lifecycleScope.launch { activationUseCaseViewModel.showDeactivationScreenCallback.collectLatest(DeactivationDialogCollector(this@DeviceActivationFragment)::invoke) }.apply {
                    invokeOnCompletion { showDeactivationDialogJob = null }
                }
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.showChannelChangeScreenCallback.collect(ChannelChangeCollector(this@DeviceActivationFragment))
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.showLinkChangeViewCallback.collect(LinkChangeCollector(this@DeviceActivationFragment))
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.showDeviceOperationLAG.collect(LogicalDeviceOperationCollector(this@DeviceActivationFragment))
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.showLinkSelectionViewCallback.collect(
                LinkSelectionCollector(this@DeviceActivationFragment)
            )
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.dismissLinkSelectionScreenCallback.collect(LinkSelectionDismissCollector(this@DeviceActivationFragment))
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.showDiscoveryScreenCallback.collect(
                DiscoveryLagCollector(this@DeviceActivationFragment, this)
            )
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.activationShowNotice.collect(AlertDialogCollector(this@DeviceActivationFragment))
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            activationUseCaseViewModel.navigateToHelpScreen.collect(AboutCollector(this@DeviceActivationFragment))
        }
        activationUseCaseViewModel.exitScreenLiveData.observeEvent(viewLifecycleOwner) { finish() }
        // The section is expanded before scrolling so the list scrolls to the section in its
        // expanded state.
        activationUseCaseViewModel.scrollToSection.observeEvent(viewLifecycleOwner) { position ->
            activationUseCaseViewModel.expandSection(position)
            recyclerView.smoothScrollToPosition(position)
        }
        // The pair is destructured into the new section list and an optional single moved
        // position: with a position only that row is redrawn, with null the whole list is
        // refreshed.
        activationUseCaseViewModel.devicesRemoved.observe(viewLifecycleOwner) { (sections, movedSectionPosition) ->
            activationAdapter.setData(sections)
            if (movedSectionPosition != null) {
                activationAdapter.notifyItemChanged(movedSectionPosition)
            } else {
                activationAdapter.notifyDataSetChanged()
            }
        }
    }

    @VisibleForTesting
    internal fun showMenuBottomSheet(visibility: Boolean) {
        // The dimming background and the sheet state are always switched together so the overlay
        // never stays visible without the sheet.
        menuBottomSheetBackground?.visibility = if (visibility) View.VISIBLE else View.GONE
        menuBottomSheetBehavior?.state =
            if (visibility) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both yield false, which also keeps the options menu
        // off.
        isConnectedToSystemFlow = arguments?.getBoolean("proc_connection", false) ?: false
        setHasOptionsMenu(isConnectedToSystemFlow)
    }

    @Deprecated("Overriding Deprecated")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only called when setHasOptionsMenu(true) was set, that is for the system-connected flow;
        // the menu icon is tinted with the theme's colorPrimaryDark.
        inflater.inflate(R.menu.basic_menu, menu)
        menu.findItem(R.id.menu).apply {
            icon = ViewUtils.multiplyWithColor(
                icon,
                ViewUtils.getColorFromAttributes(
                    requireActivity(),
                    R.attr.colorPrimaryDark
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_device_activation, container, false)
    }

    override fun onDestroy() {
        // Ends the use case before the superclass teardown, while the view model is still
        // reachable.
        activationUseCaseViewModel.endUseCase()
        super.onDestroy()
    }

    @Deprecated("Overriding Deprecated")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu -> {
                // Toggles the sheet, then still returns the superclass result rather than
                // consuming the click.
                showMenuBottomSheet(!isMenuBottomSheetVisible)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Reported before super.onPause() and, in onResume, after super.onResume(), so the view
        // model sees the app as foregrounded only while the fragment is fully resumed.
        activationUseCaseViewModel.appBackgrounded()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activationUseCaseViewModel.appForegrounded()
    }

    /**
     * Returns true only when a press started outside the open menu sheet and closed it; every
     * other event is left for the caller.
     */
    override fun onTouchEventReceived(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && isMenuBottomSheetVisible) {
            val outRect = Rect()
            // If menuBottomSheet is null the rect stays empty, contains() returns false, and any
            // press closes the sheet.
            menuBottomSheet?.getGlobalVisibleRect(outRect)

            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                showMenuBottomSheet(false)
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceContainer = view.findViewById(R.id.device_container)
        (deviceContainer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
            dimenNormal
        val actionBar = baseActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // Title comes from the "area_name" argument and is null when none was passed.
            actionBar.title = arguments?.getString("area_name")
        }
        associationErrorTopSheet = view.findViewById(R.id.error_top_sheet)
        bottomSheetComposable = view.findViewById(R.id.delete_bottom_sheet)

        menuBottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.menu_bottom_sheet))
        // When the user swipes the sheet away, the behavior reaches STATE_HIDDEN on its own;
        // calling showMenuBottomSheet(false) then hides the dimming background too.
        menuBottomSheetBehavior?.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // No op
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    showMenuBottomSheet(false)
                }
            }
        })
        menuBottomSheet = view.findViewById(R.id.menu_bottom_sheet)
        menuBottomSheetBackground = view.findViewById<ConstraintLayout>(R.id.menu_bottom_sheet_background).apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.popover_overlay_background
                )
            )
        }
        // The menu sheet starts hidden with its background gone.
        showMenuBottomSheet(false)

        activationModeView = view.findViewById(R.id.activation_mode)
        recyclerView = view.findViewById(R.id.device_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val dividerItemDecoration = CustomDividerItemDecoration(
            requireActivity(),
            DividerItemDecoration.VERTICAL
        ).apply {
            // No divider is drawn after the last item.
            this.setFooterDividerEnabled(false)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.itemAnimator = BleZoneItemAnimator()
        recyclerView.adapter = activationAdapter
        // Tints the existing list background with the theme's dradalorBackground color.
        recyclerView.background = ViewUtils.multiplyWithColor(
            recyclerView.background,
            ViewUtils.getColorFromAttributes(
                requireActivity(),
                R.attr.dradalorBackground
            )
        )
        (recyclerView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
            dimenNormal

        // Captured by the listener below and shared across its calls; holds the tag of the section
        // that was last scrolled to the top.
        var lastExpandedViewTag: Any? = null
        activationAdapter.setSectionExpandCollapseListener { expandableView: ExpandableView ->
            if (!expandableView.isExpanded && expandableView.tag == lastExpandedViewTag) {
                lastExpandedViewTag = null
            }

            // Scroll a newly expanded section to the top of the list
            if (expandableView.isExpanded && expandableView.tag != lastExpandedViewTag) {
                lastExpandedViewTag = expandableView.tag

                // The scroll distance is the section's screen top minus the list's screen top,
                // e.g. list at y=200 and section at y=650 gives smoothScrollBy(0, 450), bringing
                // the section to the list's top edge.
                val rlPos = IntArray(2)
                recyclerView.getLocationOnScreen(rlPos)
                val viewPos = IntArray(2)
                expandableView.getLocationOnScreen(viewPos)

                recyclerView.smoothScrollBy(0, viewPos[1] - rlPos[1])
            }

            // The view model is told of every expand or collapse, whether or not a scroll
            // happened.
            activationUseCaseViewModel.onSectionExpandCollapse(expandableView)
        }
        activationAdapter.setOnZoneAutoAssignedListener(object :
            BleActivationRecyclerViewAdapter.OnAutoAssignListener {
            override fun onAutoAssigned(section: BleViewModel.BleSectionViewModel) {
                activationUseCaseViewModel.onZoneAutoAssignClicked(section)
            }
        })

        view.findViewById<ComposeView>(R.id.link_change_view)
            .apply {
                // The composition is disposed when the view tree's lifecycle is destroyed,
                // matching the fragment view's lifetime.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    ActivationTheme {
                        LinkDialogContent(this@DeviceActivationFragment).Content()
                    }
                }
            }
        // Runs last, after the recycler view is assigned, because the scrollToSection observer
        // calls recyclerView.
        observe()
    }

    companion object {
        @JvmStatic
        fun newInstance(areaName: String?, procBasedActivation: Boolean = false) = DeviceActivationFragment().apply {
            arguments = Bundle().apply {
                putString("area_name", areaName)
                putBoolean("proc_connection", procBasedActivation)
            }
        }
    }
}

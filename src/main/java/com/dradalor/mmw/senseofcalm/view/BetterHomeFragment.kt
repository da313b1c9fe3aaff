/*
 * Hosts a tabbed home screen in which each tab is a use case page in a ViewPager, plus a sliding
 * drawer that lists the scenes of an area. onCreateView builds the view once and caches it. It
 * then feeds the pager adapter from provider data on an activity-scoped view model, and registers
 * three use cases in the registry that the view model factory also receives. onResume picks a tab
 * from an intent extra, works out the screen height and starts observing drawer events, and
 * onPause stops observing them. Each drawer event either slides the drawer in over a dimming layer
 * or slides both out.
 */
package com.dradalor.mmw.senseofcalm.view

import android.os.Bundle
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.senseofcalm.data.UseCaseRegistry
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaHierarchyViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.AreaScenesDrawer
import com.dradalor.mmw.senseofcalm.usecase.BetterHomeViewModel
import com.dradalor.mmw.senseofcalm.usecase.IUseCase
import com.dradalor.mmw.senseofcalm.usecase.NavControlProgrammingUseCase
import com.dradalor.mmw.senseofcalm.usecase.SchedulesUseCase
import com.dradalor.mmw.senseofcalm.usecase.SettingUseCase
import com.dradalor.sharedutils.helper.ConsumableEvent
import kotlin.properties.Delegates

class BetterHomeFragment : BaseFragment() {

    /**
     * Cached root view. When it is non-null, onCreateView returns it as it is, so the views,
     * adapter, listener and registry are set up once per fragment instance.
     */
    private var mainView: View? = null
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var areaScenesDrawer: ComposeView
    private lateinit var bottomSheetBackground: View
    private lateinit var adapter: UseCaseAdapter
    /**
     * Parent passed to the first onCreateView and used as the scene root for the slide
     * transitions. If it is null, drawer events are ignored.
     */
    private var fragmentContainer: ViewGroup? = null
    private val useCaseRegistry = UseCaseRegistry()

    /**
     * Reverses showAreaScenesDrawer: it shows the tabs again and hides the drawer and the dim
     * layer.
     */
    fun dismissAreaScenesDrawer(view: ViewGroup) {
        tabLayout.visibility = View.VISIBLE

        val transition: Transition = Slide(Gravity.BOTTOM)
        transition.duration = 600
        transition.addTarget(areaScenesDrawer)
        // beginDelayedTransition must run before the visibility changes below, because it records
        // the current state and animates the changes made after it. Only the drawer slides, since
        // it is the only target; the dim layer simply disappears.
        TransitionManager.beginDelayedTransition(view, transition)

        areaScenesDrawer.visibility = View.GONE
        bottomSheetBackground.visibility = View.GONE
    }

    /**
     * screenHeight is in dp (see onResume) and is handed straight to the composable.
     */
    private fun showAreaScenesDrawer(
        view: ViewGroup,
        dataModel: AreaHierarchyViewModel.AreaScenesDrawerModel,
        screenHeight: Float,
    ) {
        tabLayout.visibility = View.GONE

        val transition: Transition = Slide(Gravity.BOTTOM)
        transition.duration = 600
        transition.addTarget(areaScenesDrawer)
        TransitionManager.beginDelayedTransition(view, transition)

        // Compose state seeded with the last scene node, so the drawer highlights that node at
        // first and recomposes when another scene is tapped.
        val selectedAreaScene = mutableStateOf(dataModel.lastAreaSceneNode)
        areaScenesDrawer.createComposition()
        areaScenesDrawer.setContent {
            AreaScenesDrawer(
                dataModel.currentArea,
                dataModel.areaScenesForCurrentArea,
                selectedAreaScene,
                {
                    // The local highlight is updated before the model is asked to activate the
                    // scene.
                    selectedAreaScene.value = it
                    dataModel.activateAreaScene(it)
                },
                {
                    dataModel.enterCurrentArea()
                },
                {
                    dismissAreaScenesDrawer(view)
                },
                screenHeight,
            )
        }
        areaScenesDrawer.visibility = View.VISIBLE
        // A click on the drawer view or on the dim layer behind it dismisses the drawer.
        areaScenesDrawer.setOnClickListener { dismissAreaScenesDrawer(view) }

        bottomSheetBackground.setBackgroundColor(
            ContextCompat.getColor(
                bottomSheetBackground.context,
                R.color.transparent_dim_screen_overlay,
            ),
        )
        bottomSheetBackground.visibility = View.VISIBLE
        bottomSheetBackground.setOnClickListener {
            dismissAreaScenesDrawer(view)
        }
    }

    /**
     * Added with observeForever in onResume and removed in onPause, so drawer events are handled
     * only while the fragment is resumed. A null payload means hide, which dismisses the drawer
     * and disposes its composition; any other payload shows it with the current screen height.
     */
    private var areaScenesDrawerVisibilityEventObserver: Observer<ConsumableEvent<AreaHierarchyViewModel.AreaScenesDrawerModel?>> =
        Observer {
            if (fragmentContainer != null) {
                val data = it.getOrNull()
                if (data == null) {
                    dismissAreaScenesDrawer(fragmentContainer!!)
                    areaScenesDrawer.disposeComposition()
                } else {
                    showAreaScenesDrawer(fragmentContainer!!, data, screenHeight)
                }
            }
        }

    /**
     * Assigned in onResume from the display metrics. Reading it before the first assignment throws
     * IllegalStateException.
     */
    private var screenHeight: Float by Delegates.notNull()

    private val betterHomeViewModel: BetterHomeViewModel by activityViewModels()
    /**
     * Also a BetterHomeViewModel from the activity store, but built through the factory with this
     * fragment's registry and an AreaRepo. The provider data and the drawer events come from this
     * one.
     */
    private val useCaseViewModel: BetterHomeViewModel by activityViewModels {
        BetterHomeViewModel.BetterHomeViewModelFactory(
            viewModelStoreOwner = requireActivity(),
            useCaseRegistry = useCaseRegistry,
            areaRepo = AreaRepo(requireContext()),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // On re-creation the cached view is returned and all setup below is skipped, so
        // fragmentContainer keeps the first container.
        if (mainView != null) {
            return mainView
        }
        mainView = inflater.inflate(R.layout.fragment_better_home, container, false)
        fragmentContainer = container
        areaScenesDrawer = mainView!!.findViewById(R.id.zone_edits_selection)
        bottomSheetBackground = mainView!!.findViewById(R.id.bottom_sheet_background_layer)
        viewPager = mainView!!.findViewById(R.id.viewpager)
        adapter = UseCaseAdapter(childFragmentManager, requireActivity(), requireContext())
        viewPager.adapter = adapter

        tabLayout = mainView!!.findViewById(R.id.tab_layout)
        // Removes the indicator and ripple, leaving the look of each tab to the adapter's icon
        // views.
        tabLayout.setSelectedTabIndicator(null)
        tabLayout.tabRippleColor = null

        val useCaseViewModelProviderData = useCaseViewModel.useCaseViewModelProviderData
        // Bound to the fragment, not to this view's lifecycle, as the cached view and this
        // observer are reused when the view is recreated.
        useCaseViewModelProviderData.observe(
            this,
        ) { viewModelProviders ->
            adapter.updateUseCaseViewModelProviders(viewModelProviders)
            // Re-linked on each emission so the tabs are rebuilt from the adapter's updated pages.
            // Tags are set afterwards because the listener below only refreshes tabs that carry
            // one.
            tabLayout.setupWithViewPager(viewPager)
            adapter.setItemTags(tabLayout)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Selection, unselection and reselection all redraw the icon of a tagged tab.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.tag != null) {
                    adapter.setUpIconView(tab)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.tag != null) {
                    adapter.setUpIconView(tab)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab?.tag != null) {
                    adapter.setUpIconView(tab)
                }
            }
        })

        // Registration order is the order that indexOfFirst searches in onResume.
        useCaseRegistry.register(
            NavControlProgrammingUseCase(betterHomeViewModel.rootNode),
            SchedulesUseCase(),
            SettingUseCase(),
        )
        return mainView
    }

    override fun onPause() {
        super.onPause()
        // Paired with observeForever in onResume. Without this removal the observer would keep
        // receiving events after the pause.
        useCaseViewModel.areaScenesDrawerInformationEvent.removeObserver(
            areaScenesDrawerVisibilityEventObserver,
        )
    }

    override fun onResume() {
        super.onResume()
        // Drops any composition left from earlier; a new one is created only when a show event
        // arrives.
        areaScenesDrawer.disposeComposition()
        adapter.setItemTags(tabLayout)

        // The "move_to_tab" extra holds the simple class name of the use case whose tab should be shown
        val tabName = activity?.intent?.getStringExtra("move_to_tab")
        // Matches the extra against the simple names of IUseCase's sealed subclasses. A null or
        // unknown name leaves the current tab unchanged.
        IUseCase::class.sealedSubclasses.find {
            it.simpleName == tabName
        }?.let { kClass ->
            val targetItemPosition = useCaseRegistry.getUseCases().indexOfFirst { kClass.isInstance(it) }
            viewPager.currentItem = targetItemPosition
        }

        tabLayout.visibility = View.VISIBLE
        val metrics = context?.resources?.displayMetrics
        if (metrics != null) {
            // Height in dp; for example, 2400 px at density 3.0 gives 800. Skipped when there is
            // no context, which keeps any earlier value.
            screenHeight = metrics.heightPixels / metrics.density
        }
        // Added after screenHeight is set, because the observer reads it.
        useCaseViewModel.areaScenesDrawerInformationEvent.observeForever(
            areaScenesDrawerVisibilityEventObserver,
        )

        // Called last, after the observer is attached, so any drawer event this call triggers is
        // received here.
        useCaseViewModel.showAreaScenesDrawerAgainIfRequired()
    }
}

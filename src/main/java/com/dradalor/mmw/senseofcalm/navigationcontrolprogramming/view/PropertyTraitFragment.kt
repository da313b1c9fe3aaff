/*
 * Builds the screen for editing the traits of a scope's properties and saving them as programming
 * for an area scene. onCreateView inflates the layout, restores the area and scene chosen earlier,
 * fills a RecyclerView with properties, and subscribes to PropertyTraitViewModel LiveData. Those
 * updates drive several ComposeView layers: the header, toast, alert, save and progress overlays,
 * the control area, and two bottom drawers that share one dimmed background. The view models are
 * built from BetterHomeViewModel's root node and current scope, and BetterHomeViewModel is
 * resolved the first time any of their factories touches it. The single Rx Disposable for the
 * shown control is replaced on each control change and released in onDestroyView.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.mmw.repositories.CurveRepo
import com.dradalor.mmw.senseofcalm.data.UseCaseRegistry
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.AreaSceneNodeRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.ProgrammingRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaHierarchyViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.NCPViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitScreenData
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.PropertyTraitViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.NoZonesOverlay
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.SaveProgrammingAreaSceneSelection
import com.dradalor.mmw.senseofcalm.usecase.BetterHomeViewModel
import com.dradalor.mmw.senseofcalm.usecase.NavControlProgrammingUseCase
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.mmw.view.decorators.MarginItemDecoration
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch

/**
 * Hosts the property trait editor and keeps only view references and the current control's
 * disposable; screen state lives in the view models.
 */
class PropertyTraitFragment : BaseFragment() {
    /**
     * Holds what ControlUIHelper.setUpControlUI returns for the control now shown in
     * controlRealEstate; it is disposed before a new control is set up and when the view is
     * destroyed.
     */
    private var controlSubscriptions: Disposable? = null

    private lateinit var alertView: ComposeView
    private lateinit var toastDisplay: ComposeView
    private lateinit var saveProgrammingOverlay: ComposeView
    private lateinit var saveProgressOverlay: ComposeView
    private lateinit var affectedUnaffectedDrawer: ComposeView
    private lateinit var bottomSheetBackground: View
    private lateinit var warmDimDrawer: ComposeView

    private lateinit var controlRealEstate: ComposeView
    private lateinit var noZonesOverlay: ComposeView

    /**
     * Activity-scoped, so other fragments of the same activity share it; the factory reads
     * betterHomeViewModel.rootNode, which resolves that delegate on first use whatever the
     * declaration order.
     */
    private val useCaseViewModel: NCPViewModel by activityViewModels {
        NCPViewModel
            .ViewModelFactory(
                NavControlProgrammingUseCase(betterHomeViewModel.rootNode)
            )
    }

    private val betterHomeViewModel: BetterHomeViewModel by activityViewModels {
        BetterHomeViewModel.BetterHomeViewModelFactory(requireActivity(),
            UseCaseRegistry(),
            AreaRepo(requireContext()))
    }
    /**
     * Fragment-scoped, unlike the others; the factory runs once per ViewModelStore and captures
     * the scope that is current at that moment.
     */
    val propertyTraitViewModel: PropertyTraitViewModel by viewModels {
        PropertyTraitViewModel.ViewModelFactory(
            betterHomeViewModel.scopeManager.currentScope(),
            useCaseViewModel,
            CurveRepo.Factory().create(requireContext()),
            ProgrammingRepo(CommunicationManager.getInstance(),requireContext()) ,
            requireActivity().application
        )
    }

    /**
     * Activity-scoped, so selectedAreaNode and lastAreaSceneNode outlive this view, and
     * onCreateView relies on that when the screen is shown again.
     */
    val areaHierarchyViewModel: AreaHierarchyViewModel by activityViewModels {
        AreaHierarchyViewModel.ViewModelFactory(
            betterHomeViewModel.scopeManager.currentScope(),
            AreaSceneNodeRepo(
                AreaSceneRepo(requireContext())
            ),
            betterHomeViewModel
        )
    }

    /**
     * Lazy, so the adapter is created only on first use and the same instance is reattached
     * whenever the view is recreated.
     */
    private val recyclerAdapter: PropertyRecyclerAdapter by lazy {
        PropertyRecyclerAdapter(propertyTraitViewModel)
    }
    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.sense_of_calm_property_trait_fragment, container, false)

        // When an area is still selected from an earlier visit, its popup is opened again.
        if (areaHierarchyViewModel.selectedAreaNode != null) {
            areaHierarchyViewModel.reOpenPopupWhenYouComeBack(areaHierarchyViewModel.selectedAreaNode!!)
        }
        // When a scene was chosen before, that preset's programming is loaded into the area tree;
        // this requires lastAreaSceneNode to be an AreaSceneNodeAdapter and selectedAreaNode to be
        // a non-null ScopeNode, or the casts throw.
        if (areaHierarchyViewModel.lastAreaSceneNode!=null){

            val presetId = (areaHierarchyViewModel.lastAreaSceneNode as AreaSceneNodeAdapter).presetIdentifier
            propertyTraitViewModel.updateAreaTreeWithProgrammingForPreset(
                presetId,
                areaHierarchyViewModel.selectedAreaNode as ScopeNode
            )
        }

        val propertyRecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        propertyRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        val marginPixels = propertyRecyclerView.resources.getDimensionPixelOffset(R.dimen.medium_large)
        val itemDecoration = MarginItemDecoration(marginPixels, 1)
        itemDecoration.setFooterEnabled(false)
        propertyRecyclerView.addItemDecoration(itemDecoration)

        propertyRecyclerView.adapter = recyclerAdapter
        // Each new list of selected properties rebuilds the control group selector; the
        // ComposeView is looked up again on every emission.
        propertyTraitViewModel.selectedProperties.observe(viewLifecycleOwner) { properties ->
            propertyTraitViewModel.setUpControlGroupSelectorForGivenProperties(root.findViewById<ComposeView>(R.id.trait_control_group_selector), properties)
        }
        toastDisplay = root.findViewById(R.id.toast_display)
        // Each selected control gets its toast; a second observer of the same LiveData further
        // down sets up the control UI.
        propertyTraitViewModel.selectedControl.observe(viewLifecycleOwner) {
            propertyTraitViewModel.showToastForSelectedControl(it, toastDisplay)
        }

        alertView = root.findViewById(R.id.alert_view)
        alertView.setContent { DradalorTheme { PropertyTraitAlertContent(this)() } }

        val headerView = root.findViewById<ComposeView>(R.id.tv_header)
        headerView.visibility = View.VISIBLE

        // Loading shows the progress dialog only when it carries a message resource, and Data
        // hides the dialog before it renders.
        propertyTraitViewModel.screenState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> state.message?.let { baseActivity.showProgressDialog(getString(it)) }
                is ScreenState.Error -> {
                    val error = state.error as ErrorDataModel
                }
                is ScreenState.Data -> {
                    val data = (state.data as PropertyTraitScreenData)
                    baseActivity.hideProgressDialog()
                    val lastAreaSceneNode = areaHierarchyViewModel.lastAreaSceneNode
                    // The header is recomposed with the scene node captured when this Data state
                    // arrived, not with a later selection.
                    headerView.setContent {
                        PropertyTraitThemeContent(this, lastAreaSceneNode, data)()
                    }
                    // An empty property list hides the zone editor and shows NoZonesOverlay; the
                    // adapter still receives the empty list below.
                    if (data.childProperties.isEmpty()) {
                        val noZonesScreen = root.findViewById<LinearLayout>(R.id.zone_edits_screen)
                        noZonesScreen.visibility = View.GONE
                        val noZonesView = root.findViewById<ComposeView>(R.id.cv_no_zones)
                        noZonesView.visibility = View.VISIBLE
                        noZonesOverlay = noZonesView
                        noZonesOverlay.setContent { NoZonesOverlay() }
                    }

                    // Setup default curve assuming its all affected
                    if (areaHierarchyViewModel.selectedAreaNode !=null){
                        // Only for a new selection (an area but no scene yet), each property's
                        // first AffectedTrait is set to AllAffected; with 3 child properties that
                        // is 3 onNext calls. When a scene exists, the programming loaded for its
                        // preset is kept.
                        if (areaHierarchyViewModel.lastAreaSceneNode ==null) {
                            data.childProperties.forEach { traitList ->
                                (traitList.children.filterIsInstance<AffectedTrait>()[0] as AffectedTrait).state.onNext(
                                    AffectedType.AllAffected
                                )
                            }
                        }
                    }
                    // The adapter is updated last, so its rows see the defaults pushed above.
                    recyclerAdapter.updateAdapterData(data.childProperties)
                }
            }
        }

        saveProgrammingOverlay = root.findViewById(R.id.save_to_programming)
        // Composed once; observeAsState makes it recompose when the scenes or the save flags
        // change, and a flag with no value counts as false.
        saveProgrammingOverlay.setContent {
            SaveProgrammingAreaSceneSelection(
                areaHierarchyViewModel.areaScenes.observeAsState().value,
                propertyTraitViewModel?.saveProgrammingInProgress?.observeAsState()?.value?:false,
                propertyTraitViewModel?.completedSave?.observeAsState()?.value?:false,
                propertyTraitViewModel?.errorSaving?.observeAsState()?.value?:false,
                onClose = HideSaveProgrammingAction(this),
                onSave = SaveProgrammingAction.SaveProgrammingAction(this)
            )
        }
        // The overlay's visibility follows the boolean carried by each show event.
        propertyTraitViewModel.showSaveProgrammingEvent.observeEvent(viewLifecycleOwner) { show ->
            saveProgrammingOverlay.isVisible = show
        }

        saveProgressOverlay = root.findViewById(R.id.save_progress)
        // Empty content: the layer is visible only while saveProgrammingInProgress is true.
        saveProgressOverlay.setContent { }
        propertyTraitViewModel?.saveProgrammingInProgress?.observe(viewLifecycleOwner) { show ->
            saveProgressOverlay.isVisible = show
        }
        //observe the programming completed event
        propertyTraitViewModel?.triggerProgrammingCompletedEvent?.observe(viewLifecycleOwner){
            // Runs in the view's lifecycle scope, so the task is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                ProgrammingCompletedTask(this@PropertyTraitFragment, it).run()
            }
        }
        bottomSheetBackground = root.findViewById(R.id.bottom_sheet_background_layer)
        affectedUnaffectedDrawer = root.findViewById(R.id.affected_unaffected_selection)
        // Event data opens the drawer over the dimmed background, and a tap on the background
        // calls data.onHideDrawer; an event with no data clears the drawer and hides both layers.
        propertyTraitViewModel.showAffectedSelectionEvent.observe(viewLifecycleOwner) { eventData ->
            val data = eventData.getOrNull()
            if (data != null) {
                affectedUnaffectedDrawer.setContent {
                    AffectedUnaffectedDrawerContent(data)
                }
                affectedUnaffectedDrawer.isVisible = true
                // This background is shared with the warm dim drawer, so the drawer opened last
                // sets the click listener, and hiding either drawer hides the background.
                bottomSheetBackground.setBackgroundColor(
                    ContextCompat.getColor(bottomSheetBackground.context, R.color.transparent_dim_screen_overlay)
                )
                bottomSheetBackground.setOnClickListener {
                    data.onHideDrawer()
                }
                bottomSheetBackground.isVisible = true
            } else {
                affectedUnaffectedDrawer.setContent { }
                affectedUnaffectedDrawer.isVisible = false
                bottomSheetBackground.isVisible = false
            }
        }

        warmDimDrawer = root.findViewById(R.id.warm_dim_selection)
        // Works like the affected drawer, but a tap on the background closes it through the view
        // model instead of a callback in the event data.
        propertyTraitViewModel.showWarmDimSelectionEvent.observe(viewLifecycleOwner) { eventData ->
            val data = eventData.getOrNull()
            if (data != null) {
                warmDimDrawer.setContent {
                    WarmDimDrawerContent(data)
                }
                warmDimDrawer.isVisible = true
                bottomSheetBackground.setBackgroundColor(
                    ContextCompat.getColor(bottomSheetBackground.context, R.color.transparent_dim_screen_overlay)
                )
                bottomSheetBackground.setOnClickListener {
                    propertyTraitViewModel.hideWarmDimSelectionDrawer()
                }
                bottomSheetBackground.isVisible = true
            } else {
                warmDimDrawer.setContent { }
                warmDimDrawer.isVisible = false
                bottomSheetBackground.isVisible = false
            }
        }

        controlRealEstate = root.findViewById(R.id.cv_control_real_estate)
        // The previous disposable is released first, so only the newest control's subscriptions
        // update controlRealEstate.
        propertyTraitViewModel.selectedControl.observe(viewLifecycleOwner) {
            controlSubscriptions?.dispose()
            controlSubscriptions = ControlUIHelper.setUpControlUI(controlRealEstate, it, propertyTraitViewModel)
        }

        /**
         * On back press, removes the current scope and navigates up.
         */
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The scope is removed before navigating up, so the screen returns to the scope it was
            // entered from; the callback is tied to viewLifecycleOwner and goes away with the
            // view.
            betterHomeViewModel.scopeManager.removeScope()
            findNavController().navigateUp()
        }

        return root
    }

    override fun onDestroyView() {
        // The fragment and its view models can outlive the view, so the control subscriptions are
        // dropped here rather than in onDestroy, and the field is cleared so the old subscriptions
        // are not kept.
        controlSubscriptions?.dispose()
        controlSubscriptions = null
        super.onDestroyView()
    }

}

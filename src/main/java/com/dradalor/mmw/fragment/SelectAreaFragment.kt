/*
 * Shows a screen where the user picks one area from a nested, lazily expanding area list while
 * programming a preset, then moves on to a zone or area-scene programming screen. onCreateView
 * builds the list and adapter and loads the programming model named in the arguments. From it, it
 * takes the preset href, creates the presenter and an activity-scoped AreaScreenViewModel, and
 * starts the presenter. Area lists then flow from the view model's areas LiveData into the
 * adapter, with a live-edit row put in front. Clicking a leaf area records it as selected and
 * replaces this fragment with the next step. Save, back and home go through the presenter, which
 * calls the View methods here to show dialogs, progress or failed devices, or to leave.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.NestedAreaRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.LiveEditViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.transformer.KeypadAreaHierarchyViewModelTransformer
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.helper.SummaryTransformer
import com.dradalor.mmw.helper.programminghelper.AreaHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.LazyAreaExpandableViewStateChangeListener
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.EditButtonContract
import com.dradalor.mmw.launch.usecase.LaunchRouter
import com.dradalor.mmw.presenter.AreaScreenViewModel
import com.dradalor.mmw.presenter.AreaScreenViewModelFactory
import com.dradalor.mmw.presenter.EditButtonPresenter
import com.dradalor.mmw.presenter.EditPresetViewModel
import com.dradalor.mmw.senseofcalm.usecase.SchedulesUseCase
import com.dradalor.mmw.strategy.nestedareaviewmodel.AreaProgrammingScreenViewModelStrategy
import com.dradalor.mmw.view.LiveEditView
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.taskframework.TaskComposer
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.unifiedbackend.io.SharedIOManager

/**
 * Acts as the presenter's View; many contract hooks are empty because this screen has no
 * button-editing widgets.
 */
class SelectAreaFragment : BaseFragment(), EditButtonContract.View, OnBackPressListener {

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; its
     * fullProgrammingSummary is only observed when the area programming summary feature is on.
     */
    private val presetViewModel: EditPresetViewModel by activityViewModels()
    /**
     * Assigned in onCreateView only after the programming model, preset and preset href all
     * resolve; as lateinit, any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var selectAreaViewModel: AreaScreenViewModel

    /**
     * Set in onCreateView; listener callbacks reach it with safe calls, so they do nothing while
     * it is still null.
     */
    var mAdapter: NestedAreaRecyclerViewAdapter? = null

    /**
     * Built in onAttach, which runs before onCreateView, so it is already set when handed to the
     * adapter.
     */
    private var mExpandableViewStateChangeListener: LazyAreaExpandableViewStateChangeListener<AreaDevicesViewModel>? = null

    /**
     * Stays null when setup in onCreateView fails; back then leaves the screen directly, and Save
     * does nothing.
     */
    private var mPresenter: EditButtonContract.Presenter? = null

    /**
     * One instance for the fragment's lifetime; it is inserted as row 0 of every list and carries
     * the live-edit toggle state to the next screen.
     */
    private val liveEditViewModel: LiveEditViewModel by lazy { LiveEditViewModel() }

    /**
     * Set from the programmable preset in onCreateView and passed to the strategy and to both
     * follow-up fragments.
     */
    private lateinit var mPresetHref: String

    /**
     * Defaults to true and is overwritten from the arguments in onPrepareOptionsMenu, so
     * quitToPreviousScreen uses true until the menu has been prepared.
     */
    private var isEditMode: Boolean = true

    override fun showProgressBar(@StringRes messageResId: Int) {
        baseActivity?.showProgressDialog(getString(messageResId))
    }

    override fun showProgressBar(message: String) {
        baseActivity?.showProgressDialog(message)
    }

    /**
     * Builds the info-icon handler, which shows an alert made by formatting lbl_nothing_to_select
     * with lbl_devices, then returns false, unlike the leaf handler, which returns true.
     */
    private fun infoIconClickCallback(): OnCustomGroupClickListener {
        return OnCustomGroupClickListener { _: ExpandableView, view: View, _: Int ->
            val model : NestedAreaViewModel = view.tag as NestedAreaViewModel
            model.isLoading
            baseActivity.showAlertDialog(String.format(requireActivity().getString(R.string.lbl_nothing_to_select), requireActivity().getString(R.string.lbl_devices)))
            false
        }
    }

    /**
     * The button, icon, type and device row hooks below are empty, so presenter calls to them
     * change nothing on this screen.
     */
    override fun setButtonEngraving(engraving: String, inputFilters: Array<InputFilter>) {
    }

    override fun setButtonEngravingEditable(enabled: Boolean) {
    }

    override fun setIncludeInSceneSwitch(state: Boolean) {
    }

    override fun setFavoriteSceneInvisible() {
    }

    override fun setSceneIconVisible(visible: Boolean) {
    }

    override fun setIconView(drawable: Drawable?) {
    }

    override fun setTypeRowTitle(title: String?) {
    }

    override fun setTypeRowValue(value: String?) {
    }

    override fun enableOrDisableDevicesRow(enabled: Boolean) {
    }

    override fun setEditDeviceRowTitle(rowTitle: String?) {
    }

    override fun setEditDeviceRowSubtitle(subtitle: String?) {
    }

    override fun closeScreen() {
        finish()
    }

    override fun showAlertDialog(message: String) {
        baseActivity?.showAlertDialog(message)
    }

    override fun hideProgressBar() {
        baseActivity?.hideProgressDialog()
    }

    override fun showProgrammingSummary() {
    }

    override fun showErrorAlertDialog(@StringRes messageRes: Int) {
    }

    override fun showSaveConfirmationDialog() {
        // The first listener only dismisses the dialog and keeps the user here; the second logs
        // the user action with true and then leaves through quitToPreviousScreen.
        DiscardChangesDialogFragment.newInstance(DialogInterface.OnClickListener { dg: DialogInterface, _ ->
            dg.dismiss()
        }, DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
            mPresenter?.logUserActionAnalytics(true)
            quitToPreviousScreen()
        }).show(
            requireActivity().supportFragmentManager,
            LOGGER_TAG
        )
    }

    override fun quitToPreviousScreen() {
        // In edit mode only this screen is closed through closeScreen; otherwise the whole hosting
        // activity is finished.
        if (isEditMode)
            closeScreen()
        else
            baseActivity.finish()
    }

    override fun showFailedDevicesFragment(
        failedDeviceHrefs: Set<String>,
        failedPresetAssignments: Set<IPresetAssignment>
    ) {
        // Passes this fragment's edit mode together with the button edit flag; requireArguments
        // throws if the fragment was not built with arguments.
        val fragment = EditButtonFailedDevicesFragment(
            failedDeviceHrefs, failedPresetAssignments, isEditMode,
            requireArguments().getBoolean(ARG_IS_BUTTON_EDIT_MODE)
        )
        baseActivity.replaceFragment(fragment)
    }

    override fun quitToHomeScreen() {
        val bundle = Bundle()
        // Under the sense-of-calm skin the home screen is asked to open the tab named by
        // SchedulesUseCase's simple class name; other skins send an empty bundle.
        if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
            bundle.putString("move_to_tab", SchedulesUseCase::class.simpleName)
        }
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing home activity in the back stack and clears
        // the activities above it, and this activity is then finished as well.
        LaunchRouter(requireContext())
            .changeScreen(
                MoveToScreenEnum.HomeScreen,
                bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        baseActivity?.finish()
    }

    override fun showAudioRow(show: Boolean) {
    }

    override fun showAudioPresetAssignmentsFragment(presetHref: String) {
    }

    override fun navigateToIconSelectionScreen(btnHref: String) {
    }

    override fun showError(@StringRes errorMessageResId: Int) {
        // The alert's click handler only dismisses the dialog; the screen stays open.
        baseActivity?.showAlertDialog({ dg, _ -> dg?.dismiss() }, getString(errorMessageResId))
    }

    private fun initializeLazyAreaExpandableViewStateChangeListener(
        context: Context
    ) {
        // Of the lazy-loading hooks, only fetchChildAreaTask supplies a task; the three leaf-area
        // fetches return null, so no zone status or child data is fetched for leaf areas here.
        mExpandableViewStateChangeListener =
            object : LazyAreaExpandableViewStateChangeListener<AreaDevicesViewModel>(context) {

                override fun fetchLeafAreaAssociatedZoneStatusTask(
                    context: Context,
                    model: AreaDevicesViewModel
                ): TaskComposer? {
                    return null
                }

                override fun fetchLeafAreaChildDataTask(
                    context: Context,
                    model: AreaDevicesViewModel
                ): TaskComposer? {
                    return null
                }

                override fun fetchLeafAreaChildDataTaskV2(model: AreaDevicesViewModel): TaskComposer? {
                    return null
                }

                override fun fetchChildAreaTask(
                    context: Context,
                    model: AreaDevicesViewModel
                ): TaskComposer? {
                    // Child areas are loaded with the view model's current transformer, so this
                    // needs selectAreaViewModel to be initialized before any area is expanded.
                    return AreaHelper.fetchChildAreaTask(
                        context,
                        model,
                        selectAreaViewModel.currentTransformer
                    )
                }

                override fun itemChanged(position: Int) {
                    // Redraws a single row; because change animations are off in onCreateView, the
                    // update does not cross-fade.
                    mAdapter?.notifyItemChanged(position)
                }

                override fun reloadData() {
                    mAdapter?.reloadData()
                }
            }
    }

    private fun leafClickCallback(): OnCustomGroupClickListener {
        // Handles a leaf-area click: it records the selection in the shared view model, may tag
        // analytics, then replaces this fragment with the next programming step.
        return OnCustomGroupClickListener { _: ExpandableView, view: View, _: Int ->
            LutLog.d(LOGGER_TAG, "live edit toggle status:"+liveEditViewModel.liveEnabledState)

            val model : NestedAreaViewModel = view.tag as NestedAreaViewModel
            selectAreaViewModel.setSelectedArea(model)

            if (FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled) {
                val analyticEvent = AnalyticEvent("Leaf_Area_Selected")

                // The attribute is "true" once the area's subtitle has finished loading; a click
                // while the summary subtitle is still loading sends "false".
                val areaSummaryLoaded = model.isSubtitleLoading.not()
                analyticEvent.addAttribute("Programming_Summary_Loaded", areaSummaryLoaded.toString())

                DradalorAnalytics.tagAnalyticEvent(analyticEvent)
            }

            val isAreaScene = arguments?.getBoolean(ARG_UPDATE_AREA_SCENE) ?: false
            // The area-scene path needs both the argument and the system feature; if the feature
            // is not satisfied, the argument is ignored and zone programming opens.
            if (isAreaScene && SharedIOManager.getInstance().system.features.timeclockAreaSceneAdditionDeletionOnPreset.satisfied()) {
                replaceFragment(UpdateAreaSceneFragment.newInstance(liveEditViewModel.liveEnabledState,
                    arguments?.getBoolean(ARG_SHARED_SCENE_STATE) ?: false,
                    arguments?.getBoolean(ARG_IS_DUAL_ACTION) ?: false,
                    mPresetHref)
                )
            }else{
                // Both paths pass the current live-edit state, the shared-scene and dual-action
                // flags (false when absent) and the preset href.
                replaceFragment(UpdateZonesProgrammingFragment.newInstance(liveEditViewModel.liveEnabledState,
                    arguments?.getBoolean(ARG_SHARED_SCENE_STATE) ?: false,
                    arguments?.getBoolean(ARG_IS_DUAL_ACTION) ?: false,
                    false, mPresetHref, listOf()))
            }
            // Returns true after navigating, in contrast to the info-icon handler's false.
            true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses the application context, so the listener holds no reference to the activity.
        initializeLazyAreaExpandableViewStateChangeListener(context.applicationContext)
    }

    override fun onBackPressed(): Boolean {
        baseActivity.hideKeyBoard()
        // Back is always consumed here. What happens next is up to the presenter, or the screen
        // is left directly when setup produced no presenter.
        val presenter = mPresenter
        if (presenter != null) presenter.saveOnBackPress() else quitToPreviousScreen()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The "new_zone_programming" cache entry is cleared each time the fragment is created,
        // before any programming step on this screen runs.
        ApplicationCache.getInstance().remove("new_zone_programming")
    }

    private fun observeViewModel(areaScreenViewModel: AreaScreenViewModel) {
        areaScreenViewModel.areas.observe(viewLifecycleOwner) {
            // Null or empty lists are skipped, so the adapter keeps whatever it last showed.
            if (!it.isNullOrEmpty()) {
                // toMutableList copies the list, so the LiveData value itself is not changed; for
                // example, three areas become four rows, with live edit at index 0 and the areas
                // at 1 to 3.
                mAdapter?.setData(it.toMutableList().apply { add(0, liveEditViewModel) })
            }
        }
    }


    /**
     * Builds the list view, then does all setup inside one try block; any failure there leaves the
     * list empty and shows an error instead of crashing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.common_recycler_layout, container, false)
        val customFlatDeviceRecyclerView: RecyclerView = view.findViewById(R.id.common_recycler_view)
        val linearLayoutManager = LinearLayoutManager(context)
        customFlatDeviceRecyclerView.layoutManager = linearLayoutManager
        val dividerItemDecoration =
            CustomDividerItemDecoration(context, linearLayoutManager.orientation)
        customFlatDeviceRecyclerView.addItemDecoration(dividerItemDecoration)
        customFlatDeviceRecyclerView.isNestedScrollingEnabled = false
        val itemAnimator = customFlatDeviceRecyclerView.itemAnimator as? SimpleItemAnimator
        // Turning off change animations stops rows refreshed through notifyItemChanged from
        // cross-fading.
        itemAnimator?.supportsChangeAnimations = false
        // Only the leaf-click and info-icon handlers are supplied; the other two handler slots are
        // null.
        val adapter = NestedAreaRecyclerViewAdapter(
            null, leafClickCallback(),null, infoIconClickCallback()
        )
        adapter.setAreaDeviceExpandableViewHandler(mExpandableViewStateChangeListener)
        customFlatDeviceRecyclerView.adapter = adapter
        mAdapter = adapter

        try {
            // Each missing link throws NullPointerException, which the catch below handles: if the
            // model fails to load, for example, the presenter and view model are never set.
            val programmingHref = arguments?.getString(ARG_PROGRAMMING_MODEL_HREF)
                ?: throw NullPointerException("programming-model-href is null")
            val programmingModel = ProgrammingModel.load(programmingHref)
                ?: throw NullPointerException("programming-model is null")
            val preset = SceneProgrammingHelper.getProgrammablePreset(programmingModel)
                ?: throw NullPointerException("preset is null")
            preset.href?.let { mPresetHref = it } ?: throw NullPointerException("preset-href is null")
            mPresenter = EditButtonPresenter(requireContext(), programmingHref)

            // Each toggle stores the new state in the live-edit row model and forwards it to the
            // presenter.
            mAdapter?.setOnLiveEditStateChangeListener(object : LiveEditView.OnLiveEditStateChangedListener {
                override fun onLiveEditStateChanged(enabled: Boolean) {
                    LutLog.d(LOGGER_TAG, "Live-Edit -> Enabled = $enabled")
                    liveEditViewModel.liveEnabledState = enabled
                    mPresenter?.activateLiveEditMode(enabled)
                }
            })

            // Because the provider is scoped to the activity, the factory, and with it the
            // strategy built from mPresetHref, is used only if no AreaScreenViewModel exists yet
            // in that activity.
            selectAreaViewModel = ViewModelProviders.of(
                requireActivity(),
                AreaScreenViewModelFactory(
                    requireActivity().application,
                    AreaProgrammingScreenViewModelStrategy(mPresetHref)
                )
            ).get(AreaScreenViewModel::class.java).apply {
                areaLabel = getString(R.string.lbl_favorite_area_tree_header)
            }

            baseActivity.myActionBar.setTitle(getString(R.string.header_select_device_for_pico))

            // Started only after the view model is configured, so presenter callbacks can rely on
            // it.
            mPresenter?.start(this)

            // With the summary feature on, areas are transformed again on each summary emission,
            // wrapping the keypad transformer; without it they are transformed once, right away.
            if (FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled) {
                // This observer is tied to the view's lifecycle and is removed when this view is
                // destroyed.
                presetViewModel.fullProgrammingSummary.observe(viewLifecycleOwner) { taskResponse ->
                    selectAreaViewModel.transformAreas(
                        SummaryTransformer(KeypadAreaHierarchyViewModelTransformer(), taskResponse)
                    )
                }
            } else {
                selectAreaViewModel.transformAreas(KeypadAreaHierarchyViewModelTransformer())
            }

            // Observed last, once the transformer has been chosen.
            observeViewModel(selectAreaViewModel)
        } catch (e: Exception) {
            // Every setup exception is only logged and shown to the user as the default timeout
            // message.
            LutLog.d(LOGGER_TAG, e.message)
            showError(R.string.timeout_default_message)
        }
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Done starts the presenter's save, and home behaves like the back key; both report the
        // item as handled.
        when (item.itemId) {
            R.id.menu_done -> {
                mPresenter?.onSaveClicked()
            }

            android.R.id.home -> {
                onBackPressed()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The title is set again each time the menu is prepared, along with the Save label on the
        // done item.
        baseActivity.myActionBar.setTitle(requireActivity().getString(R.string.header_select_device_for_pico))

        menu.findItem(R.id.menu_done).isVisible = true
        menu.findItem(R.id.menu_done).setTitle(R.string.btn_title_save)

        // A missing argument counts as edit mode.
        isEditMode = requireArguments().getBoolean(ARG_IS_EDIT_MODE, true)

        if (isEditMode) {
            // Show a cancel icon as the home indicator in edit mode
            baseActivity.myActionBar.setHomeAsUpIndicator(
                ViewUtils.multiplyWithColorAttribute(
                    activity, ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_menu_cancel
                    ), R.attr.colorPrimary
                )
            )
        }
    }

    /**
     * Bundle keys shared by newInstance and the readers above.
     */
    companion object {
        private const val ARG_IS_DUAL_ACTION = "is_dual_action"
        private const val ARG_SHARED_SCENE_STATE = "is_shared_scene"
        private const val ARG_PROGRAMMING_MODEL_HREF = "programming_model_href"
        private const val ARG_UPDATE_AREA_SCENE = "navigate_to_area_scene_selection"
        private const val ARG_IS_EDIT_MODE = "is_in_edit_mode"
        private const val ARG_IS_BUTTON_EDIT_MODE = "is_in_button_edit_mode"

        /**
         * Builds the fragment with all flags stored as arguments; edit mode defaults to true and
         * button edit to false.
         */
        @JvmStatic
        fun newInstance(
            isSharedScene: Boolean,
            isDualAction: Boolean,
            programmingModelHref: String,
            shouldShowAreaSceneSelection: Boolean,
            isEditMode: Boolean = true,
            isButtonEdit: Boolean = false
        ): SelectAreaFragment {
            return SelectAreaFragment().apply {
                arguments = bundleOf(
                    ARG_SHARED_SCENE_STATE to isSharedScene,
                    ARG_IS_DUAL_ACTION to isDualAction,
                    ARG_PROGRAMMING_MODEL_HREF to programmingModelHref,
                    ARG_UPDATE_AREA_SCENE to shouldShowAreaSceneSelection,
                    ARG_IS_EDIT_MODE to isEditMode,
                    ARG_IS_BUTTON_EDIT_MODE to isButtonEdit
                )
            }
        }
    }
}

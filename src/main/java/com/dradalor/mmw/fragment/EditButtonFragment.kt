/*
 * Runs the screen for editing one keypad button. It reads the programming-model and button hrefs
 * from its arguments, builds an EditButtonPresenter from them, and serves as that presenter's
 * view. The presenter calls back to fill rows and to show or hide them: engraving, devices, type,
 * audio, scene toggle and scene icon. User taps and the back press go to the presenter. A view
 * model scoped to the activity is shared with other fragments; it supplies the programming
 * summary, receives the button's preset href and is cancelled on back. onCreate must run before
 * onCreateView because the presenter used by every listener is created there.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.SceneImageActivity
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.EditButtonContract
import com.dradalor.mmw.launch.view.HomeActivity
import com.dradalor.mmw.presenter.EditButtonPresenter
import com.dradalor.mmw.presenter.EditPresetViewModel
import com.dradalor.mmw.view.EditDeviceIconView
import com.dradalor.mmw.view.TextLeftTextRightView
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.TitleSubtitleView
import java.util.Objects

class EditButtonFragment : BaseFragment(), EditButtonContract.View, OnBackPressListener {

    private lateinit var mPresenter: EditButtonContract.Presenter
    private lateinit var mActionBarTitle: String
    private lateinit var mRootView: View
    private lateinit var mEdtEngraving: EditText
    private lateinit var mEngravingDivider: View
    private lateinit var mTopEngravingDivider: View
    private lateinit var mEngravingLyt: View
    private lateinit var mBtnEditDevices: TitleSubtitleView
    private lateinit var mTvBtnTypeRow: TextLeftTextRightView
    private lateinit var mIconView: EditDeviceIconView
    private lateinit var mBtnEditAudio: TitleSubtitleView
    private lateinit var mAudioViewDivider: View
    private lateinit var mSceneToggleBottomDivider: View
    private lateinit var mSceneToggleTopDivider: View
    private lateinit var mSceneIconBottomDivider: View
    private lateinit var mIncludeInSceneSwitch: SwitchCompat
    /**
     * Obtained through activityViewModels, so every fragment in the same activity gets this same
     * instance.
     */
    private val editPresetViewModel: EditPresetViewModel by activityViewModels()
    /**
     * Read from the arguments in onCreate and later non-null asserted twice, so a missing
     * "programming_model_href" argument ends in a NullPointerException.
     */
    private var mProgrammingHref: String? = null
    /**
     * Becomes true only after a non-null summary has arrived in showProgrammingSummary, and is
     * never reset here. onDevicesClick reports it as an analytics attribute.
     */
    private var programmingSummaryLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgrammingHref = requireArguments().getString("programming_model_href")
        mActionBarTitle = getString(R.string.header_edit_keypad_button)
        // Both hrefs are asserted with !!, so the fragment only works when built through
        // newInstance or given the same argument keys. The BUTTON_ENGRAVING argument is written by
        // newInstance but is not read in this class.
        mPresenter = EditButtonPresenter(
            requireContext(),
            requireArguments().getString("button_href")!!,
            mProgrammingHref!!
        )
        // Enables the onPrepareOptionsMenu callback, which hides the done item and sets the action
        // bar title.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view to
        // the container itself.
        mRootView = inflater.inflate(R.layout.edit_keypad_button_view, container, false)
        // Create User Interface
        mBtnEditAudio = mRootView.findViewById(R.id.btn_edit_audio)
        mEngravingDivider = mRootView.findViewById(R.id.engravingDivider)
        mTopEngravingDivider = mRootView.findViewById(R.id.topEngravingDivider)
        mEdtEngraving = mRootView.findViewById(R.id.edt_engraving)
        mEngravingLyt = mRootView.findViewById(R.id.lytEngraving)
        mAudioViewDivider = mRootView.findViewById(R.id.audio_divider)
        // The audio divider starts hidden and only becomes visible when the presenter calls
        // showAudioRow(true).
        mAudioViewDivider.visibility = View.GONE

        // A tap on the devices row goes through onDevicesClick, which checks for a preset href
        // before it navigates anywhere.
        mBtnEditDevices = mRootView.findViewById<TitleSubtitleView>(R.id.btn_edit_devices).apply {
            setOnClickListener { onDevicesClick() }
            setSubTitle1Size(requireContext().resources.getDimension(R.dimen.text_small))
            setContainerPadding(
                requireContext().resources.getDimensionPixelSize(R.dimen.extra_small),
                0, 0, 0
            )
        }

        mBtnEditAudio = mRootView.findViewById<TitleSubtitleView>(R.id.btn_edit_audio).apply {
            setOnClickListener { mPresenter.audioRowClicked() }
        }

        mAudioViewDivider = mRootView.findViewById(R.id.audio_divider)
        mAudioViewDivider.visibility = View.GONE

        mTvBtnTypeRow = mRootView.findViewById(R.id.btn_edit_type)
        mTvBtnTypeRow.apply {
            // The info icon on the right side shows the presenter's programming info message in a
            // plain alert.
            setOnRightViewClickListener {
                getBaseActivity().showAlertDialog(
                    mPresenter.buttonProgrammingInfoMessage
                )
            }
            setViewProperties(this)
        }

        // SwitchCompat also calls this listener when setIncludeInSceneSwitch changes the checked
        // state in code, so the presenter hears programmatic changes as well as user taps.
        mIncludeInSceneSwitch = mRootView.findViewById<SwitchCompat>(R.id.show_on_scene_switch)
            .apply { setOnCheckedChangeListener { _, b -> mPresenter.sceneToggleChanged(b) } }

        mIconView = mRootView.findViewById(R.id.scene_icon)
        mIconView.apply {
            setText(R.string.header_scene_image)
            // The activity is passed in here, and the icon-selection round trip finishes in
            // onActivityResult under REQUEST_CODE_ICON_SELECTED.
            setOnClickListener {
                mPresenter.onSceneIconClicked(
                    requireActivity()
                )
            }
        }

        mSceneToggleBottomDivider = mRootView.findViewById(R.id.scene_toggle_bottom_divider)
        mSceneToggleTopDivider = mRootView.findViewById(R.id.scene_toggle_top_divider)
        mSceneIconBottomDivider = mRootView.findViewById(R.id.scene_icon_bottom_divider)

        // start(this) goes first so the presenter already holds this view when
        // fetchProgrammingModel runs and calls back into it.
        mPresenter.start(this)
        mPresenter.fetchProgrammingModel()
        return mRootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK together with REQUEST_CODE_ICON_SELECTED triggers iconChanged. A
        // cancelled selection or any other request code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CODE_ICON_SELECTED -> mPresenter.iconChanged()
                }
            }
        }
    }

    /**
     * The keyboard is hidden first. The current engraving text then goes to the presenter, and the
     * shared view model is cancelled. True is returned in every case.
     */
    override fun onBackPressed(): Boolean {
        getBaseActivity().hideKeyBoard()
        mPresenter.backPressed(mEdtEngraving.text.toString())
        editPresetViewModel.cancel()
        return true
    }

    override fun closeScreen() {
        getBaseActivity().finish()
    }

    override fun enableOrDisableDevicesRow(enabled: Boolean) {
        mBtnEditDevices.isEnabled = enabled
    }

    override fun hideProgressBar() {
        getBaseActivity().hideProgressDialog()
    }

    override fun navigateToIconSelectionScreen(btnHref: String) {
        startActivityForResult(
            SceneImageActivity.newInstance(activity, btnHref),
            REQUEST_CODE_ICON_SELECTED
        )
    }

    /**
     * The view is released in onDestroy, not in onDestroyView, so the presenter keeps this view
     * until the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.releaseView()
    }

    /**
     * The title comes from the string loaded in onCreate. Passing null to setHomeAsUpIndicator
     * restores the theme's default up indicator.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_done).isVisible = false
        val myActionBar = baseActivity.myActionBar
        myActionBar.title = mActionBarTitle
        myActionBar.setHomeAsUpIndicator(null)
    }

    override fun onStart() {
        super.onStart()
        getBaseActivity().myActionBar.show()
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is brought forward and
     * the activities above it are finished. The current activity is then finished explicitly as
     * well.
     */
    override fun quitToHomeScreen() {
        val intent = Intent(requireContext(), HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        getBaseActivity().finish()
    }

    override fun quitToPreviousScreen() {
        getBaseActivity().finish()
    }

    /**
     * The engraving section and both of its dividers stay hidden until this is called. The given
     * filters replace any filters the field already had.
     */
    override fun setButtonEngraving(engraving: String, inputFilters: Array<InputFilter>) {
        mEngravingLyt.visibility = View.VISIBLE
        mEngravingDivider.visibility = View.VISIBLE
        mTopEngravingDivider.visibility = View.VISIBLE
        mEdtEngraving.setText(engraving)
        mEdtEngraving.filters = inputFilters
    }

    /**
     * The background is cleared only on the disable path. Enabling afterwards leaves the field
     * with whatever background it has at that time.
     */
    override fun setButtonEngravingEditable(enabled: Boolean) {
        mEdtEngraving.isEnabled = enabled
        mEdtEngraving.isFocusable = enabled
        mEdtEngraving.isFocusableInTouchMode = enabled
        if (!enabled) {
            mEdtEngraving.background = null
        }
    }

    override fun setEditDeviceRowSubtitle(subtitle: String?) {
        mBtnEditDevices.setSubtitle1(subtitle)
    }

    override fun setEditDeviceRowTitle(rowTitle: String?) {
        mBtnEditDevices.setTitle(rowTitle)
    }

    /**
     * Hides the scene switch and its two dividers, then hides the scene icon and its divider
     * through setSceneIconVisible.
     */
    override fun setFavoriteSceneInvisible() {
        mIncludeInSceneSwitch.visibility = View.GONE
        mSceneToggleTopDivider.visibility = View.GONE
        mSceneToggleBottomDivider.visibility = View.GONE
        setSceneIconVisible(false)
    }

    override fun setIconView(drawable: Drawable?) {
        mIconView.setDeviceIcon(drawable)
    }

    override fun setIncludeInSceneSwitch(state: Boolean) {
        mIncludeInSceneSwitch.isChecked = state
    }

    /**
     * The icon and its bottom divider are always shown or hidden together.
     */
    override fun setSceneIconVisible(visible: Boolean) {
        if (visible) {
            mIconView.visibility = View.VISIBLE
            mSceneIconBottomDivider.visibility = View.VISIBLE
        } else {
            mSceneIconBottomDivider.visibility = View.GONE
            mIconView.visibility = View.GONE
        }
    }

    override fun setTypeRowTitle(title: String?) {
        mTvBtnTypeRow.setTitle(title)
    }

    override fun setTypeRowValue(value: String?) {
        mTvBtnTypeRow.value = value
    }

    override fun showAlertDialog(message: String) {
        getBaseActivity().showAlertDialog(message)
    }

    override fun showAudioPresetAssignmentsFragment(presetHref: String) {
        getBaseActivity().replaceFragment(SonosPresetAssignmentsFragment.newInstance(presetHref))
    }

    /**
     * Showing the row also resets its title each time. Hiding it removes the row and its divider
     * from the layout.
     */
    override fun showAudioRow(show: Boolean) {
        if (show) {
            mBtnEditAudio.visibility = View.VISIBLE
            mAudioViewDivider.visibility = View.VISIBLE
            mBtnEditAudio.setTitle(getString(R.string.lbl_type_audio))
        } else {
            mBtnEditAudio.visibility = View.GONE
            mAudioViewDivider.visibility = View.GONE
        }
    }

    /**
     * The dialog's button finishes the activity, so this kind of error closes the whole screen.
     */
    override fun showError(@StringRes errorMessageResId: Int) {
        getBaseActivity().showAlertDialog(
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> getBaseActivity().finish() },
            getString(errorMessageResId)
        )
    }

    /**
     * Offers two choices. OK only dismisses the dialog and leaves the user on this screen, while
     * the discard button finishes the activity.
     */
    override fun showErrorAlertDialog(@StringRes messageRes: Int) {
        getBaseActivity().showAlertDialog(
            getString(R.string.btn_title_ok),
            DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> dialog.dismiss() },
            getString(R.string.alert_button_title_discard),
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> getBaseActivity().finish() },
            getString(R.string.alert_title_error),
            getString(messageRes)
        )
    }

    override fun showProgressBar(@StringRes messageResId: Int) {
        getBaseActivity().showProgressDialog(getString(messageResId))
    }

    override fun showProgressBar(message: String) {
        getBaseActivity().showProgressDialog(message)
    }

    override fun showFailedDevicesFragment(
        failedDeviceHrefs: Set<String>,
        failedPresetAssignments: Set<IPresetAssignment>
    ) {
        // Swaps this fragment for the failed-devices screen and passes both failure sets through
        // unchanged.
        getBaseActivity().replaceFragment(
            EditButtonFailedDevicesFragment(failedDeviceHrefs, failedPresetAssignments, true, true)
        )
    }

    override fun showSaveConfirmationDialog() {
    }

    /**
     * A null summary means it is still loading and shows the loading subtitle. A non-null value
     * replaces the subtitle and sets programmingSummaryLoaded. The activity is the lifecycle
     * owner, so the observer lives as long as the activity rather than this fragment's view.
     */
    override fun showProgrammingSummary() {
        editPresetViewModel.topLevelProgrammingSummary.observe(requireActivity()) {
            if (it == null) {
                mBtnEditDevices.showLoadingSubtitle(true)
            } else {
                mBtnEditDevices.showLoadingSubtitle(false)
                mBtnEditDevices.setSubtitle1(it)
                programmingSummaryLoaded = true
            }
        }
        // The preset href reaches the shared view model only after the observer has been
        // registered.
        editPresetViewModel.presetHref = mPresenter.presetHrefOfButton
    }

    private fun onDevicesClick() {
        // Without a preset href a tap only writes a debug log and does not navigate.
        if (mPresenter.presetHrefOfButton != null) {
            // The analytics event is sent only while the programming-summary feature is enabled.
            // It records whether the summary had loaded and which screen the tap came from.
            if (FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled) {
                DradalorAnalytics.tagAnalyticEvent(
                    AnalyticEvent("Change_Settings_Clicked").apply {
                        addAttribute("Programming_Summary_Loaded", programmingSummaryLoaded.toString())
                        addAttribute(
                            AnalyticsConstants.getString(R.string.analytics_attr_from),
                            AnalyticsConstants.getString(R.string.analytics_edit_keypad_button)
                        )
                    }
                )
            }
            val isSharedScene = mPresenter.isSharedScene
            val isDualActionScene = mPresenter.isDualAction
            // Opens area selection with the presenter's shared-scene and dual-action flags and the
            // programming-model href, which is again asserted non-null.
            replaceFragment(
                SelectAreaFragment.newInstance(
                    isSharedScene,
                    isDualActionScene,
                    mProgrammingHref!!,
                    false,
                    true,
                    true
                )
            )
        } else {
            LutLog.d(
                LOGGER_TAG,
                "Preset href is null"
            )
        }
    }

    /**
     * Styles the type row: equal weights on both sides, and right-hand text aligned right and
     * centred vertically. It also adds an info icon tinted with the theme's colorPrimary. The
     * first padding value is R.dimen.medium and the other three are R.dimen.small.
     */
    private fun setViewProperties(view: TextLeftTextRightView) {
        view.apply {
            setWeight(1f, 1f)
            setRightTextGravity((Gravity.RIGHT or Gravity.CENTER_VERTICAL))
            val color = ViewUtils.getColorFromAttributes(
                requireContext() as Activity,
                R.attr.colorPrimary
            )
            val infoIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)

            // Throws right away if the drawable resource cannot be loaded, before the !! below is
            // reached.
            Objects.requireNonNull(infoIcon)
            setRightDrawable(ViewUtils.sourceInWithColor(
                infoIcon!!,
                color
            ))
            setLayoutPadding(
                this@EditButtonFragment.resources.getDimension(R.dimen.medium).toInt(),
                this@EditButtonFragment.resources.getDimension(R.dimen.small).toInt(),
                this@EditButtonFragment.resources.getDimension(R.dimen.small).toInt(),
                this@EditButtonFragment.resources.getDimension(R.dimen.small).toInt()
            )
            setRightDrawablePadding(this@EditButtonFragment.resources.getDimension(R.dimen.small).toInt())
        }
    }

    companion object {
        /**
         * Public for tests; newInstance stores the engraving argument under this key.
         */
        @VisibleForTesting
        val BUTTON_ENGRAVING = "button_engraving"
        private val LOGGER_TAG = EditButtonFragment::class.java.name
        /**
         * Used as the request code for startActivityForResult and checked again in
         * onActivityResult.
         */
        private const val REQUEST_CODE_ICON_SELECTED = 1
        /**
         * Packs the three strings into the argument bundle under the keys that onCreate reads,
         * plus the engraving key.
         */
        fun newInstance(
            programmingModelHref: String,
            btnEngraving: String,
            btnHref: String,
        ): EditButtonFragment {
            val fragment = EditButtonFragment()
            fragment.arguments = Bundle().apply {
                putString("programming_model_href", programmingModelHref)
                putString(BUTTON_ENGRAVING, btnEngraving)
                putString("button_href", btnHref)
            }

            return fragment
        }
    }
}

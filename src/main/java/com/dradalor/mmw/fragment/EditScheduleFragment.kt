/*
 * Screen for editing one schedule event. It builds the form once and creates a presenter from the
 * "event_href" argument, using a strategy chosen for the loaded project, then serves as the view
 * that presenter drives. Input goes one way: text edits, toggle flips, row clicks, back presses
 * and activity results are passed to the presenter. The presenter pushes titles, values, enabled
 * states and visibility back through the contract setters. The presenter is started in
 * onCreateView and again in every onStart, and its view is released in onDestroy.
 */
package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.viewpresentercontract.EditScheduleContract
import com.dradalor.mmw.launch.usecase.LaunchRouter
import com.dradalor.mmw.presenter.EditPresetViewModel
import com.dradalor.mmw.senseofcalm.usecase.SchedulesUseCase
import com.dradalor.mmw.strategy.timeclock.TimeclockStrategyFactory
import com.dradalor.mmw.view.TextLeftTextRightView
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CustomToggleView
import com.dradalor.uicomponents.views.TitleSubtitleView

class EditScheduleFragment : BaseFragment(), EditScheduleContract.View, OnBackPressListener {

    private var menuItem: MenuItem? = null
    private lateinit var scheduleNameView: EditText
    private lateinit var scheduleToggledView: CustomToggleView
    private lateinit var scheduleDaysView: TextLeftTextRightView
    private lateinit var scheduleTimeView: TextLeftTextRightView
    private lateinit var editDevicesView: TitleSubtitleView

    private lateinit var deleteBtn: Button
    /**
     * Cached layout; once it is set, later onCreateView calls return the same tree and skip all
     * binding and presenter creation.
     */
    private var rootView: View? = null
    /**
     * Stays null when the href is missing or the strategy rejects it, so every call goes through
     * ?. and quietly does nothing in that case.
     */
    private var presenter: EditScheduleContract.Presenter? = null
    /**
     * Scoped to the host activity, so the instance is shared with other fragments of that activity
     * rather than owned by this one.
     */
    private val presetViewModel: EditPresetViewModel by activityViewModels()
    private lateinit var testEventView: TextLeftTextRightView
    private lateinit var scheduleProgrammingTypeView: TextLeftTextRightView
    private lateinit var programmingTypeDivider: View

    /**
     * Enables the menu item only while the name field has at least one character; while menuItem
     * is null the listener does nothing.
     */
    private val scheduleNameChangeListener = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            menuItem?.let {
               it.isEnabled = !scheduleNameView.text.isNullOrEmpty()
            }
        }
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Forwards each user change of the enabled toggle; setToggleState detaches it during
     * programmatic updates.
     */
    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked -> presenter?.updateScheduleToggle(isChecked) }
    /**
     * The keyboard is dismissed before every dispatch; clicks from view ids not listed here are
     * ignored.
     */
    private val onClickListener = View.OnClickListener { view ->
        baseActivity.hideKeyBoard()
        when (view.id) {
            R.id.schedule_days_view -> presenter?.onDaysRowClick()
            R.id.schedule_time_view -> presenter?.onTimeRowClick()
            R.id.btn_edit_devices -> presenter?.onDeviceRowClick()
            R.id.btn_delete_schedule -> onDeleteClick()
            R.id.test_event_view -> presenter?.testEvent()
        }
    }

    /**
     * Shows the presenter's explanation of the programming type; with no presenter the dialog
     * receives null.
     */
    private val typeClickListener = View.OnClickListener {
        baseActivity.showAlertDialog(presenter?.getProgrammingInfoMessage())
    }

    private fun onDeleteClick() {
        presenter?.onDeletePressed()
    }

    /**
     * Tints the info icon with the theme's colorPrimary and spaces it from the row text by the
     * small dimension converted to whole pixels.
     */
    private fun setTypeViewProperties(scheduleProgrammingTypeView: TextLeftTextRightView) {
        val colorPrimary = ViewUtils.getColorFromAttributes(requireActivity(), R.attr.colorPrimary)
        val drawableInfo = ViewUtils.sourceInWithColor(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_info),
            colorPrimary
        )
        scheduleProgrammingTypeView.setRightDrawable(drawableInfo)
        scheduleProgrammingTypeView.setRightDrawablePadding(resources.getDimension(R.dimen.small).toInt())
    }

    override fun setEventDateRowTitle(title: String) {
        scheduleDaysView.setTitle(title)
    }

    override fun setEventDateRowValue(value: String) {
        scheduleDaysView.setValue(value)
    }

    override fun setEditDevicesSubtitle(subtitle: String) {
        editDevicesView.setSubtitle1(subtitle)
    }

    override fun setDestructiveButtonTitle(title: String) {
        deleteBtn.text = title
    }

    override fun showProgressBar(messageResId: Int) {
        baseActivity.showProgressDialog(getString(messageResId))
    }

    override fun hideProgressBar() {
        baseActivity.hideProgressDialog()
    }

    override fun showErrorAndExit(msg: String) {
        // The dialog's button dismisses it and then finishes the whole activity, unlike
        // showErrorAndCloseActivity, which routes to the home screen first.
        baseActivity.showAlertDialog({dialogInterface: DialogInterface?, i: Int ->
            dialogInterface?.dismiss()
            baseActivity.finish()
        }, msg)
    }

    override fun showAlert(
        title: String,
        message: String,
        confirmText: String,
        declineText: String,
        onConfirm: () -> Unit
    ) {
        // The decline button has no listener and only closes the dialog, so onConfirm runs solely
        // on confirmation.
        baseActivity.showAlertDialog(confirmText, { _, _ -> onConfirm() }, declineText, null, title, message)
    }

    override fun setToggleState(checked: Boolean) {
        // The listener is removed before the state is set and reattached after it, so a value
        // pushed by the presenter is not echoed back to it as a user change.
        scheduleToggledView.setOnCheckedChangeListener(null)
        scheduleToggledView.isChecked = checked
        scheduleToggledView.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun setActionBarButtonTitle(title: String) {
        // The cast requires an AppCompatActivity host; any other host throws ClassCastException.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.supportActionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }
    }

    override fun enableDateEditing(enabled: Boolean) {
        scheduleDaysView.isEnabled = enabled
    }

    override fun enableDevicesEditing(enabled: Boolean) {
        editDevicesView.isEnabled = enabled
    }

    override fun enableNameEditing(enabled: Boolean) {
        scheduleNameView.isEnabled = enabled
    }

    override fun enableTimeEditing(enabled: Boolean) {
        scheduleTimeView.isEnabled = enabled
    }

    override fun displayEventTime(time: String) {
        scheduleTimeView.setValue(time)
    }

    override fun displayEventName(name: String) {
        scheduleNameView.setText(name)
    }

    override fun getEventName(): String {
        return scheduleNameView.text.toString()
    }

    override fun showDeleteScheduleButton(show: Boolean) {
        deleteBtn.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showTypeRow(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        programmingTypeDivider.visibility = visibility
        scheduleProgrammingTypeView.visibility = visibility
    }

    override fun showEnableRow(isVisible: Boolean) {
        scheduleToggledView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setTypeRow(title: String?, type: String?) {
        scheduleProgrammingTypeView.setTitle(title)
        scheduleProgrammingTypeView.setValue(type)
    }

    override fun hideDeleteButton() {
        deleteBtn.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored; only the request code reaches
        // the presenter, never the returned Intent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            presenter?.onActivityResult(requestCode)
        }
    }

    override fun onBackPressed(): Boolean {
        baseActivity.hideKeyBoard()
        presenter?.onBackPressed()
        // Always consumes the back press; the presenter decides where navigation goes.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the fragment receives onPrepareOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            val view = inflater.inflate(R.layout.edit_schedule_fragment, container, false)

            (view.findViewById<View>(R.id.et_scene_name) as EditText).apply {
                ViewUtils.setVoiceControllableFilters(this, 50)
                addTextChangedListener(scheduleNameChangeListener)
            }.also {
                // Each view is configured inside apply and then stored in its lateinit field by
                // also; every field must be assigned before presenter.start reads through the
                // setters.
                scheduleNameView = it
            }

            scheduleProgrammingTypeView = view.findViewById(R.id.programming_type)
            programmingTypeDivider = view.findViewById(R.id.programmingTypeDivider)

            (view.findViewById<View>(R.id.toggle_scene_enabled) as CustomToggleView).apply {
                setText(R.string.lbl_scene_enabled)
                setOnCheckedChangeListener(checkedChangeListener)
            }.also {
                scheduleToggledView = it
            }

            (view.findViewById<View>(R.id.schedule_days_view) as TextLeftTextRightView).apply {
                setOnClickListener(onClickListener)
            }.also { scheduleDaysView = it }

            (view.findViewById<View>(R.id.schedule_time_view) as TextLeftTextRightView).apply {
                setTitle(R.string.lbl_title_time)
                setOnClickListener(onClickListener)
            }.also { scheduleTimeView = it }

            (view.findViewById<View>(R.id.btn_edit_devices) as TitleSubtitleView).apply {
                setTitle(getString(R.string.lbl_change_settings))
                setSubTitle1Size(resources.getDimension(R.dimen.text_small))
                val smallDimen = resources.getDimensionPixelSize(R.dimen.small)
                setContainerPadding(0, smallDimen, 0, smallDimen)
                setOnClickListener(onClickListener)
            }.also { editDevicesView = it }

            (view.findViewById<View>(R.id.test_event_view) as TextLeftTextRightView).apply {
                setTitle(R.string.btn_title_test_event)
                setOnClickListener(onClickListener)
            }.also {
                testEventView = it
            }

            (view.findViewById<View>(R.id.btn_delete_schedule) as Button).apply {
                setOnClickListener(onClickListener)
            }.also {
                deleteBtn = it
            }

            // Has to run after scheduleProgrammingTypeView is assigned above.
            setTypeViewProperties(scheduleProgrammingTypeView)

            // Cached before the presenter is created, so a failed creation is not retried on a
            // later onCreateView.
            rootView = view
            // requireArguments throws if the fragment was created without an arguments bundle;
            // only a missing key takes the else branch.
            var eventHref = requireArguments().getString("event_href")
            if (eventHref != null) {
                val prjProject = com.dradalor.mmw.datastore.dao.generated.Project.load()
                // The strategy depends on the loaded project. An IllegalArgumentException from it
                // leaves presenter null and shows a dialog that routes home; other exceptions
                // propagate.
                val strategy = TimeclockStrategyFactory.getStrategy(prjProject)
                try {
                    val eventDataModel = strategy.getEventDataModel(eventHref)
                    presenter = strategy.getEventPresenter(requireContext(), eventDataModel)
                } catch (e: java.lang.IllegalArgumentException) {
                    LutLog.e(LOGGER_TAG, " event is null", e)
                    showErrorAndCloseActivity(getString(R.string.timeout_default_message))
                }
            } else {
                LutLog.e(LOGGER_TAG, " event href is null")
                // Without an href the error dialog finishes the activity directly instead of
                // routing home.
                showErrorAndExit(getString(R.string.err_request_timeout))
            }
            // On first creation start runs here and again in onStart, so the presenter receives
            // this view twice.
            presenter?.start(this)
            scheduleProgrammingTypeView.setOnRightViewClickListener(typeClickListener)
        }
        return rootView
    }

    private fun showErrorAndCloseActivity(msg: String) {
        baseActivity.showAlertDialog({ dialogInterface: DialogInterface?, _: Int ->
            dialogInterface?.dismiss()
            exitScreen()
        }, msg)
    }

    /**
     * Leaves the editor by opening the home screen with FLAG_ACTIVITY_CLEAR_TOP and then finishing
     * this activity.
     */
    override fun exitScreen() {
        val bundle = Bundle()
        // Only in the SENSE_OF_CALM skin does the bundle carry a tab name, the simple class name
        // of SchedulesUseCase; otherwise it is empty.
        if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
            bundle.putString("move_to_tab", SchedulesUseCase::class.simpleName)
        }

        LaunchRouter(requireContext()).changeScreen(
            MoveToScreenEnum.HomeScreen, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter's view reference is dropped only when the fragment itself is destroyed,
        // not when its view is torn down.
        presenter?.releaseView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow follows the same path as the system back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides menu_done on this screen; the call assumes the menu contains that item.
        menu.findItem(R.id.menu_done).isVisible = false
        baseActivity?.myActionBar?.setHomeAsUpIndicator(null)
    }

    override fun onStart() {
        super.onStart()
        // Restarts the presenter whenever the fragment becomes visible again, e.g. after returning
        // from a screen opened by launchActivityWithResult.
        presenter?.start(this)
    }

    override fun launchFragment(fragment: BaseFragment) {
        replaceFragment(fragment)
    }

    override fun launchActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun launchActivityWithResult(intent: Intent, resultCode: Int) {
        // The value passed as resultCode is used as the request code and comes back as requestCode
        // in onActivityResult.
        startActivityForResult(intent, resultCode)
    }

    override fun showAlertDialog(title: String?, msg: String) {
        baseActivity.showAlertDialog(title, msg)
    }

    override fun showBackPressedDialog() {
    }

    override fun showProgrammingSummary(presetHref: String) {
        presetViewModel.presetHref = presetHref
        // The observer is tied to the activity's lifecycle, not the fragment's. A null summary
        // shows the loading subtitle, and a non-null one replaces it and marks the summary as
        // loaded on the presenter.
        presetViewModel.topLevelProgrammingSummary.observe(requireActivity()) { summary ->
            if (summary == null) {
                editDevicesView.showLoadingSubtitle(true)
            } else {
                editDevicesView.showLoadingSubtitle(false)
                editDevicesView.setSubtitle1(summary)
                presenter?.programmingSummaryLoaded = true
            }
        }
    }
}

/*
 * Lets the user choose the weekdays of a schedule, plus an optional start date, end date and
 * exception dates, and mirrors the view model's state on screen. onCreate binds the views,
 * attaches LiveData observers and reads the edit flag from the intent. onResume calls
 * viewModel.init() on every resume, including the return from the date picker. In new mode, Next
 * hands the selected days to the view model and opens the time screen. In edit mode, Save and Back
 * hand the days to the view model, which replies through finish or dialog events observed here.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.enums.WeekDaysEnum
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.interfaces.OnSelectionChangeListener
import com.dradalor.mmw.presenter.ScheduleDaysViewModel
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory
import com.dradalor.mmw.view.TextLeftTextRightView
import com.dradalor.mmw.view.WeekDaysListView
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.L10n

class ScheduleDaysActivity : BaseConnectedActivity() {

    companion object {

        /**
         * Builds the launch intent; the "is_in_edit_mode" key must match the one onCreate reads,
         * or the activity silently falls back to new mode.
         */
        fun getIntent(context: Context, isEdit: Boolean): Intent {
            val intent = Intent(context, ScheduleDaysActivity::class.java)
            intent.putExtra("is_in_edit_mode", isEdit)
            return intent
        }
    }

    /**
     * These lateinit views are bound in onCreate and the two initialize methods; touching one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var weekDaysList: WeekDaysListView
    private lateinit var scheduleStartEndDateView: View
    private lateinit var scheduleStartDateView: TextLeftTextRightView
    private lateinit var scheduleEndDateView: TextLeftTextRightView
    private lateinit var tvDateValidationError: TextView
    private lateinit var exceptionDatesLayout: View
    private lateinit var tvExceptionDates: TextView
    private lateinit var exceptionDatesView: TextLeftTextRightView
    private lateinit var tvExceptionDatesValidationError: TextView
    /**
     * Assigned only when the Next menu is inflated (new mode); its only user is
     * onDaySelectedListener, which is registered only in that same mode.
     */
    private lateinit var btnNext: MenuItem
    /**
     * Created lazily through the factory on first access, so the instance survives configuration
     * changes as viewModels provides.
     */
    private val viewModel: ScheduleDaysViewModel by viewModels {
        ScheduleDaysViewModel.ScheduleDaysViewModelFactory(this)
    }
    /**
     * Stays false until onCreate reads the intent extra; onCreateOptionsMenu and the back handling
     * both branch on it.
     */
    private var inEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_scene_days_activity)
        val tvSelectDays: TextView = findViewById(R.id.tv_scene_days_instruction)
        // The instruction text is the info of a strategy generated from the loaded project, so it
        // can differ between projects.
        tvSelectDays.setText(ScheduleStrategyFactory.generateStrategy(Project.load()).info)
        mActionBar.setTitle(R.string.header_schedule_scene_days)
        mActionBar.setDisplayHomeAsUpEnabled(true)
        weekDaysList = findViewById(R.id.lv_weekdays)
        val scrollViewRoot = findViewById<ScrollView>(R.id.scroll_view)
        initializeStartEndDateView()
        initializeExceptionDatesView()
        // Observers are attached before the edit flag is read; LiveData only delivers values once
        // the activity is started, so their order with the lines below does not matter.
        attachObservers()
        scrollViewRoot.smoothScrollTo(0, 0)
        inEdit = intent.getBooleanExtra("is_in_edit_mode", false)
        // Edit mode preloads the days already stored in the view model and adds a cancel button.
        // New mode starts empty and wires the listener that enables Next.
        if (inEdit) {
            weekDaysList.selectedDays = viewModel.selectedDays
            addCancelButton()
        } else {
            weekDaysList.setOnAnySelectedListener(onDaySelectedListener)
        }
    }

    /**
     * New mode shows Next and keeps a handle on it for enabling; edit mode shows Save and never
     * assigns btnNext.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!inEdit) {
            menuInflater.inflate(R.menu.next_menu, menu)
            btnNext = menu.findItem(R.id.menu_next)
        } else {
            menuInflater.inflate(R.menu.save_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The days are handed to the view model before the time screen starts; this activity is not
     * finished, so Back from the time screen returns here.
     */
    override fun onNextMenuItemClicked(): Boolean {
        val days: List<WeekDaysEnum> = weekDaysList.selectedDays
        viewModel.onNextButtonPressed(days)
        startActivity(Intent(this, ScheduleSceneTimeActivity::class.java))
        return true
    }

    /**
     * Sets the default "Today" and "Forever" labels; the start and end date observers replace them
     * once the view model posts dates.
     */
    private fun initializeStartEndDateView() {
        val primaryColor = ViewUtils.getColorFromAttributes(this, R.attr.colorPrimary)
        scheduleStartEndDateView = findViewById(R.id.schedule_start_end_date_view)
        scheduleStartDateView = findViewById(R.id.schedule_start_date_view)
        scheduleStartDateView.setTitle(getString(R.string.lbl_starting))
        scheduleStartDateView.setValue(getString(R.string.lbl_today))
        scheduleStartDateView.setRightTextColor(primaryColor)
        scheduleStartDateView.setOnClickListener {
            startDatePickerActivity(SelectScheduleDateActivity.SelectScheduleDateType.SELECT_START_DATE)
        }
        scheduleEndDateView = findViewById(R.id.schedule_end_date_view)
        scheduleEndDateView.setTitle(getString(R.string.lbl_until))
        scheduleEndDateView.setValue(getString(R.string.lbl_forever))
        scheduleEndDateView.setRightTextColor(primaryColor)
        scheduleEndDateView.setOnClickListener {
            startDatePickerActivity(SelectScheduleDateActivity.SelectScheduleDateType.SELECT_END_DATE)
        }
        tvDateValidationError = findViewById(R.id.tv_date_validation_error)
        // The error text is preset here, but whether it shows is decided only by the end date
        // validation observer.
        tvDateValidationError.text =
            getString(R.string.alert_message_start_date_greater_than_end_date)
    }

    private fun initializeExceptionDatesView() {
        exceptionDatesLayout = findViewById<ConstraintLayout>(R.id.cv_exception_dates)
        // The feature check sets only the initial visibility; enableExceptionDatesLiveData can
        // later show or hide the same layout.
        val showExceptionDates =
            SharedIOManager.getInstance().system.features.editTimeclocks.satisfied()
        exceptionDatesLayout.visibility =
            if (showExceptionDates) View.VISIBLE else View.GONE
        tvExceptionDates = findViewById(R.id.tv_exception_dates)
        exceptionDatesView = findViewById(R.id.exception_date_view)
        exceptionDatesView.setTitle(R.string.lbl_exceptions)
        exceptionDatesView.setRightTextColor(
            ViewUtils.getColorFromAttributes(
                this,
                R.attr.colorPrimary
            )
        )
        exceptionDatesView.value = getString(R.string.lbl_select_dates)
        exceptionDatesView.setOnClickListener {
            startDatePickerActivity(SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXCEPTION_DATES)
        }
        tvExceptionDatesValidationError = findViewById(R.id.tv_exception_date_validation_error)
        tvExceptionDatesValidationError.text =
            getString(R.string.alert_message_exception_date_between_start_end_date)
    }

    /**
     * The picker receives the edit flag and which date to pick. It is started without a request
     * code, so its choice does not come back here as an activity result.
     */
    private fun startDatePickerActivity(dateType: SelectScheduleDateActivity.SelectScheduleDateType) {
        val intent = SelectScheduleDateActivity.getIntent(
            this, inEdit, dateType
        )
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so values changed in the picker reach the
        // observers when the user returns.
        viewModel.init()
    }

    /**
     * In edit mode the view model decides what Back does, through the finish and dialog events
     * below; in new mode Back behaves as normal.
     */
    override fun onBackPressed() {
        if (inEdit) {
            val days: List<WeekDaysEnum> = weekDaysList.selectedDays
            viewModel.onBackButtonPressed(days)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toolbar back arrow goes through the same edit mode check as the system Back key.
     */
    override fun onBackMenuItemClicked(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Save sends the current days to the view model, which answers with a finish, error or
     * progress event rather than a return value.
     */
    override fun onDoneMenuItemClicked(): Boolean {
        val days: List<WeekDaysEnum> = weekDaysList.selectedDays
        viewModel.onDoneButtonPressed(days)
        return true
    }

    /**
     * Marks the incoming intent as scheduled and adds the scene type before it reaches the base
     * class, changing the intent object passed in.
     */
    override fun onNewIntent(intent: Intent) {
        intent.putExtra("is_scheduled", true)
        intent.putExtra(
            "scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Scheduled
        )
        super.onNewIntent(intent)
    }

    private fun attachObservers() {
        // In each validation observer below, true means the dates are valid and the error is
        // hidden; false restores the message and shows it.
        viewModel.enableStartAndEndDateLiveData.observe(this) {
            if (it) {
                scheduleStartEndDateView.visibility = View.VISIBLE
            } else {
                scheduleStartEndDateView.visibility = View.GONE
            }
        }
        viewModel.endDateValidationLiveData.observe(this) {
            if (it) {
                tvDateValidationError.text = ""
                tvDateValidationError.visibility = View.GONE
            } else {
                tvDateValidationError.text =
                    getString(R.string.alert_message_start_date_greater_than_end_date)
                tvDateValidationError.visibility = View.VISIBLE
            }
        }
        viewModel.exceptionDatesValidationLiveData.observe(this) {
            if (it) {
                tvExceptionDatesValidationError.text = ""
                tvExceptionDatesValidationError.visibility = View.GONE
            } else {
                tvExceptionDatesValidationError.text =
                    getString(R.string.alert_message_exception_date_between_start_end_date)
                tvExceptionDatesValidationError.visibility = View.VISIBLE
            }
        }
        // A null start date means the schedule starts today, and a null end date means it runs
        // forever.
        viewModel.startDateLiveData.observe(this) {
            if (it == null) {
                scheduleStartDateView.setValue(getString(R.string.lbl_today))
            } else {
                scheduleStartDateView.value = it
            }
        }
        viewModel.endDateLiveData.observe(this) {
            if (it == null) {
                scheduleEndDateView.setValue(getString(R.string.lbl_forever))
            } else {
                scheduleEndDateView.value = it
            }
        }
        // An empty string hides the list of dates and shows "select dates". Any text shows the
        // list and switches the label to "edit dates".
        viewModel.exceptionDatesLiveData.observe(this) {
            if (it.isEmpty()) {
                tvExceptionDates.visibility = View.GONE
                exceptionDatesView.value = getString(R.string.lbl_select_dates)
            } else {
                tvExceptionDates.text = it
                tvExceptionDates.visibility = View.VISIBLE
                exceptionDatesView.value = getString(R.string.lbl_edit_dates)
            }
        }
        viewModel.enableExceptionDatesLiveData.observe(this) {
            if (it) {
                exceptionDatesLayout.visibility = View.VISIBLE
            } else {
                exceptionDatesLayout.visibility = View.GONE
            }
        }
        // A null from getOrNull is ignored. FINISH closes the screen as it is, while
        // SET_RESULT_AND_FINISH first reports RESULT_OK with an empty intent.
        viewModel.scheduleDaysFinishLiveData.observe(this) { event ->
            event.getOrNull()?.let {
                when (it) {
                    ScheduleDaysViewModel.ScheduleDaysFinishEnum.FINISH -> {
                        finish()
                    }
                    ScheduleDaysViewModel.ScheduleDaysFinishEnum.SET_RESULT_AND_FINISH -> {
                        val resultIntent = Intent()
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    }
                    else -> {}
                }
            }
        }
        // Only an explicit true shows the saving dialog; false or null hides it.
        viewModel.progressDialogLiveData.observe(this, Observer {
            if (it.getOrNull() == true) {
                showProgressDialog(getString(R.string.progress_saving_changes))
            } else {
                hideProgressDialog()
            }
        })
        // The value is a string resource id, resolved here with getString.
        viewModel.selectEditExceptionDatesLiveData.observe(this) {
            exceptionDatesView.value = getString(it)
        }
        viewModel.scheduleDaysDialogLiveData.observe(this) {
            val dialogEnum = it.getOrNull()
            dialogEnum?.let { theEnum ->
                when (theEnum) {
                    ScheduleDaysViewModel.ScheduleDaysDialogEnum.ALERT_NO_DAY_SELECTED -> {
                        showAlertDialog(getString(R.string.alert_message_no_day_selected))
                    }
                    ScheduleDaysViewModel.ScheduleDaysDialogEnum.ALERT_ERROR_SAVING -> {
                        // The save error message depends on the session role: customers get one
                        // wording, and every other role gets the other.
                        showAlertDialog(
                            if (SessionManager.getSession().sessionType === UserRole.CUSTOMER) L10n.alertMessageScheduleCannotBeSetHomeowner() else L10n.alertMessageScheduleCannotBeSetPro()
                        )
                    }
                    ScheduleDaysViewModel.ScheduleDaysDialogEnum.ALERT_DISCARD_CHANGES -> {
                        // The first listener only dismisses the dialog so editing can continue;
                        // the second finishes the activity and drops the unsaved changes.
                        val dialogFragment = DiscardChangesDialogFragment.newInstance(
                            { dialogInterface: DialogInterface, _: Int ->
                                dialogInterface.dismiss()
                            },
                            { _: DialogInterface?, _: Int -> finish() })
                        dialogFragment.show(supportFragmentManager, null)
                    }
                    ScheduleDaysViewModel.ScheduleDaysDialogEnum.ALERT_END_DATE_VALIDATION_ERROR -> {
                        showAlertDialog(
                            getString(R.string.alert_message_start_date_greater_than_end_date)
                        )
                    }
                    ScheduleDaysViewModel.ScheduleDaysDialogEnum.ALERT_EXCEPTION_DATES_VALIDATION_ERROR -> {
                        showAlertDialog(
                            getString(R.string.alert_message_exception_date_between_start_end_date)
                        )
                    }
                    else -> {}
                }
            }
        }
    }
    /**
     * Enables Next whenever the list reports a change in selection, so it tracks the list's
     * selected flag; onListChange is ignored.
     */
    private val onDaySelectedListener: OnSelectionChangeListener = object : OnSelectionChangeListener {
        override fun onSelectionChange(selected: Boolean) {
            btnNext.setEnabled(selected)
        }

        override fun onListChange(updatedList: List<*>?) {}
    }
}

package com.dradalor.mmw.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ToggleButton

import androidx.activity.addCallback
import androidx.core.content.ContextCompat

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.ScheduleSceneTimeActivity
import com.dradalor.mmw.activity.SelectScheduleDateActivity
import com.dradalor.mmw.interfaces.viewpresentercontract.SelectScheduleDatesContract
import com.dradalor.mmw.presenter.SelectScheduleDatePresenter
import com.dradalor.mmw.view.LutDatePicker
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.TitleSubtitleView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener

import java.time.LocalDate

class SelectScheduleDateFragment : BaseFragment(), View.OnClickListener, SelectScheduleDatesContract.View {
    private lateinit var datePicker: LutDatePicker
    private lateinit var dates: TitleSubtitleView
    private lateinit var allDatesSelectionToggle: ToggleButton
    private lateinit var btnForever: Button
    private lateinit var btnSave: MenuItem
    private lateinit var btnNext: MenuItem
    private lateinit var selectDateType: SelectScheduleDateActivity.SelectScheduleDateType
    private lateinit var recurringDatesCheckBox: CheckBox
    private var presenter: SelectScheduleDatesContract.Presenter? = null
    private var inEdit = false

    override fun selectDay(day: CalendarDay) {
        datePicker.setDateSelected(day, true)
        datePicker.invalidateDecorators()
    }

    override fun getNumberOfSelectableDaysInCurrentMonth(): Int {
        return datePicker.numberOfSelectableDaysInCurrentMonth
    }

    override fun clearAllSelectedDates() {
        datePicker.clearSelection()
        datePicker.invalidateDecorators()
    }

    override fun selectOrDeselectForeverButton(enable: Boolean) {
        // This needs an attached activity. A null or non-Activity context fails the cast.
        val currentContext = context as Activity
        val colorAccent = ViewUtils.getColorFromAttributes(currentContext, R.attr.colorAccent)
        // When enabled, the button uses the sourceOutWithColor drawable with dradalorBackground
        // text. Otherwise it uses the multiplied drawable with accent text.
        if (enable) {

            val tintedDrawable = ViewUtils.sourceOutWithColor(
                ContextCompat.getDrawable(
                    baseActivity,
                    R.drawable.default_bordered_button_selector
                ), colorAccent
            )
            val textColor = ViewUtils.getColorFromAttributes(currentContext, R.attr.dradalorBackground)
            btnForever.background = tintedDrawable
            btnForever.setTextColor(textColor)
        } else {
            val tintedDrawable = ViewUtils.multiplyWithColor(
                ContextCompat.getDrawable(
                    baseActivity,
                    R.drawable.default_bordered_button_selector
                ),
                colorAccent
            )
            btnForever.background = tintedDrawable
            btnForever.setTextColor(colorAccent)
        }
    }

    override fun setIsRecurringDates(isRecurring: Boolean) {
        recurringDatesCheckBox.isChecked = isRecurring
    }

    /**
     * Decorators are redrawn first. The presenter then gets the whole selection and checks it
     * against the month currently shown.
     */
    private val dateSelectedListener = OnDateSelectedListener { _, _, _ ->
        datePicker.invalidateDecorators()
        presenter?.onDatesSelected(getSelectedDays())
        presenter?.validateSelectedDatesOfMonth(datePicker.currentDate, getSelectedDays())
    }

    override fun setDateSelectionRange(startDay: CalendarDay, endDay: CalendarDay) {
        datePicker.setSelectionRange(startDay, endDay)
    }

    override fun updatedSelectedDatesTitle(title: String) {
        dates.setTitle(title)
    }

    override fun updatedSelectedDatesSubtitle(subtitle: String) {
        dates.setSubtitle1(subtitle)
    }

    /**
     * This throws if the calendar reports a null month.
     */
    private val monthChangedListener = OnMonthChangedListener { _, date ->
        presenter?.validateSelectedDatesOfMonth(date!!, getSelectedDays())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The callback is tied to this fragment's lifecycle. In edit mode the presenter decides
        // what back does; otherwise the activity finishes at once.
        baseActivity.onBackPressedDispatcher.addCallback(this) {
            if (inEdit) {
                presenter?.onBackPressed()
            } else
                close()
        }
        baseActivity.myActionBar.setDisplayHomeAsUpEnabled(true)
        dates = view.findViewById(R.id.dates)
        dates.setDividerVisibility(View.GONE)
        dates.setTitle(getString(R.string.lbl_dates_added))
        dates.setSubTitle1MaxLines(3)
        val picker = view.findViewById<LutDatePicker>(R.id.date_picker)
        picker.setOnDateChangedListener(dateSelectedListener)
        picker.setOnMonthChangedListener(monthChangedListener)
        // The range starts one day before the current date, not today. On March 1 this gives Feb
        // 28, and in non-edit mode the minimum month becomes Feb 1.
        val todayDate = LocalDate.now().minusDays(1)
        val lastDayDate = LocalDate.of(9999, 12, 31)
        val todayCalDay = CalendarDay.from(todayDate.year, todayDate.monthValue, todayDate.dayOfMonth)
        val lastDayCalDay = CalendarDay.from(lastDayDate.year, lastDayDate.monthValue, lastDayDate.dayOfMonth)
        picker.setSelectionRange(todayCalDay, lastDayCalDay)
        // In edit mode the calendar can be browsed back to any past month
        picker.state().edit()
            .setMinimumDate(if (inEdit) CalendarDay.from(1000, 1, 1) else CalendarDay.from(todayDate.year, todayDate.monthValue, 1))
            .setMaximumDate(lastDayCalDay)
            .commit()
        // datePicker is bound only here. The listeners attached above read it, so no selection or
        // month event may arrive before this line.
        datePicker = picker
        allDatesSelectionToggle = view.findViewById(R.id.all_dates_selection_toggle)
        btnForever = view.findViewById(R.id.btn_forever)
        val recurringCheckBox = view.findViewById<CheckBox>(R.id.recurring_dates_checkbox)
        recurringCheckBox.setOnCheckedChangeListener { _, isChecked ->
            presenter?.onRecurringDatesCheckBoxSelected(isChecked)
        }
        recurringDatesCheckBox = recurringCheckBox
        // The presenter field is assigned only after start and initView. Any listener callback
        // fired during those calls, such as the recurring checkbox change, sees a null presenter
        // and is dropped.
        val presenter = SelectScheduleDatePresenter(view.context, selectDateType)
        presenter.start(this)
        presenter.initView()
        this.presenter = presenter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        when (selectDateType) {
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXECUTION_DATES -> {
                // Only one of btnNext or btnSave is initialised per mode. Reading the other
                // throws.
                if (!inEdit) {
                    inflater.inflate(R.menu.next_menu, menu)
                    btnNext = menu.findItem(R.id.menu_next)
                } else {
                    inflater.inflate(R.menu.save_menu, menu)
                    btnSave = menu.findItem(R.id.menu_done)
                }
            }
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXCEPTION_DATES,
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_START_DATE,
            SelectScheduleDateActivity.SelectScheduleDateType.SELECT_END_DATE -> {
                inflater.inflate(R.menu.done_menu, menu)
                // The Done item is kept in btnNext, not btnSave.
                btnNext = menu.findItem(R.id.menu_done)
            }
            else -> {

            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun setResultAndFinish() {
        // RESULT_OK is returned with an empty intent that carries no data.
        val intent = Intent()
        baseActivity.setResult(Activity.RESULT_OK, intent)
        close()
    }

    override fun enableSelectOrDeselectAllDatesButton(enable: Boolean) {
        allDatesSelectionToggle.isEnabled = enable
    }

    override fun getSelectedDays(): List<CalendarDay> {
        // This returns the picker's own list.
        return datePicker.selectedDates
    }

    override fun moveToSelectTimeScreen() {
        startActivity(Intent(context, ScheduleSceneTimeActivity::class.java))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.all_dates_selection_toggle -> {
                if (allDatesSelectionToggle.isChecked) {
                    datePicker.selectAllDaysOfCurrentMonth()
                } else {
                    datePicker.deselectAllDaysOfCurrentMonth()
                }
                // Only the current month's days change, but the presenter is given every selected
                // date.
                presenter?.onDatesSelected(getSelectedDays())
            }
            R.id.btn_forever -> {
                presenter?.onForeverClicked()
            }
        }
    }

    override fun initializeView(
        activityTitle: String,
        maxDateSelection: Int,
        showSelectMonthToggle: Boolean,
        showForeverToggle: Boolean,
        showRecurringDatesCheckBox: Boolean
    ) {
        baseActivity.myActionBar.title = activityTitle
        // A maxDateSelection of 1, 0 or below gives single selection.
        if (maxDateSelection > 1)
            datePicker.selectionMode = MaterialCalendarView.SELECTION_MODE_MULTIPLE
        else
            datePicker.selectionMode = MaterialCalendarView.SELECTION_MODE_SINGLE
        // This replaces any existing paint flags with underline only.
        allDatesSelectionToggle.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        allDatesSelectionToggle.setOnClickListener(this)
        allDatesSelectionToggle.visibility = if (showSelectMonthToggle) View.VISIBLE else View.GONE
        btnForever.setOnClickListener(this)
        btnForever.visibility = if (showForeverToggle) View.VISIBLE else View.GONE
        recurringDatesCheckBox.visibility = if (showRecurringDatesCheckBox) View.VISIBLE else View.GONE
    }

    override fun setCurrentVisibleDate(currentDay: CalendarDay) {
        datePicker.currentDate = currentDay
    }

    override fun showAlertDialog(msg: String) {
        baseActivity.showAlertDialog(msg)
    }

    override fun showProgressDialog(msg: String) {
        baseActivity.showProgressDialog(msg)
    }

    override fun hideProgressDialog() {
        baseActivity.hideProgressDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_next -> {
                presenter?.onNextPressed()
            }
            R.id.menu_done -> {
                presenter?.onDonePressed()
            }
        }
        // The super result is returned, so the item is not reported as handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun close() {
        baseActivity.finish()
    }

    override fun showExceptionDialog() {
        // Dismissing the timeout alert finishes the activity.
        baseActivity.showAlertDialog(DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> close() },
            getString(R.string.err_request_timeout))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter drops its view reference once the view hierarchy is gone.
        presenter?.releaseView()
    }

    override fun showSelectOrDeselectAllDatesButton(showSelectAll: Boolean) {
        // A checked toggle stands for "deselect all", so showSelectAll leaves it unchecked.
        allDatesSelectionToggle.isChecked = !showSelectAll
    }

    override fun showDiscardChangesDialog() {
        // The first listener only dismisses the dialog and keeps the edits. The second finishes
        // the activity.
        DiscardChangesDialogFragment.newInstance({ dialog: DialogInterface, _: Int -> dialog.dismiss() }
        ) { _: DialogInterface?, _: Int -> close() }.show(parentFragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before onViewCreated, so inEdit and selectDateType are already set when the
        // minimum date, the presenter and the options menu are built.
        inEdit = arguments?.getBoolean("is_in_edit_mode", false) ?: false
        // requireArguments throws if there are no arguments, and the cast fails if
        // "date_type_to_pick" is absent or of another type.
        selectDateType = requireArguments()["date_type_to_pick"] as SelectScheduleDateActivity.SelectScheduleDateType
        return inflater.inflate(R.layout.select_schedule_date_fragment, container, false)
    }
}

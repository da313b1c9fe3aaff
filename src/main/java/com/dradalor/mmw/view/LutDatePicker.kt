/*
 * Shows a Monday-first month calendar whose selectable days are limited to a startDay..endDay
 * range, and offers bulk selection, deselection and counting over the rest of the displayed month.
 * Clicks are filtered in onDateClicked, while three decorators restyle days from selectedDates and
 * the range fields. Any change to either must be followed by invalidateDecorators so the styles
 * refresh.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.view.helper.LutDatePickerHelper
import com.dradalor.uicomponents.utils.ViewUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

class LutDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialCalendarView(context, attrs) {

    private val buttonPast: ImageButton = findViewById(R.id.previous)
    private val buttonFuture: ImageButton = findViewById(R.id.next)
    private val weekdayLabels = arrayOf<CharSequence>("M", "T", "W", "T", "F", "S", "S")
    /**
     * Bounds of the selectable range, read by onDateClicked, the bulk methods and
     * SelectionRangeDecorator; until setSelectionRange is called, days from today onward are
     * selectable.
     */
    private var startDay: CalendarDay = CalendarDay.today()
    private var endDay: CalendarDay = CalendarDay.from(9999, 12, 31)

    /**
     * The context must be an Activity, because the accent colour is read through a cast to
     * Activity; any other context throws here.
     */
    init {
        setWeekDayLabels(weekdayLabels)
        setHeaderTextAppearance(R.style.Text_Medium_Normal)
        setWeekDayTextAppearance(R.style.Text_Medium_Normal)
        addDecorator(SelectedDayDecorator(context))
        addDecorator(NonSelectedDayDecorator())

        // Set custom color for prev, next
        val tintColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent)
        buttonPast.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        buttonFuture.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Deselection always goes through, but a selection is passed on only when the date lies within
     * startDay..endDay, so days greyed by SelectionRangeDecorator cannot be picked.
     */
    override fun onDateClicked(date: CalendarDay, nowSelected: Boolean) {
        if (date.isInRange(startDay, endDay) || !nowSelected) {
            super.onDateClicked(date, nowSelected)
        }
    }

    /**
     * Walks from currentDate's day to the month's last day; every day in the loop already meets
     * the currentDate lower bound, so only endDay limits which days are cleared, unlike the
     * startDay check used when selecting.
     */
    fun deselectAllDaysOfCurrentMonth() {
        selectionMode = SELECTION_MODE_MULTIPLE
        val lastDayIndex = LutDatePickerHelper.getLastDayOfMonth(currentDate).day
        for (index in currentDate.day..lastDayIndex) {
            val day = CalendarDay.from(currentDate.year, currentDate.month, index)
            if (day.isInRange(currentDate, endDay)) {
                setDateSelected(day, false)
            }
        }
        // Needed so SelectedDayDecorator and NonSelectedDayDecorator re-read selectedDates and
        // restyle the changed days.
        invalidateDecorators()
    }

    fun selectAllDaysOfCurrentMonth() {
        selectionMode = SELECTION_MODE_MULTIPLE
        val lastDayIndex = LutDatePickerHelper.getLastDayOfMonth(currentDate).day
        for (index in currentDate.day..lastDayIndex) {
            val day = CalendarDay.from(currentDate.year, currentDate.month, index)
            if (day.isInRange(startDay, endDay)) {
                setDateSelected(day, true)
            }
        }
        invalidateDecorators()
    }

    /**
     * Counts the same days selectAllDaysOfCurrentMonth would select: with currentDate on the 1st
     * of a 31-day month, startDay on the 10th and a later endDay, the result is 22 (days 10 to
     * 31).
     */
    fun getNumberOfSelectableDaysInCurrentMonth(): Int {
        val lastDayIndex = LutDatePickerHelper.getLastDayOfMonth(currentDate).day
        var numberOfSelectableDay = 0
        for (index in currentDate.day..lastDayIndex) {
            val day = CalendarDay.from(currentDate.year, currentDate.month, index)
            if (day.isInRange(startDay, endDay)) {
                numberOfSelectableDay += 1
            }
        }
        return numberOfSelectableDay
    }

    fun setSelectionRange(startDay: CalendarDay, endDay: CalendarDay) {
        this.startDay = startDay
        this.endDay = endDay
        addDecorator(SelectionRangeDecorator())
        invalidateDecorators()
    }

    inner class SelectedDayDecorator(context: Context) : DayViewDecorator {
        private val drawable: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.lut_date_picker_selection_drawable)

        override fun shouldDecorate(day: CalendarDay): Boolean {
            return selectedDates.contains(day)
        }

        override fun decorate(view: DayViewFacade) {
            view.addSpan(TextAppearanceSpan(context, R.style.Date_Text_Selected))
            // Clears any disabled state so selected days draw as enabled; the selection drawable
            // is applied only if the resource resolved.
            view.setDaysDisabled(false)
            drawable?.run { view.setSelectionDrawable(this) }
        }
    }

    inner class NonSelectedDayDecorator : DayViewDecorator {
        private val transparentDrawable: Drawable = ColorDrawable(Color.TRANSPARENT)

        override fun shouldDecorate(day: CalendarDay): Boolean {
            return !selectedDates.contains(day)
        }

        override fun decorate(view: DayViewFacade) {
            view.addSpan(TextAppearanceSpan(context, R.style.Date_Text_Normal))
            // A transparent drawable hides the selection background on days that are not selected.
            view.setSelectionDrawable(transparentDrawable)
        }
    }

    inner class SelectionRangeDecorator : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay): Boolean {
            return !day.isInRange(startDay, endDay)
        }

        /**
         * Only the text style changes; clicks on these days are refused by onDateClicked.
         */
        override fun decorate(view: DayViewFacade) {
            view.addSpan(TextAppearanceSpan(context, R.style.Date_Text_Disabled))
        }
    }
}

/* Stand-in (stubs/, see README) for material-calendarview 2, which Maven Central does not serve: written from the app's calls. */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.time.DayOfWeek;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a bar with the previous and next arrows around the month's name, the week days' labels and the month's
 * days, one tappable cell each. Taps select days, one at a time or many; decorators restyle the days.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * The library also has modes for no selection and for a range of days; this stub has only
     * single and multiple, and setSelectionMode stores any int it is given.
     */
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;
    /**
     * The library draws a selected day as a circle in its selection colour, by default the theme's
     * accent; this stub fills the whole cell with light grey unless a decorator sets a drawable.
     */
    private static final int SELECTED_COLOR = Color.LTGRAY;

    private final ImageButton previous;
    private final ImageButton next;
    private final TextView title;
    private final TextView[] weekDayViews = new TextView[DAYS_IN_WEEK];
    private final TextView[] dayViews = new TextView[DAYS_IN_WEEK * WEEKS];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    private final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    private CharSequence[] weekDayLabels;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private YearMonth month = YearMonth.now();
    private CalendarDay minimumDate = CalendarDay.from(1, 1, 1);
    private CalendarDay maximumDate = CalendarDay.from(9999, 12, 31);
    private OnDateSelectedListener onDateSelectedListener;
    private OnMonthChangedListener onMonthChangedListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout topBar = new LinearLayout(context);
        previous = arrow(context, R.id.previous, android.R.drawable.ic_media_previous, -1);
        next = arrow(context, R.id.next, android.R.drawable.ic_media_next, 1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        topBar.addView(previous);
        topBar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        topBar.addView(next);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The library keeps its months in a pager that can be swiped from one month to the next;
        // this stub has a single grid that render fills again, so the month changes only through
        // the arrows, setCurrentDate or a commit of new dates.
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(DAYS_IN_WEEK);
        int cellSize = Math.round(40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < weekDayViews.length + dayViews.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth(cellSize);
            cell.setMinHeight(cellSize);
            if (i < DAYS_IN_WEEK) {
                weekDayViews[i] = cell;
            } else {
                dayViews[i - DAYS_IN_WEEK] = cell;
                cell.setOnClickListener(view -> {
                    CalendarDay day = (CalendarDay) view.getTag();
                    if (view.isEnabled() && day != null) {
                        onDateClicked(day, !selectedDates.contains(day));
                    }
                });
            }
            grid.addView(cell);
        }
        addView(grid);
        render();
    }

    private ImageButton arrow(Context context, int id, int image, int months) {
        ImageButton button = new ImageButton(context);
        button.setId(id);
        button.setImageResource(image);
        button.setOnClickListener(view -> showMonth(month.plusMonths(months), true));
        return button;
    }

    /** A tap on a day; nowSelected is whether the tap selects it. */
    protected void onDateClicked(CalendarDay date, boolean nowSelected) {
        setDateSelected(date, nowSelected);
        render();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, date, nowSelected);
        }
    }

    /** In single selection mode, selecting a day deselects the others. Shown at the next invalidateDecorators. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        // Only the list changes here, and in clearSelection, while the library's own calls redraw
        // the selection at once; in this stub a tap shows the change because onDateClicked
        // renders, but a call from the app shows nothing until the next render.
        if (!selected) {
            selectedDates.remove(day);
        } else if (!selectedDates.contains(day)) {
            if (selectionMode == SELECTION_MODE_SINGLE) {
                selectedDates.clear();
            }
            selectedDates.add(day);
        }
    }

    public List<CalendarDay> getSelectedDates() {
        return Collections.unmodifiableList(selectedDates);
    }

    /** Shown at the next invalidateDecorators. */
    public void clearSelection() {
        selectedDates.clear();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(month.getYear(), month.getMonthValue(), 1);
    }

    /** Shows the month of day. */
    public void setCurrentDate(CalendarDay day) {
        showMonth(YearMonth.of(day.getYear(), day.getMonth()), true);
    }

    /** Only months from the minimum date's through the maximum date's are shown. */
    private void showMonth(YearMonth shown, boolean tell) {
        YearMonth first = YearMonth.of(minimumDate.getYear(), minimumDate.getMonth());
        YearMonth last = YearMonth.of(maximumDate.getYear(), maximumDate.getMonth());
        shown = shown.isBefore(first) ? first : shown.isAfter(last) ? last : shown;
        boolean changed = !shown.equals(month);
        month = shown;
        render();
        if (changed && tell && onMonthChangedListener != null) {
            onMonthChangedListener.onMonthChanged(this, getCurrentDate());
        }
    }

    /** Labels from Monday to Sunday. */
    public void setWeekDayLabels(CharSequence[] weekDayLabels) {
        this.weekDayLabels = weekDayLabels;
        render();
    }

    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(resId);
    }

    public void setWeekDayTextAppearance(int resId) {
        for (TextView view : weekDayViews) {
            view.setTextAppearance(resId);
        }
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    /** Asks the decorators again, as after a change of what they read. */
    public void invalidateDecorators() {
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    public State state() {
        return new State();
    }

    private void render() {
        title.setText(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        previous.setEnabled(month.isAfter(YearMonth.of(minimumDate.getYear(), minimumDate.getMonth())));
        next.setEnabled(month.isBefore(YearMonth.of(maximumDate.getYear(), maximumDate.getMonth())));
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            DayOfWeek dayOfWeek = firstDayOfWeek.plus(i);
            weekDayViews[i].setText(weekDayLabels != null ? weekDayLabels[dayOfWeek.getValue() - 1]
                : dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault()));
        }
        int offset = (month.atDay(1).getDayOfWeek().getValue() - firstDayOfWeek.getValue() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        for (int i = 0; i < dayViews.length; i++) {
            TextView cell = dayViews[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > month.lengthOfMonth()) {
                cell.setText(null);
                cell.setTag(null);
                cell.setBackground(null);
                cell.setEnabled(false);
                continue;
            }
            CalendarDay day = CalendarDay.from(month.getYear(), month.getMonthValue(), dayOfMonth);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTag(day);
            boolean selected = selectedDates.contains(day);
            cell.setSelected(selected);
            Drawable drawable = facade.selectionDrawable;
            if (drawable != null) {
                cell.setBackground(drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
            } else {
                cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            }
            cell.setEnabled(facade.daysDisabled != null ? !facade.daysDisabled : day.isInRange(minimumDate, maximumDate));
        }
    }

    /** The calendar's minimum and maximum dates. */
    public class State {

        public StateBuilder edit() {
            return new StateBuilder(minimumDate, maximumDate);
        }
    }

    /** New minimum and maximum dates; commit puts them in force and moves the calendar into them. */
    public class StateBuilder {

        private CalendarDay minimum;
        private CalendarDay maximum;

        StateBuilder(CalendarDay minimum, CalendarDay maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public StateBuilder setMinimumDate(CalendarDay date) {
            minimum = date;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay date) {
            maximum = date;
            return this;
        }

        public void commit() {
            minimumDate = minimum;
            maximumDate = maximum;
            showMonth(month, false);
        }
    }
}

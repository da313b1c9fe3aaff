/*
 * Renders an HVAC schedule's detail screen in Compose: a header with the schedule name and days,
 * then one block per event with its name, status, time and two set points. Each row composable
 * subscribes to a live attribute inside a DisposableEffect, copies the emitted mode and value into
 * remembered state, and removes the observer on dispose. The access mode decides whether a row is
 * hidden (NONE), shown read-only or shown with an editing control. Edits are never kept locally
 * but sent back through the attribute (input, select, deselect, stepUp, stepDown), so the screen
 * changes only when the attribute emits again. Callers feed data through setHvacEventLAGs and
 * setHvacScheduleDetailLAG, whose snapshot state drives EventsListContent.
 */
package com.dradalor.mmw.hvac.view.customview

import android.app.Activity
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.widget.AdapterView
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.hvac.view.adapter.HvacScheduleDaysSelectionAdapter
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.kmm.utils.HvacScheduleHelper
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.hvac.lag.HvacEnumMapping
import com.dradalor.unifiedbackend.hvac.lag.HvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleDetailLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.liveattribute.list.MultiSelectListAttribute
import com.dradalor.unifiedbackend.utility.L10n
import java.time.DayOfWeek
import java.util.Calendar
import kotlinx.datetime.LocalTime

/**
 * Holds the Activity because it is needed for string lookups, resolving theme colour attributes
 * and building the day and time dialogs.
 */
class ScheduleDetailContentView(private val activity: Activity) {

    /**
     * A snapshot state list, so clearing or adding items recomposes EventsListContent, which reads
     * its size and indexes into it.
     */
    private val hvacEventLAGs = mutableStateListOf<HvacEventLAG>()
    /**
     * Stays null until setHvacScheduleDetailLAG is called; while null the list draws no header.
     */
    internal val hvacScheduleDetailLAG = mutableStateOf<HvacScheduleDetailLAG?>(null)

    /**
     * Each id is used twice: once in createRefFor inside decoupledConstraints and once in
     * Modifier.layoutId on a child. A child whose layoutId matches no reference gets no
     * constraints.
     */
    companion object {
        private const val LABEL_REF = "labelView"
        private const val EDITABLE_REF = "editableView"
        private const val READABLE_REF = "readableView"
        private const val DIVIDER_REF = "dividerView"

        // Dimension resource ids, resolved to Dp only during composition through getDimens.
        private val CORNER_RADIUS = R.dimen.search_icon_radius
        private val MARGIN_16_DP = R.dimen.margin_size
        private val PADDING_8_DP = R.dimen.half_margin_size
        private val NORMAL_TEXT_SIZE = R.dimen.text_normal
        private val SMALL_TEXT_SIZE = R.dimen.text_small
        private val SPACER_HEIGHT = R.dimen.margin_size
    }

    /**
     * Builds the layout for one row. The label is pinned top-start; the readable view sits at the
     * end, or directly before the editable view when the mode contains W; the divider spans the
     * width below all content. For example, a writable row has the switch at the far end with the
     * text to its left, while a read-only row has the text at the far end.
     */
    private fun decoupledConstraints(mode: AccessMode): ConstraintSet {
        return ConstraintSet {
            val labelView = createRefFor(LABEL_REF)
            val readableView = createRefFor(READABLE_REF)
            val editableView = createRefFor(EDITABLE_REF)
            val dividerView = createRefFor(DIVIDER_REF)

            constrain(labelView) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            }
            // Writable rows place the input control at the end, the readable text before it
            if (mode.contains(AccessMode.W)) {
                constrain(editableView) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                constrain(readableView) {
                    end.linkTo(editableView.start)
                    top.linkTo(parent.top)
                }
            } else {
                constrain(readableView) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
            }
            // The barrier follows the lowest bottom edge of the three views, so a label that wraps
            // to two lines pushes the divider below it instead of overlapping it.
            val contentBottom = createBottomBarrier(labelView, readableView, editableView)
            constrain(dividerView) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(contentBottom)
            }
        }
    }

    /**
     * A thin wrapper over dimensionResource, so it can only be called from composable code.
     */
    @Composable
    private fun getDimens(@DimenRes id: Int) = dimensionResource(id)

    /**
     * Resolves a theme attribute against the Activity's theme rather than a Compose theme, and
     * does so again on every call, including every recomposition.
     */
    fun getColor(@AttrRes attr: Int): Color {
        return Color(ViewUtils.getColorFromAttributes(activity, attr))
    }

    /**
     * Shows the adapter's day list in a dialog that only the OK button can close, because it is
     * not cancelable. Passing a null listener to setAdapter and then setting the list view's own
     * item listener after create() keeps taps from closing the dialog. A tap only changes the
     * attribute; the adapter's checkmarks are refreshed by the observer in RenderScheduleDay
     * calling setSelection.
     */
    private fun showDayPickerDialog(adapter: HvacScheduleDaysSelectionAdapter, daysOfWeekAttr: MultiSelectListAttribute<DayOfWeek, *>) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.header_schedule_scene_days))
        builder.setCancelable(false)
        builder.setAdapter(adapter, null)
        builder.setPositiveButton(activity.applicationContext.getString(R.string.btn_title_ok)) { dialog, _ ->
            dialog.dismiss()
        }
        val listDaysOfWeek = builder.create()
        listDaysOfWeek.listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                val isSelected = adapter.data.values.toBooleanArray()[i]
                if (isSelected) {
                    daysOfWeekAttr.deselect(i)
                } else {
                    daysOfWeekAttr.select(i)
                }
            }

        listDaysOfWeek.show()
    }

    /**
     * Opens a 12-hour (non-24-hour) picker at the given hour and minute. Only a confirmed choice
     * reaches the attribute; the row's shown time changes when the attribute emits the new value,
     * and cancelling leaves everything unchanged.
     */
    fun showTimerPicker(hour: Int, minute: Int, eventTimeAttr: BasicAttribute<LocalTime, *>) {
        TimePickerDialog(activity, { _, selectedHour, selectedMinute ->
            eventTimeAttr.input(LocalTime(selectedHour, selectedMinute))
        }, hour, minute, false).show()
    }

    /**
     * Lays out the optional header, one ScheduleEventRow per event in list order, then a trailing
     * spacer. Items are addressed by index only, so after the list is replaced each position
     * re-subscribes to the new event's attributes because the rows' effects are keyed on the
     * attribute objects.
     */
    @ExperimentalUnitApi
    @Composable
    fun EventsListContent() {
        LazyColumn {
            item { hvacScheduleDetailLAG.value?.let { RenderHeader(it) } }
            items(hvacEventLAGs.size) {
                ScheduleEventRow(hvacEventLAGs[it])
            }
            item { Spacer(Modifier.height(dimensionResource(SPACER_HEIGHT))) }
        }
    }

    /**
     * Stacks the name and days rows inside one padded column.
     */
    @ExperimentalUnitApi
    @Composable
    fun RenderHeader(hvacScheduleLAG: HvacScheduleDetailLAG) {
        Column(Modifier.padding(getDimens(MARGIN_16_DP))) {
            // Schedule name
            RenderScheduleName(hvacScheduleLAG.nameAttribute)
            // Schedule days
            RenderScheduleDay(hvacScheduleLAG.daysAttribute)
        }
    }

    @ExperimentalUnitApi
    @Composable
    fun RenderScheduleDay(daysAttr: MultiSelectListAttribute<DayOfWeek, *>) {
        // The defaults (empty text, NONE) keep the row hidden until the attribute first emits.
        val daysValue = remember { mutableStateOf("") }
        val daysAccessMode = remember { mutableStateOf(AccessMode.NONE) }
        val schedulesDaysSelectionAdapter =
            remember { HvacScheduleDaysSelectionAdapter(activity) }

        // Keyed on daysAttr, so passing a different attribute disposes the old observer before the
        // new one is attached.
        DisposableEffect(daysAttr) {
        val removable = daysAttr.observe { it ->

            run {
                daysAccessMode.value = it.mode
                // A null selection is treated as no days selected.
                val selection = it.selectedItems ?: emptyList()

                // Keeps the dialog's adapter in step with the attribute, so reopening the picker
                // shows the current selection.
                schedulesDaysSelectionAdapter.setSelection(
                    HvacScheduleHelper.mapToWeekDaysEnum(
                        selection
                    )
                )
                // Uses the localized name for the whole set when one exists; when that returns
                // null it falls back to short day names joined with ", ".
                val selectedDaysOfWeek =
                    HvacEnumMapping.getLocalizedString(selection.toSet())
                daysValue.value =
                    selectedDaysOfWeek ?: HvacScheduleHelper.getShortNameFromDayOfWeekConcept(
                        activity,
                        selection.toSet(),
                        ", ")
            }
        }
        onDispose { removable.remove() }
        }

        // With NONE neither the divider nor the row is drawn.
        if (daysAccessMode.value != AccessMode.NONE) {
            DividerComponent(DividerAxis.HORIZONTAL)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = getDimens(PADDING_8_DP)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier.weight(1f, true),
                    text = stringResource(id = R.string.header_schedule_scene_days),
                    color = getColor(android.R.attr.textColorPrimary),
                    fontSize = getDimens(NORMAL_TEXT_SIZE).value.sp,
                    textAlign = TextAlign.Start
                )
                // The value side is tappable for any mode except exactly R, and tapping opens the
                // day picker on the remembered adapter.
                Row(
                    modifier = Modifier
                        .weight(1f, true)
                        .clickable(enabled = daysAccessMode.value != AccessMode.R) {
                            showDayPickerDialog(
                                schedulesDaysSelectionAdapter,
                                daysAttr
                            )
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Accent colour marks the value as editable; read-only values use the
                    // secondary text colour.
                    Text(
                        text = daysValue.value,
                        modifier = Modifier.weight(1f, true),
                        color = if (daysAccessMode.value != AccessMode.R) getColor(android.R.attr.colorAccent) else getColor(
                            android.R.attr.textColorSecondary
                        ),
                        fontSize = getDimens(NORMAL_TEXT_SIZE).value.sp,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
    }

    /**
     * Mode R shows plain text; any other visible mode shows a single-line text field. The field's
     * value always comes from the attribute and typing only calls input, so typed text appears
     * only once the attribute emits it back.
     */
    @ExperimentalUnitApi
    @Composable
    fun RenderScheduleName(scheduleNameAttr: BasicAttribute<String, *>) {
        val scheduleNameValue = remember { mutableStateOf("") }
        val scheduleNameAccessMode = remember { mutableStateOf(AccessMode.NONE) }

        // A local function, so it can be passed by reference to observe and close over the
        // remembered state.
        fun configure(it: BasicData<String, *>) {
            scheduleNameAccessMode.value = it.mode
            scheduleNameValue.value = it.value
        }

        DisposableEffect(scheduleNameAttr) {
            val removable = scheduleNameAttr.observe(::configure)
            onDispose { removable.remove() }
        }

        if (scheduleNameAccessMode.value != AccessMode.NONE) {
            if (scheduleNameAccessMode.value == AccessMode.R) {
                Text(
                    text = scheduleNameValue.value,
                    modifier = Modifier.padding(bottom = getDimens(PADDING_8_DP)),
                    color = getColor(android.R.attr.textColorPrimary),
                    fontSize = getDimens(NORMAL_TEXT_SIZE).value.sp
                )
            } else {
                BasicTextField(value = scheduleNameValue.value,
                    onValueChange = { value ->
                        scheduleNameAttr.input(
                            value
                        )
                    },
                    modifier = Modifier.padding(bottom = getDimens(PADDING_8_DP)),
                    textStyle = TextStyle(fontSize = getDimens(NORMAL_TEXT_SIZE).value.sp),
                    singleLine = true)
            }
        }
    }


    /**
     * Shows the event name as a small secondary-colour heading with a divider under it, hidden
     * only when the mode is NONE. The name is never editable here, even in a writable mode.
     */
    @Composable
    fun RowComponentEventName(eventNameAttr: BasicAttribute<String, *>) {

        val eventName = remember { mutableStateOf("") }
        val visibleState = remember { mutableStateOf(false) }

        fun configure(it: BasicData<String, *>) {
            eventName.value = it.value
            visibleState.value = (it.mode != AccessMode.NONE)
        }

        DisposableEffect(eventNameAttr) {
            val removable = eventNameAttr.observe(::configure)
            onDispose { removable.remove() }
        }

        if (visibleState.value) {
            Column {
                Text(
                    text = eventName.value,
                    modifier = Modifier.padding(
                        start = getDimens(MARGIN_16_DP),
                        top = getDimens(MARGIN_16_DP),
                        end = getDimens(PADDING_8_DP),
                        bottom = getDimens(PADDING_8_DP)
                    ),
                    color = getColor(android.R.attr.textColorSecondary),
                    fontSize = getDimens(SMALL_TEXT_SIZE).value.sp
                )
                DividerComponent(DividerAxis.HORIZONTAL)
            }
        }

    }

    /**
     * Observes only labelAttr. Its localized concept text goes into the label slot and its value
     * into the readable slot, while setPointAttr is only stepped by the buttons. The shown numbers
     * therefore change only when labelAttr emits after a step.
     */
    @Composable
    fun RowComponentEventSetPoint(
        setPointAttr: Float1DAttribute<*>,
        labelAttr: BasicAttribute<String, *>
    ) {

        val label = remember { mutableStateOf("") }
        val accessMode = remember { mutableStateOf(AccessMode.NONE) }
        val inputValue = remember { mutableStateOf("") }

        fun configure(it: BasicData<String, *>) {
            accessMode.value = it.mode
            label.value = it.value
            inputValue.value = it.concept.getLocalizedString()
        }

        DisposableEffect(labelAttr) {
            val removable = labelAttr.observe(::configure)
            onDispose { removable.remove() }
        }

        if (accessMode.value != AccessMode.NONE) {
            // Rebuilt on each recomposition from the current mode, so a mode change also moves the
            // views.
            val updatedSpec = decoupledConstraints(accessMode.value)
            ConstraintLayout(updatedSpec) {
                Text(
                    text = inputValue.value,
                    modifier = Modifier.layoutId(LABEL_REF),
                    color = getColor(android.R.attr.textColorPrimary),
                    fontSize = getDimens(SMALL_TEXT_SIZE).value.sp,
                )
                Text(
                    text = label.value,
                    modifier = Modifier.layoutId(READABLE_REF),
                    color = getColor(android.R.attr.textColorSecondary),
                    fontSize = getDimens(SMALL_TEXT_SIZE).value.sp
                )
                // The up/down stepper appears for every visible mode except exactly R. Each tap
                // calls stepUp or stepDown once, and the two buttons are rounded only on their
                // outer corners so they read as one control.
                if (accessMode.value != AccessMode.R) {
                    Row(modifier = Modifier
                        .padding(start = getDimens(PADDING_8_DP))
                        .layoutId(EDITABLE_REF)) {
                        Button(
                            onClick = { setPointAttr.stepUp() },
                            shape = RoundedCornerShape(
                                topStart = getDimens(CORNER_RADIUS),
                                bottomStart = getDimens(CORNER_RADIUS)
                            ),
                            colors = ButtonDefaults.buttonColors(backgroundColor = getColor(R.attr.inactiveToggleButtonColor))

                        ) {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowUp,
                                contentDescription = null,
                                tint = getColor(android.R.attr.textColorPrimary)
                            )
                        }
                        DividerComponent(DividerAxis.VERTICAL)
                        Button(
                            onClick = { setPointAttr.stepDown() },
                            shape = RoundedCornerShape(
                                topEnd = getDimens(CORNER_RADIUS),
                                bottomEnd = getDimens(CORNER_RADIUS)
                            ),
                            colors = ButtonDefaults.buttonColors(backgroundColor = getColor(R.attr.inactiveToggleButtonColor))
                        ) {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowDown,
                                contentDescription = null,
                                tint = getColor(android.R.attr.textColorPrimary)
                            )
                        }
                    }
                }

                DividerComponent(DividerAxis.HORIZONTAL, Modifier.layoutId(DIVIDER_REF))
            }
        }
    }

    /**
     * Draws the row only when the mode contains R. If it also contains W a switch is shown whose
     * checked state comes from the attribute and whose change is sent through input; otherwise a
     * localized Enabled or Disabled label is shown.
     */
    @Composable
    fun RowComponentEventStatus(eventStatusAttr: BasicAttribute<Boolean, *>) {
        val eventStatus = remember { mutableStateOf("") }
        val switchState = remember { mutableStateOf(false) }
        val accessMode = remember { mutableStateOf(AccessMode.NONE) }

        fun configure(it: BasicData<Boolean, *>) {
            accessMode.value = it.mode
            switchState.value = it.value
            // The label text is recomputed on every emission, so it always matches the latest
            // boolean.
            eventStatus.value = if (it.value) L10n.lblSceneEnabled()
            else L10n.lblDisabled()
        }

        DisposableEffect(eventStatusAttr) {
            val removable = eventStatusAttr.observe(::configure)
            onDispose { removable.remove() }
        }

        // The check uses contains rather than equality, unlike the other rows, so a mode with W
        // but without R hides the status row.
        if (accessMode.value.contains(AccessMode.R)) {
            val updatedSpec = decoupledConstraints(accessMode.value)
            ConstraintLayout(updatedSpec) {
                Text(
                    text = stringResource(id = R.string.lbl_status),
                    modifier = Modifier.layoutId(LABEL_REF),
                    color = getColor(android.R.attr.textColorPrimary),
                    fontSize = getDimens(SMALL_TEXT_SIZE).value.sp
                )
                if (accessMode.value.contains(AccessMode.W)) {
                    Switch(
                        modifier = Modifier.layoutId(EDITABLE_REF),
                        checked = switchState.value,
                        onCheckedChange = { checked -> eventStatusAttr.input(checked) },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = colorResource(id = ThemeResourceProvider.getColorPrimary()),
                            checkedTrackColor = colorResource(id = ThemeResourceProvider.getColorPrimary()),
                            uncheckedThumbColor = colorResource(id = R.color.inactive_toggle_button_light_color),
                            uncheckedTrackColor = colorResource(id = R.color.text_color_secondary))
                    )
                } else {
                    Text(
                        text = eventStatus.value,
                        modifier = Modifier.layoutId(READABLE_REF),
                        color = getColor(android.R.attr.textColorSecondary),
                        fontSize = getDimens(SMALL_TEXT_SIZE).value.sp
                    )
                }

                DividerComponent(DividerAxis.HORIZONTAL, Modifier.layoutId(DIVIDER_REF))
            }
        }
    }

    /**
     * Shows the event time in 12-hour text; tapping it in a non-R mode opens the time picker. For
     * example, an emitted 14:05 sets hour 14 and minute 5, and the picker then opens at 14:05.
     */
    @Composable
    fun RowComponentEventTime(eventTimeAttr: BasicAttribute<LocalTime, *>) {
        val eventTime = remember { mutableStateOf("") }
        val accessMode = remember { mutableStateOf(AccessMode.NONE) }
        // A Calendar is created on every recomposition, but only its first reading is kept, as the
        // starting hour and minute before the attribute emits.
        val calendar: Calendar = Calendar.getInstance()
        val hour = remember { mutableStateOf(calendar.get(Calendar.HOUR_OF_DAY)) }
        val minute = remember { mutableStateOf(calendar.get(Calendar.MINUTE)) }

        DisposableEffect(eventTimeAttr) {
        val removable = eventTimeAttr.observe { it: BasicData<LocalTime, *> ->
            run {
                accessMode.value = it.mode
                hour.value = it.value.hour
                minute.value = it.value.minute
                // Formatting uses the values just stored, so the text and the picker's starting
                // time always come from the same emission.
                eventTime.value = Utils.convertTimeTo12HourFormat(hour.value, minute.value)
            }
        }
        onDispose { removable.remove() }
        }

        if (accessMode.value != AccessMode.NONE) {
            val updatedSpec = decoupledConstraints(accessMode.value)
            ConstraintLayout(updatedSpec) {
                Text(
                    text = stringResource(id = R.string.lbl_title_time),
                    modifier = Modifier.layoutId(LABEL_REF),
                    color = getColor(android.R.attr.textColorPrimary),
                    fontSize = getDimens(SMALL_TEXT_SIZE).value.sp
                )
                // The click is always enabled and the mode is checked inside the handler, so in
                // read-only mode a tap does nothing.
                Row(modifier = Modifier
                    .layoutId(READABLE_REF)
                    .clickable {
                        if (accessMode.value != AccessMode.R) {
                            showTimerPicker(hour.value, minute.value, eventTimeAttr)
                        }
                    }
                ) {
                    Text(
                        text = eventTime.value,
                        modifier = Modifier.padding(
                            top = getDimens(PADDING_8_DP),
                            bottom = getDimens(MARGIN_16_DP)
                        ),
                        color = if (accessMode.value != AccessMode.R) getColor(android.R.attr.colorAccent) else getColor(
                            android.R.attr.textColorSecondary
                        ),
                        fontSize = getDimens(SMALL_TEXT_SIZE).value.sp
                    )
                }
                DividerComponent(DividerAxis.HORIZONTAL, Modifier.layoutId(DIVIDER_REF))
            }
        }

    }

    /**
     * Spacer, event name heading, then status, time, first and second set point rows inside a
     * column with horizontal margins, followed by a closing divider. Each child hides itself
     * according to its own attribute's mode.
     */
    @Composable
    fun ScheduleEventRow(scheduleViewModel: HvacEventLAG) {
        Spacer(Modifier.height(getDimens(SPACER_HEIGHT)))
        // Event name
        RowComponentEventName(scheduleViewModel.name)

        Column(
            modifier = Modifier
                .padding(start = getDimens(MARGIN_16_DP), end = getDimens(MARGIN_16_DP))
                .offset(y = 1.dp)
        ) {
            // Event status
            RowComponentEventStatus(scheduleViewModel.enabledStateAttr)

            // Event time
            RowComponentEventTime(scheduleViewModel.timeOfDay)

            // Event set point
            RowComponentEventSetPoint(
                scheduleViewModel.firstSetPoint,
                scheduleViewModel.firstSetPointDescription,
            )

            // Event second set point
            RowComponentEventSetPoint(
                scheduleViewModel.secondSetPoint,
                scheduleViewModel.secondSetPointDescription
            )
        }
        DividerComponent(DividerAxis.HORIZONTAL)

    }

    /**
     * Replaces the whole contents (clear, then addAll) rather than merging. An empty list leaves
     * only the header and the trailing spacer.
     */
    fun setHvacEventLAGs(viewModels: List<HvacEventLAG>) {
        hvacEventLAGs.clear()
        hvacEventLAGs.addAll(viewModels)
    }

    /**
     * Assigning the snapshot state recomposes the header with the new schedule; the rows' effects
     * then move their observers to the new attributes.
     */
    fun setHvacScheduleDetailLAG(scheduleDetailViewModel: HvacScheduleDetailLAG) {
        hvacScheduleDetailLAG.value = scheduleDetailViewModel
    }

}

/*
 * Renders the editor for a natural show's two time ranges: a morning range, offered Sunrise as its
 * astronomic event, and an evening range, offered Sunset. The public NaturalShowEditView reads the
 * LAG's attribute flows, casts each state value to its expected type, and packs values and input
 * callbacks into two NaturalShowRamp holders before calling the internal overload. That overload
 * picks the header and labels from whether the show name is blank, owns the four picker-expanded
 * flags, and draws each range through the NaturalShowRamp composable, which uses
 * FixedOrAstronomicTimePicker for each time row. Edits flow back up: a picker emits a Time, the
 * ramp wraps it in a copy of its DataWithState, and the matching LAG input callback receives it.
 */
package com.dradalor.mmw.naturalshow.view.composables

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.time.Time
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.AstronomicTimePicker
import com.dradalor.mmw.view.compose.composable.FixedTimePicker
import com.dradalor.mmw.view.compose.composable.SwitchRow
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.unifiedbackend.data.getTimeString
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import kotlin.time.Duration.Companion.minutes

@Composable
fun NaturalShowEditView(lag: NaturalShowLAG) {

    // Each collectBasicState() result carries an untyped value and an input callback; the values
    // are cast to Boolean? or DataWithState<Time>? below, and a value of any other type would
    // throw ClassCastException there.
    val rampUpToggleUiData = lag.isRampUpAstronomic.collectBasicState().value
    val rampUpStartTimeUiData = lag.rampUpStartTime.collectBasicState().value
    val rampUpStopTimeUiData = lag.rampUpStopTime.collectBasicState().value

    val rampDownToggleUiData = lag.isRampDownAstronomic.collectBasicState().value
    val rampDownStartTimeUiData = lag.rampDownStartTime.collectBasicState().value
    val rampDownStopTimeUiData = lag.rampDownStopTime.collectBasicState().value

    // The header text doubles as the mode switch: the internal overload treats a blank header as a
    // ramp show and anything else as a day/night show.
    val showName = lag.showHeader.collectAsState().value.data.value

    // Pairs the learn-more text with lag.learnMore.execute(), so the day/night header can show the
    // link and fire the LAG action from one object.
    val learnMoreAction = lag.learnMore.collectAsState().value.data.value.let { learnMoreText ->
        LabeledAction(
            value = learnMoreText,
            action = { lag.learnMore.execute() }
        )
    }
    // Both ramps are built from the same shape of data; only the source attributes differ, so the
    // internal overload never touches the LAG directly.
    NaturalShowEditView(
        rampUp = NaturalShowRamp(
            rampToggle = rampUpToggleUiData.value as Boolean?,
            rampStartTime = rampUpStartTimeUiData.value as NaturalShowLAG.DataWithState<Time>?,
            rampStopTime = rampUpStopTimeUiData.value as NaturalShowLAG.DataWithState<Time>?,
            rampToggleClicked = rampUpToggleUiData.input,
            onRampStartChange = rampUpStartTimeUiData.input,
            onRampStopChange = rampUpStopTimeUiData.input
        ),
        rampDown = NaturalShowRamp(
            rampToggle = rampDownToggleUiData.value as Boolean?,
            rampStartTime = rampDownStartTimeUiData.value as NaturalShowLAG.DataWithState<Time>?,
            rampStopTime = rampDownStopTimeUiData.value as NaturalShowLAG.DataWithState<Time>?,
            rampToggleClicked = rampDownToggleUiData.input,
            onRampStartChange = rampDownStartTimeUiData.input,
            onRampStopChange = rampDownStopTimeUiData.input
        ),
        showName = showName,
        learnMoreAction = learnMoreAction
    )
}

/**
 * Takes plain data instead of the LAG, which lets the previews below render the screen with fixed
 * values and no-op callbacks.
 */
@Composable
@Suppress("LongMethod")
internal fun NaturalShowEditView(
    rampUp: NaturalShowRamp,
    rampDown: NaturalShowRamp,
    showName: String,
    learnMoreAction: LabeledAction<String>
) {
    // Ramp up start/stop picker expanded states
    val isRampUpStartPickerExpanded = remember { mutableStateOf(false) }
    // All four flags live here rather than inside each ramp, so one ramp's click handler can also
    // close the other ramp's pickers; plain remember keeps them across recomposition only, not
    // across a configuration change.
    val isRampUpStopPickerExpanded = remember { mutableStateOf(false) }

    // Ramp down start/stop picker expanded states
    val isRampDownStartPickerExpanded = remember { mutableStateOf(false) }
    val isRampDownStopPickerExpanded = remember { mutableStateOf(false) }

    // A blank show header means a ramp show; otherwise it is a day/night mode show
    val isRampUp = showName.isBlank()
    // For example, showName "" or "  " gives the ramp-up and ramp-down titles plus the graph
    // header, while "Day Mode" gives the day and night mode titles plus DayNightModeHeader.
    val rampUpTimeTabTitle = stringResource(if (isRampUp) R.string.lbl_ramp_up else R.string.lbl_day_mode)
    val rampDownTimeTabTitle = stringResource(if (isRampUp) R.string.lbl_ramp_down else R.string.lbl_night_mode)

    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header sits in the outer Column, outside the scrolling Column below, so it stays
        // fixed while the ramp rows scroll.
        if (isRampUp) {
            NaturalShowHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.natural_show_graph_height))
                    .background(MaterialTheme.colorScheme.background)
                    .padding(dimensionResource(id = R.dimen.half_margin_size))
            )
        } else {
            DayNightModeHeader(showName, learnMoreAction)
        }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DividerComponent(axis = DividerAxis.HORIZONTAL)
            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.half_margin_size)))
            // Morning range: capitalized row labels and Sunrise as the only astronomic choice.
            // Each expand lambda flips its own flag and clears the other three, so at most one of
            // the four pickers is open, and tapping the open row closes it.
            NaturalShowRamp(
                rampLabel = rampUpTimeTabTitle,
                switchLabel = stringResource(R.string.tab_title_astronomical_time_with_space),
                firstRowLabel = stringResource(R.string.start_time_label_capitalized),
                secondRowLabel = stringResource(R.string.end_time_label_capitalized),
                startTime = rampUp.rampStartTime,
                endTime = rampUp.rampStopTime,
                isAstronomicTime = rampUp.rampToggle,
                onTimeTypeChanged = rampUp.rampToggleClicked,
                onStartTimeChange = rampUp.onRampStartChange,
                onEndTimeChange = rampUp.onRampStopChange,
                rowIcon = R.drawable.day_ramp_up_icon,
                astronomicTypes = listOf(AstronomicTypeEnum.Sunrise),
                isStartPickerExpanded = isRampUpStartPickerExpanded.value,
                isStopPickerExpanded = isRampUpStopPickerExpanded.value,
                onStartPickerExpanded = {
                    isRampUpStartPickerExpanded.value = !isRampUpStartPickerExpanded.value
                    isRampUpStopPickerExpanded.value = false
                    isRampDownStartPickerExpanded.value = false
                    isRampDownStopPickerExpanded.value = false
                },
                onStopPickerExpanded = {
                    isRampUpStopPickerExpanded.value = !isRampUpStopPickerExpanded.value
                    isRampUpStartPickerExpanded.value = false
                    isRampDownStartPickerExpanded.value = false
                    isRampDownStopPickerExpanded.value = false
                }
            )
            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.half_margin_size)))
            DividerComponent(axis = DividerAxis.HORIZONTAL)
            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.half_margin_size)))
            // Evening range: lower-case row labels, Sunset as the only astronomic choice, and an
            // icon that follows the same blank-name mode test as the titles.
            NaturalShowRamp(
                rampLabel = rampDownTimeTabTitle,
                switchLabel = stringResource(R.string.tab_title_astronomical_time_with_space),
                firstRowLabel = stringResource(R.string.start_time_label),
                secondRowLabel = stringResource(R.string.end_time_label),
                startTime = rampDown.rampStartTime,
                endTime = rampDown.rampStopTime,
                isAstronomicTime = rampDown.rampToggle,
                onTimeTypeChanged = rampDown.rampToggleClicked,
                onStartTimeChange = rampDown.onRampStartChange,
                onEndTimeChange = rampDown.onRampStopChange,
                rowIcon = if (isRampUp) R.drawable.ramp_down_icon else R.drawable.night_mode_icon,
                astronomicTypes = listOf(AstronomicTypeEnum.Sunset),
                isStartPickerExpanded = isRampDownStartPickerExpanded.value,
                isStopPickerExpanded = isRampDownStopPickerExpanded.value,
                onStartPickerExpanded = {
                    isRampDownStartPickerExpanded.value = !isRampDownStartPickerExpanded.value
                    isRampUpStartPickerExpanded.value = false
                    isRampUpStopPickerExpanded.value = false
                    isRampDownStopPickerExpanded.value = false
                },
                onStopPickerExpanded = {
                    isRampDownStopPickerExpanded.value = !isRampDownStopPickerExpanded.value
                    isRampUpStartPickerExpanded.value = false
                    isRampUpStopPickerExpanded.value = false
                    isRampDownStartPickerExpanded.value = false
                }
            )
            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.half_margin_size)))
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }
    }
}

/**
 * Draws one range: a title row with icon, the astronomic-time switch, up to two time rows, and an
 * error banner. A null startTime or endTime leaves its row out entirely, and the expanded flags
 * and their toggles come from the caller, which keeps the pickers mutually exclusive.
 */
@Composable
internal fun NaturalShowRamp(
    rampLabel: String,
    switchLabel: String,
    firstRowLabel: String,
    secondRowLabel: String,
    startTime: NaturalShowLAG.DataWithState<Time>?,
    endTime: NaturalShowLAG.DataWithState<Time>?,
    isAstronomicTime: Boolean?,
    onTimeTypeChanged: ((Boolean) -> Unit)?,
    onStartTimeChange: ((NaturalShowLAG.DataWithState<Time>) -> Unit)?,
    onEndTimeChange: ((NaturalShowLAG.DataWithState<Time>) -> Unit)?,
    rowIcon: Int,
    astronomicTypes: List<AstronomicTypeEnum>,
    isStartPickerExpanded: Boolean,
    isStopPickerExpanded: Boolean,
    onStartPickerExpanded: () -> Unit,
    onStopPickerExpanded: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.screen_margin)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.half_margin_size)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {
            // Title and icon share one vertically centred row; the icon is decorative, so it has
            // no content description.
            Text(
                text = rampLabel,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.extra_extra_small)))
            Icon(
                painter = painterResource(rowIcon),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen.show_icon)),
                tint = MaterialTheme.colorScheme.onBackground
            )
        }

        // The switch shows and changes whether the range uses astronomic time; the new Boolean
        // goes straight to the LAG input handed in through onTimeTypeChanged.
        SwitchRow(
            title = switchLabel,
            toggleValue = isAstronomicTime,
            onCheckedChange = onTimeTypeChanged
        )

        // The let block reads startTime directly rather than through it; the smart cast is valid
        // because startTime is a non-null parameter inside this block.
        startTime?.let {
            val rowData = LabeledAction(
                value = startTime.value,
                label = firstRowLabel,
            )
            // The edit callback copies the current DataWithState with the new value, so hasError
            // and message carry over unchanged until the LAG sends new state; with a null
            // onStartTimeChange the edit is dropped. The row click goes to onStartPickerExpanded,
            // which toggles this picker's flag.
            FixedOrAstronomicTimePicker(
                rowData = rowData,
                isOtherExpanded = onStartPickerExpanded,
                isExpanded = isStartPickerExpanded,
                onValueChange = { onStartTimeChange?.invoke(startTime.copy(value = it)) },
                hasError = startTime.hasError,
                astronomicTypes = astronomicTypes,
            )
        }

        // Same wiring as the start row, bound to the end time, its toggle and onEndTimeChange.
        endTime?.let {
            val rowData = LabeledAction(
                value = endTime.value,
                label = secondRowLabel,
            )
            FixedOrAstronomicTimePicker(
                rowData = rowData,
                isOtherExpanded = onStopPickerExpanded,
                isExpanded = isStopPickerExpanded,
                onValueChange = { onEndTimeChange?.invoke(endTime.copy(value = it)) },
                hasError = endTime.hasError,
                astronomicTypes = astronomicTypes,
            )
        }

        // The banner shows when either time has an error, but the text always prefers the start
        // time's message. For example, if the start has hasError false with a message and the end
        // has an error, the start's message is shown. If both messages are null, the visible area
        // stays empty.
        AnimatedVisibility(
            (startTime?.hasError ?: false) || (endTime?.hasError ?: false)
        ) {
            (startTime?.message ?: endTime?.message)?.let {
                ErrorMessage(message = it)
            }
        }
    }
}

/**
 * A blank show name drives the preview into ramp mode, with the graph header and ramp titles; each
 * time is built with no error and no message.
 */
@Preview(showBackground = true)
@Composable
private fun NaturalShowEditViewPreview() {
    DradalorThemePreview {
        NaturalShowEditView(
            rampUp = NaturalShowRamp(
                rampToggle = true,
                rampStartTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(7, 1)), false, null),
                rampStopTime = NaturalShowLAG.DataWithState(Time.AstronomicTime(AstronomicEventType.Sunrise, 1.minutes), false, null),
                rampToggleClicked = { },
                onRampStartChange = { },
                onRampStopChange = { }
            ),
            rampDown = NaturalShowRamp(
                rampToggle = true,
                rampStartTime = NaturalShowLAG.DataWithState(Time.AstronomicTime(AstronomicEventType.Sunrise, 1.minutes), false, null),
                rampStopTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(7, 15)), false, null),
                rampToggleClicked = { },
                onRampStartChange = { },
                onRampStopChange = { }
            ),
            learnMoreAction = LabeledAction("Learn more", null, { }),
            showName = ""
        )
    }
}

/**
 * Same data as the light preview, rendered under the night UI mode on a black background.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun NaturalShowEditViewDarkModePreview() {
    DradalorThemePreview {
        NaturalShowEditView(
            rampUp = NaturalShowRamp(
                rampToggle = true,
                rampStartTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(7, 1)), false, null),
                rampStopTime = NaturalShowLAG.DataWithState(Time.AstronomicTime(AstronomicEventType.Sunrise, 1.minutes), false, null),
                rampToggleClicked = { },
                onRampStartChange = { },
                onRampStopChange = { }
            ),
            rampDown = NaturalShowRamp(
                rampToggle = true,
                rampStartTime = NaturalShowLAG.DataWithState(Time.AstronomicTime(AstronomicEventType.Sunrise, 1.minutes), false, null),
                rampStopTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(7, 15)), false, null),
                rampToggleClicked = { },
                onRampStartChange = { },
                onRampStopChange = { }
            ),
            learnMoreAction = LabeledAction("Learn more", null, { }),
            showName = ""
        )
    }
}

/**
 * The start picker is passed as expanded so its picker is drawn; the no-op toggles mean clicking a
 * row never collapses it.
 */
@Preview(showBackground = true)
@Composable
private fun NaturalShowRampPreview() {
    DradalorThemePreview {
        NaturalShowRamp(
            rampLabel = "Day Mode",
            switchLabel = "Enable Astronomical Time",
            firstRowLabel = stringResource(R.string.start_time_label),
            secondRowLabel = stringResource(R.string.end_time_label),
            startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(18, 11)), false, null),
            endTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(6, 12)), false, null),
            isAstronomicTime = false,
            onTimeTypeChanged = { },
            onStartTimeChange = { },
            onEndTimeChange = { },
            rowIcon = R.drawable.day_mode_icon,
            astronomicTypes = listOf(AstronomicTypeEnum.Sunrise),
            isStartPickerExpanded = true,
            isStopPickerExpanded = false,
            onStartPickerExpanded = { },
            onStopPickerExpanded = { }
        )
    }
}

// Preview when the FixedOrAstronomicTimePicker is expanded
@Preview(showBackground = true)
@Composable
private fun FixedOrAstronomicTimePickerPreview() {
    DradalorThemePreview {
        // isExpanded is !state, so the picker starts open and each row click flips it; this stands
        // in for the caller-owned flag used on the real screen.
        var state by remember { mutableStateOf(false) }
        FixedOrAstronomicTimePicker(
            rowData = LabeledAction(
                value = Time.FixedTime(EventFixedTime(14, 30)),
                label = "Start Time"
            ),
            isExpanded = !state,
            isOtherExpanded = { state = !state },
            onValueChange = { },
            hasError = false,
            astronomicTypes = listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset)
        )
    }
}

// Preview when the FixedOrAstronomicTimePicker is expanded and is dark theme
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun FixedOrAstronomicTimePickerDarkPreview() {
    DradalorThemePreview {
        var state by remember { mutableStateOf(false) }
        FixedOrAstronomicTimePicker(
            rowData = LabeledAction(
                value = Time.FixedTime(EventFixedTime(14, 30)),
                label = "Start Time"
            ),
            isExpanded = !state,
            isOtherExpanded = { state = !state },
            onValueChange = { },
            hasError = false,
            astronomicTypes = listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset)
        )
    }
}

/**
 * With hasError true, the time text draws in the theme's error color instead of primary.
 */
@Preview(showBackground = true)
@Composable
private fun FixedOrAstronomicTimePickerErrorPreview() {
    DradalorThemePreview {
        var state by remember { mutableStateOf(false) }
        FixedOrAstronomicTimePicker(
            rowData = LabeledAction(
                value = Time.FixedTime(EventFixedTime(14, 30)),
                label = "Start Time"
            ),
            isExpanded = !state,
            isOtherExpanded = { state = !state },
            onValueChange = { },
            hasError = true,
            astronomicTypes = listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset)
        )
    }
}

/**
 * Dark-theme variant of the error preview, so both error colors can be checked.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun FixedOrAstronomicTimePickerDarkErrorPreview() {
    DradalorThemePreview {
        var state by remember { mutableStateOf(false) }
        FixedOrAstronomicTimePicker(
            rowData = LabeledAction(
                value = Time.FixedTime(EventFixedTime(14, 30)),
                label = "Start Time"
            ),
            isExpanded = !state,
            isOtherExpanded = { state = !state },
            onValueChange = { },
            hasError = true,
            astronomicTypes = listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset)
        )
    }
}

/**
 * Draws a clickable row of label and formatted time, with a picker below it while isExpanded is
 * true. The runtime type of rowData.value picks the picker: AstronomicTime opens
 * AstronomicTimePicker limited to astronomicTypes, FixedTime opens FixedTimePicker, and null or
 * any other subtype leaves the expanded area empty.
 */
@Suppress("LongMethod")
@Composable
fun FixedOrAstronomicTimePicker(
    rowData: LabeledAction<Time?>,
    isExpanded: Boolean,
    isOtherExpanded: (() -> Unit)?,
    onValueChange: ((Time) -> Unit)?,
    hasError: Boolean?,
    astronomicTypes: List<AstronomicTypeEnum>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = R.dimen.half_margin_size))
            .clickable {
                // The click only notifies the caller; whether the picker opens depends on the
                // isExpanded the caller passes back on the next composition.
                isOtherExpanded?.invoke()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,

    ) {
        // A null label or a null value leaves out that text, and SpaceBetween pushes the time text
        // to the row's far end.
        rowData.label?.let {
            Text(
                text = it,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // hasError is compared with true, so null is treated the same as no error.
        rowData.value?.let {
            Text(
                text = getTimeString(it),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = dimensionResource(id = R.dimen.half_margin_size)),
                style = MaterialTheme.typography.bodyLarge,
                color = if (hasError == true) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
            )
        }
    }
    // The picker sits in its own Column below the row, not inside it, so it spans the full width
    // when shown.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AnimatedVisibility(isExpanded) {
            // The explicit casts repeat the is checks so each picker gets its exact Time subtype.
            if (rowData.value is Time.AstronomicTime) {
                AstronomicTimePicker(
                    time = rowData.value as Time.AstronomicTime,
                    modifier = Modifier.fillMaxWidth(),
                    astronomicTypes = astronomicTypes,
                    onValueChange = onValueChange
                )
            } else if (rowData.value is Time.FixedTime) {
                FixedTimePicker(
                    value = rowData.value as Time.FixedTime,
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = onValueChange
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun DayNightViewPreview() {
    DradalorThemePreview {
        DayNightModeHeader(showName = "Day Mode", learnMoreAction = LabeledAction("Learn more", null, { }))
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun DayNightViewDarkModePreview() {
    DradalorThemePreview {
        DayNightModeHeader(showName = "Day Mode", learnMoreAction = LabeledAction("Learn more", null, { }))
    }
}

@Preview(showBackground = true)
@Composable
private fun ErrorMessagePreview() {
    DradalorThemePreview {
        ErrorMessage(
            message = "Error in Network. Check Network."
        )
    }
}

/**
 * Shows the show name with an optional learn-more link below it. A null learnMoreAction drops the
 * link, and a link whose action is null is drawn but does nothing on click.
 */
@Suppress("LongMethod")
@Composable
private fun DayNightModeHeader(showName: String, learnMoreAction: LabeledAction<String>?) {
    // Horizontal padding matches the screen margin used by the ramp rows, so the header text lines
    // up with them.
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.screen_margin))
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = showName,
            modifier = Modifier
                .padding(bottom = 10.dp),
            style = MaterialTheme.typography.bodySmall
        )
        learnMoreAction?.let {
            // The clickable modifier comes after the bottom padding, so the padding is part of the
            // tap area.
            Text(
                text = it.value,
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .clickable { it.action?.invoke() },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * A rounded banner with an icon and text in error-container colors, used under a ramp when one of
 * its times has an error.
 */
@Composable
internal fun ErrorMessage(message: String) {
    // Modifier order matters: clip comes before background so the fill gets rounded corners, and
    // padding comes last so it insets the content inside the colored area.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.rounded_corner_size)))
            .background(MaterialTheme.colorScheme.errorContainer)
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen.margin_size)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified draws the error drawable in its own colors instead of tinting it.
        Icon(
            painter = painterResource(R.drawable.error),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.error_icon)),
            tint = Color.Unspecified
        )
        Text(
            text = message,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onErrorContainer,
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.half_margin_size)
            )
        )
    }
}

/**
 * The caller's modifier already carries size, background and padding; a further screen-margin
 * horizontal padding is added on top before it reaches the AndroidView.
 */
@Composable
private fun NaturalShowHeader(modifier: Modifier) {
    // The factory runs only once, when the view is first created, and there is no update block.
    // It shows the day/night graph drawable.
    AndroidView(
        factory = NaturalShowHeaderImageFactory,
        modifier = modifier.padding(horizontal = dimensionResource(id = R.dimen.screen_margin))
    )
}

/**
 * Holds one range's values and its LAG input callbacks, so the internal NaturalShowEditView gets
 * two self-contained bundles. A null time hides its row, and a null callback makes that edit do
 * nothing. As a data class, its equality compares the lambdas by reference.
 */
internal data class NaturalShowRamp(
    val rampToggle: Boolean?,
    val rampStartTime: NaturalShowLAG.DataWithState<Time>?,
    val rampStopTime: NaturalShowLAG.DataWithState<Time>?,
    val rampToggleClicked: ((Boolean) -> Unit)?,
    val onRampStartChange: ((NaturalShowLAG.DataWithState<Time>) -> Unit)?,
    val onRampStopChange: ((NaturalShowLAG.DataWithState<Time>) -> Unit)?
)

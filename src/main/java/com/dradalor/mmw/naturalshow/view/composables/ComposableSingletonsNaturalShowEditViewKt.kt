/*
 * Supplies ready-made composable lambdas that render the natural show edit screen and its parts
 * with fixed sample data. The lambdas that build NaturalShowEditView pass two NaturalShowRamp
 * values, a header string and a null onSave. Which ramp is which comes from the named arguments in
 * lambda2: daytime first, then nighttime. lambda3 renders one ramp on its own. lambdas 6 to 9
 * render FixedOrAstronomicTimePicker with astronomic or fixed times. lambda10 renders
 * ErrorMessage. No lambda shares state with another. Every callback they pass is either null or an
 * empty block, so interacting with these renderings changes nothing.
 */
package com.dradalor.mmw.naturalshow.view.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.time.Time
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * Each property is a zero-argument composable lambda that is stored once when the object is
 * initialized, so callers reuse the same instance instead of building a new one per call. lambda1
 * and lambda2 pass the same ramps, header and null onSave, one positionally and one by name.
 * lambda4 and lambda5 also pass identical arguments: ramps with only a start time set, with the
 * end time and later arguments null, and the literal header "Day/Night Header". lambda7 and
 * lambda9 differ only by a trailing comma. lambda3 reads its labels through stringResource, so it
 * needs a composition with access to app resources.
 */
object ComposableSingletonsNaturalShowEditViewKt {
    /**
     * Previews for natural show edit view composable
     */
    internal val lambda1: @Composable (() -> Unit) = {
        NaturalShowEditView(
            NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(
                    Time.FixedTime(
                        EventFixedTime(
                            9,
                            10
                        )
                    )
                ),
                endTime = NaturalShowLAG.DataWithState(
                    Time.FixedTime(
                        EventFixedTime(
                            12,
                            12
                        )
                    )
                ),
                null,
                null,
                null
            ),
            NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(
                    Time.FixedTime(
                        EventFixedTime(
                            17,
                            0
                        )
                    )
                ),
                endTime = NaturalShowLAG.DataWithState(
                    Time.FixedTime(
                        EventFixedTime(
                            19,
                            15
                        )
                    )
                ),
                null,
                null,
                null
            ),
            "",
            null
        )
    }

    /**
     * Previews for natural show edit view composable
     */
    internal val lambda2: @Composable (() -> Unit) = {
        NaturalShowEditView(
            daytime = NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(9, 10))),
                endTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(12, 12))),
                null,
                null,
                null
            ),
            nighttime = NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(17, 0))),
                endTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(19, 15))),
                null,
                null,
                null
            ),
            header = "",
            onSave = null
        )
    }

    /**
     * Previews for ramp item composable
     */
    internal val lambda3: @Composable (() -> Unit) = {
        NaturalShowRamp(
            title = stringResource(R.string.lbl_ramp_down),
            header = stringResource(R.string.tab_title_astronomical_time_with_space),
            startTimeText = stringResource(R.string.start_time_label),
            endTimeText = stringResource(R.string.end_time_label),
            startTime = NaturalShowLAG.DataWithState(
                data = Time.AstronomicTime(
                    type = AstronomicEventType.Sunrise,
                    offset = 2.hours,
                    isAdaptiveTimeEnabled = null
                )
            ),
            endTime = NaturalShowLAG.DataWithState(
                data = Time.AstronomicTime(
                    type = AstronomicEventType.Sunrise,
                    offset = 4.hours,
                    isAdaptiveTimeEnabled = null
                )
            ),
            isAstronomicTabsShown = true,
            null,
            null,
            null,
            iconResId = R.drawable.ramp_down_icon,
            listOfAstronomicTypeEnum = listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset),
            isOffsetEditable = true,
            isFixedTime = false,
            onStartTimeTimePickerRequest = {},
            onEndTimeTimePickerRequest = {}
        )
    }

    /**
     * Previews for day time composable
     */
    internal val lambda4: @Composable (() -> Unit) = {
        NaturalShowEditView(
            NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(9, 10))),
                null,
                null,
                null,
                null
            ),
            NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(17, 0))),
                null,
                null,
                null,
                null
            ),
            "Day/Night Header",
            null
        )
    }

    /**
     * Previews for Editable astro View composable
     */
    internal val lambda5: @Composable (() -> Unit) = {
        NaturalShowEditView(
            NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(9, 10))),
                null,
                null,
                null,
                null
            ),
            NaturalShowRamp(
                null,
                startTime = NaturalShowLAG.DataWithState(Time.FixedTime(EventFixedTime(17, 0))),
                null,
                null,
                null,
                null
            ),
            "Day/Night Header",
            null
        )
    }

    /**
     * Previews for Editable astro View composable for offsets
     */
    internal val lambda6: @Composable (() -> Unit) = {
        FixedOrAstronomicTimePicker(
            timeData = LabeledAction(data = Time.AstronomicTime(
                type = AstronomicEventType.Sunrise,
                offset = 10.hours,
                isAdaptiveTimeEnabled = null
            )),
            isOffsetEditable = true,
            null,
            null,
            isTwelveHoursFormat = false,
            allAstroEventLabeledActions = listOf(AstronomicTypeEnum.Sunset, AstronomicTypeEnum.Sunrise)
        )
    }

    /**
     * Previews for Editable astro View composable for offsets
     */
    internal val lambda7: @Composable (() -> Unit) = {
        FixedOrAstronomicTimePicker(
            timeData = LabeledAction(data =
            Time.AstronomicTime(
                type = AstronomicEventType.Sunset,
                offset = 10.minutes,
                isAdaptiveTimeEnabled = null
            )),
            isOffsetEditable = true,
            null,
            null,
            isTwelveHoursFormat = true,
            allAstroEventLabeledActions = listOf(AstronomicTypeEnum.Sunset)
        )
    }

    /**
     * Previews for Editable astro View composable for Fixed Time
     */
    internal val lambda8: @Composable (() -> Unit) = {
        FixedOrAstronomicTimePicker(
            timeData = LabeledAction(data =
            Time.FixedTime(EventFixedTime(10, 30))
            ),
            isOffsetEditable = true,
            null,
            null,
            isTwelveHoursFormat = false,
            allAstroEventLabeledActions = listOf()
        )
    }

    /**
     * Previews for Editable astro View composable for offsets
     */
    internal val lambda9: @Composable (() -> Unit) = {
        FixedOrAstronomicTimePicker(
            timeData = LabeledAction(data =
            Time.AstronomicTime(
                type = AstronomicEventType.Sunset,
                offset = 10.minutes,
                isAdaptiveTimeEnabled = null
            ),),
            isOffsetEditable = true,
            null,
            null,
            isTwelveHoursFormat = true,
            allAstroEventLabeledActions = listOf(AstronomicTypeEnum.Sunset)
        )
    }

    /**
     * Renders ErrorMessage with a literal English message instead of a string resource, so this
     * lambda needs no resource lookup. Changing the wording here affects only this rendering and
     * not any message the app shows at run time.
     */
    internal val lambda10: @Composable (() -> Unit) = {
        ErrorMessage(message = "Set End Time 2 minutes after Start Time")
    }
}

/*
 * Shows the times of a TimeEditorModel as a row of radio buttons, one per time and tagged with it,
 * above a fixed-time picker and an astronomical-time picker, of which only the picker matching the
 * selected time is visible. setTimeEditor rebuilds the buttons, and each user change on a picker
 * is written into the model's first time of that kind, which is then selected. The binding flag is
 * raised whenever the view itself checks a button or sets picker values, so the listeners skip the
 * callbacks those settings raise.
 */
package com.dradalor.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.interfaces.OnAstronomicalTimeChangeListener
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import com.dradalor.model.time.ITime
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy
import com.dradalor.uicomponents.viewmodels.TimeEditorModel
import org.joda.time.Duration
import org.joda.time.LocalTime

/**
 * Edits the times of a [TimeEditorModel]: one choice per time type the model holds (shown when it
 * holds more than one), and the picker of the selected type, a fixed time of day or an astronomic
 * event with its offset. Each change is written into the model's time of that type, which is then
 * selected.
 */
class TimeEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val typeGroup = RadioGroup(context).apply { orientation = HORIZONTAL }
    private val fixedTimePicker = CustomFixedTimePicker(context)
    private val astronomicalTimePicker = CustomAstronomicalTimePicker(context)
    private var timeStringStrategy: ITimeStringStrategy? = null
    private var editor: TimeEditorModel? = null
    private var binding = false

    init {
        orientation = VERTICAL
        addView(typeGroup)
        addView(fixedTimePicker)
        addView(astronomicalTimePicker)
        // Every astronomic type is offered, whatever times the model holds.
        astronomicalTimePicker.setAstronomicTimes(AstronomicTypeEnum.values().toList())

        typeGroup.setOnCheckedChangeListener { group, checkedId ->
            val time = group.findViewById<View>(checkedId)?.tag as? ITime
            // The tag set in setTimeEditor carries the time; a button without one, or a change
            // raised while binding, is ignored.
            if (!binding && time != null) {
                editor?.selectTime(time)
                showTime(time)
            }
        }
        fixedTimePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            val time = editor?.times?.filterIsInstance<FixedTime>()?.firstOrNull()
            if (!binding && time != null) {
                time.localTime = LocalTime(hourOfDay, minute)
                editor?.selectTime(time)
            }
        }
        astronomicalTimePicker.setOnTimeChangedListener(OnAstronomicalTimeChangeListener { type, offset ->
            val time = editor?.times?.filterIsInstance<AstronomicTime>()?.firstOrNull()
            if (!binding && time != null) {
                time.astronomicType = type
                time.offset = offset
                editor?.selectTime(time)
            }
        })
    }

    fun setTimeStringStrategy(strategy: ITimeStringStrategy) {
        timeStringStrategy = strategy
        astronomicalTimePicker.setTimeStringStrategy(strategy)
        // Rebinding the current editor relabels the choice buttons with the new strategy and fills
        // the astronomic picker, which showTime sets only once a strategy exists.
        editor?.let { setTimeEditor(it) }
    }

    fun setMaxAstronomicOffsetHour(maxAstronomicOffsetHour: Int) {
        astronomicalTimePicker.setMaxAstronomicOffset(maxAstronomicOffsetHour)
        // The hour labels are built from the maximum when the strategy is set.
        timeStringStrategy?.let { setTimeStringStrategy(it) }
    }

    fun setTimeEditor(timeEditor: TimeEditorModel) {
        editor = timeEditor
        // Raised before the buttons are added and checked, since check fires the checked-change
        // listener.
        binding = true
        typeGroup.removeAllViews()
        val selected = timeEditor.selectedTime
        timeEditor.times.forEach { time ->
            val choice = RadioButton(context).apply {
                id = View.generateViewId()
                tag = time
                text = timeStringStrategy?.asString(time.type) ?: time.type.name
            }
            typeGroup.addView(choice)
            // The button is matched by type, e.g. with a fixed and an astronomic time and the
            // astronomic one selected, the second button is checked.
            if (time.type == selected.type) typeGroup.check(choice.id)
        }
        // A model with a single time gets no choice row.
        typeGroup.visibility = if (timeEditor.times.size > 1) View.VISIBLE else View.GONE
        showTime(selected)
        binding = false
    }

    private fun showTime(time: ITime) {
        // The previous value is restored rather than false, so a call from setTimeEditor stays
        // inside its binding.
        val wasBinding = binding
        binding = true
        when (time) {
            is FixedTime -> {
                fixedTimePicker.hour = time.localTime.hourOfDay
                fixedTimePicker.minute = time.localTime.minuteOfHour
            }
            is AstronomicTime -> if (timeStringStrategy != null) {
                astronomicalTimePicker.setAstronomicType(time.astronomicType)
                astronomicalTimePicker.setAstronomicOffset(time.offset ?: Duration.ZERO)
            }
        }
        fixedTimePicker.visibility = if (time is FixedTime) View.VISIBLE else View.GONE
        astronomicalTimePicker.visibility = if (time is AstronomicTime) View.VISIBLE else View.GONE
        binding = wasBinding
    }
}

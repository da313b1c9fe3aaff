/*
 * Inflates a layout that holds a spinner-style TimePicker and sets its clock mode to match the
 * device.
 */
package com.dradalor.uicomponents.views

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TimePicker

import com.dradalor.uicomponents.R

class SpinnerTimePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

  val spinnerTimePicker: TimePicker = View.inflate(context, R.layout.spinner_time_picker_view, this).findViewById(R.id.spinner_time_picker)
  init {
    // The 12- or 24-hour mode is read once here, from the device setting at creation time.
    spinnerTimePicker.setIs24HourView(DateFormat.is24HourFormat(context))
  }
}

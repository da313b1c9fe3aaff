package com.dradalor.mmw.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A check box with a title beside it; a tap anywhere on the row toggles it. Changes, from a tap
 * or from isChecked, go to onCheckedChangeListener.
 */
class ClickableCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val checkBox = AppCompatCheckBox(context)
    private val titleView = TextView(context)

    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            checkBox.setOnCheckedChangeListener(value)
        }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var isChecked: Boolean
        get() = checkBox.isChecked
        set(value) {
            checkBox.isChecked = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(checkBox)
        addView(titleView)
        // The row takes the taps; the box only shows the state.
        checkBox.isClickable = false
        setOnClickListener { checkBox.toggle() }
    }

    fun setCheckBoxDrawable(@DrawableRes drawableRes: Int) {
        checkBox.setButtonDrawable(drawableRes)
    }
}

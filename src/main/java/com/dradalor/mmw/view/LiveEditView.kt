/*
 * A row with a text label and a switch that turns live edit on or off. When it is on, a small
 * circle in live_edit_color appears at the label's end. A user toggle updates the indicator and
 * then notifies the registered listener.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import com.dradalor.mmw.R
import com.dradalor.uicomponents.utils.ViewUtils

class LiveEditView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val liveEditText: TextView
    private val liveEditSwitch: Switch

    init {
        LayoutInflater.from(context).inflate(R.layout.live_edit_view, this, true)
        liveEditText = findViewById(R.id.live_edit_text)
        liveEditSwitch = findViewById(R.id.live_edit_switch)

        // Switch only fires this listener when the checked state changes. A call to
        // setLiveEditState with a new value therefore also notifies the listener. The isChecked
        // set inside it does not fire again, because the value is unchanged.
        liveEditSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            setLiveEditState(isChecked)
            onLiveEditStateChangedListener?.onLiveEditStateChanged(isChecked)
        }
    }

    private var onLiveEditStateChangedListener: OnLiveEditStateChangedListener? = null

    fun setLiveEditState(enabled: Boolean) {
        // The circle's diameter comes from R.dimen.small. Null removes the indicator.
        val circleDrawable = when {
            enabled -> ViewUtils.getCircleDrawable(
                    context.resources.getDimensionPixelSize(R.dimen.small),
                    ViewUtils.getColor(context, R.color.live_edit_color))
            else -> null
        }
        // Places the drawable in the right-hand slot only, clearing the other three.
        liveEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null)
        liveEditSwitch.isChecked = enabled
    }

    fun setOnLiveEditStateChangedListener(listener: OnLiveEditStateChangedListener?) {
        onLiveEditStateChangedListener = listener
    }

    interface OnLiveEditStateChangedListener {
        fun onLiveEditStateChanged(enabled: Boolean)
    }
}

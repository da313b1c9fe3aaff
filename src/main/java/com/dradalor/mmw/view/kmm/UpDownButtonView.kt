/*
 * Inflates a two-button layout into this ConstraintLayout and keeps the buttons' enabled state in
 * step with an Int1DAttribute. bindTo registers configureWith as the attribute's observer. Each
 * update is posted to the UI thread: an access mode of NONE hides the whole view, and any other
 * mode shows it and enables each button by the value. The four listener properties keep the value
 * they are given and hand it straight to their button, so assigning null removes the button's
 * listener.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.OnLongTouchListener
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData

/**
 * Up and down buttons bound to an integer attribute: each is enabled while the value can still
 * move its way. The caller sets what a tap and a hold of each button do.
 */
class UpDownButtonView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    private val upButton: Button
    private val downButton: Button

    var upButtonClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            upButton.setOnClickListener(value)
        }

    var downButtonClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            downButton.setOnClickListener(value)
        }

    var upButtonLongTouchListener: OnLongTouchListener? = null
        set(value) {
            field = value
            upButton.setOnTouchListener(value)
        }

    var downButtonLongTouchListener: OnLongTouchListener? = null
        set(value) {
            field = value
            downButton.setOnTouchListener(value)
        }

    /**
     * The buttons must be found here before any listener setter can touch them; the listeners'
     * null initial values go straight into their backing fields without running the setters.
     */
    init {
        View.inflate(context, R.layout.raise_lower_button_view, this)
        upButton = findViewById(R.id.raise_button_view)
        downButton = findViewById(R.id.lower_button_view)
        upButton.text = "+"
        downButton.text = "-"
    }

    fun <M> bindTo(attr: Int1DAttribute<M>) {
        attr.observe(::configureWith)
    }

    fun <M> configureWith(data: Int1DData<M>) {
        post {
            // Only NONE hides the view, and INVISIBLE keeps its space in the layout; every other
            // mode shows both buttons.
            if (data.mode == AccessMode.NONE) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                // With min 0, max 5 and value 5, up is disabled and down enabled; when min equals
                // max, both are disabled.
                ViewUtils.setEnabled(upButton, data.value < data.max)
                ViewUtils.setEnabled(downButton, data.value > data.min)
            }
        }
    }
}

/*
 * Plain button that acts as its own LED view and engraving text view, so LED state and engraving
 * both land on this one widget. Touch listeners are wrapped so that an OnTouchInterceptor stored
 * under led_touch_interceptor_tag is consulted on each touch. The interceptor is looked up when
 * the touch happens, not when the listener is set.
 */
package com.dradalor.mmw.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.LedButton
import com.dradalor.mmw.view.helper.OnInterceptTouchListenerProxy
import com.dradalor.mmw.view.helper.OnTouchInterceptor

/**
 * [LedButton] with a basic functionality.
 */
class BasicLedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatButton(context, attrs, defStyleAttr), LedButton {
    override val engravingTextView: TextView get() = this

    override val ledView: View get() = this

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(onTouchListener: OnTouchListener) {
        // The tag is read on each event, so it can be set or replaced after registration; a
        // missing or wrongly typed tag yields null from the safe cast.
        super.setOnTouchListener(OnInterceptTouchListenerProxy(onTouchListener) { v: View, event: MotionEvent ->
            (ledView.getTag(R.id.led_touch_interceptor_tag) as? OnTouchInterceptor)?.onInterceptTouch(
                v, event
            )
        })
    }
}

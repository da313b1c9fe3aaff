/*
 * A RelativeLayout that inflates a button layout into itself and exposes its engraving text and
 * LED view through the LedButton interface. The init block inflates before the findViewById
 * lookups, which fill the two non-null fields. A touch listener set on this view is wrapped in a
 * proxy along with a lambda that passes events to an interceptor stored as a tag on the LED view.
 * The tag is read inside the lambda, so it can be set or changed after the listener is registered.
 */
package com.dradalor.mmw.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.LedButton
import com.dradalor.mmw.view.helper.OnInterceptTouchListenerProxy
import com.dradalor.mmw.view.helper.OnTouchInterceptor

class GrafikTButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), LedButton {

    private val mTvEngraving: TextView
    private val mButtonView: View

    override val engravingTextView: TextView get() {
        return mTvEngraving
    }

    override val ledView: View get() {
        return mButtonView
    }

    init {
        // The width wraps the content and the height fills the parent. A parent that adds this
        // view with its own layout params replaces these.
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        inflate(context, R.layout.layout_grafik_t_button, this)
        mTvEngraving = findViewById(R.id.tv_engraving)
        mButtonView = findViewById(R.id.view_grafikT)
    }

    /**
     * This replaces the background of the LED view, not the background of this layout.
     */
    fun setButtonBackGroundSelector(@DrawableRes backgroundDrawableRes: Int) {
        mButtonView.background = ContextCompat.getDrawable(context, backgroundDrawableRes)
    }

    fun setEngraving(engraving: String?) {
        mTvEngraving.text = engraving
    }

    // Also passes touch events to any interceptor tagged on the LED view
    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(listener: OnTouchListener) {
        super.setOnTouchListener(
            OnInterceptTouchListenerProxy(
                listener,
                { v: View, event: MotionEvent ->
                    val tag = ledView.getTag(R.id.led_touch_interceptor_tag)
                    // The tag is read again on every call. If it is missing or is anything other
                    // than an OnTouchInterceptor, it is ignored.
                    if (tag is OnTouchInterceptor) {
                        tag.onInterceptTouch(v, event)
                    }
                },
            )
        )
    }
}

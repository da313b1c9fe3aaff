/*
 * A round LED-style button built on RelativeLayout. It inflates a layout holding the LED view and
 * an engraving text, and exposes both through the LedButton properties. Every touch listener set
 * on it is wrapped in a proxy, which also passes touches to an OnTouchInterceptor stored as a tag
 * on the LED view.
 */
package com.dradalor.mmw.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.LedButton
import com.dradalor.mmw.view.helper.OnInterceptTouchListenerProxy
import com.dradalor.mmw.view.helper.OnTouchInterceptor

class CircleLedButton @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null) : RelativeLayout(context, attrs), LedButton {

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(listener: OnTouchListener) {
        // The tag is looked up on each touch, not when the listener is set, so an interceptor
        // tagged later still applies. A missing tag, or a tag of another type, intercepts nothing.
        super.setOnTouchListener(OnInterceptTouchListenerProxy(listener) { view, event ->
            val touchInterceptor = ledView.getTag(R.id.led_touch_interceptor_tag)
            if (touchInterceptor is OnTouchInterceptor) {
                touchInterceptor.onInterceptTouch(view, event)
            }
        })
    }

    override val ledView: View get() {
        return mButtonView
    }

    override val engravingTextView: TextView get() {
        return mTvEngraving
    }

    private val mTvEngraving: TextView
    private val mButtonView: View

    init {
        // The button wraps its content, and its children are centered inside it.
        layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        View.inflate(context, R.layout.layout_alisse_button, this)
        mTvEngraving = findViewById(R.id.tv_engraving)
        mButtonView = findViewById(R.id.view_alisse)
    }

    /**
     * Replaces the LED view's whole background, for example with a state selector drawable.
     */
    fun setButtonBackGroundSelector(@DrawableRes backgroundDrawable: Int) {
        mButtonView.background = ContextCompat.getDrawable(context, backgroundDrawable)
    }

    /**
     * A null engraving clears the text.
     */
    fun setEngraving(engraving: String?) {
        mTvEngraving.text = engraving
    }
}

/*
 * Compound button view that inflates a layout holding a button and several text views, caches each
 * child found by id in a read-only property, and lets callers push attribute changes into it.
 * bindTo registers an observer whose callback is re-posted to the view's message queue. The
 * caller's update lambda therefore runs on the UI thread, receives this whole view, and can reach
 * every cached child. A separate touch listener swaps the button background on press and release
 * and fires the click itself.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.readable

open class BindableButtonWithBindableTextViews @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    private var container: FrameLayout? = null

    var bvButton: BindableButtonView? = null
        private set
    var processorCountTextView: StringView? = null
        private set

    var repeaterCountTextView: StringView? = null
        private set

    var activatedCountTextView: StringView? = null
        private set
    var totalCountTextView: StringView? = null
        private set

    var dividerTextView: StringView? = null
        private set

    var slashTextView: StringView? = null
        private set

    init {
        initView(context)
    }

    /**
     * Runs from init, so the properties are filled before any caller can read them; each stays
     * null if its id is missing from the inflated layout, since findViewById returns null there.
     */
    private fun initView(context: Context) {
        View.inflate(context, R.layout.bindable_button_with_text_layout, this)
        container = findViewById(R.id.button_frame)
        bvButton = findViewById(R.id.display_processors_repeaters_button)
        processorCountTextView = findViewById(R.id.processor_count_tv)
        repeaterCountTextView = findViewById(R.id.repeater_count_tv)
        activatedCountTextView = findViewById(R.id.activated_count_tv)
        totalCountTextView = findViewById(R.id.total_count_tv)
        dividerTextView = findViewById(R.id.proc_repeater_divider)
        slashTextView = findViewById(R.id.activated_total_divider)
    }

    fun <T : Any, M> bindTo(attr: BasicAttribute<T, M>, update: (value: T?, concept: Concept?, mode: AccessMode, view: BindableButtonWithBindableTextViews) -> Unit) {
        // value and concept are both null whenever readable() yields null, while mode is still
        // passed, so the update lambda has to handle an unreadable state.
        attr.observe { data ->
            this.post { update(data.readable()?.value, data.readable()?.concept, data.mode, this) }
        }
    }

    class GiveHighlightOnTouch(private val context : Context, private val highlightColor : Drawable) : OnTouchListener {
        /**
         * Returns true for every event, so the view's own click handling never runs and the click
         * is raised only here, on ACTION_UP, after the background becomes highlightColor;
         * ACTION_DOWN shows the grey pressed drawable instead.
         */
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            if(motionEvent.action == MotionEvent.ACTION_UP){
                view.background = highlightColor
                view.performClick()
            }
            else if(motionEvent.action == MotionEvent.ACTION_DOWN)
                view.background = AppCompatResources.getDrawable(context, R.drawable.dark_theme_grey_button)
            return true
        }

    }

    fun setOnTouchListenerWithHighlight(highlightColor : Drawable){
        bvButton?.setOnTouchListener(
            GiveHighlightOnTouch(
                context,
                highlightColor
            )
        )
    }

}

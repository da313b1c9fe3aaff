package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import com.dradalor.mmw.view.VerticalSeekBar
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData

/**
 * A vertical seek bar bound to an integer attribute: its range is the attribute's min..max
 * (progress 0 is min) and it follows the value. What the user drags is sent by the caller (a
 * SliderHelper on this bar).
 */
class VerticalSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VerticalSeekBar(context, attrs) {

    fun <M> bindTo(attr: Int1DAttribute<M>) {
        attr.observe(::configureWith)
    }

    fun <M> configureWith(data: Int1DData<M>) {
        post {
            if (data.mode == AccessMode.NONE) {
                visibility = INVISIBLE
            } else {
                visibility = VISIBLE
                max = (data.max - data.min).coerceAtLeast(0)
                progress = data.value - data.min
            }
        }
    }
}

/*
 * Shows a count as localized text. bindTo forwards every observed count to configureWith, which
 * queues the text change on the UI thread and sets the text to the countable's localized string
 * for that number.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.count.CountAttribute
import com.dradalor.unifiedbackend.liveattribute.count.CountData

class CountLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun bindTo(count: CountAttribute<*>) {
        count.observe {
            configureWith(it)
        }
    }

    fun configureWith(count: CountData<*>) {
        post {
            text = count.countable.getLocalizedString(count.value.toInt())
        }
    }
}

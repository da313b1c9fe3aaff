package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * A text view bound to a live attribute: it shows the attribute's value (or what a mapping makes
 * of its data) and follows its updates. Text is set through post, so it lands on the UI thread.
 */
class StringView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Shows the value followed by [suffix] while it is readable. Unreadable data leaves the last
     * text; with [hideWhenUnreadable] the view is hidden instead.
     */
    @JvmOverloads
    fun <T, M, U : LiveAttributeData<T, M>> bindTo(
        attr: LiveAttribute<T, M, U>,
        hideWhenUnreadable: Boolean = false,
        suffix: String = ""
    ) {
        attr.observe { data ->
            post {
                if (data.mode.contains(AccessMode.R)) {
                    text = "${data.value}$suffix"
                    visibility = VISIBLE
                } else if (hideWhenUnreadable) {
                    visibility = GONE
                }
            }
        }
    }

    /**
     * Shows what [map] makes of each update; a null result hides the view.
     */
    fun <T, M, U : LiveAttributeData<T, M>> bindToBasic(attr: LiveAttribute<T, M, U>, map: (U) -> Any?) {
        attr.observe { data ->
            val value = map(data)
            post {
                if (value == null) {
                    visibility = GONE
                } else {
                    text = value.toString()
                    visibility = VISIBLE
                }
            }
        }
    }

    /**
     * Hands each update to [update] on the UI thread, which configures the view itself.
     */
    fun <T, M, U : LiveAttributeData<T, M>> bindToUpdate(attr: LiveAttribute<T, M, U>, update: (StringView, U) -> Unit) {
        attr.observe { data -> post { update(this, data) } }
    }
}

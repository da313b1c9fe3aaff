/*
 * Image view with several ways to follow an attribute: three variants post the caller's work to
 * the view's queue, while bindToWithUpdate calls it on the observer's thread.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.readable

class BindableImageView constructor(
    internal val viewContext: Context, attributeSet: AttributeSet? = null
) : AppCompatImageView(viewContext, attributeSet) {

    fun <T, M> bindTo(attr: ListAttribute<T, M>, update: (value: T?, view: BindableImageView) -> Unit) {
        attr.observe { data ->
            this.post { update(data.item, this) }
        }
    }

    fun <T : Any, M> bindTo(attr: BasicAttribute<T, M>, update: (value: Concept, view: BindableImageView) -> Unit) {
        // Skips updates whose data is not readable; when it is readable, the concept taken from
        // data itself is passed on.
        attr.observe { data ->
            if (data.readable() != null) this.post { update(data.concept, this) }
        }
    }

    fun <T : Any, M> bindToBasic(attr: BasicAttribute<T, M>, map: (BasicData<T, M>) -> Int?) {
        attr.observe { data ->
            val value = map(data)
            this.post {
                if (value == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setImageResource(value)
                }
            }
        }
    }

    fun <T : Any, M> bindToWithUpdate(
        attr: BasicAttribute<T, M>,
        update: (view: BindableImageView, data: BasicData<T, M>) -> Unit
    ) {
        attr.observe { data -> update(this, data) }
    }
}

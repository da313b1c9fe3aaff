/*
 * Image button that holds at most one attribute subscription at a time and forwards each update to
 * a caller lambda.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import com.dradalor.unifiedbackend.liveattribute.Removable
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

class BindableImageButtonView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatImageButton(context, attributeSet, defStyleAttr) {
    private var boundAttribute: Removable? = null

    fun <T : Any, M> bindToUpdate(
        attr: BasicAttribute<T, M>,
        update: (view: BindableImageButtonView, data: BasicData<T, M>) -> Unit
    ) {
        // Drops any earlier subscription first, so rebinding never leaves two observers driving
        // this view; update is called directly on the observer's thread, not posted.
        unbind()
        boundAttribute = attr.observe { data ->
            update(this, data)
        }
    }

    fun unbind() {
        boundAttribute?.remove()
        boundAttribute = null
    }
}

/*
 * A row layout that inflates its content on construction and shows or hides itself from bound
 * attributes. A list attribute makes it GONE while the list is empty, and a basic attribute makes
 * it GONE when the access mode is NONE. Both of these changes are posted to the UI thread. The
 * bindTo overload that takes an update lambda instead runs the caller's code with the row as
 * receiver for each value, without posting. Disabling the row also dims it to half opacity.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

@StabilityInferred(parameters = 0)
class RowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Nullable because findViewById can return null. setChevronIconVisibility does nothing while
     * it is null.
     */
    private var imgChevronIcon: ImageView? = null

    init {
        initView(context)
    }

    fun bindTo(attr: ListAttribute<*, *>) {
        attr.observe { data ->
            configureWith(
                data
            )
        }
    }

    fun configureWith(value: ListAttributeData<*, *>) {
        post {
            // GONE rather than INVISIBLE, so an empty list removes the row from the layout
            // entirely.
            visibility = if (value.list.isEmpty()) GONE else VISIBLE
        }
    }

    private fun <T : Any, M> configureWith(data: BasicData<T, M>) {
        post {
            visibility = if (isModeReadable(data.mode)) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    fun <T : Any, M> bindTo(attr: BasicAttribute<T, M>) {
        attr.observe { data ->
            configureWith(
                data
            )
        }
    }

    /**
     * The update runs directly on whatever thread the observer calls back on, because it is not
     * wrapped in post like the other bindTo overloads.
     */
    fun <T : Any, M> bindTo(basicAttr: BasicAttribute<T, M>, update: RowView.(BasicData<T, M>) -> Unit) {
        basicAttr.observe { data ->
            update(this, data)
        }
    }

    /**
     * Any mode other than NONE counts as readable, unlike MenuItemView, which checks for R.
     */
    private fun isModeReadable(mode: AccessMode) = mode != AccessMode.NONE

    /**
     * Called from init, so the chevron reference is set before any bindTo or
     * setChevronIconVisibility call.
     */
    fun initView(context: Context) {
        View.inflate(context, R.layout.row_view, this)
        imgChevronIcon = findViewById(R.id.iv_chevron_img_view)
    }

    fun setChevronIconVisibility(visibility: Int) {
        imgChevronIcon?.visibility = visibility
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Alpha dims the whole row, including its children, whereas super.setEnabled does not
        // change the children's own enabled state.
        alpha = if (enabled) 1f else 0.5f
    }
}

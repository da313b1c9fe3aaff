/*
 * Shows schedules in a RecyclerView as one text row per HvacScheduleLAG, each showing the
 * schedule's name. Rows are built in code rather than inflated. getViewHolder creates a full-width
 * StringView with sizes read from dimension resources and a trailing arrow, and
 * onBindViewHolderOverload only binds the name.
 */
package com.dradalor.mmw.hvac.view.adapter

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup

import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleLAG

class HvacScheduleRecyclerAdapter : BaseRecyclerViewAdapter<CommonViewHolder, HvacScheduleLAG>(emptyList()) {
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val context = parent.context
        val sixteenDp = getDimenInPx(context, R.dimen.small)
        val twentyFourDp = getDimenInPx(context, R.dimen.medium)
        val marginSize = getDimenInPx(context, R.dimen.margin_size)
        // getDimension keeps the size as a float in pixels, which is why setTextSize below is
        // given COMPLEX_UNIT_PX. The paddings use whole-pixel values from getDimensionPixelSize.
        val textSize = context.resources.getDimension(R.dimen.text_normal)

        val scheduleTextView = StringView(context)
        with(scheduleTextView) {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // Order is left, top, right, bottom: small on the left and bottom, medium on top, and
            // margin_size on the right next to the arrow.
            setPadding(sixteenDp, twentyFourDp, marginSize, sixteenDp)

            // With any context that is not an Activity, the end drawable is null and the row has
            // no arrow.
            val drawable = if (context is Activity)
                ViewUtils.sourceInWithColor(
                    ContextCompat.getDrawable(context, R.drawable.universal_icon_rightarrow),
                    ViewUtils.getColorFromAttributes(
                        context,
                        R.attr.keypadButtonForegroundColor
                    )
                ) else null
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        return CommonViewHolder(scheduleTextView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: HvacScheduleLAG, position: Int) {
        // The cast holds because getViewHolder creates only StringView rows.
        val scheduleTextView = holder.itemView as StringView
        scheduleTextView.bindTo(item.name)
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and gives at least one pixel for a non-zero
     * dimension.
     */
    private fun getDimenInPx(context: Context, @DimenRes id: Int): Int {
        return context.resources.getDimensionPixelSize(id)
    }
}

/*
 * Shows a list of failed devices grouped under header rows, using two view types chosen from each
 * row's isHeader flag. getItemViewType maps a row to HEADER or DEVICE, and getViewHolder builds
 * either a bold TextView for a header or a TitleSubtitleView for a device, both in code.
 * onBindViewHolderOverload casts the item view back to the matching class and fills in the title
 * and subtitle. The type choice in getItemViewType and the casts in binding must stay in step, or
 * binding throws a ClassCastException.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.FailedDevicesRowViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.TitleSubtitleView

class FailedDevicesAdapter(private val context: Activity) :
    BaseRecyclerViewAdapter<CommonViewHolder, FailedDevicesRowViewModel>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Header rows are plain TextViews padded on the left and top only, which spaces each group
        // away from the rows above it.
        if (viewType == HEADER) {
            val failedDevicesHeaderView = TextView(context)
            failedDevicesHeaderView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            failedDevicesHeaderView.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.small),
                context.resources.getDimensionPixelSize(R.dimen.extra_extra_large),
                0,
                0
            )
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            failedDevicesHeaderView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.text_medium)
            )
            failedDevicesHeaderView.setTextColor(
                ViewUtils.getColorFromAttributes(
                    context,
                    android.R.attr.textColorSecondary
                )
            )
            failedDevicesHeaderView.setTypeface(failedDevicesHeaderView.typeface, Typeface.BOLD)
            return CommonViewHolder(failedDevicesHeaderView)
        } else {
            val failedDevicesItemView = TitleSubtitleView(context)
            failedDevicesItemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            failedDevicesItemView.setTitleMaxLines(2)
            failedDevicesItemView.setTitleTypeface(Typeface.DEFAULT_BOLD)
            // One offset pads all four sides of the row container, and the safe calls skip the
            // padding when resources is null.
            context.resources?.getDimensionPixelOffset(R.dimen.extra_extra_extra_small)
                ?.let { padding ->
                    failedDevicesItemView.setContainerPadding(
                        padding,
                        padding,
                        padding,
                        padding
                    )
                }
            // Device rows start with the right image and the first subtitle line hidden.
            failedDevicesItemView.setRightImageVisibility(View.GONE)
            failedDevicesItemView.setSubtitle1Visibility(View.GONE)
            return CommonViewHolder(failedDevicesItemView)
        }
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: FailedDevicesRowViewModel,
        position: Int
    ) {
        if (item.isHeader) {
            val tv = holder.itemView as TextView
            tv.text = item.title
        } else {
            val failedDevicesItemView = holder.itemView as TitleSubtitleView
            failedDevicesItemView.setTitle(item.title)
            // subTitle is optional, so setSubtitle1 is called only when it is non-null.
            item.subTitle?.let { failedDevicesItemView.setSubtitle1(it) }
        }
    }

    override fun getItemCount(): Int {
        // A null data list counts as empty, so the list shows no rows instead of failing.
        return data?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val failedDevicesRowViewModel = getItem(position)
        // Example: rows [header, device, device] give view types [1, 3, 3], which send
        // getViewHolder down the TextView branch once and the TitleSubtitleView branch twice.
        return if (failedDevicesRowViewModel.isHeader) HEADER else DEVICE
    }

    companion object {
        /**
         * These values only need to differ from each other, since they serve only to tell the two
         * row kinds apart.
         */
        private const val HEADER = 1
        private const val DEVICE = 3
    }
}

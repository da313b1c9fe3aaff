/*
 * This RecyclerView adapter builds each row in code as a TitleSubtitleView with small padding on
 * every side, unlimited subtitle lines and a right-hand chevron. It then binds an option's title
 * and description into that row. Clicks are mapped from row positions back to the option objects,
 * so callers only deal with AccessSystemManuallyOptionItemViewModel.
 */
package com.dradalor.mmw.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.prodashboard.AccessSystemManuallyOptionItemViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.TitleSubtitleView

/**
 * Lists the options for accessing a system manually, each as a title and description row.
 */
class AccessSystemManuallyAdapter : BaseRecyclerViewAdapter<CommonViewHolder, AccessSystemManuallyOptionItemViewModel>() {

    /**
     * Wraps the base position-based listener. Only pos is used, through getItem, and the adapter,
     * view and id arguments are ignored.
     */
    fun setOnItemClickListener(onItemClickListener: (AccessSystemManuallyOptionItemViewModel) -> Unit) {
        super.setOnItemClickListener { adapter, v, pos, id ->
            onItemClickListener(getItem(pos))
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val context = parent.context
        val titleSubtitleView = TitleSubtitleView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Int.MAX_VALUE lets long descriptions wrap fully instead of being cut off.
            setSubTitle1MaxLines(Int.MAX_VALUE)
            val paddingSmall = context.resources.getDimensionPixelOffset(R.dimen.small)
            setContainerPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)
            val drawable = ContextCompat.getDrawable(context, R.drawable.chevron)
            // If the chevron drawable cannot be loaded, the row is still built, just without a
            // right image.
            drawable?.let {
                setRightImageDrawable(it)
            }
        }

        return CommonViewHolder(titleSubtitleView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: AccessSystemManuallyOptionItemViewModel, position: Int) {
        (holder.itemView as TitleSubtitleView).run {
            setTitle(item.title)
            setSubtitle1(item.description)
        }
    }
}

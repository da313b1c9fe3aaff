/*
 * Shows bottom-sheet options as full-width TitleSubtitleView rows, each with a chevron, a title
 * and a description that can wrap to any length. A click on a position is turned into a callback
 * carrying that item's view model.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.prodashboard.BottomSheetOptionItemViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.TitleSubtitleView

class BottomSheetOptionAdapter<T>(private val context: Activity) :
    BaseRecyclerViewAdapter<CommonViewHolder, BottomSheetOptionItemViewModel<T>>() {
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val view = TitleSubtitleView(context)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        view.setSubTitle1MaxLines(Integer.MAX_VALUE)
        // The same small dimension pads every side of the container.
        context.resources?.let {
            val p = it.getDimensionPixelOffset(R.dimen.small)
            view.setContainerPadding(p, p, p, p)
        }

        ContextCompat.getDrawable(context, R.drawable.chevron)?.let {
        view.setRightImageDrawable(it)
        }

        return CommonViewHolder(view)
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: BottomSheetOptionItemViewModel<T>,
        position: Int
    ) {
        val view = holder.itemView as TitleSubtitleView
        view.setTitle(item.title)
        // A null description clears the subtitle.
        view.setSubtitle1(item.description ?: "")
    }

    /**
     * This wraps the base listener and maps the clicked position to its item with getItem; the
     * other listener arguments are ignored.
     */
    fun setOnItemClickListener(onItemClickListener: (BottomSheetOptionItemViewModel<T>) -> Unit) {
        super.setOnItemClickListener { _, _, position, _ ->
            onItemClickListener(getItem(position))
        }
    }
}

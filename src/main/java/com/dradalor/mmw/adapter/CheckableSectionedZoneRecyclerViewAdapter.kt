/*
 * Renders a sectioned list of checkable zones. The section-to-children map is passed to
 * SectionedBaseRecyclerViewAdapter, which calls the section and child create and bind methods
 * below. Each section header is a plain TextView. Each child is a CheckableImageTitleSubtitleView
 * showing a GalleryItemViewModel's icon and name together with its check state and whether
 * checking is enabled.
 */
package com.dradalor.mmw.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 * A zone rv adapter with section header.
 */
class CheckableSectionedZoneRecyclerViewAdapter(data: Map<SectionViewModel<*>, List<CommonCheckableViewModel<GalleryItemViewModel>>>) :
    SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<GalleryItemViewModel>>(
        data
    ) {
    override fun getChildViewHolder(parent: ViewGroup): CommonViewHolder {
        val titleSubtitleView = CheckableImageTitleSubtitleView(parent.context)
        titleSubtitleView.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        // The padding is screen_margin horizontally and small vertically, so child rows line up
        // with the section titles' horizontal margin.
        titleSubtitleView.setPadding(
            titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.screen_margin),
            titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.small),
            titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.screen_margin),
            titleSubtitleView.context.resources.getDimensionPixelSize(R.dimen.small)
        )
        return CommonViewHolder(titleSubtitleView)
    }

    override fun getSectionViewHolder(parent: ViewGroup): CommonViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        return CommonViewHolder(textView)
    }

    /**
     * Holders are reused, so the checked and enabled state is copied from the view model on every
     * bind rather than kept in the view. Checkable is set to true each time.
     */
    override fun onBindChildViewHolder(
        holder: CommonViewHolder,
        childViewModel: CommonCheckableViewModel<GalleryItemViewModel>
    ) {
        val titleSubtitleView = holder.itemView as CheckableImageTitleSubtitleView
        val context = titleSubtitleView.context
        titleSubtitleView.isChecked = childViewModel.isChecked
        titleSubtitleView.setImageDrawable(
            IconHelper.getDrawable(
                context,
                childViewModel.data.iconEnum,
                false
            )
        )
        titleSubtitleView.setTitle(childViewModel.data.name)
        titleSubtitleView.setCheckedEnabled(childViewModel.isCheckEnabled)
        titleSubtitleView.setCheckable(true)
    }

    override fun onBindSectionViewHolder(holder: CommonViewHolder, item: SectionViewModel<*>) {
        val textView = holder.itemView as TextView
        textView.text = item.title
        // A titled section gets extra_large top padding to separate it from the section before. An
        // untitled section has its padding zeroed, so the empty TextView takes as little space as
        // possible.
        if (item.title != null) {
            textView.setPadding(
                textView.context.resources.getDimensionPixelSize(R.dimen.screen_margin),
                textView.context.resources.getDimensionPixelSize(R.dimen.extra_large),
                textView.context.resources.getDimensionPixelSize(R.dimen.screen_margin),
                textView.context.resources.getDimensionPixelSize(R.dimen.small)
            )
        } else {
            textView.setPadding(0, 0, 0, 0)
        }
    }
}

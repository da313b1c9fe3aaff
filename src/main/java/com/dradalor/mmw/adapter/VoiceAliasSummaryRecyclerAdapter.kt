/*
 * Shows a read-only list of alias summaries, each with the alias as title, the resource name as
 * first subtitle and the type as an optional second subtitle. The base adapter uses the two
 * comparison callbacks to tell identity from content changes. Rows count as the same item when
 * their resource names match, and as unchanged when the models are equal.
 */
package com.dradalor.mmw.adapter

import android.view.View
import android.view.ViewGroup
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.VoiceAliasSummaryDataModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.TitleSubtitleView

class VoiceAliasSummaryRecyclerAdapter(voiceAliasSummaryDataModel: List<VoiceAliasSummaryDataModel>?) : BaseRecyclerViewAdapter<CommonViewHolder, VoiceAliasSummaryDataModel>(voiceAliasSummaryDataModel) {
    /**
     * Compares with equals, so a null new item never matches the non-null old one.
     */
    override fun areContentTheSame(oldItem: VoiceAliasSummaryDataModel,
                                   newItem: VoiceAliasSummaryDataModel?): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: VoiceAliasSummaryDataModel,
                                 newItem: VoiceAliasSummaryDataModel?): Boolean {
        // The resource name is the identity key: two models with the same name are treated as the
        // same row, even if their alias or type differ.
        return oldItem.resourceName == newItem?.resourceName
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val titleSubtitleView = TitleSubtitleView(parent.context)
        titleSubtitleView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // getDimension returns pixels, and both subtitles share this smallest text size.
        val textSmallest = parent.resources.getDimension(R.dimen.text_smallest)
        titleSubtitleView.setSubTitle1Size(textSmallest)
        titleSubtitleView.setSubTitle2Size(textSmallest)
        titleSubtitleView.setDividerVisibility(View.GONE)
        return CommonViewHolder(titleSubtitleView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder,
                                          item: VoiceAliasSummaryDataModel,
                                          position: Int) {
        val titleSubtitleView =
                holder.itemView as TitleSubtitleView

        titleSubtitleView.setTitle(item.alias)
        titleSubtitleView.setSubtitle1(item.resourceName)

        // When the type is missing, the second subtitle line is hidden rather than shown empty.
        if (item.type != null) {
            titleSubtitleView.setSubtitle2(item.type)
        } else {
            titleSubtitleView.setSubtitle2Visibility(View.GONE)
        }
    }
}

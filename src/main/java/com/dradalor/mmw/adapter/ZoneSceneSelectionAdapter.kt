/*
 * Lists ZoneSceneDO entries, wrapped in checkable view models, as single-choice rows with the
 * check mark on the left and no subtitle. The choice mode is passed straight to the base adapter.
 * Binding runs the base binding first, then sets the name and checked state and stores the
 * ZoneSceneDO in the row view's tag.
 */
package com.dradalor.mmw.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradalor.mmw.R
import com.dradalor.model.ZoneSceneDO
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ListItemSingleChoiceView

class ZoneSceneSelectionAdapter(list: List<CommonCheckableViewModel<ZoneSceneDO>>, choiceMode: Int) : BaseRecyclerViewAdapter<CommonViewHolder, CommonCheckableViewModel<ZoneSceneDO>>(list, choiceMode) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val listItemView = ListItemSingleChoiceView(parent.context)
        listItemView.setLeftChecked()
        listItemView.showSubtitleView(false)
        val padding = parent.context.resources.getDimensionPixelOffset(R.dimen.small)
        // Left padding is zero and the small dimension pads the other three sides.
        listItemView.setPadding(0, padding, padding, padding)
        listItemView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Hides the short divider, so rows are separated only by their padding.
        listItemView.setShortDividerVisibility(View.GONE)

        return CommonViewHolder(listItemView)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: CommonCheckableViewModel<ZoneSceneDO>, position: Int) {
        // The base binding runs first, so the title, checked state and tag set below are applied
        // after it and take precedence.
        super.onBindViewHolderOverload(holder, item, position)

        val listItemView = holder.itemView as ListItemSingleChoiceView
        val zoneSceneDO = item.data
        listItemView.setTitle(zoneSceneDO.name)
        listItemView.setChecked(item.isChecked)
        listItemView.tag = zoneSceneDO
    }
}

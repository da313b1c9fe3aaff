/*
 * Shows support categories as single-choice rows. Each row is a ListItemSingleChoiceView built in
 * getViewHolder with fixed padding, no short divider and the check mark on the left. Binding sets
 * the row's title from the wrapped SupportCategoryViewModel and its checked state from the
 * wrapper's isChecked flag.
 */
package com.dradalor.mmw.supportfile.view.adapter

import android.view.View
import android.view.ViewGroup
import com.dradalor.mmw.R
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ListItemSingleChoiceView

class CustomSupportCategoryAdapter(list: List<CommonCheckableViewModel<SupportCategoryViewModel>>) :
    BaseRecyclerViewAdapter<CommonViewHolder, CommonCheckableViewModel<SupportCategoryViewModel>>(list, 1) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val ctx = parent.context
        val itemSingleChoice = ListItemSingleChoiceView(ctx)
        val padding = ctx.resources.getDimensionPixelOffset(R.dimen.medium)
        val verticalPadding = ctx.resources.getDimensionPixelOffset(R.dimen.small)
        // Left padding is zero, right padding uses the medium dimension, and top and bottom use
        // the small one.
        itemSingleChoice.setPadding(0, verticalPadding, padding, verticalPadding)
        itemSingleChoice.setShortDividerVisibility(View.GONE)
        itemSingleChoice.setLeftChecked()
        return CommonViewHolder(itemSingleChoice)
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: CommonCheckableViewModel<SupportCategoryViewModel>, position: Int) {
        super.onBindViewHolderOverload(holder, item, position)
        val view = holder.itemView
        // getViewHolder only creates ListItemSingleChoiceView rows, so this check only guards the
        // cast; any other view is left unbound.
        if (view is ListItemSingleChoiceView) {
            val menu = view
            menu.setTitle(item.data.nameResource)
            menu.setChecked(item.isChecked)
        }
    }
}

/*
 * Shows a list of AddSceneItemModel entries, each drawn by an AddSceneHeaderView built in code
 * rather than inflated. Binding copies the title, enabled state and divider visibility onto that
 * view. If a holder's view is of any other type, the row is left unbound and an error is logged.
 */
package com.dradalor.mmw.adapter

import android.view.ViewGroup
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.AddSceneItemModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.AddSceneHeaderView
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder

class AddSceneListAdapter :
    BaseRecyclerViewAdapter<CommonViewHolder, AddSceneItemModel>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(AddSceneHeaderView(parent.context))
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: AddSceneItemModel,
        position: Int
    ) {
        super.onBindViewHolderOverload(holder, item, position)
        val view = holder.itemView
        if (view is AddSceneHeaderView) {
            view.setTitle(item.title)
            view.setState(item.enabledState)
            view.setDividerVisibility(item.dividerVisibility)
        } else {
            LutLog.e(LOGGER_TAG, "Expected AddSceneHeaderView but found $view")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id serves only as a constant view-type tag: every position returns it, and
        // getViewHolder ignores viewType and never inflates it.
        return R.layout.add_scene_item_view
    }
}

/*
 * Shows each place as a list row with its name and a tap area that opens a popup menu of place
 * actions. Every menu choice is forwarded, with the row's place, to the constructor callback, and
 * that callback's Boolean becomes the popup's click result. remove rebuilds the adapter data
 * without one place.
 */
package com.dradalor.mmw.adapter

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 * placeOptionListener receives the chosen menu item id and the bound place, and its return value
 * tells PopupMenu whether the click was handled.
 */
class PlaceListAdapter(private val placeOptionListener: (Int, PlaceDataModel) -> Boolean) :
    BaseRecyclerViewAdapter<CommonViewHolder, PlaceDataModel>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.place_manager_list_item_view, parent, false))
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: PlaceDataModel, position: Int) {
        val tv_place_name: TextView = holder.itemView.findViewById(R.id.tv_place_name)
        val tv_extra_info: TextView = holder.itemView.findViewById(R.id.tv_place_extra_info)
        val ivMenu: ImageView = holder.itemView.findViewById(R.id.iv_menu)
        val llMenu: LinearLayout = holder.itemView.findViewById(R.id.ll_menu)
        val context = holder.itemView.context
        // The extra-info line is hidden on every bind, so a recycled row never shows it.
        tv_extra_info.visibility = View.GONE
        tv_place_name.text = item.placeName
        llMenu.setOnClickListener {
            // A new popup is inflated on each tap and anchored to the menu icon, although the
            // click target is the surrounding llMenu.
            val popup = PopupMenu(context, ivMenu)
            popup.menuInflater
                .inflate(R.menu.space_manager_menu, popup.menu)
            // The diagnostics item is forced visible only when this feature is enabled; otherwise
            // it keeps whatever visibility the menu resource gives it.
            if (FeatureEngine.mobileABLEOOB().isEnabled) {
                popup.menu.findItem(R.id.item_ccx_diagnostics).setVisible(true)
            }
            popup.setOnMenuItemClickListener { menuItem: MenuItem ->
                return@setOnMenuItemClickListener placeOptionListener(menuItem.itemId, item)
            }
            popup.show()
        }
    }

    fun remove(place: PlaceDataModel) {
        // If data is null, mutableList is null and setData receives null. Only the first element
        // equal to place is removed, and setData is called even when nothing matched.
        val mutableList = data?.toMutableList()
        mutableList?.remove(place)
        setData(mutableList)
    }
}

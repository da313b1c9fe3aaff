/*
 * Binds checkable scene view models into reorderable list rows, and each row shows the scene's
 * name, icon, enabled state and checked state. Both a check toggle and a plain click go to the
 * shared list listener, along with the item and its holder. When widgetSelection is false, each
 * row's drag handle is tinted and starts a drag through itemTouchHelper. That helper must be set
 * before the user touches a handle, or the drag does not start.
 */
package com.dradalor.mmw.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.FavoritableHelper
import com.dradalor.mmw.interfaces.IScene
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.mmw.view.DeviceListItemView
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

class SceneSelectionRecyclerAdapter(
        list: List<CommonCheckableViewModel<IScene>>?,
        private val onItemCheckedChangeListenerForList: OnItemCheckedChangeListenerForList<CommonCheckableViewModel<IScene>,CommonViewHolder>,
        private val widgetSelection: Boolean
        ) : BaseRecyclerViewAdapter<CommonViewHolder, CommonCheckableViewModel<IScene>>(
        list
) {
    /**
     * While this is null, touching a drag handle starts no drag, but the touch is still consumed.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.reorderable_list_item_view, parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolderOverload(
            holder: CommonViewHolder,
            item: CommonCheckableViewModel<IScene>,
            position: Int
    ) {
        val listItem: DeviceListItemView = holder.itemView.findViewById(R.id.checkable_device_list_item_view)
        val dragHandle = holder.itemView.findViewById<ImageView>(R.id.drag_handle)
        val context: Context = holder.itemView.context
        val favoritable : IScene = item.data

        // The old listeners are removed before the state is set. A callback fired while setting it
        // then cannot reach a listener bound to this row's earlier item.
        listItem.setOnCheckedChangeListener(null)
        listItem.setOnClickListener(null)

        listItem.setCheckable(item.isCheckEnabled)
        listItem.setChecked(item.isChecked)
        listItem.setTitle(FavoritableHelper.getFavoritableName(context, favoritable))
        listItem.setImageName(favoritable.icon)

        // widgetSelection is fixed for the adapter's lifetime, so recycled rows are always either
        // all hidden-handle rows or all drag rows.
        if (widgetSelection) {
            dragHandle.visibility = View.GONE
        } else {
            dragHandle.setImageDrawable(ViewUtils.sourceInWithColor(
                    dragHandle.drawable,
                    ViewUtils.getColorFromAttributes(
                            context as Activity,
                            android.R.attr.colorButtonNormal
                    )
            ))
            dragHandle.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper?.startDrag(holder)
                }
                // Returning true consumes every touch on the handle, so the handle never passes a
                // touch on to the row underneath.
                true
            }
        }
        listItem.setOnCheckedChangeListener { _, checked: Boolean ->
            onItemCheckedChangeListenerForList.onItemCheckedChanged(item, holder, checked)
        }
        // A click reports the opposite of the current state and does not change it itself. For
        // example, clicking a checked row sends false, and the listener decides whether to apply
        // it.
        listItem.setOnClickListener { onItemCheckedChangeListenerForList.onItemCheckedChanged(item, holder, !listItem.isChecked) }

    }
}

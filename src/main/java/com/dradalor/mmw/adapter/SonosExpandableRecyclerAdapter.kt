/*
 * Turns a list of Sonos group view models into four kinds of rows: an inflated header with a title
 * and image, a toggle that shows or hides the room list, one row per speaker, and a tappable reset
 * entry. getItemViewType maps each item's class to a ViewType ordinal, getViewHolder turns that
 * ordinal back into a newly built view, and onBindViewHolderOverload casts both the holder's view
 * and the item to the matching types. Tapping the toggle flips the group's isExpanded flag, then
 * calls reloadData and notifyDataSetChanged. Taps on the reset entry go to the listener passed in
 * the constructor.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.ResetSonosViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.SonosGroupViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.SonosHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.SpeakerRowViewModel
import com.dradalor.mmw.common.enums.SpeakerTypeEnum
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.view.DeviceListItemView
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter.GroupViewModel
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView

class SonosExpandableRecyclerAdapter(
    private val context: Context,
    list: List<GroupViewModel<SonosExpandableViewModel>>,
    private val resetSonosClickListener: ResetSonosClickListener
) : BaseExpandableRecyclerAdapter<CommonViewHolder, GroupViewModel<SonosExpandableViewModel>>(list) {
    /**
     * Pixel sizes are read once at construction and reused for the toggle's container padding and
     * the reset row's padding.
     */
    private val mediumPadding =
        context.resources.getDimensionPixelSize(R.dimen.medium)
    private val largePadding =
        context.resources.getDimensionPixelSize(R.dimen.large)

    /**
     * The reset row calls this on every tap, and the adapter holds no reset logic of its own.
     */
    interface ResetSonosClickListener {
        fun onResetSonosClicked()
    }

    /**
     * Two entries count as the same unless newItem is null, their classes differ, their expanded
     * flags differ or their child counts differ, with null children matching null. For example,
     * the same group before and after a toggle has isExpanded false and then true, so this returns
     * false.
     */
    @VisibleForTesting
    override fun areItemsTheSame(
        oldItem: GroupViewModel<SonosExpandableViewModel>,
        newItem: GroupViewModel<SonosExpandableViewModel>?
    ): Boolean {
        return when {
            oldItem == newItem -> true
            newItem == null -> false
            oldItem::class.java != newItem::class.java || oldItem.isExpanded != newItem.isExpanded || oldItem.children?.size != newItem.children?.size -> false
            else -> true
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // viewType is an ordinal from getItemViewType, so both methods must use the same ViewType
        // enum, and an index outside its four values throws.
        val viewHolder = when (ViewType.values()[viewType]) {
            ViewType.SONOS_HEADER -> {
                // When bound, the inflated layout's root is cast to LinearLayout, so sonos_found
                // must keep a LinearLayout root.
                val view = View.inflate(context, R.layout.sonos_found, null)
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                CommonViewHolder(view)
            }

            ViewType.SONOS_ROOM -> {
                val view = DeviceListItemView(parent.context)
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                CommonViewHolder(view)
            }

            ViewType.SONOS_LIST -> {
                // This is a placeholder label, and the bind step replaces it with the view or
                // collapse text based on the group's state.
                val headerView = TextView(parent.context)
                headerView.setText(R.string.lbl_view_sonos_rooms)
                // getDimension already returns pixels, so the size is applied with
                // COMPLEX_UNIT_PX, and using sp here would scale the value a second time.
                headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerView.resources
                    .getDimension(R.dimen.large))
                val view = ExpandableView(parent.context)
                view.setDividerVisibility(false)
                view.setGroupView(headerView)
                view.setGroupViewContainerPadding(
                    mediumPadding,
                    largePadding,
                    mediumPadding,
                    largePadding
                )
                view.setAnimationEnabled(false)
                CommonViewHolder(view)
            }

            ViewType.RESET_SONOS -> {
                val resetSonosView = TextView(parent.context)
                resetSonosView.layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                resetSonosView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resetSonosView.resources.getDimension(R.dimen.large)
                )
                // The cast needs the RecyclerView's context to be an Activity, and any other
                // context throws ClassCastException here.
                resetSonosView.setTextColor(
                    ViewUtils.getColorFromAttributes(parent.context as Activity, R.attr.colorPrimary)
                )
                resetSonosView.setPadding(
                    largePadding, largePadding, largePadding, largePadding
                )
                CommonViewHolder(resetSonosView)
            }
        }
        return viewHolder.exhaustive
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: GroupViewModel<SonosExpandableViewModel>,
        position: Int
    ) {
        // This uses the same class-to-ordinal mapping as getItemViewType, so each cast below
        // matches the view that getViewHolder built for this position.
        when (ViewType.values()[getItemViewType(position)]) {
            ViewType.SONOS_HEADER -> {
                val sonosHeader = item as SonosHeaderViewModel
                val itemView = holder.itemView as LinearLayout
                itemView.findViewById<TextView>(R.id.tv_header)
                    .text = sonosHeader.title
                itemView.findViewById<ImageView>(R.id.sonos_found_image)
                    .setImageDrawable(
                        ContextCompat.getDrawable(itemView.context, sonosHeader.imageDrawableId)
                    )
                itemView
            }

            ViewType.SONOS_LIST -> {
                val itemView = holder.itemView as ExpandableView
                val groupView = itemView.groupView as TextView
                // The label follows the current state: an expanded group shows the collapse text
                // and a collapsed one shows the view text.
                groupView.text = (
                    if (item.isExpanded) AnalyticsConstants.getString(R.string.lbl_collapse_sonos_rooms)
                    else AnalyticsConstants.getString(R.string.lbl_view_sonos_rooms))
                // The listener is replaced on each bind, so it always captures the item now at
                // this position.
                itemView.setOnGroupClickListener { _, _, _ ->
                    item.isExpanded = !item.isExpanded
                    reloadData()
                    notifyDataSetChanged()
                    true
                }
                itemView
            }

            ViewType.SONOS_ROOM -> {
                val sonosRoom = item as SpeakerRowViewModel
                val itemView = holder.itemView as DeviceListItemView
                // The background drawable comes from the SpeakerTypeEnum entry looked up by the
                // speaker's type name.
                itemView.setBackgroundResource(
                    SpeakerTypeEnum.getByNameSafe(sonosRoom.speaker.speakerType).drawableResource
                )
                itemView.setTitle(sonosRoom.speaker.name)
                itemView
            }

            ViewType.RESET_SONOS -> {
                val resetSonos = item as ResetSonosViewModel
                val itemView = holder.itemView as TextView
                itemView.text = resetSonos.title
                // The click listener is set again on each bind, ignores the item and only forwards
                // the tap to the constructor's listener.
                itemView.setOnClickListener {
                    resetSonosClickListener.onResetSonosClicked()
                }
                itemView
            }
        }.exhaustive
    }

    override fun getItemViewType(position: Int): Int {
        // Any item whose class is not one of the four view models throws AssertionError with the
        // position in its message.
        getItem(position).let { item ->
            return when (item) {
                is SonosHeaderViewModel -> ViewType.SONOS_HEADER.ordinal
                is SpeakerRowViewModel -> ViewType.SONOS_ROOM.ordinal
                is SonosGroupViewModel -> ViewType.SONOS_LIST.ordinal
                is ResetSonosViewModel -> ViewType.RESET_SONOS.ordinal
                else -> throw (AssertionError("$position is not correct"))
            }.exhaustive
        }
    }

    /**
     * Ordinals are the view type ints the RecyclerView passes around, and reordering entries
     * changes the numbers but stays consistent because both lookups use this enum.
     */
    enum class ViewType {
        SONOS_HEADER,
        SONOS_LIST,
        SONOS_ROOM,
        RESET_SONOS
    }
}

/*
 * Lists favorite areas as expandable sections, each with a title row and, when expanded, a nested
 * grid of that area's devices. getViewHolder builds the ExpandableView shell in code with a
 * SceneListItemView as its group row. onBindViewHolderOverload expands or collapses each section
 * from the model's isExpanded flag, creating the inner grid RecyclerView and its
 * DeviceGalleryAdapter on first use and reusing them on later binds. The click, long-click and
 * touch listeners stored by the setters are handed to a grid adapter only when its section is
 * bound, so a listener set later reaches only sections bound after that. User expand and collapse
 * events are sent to the registered state change listener.
 */
package com.dradalor.mmw.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewHolders.HomeFavoriteSectionViewHolder
import com.dradalor.mmw.adapter.viewmodel.FavoriteAreaDevicesViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.ExpandableViewStateChangeListener
import com.dradalor.mmw.view.SceneListItemView
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView

class FavoritesExpandableListAdapter(
    lifecycleOwner: LifecycleOwner,
    groupsOfDevices: List<FavoriteAreaDevicesViewModel>?,
    private val mColumnCount: Int
) : BaseExpandableRecyclerAdapter<CommonViewHolder, FavoriteAreaDevicesViewModel>(groupsOfDevices) {

    /**
     * Kept only to be passed to each DeviceGalleryAdapter this adapter creates.
     */
    private val mLifecycleOwner: LifecycleOwner = lifecycleOwner
    private var mListener: AdapterView.OnItemClickListener? = null
    private var mLongListener: AdapterView.OnItemLongClickListener? = null
    private var mExpandableViewStateChangeListener: ExpandableViewStateChangeListener<FavoriteAreaDevicesViewModel>? =
        null
    /**
     * One pool is shared by every nested grid, so device item views that scroll out of one section
     * can be reused by another.
     */
    private val mViewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    private var mOnItemTouchListener: View.OnTouchListener? = null

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return HomeFavoriteSectionViewHolder(
            ExpandableView(parent.context).apply {
                setBackgroundColor(Color.TRANSPARENT)
                setAnimationEnabled(false)
                setIndicatorEnabled(true)
                setGroupView(
                    SceneListItemView(parent.context).apply {
                        // The group row fills the width with no left margin, gets medium top and
                        // bottom padding, and uses the same medium value to pad its right icon on
                        // both sides.
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            leftMargin = 0
                        }
                        parent.context.resources.getDimensionPixelOffset(R.dimen.medium)
                            .let { padding ->
                                setPadding(0, padding, 0, padding)
                                setRightIconDrawable(R.drawable.ic_occupied_room)
                                setRightIconPadding(padding, 0, padding, 0)
                            }
                    }
                )
                parent.context.resources.getDimensionPixelOffset(R.dimen.large)
                    .let { horizontal ->
                        setPadding(horizontal, 0, horizontal, 0)
                    }
            }
        )
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        item: FavoriteAreaDevicesViewModel,
        position: Int
    ) {
        // Only HomeFavoriteSectionViewHolder carries the nested grid, so a holder of any other
        // type is logged and left unbound.
        if (holder !is HomeFavoriteSectionViewHolder) {
            LutLog.w(
                LOGGER_TAG, "onBindViewHolderOverload() -> encountered a view-holder of different type: " +
                        holder.LOGGER_TAG
            )
            return
        }

        // The expand state is read from the model at this position, and nothing below the title
        // runs when getItem returns null.
        val data = getItem(position)
        val expandableView = holder.itemView as ExpandableView
        expandableView.setDividerVisibility(false)
        val deviceListItemView = expandableView.groupView as SceneListItemView

        // The old listener is cleared so the expandGroup and collapseGroup calls below cannot
        // reach it; a new listener is attached at the end of the method.
        expandableView.setOnExpandCollapseListener(null)
        expandableView.hideProgressBar()
        expandableView.setPosition(holder.bindingAdapterPosition)
        deviceListItemView.setTitle(item.name)

        var deviceGalleryRecyclerView = holder.deviceGridView

        // The grid adapter a reused holder still carries stops handling events first.
        // startHandlingEvents turns it back on below only for an expanded section that has
        // devices, so collapsed and empty sections leave it stopped.
        deviceGalleryRecyclerView?.adapter?.let {
            (it as DeviceGalleryAdapter).stopHandlingEvents()
        }

        data?.let {
            if (it.isExpanded) {
                LutLog.d(LOGGER_TAG, "isExpanded")
                expandableView.expandGroup()
                // An expanded section with no devices is given null as its expandable child, so it
                // opens with no grid.
                if (CommonUtils.isNullOrEmpty(it.devices)) {
                    updateExpandedChildren(holder, null)
                } else {
                    // The grid is built only once per holder. It does not scroll on its own
                    // because nested scrolling is off and there is no overscroll, and it lays
                    // devices out in mColumnCount columns.
                    if (deviceGalleryRecyclerView == null) {
                        deviceGalleryRecyclerView =
                            RecyclerView(expandableView.context).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                isNestedScrollingEnabled = false
                                setRecycledViewPool(mViewPool)
                                overScrollMode = View.OVER_SCROLL_NEVER
                                this.layoutManager =
                                    GridLayoutManager(
                                        expandableView.context,
                                        mColumnCount
                                    )
                            }
                        updateExpandedChildren(holder, deviceGalleryRecyclerView)
                        // The child container id is set only when the grid is first created and
                        // attached, not on later binds.
                        expandableView.setChildContainerId(R.id.banner_container)
                    }

                    // An adapter the grid already has is kept, so a rebind replaces only its data
                    // and listeners.
                    var adapter = deviceGalleryRecyclerView.adapter as DeviceGalleryAdapter?
                    if (adapter == null) {
                        adapter = DeviceGalleryAdapter(mLifecycleOwner)
                    }
                    deviceGalleryRecyclerView.isNestedScrollingEnabled = false
                    // Turning off change animations stops the grid from cross-fading a device cell
                    // that is updated in place.
                    if (deviceGalleryRecyclerView.itemAnimator != null) {
                        val itemAnimator =
                            deviceGalleryRecyclerView.itemAnimator as SimpleItemAnimator?
                        itemAnimator?.supportsChangeAnimations = false
                    }

                    deviceGalleryRecyclerView.apply {
                        this.adapter = adapter
                        LutLog.d(LOGGER_TAG, it.devices.size.toString())
                        // Data is assigned after the adapter is attached, and events resume only
                        // after the data is in place.
                        adapter.data = it.devices
                        adapter.startHandlingEvents()
                        // The listeners are read at this point, so whatever the setters last
                        // stored is what this section's grid uses.
                        adapter.setOnItemClickListener(mListener)
                        adapter.setOnItemLongClickListener(mLongListener)
                        adapter.setOnItemTouchListener(mOnItemTouchListener)
                    }
                }
            } else {
                LutLog.d(LOGGER_TAG, "isCollapsed")
                // A collapsed section is given null as its expandable child before the group
                // collapses.
                updateExpandedChildren(holder, null)
                expandableView.collapseGroup()
            }
        }

        /**
         * Forward the expand/collapse events to the registered state change listener.
         */
        expandableView.setOnExpandCollapseListener { expandableView: ExpandableView? ->
            mExpandableViewStateChangeListener?.onToggled(
                expandableView,
                getItem(holder.bindingAdapterPosition),
                holder
            )
        }
    }

    /**
     * The cast is unchecked; it is reached only from binding, after the type guard at the top of
     * onBindViewHolderOverload.
     */
    private fun updateExpandedChildren(
        holder: CommonViewHolder,
        deviceGalleryRecyclerView: RecyclerView?
    ) {
        (holder as HomeFavoriteSectionViewHolder).populateExpandableChild(deviceGalleryRecyclerView)
    }

    fun setDeviceClickListener(listener: AdapterView.OnItemClickListener?) {
        mListener = listener
    }

    fun setDeviceLongClickListener(listener: AdapterView.OnItemLongClickListener) {
        mLongListener = listener
    }

    /**
     * The handler is called with the toggled view, the model at the holder's current binding
     * position, and the holder itself.
     */
    fun setFavoriteAreaDevicesExpandableViewHandler(favoriteAreaDevicesExpandableViewHandler: ExpandableViewStateChangeListener<FavoriteAreaDevicesViewModel>?) {
        mExpandableViewStateChangeListener = favoriteAreaDevicesExpandableViewHandler
    }

    fun setOnDeviceTouchListener(onTouchListener: View.OnTouchListener) {
        this.mOnItemTouchListener = onTouchListener
    }

}

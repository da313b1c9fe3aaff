/*
 * Shows a list of expandable BLE sections, each a header with title, claim-count subtitle,
 * auto-assign and plus icons and a divider, above a grid of that section's devices. getViewHolder
 * builds each row in code: an inflated header, plus a vertical LinearLayout holding a three-column
 * RecyclerView with its own BleDeviceRecyclerViewAdapter, both wrapped in an ExpandableView.
 * onBindViewHolderOverload fills the header from the section view model, restores the expanded or
 * collapsed state and passes the device list to the nested adapter. When a section has a
 * zoneSectionLag, icon and row state come from live attribute observers. Each observer's Removable
 * handle is kept in a view tag so that the next bind removes it first.
 */
package com.dradalor.mmw.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleLogicalDeviceViewModel
import com.dradalor.mmw.adapter.viewmodel.BleViewModel.BleSectionViewModel
import com.dradalor.mmw.view.animators.BleDeviceItemAnimator
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.font
import com.dradalor.mmw.view.decorators.MarginItemDecoration
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.uicomponents.views.TitleSubtitleView
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.Removable

class BleActivationRecyclerViewAdapter :
    BaseExpandableRecyclerAdapter<BleActivationRecyclerViewAdapter.BleSectionViewHolder, BleSectionViewModel>(null) {

    interface OnGangViewClickerListener {
        fun onClick(position: Int)
    }

    companion object {
        /**
         * Span count for the device grid's GridLayoutManager, so seven devices lay out as rows of
         * 3, 3 and 1.
         */
        private const val NUM_DEVICES_PER_ROW = 3
        /**
         * View tag key under which the auto-assign icon and the ExpandableView each keep the
         * Removable returned by observe, so a rebind can remove the earlier observer.
         */
        private val TAG_LIVE_ATTRIBUTE_OBSERVER =
            R.id.tag_live_attribute_observer
    }

    /**
     * Read only when createNonGangView builds a holder's device grid, so setting it after holders
     * exist does not reach their nested adapters.
     */
    private var onDeviceClickListener: AdapterView.OnItemClickListener? = null
    private var onCustomGroupListener: OnCustomGroupClickListener? = null
    /**
     * Read inside the click lambda at click time, so a later setter call also reaches rows already
     * bound.
     */
    private var onAutoAssignListener: OnAutoAssignListener? = null
    private var onViewExpandCollapseListener: OnViewExpandCollapseListener? = null

    /**
     * Caches the header views and the nested device grid. The child view must be a LinearLayout or
     * the cast in init fails.
     */
    inner class BleSectionViewHolder(expandableView: ExpandableView) :
        RecyclerView.ViewHolder(expandableView) {
        val titleSubtitleView: TitleSubtitleView
        val ivAutoAssignable: ImageView
        val ivAllLogicalDevicesAssigned: ImageView
        val dividerView: View
        private var childView: LinearLayout
        private var deviceRecyclerViewAdapter: BleDeviceRecyclerViewAdapter? = null
        var deviceRecyclerView: RecyclerView? = null

        init {
            val groupView = expandableView.groupView

            // Only the right padding is replaced, with R.dimen.small. The other three sides keep
            // the ExpandableView's existing padding.
            expandableView.setPadding(
                expandableView.paddingLeft,
                expandableView.paddingTop,
                expandableView.context.resources.getDimensionPixelSize(R.dimen.small),
                expandableView.paddingBottom
            )

            titleSubtitleView = groupView.findViewById(R.id.title_subtitle_view)
            ivAutoAssignable = groupView.findViewById(R.id.ivAutoAssignable)
            ivAllLogicalDevicesAssigned = groupView.findViewById(R.id.ivAllLogicalDevicesAssigned)
            dividerView = groupView.findViewById(R.id.viewDivider)
            childView = expandableView.childView as LinearLayout
            // Uses the first RecyclerView child as the device grid. In rows from getViewHolder
            // this is the grid from createNonGangView. With no such child, both fields stay null
            // and setDeviceData does nothing.
            deviceRecyclerView = childView.children.filterIsInstance<RecyclerView>().firstOrNull()
            deviceRecyclerViewAdapter =
                deviceRecyclerView?.adapter as BleDeviceRecyclerViewAdapter?
        }

        /**
         * Replaces the nested adapter's whole list and redraws the entire grid. A null list is
         * passed on to setData unchanged.
         */
        fun setDeviceData(data: List<BleLogicalDeviceViewModel>?) {
            deviceRecyclerViewAdapter?.setData(data)
            deviceRecyclerViewAdapter?.notifyDataSetChanged()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun areItemsTheSame(
        oldItem: BleSectionViewModel,
        newItem: BleSectionViewModel
    ): Boolean {
        // Items match only when both the unique identifier and the name are equal, so renaming a
        // section makes it a different item.
        return oldItem.getUniqueIdentifier() == newItem.getUniqueIdentifier() && oldItem.name == newItem.name
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun areContentTheSame(
        oldItem: BleSectionViewModel,
        newItem: BleSectionViewModel
    ): Boolean {
        // Compares the scalar section state first, then checks each old device against the new
        // device with the same device. For example, old devices A,B and new devices B,C have equal
        // sizes, but A has no match, so the result is false.
        return oldItem.numClaimedDevices == newItem.numClaimedDevices
                && oldItem.viewType == newItem.viewType
                && oldItem.isExpanded == newItem.isExpanded
                && oldItem.gangViewState == newItem.gangViewState
                && oldItem.isSectionEnabled == newItem.isSectionEnabled
                && oldItem.zoneSectionLag == newItem.zoneSectionLag
                && oldItem.deviceModels.size == newItem.deviceModels.size

                // Test DeviceModels
                && oldItem.deviceModels.all { oldDeviceModel ->
            val newDeviceModel = newItem.deviceModels.find {
                it.device == oldDeviceModel.device
            }
            // An old device counts as unchanged only if it is found in the new list with the same
            // claiming flag and the same logicalDeviceLag tag id. Two null lags compare equal.
            newDeviceModel != null
                    && oldDeviceModel.isClaimingAllowed == newDeviceModel.isClaimingAllowed
                    &&
                    oldDeviceModel.logicalDeviceLag?.tag?.id ==
                    newDeviceModel.logicalDeviceLag?.tag?.id
        }
    }


    /**
     * viewType is ignored, and every holder gets freshly built views. The device click listener is
     * captured at this point.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BleSectionViewHolder {
        val context = parent.context
        val bleView = createBleView(parent)
        val nonGangView = createNonGangView(context)
        val childLayout = createChildView(context, listOf(nonGangView))

        val expandableView = createExpandableView(context).apply {
            groupView = bleView
            childView = childLayout
            nonGangView.visibility = View.VISIBLE
        }

        return BleSectionViewHolder(expandableView).apply {
            titleSubtitleView.apply {
                // The title and the first subtitle both use the typeface from context.font().
                setTitleTypeface(context.font())
                setSubtitle1Typeface(context.font())
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "StringFormatMatches")
    override fun onBindViewHolderOverload(
        holder: BleSectionViewHolder,
        sectionViewModel: BleSectionViewModel,
        position: Int,
    ) {
        // itemView is always the ExpandableView built in getViewHolder, so this cast holds.
        val expandableView: ExpandableView = holder.itemView as ExpandableView
        // Cleared so the expandGroup or collapseGroup calls below run with no expand/collapse
        // listener. It is attached again later in this method.
        expandableView.setOnExpandCollapseListener(null)
        expandableView.tag = sectionViewModel

        val titleSubtitleView = holder.titleSubtitleView.apply {
            setTitle(sectionViewModel.name)
            setTitleSize(expandableView.context.resources.getDimension(R.dimen.text_normal))
            setSubTitle1TextColor(sectionViewModel.getSubtitleColor(context))
        }

        val deviceModels = sectionViewModel.deviceModels
        val assignedDeviceCount = sectionViewModel.numClaimedDevices


        // The divider appears only when the section has an imageType.
        val dividerVisibility = if (sectionViewModel.imageType != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.dividerView.visibility = dividerVisibility

        // The icon's tag holds the section so the click listener set later in this method can read
        // it.
        holder.ivAutoAssignable.apply {
            tag = sectionViewModel
            // Remove previous observer if it exists
            (getTag(TAG_LIVE_ATTRIBUTE_OBSERVER) as? Removable)?.remove()
            sectionViewModel.zoneSectionLag?.apply {
                setTag(
                    TAG_LIVE_ATTRIBUTE_OBSERVER,
                    // set image visibility after getting value
                    autoAssignAttribute.observe {
                        // The icon is shown and enabled only while the attribute's mode contains
                        // AccessMode.R.
                        val enabledAccess = it.mode.contains(AccessMode.R)
                        visibility = if (enabledAccess) View.VISIBLE else View.GONE
                        isEnabled = enabledAccess
                    }
                )
            } ?: run {
                // With no lag, the icon follows imageType and is shown only for the success
                // drawable.
                if (sectionViewModel.imageType == R.drawable.success) {
                    visibility = View.VISIBLE
                    isEnabled = true
                } else {
                    visibility = View.GONE
                    isEnabled = false
                }
            }
        }


        holder.ivAllLogicalDevicesAssigned.apply {
            tag = sectionViewModel
            // Shown only for the btn_plus_icon drawable. In the no-lag case, at most one of the
            // two icons is therefore visible.
            if (sectionViewModel.imageType == R.drawable.btn_plus_icon) {
                visibility = View.VISIBLE
                isEnabled = true
            } else {
                visibility = View.GONE
                isEnabled = false
            }
        }

        // Fills the format string with the claimed count first and the total device count second,
        // for example 2 and 5.
        val subtitleText = String.format(
            expandableView.context.getString(R.string.lbl_zone_claim_count),
            assignedDeviceCount,
            deviceModels.size
        )
        titleSubtitleView.setSubtitle1(subtitleText)

        // Expanded rows are marked non-recyclable so the open view is not reused at another
        // position. Collapsed rows are made recyclable again. These branches overwrite the icon's
        // enabled state chosen above.
        if (sectionViewModel.isExpanded) {
            if (holder.isRecyclable)
                holder.setIsRecyclable(false)
            expandableView.expandGroup()
            holder.ivAutoAssignable.apply {
                // While a section is expanded, its auto-assign icon is dimmed to half opacity and
                // disabled.
                alpha = 0.5f
                isEnabled = false
            }
        } else {
            if (!holder.isRecyclable)
                holder.setIsRecyclable(true)
            // Imp, for collapsing the item.
            expandableView.collapseGroup()
            holder.ivAutoAssignable.apply {
                alpha = 1f
                isEnabled = true
            }
        }

        holder.ivAutoAssignable.setOnClickListener {
            // Reads the section from the icon's tag at click time, so it reports the section bound
            // most recently.
            onAutoAssignListener?.onAutoAssigned(it.tag as BleSectionViewModel)
        }

        expandableView.apply {
            // The listeners are attached after the expand or collapse call above. Their current
            // field values are used at each bind.
            setOnExpandCollapseListener(onViewExpandCollapseListener)
            setOnGroupClickListener(onCustomGroupListener)
        }

        // Remove previous observer if it exists
        (expandableView.getTag(TAG_LIVE_ATTRIBUTE_OBSERVER) as? Removable)?.remove()
        // Observe and bind attribute

        sectionViewModel.zoneSectionLag?.apply {
            expandableView.setTag(
                TAG_LIVE_ATTRIBUTE_OBSERVER,
                isSectionEnableAttribute.observe { attribute ->
                    expandableView.apply {
                        // The row is enabled and fully opaque only when the mode contains
                        // AccessMode.RW. Otherwise it is disabled and drawn at half alpha.
                        val status = attribute.mode.contains(AccessMode.RW)
                        isEnabled = status
                        holder.itemView.alpha = if (status) 1f else 0.5f
                    }
                }
            )
        } ?: run {
            // With no lag, the enabled state and alpha come straight from the view model.
            expandableView.isEnabled = sectionViewModel.isSectionEnabled
            holder.itemView.alpha = sectionViewModel.getSectionAlpha()
        }

        // The device grid is updated last, after all header and row state is set.
        holder.setDeviceData(deviceModels)
    }

    private fun createBleView(viewGroup: ViewGroup): View {
        // Inflated with the parent so layout params resolve, but not attached to it.
        return LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.ble_section_layout, viewGroup, false)
            .apply {
                // Hides the view_divider view in the header layout. The divider the holder
                // controls is found under R.id.viewDivider.
                findViewById<View>(R.id.view_divider).visibility = View.GONE
            }
    }

    /**
     * Builds a vertical layout that matches the parent's width and wraps its height. The given
     * views are added in list order.
     */
    private fun createChildView(context: Context, listOfViews: List<View>): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            for (view in listOfViews) {
                addView(view)
            }
        }
    }

    private fun createExpandableView(context: Context): ExpandableView {
        return ExpandableView(context).apply {
            // The ExpandableView's own divider is turned off, and its indicator is drawn white.
            setDividerVisibility(false)
            setIndicatorColor(Color.WHITE)
        }
    }

    /**
     * Builds a three-column device grid with small padding on every side, a medium item margin and
     * BleDeviceItemAnimator. Its adapter gets onDeviceClickListener as it stands now, and its list
     * is empty until setDeviceData is called.
     */
    private fun createNonGangView(context: Context): RecyclerView {
        val recyclerViewPadding =
            context.resources.getDimensionPixelSize(R.dimen.small)
        val layoutManager = GridLayoutManager(context, NUM_DEVICES_PER_ROW)

        val itemMarginDecoration = MarginItemDecoration(
            context.resources.getDimensionPixelOffset(R.dimen.medium),
            1
        )

        val bleDeviceRecyclerViewAdapter = BleDeviceRecyclerViewAdapter(null)
        bleDeviceRecyclerViewAdapter.setOnItemClickListener(onDeviceClickListener)

        return RecyclerView(context).apply {
            setLayoutManager(layoutManager)
            setPadding(
                recyclerViewPadding,
                recyclerViewPadding,
                recyclerViewPadding,
                recyclerViewPadding
            )
            addItemDecoration(itemMarginDecoration)
            itemAnimator = BleDeviceItemAnimator()
            adapter = bleDeviceRecyclerViewAdapter
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Affects only holders created after this call, because the value is copied into each new
     * nested adapter.
     */
    fun setDeviceClickedListener(onDeviceClickListener: AdapterView.OnItemClickListener) {
        this.onDeviceClickListener = onDeviceClickListener
    }

    /**
     * The new listener is attached to each row at its next bind.
     */
    fun setGroupClickedListener(onCustomGroupClickListener: OnCustomGroupClickListener) {
        this.onCustomGroupListener = onCustomGroupClickListener
    }

    /**
     * Takes effect on the next click, since the click lambda reads this field each time.
     */
    fun setOnZoneAutoAssignedListener(onAutoAssignListener: OnAutoAssignListener) {
        this.onAutoAssignListener = onAutoAssignListener
    }

    interface OnAutoAssignListener {
        fun onAutoAssigned(section: BleSectionViewModel)
    }

    /**
     * Attached at each row's next bind. It stays detached while that bind restores the expanded or
     * collapsed state.
     */
    fun setSectionExpandCollapseListener(onViewExpandCollapseListener: OnViewExpandCollapseListener) {
        this.onViewExpandCollapseListener = onViewExpandCollapseListener
    }
}

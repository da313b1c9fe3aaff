/*
 * Binds a list of header and area view models to RecyclerView rows. A header row shows overall
 * claim progress and, when a listener is given, an edit-area icon. Each area row is an
 * ExpandableView wrapping a title view that is indented by level and shows a claimed/total count.
 * The bound view model is stored in the title view's tag. When a non-leaf row is expanded or
 * collapsed, the listener reads that tag, finds the matching item in data, toggles isExpanded,
 * refreshes the count and calls reloadData. Leaf rows have no expand indicator, and their group
 * clicks go to mLeafOnClickListener.
 */
package com.dradalor.mmw.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BLEHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.BleHeaderItem
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.font
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView

/**
 * An adapter for working with a hierarchy of BleAreaViewModel. A BleAreaViewModel tells the adapter whether to
 * enable expand and collapse, or, if it is a leaf node, to forward clicks instead. A progress bar is shown while
 * a non-leaf area is loading.
 */
class BleAreaAdapter<T : BaseExpandableRecyclerAdapter.GroupViewModel<*>>(
    list: List<T>?,
    /*
     * Listener for clicking an "Edit Area" button
     */
    private val editAreaClickListener: BleHeaderItem.EditAreaClickListener?,
    /*
     * Listener for user clicking to a leaf node
     */
    private val mLeafOnClickListener: OnCustomGroupClickListener
) : BaseExpandableRecyclerAdapter<CommonViewHolder, T>(list) {
    /*
     * Listener for when a user expands an area
     */
    private val onViewExpandCollapseListener =
        OnViewExpandCollapseListener { expandableView ->
            val titleSubtitleView = expandableView.groupView as CheckableImageTitleSubtitleView
            // Only a GroupViewModel tag is used; any other tag gives null, and the event is
            // ignored without logging.
            val viewModelInput =
                titleSubtitleView.tag.takeIf { it is BaseExpandableRecyclerAdapter.GroupViewModel<*> } as T?
            if (viewModelInput != null) {
                // The item is looked up in data with areItemsTheSame, so area, totalToBeClaimed,
                // numClaimed and name must all match the tagged model; the first match wins.
                val viewModel = data.firstOrNull { areItemsTheSame(it, viewModelInput) } as BleAreaViewModel?
                if (viewModel != null) {
                    viewModel.isExpanded = !viewModel.isExpanded
                    // collapseAllChildren is called only on collapse; expanding does not touch the
                    // children.
                    if (!viewModel.isExpanded) {
                        viewModel.collapseAllChildren()
                    }
                    val context = expandableView.context
                    // The count is shown only while an area is collapsed or is a leaf, so each
                    // toggle has to refresh the subtitle.
                    setClaimCountText(context, titleSubtitleView, viewModel)
                    reloadData()
                } else {
                    Log.e(
                        LOGGER_TAG,
                        "Failed to find which area was expanded/collapsed " + expandableView.tag
                    )
                }
            }
        }

    // Forward clicks on a leaf area to mLeafOnClickListener
    private val leafBlocker = OnCustomGroupClickListener { expandableView, groupView, position ->
        mLeafOnClickListener.onGroupClick(expandableView, groupView, position)
        false
    }

    /**
     * Two areas have the same content when isExpanded, level, name and numClaimed all match.
     * Headers compare only numClaimed. A pair of mixed types, or of any other type, is never the
     * same.
     */
    override fun areContentTheSame(oldItem: T, newItem: T): Boolean {
        if (oldItem is BleAreaViewModel && newItem is BleAreaViewModel) {
            val oldBleAreaViewModel = oldItem
            val newBleAreaViewModel = newItem
            if (oldBleAreaViewModel.isExpanded == newBleAreaViewModel.isExpanded &&
                oldBleAreaViewModel.level == newBleAreaViewModel.level &&
                CommonUtils.safeEquals(oldBleAreaViewModel.name, newBleAreaViewModel.name) &&
                oldBleAreaViewModel.numClaimed == newBleAreaViewModel.numClaimed
            ) {
                return true
            }
        } else if (oldItem is BLEHeaderViewModel && newItem is BLEHeaderViewModel) {
            val oldHeader = oldItem
            val newHeader = newItem
            if (oldHeader.numClaimed == newHeader.numClaimed) {
                return true
            }
        }
        return false
    }

    /**
     * Area identity includes numClaimed, so a change in claim count makes the row a different item
     * rather than the same item with new content. A header's identity is its totalToBeClaimed.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        if (oldItem is BleAreaViewModel && newItem is BleAreaViewModel) {
            val oldBleAreaViewModel = oldItem
            return (CommonUtils.safeEquals(oldBleAreaViewModel.area, newItem.area)
                    && CommonUtils.safeEquals(
                oldBleAreaViewModel.totalToBeClaimed,
                newItem.totalToBeClaimed
            )
                    && CommonUtils.safeEquals(oldBleAreaViewModel.numClaimed, newItem.numClaimed)
                    && CommonUtils.safeEquals(oldBleAreaViewModel.name, newItem.name))
        } else if (oldItem is BLEHeaderViewModel && newItem is BLEHeaderViewModel) {
            return CommonUtils.safeEquals(oldItem.totalToBeClaimed, newItem.totalToBeClaimed)
        }
        return false
    }

    /**
     * HEADER gives a full-width BleHeaderItem. Any other type gives an ExpandableView around a
     * title view with zero margins, a hidden image and checkbox, and white title and indicator.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        if (viewType == HEADER) {
            val header = BleHeaderItem(parent.context)
            header.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return CommonViewHolder(header)
        } else {
            val titleSubtitle = CheckableImageTitleSubtitleView(parent.context)
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            titleSubtitle.layoutParams = layoutParams
            titleSubtitle.setContainerMargin(0, 0, 0, 0)
            // Only vertical padding is set here; the left padding is replaced on every bind by the
            // level indentation.
            val padding = parent.context.resources.getDimensionPixelOffset(R.dimen.medium)
            titleSubtitle.setPadding(0, padding, 0, padding)
            titleSubtitle.setImageVisibility(View.GONE)
            titleSubtitle.setCheckableVisibility(View.GONE)
            titleSubtitle.minimumHeight = 0
            val white = Color.WHITE
            titleSubtitle.setTitleColor(white)


            val view = ExpandableView(parent.context)
            view.setBackgroundColor(Color.TRANSPARENT)
            view.setAnimationEnabled(false)
            view.setIconLayoutVisibility(true)
            view.setIndicatorEnabled(true)
            view.setIndicatorColor(white)
            view.setGroupView(titleSubtitle)
            view.setGroupViewContainerPadding(0, 0, 0, 0)
            view.setPadding(0, 0, 0, 0)
            // Return view
            return CommonViewHolder(view)
        }
    }

    override fun onBindViewHolderOverload(holder: CommonViewHolder, item: T, position: Int) {
        if (item is BLEHeaderViewModel) {
            val viewModel = item
            val addBleFixtureItemView = holder.itemView as BleHeaderItem
            addBleFixtureItemView.setMax(viewModel.totalToBeClaimed)
            addBleFixtureItemView.setProgress(viewModel.numClaimed)
            addBleFixtureItemView.setHeaderText(viewModel.bleHeaderItem)
            // The icon is only made visible here and never hidden, so with a null listener it
            // keeps whatever visibility BleHeaderItem has.
            if (editAreaClickListener != null) {
                addBleFixtureItemView.setEditAreaIconVisibility(View.VISIBLE)
                addBleFixtureItemView.setEditAreaIconClickListener(editAreaClickListener)
            }
        } else if (item is BleAreaViewModel) {
            val viewModel = item
            val view = holder.itemView as ExpandableView
            view.setDividerVisibility(false)
            val titleSubtitleView: CheckableImageTitleSubtitleView =
                view.groupView as CheckableImageTitleSubtitleView
            // The toggle listener is cleared before the row state is restored. It is attached
            // again only after expandGroup or collapseGroup below, so it is not attached while the
            // state is being restored.
            view.setOnExpandCollapseListener(null)
            // Holders are reused across rows, so the child view and progress bar left over from an
            // earlier row are reset first.
            view.resetChildView()
            view.hideProgressBar()
            view.setPosition(position)
            titleSubtitleView.setTitle(viewModel.name)
            val leftPadding =
                titleSubtitleView.context.resources.getDimensionPixelOffset(R.dimen.half_margin_size)
            // The indent is level times half_margin_size. For example, with half_margin_size of
            // 8px, level 2 gives 16px of left padding and level 0 gives none.
            titleSubtitleView.setPadding(
                leftPadding * viewModel.level,
                titleSubtitleView.paddingTop,
                titleSubtitleView.paddingRight,
                titleSubtitleView.paddingBottom
            )
            val font = titleSubtitleView.context?.font()
            if (font != null) {
                titleSubtitleView.setTextStyle(font)
            }
            // The expand listener reads this tag to find the item in data, so it must be set on
            // every bind.
            titleSubtitleView.tag = viewModel
            setClaimCountText(holder.itemView.context, titleSubtitleView, viewModel)
            // Leaf rows lose the indicator and icon layout and forward group clicks. Non-leaf rows
            // restore both, because a recycled view may have been a leaf row before.
            if (viewModel.isLeaf) {
                view.setIndicatorEnabled(false)
                view.setIconLayoutMargin(0, 0, 0, 0)
                view.setIconLayoutVisibility(false)
                view.setOnGroupClickListener(leafBlocker)
            } else {
                view.setIndicatorEnabled(true)
                view.setIconLayoutVisibility(true)
                // Loading takes precedence: the progress bar is shown, and neither expandGroup nor
                // collapseGroup is called.
                if (viewModel.isLoading) {
                    view.showProgressBar()
                } else if (viewModel.isExpanded) {
                    view.expandGroup()
                } else {
                    view.collapseGroup()
                }
                view.setOnExpandCollapseListener(onViewExpandCollapseListener)
                // This clears the leaf click forwarding that a recycled view may still carry.
                view.setOnGroupClickListener(null)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is BLEHeaderViewModel) HEADER else NOT_HEADER
    }

    companion object {
        const val HEADER = 0
        const val NOT_HEADER = 1
        /**
         * Expanded non-leaf areas show no count. Otherwise the text is built from
         * lbl_area_claim_count. The colour is grey at zero claimed, green when numClaimed reaches
         * totalToBeClaimed, and orange in between. For example, 3 of 5 is orange, 5 of 5 is green,
         * and 0 of 0 is grey because the zero check comes first.
         */
        private fun setClaimCountText(
            context: Context,
            titleSubtitleView: CheckableImageTitleSubtitleView,
            viewModel: BleAreaViewModel
        ) {
            if (viewModel.isLeaf || !viewModel.isExpanded) {
                val formatText = context.getString(R.string.lbl_area_claim_count)
                val text = String.format(
                    formatText,
                    viewModel.numClaimed.toString(),
                    viewModel.totalToBeClaimed.toString()
                )
                titleSubtitleView.setSubtitleRight(text)
                if (viewModel.numClaimed == 0) {
                    titleSubtitleView.setSubTitleRightTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey
                        )
                    )
                } else if (viewModel.numClaimed >= viewModel.totalToBeClaimed) {
                    titleSubtitleView.setSubTitleRightTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.ble_green
                        )
                    )
                } else {
                    titleSubtitleView.setSubTitleRightTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.ble_orange
                        )
                    )
                }
            } else {
                titleSubtitleView.setSubtitleRight(null)
            }
        }
    }
}

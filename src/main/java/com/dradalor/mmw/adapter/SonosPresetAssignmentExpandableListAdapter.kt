/*
 * Binds a sectioned RecyclerView in which section headers are padded TextViews showing a
 * SectionViewModel title, and each child row is an ExpandableView. The ExpandableView's group is a
 * CheckableImageTitleSubtitleView, and its expandable part is a vertical LinearLayout holding one
 * TitleSubtitleView per AudioPresetAssignmentTypeChild. Expanded state lives on each
 * AudioPresetAssignmentType item rather than on the view. onBindChildViewHolder therefore rebuilds
 * the child layout, expands or collapses from item.isExpanded, and then setupGroupView copies that
 * into isChecked and the icon selection. Expanding a row through setExpandCollapse stores its
 * adapter position in lastSelectedItemIndex; when childSelection holds more than one entry, it
 * also clears isExpanded on the previous row and calls notifyItemChanged so a rebind collapses
 * that row.
 */
package com.dradalor.mmw.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.AudioPresetAssignmentType
import com.dradalor.mmw.common.AudioPresetAssignmentTypeChild
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView
import com.dradalor.uicomponents.views.CommonViewHolder
import com.dradalor.uicomponents.views.ExpandableView
import com.dradalor.uicomponents.views.TitleSubtitleView

@StabilityInferred(parameters = 0)
class SonosPresetAssignmentExpandableListAdapter(
    private val activityContext: Activity,
    map: Map<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>>
) : SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<String>, AudioPresetAssignmentType<out Any>>(
    map
) {
    /**
     * Adapter position of the row most recently expanded through setExpandCollapse, and -1 until
     * the first expansion; the next expansion reads it to find the row to collapse.
     */
    @VisibleForTesting
    var lastSelectedItemIndex: Int = -1

    /**
     * Builds the shell of a child row once per view holder, and item data is applied later in
     * onBindChildViewHolder. The checkbox is hidden and the image is forced visible as an
     * extra_extra_large square, with a small right margin before the text.
     */
    override fun getChildViewHolder(parent: ViewGroup): CommonViewHolder {
        val mContext = parent.context
        val smallMargin =
            mContext.resources.getDimensionPixelSize(R.dimen.small)
        val imageSize =
            mContext.resources.getDimensionPixelSize(R.dimen.extra_extra_large)
        val smallPadding =
            mContext.resources.getDimensionPixelSize(R.dimen.small)
        val titleSubtitleView =
            CheckableImageTitleSubtitleView(mContext)
        titleSubtitleView.setCheckableVisibility(View.GONE)
        titleSubtitleView.setImageVisibility(View.VISIBLE)
        titleSubtitleView.imageView?.let {
            val params = LinearLayout.LayoutParams(
                imageSize,
                imageSize
            )
            params.setMargins(0, 0, smallMargin, 0)
            it.layoutParams = params
        }
        titleSubtitleView.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        titleSubtitleView.setPadding(
            0,
            smallPadding,
            0,
            smallPadding
        )
        val expandableView =
            ExpandableView(mContext)
        expandableView.setDividerVisibility(false)
        expandableView.setGroupView(titleSubtitleView)
        return CommonViewHolder(expandableView)
    }

    /**
     * Section header is a plain TextView indented by a small left margin, with vertical padding
     * only; its text is set in onBindSectionViewHolder.
     */
    override fun getSectionViewHolder(parent: ViewGroup): CommonViewHolder {
        val mContext = parent.context
        val smallMargin =
            mContext.resources.getDimensionPixelSize(R.dimen.small)
        val smallPadding =
            mContext.resources.getDimensionPixelSize(R.dimen.small)
        val params =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(smallMargin, 0, 0, 0)
        val textView = TextView(mContext)
        textView.layoutParams = params
        textView.setPadding(0, smallPadding, 0, smallPadding)
        return CommonViewHolder(textView)
    }

    override fun onBindChildViewHolder(
        holder: CommonViewHolder,
        item: AudioPresetAssignmentType<out Any>
    ) {
        val expandableView = holder.itemView as ExpandableView
        // Holders are recycled, so the child view is reset here and a fresh LinearLayout is built
        // for the item now being bound.
        expandableView.resetChildView()
        val checkableImageTitleSubtitleView =
            expandableView.groupView as CheckableImageTitleSubtitleView
        val context = expandableView.context
        expandableView.setAnimationEnabled(true)
        expandableView.setIndicatorEnabled(false)
        // The listener captures this holder and item, so an expand or collapse on this row updates
        // this item's flags through setExpandCollapse.
        expandableView.setOnExpandCollapseListener { view: ExpandableView ->
            setExpandCollapse(
                view,
                holder,
                item
            )
        }
        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        linearLayout.orientation = LinearLayout.VERTICAL
        // An empty assignmentTypeChildList leaves the child layout with no rows.
        getChildView(item.assignmentTypeChildList, linearLayout)
        expandableView.setChildView(linearLayout)
        // View state is restored from the model so that a recycled holder matches the item it now
        // shows.
        if (item.isExpanded) {
            expandableView.expandGroup()
        } else {
            expandableView.collapseGroup()
        }
        // Runs after expand or collapse, so the group image's selected state and item.isChecked
        // follow the final isExpanded value.
        setupGroupView(checkableImageTitleSubtitleView, item)
    }

    override fun onBindSectionViewHolder(holder: CommonViewHolder, item: SectionViewModel<String>) {
        val textView = holder.itemView as TextView
        textView.text = item.title
    }

    /**
     * Appends to the layout it is given instead of creating one and returns that same layout, so
     * calling it twice on one layout duplicates the rows.
     */
    fun getChildView(
        childItemsList: List<AudioPresetAssignmentTypeChild>,
        linearLayout: LinearLayout
    ): LinearLayout {
        for (childItem in childItemsList) {
            val titleSubtitleView =
                getTitleSubtitleView(childItem)
            linearLayout.addView(titleSubtitleView)
        }
        return linearLayout
    }

    /**
     * Dimensions come from activityContext rather than the parent view's context. Both the row and
     * its top divider get a triple_extra_large left margin, so child rows sit indented under the
     * group row.
     */
    fun getTitleSubtitleView(assignmentType: AudioPresetAssignmentTypeChild): TitleSubtitleView {
        val tripleExtraLargeMargin =
            activityContext.resources.getDimensionPixelSize(R.dimen.triple_extra_large)
        val iconMaxSize =
            activityContext.resources.getDimensionPixelSize(R.dimen.medium_large)
        val superSmallHeight =
            activityContext.resources.getDimensionPixelSize(R.dimen.super_small)
        val titleSubtitleView =
            TitleSubtitleView(activityContext)
        titleSubtitleView.setTitle(assignmentType.title)
        titleSubtitleView.setSubtitle1(assignmentType.subtitle)
        titleSubtitleView.setSubTitle1TextColor(
            ViewUtils.getColorFromAttributes(
                activityContext,
                R.attr.colorAccent
            )
        )
        titleSubtitleView.setViewDividerTopVisibility(View.VISIBLE)
        titleSubtitleView.setDividerVisibility(View.GONE)
        // The click listener and right icon are cleared first and then set only when the child
        // qualifies, so a recycled setting cannot carry over.
        titleSubtitleView.setTopLevelContainerClickListener(null)
        titleSubtitleView.setSubtitle1RightIconDrawable(null)
        val childViewParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        childViewParams.setMargins(tripleExtraLargeMargin, 0, 0, 0)
        titleSubtitleView.setTopLevelLinearLayoutParams(childViewParams)
        titleSubtitleView.setSubTitle1LayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        val dividerLayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                superSmallHeight
            )
        dividerLayoutParams.setMargins(tripleExtraLargeMargin, 0, 0, 0)
        titleSubtitleView.setViewDividerTopLayoutParams(dividerLayoutParams)
        val editPencilIcon =
            ContextCompat.getDrawable(titleSubtitleView.context, R.drawable.ic_edit_pencil)
        // The pencil drawable is bounded to a medium_large square; it is shown only for children
        // already programmed.
        editPencilIcon?.setBounds(0, 0, iconMaxSize, iconMaxSize)
        if (assignmentType.isAlreadyProgrammed) {
            titleSubtitleView.setSubtitle1RightIconDrawable(editPencilIcon)
        }
        // Only an enabled child receives assignmentTypeClickListener, so a disabled row stays
        // without a click handler.
        titleSubtitleView.isEnabled = assignmentType.isEnabled
        if (titleSubtitleView.isEnabled) {
            titleSubtitleView.setTopLevelContainerClickListener(assignmentType.assignmentTypeClickListener)
        }
        return titleSubtitleView
    }

    /**
     * Reads expandableView.isExpanded and copies it into the item's isExpanded and isChecked flags
     * and into the image's selected state.
     */
    fun setExpandCollapse(
        expandableView: ExpandableView,
        holder: CommonViewHolder,
        item: AudioPresetAssignmentType<out Any>
    ) {
        val checkableImageTitleSubtitleView =
            expandableView.groupView as CheckableImageTitleSubtitleView
        if (expandableView.isExpanded) {
            item.isExpanded = true
            item.isChecked = true
            checkableImageTitleSubtitleView.imageView?.isSelected = true

            // Collapse the previously expanded item so only one stays open
            if (childSelection.size > 1) {
                // Example: expanding row 5 while row 2 was last expanded sets the item at index 2
                // to isExpanded = false and calls notifyItemChanged(2). The rebind then calls
                // collapseGroup for that row, and 5 becomes lastSelectedItemIndex.
                val lastSelectedItem =
                    getItem(lastSelectedItemIndex)
                (lastSelectedItem.data as AudioPresetAssignmentType<*>).isExpanded = false
                notifyItemChanged(lastSelectedItemIndex)
            }
            // Taken from the holder at the time the expansion is handled, rather than from the
            // position at bind time.
            lastSelectedItemIndex = holder.adapterPosition
        } else {
            // Collapsing leaves lastSelectedItemIndex unchanged, so a later expansion can still
            // target this row's index for collapse.
            checkableImageTitleSubtitleView.imageView?.isSelected = false
            item.isChecked = false
            item.isExpanded = false
        }
    }

    /**
     * The group image's selected state is set to isExpanded, and isChecked is overwritten to match
     * isExpanded whatever its previous value.
     */
    fun setupGroupView(
        groupView: CheckableImageTitleSubtitleView,
        item: AudioPresetAssignmentType<out Any>
    ) {
        val context = groupView.context
        groupView.imageView?.let {
            it.isSelected = item.isExpanded
            ViewUtils.configureImageViewWithIconInCircle(
                context,
                it,
                item.icon
            )
        }
        item.isChecked = item.isExpanded
        // Title and subtitle pass through AnalyticsConstants.getString before display. The
        // subtitle goes to the second subtitle slot, while the first slot is limited to one line
        // with its click listener removed.
        groupView.setTitle(AnalyticsConstants.getString(item.title))
        groupView.setSubtitle2(AnalyticsConstants.getString(item.subtitle))
        groupView.setSubTitle1MaxLines(1)
        groupView.setSubTitle1ClickListener(null)
    }
}

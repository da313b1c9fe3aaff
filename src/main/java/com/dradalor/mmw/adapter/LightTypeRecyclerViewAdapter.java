/*
 * Shows light types as expandable groups and their subtypes as single-choice children, and tracks
 * one type/subtype selection. A group with children only expands, and one of its children makes
 * the selection. A group without children is selectable itself, and its subtype comes from the
 * group's default child. When a row is bound that matches a type and subtype preset via
 * setSelection, it is checked, and if nothing has been reported yet the preset is reported through
 * the same path as a user selection. Each selection updates the fields, refreshes the list if an
 * earlier selection existed, and calls the listener with onSelectionChange(true) and a one-element
 * list.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewHolders.SingleChoiceViewChildHolder;
import com.dradalor.mmw.adapter.viewHolders.ViewGroupHolder;
import com.dradalor.mmw.common.enums.device.LightSubtypeEnum;
import com.dradalor.mmw.common.enums.device.LightTypeEnum;
import com.dradalor.mmw.interfaces.OnSelectionChangeListener;
import com.dradalor.mmw.view.CustomSingleCheckOmitSingleChildExpandableGroup;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CheckableImageTitleSubtitleView;
import com.dradalor.uicomponents.views.GroupView;
import com.dradalor.uicomponents.views.ListItemSingleChoiceView;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Collections;
import java.util.List;

public class LightTypeRecyclerViewAdapter extends CheckableChildRecyclerViewAdapter<ViewGroupHolder, SingleChoiceViewChildHolder> implements OnCheckChildClickListener {

    /**
     * Group whose child was last checked; its checks are cleared when a different group or a
     * childless group is selected.
     */
    private CheckedExpandableGroup mLastSelectedChild;
    private OnSelectionChangeListener mOnSelectionChangeListener;
    /**
     * Current type and subtype; they can be preset by setSelection before any selection is
     * reported.
     */
    private LightTypeEnum mSelectedLightType;
    private LightSubtypeEnum mSelectedLightSubType;
    /**
     * Null until the first selection is reported. It decides whether bind-time presets get
     * reported and whether a selection triggers a list refresh.
     */
    private Pair<LightTypeEnum, LightSubtypeEnum> mSelectedExpandableGroup;

    public LightTypeRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
        mLastSelectedChild = null;
        mSelectedLightType = null;
        mSelectedLightSubType = null;
        mSelectedExpandableGroup = null;
        mOnSelectionChangeListener = null;
        // Routes child check clicks to onCheckChildCLick in this adapter.
        setChildClickListener(this);
    }

    /**
     * The check drawable is tinted with the theme's colorAccent, which needs an Activity context.
     * The group starts unchecked and binding sets its real state.
     */
    @Override
    public ViewGroupHolder onCreateGroupViewHolder(final ViewGroup parent, int viewType) {
        GroupView groupView = new GroupView(parent.getContext());
        groupView.setPadding(0, 0, parent.getContext().getResources().getDimensionPixelOffset(R.dimen.small), 0);
        final CheckableImageTitleSubtitleView groupContent = new CheckableImageTitleSubtitleView(parent.getContext());
        groupContent.setCheckDrawable(ViewUtils.multiplyWithColor(
                ContextCompat.getDrawable(parent.getContext(), R.drawable.single_item_check_selector),
                ViewUtils.getColorFromAttributes(((Activity) parent.getContext()), R.attr.colorAccent)));

        groupContent.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        groupView.addContent(groupContent); //NOSONAR
        groupContent.setChecked(false);
        return new ViewGroupHolder(groupView);
    }

    /**
     * Child rows put the check on the left and are indented by the double_extra_large dimension so
     * they sit under their group.
     */
    @Override
    public SingleChoiceViewChildHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        ListItemSingleChoiceView listItemSingleChoiceView = new ListItemSingleChoiceView(parent.getContext());
        listItemSingleChoiceView.setCheckDrawable(ViewUtils.multiplyWithColor(
                ContextCompat.getDrawable(parent.getContext(), R.drawable.single_item_check_selector),
                ViewUtils.getColorFromAttributes(((Activity) parent.getContext()), R.attr.colorAccent)));
        listItemSingleChoiceView.setLeftChecked();
        final int left = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.double_extra_large);
        final int verticalPadding = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.extra_extra_small);
        listItemSingleChoiceView.setPadding(left, verticalPadding, 0, verticalPadding);
        listItemSingleChoiceView.setShortDividerVisibility(View.GONE);
        return new SingleChoiceViewChildHolder(listItemSingleChoiceView);
    }

    /**
     * Group titles hold LightTypeEnum names, parsed with safeValueOf to get the display string and
     * icon.
     */
    @Override
    public void onBindGroupViewHolder(ViewGroupHolder holder, final int flatPosition, final ExpandableGroup group) {
        GroupView groupView = (GroupView) holder.itemView;
        final Context context = groupView.getContext();
        final CheckableImageTitleSubtitleView groupContent = (CheckableImageTitleSubtitleView) groupView.getContent();
        final LightTypeEnum groupType = LightTypeEnum.safeValueOf(group.getTitle());
        groupContent.setTitle(context.getString(groupType.getValue()));
        // An icon of -1 means none; the image is made INVISIBLE rather than GONE, so titles stay
        // aligned.
        if (groupType.getIcon() != -1) {
            groupContent.setImageDrawable(ViewUtils.setDrawableActive(groupView.getContext(),
                    ContextCompat.getDrawable(groupView.getContext(), groupType.getIcon()), false));
            groupContent.getImageView().setVisibility(View.VISIBLE);
        } else {
            groupContent.setImageDrawable(null);
            groupContent.getImageView().setVisibility(View.INVISIBLE);
        }

        /* The group that has child should not be checkable */
        final boolean hasChild = group.getItemCount() > 0;
        groupView.showIndicator(hasChild);
        groupContent.setCheckable(!hasChild);
        groupContent.setSingleSelection(true);

        /* Set the group to be check first, subtype will check itself later */
        if (groupType == mSelectedLightType) {
            if (!hasChild) {
                groupContent.setChecked(true);

                if (mSelectedExpandableGroup == null) {
                    onGroupSelected(group);
                }
            }
        } else {
            groupContent.setChecked(false);
        }

        /* Set if group is expanded */
        if (isGroupExpanded(flatPosition)) {
            holder.expand();
        } else {
            holder.collapse();
        }

        // Groups with children return false so the expand handling still gets the event. Childless
        // groups consume ACTION_DOWN so the later ACTION_UP reaches this listener, then check and
        // select the group on ACTION_UP.
        groupContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hasChild) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    groupContent.setChecked(true);
                    onGroupSelected(group);
                }

                return false;
            }
        });
    }

    /**
     * Child titles come from the subtype enum; a subtitle is shown only when its info resource is
     * not -1.
     */
    @Override
    public void onBindCheckChildViewHolder(SingleChoiceViewChildHolder holder, final int flatPosition,
                                           final CheckedExpandableGroup group, final int childIndex) {
        Context context = holder.itemView.getContext();
        ListItemSingleChoiceView singleChoiceView = (ListItemSingleChoiceView) holder.itemView;

        LightSubtypeEnum subtypeEnum = (LightSubtypeEnum) group.getItems().get(childIndex);
        singleChoiceView.setTitle(context.getString(subtypeEnum.getValue()));

        if (subtypeEnum.getInfo() != -1) {
            singleChoiceView.showSubtitleView(true);
            singleChoiceView.setSubtitle(subtypeEnum.getInfo());
        } else {
            singleChoiceView.showSubtitleView(false);
            singleChoiceView.setSubtitle(null);
        }

        LightTypeEnum groupEnum = LightTypeEnum.safeValueOf(group.getTitle());
        // If setSelection stored (type X, subtype Y), the row for Y inside group X is checked in
        // both the view and the group model. It is reported only if nothing has been reported yet.
        if (mSelectedLightType == groupEnum && subtypeEnum == mSelectedLightSubType) {
            singleChoiceView.setChecked(true);
            group.checkChild(childIndex);

            /* Report a preset selection when nothing has been selected yet */
            if (mSelectedExpandableGroup == null) {
                onChildSelected(group, childIndex);
            }

        }
    }

    /**
     * Negative child indexes are ignored. The previous group's checks are cleared only when the
     * reported type's enum name differs from this group's title, so re-picking within one group
     * leaves the single-check group to manage itself. The first report skips notifyDataSetChanged;
     * later ones rebind all rows against the new selection.
     */
    private void onChildSelected(CheckedExpandableGroup group, int childIndex) {
        if (childIndex < 0) {
            return;
        }

        /* Clear the last selection in the case of group change */
        if (mLastSelectedChild != null && mSelectedExpandableGroup != null
                && !mSelectedExpandableGroup.first.name().equals(group.getTitle())) {
            mLastSelectedChild.clearSelections();
        }
        mLastSelectedChild = group;
        mSelectedLightType = LightTypeEnum.safeValueOf(group.getTitle());
        mSelectedLightSubType = (LightSubtypeEnum) group.getItems().get(childIndex);
        boolean isChanged = mSelectedExpandableGroup != null;
        mSelectedExpandableGroup = new Pair<>(mSelectedLightType, mSelectedLightSubType);
        // Refresh the list when a previous selection exists
        if (isChanged) {
            notifyDataSetChanged();
        }
        // Trigger the callback
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChange(true);
            mOnSelectionChangeListener.onListChange(Collections.singletonList(mSelectedExpandableGroup));
        }
    }

    /**
     * Clears any checked child first, since a childless group replaces child selections. The
     * subtype is the group's default child, so the group must be a
     * CustomSingleCheckOmitSingleChildExpandableGroup or the cast fails.
     */
    private void onGroupSelected(ExpandableGroup group) {
        if (mLastSelectedChild != null) {
            mLastSelectedChild.clearSelections();
            mLastSelectedChild = null;
        }
        mSelectedLightType = LightTypeEnum.safeValueOf(group.getTitle());
        mSelectedLightSubType = (LightSubtypeEnum) ((CustomSingleCheckOmitSingleChildExpandableGroup) group).getDefaultChild();
        boolean isChanged = mSelectedExpandableGroup != null;
        mSelectedExpandableGroup = new Pair<>(mSelectedLightType, mSelectedLightSubType);
        // Refresh the list when a previous selection exists
        if (isChanged) {
            notifyDataSetChanged();
        }
        // Trigger the callback
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChange(true);
            mOnSelectionChangeListener.onListChange(Collections.singletonList(mSelectedExpandableGroup));
        }
    }

    /**
     * The return value is the pair of LightTypeEnum, LightSubtypeEnum
     */
    public Pair<LightTypeEnum, LightSubtypeEnum> getLightTypeSelection() {
        // Builds a new pair from the current fields, so it can return a preset not yet reported;
        // either half may be null.
        return new Pair<>(mSelectedLightType, mSelectedLightSubType);
    }

    @Override
    public void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
        onChildSelected(group, childIndex);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.mOnSelectionChangeListener = onSelectionChangeListener;
    }

    /**
     * Only stores the values, with no refresh and no listener call. They take effect when rows are
     * next bound, which reports them if no selection has been reported yet.
     */
    public void setSelection(LightTypeEnum lightType, LightSubtypeEnum lightSubtype) {
        mSelectedLightType = lightType;
        mSelectedLightSubType = lightSubtype;
    }
}

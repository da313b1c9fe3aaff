/*
 * Backs an ExpandableListView in which each group is a titled list of ButtonGroupCategoryEnum
 * choices, and the user picks at most one choice per group. Groups and children are read straight
 * from the list of pairs given to the constructor. Selections live in a SparseIntArray that maps a
 * group position to its chosen child position. Releasing a touch on a child records the pick and
 * calls notifyDataSetChanged, so every visible row redraws its check mark.
 * getSelectedButtonGroupTypes turns the map back into one entry per group, and group headers force
 * their group open each time they are drawn.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.ButtonGroupCategoryEnum;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ListItemSingleChoiceView;

import java.util.List;

public class PicoTypeMultiListAdapter extends BaseExpandableListAdapter {
    /**
     * Sentinel returned by SparseIntArray.get for a group that has no selection yet; child
     * positions start at 0, so it cannot match a real child.
     */
    private static final int NO_VALUE = -1;
    private final List<Pair<String, List<ButtonGroupCategoryEnum>>> mTitlesPicoTypesPairs;
    private final Activity mContext;
    /**
     * Group position to selected child position, with at most one entry per group, so a new pick
     * replaces the old one; empty means nothing is selected.
     */
    private final SparseIntArray mSelectedChildren;

    public PicoTypeMultiListAdapter(Activity context, @NonNull List<Pair<String, List<ButtonGroupCategoryEnum>>> titlePicoTypePairs) {
        mContext = context;
        mTitlesPicoTypesPairs = titlePicoTypePairs;
        // The size is only an initial capacity; the map starts empty.
        mSelectedChildren = new SparseIntArray(titlePicoTypePairs.size());
    }

    @Override
    public ButtonGroupCategoryEnum getChild(int groupPosition, int childPosition) {
        return mTitlesPicoTypesPairs.get(groupPosition).second.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups (child 0 of every group has id 0), which fits hasStableIds
        // returning false.
        return childPosition;
    }

    private boolean isChildSelected(int groupPosition, int childPosition) {
        int selectedChild = mSelectedChildren.get(groupPosition, NO_VALUE);
        // Example: if group 1 has child 2 stored, this is true for child 2 of group 1 only, and
        // false for every child of a group with no entry.
        return selectedChild != NO_VALUE && selectedChild == childPosition;
    }

    private void onChildClicked(int groupPosition, int childPosition) {
        // put overwrites the group's previous choice, and the refresh then unchecks the old row
        // and checks the new one.
        mSelectedChildren.put(groupPosition, childPosition);
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListItemSingleChoiceView lisView;
        // Only newly created rows get the left check position and the accent-tinted check
        // drawable; recycled rows already carry them.
        if (convertView == null) {
            lisView = new ListItemSingleChoiceView(mContext);
            lisView.setLeftChecked();
            lisView.setCheckDrawable(ViewUtils.multiplyWithColor(ContextCompat.getDrawable(mContext, R.drawable.single_item_check_selector), ViewUtils.getColorFromAttributes(mContext, R.attr.colorAccent)));
        } else {
            lisView = (ListItemSingleChoiceView) convertView;
        }

        ButtonGroupCategoryEnum bgType = getChild(groupPosition, childPosition);
        // The check state is recomputed on every bind because a recycled row may still show
        // another child's state.
        lisView.setChecked(isChildSelected(groupPosition, childPosition));
        lisView.setTitle(bgType.getStringId());
        // A new listener is set on each bind so the captured positions always match the child this
        // row now shows.
        lisView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Do not handle it as click now because this is in an expendable list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // true will also prevent expansion function of the listItem
                    return true;
                }
                // only handle as a click when touch is released
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Because ACTION_DOWN was consumed, the rest of the gesture comes here, so a
                    // pick is recorded only on release; a move or cancel records nothing.
                    onChildClicked(groupPosition, childPosition);
                }
                return false;
            }
        });
        return lisView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mTitlesPicoTypesPairs.get(groupPosition).second.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mTitlesPicoTypesPairs.get(groupPosition).first;
    }

    @Override
    public int getGroupCount() {
        return mTitlesPicoTypesPairs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(mContext);
            TextViewCompat.setTextAppearance(textView, R.style.Text_Medium_Normal);
        } else {
            textView = (TextView) convertView;
        }
        // The first group gets the normal screen padding on top, and later groups get a larger top
        // gap that separates the sections.
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.screen_padding);
        int topPadding = padding;
        if (groupPosition != 0) {
            topPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.extra_extra_large);
        }
        textView.setPadding(padding, topPadding, padding, padding);
        ((ExpandableListView) parent).expandGroup(groupPosition);
        // Setting even a null click listener makes the TextView clickable, so it takes the tap
        // itself and the list does not collapse the group it expanded above.
        textView.setOnClickListener(null);
        textView.setText(getGroup(groupPosition));
        return textView;
    }

    /**
     * One slot per group, in group order, with null where nothing was picked; for example, with
     * two groups and only child 0 picked in group 1, the result is [null, that child].
     */
    public ButtonGroupCategoryEnum[] getSelectedButtonGroupTypes() {
        ButtonGroupCategoryEnum[] types = new ButtonGroupCategoryEnum[mTitlesPicoTypesPairs.size()];
        for (int i = 0; i < getGroupCount(); i++) {
            int childPosition = mSelectedChildren.get(i, NO_VALUE);
            types[i] = (childPosition != NO_VALUE) ? this.getChild(i, childPosition) : null;
        }
        return types;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Unlike a touch, this stores the choice without notifying, so rows already drawn keep their
     * old check state until the next refresh.
     */
    public void setItemChecked(int groupPosition, int childPosition) {
        mSelectedChildren.put(groupPosition, childPosition);
    }
}

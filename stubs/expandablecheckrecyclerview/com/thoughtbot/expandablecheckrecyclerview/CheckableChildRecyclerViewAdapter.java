/* Stand-in (stubs/, see README) for thoughtbot's expandablecheckrecyclerview, which Maven Central does not serve: written from the app's calls. */
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows groups of checkable children as one flat list: each group is a row, followed by a row for
 * each of its children while it is expanded. All groups start collapsed. A flat position is a row's
 * position in that list. A click on a group row expands or collapses it; a click on a child row
 * goes to its group's {@link CheckedExpandableGroup#onChildClicked}, redraws the group's children
 * from their checked flags, then goes to the child click listener.
 */
@SuppressWarnings("unchecked")
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GroupViewHolder.OnGroupClickListener, CheckableChildViewHolder.OnChildCheckChangedListener {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    private final List<? extends CheckedExpandableGroup> groups;
    private final boolean[] expanded;
    private OnCheckChildClickListener childClickListener;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

    public void setChildClickListener(OnCheckChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        holder.setOnChildCheckChangedListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] indexes = unflatten(position);
        CheckedExpandableGroup group = groups.get(indexes[0]);
        if (indexes[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            CCVH childHolder = (CCVH) holder;
            childHolder.onBindViewHolder(position, group.isChildChecked(indexes[1]));
            onBindCheckChildViewHolder(childHolder, position, group, indexes[1]);
        }
    }

    /** Whether the group of the row at flatPosition (its own row or one of its children) is expanded. */
    public boolean isGroupExpanded(int flatPosition) {
        return expanded[unflatten(flatPosition)[0]];
    }

    /**
     * Expands the group of the row at flatPosition if it is collapsed, else collapses it, and tells
     * the list which child rows came or went. Returns whether the group is expanded now.
     */
    public boolean toggleGroup(int flatPosition) {
        int groupIndex = unflatten(flatPosition)[0];
        int groupPosition = flatPositionOf(groupIndex);
        int childCount = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !expanded[groupIndex];
        if (expanded[groupIndex]) {
            notifyItemRangeInserted(groupPosition + 1, childCount);
        } else {
            notifyItemRangeRemoved(groupPosition + 1, childCount);
        }
        return expanded[groupIndex];
    }

    @Override
    public boolean onGroupClick(int flatPosition) {
        return toggleGroup(flatPosition);
    }

    @Override
    public void onChildCheckChanged(View view, boolean checked, int flatPosition) {
        int[] indexes = unflatten(flatPosition);
        CheckedExpandableGroup group = groups.get(indexes[0]);
        group.onChildClicked(indexes[1], checked);
        notifyItemRangeChanged(flatPositionOf(indexes[0]) + 1, group.getItemCount());
        if (childClickListener != null) {
            childClickListener.onCheckChildCLick(view, checked, group, indexes[1]);
        }
    }

    /** The group index and child index (-1 for the group's own row) of a flat position. */
    private int[] unflatten(int flatPosition) {
        int position = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            int shown = expanded[i] ? groups.get(i).getItemCount() : 0;
            if (position <= shown) {
                return new int[]{i, position - 1};
            }
            position -= 1 + shown;
        }
        throw new IndexOutOfBoundsException("No row at flat position " + flatPosition);
    }

    private int flatPositionOf(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return position;
    }
}

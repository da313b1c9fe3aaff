/*
 * Shows a tree of GroupViewModel nodes as a flat list in which the children of an expanded node
 * follow it, one level deeper. setData keeps the tree as given and flattens it with
 * getExpandedData. getItem, getItemCount and getData then read only the flattened list, so
 * positions count visible rows. After expanded flags on nodes change, reloadData flattens the same
 * tree again, and DiffUtil turns the difference into row inserts and removals.
 */
package com.dradalor.uicomponents.adaptors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * An adapter for expanding/collapsing a view
 */
public abstract class BaseExpandableRecyclerAdapter<T extends RecyclerView.ViewHolder, K extends BaseExpandableRecyclerAdapter.GroupViewModel> extends BaseRecyclerViewAdapter<T, K> {
    /**
     * Visible rows in display order. The base constructor already calls the overridden setData,
     * and these fields have no initializers, so the value set there survives construction and is
     * non-null afterwards.
     */
    private List<K> mExpandedDataList;
    /**
     * The tree roots as last passed to setData, possibly null. reloadData flattens this tree
     * again.
     */
    @Nullable
    private List<K> mOriginalData;

    protected BaseExpandableRecyclerAdapter(List<K> data) {
        super(data);
    }

    /**
     * Flattens depth-first, each parent before its children, and writes each node's depth through
     * setLevel. Children of a collapsed node, and a null or empty child list, are skipped.
     * Example: roots A (expanded, children A1 and A2) and B (collapsed, child B1) give [A level 0,
     * A1 level 1, A2 level 1, B level 0].
     */
    @NonNull
    @VisibleForTesting
    static <K extends GroupViewModel> List<K> getExpandedData(List<K> originalData, int level) {
        List<K> expandedData = new ArrayList<>();
        for (int i = 0; i < originalData.size(); i++) {
            K d = originalData.get(i);
            d.setLevel(level);
            expandedData.add(d);
            if (!CommonUtils.isNullOrEmpty(d.getChildren()) && d.isExpanded()) {
                expandedData.addAll(getExpandedData(d.getChildren(), level + 1));
            }
        }
        return expandedData;
    }

    @Override
    @NonNull
    public List<? extends K> getData() {
        return mExpandedDataList;
    }

    @Override
    public K getItem(int position) {
        return mExpandedDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mExpandedDataList.size();
    }

    /**
     * Call after changing setExpanded on nodes. Rows then appear or disappear by diffing the new
     * flattening against the current one.
     */
    public void reloadData() {
        setData(mOriginalData);
    }

    @Override
    public void setData(@Nullable List<K> data) {
        mOriginalData = data;
        List<K> oldList = mExpandedDataList == null ? Collections.emptyList() : mExpandedDataList;
        // A null tree yields no rows rather than failing.
        List<K> newList = data == null ? Collections.emptyList() : getExpandedData(data, 0);
        // Matched rows use the base class's item equality. Since areContentTheSame returns false
        // unless overridden, each matched row is also reported as changed and rebound.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return BaseExpandableRecyclerAdapter.this.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return BaseExpandableRecyclerAdapter.this.areContentTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        }).dispatchUpdatesTo(this);

        mExpandedDataList = newList;
        showHideEmptyView();
    }

    /**
     * Tree node that a subclass extends with its own content. The level holds the depth from the
     * most recent flattening that reached the node.
     */
    public static class GroupViewModel<T extends GroupViewModel> extends Observable {
        private List<T> mChildren;
        private boolean mExpanded;

        private int mLevel;

        public List<T> getChildren() {
            return mChildren;
        }

        public int getLevel() {
            return mLevel;
        }

        public boolean isExpanded() {
            return mExpanded;
        }

        public void setChildren(List<T> children) {
            mChildren = children;
        }

        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }

        public void setLevel(int level) {
            mLevel = level;
        }
    }
}

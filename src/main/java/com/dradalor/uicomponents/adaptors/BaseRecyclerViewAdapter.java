/*
 * Wraps a list of items for a RecyclerView and adds AdapterView-style click, long-click and touch
 * listeners, an optional empty view and checked-state selection. setData diffs the new list
 * against the old one with DiffUtil, stores it, re-reads the initial single-choice selection and
 * updates the empty view. On bind, each row gets listeners that look up the row's current position
 * when they fire. Clicks on Checkable items go through performClick, which applies the choice mode
 * and notifies the affected rows. Subclasses supply view holders through getViewHolder and bind
 * through onBindViewHolderOverload.
 */
package com.dradalor.uicomponents.adaptors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A recycler view adapter that provides unified API as AdapterView
 */
public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder, K> extends RecyclerView.Adapter<T> {

    /**
     * Read by performClick and by the initial-selection scan. Values other than 1, 2 and 3 leave
     * checked state untouched on click.
     */
    private int mChoiceMode;
    @Nullable
    private View mEmptyView = null;
    @Nullable
    private List<? extends K> mList = null;
    @Nullable
    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    @Nullable
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = null;
    @Nullable
    private View.OnTouchListener mOnItemTouchListener = null;
    /**
     * The item checked in single-choice modes, with its position, so that the next click elsewhere
     * can uncheck it and refresh its row. It is set by the initial scan or by performClick.
     */
    private Checkable mLastSelectedItem;
    private int mLastSelectedItemPosition;

    protected BaseRecyclerViewAdapter() {
    }

    protected BaseRecyclerViewAdapter(List<K> data) {
        setData(data);
    }

    /**
     * The choice mode is set before the data so that the initial-selection scan in setData already
     * sees it.
     */
    protected BaseRecyclerViewAdapter(List<K> data, int choiceMode) {
        setChoiceMode(choiceMode);
        setData(data);
    }

    /**
     * This default makes DiffUtil report every matched item as changed, so each one is rebound.
     * Override it to compare displayed fields and skip rebinding.
     */
    protected boolean areContentTheSame(K a, K b) {
        return false;
    }

    /**
     * Identity check for DiffUtil, comparing with CommonUtils.safeEquals. Override it when items
     * are re-created but stand for the same entry.
     */
    protected boolean areItemsTheSame(@NonNull K a, K b) {
        return CommonUtils.safeEquals(a, b);
    }

    /**
     * Only the first checked item in list order is remembered. If none is checked, the previous
     * selection fields are kept as they were.
     */
    private void configureInitialSelectionForSingleSelectionMode() {
        // In the single selection modes (1 and 3), remember the first checked item as the current selection
        if ((mChoiceMode == 1 || mChoiceMode == 3)) {
            int position = 0;
            for (K item : getData()) {
                if ((item instanceof Checkable)) {
                    Checkable checkableItem = (Checkable) item;
                    if (checkableItem.isChecked()) {
                        mLastSelectedItem = checkableItem;
                        mLastSelectedItemPosition = position;
                        break;
                    }
                }
                ++position;
            }
        }
    }

    @Nullable
    public List<? extends K> getData() {
        return mList;
    }

    public K getItem(int position) {
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() != null ? getData().size() : 0;
    }

    /**
     * Collects the items that implement Checkable and are checked, in list order. Returns an empty
     * list when there is no data.
     */
    public List<K> getSelection() {
        List<K> selection = new ArrayList<>();
        if (getData() == null) {
            return selection;
        }
        for (K item : getData()) {
            if (item instanceof Checkable && ((Checkable) item).isChecked()) {
                selection.add(item);
            }
        }
        return selection;
    }

    public abstract T getViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    @NonNull
    public T onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    /**
     * Listeners are set on every bind because holders are recycled. The click handler resolves the
     * position at click time with getBindingAdapterPosition, so a row moved since binding still
     * maps to the right item. NO_POSITION, for a row being removed, makes the click do nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull final T holder, int position, @NonNull List<Object> payloads) {
        holder.itemView.setOnClickListener(view -> {
            if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                K data = getItem(holder.getBindingAdapterPosition());
                if (data instanceof Checkable) {
                    performClick((Checkable) data, holder.getBindingAdapterPosition());
                }
                if (mOnItemClickListener != null) {
                    // The AdapterView parent argument is null because no AdapterView exists here.
                    mOnItemClickListener.onItemClick(null, view, holder.getBindingAdapterPosition(), holder.getItemId());
                }
            }
        });
        if (mOnItemLongClickListener != null) {
            // Returns false, so the long click is not consumed, when the row has no position or
            // the listener declines it.
            holder.itemView.setOnLongClickListener(view -> holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION && mOnItemLongClickListener.onItemLongClick(null, view, holder.getBindingAdapterPosition(), holder.getItemId()));
        }
        if (mOnItemTouchListener != null) {
            holder.itemView.setOnTouchListener(mOnItemTouchListener);
        }
        K data = getItem(position);
        onBindViewHolderOverload(holder, data, position, payloads);

    }

    /**
     * Overrides must call super so that the three-argument overload, which a subclass may
     * implement instead, still runs.
     */
    @CallSuper
    public void onBindViewHolderOverload(@NonNull T holder, @NonNull K data, int position, @NonNull List<Object> payloads) {
        onBindViewHolderOverload(holder, getItem(position), position);

    }

    public void onBindViewHolderOverload(@NonNull T holder, @NonNull K data, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }


    /**
     * Example in mode 1 with item 0 checked: clicking item 2 checks it, notifies row 2, unchecks
     * item 0, notifies row 0, and records item 2 at position 2. In mode 3, clicking the selected
     * item again toggles it off. Because it equals the last selection, no other row changes.
     */
    void performClick(@NonNull Checkable data, int position) {
        // Modes 1 and 3 are single selection (3 toggles), mode 2 is multiple selection
        if (mChoiceMode == 1 || mChoiceMode == 3) {
            if (mChoiceMode == 3) {
                data.toggle();
            } else {
                data.setChecked(true);
            }
            notifyItemChanged(position);
            if (mLastSelectedItem != null && !mLastSelectedItem.equals(data)) {
                mLastSelectedItem.setChecked(false);
                notifyItemChanged(mLastSelectedItemPosition);
            }
            mLastSelectedItem = data;
            mLastSelectedItemPosition = position;
        } else if (mChoiceMode == 2) {
            data.toggle();
            notifyItemChanged(position);
        }
    }

    public void setChoiceMode(int mode) {
        mChoiceMode = mode;
    }

    public void setData(List<K> data) {
        setData(data, true);
    }

    /**
     * With updateHandler false, no change is notified, so the caller must notify the adapter
     * itself. Null becomes an empty list, so getData is non-null afterwards.
     */
    public void setData(@Nullable List<K> data, boolean updateHandler) {
        List<? extends K> oldList = mList == null ? Collections.emptyList() : mList;
        List<? extends K> newList = data == null ? Collections.emptyList() : data;
        if (updateHandler) {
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
                    return BaseRecyclerViewAdapter.this.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return BaseRecyclerViewAdapter.this.areContentTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
                }
            }).dispatchUpdatesTo(this);
        }
        mList = newList;
        configureInitialSelectionForSingleSelectionMode();
        showHideEmptyView();
    }

    public void setEmptyView(View view) {
        mEmptyView = view;
        showHideEmptyView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemTouchListener(View.OnTouchListener listener) {
        mOnItemTouchListener = listener;
    }

    /**
     * Uses getData rather than the field, so a subclass that overrides getData controls when the
     * empty view shows.
     */
    protected void showHideEmptyView() {
        if (mEmptyView != null) {
            if (CommonUtils.isNullOrEmpty(getData())) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

}

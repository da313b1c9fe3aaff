/*
 * Base for adapters whose rows allow one selected item. It registers itself with the base class as
 * the click listener and keeps a single selected item. On a click it redraws the old and new
 * selected rows, then forwards the click to the listener given to setOnItemClickListener.
 * Subclasses must call this bind, as @CallSuper marks, because it stores the element under a keyed
 * tag that onItemClick reads back.
 */
package com.dradalor.mmw.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

public abstract class SingleChoiceBaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder, K extends Checkable>
        extends BaseRecyclerViewAdapter<T, K>
        implements AdapterView.OnItemClickListener {
    /**
     * The same list object given to the base, used only to find the previous selection's index.
     */
    private final List<K> mList;
    /**
     * Null means nothing is selected.
     */
    private K mSelectedItem = null;
    private static final int TAG_KEY = R.id.single_choice_view_holder;
    private AdapterView.OnItemClickListener mOnItemClickListener = null;

    @CallSuper
    @Override
    public void onBindViewHolderOverload(@NonNull T viewHolder, @NonNull K element, int position) {
        // A keyed tag is used so that a subclass's plain setTag does not overwrite the element.
        viewHolder.itemView.setTag(TAG_KEY, element);
        View itemView = viewHolder.itemView;
        if (itemView instanceof Checkable) {
            ((Checkable) itemView).setChecked(element.equals(mSelectedItem));
        }
    }

    SingleChoiceBaseRecyclerViewAdapter(List<K> list) {
        super(list);
        // Calls the base version directly, because this class overrides setOnItemClickListener to
        // store the outside listener instead of registering it.
        super.setOnItemClickListener(this);
        this.mList = list;
    }

    @Override
    public List<K> getSelection() {
        // With nothing selected this is a one-element list holding null, not an empty list.
        return Collections.singletonList(mSelectedItem);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sends no change notification, so rows reflect the new selection only when they are next
     * bound.
     */
    public void setSelection(K selectedItem) {
        this.mSelectedItem = selectedItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A view never bound through this class has no keyed tag; the selection then stays
        // unchanged, but the outside listener is still called.
        Checkable element = (Checkable) view.getTag(TAG_KEY);
        if (element != null) {
            int lastSelectedItemIndex = -1;
            if (mSelectedItem != null) {
                // Found by equals; -1 when the old selection is no longer in the list, and then
                // only the clicked row is refreshed. For example, with item 2 selected, a click on
                // 5 refreshes rows 2 and 5.
                lastSelectedItemIndex = mList.indexOf(mSelectedItem);
            }
            mSelectedItem = (K) element;
            if (lastSelectedItemIndex != -1) {
                notifyItemChanged(lastSelectedItemIndex);
            }
            notifyItemChanged(position);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}

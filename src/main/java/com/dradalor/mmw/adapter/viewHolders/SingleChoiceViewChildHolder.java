/*
 * Child row holder for the expandable checkable recycler library. It hands the library the
 * Checkable of a ListItemSingleChoiceView, so the library's check state is applied to that view.
 */
package com.dradalor.mmw.adapter.viewHolders;

import android.widget.Checkable;

import com.dradalor.uicomponents.views.ListItemSingleChoiceView;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

public class SingleChoiceViewChildHolder extends CheckableChildViewHolder {
    private ListItemSingleChoiceView mItemView;

    public SingleChoiceViewChildHolder(ListItemSingleChoiceView view) {
        super(view);
        mItemView = view;
    }

    @Override
    public Checkable getCheckable() {
        // Delegates to the wrapped view instead of returning the holder's own item view.
        return mItemView.getCheckable();
    }
}

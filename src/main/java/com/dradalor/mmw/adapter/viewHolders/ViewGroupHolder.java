/*
 * Group row holder for the expandable recycler library. On expand and collapse it only updates the
 * GroupView's indicator.
 */
package com.dradalor.mmw.adapter.viewHolders;

import com.dradalor.uicomponents.views.GroupView;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class ViewGroupHolder extends GroupViewHolder {
    private GroupView mGroupView;

    public ViewGroupHolder(GroupView groupView) {
        super(groupView);
        mGroupView = groupView;
    }

    @Override
    public void collapse() {
        // The indicator flag is true when the group is collapsed and false when it is expanded.
        mGroupView.setIndicator(true);
    }

    @Override
    public void expand() {
        mGroupView.setIndicator(false);
    }
}

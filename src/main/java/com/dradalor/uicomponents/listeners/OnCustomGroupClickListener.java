package com.dradalor.uicomponents.listeners;

import android.view.View;

import com.dradalor.uicomponents.views.ExpandableView;

/**
 * Told when an expandable view's group row is clicked; returns whether the view should then expand or collapse.
 */
public interface OnCustomGroupClickListener {

    boolean onGroupClick(ExpandableView view, View groupView, int groupPosition);
}

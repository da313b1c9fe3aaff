package com.dradalor.uicomponents.listeners;

import com.dradalor.uicomponents.views.ExpandableView;

/**
 * Told when an expandable view expands or collapses.
 */
public interface OnViewExpandCollapseListener {

    void onChange(ExpandableView view);
}

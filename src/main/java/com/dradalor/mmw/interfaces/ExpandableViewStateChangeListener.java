package com.dradalor.mmw.interfaces;

import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;

/**
 * Callback for the expandable view for it's expanded and collapsed state.
 */
public interface ExpandableViewStateChangeListener<T> {

    /**
     * Invoked when a view is clicked, allowing the listener to decide
     * if the view should toggle its expanded state
     *
     * @param expandableView The ExpandableView that is changing state
     * @param model          Model
     * @return if the view can toggle its state
     */
    boolean shouldToggle(ExpandableView expandableView, T model);

    /**
     * Invoked when ExpandableView's state changes
     *
     * @param expandableView         The ExpandableView that is changing state
     * @param model                  Model
     * @param expandableAreaViewHolder ViewHolder for AreaDevicesViewModel
     */
    void onToggled(ExpandableView expandableView, T model,
                   CommonViewHolder expandableAreaViewHolder);
}

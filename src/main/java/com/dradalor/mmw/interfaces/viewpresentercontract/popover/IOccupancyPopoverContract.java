/*
 * Declares the occupancy popover: the presenter receives occupancy button clicks through its
 * listener and the view can show or hide an error.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import com.dradalor.mmw.interfaces.OnOccupancyButtonClickListener;

/**
 * Contract to use for the Occupancy popover.
 */

public interface IOccupancyPopoverContract  extends IPopoverContract {
    interface Presenter extends IPopoverContract.Presenter<View>, OnOccupancyButtonClickListener {
    }

    interface View extends IPopoverContract.View<Presenter> {
        void showError(boolean showError);
    }
}

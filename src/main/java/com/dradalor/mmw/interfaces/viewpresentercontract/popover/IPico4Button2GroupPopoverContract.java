/*
 * Declares a popover for a four-button Pico split into two groups, each with min and max clicks on
 * the presenter and its own icon provider on the view.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import com.dradalor.mmw.interfaces.IDeviceIconProvider;

/**
 * Contract for the Pico4B button 2 group popover.
 */
public interface IPico4Button2GroupPopoverContract extends IPopoverContract {
    interface Presenter extends IPopoverContract.Presenter<View> {
        void group1MinClicked();
        void group1MaxClicked();
        void group2MinClicked();
        void group2MaxClicked();
    }

    interface View extends IPopoverContract.View<Presenter> {
        void setGroup1Icons(IDeviceIconProvider iconProvider);

        void setGroup2Icons(IDeviceIconProvider iconProvider);

    }
}

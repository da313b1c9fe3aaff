/*
 * Declares a Pico remote popover whose presenter handles raise and lower clicks and whose view
 * shows raise/lower or max/min buttons.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;

/**
 * Contract for the Pico remote shows max and min buttons popover.
 */

public interface INonScenePicoPopoverContract extends IPopoverContract {

    interface Presenter extends IPopoverContract.Presenter<View>, OnRaiseLowerControlClickListener {
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * Redeclares the inherited setPresenter with this file's Presenter, the same type the
         * generic base already fixes.
         */
        @Override
        void setPresenter(Presenter presenter);

        void showRaiseLowerButtons();

        void showMaxMinButtons();

        void setIcons(IDeviceIconProvider iconProvider);
    }
}

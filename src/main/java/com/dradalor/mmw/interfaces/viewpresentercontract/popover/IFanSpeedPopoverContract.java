/*
 * Declares the fan speed popover: its presenter handles fan button clicks and its view marks five
 * speed levels selected or not.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import com.dradalor.mmw.interfaces.OnFanControlClickListener;

/**
 * Contract for the fan speed popover.
 */

public interface IFanSpeedPopoverContract extends IPopoverContract {

    interface Presenter extends IPopoverContract.Presenter<View>, OnFanControlClickListener {
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * The five flags are separate setters, so keeping a single level selected is left to the
         * presenter.
         */
        void setOffSelected(boolean selected);

        void setLowSelected(boolean selected);

        void setMediumSelected(boolean selected);

        void setMediumHighSelected(boolean selected);

        void setHighSelected(boolean selected);

    }
}

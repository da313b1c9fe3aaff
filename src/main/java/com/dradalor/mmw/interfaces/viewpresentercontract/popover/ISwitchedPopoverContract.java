/*
 * Declares the switched-load popover: the presenter handles min and max clicks and delay changes,
 * and the view shows state text, icons, accessibility ids, a delay value and the delay control.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import androidx.annotation.NonNull;

import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnDelayChangeListener;

import org.joda.time.Period;

public interface ISwitchedPopoverContract extends IPopoverContract {
    interface Presenter extends IPopoverContract.Presenter<View>, OnDelayChangeListener {
        void minButtonClicked();

        void maxButtonClicked();
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * Spells the presenter type out in full; it is the same nested Presenter the generic base
         * already fixes.
         */
        @Override
        void setPresenter(ISwitchedPopoverContract.Presenter presenter);

        void setState(final String state);

        void showPrimaryState(final boolean showPrimaryState);

        /**
         * Takes only up and down button ids, fewer than the dimmed shade view's four.
         */
        void setAccessibilityIds(String upButtonId,
                                 String downButtonId);

        void setIcons(IDeviceIconProvider iconProvider);

        void setContentLayoutParams(int width, int height);

        void setDelayValue(@NonNull Period period);

        void showDelayView(final boolean showDelayView);
    }
}

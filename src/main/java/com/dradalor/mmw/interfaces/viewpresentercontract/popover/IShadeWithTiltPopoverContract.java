/*
 * Joins the base popover contract with the shade-with-tilt contract. The presenter adds nothing.
 * The view inherits the tilt view methods and adds primary and secondary state text, their
 * clickability and an info icon.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;

/**
 * Contract for the shade with tilt popover.
 */

public interface IShadeWithTiltPopoverContract extends IPopoverContract, ShadeWithTiltContract {
    interface Presenter  extends IPopoverContract.Presenter<View> {
    }

    interface View extends IPopoverContract.View<Presenter>, ShadeWithTiltContract.View {

        void setPrimaryState(String state);

        void setSecondaryState(String secondaryState);

        void setPrimaryStateEnabled(boolean isClickable);

        void setSecondaryStateEnabled(boolean isClickable);

        /**
         * Same resource-id signature as the dimmed shade view: two string ids, then a drawable id.
         */
        void setCircularInfoIconAndDescription(@StringRes int descriptionResId, @StringRes int titleResId,
                                               @DrawableRes int iconResId);
    }
}

/*
 * Pairs a keypad popover view with its presenter on the base popover contract. The presenter adds
 * nothing. The view pages keypad columns, toggles edit mode, opens editing by control station id
 * and shows progress or errors.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.uicomponents.gesture.ViewActionDetector;

import java.util.List;

/**
 * Contract to use for the Keypad popover
 */

public interface IControlStationPopoverContract {
    interface Presenter extends IPopoverContract.Presenter<View> {
    }

    interface View extends IPopoverContract.View<Presenter> {
        /**
         * Setup and setEditMode both require a non-null gesture action builder, so the caller must
         * have one ready before either call.
         */
        void setupViewPager(List<KeypadColumnViewModel> columns, int numRestrictedButtons,
                boolean showRepeatInfraredPad, @NonNull ViewActionDetector.ViewActionBuilder actionBuilder);
        void setEditMode(boolean editMode, @NonNull ViewActionDetector.ViewActionBuilder actionBuilder);
        void navigateToEditControlStation(String controlStationId);
        void showProgressBar();
        void hideProgressBar();
        void showError(@StringRes int errorTextId);
    }
}

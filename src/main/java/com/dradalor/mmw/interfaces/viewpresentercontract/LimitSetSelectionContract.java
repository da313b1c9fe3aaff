/*
 * View and presenter for choosing which limit to set. The view builds lift or tilt rows from an
 * open and close ShadeLimitEnum pair. The presenter handles row clicks for the open limit, the
 * close limit, the tilt close limit and the horizontal reference. The view can show each of these
 * and a help message, and can navigate to the limit-set screen with a selected limit string.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.enums.ShadeLimitEnum;

public interface LimitSetSelectionContract {

    interface View {

        void setupTiltLimitSetRows(@NonNull ShadeLimitEnum openLimit,
                                   @NonNull ShadeLimitEnum closeLimit);

        void setupLiftLimitSetRows(@NonNull ShadeLimitEnum openLimit,
                                   @NonNull ShadeLimitEnum closeLimit);

        void setActionBarTitle(@NonNull String title);

        void setDeviceName(String deviceName);

        void showHelpMessage();

        void showCloseTiltLimit();

        void showOpenLimit();

        void showHorizontalReference(boolean spoiled);

        void showCloseLimit();

        void navigateToLimitSetScreen(String selectedLimit);
    }

    interface Presenter<V extends View> {
        void init();

        void openLimitRowClicked();

        void closeLimitRowClicked();

        void closeLimitForTiltRowClicked();

        void horizontalReferenceRowClicked();
    }
}

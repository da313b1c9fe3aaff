/*
 * Pairs a view and a presenter for a screen that edits a home. The presenter is started with its
 * view, receives the entered home name on back press and handles removing the association. The
 * view answers with confirmation dialogs, a progress indicator and error messages, and shows or
 * updates the system type and name. It also reports a completed removal or finishes the activity.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public interface EditHomeContract {

    interface View {
        Context getContext();

        /**
         * Both listeners are nullable, so a dialog may show with no button action attached.
         */
        void showDialog(@StringRes Integer messageResourceId,
                        @Nullable DialogInterface.OnClickListener positiveButtonListener,
                        @Nullable DialogInterface.OnClickListener negativeButtonListener);

        void showProgressDialog(String message, @Nullable DialogInterface.OnCancelListener cancelListener);

        void hideProgressDialog();

        void showRemoveAnywayDialog(@StringRes Integer messageResourceId,
                                    @Nullable DialogInterface.OnClickListener positiveButtonListener,
                                    @Nullable DialogInterface.OnClickListener negativeButtonListener);

        void removeAssociationCompleted();

        void showRevocationError(Exception exception, @StringRes Integer errorMessageId);

        void showError(String error);

        void finishActivity();

        void showSystemType(boolean showIfTrue);

        void showSystemName(boolean showIfTrue);

        void updateSystemType(String type);

        void updateHomeName(String homeName);

        void setHomeNameLoading(boolean loading);

        void hideRemoveHomeSection();
    }

    interface Presenter {
        void start(View view);

        void backPressed(String enteredHomeName);

        void removeAssociation();
    }
}

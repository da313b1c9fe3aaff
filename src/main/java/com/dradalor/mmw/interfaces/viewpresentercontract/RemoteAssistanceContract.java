/*
 * View and presenter for granting remote assistance through a one-time code. The presenter reads,
 * generates or revokes the code and handles email, text, revoke and new-code clicks. The view
 * shows the installer's contact details, confirmation alerts before revoking or making a new code,
 * errors, and the code with its expiration and status.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.mmw.activity.BaseActivity;

public interface RemoteAssistanceContract {

    interface View {

        void showProgressDialog(@StringRes int messageId);

        void setInstallerEmail(String installerEmail);

        void setInstallerPhoneNumber(String displayNumber);

        void setInstallerEmailTitle(@StringRes int textIdResource);

        void setInstallerTextTitle(@StringRes int formatTextIdResource);

        Context getContext();

        void hideContractorInfo();

        void showRevocationError(@StringRes int errorMessage);

        void showAlertForConfirmingRevoke();

        void showCodeGenerationError(@StringRes int errorMessage);

        void showAlertForConfirmingNewCode();

        String getFeedback();

        BaseActivity getActivity();

        /**
         * Each argument is nullable, so the view must handle a missing code, expiration or status.
         */
        void updateCodeInformation(@Nullable String code, @Nullable String expiration,
                                   @Nullable String status);
    }

    interface Presenter {

        void start(boolean shouldGenerate);

        void emailInstallerClicked();

        void textInstallerClicked();

        void revokeClicked();

        void newCodeClicked();

        void readOTPCode();

        void generateOTPCode();

        void revokeOTPCode();

        void setIfSharingIsEnabledWithoutCloud(boolean alreadyGrantSharingPermission);

    }
}

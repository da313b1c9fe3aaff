/*
 * Defines the view and presenter for importing and exporting a file through a system picker.
 * Button clicks and picker results drive the presenter through calls such as importClicked,
 * handleManualFileSelection, exportClicked, importFile and importFileWithPassword. The view reacts
 * by showing or hiding its import, export, continue and exit-project buttons. It also shows
 * progress, errors, an overwrite confirmation or a password prompt, and switches its body text
 * between a sync instruction and sync completion.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public interface FileImportExportContract {

    interface View {

        void setTitleText(@StringRes int textResourceId);

        void setBodyTextToSyncInstruction();

        void setBodyTextToSyncComplete();

        void showFileImportPicker();

        void showFileExportPicker(@NonNull Uri fileUri);

        void showProgressDialog();

        void hideProgressDialog();

        void showError(@StringRes int titleId, @StringRes int errorMessageId);

        void showUpdateError();

        void exit();

        void showActivationScreen();

        /**
         * The Uri is nullable here, unlike the NonNull Uri passed to importFile.
         */
        void showOverwriteConfirmation(@Nullable Uri uri, boolean fromBrowse);

        void showPasswordPromptForFile(Uri uri);

        void showSyncBeforeExitDialog();

        void showImportButton();

        void hideImportButton();

        void showExportButton();

        void hideExportButton();

        void showExitProjectButton();

        void hideExitProjectButton();

        void hideContinueButton();

        void showContinueButton();
    }

    interface Presenter {
        void start(@NonNull View view);

        void stop();

        void backClicked();

        void importClicked();

        void handleManualFileSelection(@NonNull Uri uri);

        void continueActivation();

        void exportClicked();

        void handleFileExportOptionSelection();

        void importFileWithPassword(@NonNull Uri uri, String password);

        void importFile(@NonNull Uri uri, boolean shouldOverwrite);

        void exitProjectClicked();

        void exitProjectConfirmed();
    }
}

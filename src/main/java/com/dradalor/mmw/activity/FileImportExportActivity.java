/*
 * Screen for manual file sync, acting as the View for a FileImportExportContract presenter that
 * decides which buttons show, what the body says and what each click does. The presenter is built
 * in onCreate from the intent extras, started in onStart and stopped in onStop, so it must exist
 * before any view callback fires. Import uses a content picker whose result comes back through
 * onActivityResult. Export shares a file through a system chooser; a private broadcast fired after
 * a target is picked reaches a receiver that is registered only between onStart and onStop. Two
 * flags, set by the presenter's show/hide calls, decide whether the "can't connect" button appears
 * and which entries its dialog lists.
 */
package com.dradalor.mmw.activity;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.utils.PendingIntentUtilsKt;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.daugo.DaugoActivity;
import com.dradalor.mmw.interfaces.viewpresentercontract.FileImportExportContract;
import com.dradalor.mmw.presenter.FileImportExportPresenter;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.utility.L10n;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows file import and export options for Bleap Manual
 */
public class FileImportExportActivity extends BaseActivity implements FileImportExportContract.View {

    private static final String LOGGER_TAG = FileImportExportActivity.class.getSimpleName();

    /**
     * Intent extra keys read back in onCreate.
     */
    private static final String STARTING_ACTIVATION = "starting_activation";
    private static final String EXPORT_DATA = "export_data";
    /**
     * Request code for the import picker; onActivityResult only acts on this code.
     */
    private static final int FILE_OPEN_REQUEST_CODE = 1;
    /**
     * Request code for the chooser's callback PendingIntent.
     */
    private static final int FILE_SELECTION_IN_CHOOSER_CODE = 3;
    private static final String ALL_FILES_MIME_TYPE = "*/*";

    private TextView mTvBody;
    private FileImportExportContract.Presenter mPresenter;
    private Button mBtnExitProject;
    private Button mBtnCantConnect;
    private Button mBtnContinue;
    private TextView mTvEnableFileTransfer;
    /**
     * Broadcast action used both to build the chooser callback and to match it in the receiver.
     */
    private final String FILE_SELECTION_ACTION = CommonUtils.concat("com.dradalor.mmw", ".action.FILE_SELECTION");
    /**
     * Import and export availability are tracked separately; the "can't connect" button hides only
     * when both are false.
     */
    private boolean mImportVisible = false;
    private boolean mExportVisible = false;
    /**
     * Read once when the activity is constructed; it is passed to the presenter and chooses the
     * destination in showActivationScreen.
     */
    private final boolean isDaugoV3Enabled = FeatureEngine.INSTANCE.daugoAreasRemodel().isEnabled();

    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FILE_SELECTION_ACTION.equals(intent.getAction())) {
                // The chooser fills EXTRA_CHOSEN_COMPONENT with the target the user picked; if it
                // is absent, nothing was chosen and the presenter is not told.
                ComponentName clickedTarget = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

                if (clickedTarget != null) {
                    mPresenter.handleFileExportOptionSelection();
                } else {
                    LutLog.e(LOGGER_TAG, "Nothing selected by user to export activation file");
                }
            }
        }
    };

    /**
     * Builds an intent for the activation flow; the flag tells the presenter whether activation is
     * starting.
     */
    public static Intent newIntent(Context context, boolean startActivation) {
        Intent intent = new Intent(context, FileImportExportActivity.class);
        intent.putExtra(STARTING_ACTIVATION, startActivation);
        return intent;
    }

    /**
     * Export variant: it always sets starting-activation to false and passes the lines to export
     * through to the presenter.
     */
    public static Intent newIntent(Context context, String[] dataToExport) {
        Intent intent = new Intent(context, FileImportExportActivity.class);
        intent.putExtra(STARTING_ACTIVATION, false);
        intent.putExtra(EXPORT_DATA, dataToExport);
        return intent;
    }

    /**
     * Inserts the bold-styled tab name into the instructions format string, then parses the result
     * as HTML so the bold markup renders.
     */
    private Spanned buildSyncInstructionSpannedString() {
        String rawBody = getString(R.string.lbl_usb_sync_instructions,
                TextUtils.setBoldStyle(getString(R.string.lbl_usb_sync_activation_tab)));
        return HtmlCompat.fromHtml(rawBody, HtmlCompat.FROM_HTML_MODE_COMPACT);
    }

    private boolean isDeveloperOptionsEnabled(Context context) {
        // Reads the developer-options setting with a default of 0 when it is missing; any non-zero
        // value counts as enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    private void showManualSyncDialog() {
        // The two lists are kept parallel so that a tapped position indexes its action. For
        // example, with both flags set the options are [Import, Export, Cancel] and position 1
        // runs exportClicked; with only export set they are [Export, Cancel] and position 0 runs
        // exportClicked.
        List<String> dialogOptions = new ArrayList<>();
        final List<Runnable> dialogActions = new ArrayList<>();

        if (mImportVisible) {
            dialogOptions.add(getString(R.string.btn_title_import_file));
            dialogActions.add(() -> mPresenter.importClicked());
        }

        if (mExportVisible) {
            dialogOptions.add(getString(R.string.btn_title_export_file));
            dialogActions.add(() -> mPresenter.exportClicked());
        }

        // With neither import nor export available, the dialog would hold only Cancel, so it is
        // not shown at all.
        if (CommonUtils.isNullOrEmpty(dialogOptions)) {
            LutLog.e(LOGGER_TAG, "Expected manual sync popup to have either import or export.  Not showing empty dialog.");
            return;
        }

        // Add in cancel option to choose from if selected
        dialogOptions.add(getString(R.string.btn_title_cancel));
        // A no-op action for Cancel keeps both lists the same length, so position lookups stay
        // aligned.
        dialogActions.add(() -> { });

        DialogInterface.OnClickListener clickListener = (dialog, position) -> {
            // Dismiss the dialog when this is done
            dialog.dismiss();
            dialogActions.get(position).run();
        };

        showListAlertDialog(
            getString(R.string.btn_cannot_connect_phone),
            getString(R.string.lbl_sync_file),
            dialogOptions,
            clickListener,
            true);
    }

    @Override
    public void exit() {
        LutLog.v(LOGGER_TAG, "Exiting activation (BLEAP)");
        Intent intent = ProDashboardHomeActivity.newIntent(FileImportExportActivity.this);
        // CLEAR_TOP removes every activity above an existing dashboard instance, including this
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void hideContinueButton() {
        mBtnContinue.setVisibility(View.GONE);
    }

    @Override
    public void hideExitProjectButton() {
        mBtnExitProject.setVisibility(View.GONE);
    }

    @Override
    public void hideExportButton() {
        mExportVisible = false;
        // Hides the sync button only if import is also unavailable; otherwise it stays for the
        // remaining option.
        if (!mImportVisible) {
            // Hide Sync button if there is no import or export option based on user privilege
            // Import or export can be hidden/shown separately so checking before hiding sync button
            mBtnCantConnect.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideImportButton() {
        mImportVisible = false;
        if (!mExportVisible) {
            // Hide Sync button if there is no import or export option based on user privilege
            // Import or export can be hidden/shown separately so checking before hiding sync button
            mBtnCantConnect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_OPEN_REQUEST_CODE:
                    mPresenter.handleManualFileSelection(returnIntent.getData());
                    break;
            }
        }
    }

    @Override
    protected boolean onBackMenuItemClicked() {
        // Back navigation is left to the presenter, which may block exit or confirm it.
        mPresenter.backClicked();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key does not finish the activity by itself; the
        // presenter decides what happens.
        mPresenter.backClicked();
    }

    @Override
    protected void updateTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_import_export_activity);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mBtnCantConnect = findViewById(R.id.btn_cant_connect_phone);
        mBtnExitProject = findViewById(R.id.btn_exit_project);
        mBtnContinue = findViewById(R.id.btn_continue);
        mTvBody = findViewById(R.id.tv_body);

        final String rawBody = String.format(getString(R.string.lbl_usb_sync_instructions),
            TextUtils.setBoldStyle(getString(R.string.lbl_usb_sync_activation_tab)));
        mTvBody.setText(HtmlCompat.fromHtml(rawBody, HtmlCompat.FROM_HTML_MODE_COMPACT));

        mTvEnableFileTransfer = findViewById(R.id.tv_enable_file_transfer);
        // The file-transfer hint text is replaced only when developer options are on; otherwise
        // the layout's own text stays.
        if(isDeveloperOptionsEnabled(getApplicationContext())) {
            mTvEnableFileTransfer.setText(L10n.INSTANCE.lblEnableFileTransferInstructions());
        }

        mBtnCantConnect.setOnClickListener(view -> showManualSyncDialog());
        mBtnExitProject.setOnClickListener(view -> mPresenter.exitProjectClicked());
        mBtnContinue.setOnClickListener(view -> mPresenter.continueActivation());

        // Defaults to true when the extra is absent.
        boolean startingActivation = getIntent().getBooleanExtra(STARTING_ACTIVATION, /*defaultValue*/ true);
        String[] dataToExport = getIntent().getStringArrayExtra(EXPORT_DATA);
        // The presenter must be created here, before onStart calls start on it.
        mPresenter = new FileImportExportPresenter(getApplicationContext(), startingActivation, isDaugoV3Enabled, dataToExport);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.start(FileImportExportActivity.this);
        IntentFilter intentFilter = new IntentFilter(FILE_SELECTION_ACTION);
        // From API 33 a runtime receiver must declare whether it is exported; it is registered as
        // not exported because only this app's own chooser callback sends this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered in onStop to match the onStart registration, so the receiver is only live
        // while the screen is visible.
        unregisterReceiver(mBroadCastReceiver);
        mPresenter.stop();
    }

    @Override
    public void setBodyTextToSyncComplete() {
        mTvBody.setText(R.string.lbl_sync_complete);
        mTvBody.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_circle_small, 0, 0, 0);
        // Also hides the file-transfer hint; setBodyTextToSyncInstruction does not make it visible
        // again.
        mTvEnableFileTransfer.setVisibility(View.GONE);
    }

    @Override
    public void setBodyTextToSyncInstruction() {
        mTvBody.setText(buildSyncInstructionSpannedString());
        mTvBody.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void setTitleText(int resourceId){
        this.mActionBar.setTitle(resourceId);
    }

    @Override
    public void showActivationScreen() {
        LutLog.v(LOGGER_TAG, "Redirecting to Activation Screen (BLEAP)");
        Intent intent;
        // With the feature on, the last imported file is read from app storage line by line and
        // handed to the next screen as a string array. If reading fails, an error is shown and the
        // user stays on this screen, because the early return skips both starting the activity and
        // finishing this one.
        if (isDaugoV3Enabled) {
            intent = new Intent(this, DaugoActivity.class);
            try {
                File file = new File(getFilesDir() + "/", "last_ble_import.bleap");
                try (FileReader inputStream = new FileReader(file);
                     BufferedReader reader = new BufferedReader(inputStream)) {
                    intent.putExtra(DaugoActivity.Companion.getBLEAP_DATA_KEY(), reader.lines().toArray(String[]::new));
                }
            } catch (Exception e) {
                LutLog.e(LOGGER_TAG, "Failed to re-open the bleap file - cannot proceed to KMM error: " + e);
                showError(R.string.sync_project_error_title, R.string.err_import_failed);
                return;
            }
        } else {
            intent = new Intent(FileImportExportActivity.this, BleClaimingActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen, so back from the activation screen does not return here.
        finish();
    }

    @Override
    public void showContinueButton() {
        mBtnContinue.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int titleResId, int messageResId) {
        showAlertDialog(getString(titleResId), getString(messageResId));
    }

    @Override
    public void showExitProjectButton() {
        mBtnExitProject.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExportButton() {
        mExportVisible = true;
        // Showing either option is enough to make the shared sync button visible.
        mBtnCantConnect.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFileExportPicker(@NonNull Uri uri) {
        // The file is offered through a generic share intent with any MIME type, so any app that
        // accepts a stream can receive it.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType(ALL_FILES_MIME_TYPE);

        try {
            Intent clickedIntent = new Intent(FILE_SELECTION_ACTION);
            // Restricting the callback intent to this package delivers it only to this app's
            // receiver.
            clickedIntent.setPackage(getPackageName());
            PendingIntent pi = PendingIntent.getBroadcast(
                    this, FILE_SELECTION_IN_CHOOSER_CODE, clickedIntent, PendingIntentUtilsKt.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT));
            // The chooser fires the IntentSender after the user picks a target, which triggers the
            // receiver and then handleFileExportOptionSelection.
            startActivity(Intent.createChooser(sendIntent, null, pi.getIntentSender()));
        } catch (ActivityNotFoundException e) {
            LutLog.e(LOGGER_TAG, "No activity can handle saving a file. I'm not mad, I'm impressed.");
            showAlertDialog(getString(R.string.err_no_app_found));
        }
    }

    @Override
    public void showFileImportPicker() {
        // Any file type can be picked; the chosen URI comes back in onActivityResult under
        // FILE_OPEN_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(ALL_FILES_MIME_TYPE);
        try {
            startActivityForResult(intent, FILE_OPEN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            LutLog.e(LOGGER_TAG, "No activity can handle picking a file.");
            showAlertDialog(getString(R.string.err_no_app_found));
        }
    }

    @Override
    public void showImportButton() {
        mImportVisible = true;
        mBtnCantConnect.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOverwriteConfirmation(@Nullable Uri file, boolean shouldTransfer) {
        String yesBtnTitle = getString(R.string.btn_title_yes);
        String noBtnTitle = getString(R.string.btn_title_no);
        // Both buttons record an analytics event with the tapped button's title. On yes, a null
        // file opens the picker; otherwise shouldTransfer decides between the full selection
        // handling and a direct import with false as the second argument.
        showAlertDialog(
            yesBtnTitle,
            (dialog, which) -> {
                AnalyticEvent event = new AnalyticEvent(getString(R.string.analytics_event_overwrite_import_popup));
                event.addAttribute(getString(R.string.analytics_attr_user_choice), yesBtnTitle);
                DradalorAnalytics.tagAnalyticEvent(event);

                if (file == null) {
                    showFileImportPicker();
                } else {
                    if (shouldTransfer) {
                        mPresenter.handleManualFileSelection(file);
                    } else {
                        mPresenter.importFile(file, false);
                    }
                }
            },
            noBtnTitle,
            (dialog, which) -> {
                AnalyticEvent event = new AnalyticEvent(getString(R.string.analytics_event_overwrite_import_popup));
                event.addAttribute(getString(R.string.analytics_attr_user_choice), noBtnTitle);
                DradalorAnalytics.tagAnalyticEvent(event);
            },
            getString(R.string.warning_ble_exit_confirm),
            getString(R.string.warning_ble_exit_assignments_lost)
        );
    }

    @Override
    public void showPasswordPromptForFile(Uri file) {
        // Prompt user for a password and start the file import process with it
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.alert_enter_bleap_password);

        // Set up the input
        final EditText input = new EditText(this);
        // Specify the type of input expected: plain text
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Plain text input class, so the password is not masked.
        int inputType = android.text.InputType.TYPE_CLASS_TEXT;
        input.setInputType(inputType);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(R.string.btn_title_ok, null);
        // Together with setCanceledOnTouchOutside, the dialog can only be closed with its buttons.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_title_cancel, null);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        // Override listener so it doesn't close right away
        alertDialog.setOnShowListener(dialogInterface -> {
            // Dialog buttons exist only once the dialog is shown, so the listener is replaced
            // inside the show listener.
            Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn.setOnClickListener(view -> {
                String password = input.getText().toString();
                // An empty password sets an error on the field and keeps the dialog open for
                // another try.
                if (CommonUtils.isNullOrEmpty(password)) {
                    input.setError(getString(R.string.err_invalid_password));
                } else {
                    input.setError(null);
                    // The keyboard is hidden before dismissal so it does not stay on screen after
                    // the dialog closes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    alertDialog.dismiss();
                    // The password is passed to the presenter only after the dialog has been
                    // dismissed.
                    mPresenter.importFileWithPassword(file, password);
                }
            });
        });

        alertDialog.show();
    }

    @Override
    public void showProgressDialog() {
        // The callback passed with the loading dialog dismisses it and then tells the presenter to
        // go ahead with exiting the project.
        showProgressDialog(getString(R.string.progress_message_loading), dialogInterface -> {
            dialogInterface.dismiss();
            mPresenter.exitProjectConfirmed();
        });
    }

    @Override
    public void showSyncBeforeExitDialog() {
        // The warning text names the "can't connect" button so the user knows where to sync or
        // export before leaving.
        String importExportString = getString(R.string.lbl_ble_sync_or_export, getString(R.string.btn_cannot_connect_phone));
        showAlertDialog(getString(R.string.warning_ble_cannot_exit), importExportString);
    }

    @Override
    public void showUpdateError() {
        // OK opens the Play Store page for the package named in resources, Cancel does nothing,
        // and the last argument makes the dialog non-cancelable, so one of the two buttons must be
        // tapped.
        showAlertDialog(getString(android.R.string.ok), (dialogInterface1, which1) ->
                        startActivity(
                                Utils.getPlayStoreIntent(getApplication(), getString(R.string.package_name_caseta_app))),
                getString(android.R.string.cancel), (dialogInterface2, which2) -> {
                },
                getString(R.string.version_error_title),
                getString(R.string.alert_newer_bleap_verson),
                /*cancelable*/ false
        );
    }
}

/*
 * Shows a dialog that cannot be dismissed by back press or outside touch and asks for the
 * demo-mode password, calling the subclass's onValidated only once the typed text equals the
 * local_demo_password string resource. run starts the flow with no error. On OK, validate checks
 * the entry, and an empty or wrong entry opens a fresh dialog carrying the invalid-password error,
 * so the prompt repeats until a match or Cancel. Cancel just dismisses, and nothing further is
 * called.
 */
package com.dradalor.mmw.runnables;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dradalor.mmw.R;
import com.dradalor.sharedutils.CommonUtils;

public abstract class LocalDemoValidationCallback implements Runnable {

    /**
     * Builds the dialog and its views, resolves strings and dimensions, and reaches the input
     * method service, so it must be a context that can host an AlertDialog.
     */
    private Context mContext;

    public LocalDemoValidationCallback(Context context) {
        mContext = context;
    }

    private void askForPassword(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(R.string.alert_title_demo_mode);
        final EditText et_installer_pwd = new EditText(mContext);
        // A null or empty message marks the first attempt, so no error is shown. On a retry the
        // error text is on the field as the dialog opens.
        if (!CommonUtils.isNullOrEmpty(message)) {
            et_installer_pwd.setError(message);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.large), 0,
                (int) mContext.getResources().getDimension(R.dimen.large), 0);
        et_installer_pwd.setLayoutParams(layoutParams);
        et_installer_pwd.setHint(R.string.et_installer_password);
        et_installer_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
        et_installer_pwd.setContentDescription(mContext.getString(R.string.desc_local_demo_field));
        et_installer_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the retry error as soon as the user edits the field.
                et_installer_pwd.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LinearLayout lay = new LinearLayout(mContext);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.addView(et_installer_pwd);
        alertDialog.setView(lay);
        alertDialog.setPositiveButton(R.string.btn_title_ok, (dialog, which) -> {
            // Hides the soft keyboard tied to the field's window before the entry is checked.
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_installer_pwd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            validate(et_installer_pwd.getText().toString());
        });
        // Together with setCanceledOnTouchOutside below, leaves OK and Cancel as the only ways to
        // close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(R.string.btn_title_cancel, null);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.show();
        // The positive button is only available once the dialog has been shown, so this call must
        // follow show().
        alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE)
                .setContentDescription(mContext.getString(R.string.desc_local_demo_connect));
    }

    private void validate(String password) {
        String localDemoPassword = mContext.getString(R.string.local_demo_password);
        // Empty entries are rejected before comparison. equals is exact and case-sensitive, so
        // "Demo" and "demo" differ.
        if (CommonUtils.isNullOrEmpty(password) || !password.equals(localDemoPassword)) {
            askForPassword(mContext.getString(R.string.err_invalid_password));
        } else {
            onValidated();
        }
    }

    @Override
    public void run() {
        // Opens the first prompt with no error message.
        askForPassword(null);
    }

    /**
     * Called from the OK handler only after a matching password, and never on Cancel.
     */
    protected abstract void onValidated();
}

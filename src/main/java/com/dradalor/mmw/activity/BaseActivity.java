package com.dradalor.mmw.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.extension.AlertActionExtensionKt;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.helper.CountryRestrictionHelper;
import com.dradalor.mmw.interfaces.OnFragmentChangeListener;
import com.dradalor.mmw.launch.view.SplashActivity;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.lag.alert.BasicAlert;

import java.util.Arrays;
import java.util.List;

/**
 * Base class, containing some common methods
 */

public abstract class BaseActivity extends AppCompatActivity implements OnFragmentChangeListener {
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected ActionBar mActionBar = null;

    private Integer currentThemeResource;
    private boolean resetProgressDialog = false;

    /**
     * Progress Dialogs
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Message Dialogs
     */
    protected AlertDialog mDialog = null;

    /**
     * Sentinel meaning "no color override", passed as the default for all three button colors.
     */
    private int mDefaultColorRes = -1;

    /**
     * This closes both the progress dialog and the alert dialog, not just the progress one. Every
     * show method calls hideProgressDialog first, so only one of the two dialogs is ever left
     * visible.
     */
    private final Runnable hideProgressDialogRunnable = () -> {
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
            LoggingManager.i(TAG, "Hiding progress dialog");
        }
        if ((mDialog != null) && (mDialog.isShowing())) {
            mDialog.dismiss();
            LoggingManager.i(TAG, "Hiding alert dialog");
        }
    };

    /**
     * Meant to be passed to showProgressDialog. Cancelling the progress dialog also finishes the
     * activity.
     */
    public final DialogInterface.OnCancelListener mOnProgressDialogCancelListener = dialog -> {
        dialog.dismiss();
        this.finish();
    };
    /**
     * Listener that dismisses the dialog
     */
    public final DialogInterface.OnClickListener mOnDialogCancelListener = (dialog, which) -> dialog.dismiss();

    /**
     * This has no effect when the activity has no action bar.
     */
    public void addCancelButton() {
        if (mActionBar != null) {
            Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_menu_cancel);
            mActionBar.setHomeAsUpIndicator(ViewUtils.multiplyWithColorAttribute(this, d, R.attr.colorPrimary));
        }
    }

    @Override
    public void addFragment(BaseFragment baseFragment, @IdRes int containerViewId, String backStackName) {

        // The same string is used as both the tag and the back stack name. Unlike replace, this
        // stacks the fragment on top of what the container already holds.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerViewId, baseFragment, backStackName);
        ft.addToBackStack(backStackName);
        ft.commit();
    }

    /**
     * Throws an UnsupportedOperationException because this method is not implemented for the activity.
     * @param fragment Not used.
     */
    @Override
    public void addFragment(@NonNull BaseFragment fragment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    /**
     * Returns my ActionBar
     */
    public ActionBar getMyActionBar() {
        return mActionBar;
    }

    protected int getThemeResource() {
        return ThemeResourceProvider.getThemeResource(getResources());
    }

    /**
     * With no arguments, the splash screen is told to go to the home screen. Given arguments
     * replace that default completely.
     */
    public void gotoLandingPageWithClearStack(Bundle arguments) {
        Intent i = new Intent();
        i.setComponent(new ComponentName(this, SplashActivity.class.getCanonicalName()));

        if (null != arguments && !arguments.isEmpty()) {
            i.putExtras(arguments);
        } else {
            i.putExtra("move_to_screen", MoveToScreenEnum.HomeScreen.name());
        }

        // From the splash activity itself, the whole task is cleared and restarted. Elsewhere,
        // CLEAR_TOP with SINGLE_TOP pops the activities above an existing splash instance and
        // delivers this intent to it instead of creating a new one.
        if (this instanceof SplashActivity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(i);
        // This activity finishes in both cases, even when the splash instance is reused.
        finish();
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus or the focused view has no window yet.
        if ((null != imm) && (null != getCurrentFocus()) && (null != getCurrentFocus().getWindowToken())) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideProgressDialog() {
        // runOnUiThread runs the runnable at once when called on the UI thread. Otherwise it is
        // posted and runs later.
        runOnUiThread(hideProgressDialogRunnable);
    }

    /**
     * return true if this activity is good to be exit point
     */
    public boolean isExitPoint() {
        // The activity counts as an exit point only when it is the root of its task, meaning that
        // leaving it leaves the app.
        return isTaskRoot();
    }

    /**
     * Handle when User click on home Menu Back button
     */
    protected boolean onBackMenuItemClicked() {
        // Subclasses override this to change what the toolbar back arrow does.
        onBackPressed();                /* Override Me */
        return false;
    }

    @Override
    public void onBackPressed() {
        // With exactly one entry left, the activity finishes instead of popping it, so it is never
        // left showing an empty container. With zero entries, the default back handling applies.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views the activity builds use it,
        // and the applied id is stored so onResume can tell when the theme resource has changed
        // since this activity was created.
        updateTheme();
        // Phones stay in portrait.
        if (!BaseApplication.isTablet(this)) {
            // Orientation errors are ignored so that activity creation continues.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception ignored) {
            } // In case Android doesn't like setting the Orientation.
        }

        super.onCreate(savedInstanceState);

        // The action bar may be null for themes without one, so every later use checks for null.
        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The window gets a content description for accessibility services.
        getWindow().getDecorView().setContentDescription(getString(R.string.window_accessibility));
    }

    /**
     * OnDestroy
     * Called just before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // The dialogs belong to this activity's window, so they are closed when it is destroyed.
        // The close may be posted if the call does not come from the UI thread.
        super.onDestroy();
        hideProgressDialog();
    }

    /**
     * Handle when User click on Done Menu button
     */
    protected boolean onDoneMenuItemClicked() {
        return false;   /* Override Me */
    }

    /**
     * Throws an UnsupportedOperationException because this method is not implemented for the activity.
     * @param fragment Not used.
     */
    @Override
    public void onFragmentCreated(@NonNull BaseFragment fragment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    /**
     * Passes the new intent back as the result and finishes the activity if it carries the kill flag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getExtras();

        // The new intent always becomes this activity's result, whether or not it asks the
        // activity to finish.
        setResult(RESULT_OK, intent);

        if (b != null) {
            // The activity finishes only when the "kill_activity" extra is true. Missing extras or
            // a missing key leave it running.
            boolean killActivity = b.getBoolean("kill_activity", false);
            if (killActivity) {
                finish();
            }
        }
    }

    /**
     * Handle when User click on Next Menu button
     */
    protected boolean onNextMenuItemClicked() {
        return false;   /* Override Me */
    }

    /**
     * The menu item has been selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed to back handling. Next and Done return false, leaving the item
        // unconsumed, unless a subclass overrides them.
        switch (item.getItemId()) {
            case android.R.id.home:
                return onBackMenuItemClicked();
            case R.id.menu_next:
                return onNextMenuItemClicked();
            case R.id.menu_done:
                return onDoneMenuItemClicked();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // On a plain pause the dialogs stay open so they are still there on resume. They are
        // closed only when the activity is finishing.
        if (isFinishing()) {
            hideProgressDialog();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateActionBarButtonTheme(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * OnResume
     * Called when this activity comes to the foreground
     */
    @Override
    protected void onResume() {
        // The theme is still null if updateTheme never ran. The stored Integer is unboxed for the
        // comparison, so ids are compared by value. Any difference restarts the activity through
        // onThemeChanged.
        if (currentThemeResource != null) {
            if (currentThemeResource != getThemeResource()) {
                onThemeChanged();
            }
        }
        // Validate the country restriction
        CountryRestrictionHelper.INSTANCE.validateCountry(this);
        super.onResume();
    }

    /**
     * Handle when the theme has been changed
     */
    protected void onThemeChanged() {
        LoggingManager.i(TAG, "Called onThemeChanged()");
        restartActivityWithoutAnimation();
    }

    /**
     * Try opening the specified URI in the web browser. If none of the programs accept the intent, throw up an error
     * dialog instead.
     *
     * @param uri The string representing a URI.
     */
    public void openUri(String uri) {
        if (!CommonUtils.isNullOrEmpty(uri)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                showAlertDialog(getString(R.string.alert_title_error), getString(R.string.alert_message_unable_to_open_web));
            }
        } else {
            LoggingManager.e(TAG, "Invalid URI passed " + uri);
        }
    }

    /**
     * Remove the fragment by the specified tag.
     *
     * @param tag The tag of the Fragment to be removed.
     */
    @Override
    public void removeFragmentByTag(String tag) {
        // With an unknown tag, an empty transaction is still committed. commit() throws if called
        // after the activity's state has been saved.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction trans = fragmentManager.beginTransaction();

        if (frag != null) {
            trans.remove(frag);
        }
        trans.commit();
    }

    /**
     * Throws an UnsupportedOperationException because this method is not implemented for the activity.
     * @param fragment Not used.
     */
    @Override
    public void replaceFragment(@NonNull BaseFragment fragment) {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    /**
     * Replaces the fragment in the given container and adds the transaction to the back stack.
     *
     * @param baseFragment The fragment to attach.
     */
    @Override
    public void replaceFragment(@NonNull BaseFragment baseFragment, @IdRes int containerViewId, @Nullable String backStackName) {
        replaceFragment(baseFragment, containerViewId, backStackName, false, false);
    }

    /**
     * Replaces the fragment in the backstack with animation.
     *
     * @param baseFragment The fragment to attach.
     */
    @Override
    public void replaceFragmentWithAnimation(@NonNull BaseFragment baseFragment, @IdRes int containerViewId,
                                             @Nullable String backStackName) {
        replaceFragment(baseFragment, containerViewId, backStackName, true, false);
    }

    public void replaceFragmentWithAnimationAllowingStateLoss(@NonNull BaseFragment baseFragment,
                                                              @IdRes int containerViewId, @Nullable String backStackName) {
        replaceFragment(baseFragment, containerViewId, backStackName, true, true);
    }

    @Override
    public void resetFragmentStack(Bundle data) {
        FragmentManager fm = getSupportFragmentManager();
        // Pops one entry at a time and synchronously until the back stack is empty. The data
        // bundle is not used.
        while (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    protected void resetProgressDialog() {
        resetProgressDialog = true;
    }

    /**
     * Both transitions are set to 0, so neither the closing nor the reopening of this activity is
     * animated. The same intent is reused, so its extras survive the restart.
     */
    protected void restartActivityWithoutAnimation() {
        LoggingManager.i(TAG, "Restarting the activity.");
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * This calls showAlertDialogGeneral directly, skipping the "OK"/"Cancel" defaults. Only
     * buttons whose action is present are added, and the dialog is never cancelable. Only the text
     * of the first message entry is shown; an empty message list leaves just the title.
     */
    @Deprecated
    public void showAlertDialog(@NonNull BasicAlert alert) {
        DialogInterface.OnClickListener positiveAction = null;
        DialogInterface.OnClickListener neutralAction = null;
        DialogInterface.OnClickListener negativeAction = null;
        String buttonTextPositive = null;
        String buttonTextNegative = null;
        String buttonTextNeutral = null;
        if (alert.getPositiveAction() != null) {
            buttonTextPositive = alert.getPositiveAction().getTitle();
            Runnable runnable = AlertActionExtensionKt.runnable(alert.getPositiveAction());
            positiveAction = (dialogInterface, i) -> runnable.run();
        }
        if (alert.getNeutralAction() != null) {
            buttonTextNeutral = alert.getNeutralAction().getTitle();
            Runnable runnable = AlertActionExtensionKt.runnable(alert.getNeutralAction());
            neutralAction = (dialogInterface, i) -> runnable.run();
        }
        if (alert.getNegativeAction() != null) {
            buttonTextNegative = alert.getNegativeAction().getTitle();
            Runnable runnable = AlertActionExtensionKt.runnable(alert.getNegativeAction());
            negativeAction = (dialogInterface, i) -> runnable.run();
        }
        String message = null;
        if (!alert.getMessage().isEmpty()) {
            message = alert.getMessage().get(0).getText();
        }
        final String title = alert.getTitle();
        showAlertDialogGeneral(
                buttonTextPositive,
                positiveAction,
                buttonTextNegative,
                negativeAction,
                buttonTextNeutral,
                neutralAction,
                title,
                message,
                false,
                mDefaultColorRes,
                mDefaultColorRes,
                mDefaultColorRes
        );
    }

    public void showAlertDialog(CharSequence alertMessage) {
        showAlertDialog(null,
                null,
                null,
                null,
                null,
                alertMessage);
    }

    public void showAlertDialog(String alertTitle, CharSequence alertMessage) {
        showAlertDialog(null,
                null,
                null,
                null,
                alertTitle,
                alertMessage);
    }

    public void showAlertDialog(DialogInterface.OnClickListener okayAction,
                                String alertTitle, CharSequence alertMessage) {
        showAlertDialog(null,
                okayAction,
                null,
                null,
                alertTitle,
                alertMessage);

    }

    public void showAlertDialog(DialogInterface.OnClickListener okayAction, CharSequence alertMessage) {
        showAlertDialog(null,
                okayAction,
                null,
                null,
                null,
                alertMessage);
    }

    public void showAlertDialog(DialogInterface.OnClickListener okayAction, DialogInterface.OnClickListener cancelAction, String alertMessage) {
        showAlertDialog(null,
                okayAction,
                null,
                cancelAction,
                null,
                alertMessage);
    }

    public void showAlertDialog(String positiveButtonText, DialogInterface.OnClickListener positiveAction, String alertTitle, CharSequence alertMessage) {
        showAlertDialog(
                positiveButtonText,
                positiveAction,
                null,
                null,
                alertTitle,
                alertMessage);
    }

    public void showAlertDialog(String positiveButtonText, DialogInterface.OnClickListener positiveAction,
                                String negativeButtonText, DialogInterface.OnClickListener negativeAction,
                                String alertTitle, CharSequence alertMessage) {
        showAlertDialog(
                positiveButtonText,
                positiveAction,
                negativeButtonText,
                negativeAction,
                null,
                null,
                alertTitle,
                alertMessage,
                false
        );
    }

    /**
     * Show the alert dialog with the specific color for the positive button.
     *
     * @param buttonTextPositive Text for the positive button. If this is null, "OK" will be used.
     * @param positiveAction     The action to be performed when the positive button is pressed.
     * @param buttonTextNegative Text for the negative button. If this is null and negativeAction is set, "Cancel" will be used.
     * @param negativeAction     The action to be performed when the negative button is pressed.
     * @param alertTitle         Alert Title to show on the dialog as its header
     * @param alertMessage       The message to be displayed.
     * @param colorRes           Raw Color resource e.g R.color.new_color
     */
    public void showAlertDialog(String buttonTextPositive, DialogInterface.OnClickListener positiveAction,
                                String buttonTextNegative, DialogInterface.OnClickListener negativeAction,
                                String alertTitle, CharSequence alertMessage, @ColorRes int colorRes) {
        // Only the positive button gets the given color; the other two keep the theme color.
        @ColorRes int positiveColorRes = colorRes;
        @ColorRes int negativeColorRes = mDefaultColorRes;
        @ColorRes int neutralColorRes = mDefaultColorRes;
        showAlertDialog(
                buttonTextPositive,
                positiveAction,
                buttonTextNegative,
                negativeAction,
                null,
                null,
                alertTitle,
                alertMessage,
                false,
                positiveColorRes,
                negativeColorRes,
                neutralColorRes
        );
    }

    /**
     * @param buttonTextPositive   Text for the positive button. If this is null, "OK" will be used.
     * @param positiveAction       The action to be performed when the positive button is pressed.
     * @param buttonTextNegative   Text for the negative button. If this is null and negativeAction is set, "Cancel" will be used.
     * @param negativeAction       The action to be performed when the negative button is pressed.
     * @param alertTitle           Alert Title to show on the dialog as its header
     * @param alertMessage         The message to be displayed.
     * @param isDialogCancelatable true for dialog need to be dismissed on touching outside of the dialog
     */
    public void showAlertDialog(String buttonTextPositive, DialogInterface.OnClickListener positiveAction,
                                String buttonTextNegative, DialogInterface.OnClickListener negativeAction,
                                String alertTitle, CharSequence alertMessage, boolean isDialogCancelatable) {
        showAlertDialog(
                buttonTextPositive,
                positiveAction,
                buttonTextNegative,
                negativeAction,
                null,
                null,
                alertTitle,
                alertMessage,
                isDialogCancelatable
        );
    }

    /**
     * Show this alert dialog with the default button colors.
     *
     * @param buttonTextPositive   Text for the positive button. If this is null, "OK" will be used.
     * @param positiveAction       The action to be performed when the positive button is pressed.
     * @param buttonTextNegative   Text for the negative button. If this is null and negativeAction is set, "Cancel" will be used.
     * @param negativeAction       The action to be performed when the negative button is pressed.
     * @param alertTitle           Alert Title to show on the dialog as its header
     * @param alertMessage         The message to be displayed.
     * @param isDialogCancelatable true for dialog need to be dismissed on touching outside of the dialog
     */
    public void showAlertDialog(String buttonTextPositive,
                                DialogInterface.OnClickListener positiveAction, String buttonTextNegative,
                                DialogInterface.OnClickListener negativeAction, String buttonTextNeutral,
                                DialogInterface.OnClickListener neutralAction, String alertTitle, CharSequence alertMessage,
                                boolean isDialogCancelatable) {
        @ColorRes int positiveColorRes = mDefaultColorRes;
        @ColorRes int negativeColorRes = mDefaultColorRes;
        @ColorRes int neutralColorRes = mDefaultColorRes;
        showAlertDialog(
                buttonTextPositive,
                positiveAction,
                buttonTextNegative,
                negativeAction,
                buttonTextNeutral,
                neutralAction,
                alertTitle,
                alertMessage,
                isDialogCancelatable,
                positiveColorRes,
                negativeColorRes,
                neutralColorRes
        );
    }

    /**
     * @param buttonTextPositive   Text for the positive button. If this is null, "OK" will be used.
     * @param positiveAction       The action to be performed when the positive button is pressed.
     * @param buttonTextNegative   Text for the negative button. If this is null and negativeAction is set, "Cancel" will be used.
     * @param negativeAction       The action to be performed when the negative button is pressed.
     * @param alertTitle           Alert Title to show on the dialog as its header
     * @param alertMessage         The message to be displayed.
     * @param isDialogCancelatable true for dialog need to be dismissed on touching outside of the dialog
     * @param positiveColorRes     Raw Color resource e.g R.color.new_color
     * @param negativeColorRes     Raw Color resource e.g R.color.new_color
     */
    public void showAlertDialog(String buttonTextPositive, DialogInterface.OnClickListener positiveAction,
                                String buttonTextNegative, DialogInterface.OnClickListener negativeAction,
                                String buttonTextNeutral, DialogInterface.OnClickListener neutralAction,
                                String alertTitle, CharSequence alertMessage,
                                boolean isDialogCancelatable, @ColorRes int positiveColorRes,
                                @ColorRes int negativeColorRes, @ColorRes int neutralColorRes) {
        // Every dialog built through this overload gets a positive button, defaulting to "OK". The
        // negative button gets "Cancel" only when it has an action. The neutral button is never
        // defaulted and appears only when its text is given.
        if (buttonTextPositive == null)
            buttonTextPositive = getString(R.string.btn_title_ok);

        if (negativeAction != null && buttonTextNegative == null)
            buttonTextNegative = getString(R.string.btn_title_cancel);

        showAlertDialogGeneral(
                buttonTextPositive,
                positiveAction,
                buttonTextNegative,
                negativeAction,
                buttonTextNeutral,
                neutralAction,
                alertTitle,
                alertMessage,
                isDialogCancelatable,
                positiveColorRes,
                negativeColorRes,
                neutralColorRes
        );
    }

    public void showAlertDialogGeneral(String buttonTextPositive, DialogInterface.OnClickListener positiveAction,
                                       String buttonTextNegative, DialogInterface.OnClickListener negativeAction,
                                       String buttonTextNeutral, DialogInterface.OnClickListener neutralAction,
                                       String alertTitle, CharSequence alertMessage,
                                       boolean isDialogCancelatable, @ColorRes int positiveColorRes,
                                       @ColorRes int negativeColorRes, @ColorRes int neutralColorRes) {
        // This closes any progress or alert dialog before the checks below. When both title and
        // message are null, the old dialogs are still closed and nothing new is shown.
        hideProgressDialog();
        if ((alertMessage != null) || (alertTitle != null)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            LoggingManager.i(TAG, "Showing alert with message " + alertMessage);
            mDialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            final View v = LayoutInflater.from(this).inflate(R.layout.scrollable_text_view, null);

            TextView tv = (TextView) v.findViewById(R.id.tv_message);
            builder.setView(v);
            tv.setText(alertMessage);
            // LinkMovementMethod makes links in the message clickable, and the message sits in a
            // scrollable layout so long text fits.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            if (!CommonUtils.isNullOrEmpty(alertTitle)) {
                builder.setTitle(alertTitle);
            }

            if (buttonTextPositive != null) {
                builder.setPositiveButton(buttonTextPositive, positiveAction);
            }

            if (buttonTextNegative != null) {
                builder.setNegativeButton(buttonTextNegative, negativeAction);
            }

            if (buttonTextNeutral != null) {
                builder.setNeutralButton(buttonTextNeutral, neutralAction);
            }
            // On a finishing activity the dialog is never created or shown, and mDialog stays
            // null.
            if (!isFinishing()) {
                mDialog = builder.create();
                mDialog.setCanceledOnTouchOutside(isDialogCancelatable);
                mDialog.setCancelable(isDialogCancelatable);
                // The buttons are read only after show(), because AlertDialog creates its button
                // views when it is shown. Before that, getButton returns null.
                mDialog.show();
                Button buttonPositive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button buttonNegative = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button buttonNeutral = mDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (buttonPositive != null) {
                    // mDefaultColorRes (-1) means "keep the theme's button color". Any other value
                    // is resolved as a color resource, so it must be a real color id.
                    if (positiveColorRes != mDefaultColorRes) {
                        buttonPositive.setTextColor(ContextCompat.getColor(getApplicationContext(), positiveColorRes));
                    }
                    // The content description is the visible button text, so accessibility
                    // services read the same label.
                    buttonPositive.setContentDescription(buttonTextPositive);
                }

                if (buttonNegative != null) {
                    if (negativeColorRes != mDefaultColorRes) {
                        buttonNegative.setTextColor(ContextCompat.getColor(getApplicationContext(), negativeColorRes));
                    }
                    buttonNegative.setContentDescription(buttonTextNegative);
                }

                if (buttonNeutral != null) {
                    if (neutralColorRes != mDefaultColorRes) {
                        buttonNeutral.setTextColor(ContextCompat.getColor(getApplicationContext(), neutralColorRes));
                    }
                    buttonNeutral.setContentDescription(buttonTextNeutral);
                }
            }
        }
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list instead of copying it.
     */
    protected void showListAlertDialog(String title, String[] items, DialogInterface.OnClickListener action, boolean isDialogCancelatable) {
        // convert string array into list
        List<String> itemList = Arrays.asList(items);
        showListAlertDialog(title, null, itemList, action, isDialogCancelatable);
    }

    /**
     * Item clicks do not dismiss the dialog; the listener has to do that. An outside touch never
     * cancels it, while back-cancel follows isDialogCancelatable.
     */
    public void showListAlertDialog(String alertTitle, CharSequence alertMessage,
                                    String[] items, AdapterView.OnItemClickListener listener, boolean isDialogCancelatable) {
        hideProgressDialog();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View v = LayoutInflater.from(this).inflate(R.layout.alert_dialog_list_view, null);
        if (!TextUtils.isEmpty(alertMessage)) {

            TextView tv = (TextView) v.findViewById(R.id.tv_message);
            tv.setText(alertMessage);
            LoggingManager.i(TAG, "Showing list alert with message " + alertMessage);
            tv.setVisibility(View.VISIBLE);
        }

        if (!CommonUtils.isNullOrEmpty(alertTitle)) {
            builder.setTitle(alertTitle);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        final ListView listView = (ListView) v.findViewById(R.id.items_list_view);
        listView.setAdapter(adapter);
        if (listener != null) {
            listView.setOnItemClickListener(listener);
        }
        builder.setView(v);

        // Unlike showAlertDialogGeneral, mDialog is created even on a finishing activity; it just
        // isn't shown.
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(isDialogCancelatable);

        // Do not show the dialog on a finishing activity
        if (!this.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Shows a list dialog; a click on an item is passed to the listener with the item position.
     */
    public void showListAlertDialog(String alertTitle, CharSequence alertMessage,
                                    List<String> items, DialogInterface.OnClickListener listener,
                                    boolean isDialogCancelatable) {
        hideProgressDialog();
        final Dialog dialog = mDialog;
        if (dialog != null && dialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View v = LayoutInflater.from(this).inflate(R.layout.alert_dialog_list_view, null);

        if (!TextUtils.isEmpty(alertMessage)) {
            final TextView tv = (TextView) v.findViewById(R.id.tv_message);
            tv.setText(alertMessage);
            LoggingManager.i(TAG, "Showing list alert with message " + alertMessage);
            tv.setVisibility(View.VISIBLE);
        }

        if (!CommonUtils.isNullOrEmpty(alertTitle)) {
            builder.setTitle(alertTitle);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        final ListView listView = (ListView) v.findViewById(R.id.items_list_view);
        listView.setAdapter(adapter);
        // The item position is passed as the "which" argument. The dialog passed is whatever
        // mDialog holds when the click happens.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onClick(mDialog, position);
            }
        });
        builder.setView(v);

        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(isDialogCancelatable);

        // Do not show the dialog on a finishing activity
        if (!this.isFinishing()) {
            mDialog.show();
        }
    }

    public void showProgressDialog(String alertMessage) {
        showProgressDialog(alertMessage, null);
    }

    public void showProgressDialog(String alertMessage, DialogInterface.OnCancelListener onProgressDismissAction) {
        LoggingManager.i(TAG, "Showing alert with message " + alertMessage);
        // This is a one-shot flag set by resetProgressDialog(). The next show throws away the old
        // ProgressDialog and builds a new one, so settings from an earlier use are not carried
        // over.
        if (resetProgressDialog) {
            resetProgressDialog = false;
            // clear up the dialog
            hideProgressDialog();
            mProgressDialog = null;
        }

        // Otherwise the same ProgressDialog is reused. A null message keeps the message from its
        // previous use.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // Back-cancel is allowed only when a cancel listener is given. Outside touches never
        // cancel it.
        if (null != onProgressDismissAction) {
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(onProgressDismissAction);
        } else {
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (alertMessage != null)
            mProgressDialog.setMessage(alertMessage);

        // The progress and alert dialogs are kept mutually exclusive, so any open alert is closed
        // before the progress dialog appears.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // An already showing dialog is not shown again; only its message and cancel settings
        // change. Nothing is shown on a finishing activity.
        if (!mProgressDialog.isShowing() && !this.isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Runs every time the menu is prepared. Items without an icon are skipped, and the other icons
     * are tinted with the theme's colorPrimary.
     */
    protected void updateActionBarButtonTheme(Menu menu) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem mi = menu.getItem(i);
            Drawable icon = mi.getIcon();
            if (icon != null) {
                icon = ViewUtils.multiplyWithColorAttribute(this, icon, R.attr.colorPrimary);
                mi.setIcon(icon);
            }
        }
    }

    protected void updateTheme() {
        currentThemeResource = getThemeResource();
        setTheme(currentThemeResource);
    }

    /**
     * The back stack name is also used as the fragment tag, so removeFragmentByTag can find
     * fragments added here by that name.
     */
    private void replaceFragment(@NonNull BaseFragment baseFragment, @IdRes int containerViewId,
                                 @Nullable String backStackName, boolean shouldIncludeTransition, boolean allowStateLoss) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shouldIncludeTransition) {
            // The four animations are enter, exit, popEnter and popExit. Popping the back stack
            // plays the reverse slide.
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
        }
        ft.replace(containerViewId, baseFragment, backStackName);
        ft.addToBackStack(backStackName);
        // commitAllowingStateLoss lets this run after onSaveInstanceState; plain commit() would
        // throw there, and this transaction may be lost if the state is restored.
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }
}

/*
 * Runs the screen for editing a home. It has an editable home-name field, a read-only system-type
 * field, an optional area-rename row and a remove-account button. onCreate binds and styles these
 * views, wires their listeners, then builds EditHomePresenter and calls start(this). The presenter
 * drives the screen back through the EditHomeContract.View callbacks (name and type updates,
 * loading state, errors, dialogs). Back hands the trimmed name to the presenter instead of
 * finishing directly. A completed removal clears the stack and sends the user to the landing page.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.arearenaming.view.EditableAreaHierarchyActivity;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.helper.support.ProblemTracker;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.viewpresentercontract.EditHomeContract;
import com.dradalor.mmw.presenter.EditHomePresenter;
import com.dradalor.mmw.view.kmm.RowView;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ClearableEditText;

public class EditHomeActivity extends BaseConnectedActivity implements EditHomeContract.View {
    private static final String LOGGER_TAG = EditHomeActivity.class.getSimpleName();

    /**
     * Intent extra key for a string resource id used as the screen title; onCreate falls back to
     * lbl_system_type when it is absent.
     */
    private static final String TITLE = "title";

    private ClearableEditText mHomeNameEditText;
    private ClearableEditText mSystemNameEditText;
    private TextView mErrorTextView;
    private RelativeLayout mSystemNameRow;
    private View mSystemRow;
    private EditHomeContract.Presenter mPresenter;
    private Group mRemoveButtonViewGroup;

    /**
     * Attached only to the home-name field. On the keyboard's Done action it drops focus and hides
     * the keyboard. It returns false in every case, so the action is never reported as handled.
     */
    ClearableEditText.OnActionListener onDoneActionListener = new ClearableEditText.OnActionListener() {
        @Override
        public boolean onEditorAction(int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                LutLog.d(LOGGER_TAG, "Done button is clicked from keyboard.");
                mHomeNameEditText.clearFocus();
                hideKeyBoard();
            }
            return false;
        }

        @Override
        public void onFocusChange(EditText mEditText, boolean hasFocus) {
        }

        @Override
        public void onClearClick() {

        }

        @Override
        public void afterTextChanged(String editText) {

        }
    };

    /**
     * titleString should be a string resource id, because onCreate reads it back with getIntExtra
     * and passes it to setTitle(int).
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Integer titleString) {
        Intent intent = new Intent(context, EditHomeActivity.class);
        intent.putExtra(TITLE, titleString);
        return intent;
    }

    @Override
    public void finishActivity() {
        LutLog.d(LOGGER_TAG, "going to destroy activity.");
        finish();
    }


    @Override
    public Context getContext() {
        // The area-rename row builds its launch intent from this context.
        return getBaseContext();
    }

    @Override
    public void hideRemoveHomeSection() {
        LutLog.d(LOGGER_TAG, "Hiding remove home option.");
        mRemoveButtonViewGroup.setVisibility(View.GONE);
    }

    /**
     * Does not call super, so the screen stays open until the presenter decides, for example
     * through finishActivity.
     */
    @Override
    public void onBackPressed() {
        String homeName = mHomeNameEditText.getText().toString();
        LutLog.d(LOGGER_TAG, "Back button is pressed, user input is " + homeName);
        // Trimmed so that leading or trailing spaces are not treated as a different name.
        mPresenter.backPressed(homeName.trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_home);
        int titleResId = getIntent().getIntExtra(TITLE, R.string.lbl_system_type);
        setTitle(titleResId);

        mSystemNameRow = findViewById(R.id.edit_home_name_row);
        mSystemRow = findViewById(R.id.edit_home_system_row);
        RowView areaRenameRow = findViewById(R.id.area_rename_row);
        Button btnRemoveAccount = findViewById(R.id.btn_remove_account);
        // Both rows inflate the same row layout, so row_title and clearable_et are looked up
        // inside each row container; an activity-wide lookup would return the first row's views
        // for both.
        TextView mSystemNameTitle = mSystemNameRow.findViewById(R.id.row_title);
        TextView mSystemTitle = mSystemRow.findViewById(R.id.row_title);
        TextView areaRenameTitle = areaRenameRow.findViewById(R.id.rename_row_title);
        mErrorTextView = findViewById(R.id.tv_error_message);
        mHomeNameEditText = mSystemNameRow.findViewById(R.id.clearable_et);
        mSystemNameEditText = mSystemRow.findViewById(R.id.clearable_et);
        mRemoveButtonViewGroup = findViewById(R.id.remove_home_view_group);

        int hintColor = ViewUtils.getColorFromAttributes(this,
                android.R.attr.textColorHint);

        // The same hint colour is used for focused text, unfocused text and the current text, so
        // the name looks the same whether or not it is being edited.
        mHomeNameEditText.setFocusedTextColor(hintColor);
        mHomeNameEditText.setNonFocusedTextColor(hintColor);

        mHomeNameEditText.setTextColor(hintColor);
        mHomeNameEditText.hideXIcon();
        mHomeNameEditText.setHint(getString(R.string.placeholder_text_name));
        mHomeNameEditText.setActionListener(onDoneActionListener);

        mSystemNameEditText.setTextColor(hintColor);
        mSystemNameEditText.hideXIcon();
        // The system type is display-only; only the presenter sets it, through updateSystemType.
        mSystemNameEditText.setEditTextEnabled(false);

        mSystemNameTitle.setText(R.string.placeholder_text_name);
        mSystemTitle.setText(R.string.lbl_system_type);
        areaRenameTitle.setText(R.string.lbl_rename_areas);

        // Asks for confirmation first: only the positive button calls removeAssociation, and the
        // cancel button has no listener.
        btnRemoveAccount.setOnClickListener(clickedView -> {
            showAlertDialog(
                    getString(R.string.btn_title_remove_account),
                    (dialog, which) -> mPresenter.removeAssociation(),
                    getString(R.string.btn_title_cancel),
                    null,
                    null,
                    getString(R.string.remove_account_instruction)
            );
        });

        // Read once at creation, so a problem that appears or clears later does not change the
        // rename row's enabled state.
        IProblem problem = ProblemTracker.getInstance().getProblem();

        // The rename row is shown only while the feature flag is on; otherwise its visibility is
        // left as the layout defines it.
        if (FeatureEngine.INSTANCE.hydraEditAreaName().isEnabled()) {
            areaRenameRow.setVisibility(View.VISIBLE);
            areaRenameRow.setChevronIconVisibility(View.VISIBLE);
            // A null problem, or one that is not blocking, leaves the row enabled.
            areaRenameRow.setEnabled((problem == null) || !problem.isBlocking());
            areaRenameRow.setOnClickListener(clickedView -> {
                startActivity(EditableAreaHierarchyActivity.Companion.newIntent(getContext()));
            });
        }

        // Created after every view is bound, because start(this) may call straight back into the
        // view methods below.
        mPresenter = new EditHomePresenter(getConnectivityViewModel());
        mPresenter.start(this);
    }

    @Override
    public void removeAssociationCompleted() {
        LutLog.d(LOGGER_TAG, "Association is removed.");
        Bundle bundle = new Bundle();
        // Tells the landing page to route to the splash screen once the back stack is cleared.
        bundle.putString("move_to_screen", MoveToScreenEnum.SplashScreen.name());
        gotoLandingPageWithClearStack(bundle);
    }

    @Override
    public void setHomeNameLoading(boolean loading) {
        LutLog.d(LOGGER_TAG, "Set loading called: " + loading);
        // Editing is disabled while loading, so the name cannot change during a presenter load or
        // save.
        mHomeNameEditText.setEditTextEnabled(!loading);
        mHomeNameEditText.setLoading(loading);
    }

    @Override
    public void showDialog(@StringRes Integer dialogMessage, @Nullable DialogInterface.OnClickListener onDeleteListener, @Nullable DialogInterface.OnClickListener onCancelListener) {
        // The positive button is always labelled remove account; unlike showRemoveAnywayDialog, no
        // cancel label is passed.
        showAlertDialog(getString(R.string.btn_title_remove_account),
                onDeleteListener, null,
                onCancelListener, null,
                getString(dialogMessage));
    }

    @Override
    public void showError(String message) {
        LutLog.d(LOGGER_TAG, "showing an error - " + message);
        // Made visible here but never hidden by this class, so an error stays on screen until the
        // activity ends.
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(message);
    }

    @Override
    public void showRemoveAnywayDialog(@StringRes Integer dialogMessage, @Nullable DialogInterface.OnClickListener onRemoveAnywayListener,
                                       @Nullable DialogInterface.OnClickListener onCancelListener) {
        showAlertDialog(getString(R.string.btn_title_remove_anyway),
                onRemoveAnywayListener, getString(R.string.btn_title_cancel),
                onCancelListener, null,
                getString(dialogMessage));
    }

    @Override
    public void showRevocationError(Exception exception, @StringRes Integer dialogMessage) {
        LutLog.d(LOGGER_TAG, "Faced error while revocation. " + exception.getMessage());

        // Retry calls removeAssociation again, so a failed revocation can be retried any number of
        // times. Dismissal falls back to the inherited mOnDialogCancelListener.
        showAlertDialog(getString(R.string.btn_title_retry),
                (dialog, which) -> mPresenter.removeAssociation(), null,
                mOnDialogCancelListener, getString(R.string.alert_title_error),
                getString(dialogMessage));
    }

    @Override
    public void showSystemName(boolean show) {
        // GONE rather than INVISIBLE, so a hidden row takes up no layout space.
        mSystemNameRow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSystemType(boolean show) {
        mSystemRow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateHomeName(String name) {
        LutLog.d(LOGGER_TAG, String.format("Update home name to %s", name));
        mHomeNameEditText.setText(name);
    }

    @Override
    public void updateSystemType(String systemType) {
        LutLog.d(LOGGER_TAG, String.format("Update system type to %s", systemType));
        mSystemNameEditText.setText(systemType);
    }
}

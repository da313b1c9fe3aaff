/*
 * Lets the user enter or edit the home name during setup, with SetHomeNamePresenter holding the
 * logic and this activity only drawing what it is told. The Next keyboard action and the Next menu
 * item both send the trimmed text to the presenter, which answers through showError,
 * goToDiscoveryScreen, goToHomeScreen or goToNextScreen. Any edit to the field clears the error
 * styling that showError applied. Back presses, from hardware or the menu, are passed to the
 * presenter as well.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.ErrorActionAdapter;
import com.dradalor.mmw.interfaces.viewpresentercontract.SetHomeNameContract;
import com.dradalor.mmw.presenter.SetHomeNamePresenter;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ProblemView;

public class SetupHomeNameActivity extends BaseActivity implements SetHomeNameContract.View {

    private static final String LOGGER_TAG = SetupHomeNameActivity.class.getSimpleName();
    /**
     * Handed to the ProblemView in onCreate so that view can offer error actions.
     */
    private ErrorActionAdapter errorActionAdapter = new ErrorActionAdapter();
    private SetHomeNameContract.Presenter mPresenter;
    private EditText mEtHomeName;

    /**
     * Only afterTextChanged acts: each edit, including a programmatic setText made after
     * registration, resets the field to its non-error look.
     */
    private TextWatcher mHomeNameTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            clearErrorOnTextChange(SetupHomeNameActivity.this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Returns true only for IME_ACTION_NEXT, so the event is consumed and the keyboard does not
     * also move focus; other actions return false and get default handling.
     */
    private TextView.OnEditorActionListener mHomeNameActionListener = (TextView v, int actionId, KeyEvent event) -> {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            LutLog.d(LOGGER_TAG, "Next button is pressed on keyboard");
            onNextButtonPress();
            return true;
        }
        return false;
    };

    /**
     * SetupActivity must read these extras under the same string keys.
     */
    private Intent goToDiscoveryScreenIntent() {
        Intent intent = new Intent(this, SetupActivity.class);
        intent.putExtra("disconnect_system", true);
        intent.putExtra("use_short_plugin_walkthrough", true);
        // index == 3 refer to the discovery step.
        intent.putExtra("jump_to_setup_step", 3);
        return intent;
    }

    /**
     * react to user action
     */
    private void onNextButtonPress() {
        // The keyboard is hidden before the presenter may navigate away, and trimming turns "  My
        // Home " into "My Home" before validation.
        hideKeyBoard();
        mPresenter.onNextPress(getApplicationContext(), mEtHomeName.getText().toString().trim());
    }

    /**
     * Static and given the activity explicitly, so the anonymous watcher can reach removeError
     * through one helper.
     */
    static void clearErrorOnTextChange(SetupHomeNameActivity activity) {
        activity.removeError();
    }

    /**
     * Undoes showError: it restores the secondary text tint on the field background and removes
     * the error message.
     */
    private void removeError() {
        ViewUtils.sourceInWithColor(mEtHomeName.getBackground(), ContextCompat.getColor(getApplicationContext(), R.color.text_color_secondary));
        mEtHomeName.setError(null);
    }

    /**
     * For calling presenter about what to do when back button is pressed
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the default finish does not run here; whether to leave this
        // screen is the presenter's decision.
        mPresenter.onBackPress();
    }

    @Override
    protected boolean onBackMenuItemClicked() {
        LutLog.d(LOGGER_TAG, "back button is pressed from menu option");
        mPresenter.onBackPress();
        // Returns false whether back or next is chosen.
        return false;
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        LutLog.d(LOGGER_TAG, "Next button is pressed from menu option");
        onNextButtonPress();
        return false;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_home_name_activity);

        ProblemView problemView = findViewById(R.id.problem_view);
        problemView.showErrorIcon(true);
        problemView.setActionAdapter(errorActionAdapter);

        mActionBar.setTitle(null);

        // Gets the application context, so the presenter does not hold this activity's context.
        mPresenter = new SetHomeNamePresenter(getApplicationContext());

        mEtHomeName = findViewById(R.id.et_home_name);
        // The field must be bound before start, because showHomeName writes into mEtHomeName if
        // the presenter calls it during start.
        mPresenter.start(this);

        // The listeners are attached after start, so an initial name set during start does not go
        // through the watcher.
        mEtHomeName.addTextChangedListener(mHomeNameTextWatcher);
        mEtHomeName.setOnEditorActionListener(mHomeNameActionListener);

        // set cursor at the end of existing text
        mEtHomeName.setSelection(mEtHomeName.getText().length());
        // Called at the end to make sure the field starts in its neutral colour.
        removeError();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Show error message from presenter
     * textfield will have errortext related UI state and
     * error color will alert user that there is an error
     *
     * @param errorMessage - error message
     */
    @Override
    public void showError(@NonNull String errorMessage) {
        LutLog.d(LOGGER_TAG, "showError " + errorMessage);
        // Shows the error tint and message together; the next edit removes both through the
        // watcher.
        ViewUtils.sourceInWithColor(mEtHomeName.getBackground(), ContextCompat.getColor(getApplicationContext(), R.color.error_text_color));
        mEtHomeName.setError(errorMessage);
    }

    /**
     * Show home name provided by the presenter
     *
     * @param homeName - home name
     */
    @Override
    public void showHomeName(String homeName) {
        LutLog.d(LOGGER_TAG, "showHomeName " + homeName);
        mEtHomeName.setText(homeName);
    }

    /**
     * Redirecting user back to the discovery step of setup
     */
    @Override
    public void goToDiscoveryScreen() {
        LutLog.d(LOGGER_TAG, "goToDiscoveryScreen");
        Intent intent = goToDiscoveryScreenIntent();
        startActivity(intent);
    }

    @Override
    public void goToHomeScreen() {
        LutLog.d(LOGGER_TAG, "goToHomeScreen");
        // Passes null to the base class's landing-page navigation, which clears the back stack.
        gotoLandingPageWithClearStack(null);
    }

    @Override
    public void goToNextScreen(@NonNull Intent intent) {
        LutLog.d(LOGGER_TAG, "goToNextScreen");
        startActivity(intent);
    }
}

package com.dradalor.mmw.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.NestSignInCallable;
import com.dradalor.mmw.business.callables.NetThermostatSignOutCallable;
import com.dradalor.mmw.business.callables.ServiceReadCallable;
import com.dradalor.mmw.business.callables.SystemActionReadCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.helper.NetThermostatHelper;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NestThermostatService;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.NestStructure;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Activity to sign in to the Nest service.
 * <p>
 * Handles setting a Nest structure ID in the NestService record.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NestSignInActivity extends NestBaseActivity {
    private static final String LOGGER_TAG = NestSignInActivity.class.getSimpleName();

    private static final String NEST_GOOGLE_PLAY_APP_PACKAGE_NAME = "com.nestlabs.android";

    // Nest setup page
    private static final String NEST_SIGN_UP_URL = "https://home.nest.com/home";

    private MoveToScreenEnum mMove;

    // Determines if signing out when the "Back" button is hit
    private boolean mLogout = false;

    // Sign-in WebView for Nest setup
    private WebView mSignInWebView = null;

    // Web progress bar for Sign - In WebView
    private ProgressBar mProgressBar = null;

    // Nest service entity
    private NetThermostatService mThermostatService = null;

    // Saved NestService (if any)
    private NestService mSavedNestService = null;

    // The Nest structure settings
    private NestStructure mSelectedStructure = null;

    // - Task Composer for sign in to the Nest account and reading services and system actions
    private TaskComposer mNestSignInTask = null;
    // - Time out handler is triggered when Nest sign-in process doesnt complete in specified time
    private Handler mTimeoutHandler = null;
    private TaskComposer mNetThermostatSignOutTask = null;

    /**
     * Closes without signing out, keeping the new Nest login. Used when the user declines
     * replacing an already saved structure.
     */
    private final DialogInterface.OnClickListener mOnCancelWithoutLogoutClickListener = (dialog, which) -> finish();

    /**
     * Click listener when there's an error during Nest setup.
     */
    private final DialogInterface.OnClickListener mOnCancelClickListener = (dialog, which) -> logoutAndExit();

    /**
     * Reloads the authorization page with a fresh state value and a new 30 s timer.
     */
    private final DialogInterface.OnClickListener mOnRetryListener = (dialog, which) -> loadSignInPage();

    /**
     * Handles page progress update for Nest sign-in WebView.
     */
    private final WebChromeClient mProgressClient = new WebChromeClient() {
        @Override
        // Progress update for the webview
        public void onProgressChanged(WebView view, int progress) {
            int visibility = mProgressBar.getVisibility();
            // Visibility is changed only when it differs, and the timeout is cleared only on the
            // transition to GONE at 100.
            if (progress < 100 && visibility != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else if (progress == 100 && visibility != View.GONE) {
                mProgressBar.setVisibility(View.GONE);
                // Removing any timeout timer since page loading has completed
                if (mTimeoutHandler != null) {
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                    mTimeoutHandler = null;
                }
            }
        }
    };

    /**
     * Runs 30 s after a page load starts unless the page reaches 100% first. Passing 100 hides the
     * bar and also cancels and clears mTimeoutHandler, so the retry dialog cannot be raised twice
     * for one load.
     */
    private final Runnable mTimeoutRunnable = () -> {
        // Hide the progress bar since page loading has failed
        mProgressClient.onProgressChanged(mSignInWebView, 100);
        // Steps to take when timeout occurs
        mSignInWebView.stopLoading();
        showAlertDialog(getString(R.string.btn_title_retry),
                mOnRetryListener,
                null,
                mOnCancelClickListener,
                getString(R.string.alert_title_error),
                getString(R.string.alert_message_nest_setup_failed));
    };


    /**
     * Handles page load URL for Nest sign-in WebView.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LoggingManager.i(LOGGER_TAG, "Loading url " + url);
            // Redirect to the callback URI carries the authorization code
            if (url.startsWith(mThermostatService.getCallBackUri())) {
                String authCode = AuthUtils.parseCodeQuery(url);
                if (authCode != null) {
                    LoggingManager.i(LOGGER_TAG, "Got authorization code for Nest");
                    NetThermostatManager.NetThermostatServiceType nestServiceType =
                            NetThermostatManager.NetThermostatServiceType.Nest;
                    CloudThermostatCredentialEntity nestSetupEntity = CloudThermostatCredentialEntity
                            .loadByServiceType(nestServiceType);
                    // An existing stored credential is signed out first. The sign-in then runs
                    // whether or not the sign-out failed, because the callback ignores both result
                    // and failure.
                    if (nestSetupEntity == null) {
                        signInToNest(authCode);
                    } else {
                        NetThermostatService netThermostatService = NetThermostatManager.getInstance().getServiceByType(nestServiceType);

                        NetThermostatSignOutCallable netThermostatSignOutCallable = new NetThermostatSignOutCallable(
                                NestSignInActivity.this, netThermostatService);
                        mNetThermostatSignOutTask = new TaskComposer(netThermostatSignOutCallable);
                        mNetThermostatSignOutTask.execute((result, failure) -> {
                            // Sign in to Nest after signing out for existing Nest account
                            signInToNest(authCode);
                        }, TaskComposer.UI_THREAD_EXECUTOR);
                    }
                    // Returning true keeps the WebView from loading the callback URL.
                    return true;
                }
                finish();
                return true;
            } else if (url.equalsIgnoreCase(NEST_SIGN_UP_URL)) {
                LoggingManager.i(LOGGER_TAG, "User went down sign-up path");

                // Show alert dialog to notify of being on Nest website
                showAlertDialog(getString(R.string.btn_title_yes),
                        (dialog, which) -> {
                            startActivity(Utils.getPlayStoreIntent(getApplicationContext(),
                                    NEST_GOOGLE_PLAY_APP_PACKAGE_NAME));
                            // If user chooses action from Google play, close activity
                            finish();
                        },
                        getString(R.string.btn_title_not_now),
                        (dialog, which) -> finish(),
                        null,
                        getString(R.string.alert_message_nest_signup_flow));
                return true;
            }

            // False lets the WebView load every other URL itself.
            return false;
        }
    };

    /**
     * Logs the user out and finishes this activity.
     */
    private void logoutAndExit() {
        showProgressDialog(getString(R.string.progress_logging_out_of_nest));
        NetThermostatService nestThermostatService = NetThermostatManager.getInstance().
                getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        NetThermostatSignOutCallable nestSignOutCallable = new NetThermostatSignOutCallable(this, nestThermostatService);
        mNetThermostatSignOutTask = new TaskComposer(nestSignOutCallable);
        // Runs on the UI thread whether the sign-out succeeded or failed, so cookies are always
        // cleared and the activity always closes.
        mNetThermostatSignOutTask.execute((result, failure) -> {
            AppHelper.clearCookies(getApplicationContext());
            hideProgressDialog();
            // Immediately remove progress dialog and close signout page.
            finish();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    private void loadSignInPage() {
        // Clear any undesired cookies
        CookieManager.getInstance().removeAllCookie();
        // Drop any pending timer before posting a new one, so a Retry leaves only one timeout per
        // load.
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutHandler = null;
        }
        mTimeoutHandler = new Handler();
        // 30000 ms is 30 s. The timer is cleared only in onProgressChanged at 100 or by the next
        // loadSignInPage, so a page that stalls below 100 always ends in the retry dialog.
        mTimeoutHandler.postDelayed(mTimeoutRunnable, 30000L);

        // Construct the authorization URL for the user to access for Nest
        String authorizeUrlStr = String.format(mThermostatService.getAuthorizePath(),
                mThermostatService.getAppId(), mThermostatService.getCallBackUri(),
                "app-state" + System.nanoTime() + "-" + new SecureRandom().nextInt());
        LoggingManager.i(LOGGER_TAG, "Setting URL for Nest client code: " + authorizeUrlStr);
        mSignInWebView.loadUrl(authorizeUrlStr);
        WorksWithNestHelper.showWwnEolPopup(this);
    }

    //******************************** NestSignIn type Implementation *********************************/
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mThermostatService = NetThermostatManager.getInstance().
                getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
        // Capture if Nest access token is already available.
        boolean isLoggedIn = mThermostatService.isLoggedIn() &&
                CloudThermostatCredentialEntity.loadByServiceType(mThermostatService.getServiceType()) != null;
        mActionBar.setTitle(R.string.header_nest_setup);
        setContentView(R.layout.nest_sign_in_activity);
        mSignInWebView = (WebView) findViewById(R.id.nest_sign_in_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        mSignInWebView.setWebChromeClient(mProgressClient);
        mSignInWebView.setWebViewClient(mWebViewClient);
        WebSettings webSettings = mSignInWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            mLogout = getIntent().getBooleanExtra("logout_on_back", false);
            // Stays null when the extra is absent, and is then passed on as null to
            // NestSetupActivity.
            mMove = (MoveToScreenEnum) intent.getSerializableExtra("move_to_screen");
        }
        if (!isLoggedIn) {
            // If user is not signed in
            loadSignInPage();
        } else {
            // If acceess token is already present
            handleServiceDefinitionResponse();
        }
    }

    /**
     * Used when any step of the sign-in chain fails; the user's only way out is Cancel, which
     * signs out.
     */
    private void handleSignInError() {
        // Show an error message in case the sign in fails during NestSignInCallable operation
        mSignInWebView.stopLoading();
        hideProgressDialog();
        showAlertDialog(mOnCancelClickListener,
                getString(R.string.alert_message_nest_setup_failed));
    }

    /**
     * Handles response from NestSignInCallable after successful completion of Nest sign-in.
     */
    private void handleServiceDefinitionResponse() {
        // Loading in saved NestService if one exists.
        mSavedNestService = NestService.load();
        // The Nest service type is cast directly; a service of another class throws
        // ClassCastException here.
        NestThermostatService nestThermostatService = (NestThermostatService) mThermostatService;
        Collection<NestStructure> nestStructures = nestThermostatService.getStructuresInfo();
        if (!CommonUtils.isNullOrEmpty(nestStructures)) {
            List<NestStructure> nestStructuresList = new ArrayList<>();
            List<String> nestStructuresNamesList = new ArrayList<>();
            for (NestStructure structure : nestStructures) {
                nestStructuresList.add(structure);
                nestStructuresNamesList.add(structure.getName());
            }

            // If only a single structure is found then we will select that as the structure
            if (nestStructuresList.size() == 1) {
                LoggingManager.i(LOGGER_TAG, "One structure found");
                handleNestSetup(nestStructuresList.get(0));
            } else {
                LoggingManager.i(LOGGER_TAG, "Multiple structure found");
                // If multiple structures are found then we would ask the user to select one of them
                showListAlertDialog(getString(R.string.alert_title_multiple_structures),
                        getString(R.string.alert_message_multiple_structures, nestStructuresNamesList.size()),
                        nestStructuresNamesList,
                        (dialog, which) -> {
                            // Take note of selected structure ID.
                            handleNestSetup(nestStructuresList.get(which));
                            // Close dialog after setting selected nest structure
                            dialog.dismiss();
                        }, false);
            }
        } else {
            mSignInWebView.stopLoading();
            showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_nest_account_no_home_access));
        }
    }

    /**
     * Handles setting a NestService record based on the given nestStructure.
     */
    private void handleNestSetup(NestStructure nestStructure) {
        LoggingManager.i(LOGGER_TAG, "handleNestSetup called with nestStructure: " + nestStructure.getName());
        // Getting the access token from the nest service
        String accessToken = NetThermostatHelper.getAccessToken(mThermostatService).getToken();
        this.mSelectedStructure = nestStructure;
        // Three cases: nothing saved yet, so store this one; the same UID, so only refresh the
        // token; a different UID, so ask before replacing.
        if (CommonUtils.isNullOrEmpty(mSavedNestService.getStructureId())) {
            LoggingManager.i(LOGGER_TAG, "No already saved struture id so updating the nest service with new one");
            // Setup with new structure id, update the nest service with new structure id and store the existing token
            mSavedNestService.setStructureId(nestStructure.getUid());
            mSavedNestService.setName(nestStructure.getName());
            updateNestServiceWithToken(mSavedNestService, accessToken);
        } else if (nestStructure.getUid().equals(mSavedNestService.getStructureId())) {
            LoggingManager.i(LOGGER_TAG, "Same structure selected, no need to update, going to next screen");
            // Same structure selected..No action needed. Just navigate to the next screen
            updateNestServiceWithToken(mSavedNestService, accessToken);
        } else {
            LoggingManager.i(LOGGER_TAG, "Popup: " + getString(R.string.alert_message_nest_already_setup_message));
            showAlertDialog((dialog, which) -> {
                // Already saved structure is there so we should replace with new structure id and store the existing token
                mSavedNestService.setStructureId(nestStructure.getUid());
                mSavedNestService.setName(nestStructure.getName());

                // The arrive, leave and emergency follow settings are reset so choices made for
                // the previous structure don't carry over to the new one.
                mSavedNestService.setEmergencyActionFollows("");
                mSavedNestService.setArriveActionFollows("");
                mSavedNestService.setLeaveActionFollows("");

                updateNestServiceWithToken(mSavedNestService, accessToken);
            }, mOnCancelWithoutLogoutClickListener,
                    getString(R.string.alert_message_nest_already_setup_message));
        }
    }

    @Override
    protected void onNestServiceUpdate(SystemActionName actionName) {
        // Service updates arriving before a structure was chosen in this activity are ignored, so
        // navigation happens only after handleNestSetup.
        if(mSelectedStructure != null) {
            Intent intent = new Intent(this, NestSetupActivity.class);
            intent.putExtra("move_to_screen", mMove);
            startActivity(intent);
            // Finish activity
            finish();
        }
    }

    @Override
    protected void handleTimeout(LeapTimeOutEnum leapTimeOutEnum) {
        // The dialog is hidden and loading stopped before the alert, so the alert is not covered
        // by the progress dialog.
        hideProgressDialog();
        mSignInWebView.stopLoading();
        showAlertDialog(mOnCancelClickListener,
                getString(leapTimeOutEnum.getValue()));
    }

    /**
     * Invokes a callable to perform sign-in to the Nest site.
     *
     * @param authCode The authorization code for the Nest site.
     */
    private void signInToNest(final String authCode) {
        final NestSignInCallable nestSignInCallable = new NestSignInCallable();
        // Setting Authentication parameters
        nestSignInCallable.setParams(Collections.singletonList(authCode));

        // Waiting till NestDevice, Structure and AccessToken is found
        nestSignInCallable.waitForThermostatRefresh();

        mNestSignInTask = new TaskComposer();
        // Sign-in, service read and system-action read are chained in that order. The single
        // callback below covers the whole chain.
        mNestSignInTask.followWith(false, nestSignInCallable);
        mNestSignInTask.followWith(false, new ServiceReadCallable(getApplicationContext()));
        mNestSignInTask.followWith(false, new SystemActionReadCallable(getApplicationContext()));
        mNestSignInTask.execute((result, failure) -> {
            if (!failure) {
                LoggingManager.i(LOGGER_TAG, "Nest successfully authenticated");
                // After getting all the info do the setup required
                handleServiceDefinitionResponse();
            } else {
                LoggingManager.i(LOGGER_TAG, "Nest authentication failure");
                handleSignInError();
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // HomeScreen takes precedence over logout_on_back; in that case Back does not sign out.
        if (mMove == MoveToScreenEnum.HomeScreen) {
            gotoLandingPageWithClearStack(null);
        }
        else if (mLogout) {
            logoutAndExit();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Override default Activity life cycle method.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Tasks are cancelled only when the activity is finishing, not on a temporary pause, so
        // their UI-thread callbacks don't act on a closed screen.
        if (isFinishing()) {
            if (mNestSignInTask != null) {
                mNestSignInTask.cancel();
                mNestSignInTask = null;
            }

            if (mNetThermostatSignOutTask != null) {
                mNetThermostatSignOutTask.cancel();
                mNetThermostatSignOutTask = null;
            }

            if (mTimeoutHandler != null) {
                mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                mTimeoutHandler = null;
            }

            mSignInWebView.stopLoading();
        }
    }

    /**
     * Intentionally empty; navigation to NestSetupActivity happens in onNestServiceUpdate.
     */
    @Override
    protected void moveToNextScreen() {
    }
}

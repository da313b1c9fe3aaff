/*
 * Signs the user in to a Honeywell thermostat account through an authorization-code page shown in
 * an embedded WebView. Each resume clears cookies and builds the authorize URL with a new state
 * value. It then loads the URL and starts a 30-second timeout. Loading that ends in time hides the
 * progress bar and cancels the timeout; otherwise loading stops and a retry/cancel alert appears.
 * The WebViewClient catches the redirect to the service's callback URI, checks the state and code,
 * and passes the code to a background sign-in task whose result arrives on the UI thread. Success
 * records an analytics event and leaves for the landing page or the device-added screen, depending
 * on the move_to_screen extra.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.HoneywellSignInCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class HoneywellSignInActivity extends BaseConnectedActivity {

    /**
     * Prefix of every generated state value.
     */
    private static final String URL_STATE_KEY = "app-state";
    private static final String LOGGER_TAG = HoneywellSignInActivity.class.getSimpleName();
    /**
     * Static, so one generator supplies the random part of the state for every instance.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    /**
     * Holds the running sign-in task so stopSignInTasks can cancel it; null when no task has been
     * started or after cancelling.
     */
    private TaskComposer mTaskComposer = null;
    /**
     * Set in onCreate through the overridable setThermostatService; supplies the authorize path,
     * app id, callback URI and service type.
     */
    protected NetThermostatService mThermostatService = null;
    /**
     * Read from the move_to_screen extra; HomeScreen sends success and back presses to the landing
     * page with a cleared stack, while any other value, including null, uses the default routes.
     */
    private MoveToScreenEnum mMove;
    private WebView mSignInWebView = null;
    private ProgressBar mProgressBar = null;
    /**
     * Non-null only while a timeout may be pending; each page load replaces it.
     */
    private Handler mTimeoutHandler = null;
    /**
     * State sent with the latest authorize URL; every load replaces it, so a callback carrying the
     * state of an earlier load no longer matches.
     */
    private String mState = null;

    /**
     * Shows the progress bar while the page loads and stops the timeout once it has loaded.
     */
    private final WebChromeClient mProgressClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            int visibility = mProgressBar.getVisibility();

            // The visibility checks make each transition act once: the bar shows when progress is
            // below 100, and at 100 it hides and stops the timeout only if it was not already
            // hidden.
            if (newProgress < 100 && visibility != View.VISIBLE) {

                mProgressBar.setVisibility(View.VISIBLE);

            } else if (newProgress == 100 && visibility != View.GONE) {

                mProgressBar.setVisibility(View.GONE);
                stopTimeoutHandler();
            }
        }
    };

    /**
     * Stops loading the sign in page and offers a retry when it did not load in time.
     * See {@link #loadSignInPage()} and {@link #onPause()}.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {

        @Override
        public void run() {

            // Passing 100 through the progress client hides the bar and drops the handler
            // reference in the same way a finished load would.
            mProgressClient.onProgressChanged(mSignInWebView, 100);
            mSignInWebView.stopLoading();

            // Retry reloads the page with a new state and timeout; the cancel listener closes the
            // activity.
            showAlertDialog(getString(R.string.btn_title_retry), mOnRetryListener, null,
                    mOnCancelClickListener,
                    getString(R.string.alert_title_error),

                    getString(R.string.alert_message_honeywell_connection_timeout));
        }
    };

    private final DialogInterface.OnClickListener mOnRetryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int button) {

            loadSignInPage();
        }
    };

    private final WebViewClient mWebViewClient = new WebViewClient() {

        // Returns true for the callback URL so the WebView never loads it, and false for any other
        // URL so it loads normally; a URL matches when it begins with the callback URI, query
        // included.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LoggingManager.i(LOGGER_TAG, "Loading url " + url);
            if (url.startsWith(mThermostatService.getCallBackUri())) {

                String authCode = AuthUtils.parseCodeQuery(url);
                String returnedState = Uri.parse(url).getQueryParameter("state");
                // A callback without a parseable code or with a state other than the one sent
                // shows the timeout alert, whose listener finishes the activity.
                if (authCode == null || returnedState == null || !returnedState.equals(mState)) {
                    LoggingManager.e(LOGGER_TAG, "Error parsing result from Honeywell: " + url);
                    handleSigninTimeout();

                }else{
                    LoggingManager.i(LOGGER_TAG, "Got authorization code for Honeywell");
                    signIn(authCode);
                }
                // The callback is consumed whether the code was accepted or not.
                return true;

            }
            return false;
        }
    };

    private final DialogInterface.OnClickListener mOnCancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            hideProgressDialog();
            finish();
        }
    };

    /**
     * Used both for a rejected callback and for a sign-in task that failed with a
     * TimeoutException; the alert's only listener finishes the activity.
     */
    private void handleSigninTimeout() {
        mSignInWebView.stopLoading();
        hideProgressDialog();
        showAlertDialog(mOnCancelClickListener,getString(R.string.alert_message_honeywell_connection_timeout));
    }

    /**
     * Reported as the thermostat type attribute of the sign-in analytics event.
     */
    protected NetThermostatManager.NetThermostatServiceType getServiceType() {
        return NetThermostatManager.NetThermostatServiceType.Honeywell;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // call base
        super.onCreate(savedInstanceState);

        // mActionBar is used only after super.onCreate.
        mActionBar.setTitle(R.string.device_category_honeywell_thermostat);

        setContentView(R.layout.honeywell_sign_in_activity);

        Intent intent = getIntent();

        if(intent != null && intent.hasExtra("move_to_screen")){
            mMove = (MoveToScreenEnum) intent.getSerializableExtra("move_to_screen");
        }

        // Must run here because onResume, which always follows onCreate, builds the URL from
        // mThermostatService.
        setThermostatService();

        mSignInWebView = findViewById(R.id.honeywell_sign_in_webview);
        mProgressBar = findViewById(R.id.web_progress_bar);

        // set the webclients
        mSignInWebView.setWebChromeClient(mProgressClient);
        // Both clients are set before the first load, which happens in onResume.
        mSignInWebView.setWebViewClient(mWebViewClient);

        // enable javascript
        WebSettings settings = mSignInWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    protected void setThermostatService()
    {
        mThermostatService = NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Honeywell);
    }

    @Override
    public void onPause() {

        super.onPause();

        // The timeout is stopped on every pause, and onResume reloads the page and restarts it.
        // Tasks are stopped only when the activity is finishing.
        stopTimeoutHandler();
        if (isFinishing()) {
            stopSignInTasks();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Every resume restarts the flow from scratch, with cleared cookies and a new state and
        // timeout.
        loadSignInPage();
    }

    ///////////////////////////////////////////////////////////////////
    // Sign in flow
    ///////////////////////////////////////////////////////////////////

    /**
     * Loads the sign in page and starts the load timeout.
     */
    private void loadSignInPage() {

        // Remove all cookies so the flow restarts cleanly.
        CookieManager.getInstance().removeAllCookie();

        // Start a 30 seconds timeout.
        if (mTimeoutHandler != null) {

            // Removing the pending runnable first keeps at most one timeout queued, so a retry
            // cannot leave an older 30000 ms callback to fire during the new load.
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutHandler = null;
        }

        // A Handler created without a Looper uses the calling thread's Looper, here the UI thread,
        // so the timeout runnable can touch views.
        mTimeoutHandler = new Handler();
        mTimeoutHandler.postDelayed(mTimeoutRunnable, 30000);

        // Starts the flow by showing the honeywell page.
        mState = URL_STATE_KEY + System.nanoTime() + "-" + STATE_RANDOM.nextInt();
        // The authorize path is a format string filled in order with app id, callback URI and
        // state; for example nanoTime 5000 and nextInt -7 give the state "app-state5000--7".
        String url =
                String.format(mThermostatService.getAuthorizePath(), mThermostatService.getAppId(),
                        mThermostatService.getCallBackUri(),
                        mState);
        LoggingManager.i(LOGGER_TAG, "Setting URL for honeywell client code: " + url);
        mSignInWebView.loadUrl(url);
        // Runs on every load, so the warning can reappear on each resume or retry.
        promptForInternationalInfoIfNeeded();

    }

    private void promptForInternationalInfoIfNeeded(){
        // Warn when the bridge uses a link frequency on which Honeywell is not supported.
        Device bridge = Device.loadBridgeDevice();
        // Without a bridge device no warning is shown.
        if(bridge != null) {
            bridge.resetLinkNodes();
            FrequencyEnum linkFrequency = DeviceUtils.getRFLinkFrequency(bridge.getLinkNodes());
            // Only these three link frequencies trigger the warning.
            if(linkFrequency == FrequencyEnum.FREQUENCY_434Limited ||
                    linkFrequency == FrequencyEnum.FREQUENCY_868Limited||
                    linkFrequency == FrequencyEnum.FREQUENCY_865){

                showAlertDialog(
                        getString(R.string.alert_message_honeywell_not_supported_message));
            }
        }
    }

    /**
     * Signs in with the authorization code and moves on to the next screen.
     *
     * @param code Code retrieved from redirection page
     */
    private void signIn(String code) {

        // The first step of onComplete hides this dialog on every outcome.
        showProgressDialog(getString(R.string.progress_message_signing_in));

        TimedCallable<Void> task = new HoneywellSignInCallable(mThermostatService);
        // The code is the task's only parameter.
        task.setParams(Collections.singletonList(code));
        mTaskComposer = new TaskComposer(task);

        // UI_THREAD_EXECUTOR delivers the result on the UI thread, so dialogs and navigation can
        // run directly in onComplete.
        mTaskComposer.execute(new OnCompleteListener() {

            @Override
            public void onComplete(List results, boolean hasError) {

                hideProgressDialog();

                if (!hasError) {

                    LoggingManager.i(LOGGER_TAG, "Successfully logged in to Honeywell");
                    String eventName = getString(R.string.analytics_thermostat_logged_in);
                    AnalyticEvent eventData = new AnalyticEvent(eventName);
                    // Counts every stored cloud thermostat at completion time, after this sign-in.
                    eventData.addAttribute(getString(R.string.analytics_total_thermostat), String.valueOf(CloudThermostatEntity.loadAll().size()));
                    eventData.addAttribute(getString(R.string.analytics_thermostat_type), String.valueOf(getServiceType()));
                    DradalorAnalytics.tagAnalyticEvent(eventData);


                    if(mMove == MoveToScreenEnum.HomeScreen){
                        gotoLandingPageWithClearStack(null);
                    }else{
                        // FLAG_ACTIVITY_CLEAR_TOP reuses a DeviceAddedActivity already in the back
                        // stack and removes the activities above it.
                        startActivity(new Intent(HoneywellSignInActivity.this, DeviceAddedActivity.class)
                                .putExtra("thermostat_type",mThermostatService.getServiceType())
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                    // Finishing keeps back navigation from returning to the sign-in page.
                    finish();

                } else if (!CommonUtils.isNullOrEmpty(results) && results.get(0) instanceof TimeoutException) {

                    // Only the first result is checked for a timeout; an error with null or empty
                    // results falls through to the credentials alert.
                    handleSigninTimeout();


                } else {

                    LoggingManager.e(LOGGER_TAG, "Invalid login credentials in Honeywell sign in, this should never happen anymore");
                    String invalidCredentialsText = getString(R.string.err_invalid_login_credentials);
                    // The activity stays open after this alert.
                    showAlertDialog(invalidCredentialsText);
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Stops any wip sign in tasks.
     */
    private void stopSignInTasks() {

        // Cancelling and clearing the reference makes a repeated call a no-op for the task.
        if (mTaskComposer != null) {
            mTaskComposer.cancel();
            mTaskComposer = null;
        }

        if (mSignInWebView != null) {
            mSignInWebView.stopLoading();
        }

        stopTimeoutHandler();
    }

    private void stopTimeoutHandler() {

        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutHandler = null;
        }
    }

    @Override
    public void onBackPressed() {

        // With HomeScreen, back goes to the landing page instead of the previous activity.
        if(mMove == MoveToScreenEnum.HomeScreen){
            gotoLandingPageWithClearStack(null);
        }else{

            super.onBackPressed();
        }
    }
}

/*
 * Signs the user in through a web page and routes them by how many homes their account has.
 * onCreateView sets up the WebView and calls loadSignInPage, which starts a 30-second timeout. The
 * WebViewClient stops that timer on every finished page or error, and watches each URL for an
 * authorization code. Once a code appears, getAccessToken turns it into a stored session, and
 * fetchHomes then sends the user to home selection, to setup, or through fetchCreds to the splash
 * screen. On most failures the user sees an alert whose button finishes the activity.
 */
package com.dradalor.mmw.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.cloudthings.AuthorizationErrorEnum;
import com.dradalor.cloudthings.AuthorizationException;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.SetupActivity;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.authstore.ResultContainer;
import com.dradalor.mmw.business.callables.GetAccessTokenCallable;
import com.dradalor.mmw.business.callables.GetSessionWithDeviceLoginUserGuidCallable;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.IMultiSystemHelper;
import com.dradalor.mmw.helper.MultiHomeHelper;
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer;
import com.dradalor.mmw.legal.usecase.UsageDataOptInHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.roomdb.entity.SessionEntity;
import com.dradalor.roomdb.model.SecureString;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.List;
import java.util.Objects;

public class SignInFragment extends BaseFragment {
    @NonNull
    private static final String LOGGER_TAG = SignInFragment.class.getSimpleName();

    /**
     * Delay passed to postDelayed in resetWebViewTimer: 30000 ms, which is 30 seconds.
     */
    public static final int SIGN_IN_LOADING_TIMEOUT = 30000; // Milliseconds

    /**
     * These two flags decide whether a finished "sign_in" page counts as a fresh load. That is
     * true the first time, and again after a visit to the password reset page.
     */
    private boolean mLoginPageLoaded = false;
    private boolean mResetPasswordPageLoaded = false;

    @Nullable
    private WebView mWebView = null;

    @Nullable
    private TextView mSignUp = null;

    @Nullable
    private Handler mWebViewHandler = null;

    /**
     * Posted by resetWebViewTimer and removed by stopWebViewTimer, so it runs only if no page
     * finishes or fails within the timeout.
     */
    @NonNull
    private final Runnable mWebViewRunnable = new Runnable() {
        @Override
        public void run() {
            LutLog.e(LOGGER_TAG, "Timed out loading the sign in screen");
            mWebView.stopLoading();
            // Detaching the client means a late finish or error from the abandoned load no longer
            // reaches mViewClient.
            mWebView.setWebViewClient(null);
            getBaseActivity().hideProgressDialog();
            getBaseActivity().showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_unable_to_sign_in));
        }
    };

    @NonNull
    private final WebViewClient mViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            LutLog.d(LOGGER_TAG, "onPageFinished: " + url);
            // Any finished page cancels the timeout, including pages that are neither the sign-in
            // nor the reset page.
            stopWebViewTimer();
            // Example: the first page ending in "sign_in" enters here, hides the progress dialog
            // and sets mLoginPageLoaded. Later sign_in loads are skipped until a "password/new"
            // page sets mResetPasswordPageLoaded. The next sign_in load then re-enters and clears
            // that flag.
            if (url.endsWith("sign_in") &&
                    (!mLoginPageLoaded || mResetPasswordPageLoaded)) {

                getBaseActivity().hideProgressDialog();
                mLoginPageLoaded = true;
                mResetPasswordPageLoaded = false;

                // Keep the sign-up clickable only when login page is loaded
                mSignUp.setVisibility(View.VISIBLE);

                LutLog.d(LOGGER_TAG, "Sign in page loaded");

            } else if (url.endsWith("password/new")) {
                // We don't want out sign-up screen visible behind the keyboard, so don't set
                // it visible
                mResetPasswordPageLoaded = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LutLog.e(LOGGER_TAG, "Error loading webview:" + failingUrl + " Error Code:" + errorCode + " Description: " + description);
            stopWebViewTimer();
            getBaseActivity().hideProgressDialog();
            // The page is hidden so the failed content does not show behind the alert.
            mWebView.setVisibility(View.INVISIBLE);
            getBaseActivity().showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_unable_to_sign_in));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
            // The communicator looks for an authorization code in the redirect URL. Returning true
            // stops the WebView from loading that URL. Returning false lets every other URL load
            // normally.
            String authorizationCode = DeviceLoginCommunicatorManager.getCommunicator().getAuthorizationCode(Uri.parse(url));
            if (authorizationCode != null) {
                LutLog.d(LOGGER_TAG, "Authorization code obtained, we can now exchange it for an access token");

                getBaseActivity().showProgressDialog(getString(R.string.progress_message_signing_in));
                // The WebView stays hidden and the timer stays off while the code is exchanged in
                // getAccessToken.
                mWebView.setVisibility(View.INVISIBLE);
                stopWebViewTimer();
                getAccessToken(authorizationCode);
                return true;
            }
            return false;
        }
    };

    /**
     * Opens a store page built by formatting the store URI string with the other app's package
     * name.
     */
    @NonNull
    private final DialogInterface.OnClickListener mOnDownloadAppClickListener = (dialogInterface, which) ->
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.uri_play_store,
                            getString(R.string.package_name_connect_app)))));

    @NonNull
    private final View.OnClickListener mOnSignupClickListener = v -> {
        // CLEAR_TOP plus the step extra 2 restarts the setup flow at its sign-up step. The current
        // activity is then finished. requireActivity throws IllegalStateException when the
        // fragment is detached, so that case is only logged.
        Intent intent = new Intent(getActivity(), SetupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("jump_to_setup_step", 2);
        startActivity(intent);
        try {
            requireActivity().finish();
        } catch (IllegalStateException e) {
            LutLog.e(LOGGER_TAG, "Illegal State Exception thrown when signUpClickListener triggered. Details: " + e);
        }
    };

    @NonNull
    private final DialogInterface.OnClickListener mOnRetryListener = (dialog, which) -> loadSignInPage();

    @NonNull
    private final DialogInterface.OnClickListener mOnCancelClickListener = (dialog, which) -> {
        try {
            requireActivity().finish();
        } catch (IllegalStateException e) {
            LutLog.e(LOGGER_TAG, "Illegal State Exception thrown when trying to click cancel on sign in page. Details: " + e);
        }
    };

    @NonNull
    private final DialogInterface.OnCancelListener mCancelListener = (dialogInterface) -> {
        try {
            requireActivity().finish();
        } catch (IllegalStateException e) {
            LutLog.e(LOGGER_TAG, "Illegal State Exception thrown when trying to cancel dialog on sign in page. Details: " + e);
        }
    };

    /**
     * Cookies are cleared before every attempt, so each load starts without cookies from earlier
     * pages. Cancelling the progress dialog finishes the activity through mCancelListener. With no
     * network, a retry/cancel alert is shown and nothing loads.
     */
    private void loadSignInPage() {
        AppHelper.clearCookies(mAppContext);

        if (Utils.isNetworkAvailable(mAppContext)) {
            getBaseActivity().showProgressDialog(getString(R.string.progress_message_loading), mCancelListener);
            String signInUrl = DeviceLoginCommunicatorManager.getCommunicator().getSignInUri().toString();
            LutLog.d(LOGGER_TAG, "Loading sign in page");
            assert mWebView != null;
            mWebView.loadUrl(signInUrl);
            // The timer is started only after loadUrl, and it restarts on each retry.
            resetWebViewTimer();

        } else {
            getBaseActivity().showAlertDialog(getString(R.string.btn_title_retry),
                    mOnRetryListener, /* negative button listener */ null,
                    mOnCancelClickListener, getString(R.string.alert_title_error), getString(R.string.alert_message_no_connection));
        }
    }

    /**
     * Chains the code exchange with a session lookup. The result comes back on the UI thread
     * executor, and item 0 of the results is the SessionEntity. On error, the page is reloaded and
     * an alert is shown over it. On success, the session is stored, its access token starts the
     * home fetch, and the usage-data consent is sent.
     */
    private void getAccessToken(String authCode) {
        new TaskComposer(new GetAccessTokenCallable(authCode))
                .followWith(false, new GetSessionWithDeviceLoginUserGuidCallable())
                .execute((complete, error) -> {
                    if (error) {
                        getBaseActivity().hideProgressDialog();
                        loadSignInPage();
                        getBaseActivity().showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_unable_to_sign_in));
                    } else {
                        try {
                            // This waits for the insert to finish. A failed insert is logged, and
                            // the sign-in page is reloaded with the alert, as for a failed exchange.
                            long res = SessionManager.getInstance().addSession((SessionEntity) complete.get(0)).blockingGet();
                            LutLog.d(LOGGER_TAG, "Inserted " + res);
                        } catch (RuntimeException e) {
                            LutLog.e(LOGGER_TAG, "Error inserting entity", e);
                            getBaseActivity().hideProgressDialog();
                            loadSignInPage();
                            getBaseActivity().showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_unable_to_sign_in));
                            return;
                        }
                        final SecureString secureAccessToken = ((SessionEntity) complete.get(0)).getAccessToken();
                        // requireNonNull throws NullPointerException if the stored session has no
                        // access token.
                        final String accessToken = Objects.requireNonNull(secureAccessToken).getValue();
                        LutLog.d(LOGGER_TAG, "Fetching Homes");
                        fetchHomes(accessToken);
                        // Consent is the inverse of the cached opt-out preference. For example, a
                        // stored opt-out of false sends consent as true.
                        final boolean optInStatus = !ApplicationCache.getInstance()
                                .getOptOutPref(mAppContext);
                        UsageDataOptInHelper.sendUsageDataConsent(mAppContext, optInStatus);
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * The outcome of the system refresh picks the next screen. Several homes lead to the home
     * selection landing page. One home goes through fetchCreds, and the progress dialog stays up
     * until that finishes. No homes open setup at step 3. A failure leads to the cases below.
     */
    private void fetchHomes(@NonNull final String accessToken) {
        MultiHomeHelper.getInstance().refreshSystems(mAppContext, new IMultiSystemHelper.MultiSystemUpdateListener() {
            @Override
            public void onMultiSystemFound(List<? extends IConnectable> connectables) {
                getBaseActivity().hideProgressDialog();
                LutLog.i(LOGGER_TAG, "Sign in success, cleaning stack, Going to splash screen for syncing");
                Bundle bundle = new Bundle();
                bundle.putString("move_to_screen", MoveToScreenEnum.SelectHomeScreen.name());
                getBaseActivity().gotoLandingPageWithClearStack(bundle);
            }

            @Override
            public void onSingleSystemFound(IConnectable connectable) {
                fetchCreds(connectable.getId());
            }

            @Override
            public void onNoSystemFound() {
                getBaseActivity().hideProgressDialog();
                Intent intent = new Intent(getActivity(), SetupActivity.class);
                intent.putExtra("jump_to_setup_step", 3);
                startActivity(intent);
            }

            @Override
            public void onSystemReadFailed(Exception exception) {
                LutLog.e(LOGGER_TAG, "Failed to fetch creds", exception);
                // Authorization failures have two outcomes. Signing in through the wrong app
                // offers to download the other app. Any other authorization error sends the user
                // to setup step 3.
                if (exception instanceof AuthorizationException) {
                    getBaseActivity().hideProgressDialog();

                    AuthorizationException ae = (AuthorizationException) exception;
                    if (ae.getError() == AuthorizationErrorEnum.AuthorizedWithWrongApplication) {
                        // Logged in using a different app. Show connect app dialog
                        getBaseActivity().showAlertDialog(getString(R.string.btn_title_download_app),
                                mOnDownloadAppClickListener, /* negative button listener */ null,
                                mOnCancelClickListener, getString(R.string.alert_title_wrong_app_installed),
                                getString(R.string.alert_message_install_connect_app));
                    } else {
                        Intent intent = new Intent(getActivity(), SetupActivity.class);
                        intent.putExtra("jump_to_setup_step", 3);
                        startActivity(intent);
                    }
                } else {
                    getBaseActivity().hideProgressDialog();
                    // Non-authorization failures are reported to ConnectionErrorAnalyzer before
                    // the generic sign-in alert.
                    ConnectionErrorAnalyzer.getInstance().reportHomeReadFailure();
                    getBaseActivity().showAlertDialog(mOnCancelClickListener, getString(R.string.alert_message_unable_to_sign_in));
                }
            }
        });
    }

    /**
     * The handler is created before loadSignInPage, because resetWebViewTimer needs it. The client
     * is attached before the first load, so that load's callbacks reach it. JavaScript and DOM
     * storage are enabled for the sign-in page.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_in_fragment, container, false);
        setHasOptionsMenu(true);

        mWebView = view.findViewById(R.id.sign_in_webview);
        mSignUp = view.findViewById(R.id.tv_no_account);
        mWebViewHandler = new Handler();

        assert mWebView != null;
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(mViewClient);

        loadSignInPage();

        assert mSignUp != null;
        // The listener is set here, but the label is made visible only when onPageFinished sees
        // the sign-in page.
        mSignUp.setOnClickListener(mOnSignupClickListener);

        return view;
    }

    /**
     * Stops the load, detaches the client and removes the pending timeout. This keeps WebView
     * callbacks and the timeout runnable from acting on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebViewClient(null);
        }
        stopWebViewTimer();
    }

    private void resetWebViewTimer() {
        assert mWebViewHandler != null;
        // Any earlier pending timeout is removed first, so only one is ever queued. For example, a
        // retry 10 s into a load restarts the full 30 s.
        mWebViewHandler.removeCallbacks(mWebViewRunnable);
        mWebViewHandler.postDelayed(mWebViewRunnable, SIGN_IN_LOADING_TIMEOUT);
    }

    private void stopWebViewTimer() {
        assert mWebViewHandler != null;
        mWebViewHandler.removeCallbacks(mWebViewRunnable);
    }

    /**
     * Reads the session's access token from its auth store with a blocking call, then fetches and
     * saves credentials for the one home found. In both outcomes the progress dialog is hidden.
     * Success goes to the splash screen. An error shows an alert whose button falls back to the
     * home selection screen.
     */
    private void fetchCreds(String systemId) {
        new TaskComposer(TimedCallables.call(() -> {
            final String token = Objects.requireNonNull(
                    (String) ((ResultContainer) SessionManager.getInstance().getSession().
                            getAuthStore().getAccessToken().blockingGet()).get());
            AuthUtils.fetchAndSaveCreds(token, systemId, true);
            return null;
        })).execute((complete, error) -> {

            getBaseActivity().hideProgressDialog();

            if (error) {
                getBaseActivity().showAlertDialog((dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("move_to_screen",
                            MoveToScreenEnum.SelectHomeScreen.name());
                    getBaseActivity().gotoLandingPageWithClearStack(bundle);
                }, getString(R.string.alert_message_unable_to_sign_in));
            } else {
                LutLog.i(LOGGER_TAG, "Sign in success, cleaning stack, Going to splash screen for syncing");
                Bundle bundle = new Bundle();
                bundle.putString("move_to_screen",
                        MoveToScreenEnum.SplashScreen.name());
                getBaseActivity().gotoLandingPageWithClearStack(bundle);
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }
}

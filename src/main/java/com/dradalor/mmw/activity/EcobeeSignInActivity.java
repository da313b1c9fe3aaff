/*
 * Runs an authorization sign-in for a cloud thermostat service inside a WebView. Each resume
 * clears cookies, builds the authorize URL from the service's path, app id, callback URI and a
 * fresh state value, and starts a 30-second timer. The WebViewClient catches navigation to the
 * callback URI, checks the returned code and state, and either passes the code to a background
 * sign-in task or shows an error dialog. Once a page finishes loading, the progress client cancels
 * the timer. After a successful sign-in the activity logs an analytics event, opens a screen
 * chosen by the "move_to_screen" extra, and finishes.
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
import com.dradalor.mmw.business.callables.EcobeeSignInCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public class EcobeeSignInActivity extends BaseConnectedActivity {

	private final static String LOGGER_TAG = EcobeeSignInActivity.class.getSimpleName();
	private final static String URL_STATE_KEY = "app-state";

	private TaskComposer mEcobeeSignInTask = null;
	private NetThermostatService mThermostatService = null;
	private MoveToScreenEnum mMove;
	private WebView mSignInWebView = null;
	private ProgressBar mProgressBar = null;
	private Handler mTimeoutHandler = null;
	/**
	 * The state value sent in the most recent authorize URL. A callback is accepted only if its
	 * "state" query parameter equals this value, and every call to loadSignInPage replaces it.
	 */
	private String mState = null;

	/**
	 * Shows the bar while progress is below 100. At 100 it hides the bar and drops the pending
	 * timeout, so a page that loads within 30 seconds never raises the timeout dialog. The
	 * visibility checks skip calls that would not change anything.
	 */
	private final WebChromeClient mProgressClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			int visibility = mProgressBar.getVisibility();
			if (newProgress < 100 && visibility != View.VISIBLE) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			else if (newProgress == 100 && visibility != View.GONE) {
				mProgressBar.setVisibility(View.GONE);
				if (mTimeoutHandler != null) {
					mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
					mTimeoutHandler = null;
				}
			}
		}
	};

	private final Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Calling the progress client with 100 hides the bar and clears the handler, so this
			// runnable does not stay queued.
			mProgressClient.onProgressChanged(mSignInWebView, 100);
			mSignInWebView.stopLoading();
			showAlertDialog(
					getString(R.string.btn_title_retry),
					mOnRetryListener,
					null,
					mOnCancelClickListener,
					getString(R.string.alert_title_error),
					getString(getConnectionTimeoutErrorMessageStringId()));
		}
	};

	private final DialogInterface.OnClickListener mOnRetryListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Retrying reloads the page, which also creates a new state value and a new timer.
			loadSignInPage();
		};
	};

	/**********************
	 * WebViewClient
	 **********************/
	private final WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LoggingManager.i(LOGGER_TAG, "Loading url " + url);
			// Only URLs under the callback URI are handled here. Returning true keeps the WebView
			// from loading the callback, and returning false lets any other page load as usual.
			if (url.startsWith(mThermostatService.getCallBackUri())) {
				String authorizationCode = AuthUtils.parseCodeQuery(url);
				// A callback without a parseable code, or with a state other than the one sent,
				// shows the same error dialog as a timeout, which offers only cancel, not retry.
				if (authorizationCode == null || mState == null || !mState.equals(Uri.parse(url).getQueryParameter("state"))) {
					LoggingManager.e(LOGGER_TAG, "Error parsing result from ecobee: " + url);
					handleSigninTimeout();
				}
				else {
					LoggingManager.i(LOGGER_TAG, "Got authorization code for ecobee");
					signInToEcobee(authorizationCode);
				}
				return true;
			}
			else {
				return false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecobee_signin_activity);

		NetThermostatManager netThermostatManager = NetThermostatManager.getInstance();
		mThermostatService = netThermostatManager.getServiceByType(getServiceType());

		Intent intent = getIntent();
		// If the extra is absent, mMove stays null and every later check against HomeScreen takes
		// the other branch.
		if (intent != null) {
			mMove = (MoveToScreenEnum) intent
					.getSerializableExtra("move_to_screen");
		}

		mSignInWebView = (WebView) findViewById(R.id.ecobee_sign_in_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
		mSignInWebView.setWebChromeClient(mProgressClient);
		mSignInWebView.setWebViewClient(mWebViewClient);
		WebSettings webSettings = mSignInWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		setTitle(R.string.ecobee_setup_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page loads on every resume, so coming back to the activity restarts the flow with
		// cleared cookies and a new state value.
		loadSignInPage();
	}

	@Override
	public void onPause() {
		super.onPause();

		// A pause that does not end the activity leaves any running sign-in task alone.
		if (isFinishing()) {
			stopSignInTasks();
		}
	}

	@Override
	public void onBackPressed() {
		if (mMove == MoveToScreenEnum.HomeScreen) {
			gotoLandingPageWithClearStack(null);
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * These methods are package-private and non-final. Every use of the service type and of the
	 * timeout message in this class goes through them.
	 */
	NetThermostatManager.NetThermostatServiceType getServiceType() {
		return NetThermostatManager.NetThermostatServiceType.Ecobee;
	}

	int getConnectionTimeoutErrorMessageStringId() {

		return R.string.ecobee_error_server_unavailable;
	}

	// Clears cookies before loading the sign in page.
	private void loadSignInPage() {
		CookieManager.getInstance().removeAllCookie();
		// Any earlier timer is removed before a new one is armed, so at most one timeout is
		// pending.
		if (mTimeoutHandler != null) {
			mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
			mTimeoutHandler = null;
		}
		mTimeoutHandler = new Handler();
		mTimeoutHandler.postDelayed(mTimeoutRunnable, 30000L);
		// For example, "app-state" followed by 123456 and a random int of -42 gives
		// "app-state123456--42", because the random part can be negative.
		mState = URL_STATE_KEY + System.nanoTime() + "-" + new SecureRandom().nextInt();
		// The authorize path is a format string with placeholders filled in this order: app id,
		// callback URI, state.
		String signInUrl = String.format(mThermostatService.getAuthorizePath(), mThermostatService.getAppId(), mThermostatService.getCallBackUri(), mState);
		LoggingManager.i(LOGGER_TAG, "Setting URL for ecobee client code: " + signInUrl);
		mSignInWebView.loadUrl(signInUrl);
	}

	private final DialogInterface.OnClickListener mOnCancelClickListener = new DialogInterface.OnClickListener() {
		// Cancel hides the progress dialog and closes the activity.
		private void handleOnCancelClick() {
			hideProgressDialog();

			finish();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			handleOnCancelClick();
		}
	};

	/**
	 * This handles both a rejected callback and a failed sign-in task. It stops loading and shows
	 * a dialog whose only button is cancel.
	 */
	private void handleSigninTimeout() {
		mSignInWebView.stopLoading();
		hideProgressDialog();
		showAlertDialog(mOnCancelClickListener, getString(getConnectionTimeoutErrorMessageStringId()));
	}

	private void signInToEcobee(String authorizationCode) {
		TimedCallable<Void> signInTask = new EcobeeSignInCallable(getServiceType());
		// The task receives the authorization code as its single parameter.
		signInTask.setParams(Collections.singletonList(authorizationCode));

		mEcobeeSignInTask = new TaskComposer(signInTask);
		// Results arrive on the UI thread executor, so the listener can show dialogs and start
		// activities.
		mEcobeeSignInTask.execute(new OnCompleteListener() {
			@Override
			public void onComplete(List results, boolean error) {
				if (!error) {
					LoggingManager.i(LOGGER_TAG, "Ecobee successfully authenticated");
					AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_thermostat_logged_in));
					// The attribute records the number of stored cloud thermostats at the moment
					// of sign-in.
					analyticEvent.addAttribute(getString(R.string.analytics_total_thermostat), String.valueOf(CloudThermostatEntity.loadAll().size()));
					analyticEvent.addAttribute(getString(R.string.analytics_thermostat_type), String.valueOf(getServiceType()));
					DradalorAnalytics.tagAnalyticEvent( analyticEvent);
					if (mMove == MoveToScreenEnum.HomeScreen) {
						gotoLandingPageWithClearStack(null);
					}
					else {
						Intent intent = new Intent(EcobeeSignInActivity.this, DeviceAddedActivity.class);
						intent.putExtra("thermostat_type", getServiceType());
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
						// DeviceAddedActivity instead of stacking a second copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						EcobeeSignInActivity.this.startActivity(intent);
					}
					// The activity finishes on both success branches, so it never stays under the
					// next screen.
					finish();
				}
				else {
					LoggingManager.e(LOGGER_TAG, "Got Ecobee sign-in error");
					handleSigninTimeout();
				}
			}
		}, TaskComposer.UI_THREAD_EXECUTOR);
	}

	private void stopSignInTasks() {
		// The reference is nulled after cancelling, so calling this again does nothing.
		if (mEcobeeSignInTask != null) {
			mEcobeeSignInTask.cancel();
			mEcobeeSignInTask = null;
		}
	}
}

/*
 * Handles app launches from a deep link. Links whose host is not the remote access host go
 * straight to the splash screen. Remote access links pass through a chain of checks: a warning
 * when switching sessions would log the current user out, then making sure a pro contractor
 * session exists and has room for another system. Each step calls the next only on continue, while
 * cancel finishes the activity, and the chain ends by switching to the pro contractor session and
 * passing the link's otp to the landing page.
 */
package com.dradalor.mmw.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.session.ISession;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.roomdb.entity.SessionEntity;
import com.dradalor.unifiedbackend.io.UserRole;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class DeepLinkedActivity extends BaseActivity {

    private static final String LOGGER_TAG = "DeepLinkedActivity";
    @SuppressLint("CheckResult")
    private void checkIfRoomToAddSystemToProSession() {
        // When the session already exists, a full system store prompts the user; continuing
        // deletes every stored system for that session before the link is processed.
        if (SessionManager.getInstance().hasSessionWithType(UserRole.PRO_CONTRACTOR)) {
            ISystemStore systemStore = SessionManager.getInstance().getSession(UserRole.PRO_CONTRACTOR).getSystemStore();
            if (systemStore.isFull()) {
                // The pro contractor role maps to the client system wording in
                // getLogoutAlertStrings.
                Pair<String, String> alertStrings = getLogoutAlertStrings(UserRole.PRO_CONTRACTOR);
                showAlertDialog(
                        getString(R.string.btn_title_continue),
                        (dialog, which) -> {
                            systemStore.deleteAll();
                            processDeeplink();
                        },
                        getString(R.string.btn_title_cancel),
                        (dialog, which) -> finish(),
                        alertStrings.first,
                        alertStrings.second,
                        false);
            } else {
                processDeeplink();
            }

        } else {
            // Without a pro contractor session, one is created with the current time off the main
            // thread, and the link is processed on the main thread once the insert succeeds; the
            // returned id is not used.
            SessionEntity proContractorSession = new SessionEntity(0L, UserRole.PRO_CONTRACTOR, null, null, null, System.currentTimeMillis(), null);
            SessionManager.getInstance()
                    .addSession(proContractorSession)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            id -> processDeeplink(),
                            error -> {
                                LutLog.e(LOGGER_TAG, "Failed to create pro installer session.", error);
                                showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information));
                            }
                    );
        }
    }

    private void checkIfSwitchingSessionWillLogUserOut() {
        ISession currentSession = SessionManager.getInstance().getSession();
        // Warns only when the session manager reports that the current session is logged out by a
        // switch; otherwise the flow goes straight to the room check.
        if (SessionManager.getInstance().sessionGetsLoggedOutOnSwitch(currentSession)) {
            Pair<String, String> alertStrings = getLogoutAlertStrings(currentSession.getSessionType());
            showAlertDialog(
                    getString(R.string.btn_title_continue),
                    (dialog, which) -> checkIfRoomToAddSystemToProSession(),
                    getString(R.string.btn_title_cancel),
                    (dialog, which) -> finish(),
                    alertStrings.first,
                    alertStrings.second,
                    false);
        } else {
            checkIfRoomToAddSystemToProSession();
        }
    }

    @SuppressLint("CheckResult")
    private void processDeeplink() {
        SessionManager.getInstance()
                .switchSessions(SessionManager.getInstance().getSession(UserRole.PRO_CONTRACTOR))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Uri uri = getIntent().getData();
                            // onCreate finishes on a null URI before this chain starts, so this
                            // guards an invariant rather than new input.
                            Objects.requireNonNull(uri);
                            String otpFromUri = uri.getQueryParameter("otp");

                            if (otpFromUri != null) {
                                LoggingManager.i(LOGGER_TAG, "App launched for remote access with valid otp");
                            } else {
                                LoggingManager.i(LOGGER_TAG, "App launched for remote access with no otp");
                            }

                            Bundle connectedBundle = new Bundle();
                            // A missing otp is still stored as null, so the landing page gets the
                            // key either way, and the two cases differ only in the log line.
                            connectedBundle.putString("remote_access_otp", otpFromUri);
                            gotoLandingPageWithClearStack(connectedBundle);
                        },
                        error -> {
                            LutLog.e(LOGGER_TAG, "Failed to create pro installer session.");
                            showAlertDialog(getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information));
                        }
                );
    }

    @NonNull
    public Pair<String, String> getLogoutAlertStrings(UserRole sessionType) {
        // Only CUSTOMER gets the personal home wording; every other role falls to the client
        // system wording. A null role throws, because switching on a null enum dereferences it.
        switch (sessionType) {
            case CUSTOMER:
                return new Pair<>(
                        getString(R.string.alert_title_you_will_be_disconnected_from_personal_home),
                        getString(R.string.alert_message_you_will_be_disconnected_from_personal_home));
            default:
                return new Pair<>(
                        getString(R.string.alert_title_you_will_be_disconnected_from_client_system),
                        getString(R.string.alert_message_you_will_be_disconnected_from_client_system));
        }
    }

    @Override
    protected void updateTheme() {
        // do nothing
    }

    @Override
    public boolean isExitPoint() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the splash layout reused, so this screen looks like the
        // splash screen while the checks and the session switch run.
        mActionBar.hide();
        setContentView(R.layout.splash_activity);

        // The launch is tagged before the URI is checked, so even launches that finish at once are
        // counted.
        DradalorAnalytics.tagEvent(getString(R.string.analytics_app_launched_deep_linking));
        Intent thisIntent = getIntent();
        Uri uri = thisIntent.getData();

        if (uri == null) {
            LoggingManager.i(LOGGER_TAG, "Launched with null URI, not possible, finishing");
            finish();
            return;
        }
        LutLog.i(LOGGER_TAG, "Deep link launched with host=" + uri.getHost());
        // Any host other than the remote access host is treated as a plain launch and routed to
        // the splash screen without touching sessions.
        if (!getString(R.string.remote_access_deep_link_host).equals(uri.getHost())) {
            Bundle connectedBundle = new Bundle();
            connectedBundle.putString("move_to_screen", MoveToScreenEnum.SplashScreen.name());
            gotoLandingPageWithClearStack(connectedBundle);
            return;
        }

        checkIfSwitchingSessionWillLogUserOut();
    }
}

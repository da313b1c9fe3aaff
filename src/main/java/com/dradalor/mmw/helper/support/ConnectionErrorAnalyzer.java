/*
 * Maps connection failures and compatibility results onto problem objects and posts them to a
 * ProblemTracker, whose observable value is the app's current problem. Callers reach the single
 * instance through getInstance and call an analyze or report method when something fails. A newly
 * posted problem replaces whatever that tracker held before. Every analyze and report method posts
 * exactly one problem, except analyzeCompatibilityResult, which can post none. The only shared
 * mutable state is autoReconnect, which alternates across authorization reports and is reset by
 * clearConnectionError. Most methods post through mProblemTracker, which tests can replace with
 * setProblemTracker, but reportSyncFailure uses ProblemTracker.getInstance() directly.
 */
package com.dradalor.mmw.helper.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.compatibility.CompatibilityResult;
import com.dradalor.mmw.helper.support.problems.AppIncompatibleProblem;
import com.dradalor.mmw.helper.support.problems.AuthProblem;
import com.dradalor.mmw.helper.support.problems.BridgeIncompatibleProblem;
import com.dradalor.mmw.helper.support.problems.BridgeUpdateAssistanceProblem;
import com.dradalor.mmw.helper.support.problems.GenericConnectionProblem;
import com.dradalor.mmw.helper.support.problems.NetworkConnectionProblem;
import com.dradalor.mmw.helper.support.problems.NoAccountProblem;
import com.dradalor.mmw.helper.support.problems.NoCredsFoundProblem;
import com.dradalor.mmw.helper.support.problems.NoProjectFoundProblem;
import com.dradalor.mmw.helper.support.problems.RoutingProblem;
import com.dradalor.mmw.helper.support.problems.ServerUnavailableProblem;
import com.dradalor.mmw.helper.support.problems.UnsupportedHomeProblem;
import com.dradalor.networkclient.clients.ConnectionException;

import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

/**
 * Translates connection errors and compatibility results into problems
 * and reports them to the ProblemTracker, which consumers can observe.
 */

public class ConnectionErrorAnalyzer {

    @NonNull
    private static final String LOGGER_TAG = "ConnectionErrorAnalyzer";
    /**
     * Created when the class loads, and the constructor is private, so this is the only instance
     * and all callers share one autoReconnect flag.
     */
    private static final ConnectionErrorAnalyzer INSTANCE = new ConnectionErrorAnalyzer();
    /**
     * Defaults to the shared tracker, and every method except reportSyncFailure posts through this
     * field, so replacing it redirects them.
     */
    private ProblemTracker mProblemTracker = ProblemTracker.getInstance();

    // Passed to the AuthProblem when an authorization failure is reported; flips after each such report
    private Boolean autoReconnect = true;

    private ConnectionErrorAnalyzer() {
    }

    public static ConnectionErrorAnalyzer getInstance() {
        return INSTANCE;
    }

    /**
     * Determine what a connection exception means for the app and track the matching problem.
     */
    public void analyzeConnectionException(@NonNull Exception e) {
        // Checks run from most specific to least: routing and DNS failures first, then the network
        // client's error codes, and any other exception type falls to the association check at the
        // end.
        LutLog.i(LOGGER_TAG, "analyzeConnectionException :", e);
        if (e instanceof NoRouteToHostException) {
            LutLog.i(LOGGER_TAG, "NoRouteToHostException");
            mProblemTracker.trackProblem(new RoutingProblem());
        } else if (e instanceof UnknownHostException) {
            LutLog.i(LOGGER_TAG, "UnknownHostException");
            mProblemTracker.trackProblem(new NetworkConnectionProblem());
        } else if (e instanceof ConnectionException) {
            ConnectionException connectionException = (ConnectionException) e;
            LutLog.i(LOGGER_TAG, "ConnectionException " + connectionException.getErrorCode().name());
            // Codes without a case below fall to default and produce
            // GenericConnectionProblem(true).
            switch (connectionException.getErrorCode()) {
                case Unauthorized:
                    // The current flag goes into the problem before it flips: starting from true,
                    // the first Unauthorized posts AuthProblem(true, true) and leaves false, and
                    // the second posts AuthProblem(true, false) and leaves true.
                    mProblemTracker.trackProblem(new AuthProblem(true, autoReconnect));
                    autoReconnect = !autoReconnect;
                    break;
                case UnknownMqtt:
                    // A temporary session takes precedence over the ready-to-delete check, and
                    // this branch passes false as the first argument while still flipping
                    // autoReconnect.
                    if (AppHelper.isSessionTemporary()) {
                        LutLog.i(LOGGER_TAG, "session is temporary");
                        mProblemTracker.trackProblem(new AuthProblem(false, autoReconnect));
                        autoReconnect = !autoReconnect;
                    } else if (null != AppHelper.getDefaultSystem() && AppHelper.getDefaultSystem().isReadyToDelete()) {
                        LutLog.i(LOGGER_TAG, "System is ready to delete");
                        // Uses a fixed false second argument and leaves autoReconnect unchanged.
                        mProblemTracker.trackProblem(new AuthProblem(true, false));
                    } else {
                        LutLog.i(LOGGER_TAG, "generic connection problem");
                        mProblemTracker.trackProblem(new GenericConnectionProblem(true));
                    }
                    break;
                case Unavailable:
                    mProblemTracker.trackProblem(new ServerUnavailableProblem());

                    // Besides the problem, an analytics event is tagged under the name read from
                    // the max-connections string resource.
                    String eventName = AnalyticsConstants.getString(R.string.analytics_event_max_connections_reached);
                    DradalorAnalytics.tagAnalyticEvent(new AnalyticEvent(eventName));
                    break;
                default:
                    mProblemTracker.trackProblem(new GenericConnectionProblem(true));
            }
        } else {
            // Any exception that is none of the three types above lands here: a default system
            // that should try association yields NoAccountProblem, and no default system, or one
            // that should not, yields a generic problem.
            if (null != AppHelper.getDefaultSystem() && AppHelper.getDefaultSystem().shouldTryAssociation()) {
                LutLog.i(LOGGER_TAG, "NoAccountProblem");
                mProblemTracker.trackProblem(new NoAccountProblem());
            } else {
                LutLog.i(LOGGER_TAG, "GenericConnectionProblem");
                mProblemTracker.trackProblem(new GenericConnectionProblem(true));
            }
        }
    }

    /**
     * Parsing generic endpoint compatibility results and storing as one of the parsed compatibility problems
     */
    public void analyzeCompatibilityResult(CompatibilityResult routingCompatibilityResponse) {
        // Each flag is tested for null before its TRUE test, in the order app, bridge
        // authorization, bridge compatibility. The first missing value ends the chain with a
        // generic problem, and later flags are never read.
        LutLog.i(LOGGER_TAG, "analyzeCompatibilityResult called");
        if (routingCompatibilityResponse.isAppIncompatible() == null) {
            LutLog.i(LOGGER_TAG, "App compatibility values missing, reporting general error");
            mProblemTracker.trackProblem(new GenericConnectionProblem(true));
        } else if (Boolean.TRUE.equals(routingCompatibilityResponse.isAppIncompatible())) {
            LutLog.i(LOGGER_TAG, "App Incompatible");
            mProblemTracker.trackProblem(new AppIncompatibleProblem());
        } else if (routingCompatibilityResponse.isUnauthorizedToUseBridge() == null) {
            LutLog.i(LOGGER_TAG, "Authorized to use bridge values missing, reporting general error");
            mProblemTracker.trackProblem(new GenericConnectionProblem(true));
        } else if (Boolean.TRUE.equals(routingCompatibilityResponse.isUnauthorizedToUseBridge())) {
            LutLog.i(LOGGER_TAG, "User is unauthorized to use Bridge/processor");
            mProblemTracker.trackProblem(new AuthProblem(true, false));
        } else if (routingCompatibilityResponse.isBridgeIncompatible() == null) {
            LutLog.i(LOGGER_TAG, "Bridge compatibility values missing, reporting general error");
            mProblemTracker.trackProblem(new GenericConnectionProblem(true));
        } else if (Boolean.TRUE.equals(routingCompatibilityResponse.isBridgeIncompatible())) {
            // The assistance flag is forwarded as a plain boolean, so null counts as false.
            LutLog.i(LOGGER_TAG, "There is a LEAP minor version mismatch between the app and the bridge. Is it because of Cert Arm? " + Boolean.TRUE.equals(routingCompatibilityResponse.isAssistanceRequiredForBridgeUpdate()));
            mProblemTracker.trackProblem(new BridgeIncompatibleProblem(Boolean.TRUE.equals(routingCompatibilityResponse.isAssistanceRequiredForBridgeUpdate())));
        } else if (Boolean.FALSE.equals(routingCompatibilityResponse.isBridgeIncompatible()) && Boolean.TRUE.equals(routingCompatibilityResponse.isAssistanceRequiredForBridgeUpdate())) {
            LutLog.i(LOGGER_TAG, "Assistance is Required For Bridge Update");
            mProblemTracker.trackProblem(new BridgeUpdateAssistanceProblem());
        }
    }

    /**
     * Clears the current project connection error.
     */
    public void clearConnectionError() {
        // Posts null and sets autoReconnect to false, so the next authorization report carries
        // false and then flips it back to true.
        LutLog.i(LOGGER_TAG, "clearConnectionError called");
        mProblemTracker.clearProblem();
        autoReconnect = false;
    }

    /**
     * Maps to GenericConnectionProblem(false), unlike the true used by the analyze methods.
     */
    public void reportCredFetchFailure() {
        LutLog.i(LOGGER_TAG, "reportCredFetchFailure called");
        mProblemTracker.trackProblem(new GenericConnectionProblem(false));
    }

    /**
     * Same mapping as reportCredFetchFailure, so observers cannot tell the two apart by problem
     * type.
     */
    public void reportHomeReadFailure() {
        LutLog.i(LOGGER_TAG, "reportHomeReadFailure called");
        mProblemTracker.trackProblem(new GenericConnectionProblem(false));
    }

    public void reportNoCredsFoundFailure() {
        LutLog.i(LOGGER_TAG, "reportNoCredsFoundFailure called");
        mProblemTracker.trackProblem(new NoCredsFoundProblem());
    }

    public void reportSyncFailure() {
        // NoProjectFoundProblem needs both conditions, sync not possible and a recorded sync
        // failure. Any other combination gives GenericConnectionProblem(true), and nothing is
        // logged here.
        if (!DefaultSyncActivityHelper.getInstance().isSyncPossible() &&
                DefaultSyncActivityHelper.getInstance().hasSyncFailed()) {
            ProblemTracker.getInstance().trackProblem(new NoProjectFoundProblem());
        } else {
            ProblemTracker.getInstance().trackProblem(new GenericConnectionProblem(true));
        }
    }

    public void reportUnsupportedHome(@Nullable String homeInfo) {
        LutLog.i(LOGGER_TAG, "reportUnsupportedHome called");
        // homeInfo may be null and is handed to the problem unchanged.
        mProblemTracker.trackProblem(new UnsupportedHomeProblem(homeInfo));
    }

    @VisibleForTesting
    public void setProblemTracker(@NonNull ProblemTracker problemTracker) {
        // Reports from every method except reportSyncFailure go to this tracker from now on, and
        // nothing restores the default.
        mProblemTracker = problemTracker;
    }
}

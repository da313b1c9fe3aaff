/*
 * Base for screens that need a live system connection: it owns a ConnectivityViewModel and turns
 * its LiveData and sticky EventBus events into progress dialogs, alerts and navigation to the
 * landing page. Most subscriptions are attached in onResume and dropped in onPause, while the
 * logout observer is attached once in onCreate. switchSystem disconnects, lets MultiHomeHelper
 * switch, then resubscribes and sends the user back to the splash screen. A troubleshooting intent
 * from the view model is started for a result, and that result runs the problem's first
 * recommended action.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.MessageInfoHolder;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.helper.MultiHomeHelper;
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer;
import com.dradalor.mmw.helper.support.ProblemTracker;
import com.dradalor.mmw.helper.support.actions.IProblemAction;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.launch.view.SplashActivity;
import com.dradalor.mmw.presenter.ConnectivityViewModel;
import com.dradalor.sharedutils.helper.ConsumableEvent;
import com.dradalor.unifiedbackend.io.UserRole;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseConnectedActivity extends BaseActivity {

    /**
     * Tag to use for logging
     */
    private static final String LOGGER_TAG = "BaseConnectedActivity";
    /**
     * Links the screen started in startActivity(ConsumableEvent) to the check in onActivityResult;
     * changing one without the other stops the result from being handled.
     */
    private static final int DISCONNECTION_HELP_REQUEST_CODE = 100;
    protected ConnectivityViewModel mConnectivityViewModel;
    /**
     * Observers are kept as final fields because each method reference creates a new object, and
     * removeObserver only detaches the same instance that observe added; the pairs in
     * subscribeForUpdates and unsubscribeFromUpdates depend on this.
     */
    protected final Observer<IProblem> mProblemObserver = this::onProblemUpdate;
    private final Observer<Bundle> mMoveToScreenObserver = this::gotoLandingPageWithClearStack;
    private final Observer<ConnectionStateEnum> mConnectionStateObserver = this::onConnectionStateChange;
    private final Observer<Boolean> mCompatibleStateObserver = this::onCompatibilityStateChange;
    private final Observer<ConsumableEvent<Boolean>> mLogoutObserver = this::logoutAction;
    private final Observer<ConsumableEvent<Intent>> mConnectivityIntentObserver = this::startActivity;

    public void onSwitchingDone() {
        onSwitchingDone(null);
    }

    public void switchSystem(@Nullable String systemId) {
        switchSystem(systemId, (MoveToScreenEnum) null);
    }

    /**
     * Always targets the splash screen. The area hierarchy flag is added only when a value is
     * given, so a null argument leaves the key absent rather than false. The analytics session
     * starts after navigation is requested, keyed by the current user's id.
     */
    public void onSwitchingDone(@Nullable Boolean moveToAreaHierarchySceen) {
        final Bundle connectedBundle = new Bundle();
        connectedBundle.putString("move_to_screen", MoveToScreenEnum.SplashScreen.name());
        if (moveToAreaHierarchySceen != null) {
            connectedBundle.putBoolean("open_area_hierarchy_screen", moveToAreaHierarchySceen);
        }

        LutLog.i(LOGGER_TAG, "Moving to splash for connecting to new system");
        gotoLandingPageWithClearStack(connectedBundle);
        DradalorAnalytics.startSession(SessionManager.getInstance().getCurrentUserGuid());
    }

    public void switchSystem(@Nullable String systemId, @Nullable MoveToScreenEnum moveToScreenEnum) {
        // Updates are dropped before disconnecting so this screen's observers do not react to the
        // disconnect. They are re-added in the callback, or by onResume if the screen is not resumed.
        unsubscribeFromUpdates();
        LutLog.i(LOGGER_TAG, "Switching to system: " + systemId);
        mConnectivityViewModel.disconnectDevice();

        LutLog.i(LOGGER_TAG, "Disconnected from old system");
        MultiHomeHelper.getInstance().switchSystem(
                getApplicationContext(),
                systemId,
                (errorList, hasError) -> {
                    // Resubscribing happens on both the success and the failure path, before any
                    // return, while the screen is still resumed.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        subscribeForUpdates();
                    }
                    hideProgressDialog();
                    // Only the first error is checked. An UnsupportedOperationException there does
                    // not stop the switch and falls through to onSwitchingDone; any other error
                    // reports a credential fetch failure and leaves the user on this screen.
                    if (hasError && !(errorList.get(0) instanceof UnsupportedOperationException)) {
                        LutLog.e(LOGGER_TAG, "failed to fetch the creds", (Exception) errorList.get(0));
                        ConnectionErrorAnalyzer.getInstance().reportCredFetchFailure();
                        return;
                    }

                    // A given enum becomes a flag that is true only for AreaHierarchyScreen, so
                    // any other value sends false, while null leaves the flag out.
                    if (moveToScreenEnum != null) {
                        onSwitchingDone(moveToScreenEnum == MoveToScreenEnum.AreaHierarchyScreen);
                    } else {
                        onSwitchingDone();
                    }
                });
    }

    /**
     * Connects the device and observes the connection and compatibility LiveData.
     *
     * @return the result of connecting the device
     */
    public boolean connectAndSubscribe() {
        LutLog.i(LOGGER_TAG, "connectAndSubscribe Connecting...");
        boolean isConnected = mConnectivityViewModel.connectDevice();

        // Uses the same observer instances as subscribeForUpdates; LiveData ignores a repeat
        // observe of one instance with the same owner, so calling both does not deliver updates
        // twice.
        mConnectivityViewModel.getConnectedAndCompatible()
                .observe(this, mCompatibleStateObserver);

        mConnectivityViewModel.getConnectionStateLiveData()
                .observe(this, mConnectionStateObserver);

        return isConnected;
    }

    protected ConnectivityViewModel getConnectivityViewModel() {
        return mConnectivityViewModel;
    }

    protected void handleTimeout(LeapTimeOutEnum leapTimeOutEnum) {
        LutLog.i(LOGGER_TAG, "handleTimeout LeapTimeOutEnum: " + leapTimeOutEnum.name());
        hideProgressDialog();
        // The enum's value is used as a string resource id for the alert text.
        showAlertDialog(getString(leapTimeOutEnum.getValue()));
    }

    protected void logoutAction(ConsumableEvent<Boolean> shouldLogout) {
        // Only an explicit true triggers the reset; null or false leaves every observer attached.
        // The intent and bundle observers are not removed here and stay until onPause.
        Boolean didLogout = shouldLogout.getOrNull();
        if (didLogout != null && didLogout) {
            mConnectivityViewModel.resetConnectivityStateAndCompatiblity();
            mConnectivityViewModel.getProblemBundleLiveData().removeObserver(mProblemObserver);
            mConnectivityViewModel.getConnectionStateLiveData().removeObserver(mConnectionStateObserver);
            mConnectivityViewModel.getConnectedAndCompatible().removeObserver(mCompatibleStateObserver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DISCONNECTION_HELP_REQUEST_CODE && resultCode == RESULT_OK) {

            // A missing extra reads as -1, so only an explicit 1 from the help screen runs an
            // action. The loop executes the first recommended action and returns; if none is
            // recommended, the user goes to the landing page instead.
            if (data != null
                    && (1 == data.getIntExtra("disconnection_help_result", -1))) {
                // Execute the first recommended troubleshooting action
                for (IProblemAction action : ProblemTracker.getInstance().getProblem().getProblemBundle().getTroubleshootingActions()) {
                    if (action.isRecommended()) {
                        action.execute(getConnectivityViewModel());
                        return;
                    }
                }
                LutLog.i(LOGGER_TAG, "Got a  problemwithout a recommended action.");
                gotoLandingPageWithClearStack(null);
            }
        }
    }

    protected void onCompatibilityStateChange(@Nullable Boolean compatible) {
        // Null values are ignored; any non-null value, true or false, hides the progress dialog.
        if (compatible != null) {
            LutLog.i(LOGGER_TAG, "onCompatibilityStateChange called");
            hideProgressDialog();
        }
    }

    protected void onConnectionStateChange(@Nullable ConnectionStateEnum connectionState) {
        if (connectionState == null) {
            return;
        }

        LutLog.i(LOGGER_TAG, "onConnectionStateChange ConnectionStateEnum: " + connectionState.name());
        // Connecting shows a progress dialog whose text depends on the current session: pro
        // contractor sessions get the remote system message, every other role the bridge message.
        // Any other non-null state hides the dialog.
        if (connectionState == ConnectionStateEnum.Connecting) {
            showProgressDialog(getString(SessionManager.getInstance().getSession().getSessionType() == UserRole.PRO_CONTRACTOR
                    ? R.string.progress_message_accessing_remote_system
                    : R.string.progress_message_connecting_bridge));
        } else {
            hideProgressDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectivityViewModel = ViewModelProviders
                .of(this)
                .get(ConnectivityViewModel.class);
        // Registering the view model as a lifecycle observer lets it follow this activity's
        // lifecycle. The logout observer is attached only here, so it stays active across pause
        // and resume.
        getLifecycle().addObserver(mConnectivityViewModel);

        mConnectivityViewModel.getLogoutLiveData()
                .observe(this, mLogoutObserver);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(AsyncTaskTypeEnum asyncTaskType) {
        // Sticky events are delivered again each time a subscriber registers, which happens on
        // every resume; removing the event here consumes it once.
        EventBus.getDefault().removeStickyEvent(asyncTaskType);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onLeapExceptionReceived(LeapExceptionModel leapExceptionModel) {
        LutLog.i(LOGGER_TAG, "onLeapExceptionReceived called");
        EventBus.getDefault().removeStickyEvent(leapExceptionModel);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onMessageReceived(MessageInfoHolder holder) {
        LutLog.i(LOGGER_TAG, "onMessageReceived called");
        // Removed first so re-registering on the next resume does not show the same alert again. A
        // resource id of zero or below gives a null title or message.
        EventBus.getDefault().removeStickyEvent(holder);
        hideProgressDialog();
        showAlertDialog(
                holder.getTitleResourceId() > 0
                        ? getString(holder.getTitleResourceId())
                        : null,
                holder.getMessageResourceId() > 0
                        ? getString(holder.getMessageResourceId())
                        : null
        );
    }

    @Override
    public void onPause() {
        // Unsubscribing before super.onPause means no connectivity update or bus event reaches
        // this screen while it is paused.
        unsubscribeFromUpdates();
        super.onPause();
    }

    protected void onProblemUpdate(@Nullable IProblem problem) {
        LutLog.i(LOGGER_TAG, "onProblemUpdate called with " + problem);
        // Navigates away only for a blocking problem the user has not yet seen; null or
        // non-blocking problems are just logged.
        if (problem != null && problem.isBlocking() && !problem.hasTheUserSeenTheProblem()) {
            LutLog.i(LOGGER_TAG, "isBlocking & hasTheUserSeenTheProblem");
            gotoLandingPageWithClearStack(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Whenever a screen other than the splash screen is recreated from saved state, it is sent
        // back to the landing page with a cleared stack instead of resuming from that state.
        if (!(this instanceof SplashActivity)) {
            LutLog.i(LOGGER_TAG, "RestartFromHome request processed");
            Bundle connectedBundle = new Bundle();
            connectedBundle.putString("HACKED", "hacky String");
            gotoLandingPageWithClearStack(connectedBundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing after super.onResume pairs with the unsubscribe in onPause, so observers are
        // attached only while the screen is resumed.
        subscribeForUpdates();
    }

    protected void startActivity(ConsumableEvent<Intent> intentEvent) {
        // A consumed event is skipped so the same troubleshooting screen is not opened twice, for
        // example when the observer is re-added and LiveData redelivers its last value.
        if (!intentEvent.isConsumed()) {
            startActivityForResult(intentEvent.getOrNull(), DISCONNECTION_HELP_REQUEST_CODE);
        } else {
            LutLog.i(LOGGER_TAG, "intent was already consumed");
        }
    }

    public void stopTasks(AsyncTask<?, ?, ?>... tasks) {
        for (AsyncTask<?, ?, ?> task : tasks) {
            // Null entries are skipped; cancel(true) also interrupts a task that is already
            // running.
            if (task != null) {
                task.cancel(true);
            }
        }
    }

    protected void subscribeForUpdates() {
        LutLog.i(LOGGER_TAG, "subscribeForUpdates called");

        mConnectivityViewModel.getIntentLiveData()
                .observe(this, mConnectivityIntentObserver);
        mConnectivityViewModel.getBundleLiveData()
                .observe(this, mMoveToScreenObserver);
        mConnectivityViewModel.getProblemBundleLiveData()
                .observe(this, mProblemObserver);
        mConnectivityViewModel.getConnectedAndCompatible()
                .observe(this, mCompatibleStateObserver);
        mConnectivityViewModel.getConnectionStateLiveData()
                .observe(this, mConnectionStateObserver);
        // Checked first because greenrobot EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unsubscribeFromUpdates() {
        LutLog.i(LOGGER_TAG, "unsubscribeFromUpdates called");
        // The view model's connectivity and compatibility state is reset before the observers are
        // detached, on every pause and on every system switch.
        mConnectivityViewModel.resetConnectivityStateAndCompatiblity();

        mConnectivityViewModel.getIntentLiveData()
                .removeObserver(mConnectivityIntentObserver);
        mConnectivityViewModel.getBundleLiveData()
                .removeObserver(mMoveToScreenObserver);
        mConnectivityViewModel.getProblemBundleLiveData()
                .removeObserver(mProblemObserver);
        mConnectivityViewModel.getConnectionStateLiveData()
                .removeObserver(mConnectionStateObserver);
        mConnectivityViewModel.getConnectedAndCompatible()
                .removeObserver(mCompatibleStateObserver);

        EventBus.getDefault().unregister(this);
    }
}

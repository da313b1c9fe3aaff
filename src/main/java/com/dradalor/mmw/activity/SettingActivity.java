/*
 * Shows the app's settings as a list and sends each tapped option to its own action. On create,
 * the list is built with the Nest and Ring flags set to false. Unless the current problem is
 * blocking, a task chain then reads services, removes geofences when there are several, and waits
 * for the initial sync. That wait sits on a semaphore that onSyncStateChange releases. When the
 * chain ends, refreshData rebuilds the list with the real flags. The share option fetches a token,
 * checks share access through a cloud call, and then opens the sharing web screen or shows an
 * alert.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory;
import com.dradalor.cloudthings.environment.EnvironmentEngine;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.SettingRecycleViewAdapter;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.authstore.ResultContainer;
import com.dradalor.mmw.business.callables.GeofenceRemoveCallable;
import com.dradalor.mmw.business.callables.ServiceReadCallable;
import com.dradalor.mmw.business.callables.VerifySystemShareAccessCallable;
import com.dradalor.mmw.business.model.SettingItemViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SettingListOptionEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.RingServiceDao;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.SettingActivityUIHelper;
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper;
import com.dradalor.mmw.helper.support.ProblemTracker;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource;
import com.dradalor.mmw.ring.view.activity.RingSetupActivity;
import com.dradalor.mmw.strategy.settings.SettingOptionsStrategyFactory;
import com.dradalor.model.interfaces.ISystem;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.utils.TimedCallables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseConnectedActivity {
    private static final String LOGGER_TAG = SettingActivity.class.getSimpleName();
    /**
     * Starts with zero permits, so acquire in waitForInitialSync blocks until onSyncStateChange
     * releases a permit. Each matching event adds one permit, so a later acquire may return at
     * once if permits have built up.
     */
    private final Semaphore mSemaphore = new Semaphore(0);
    /**
     * Built once in onCreate; refreshData only swaps its data, so onCreate must run before any
     * refresh.
     */
    private SettingRecycleViewAdapter mSettingAdapter;
    /**
     * Holds the session-switch subscriptions from selectItem; onStop clears them, and the
     * container can still be used afterwards.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * The option comes from the clicked view's tag, not from the position. Views tagged with
     * anything other than a SettingItemViewModel, or with a null option, are ignored. This
     * activity is passed as the BaseActivity.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
        Object data = view.getTag();

        if (data instanceof SettingItemViewModel) {
            final SettingItemViewModel settingItemViewModel = (SettingItemViewModel) data;
            SettingListOptionEnum option = settingItemViewModel.getSettingListOptionEnum();
            if (option != null) {
                selectItem(option, this);
            }
        }
    };

    /**
     * Returns true to let the caller go on for any session type other than PRO_CONTRACTOR. For
     * contractors it shows the homeowner-account-required alert and returns false, so
     * WORKS_WITH_RING and VOICE_CONTROL launch nothing.
     */
    private boolean handleHomeownerSessionRequired(BaseActivity baseActivity) {
        UserRole userModeEnum = SessionManager.getInstance().getSession().getSessionType();

        if (userModeEnum == UserRole.PRO_CONTRACTOR) {
            baseActivity.showAlertDialog(baseActivity.getString(R.string.alert_title_setting_homeowner_account_required),
                    baseActivity.getString(R.string.alert_message_setting_homeowner_account_required));
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_recycler_layout);

        DradalorAnalytics.tagEvent(getString(R.string.analytics_app_settings_screen_launched));

        mActionBar.setTitle(R.string.btn_title_settings);
        mActionBar.setDisplayHomeAsUpEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.common_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both flags are false here because the stored Nest and Ring state has not been read yet;
        // onResume and the end of the task chain replace this list through refreshData.
        mSettingAdapter = new SettingRecycleViewAdapter(SettingActivityUIHelper.getSettingListData(this, false, false, ProblemTracker.getInstance().getProblem()));
        mSettingAdapter.setOnItemClickListener(mOnItemClickListener);
        recyclerView.setAdapter(mSettingAdapter);

        /**
         * Show Loading only if there are no blocking Problems, otherwise display the problem, no need for loading
         */
        final IProblem problem = ProblemTracker.getInstance().getProblem();
        boolean hasBlockingProblem = problem != null && problem.isBlocking();

        // With a blocking problem there is no progress dialog and no task chain, so the list keeps
        // whatever onCreate and onResume built around that problem.
        if (!hasBlockingProblem) {
            sendServiceRequest();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        finish();
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * Refresh only if there are no blocking Problems, otherwise display the problem
         */
        final IProblem problem = ProblemTracker.getInstance().getProblem();
        boolean hasBlockingProblem = problem != null && problem.isBlocking();

        if (!hasBlockingProblem) {
            // onResume also runs right after onCreate, so the list is first refreshed from stored
            // data while the task chain is still loading, and then again when the chain completes.
            refreshData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing disposes any session switch still pending, so its completion callback will not
        // call switchSystem after the screen has stopped.
        disposable.clear();
    }

    private void refreshData() {
        // Nest counts as present only when a stored service exists and, after refresh, has a
        // non-null structure id; a service without a structure id leaves the flag false.
        NestService nestService = NestService.load();
        boolean hasNestService = false;
        if (nestService != null) {
            nestService.refresh();
            hasNestService = (nestService.getStructureId() != null);
        }

        DaoSession session = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException if the DAO helper has no session.
        RingServiceDao ringServiceDao = Objects.requireNonNull(session).getRingServiceDao();
        // Ring counts as present whenever the data source returns a non-null record.
        boolean hasRingService = new RingServiceDBDataSource(ringServiceDao).getRingService() == null ? false : true;

        mSettingAdapter.setData(SettingActivityUIHelper.getSettingListData(this, hasNestService, hasRingService, ProblemTracker.getInstance().getProblem()));
    }

    private void sendServiceRequest() {
        // The first step reads services; later steps are added with followWith and run only after
        // execute.
        final TaskComposer taskComposer = new TaskComposer(new ServiceReadCallable(getApplicationContext()));

        // The callback given with the progress dialog cancels the whole chain and closes the
        // screen, so the user is not left waiting on the sync.
        showProgressDialog(getString(R.string.progress_message_loading), dialog -> {
            taskComposer.cancel();
            finish();
        });

        // Adds a geofence removal step only when more than one geofence is stored; returning null
        // adds no callable for this step.
        taskComposer.followWith(false, list -> {
            if (GeofencingUtils.hasMultipleGeofences()) {
                return Collections.singletonList(new GeofenceRemoveCallable(getApplicationContext(), LutGeofence.load()));
            }
            return null;
        });

        // The sync wait runs inside the chain's worker, not on the UI thread, so blocking on the
        // semaphore does not freeze the screen.
        taskComposer.followWith(true, TimedCallables.call(() -> {
            waitForInitialSync();
            return null;
        }));
        // Runs on the UI thread whatever the result or error: it hides the dialog and refreshes
        // the list either way.
        taskComposer.execute((result, error) -> {
            hideProgressDialog();
            refreshData();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum state) {
        LoggingManager.i(LOGGER_TAG, "onSyncStateChange: " + state.name());
        // Only a finished or failed InitialSync releases a permit; every other state change is
        // just logged.
        if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync)) {
            mSemaphore.release();
        }
    }

    private void waitForInitialSync() throws Exception {
        // Needed when the initial sync ended before this screen saw any state event; without this
        // check no release would come and acquire would block forever.
        if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync)) {
            return;
        }
        mSemaphore.acquire();
    }

    @VisibleForTesting
    void selectItem(SettingListOptionEnum option, BaseActivity baseActivity) {
        // Options with no case below do nothing beyond this log line; WHATS_NEW only tags an
        // analytics event.
        LoggingManager.i(LOGGER_TAG, option.name() + " Option selected");

        switch (option) {
            case HELP:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_about_screen_launched));
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case WIDGET:
                DradalorAnalytics.tagEvent(baseActivity.getString(R.string.analytics_widget_option_tapped));
                startActivity(new Intent(baseActivity, SceneWidgetConfigurationActivity.class));
                break;
            case NOTIFICATION:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_notification_screen_launched));
                // On Hydra projects notification settings are not opened, and a coming-soon alert
                // is shown instead.
                if (ProductHelper.isHydra(Project.load())) {
                    final String title = getString(R.string.alert_message_coming_soon);
                    final String message = getString(R.string.alert_message_feature_unavailable);
                    showAlertDialog(title, message);
                } else {
                    startActivity(new Intent(this, SceneNotificationConfigurationActivity.class));
                }
                break;
            case ADVANCED:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_app_advanced_screen_launched));
                startActivity(new Intent(this, AdvancedSettingsActivity.class));
                break;
            case WHATS_NEW:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_whats_new_tapped));
                break;
            case GEOFENCING:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_geo_fenching_option_tapped));
                startActivity(new Intent(this, ArriveLeaveOptionsActivity.class));
                break;
            case ADD_DEVICE:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_add_device_option_tapped));
                Intent intent = new Intent(this, DeviceCategoryActivity.class);
                // With CLEAR_TOP, if a DeviceCategoryActivity is already in the task, the
                // activities above it are closed instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case UPDATE_AVAILABLE:
                DradalorAnalytics.tagEvent(getString(R.string.analytics_user_selected_bridge_update_from_settings));
                Intent setupActivityIntent = new Intent(getApplicationContext(), SetupActivity.class);
                // The setup screen gets step 3, the default system's id as the mac address, and
                // the return flag. The device is disconnected after the launch, so the connection
                // is dropped while setup takes over.
                setupActivityIntent.putExtra("jump_to_setup_step", 3);
                ISystem system = AppHelper.getDefaultSystem();
                setupActivityIntent.putExtra("mac_address", system.getId());
                setupActivityIntent.putExtra("bring_it_back_to_me", true);
                startActivity(setupActivityIntent);
                getConnectivityViewModel().disconnectDevice();
                break;
            case SYSTEM_TYPE:
                startActivity(EditHomeActivity.newIntent(this, R.string.lbl_system_type));

                break;
            case EDIT_HOME:
                // The edit-home title comes from the settings strategy chosen for the loaded
                // project, while SYSTEM_TYPE above always passes a fixed title.
                startActivity(EditHomeActivity.newIntent(this, SettingOptionsStrategyFactory.getStrategy(Project.load()).getEditHomeTitle()));

                break;
            case PRO_DASHBOARD:
            case EXIT_CUSTOMER_SYSTEM:
                // Both options switch the session to PRO_CONTRACTOR on an IO thread and call
                // switchSystem(null) on the main thread once it completes. A failure is only
                // logged and the user stays on this screen.
                disposable.add(getConnectivityViewModel().switchSessions(UserRole.PRO_CONTRACTOR)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        switchSystem(null);
                    }, e -> {
                        LutLog.e(LOGGER_TAG, "Could not switch sessions", e);
                    }));
                break;
            case CUSTOMIZE_APP:
                startActivity(new Intent(this, CustomizeAppActivity.class));
                break;
            case ACTIVATE_DEVICES:
                Intent connectIntent = new Intent(this, BleClaimingActivity.class);
                connectIntent.putExtra("proc_connection", true);
                startActivity(connectIntent);
                BleAnalyticsHelper.logLoadSystemAnalytics(R.string.analytics_settings_screen);
                break;
            case WORKS_WITH_RING:
                if (handleHomeownerSessionRequired(baseActivity)) {
                    baseActivity.startActivity(RingSetupActivity.newIntent(baseActivity));
                }
                break;
            case WORKS_WITH_NEST:
                startActivity(new Intent(this, WorksWithNestActivity.class));
                break;
            case ACCOUNT: {
                UserRole userModeEnum = SessionManager.getInstance().getSession().getSessionType();
                // For contractors this entry acts as logout, and the analytics event name ends
                // with the role's name; for any other role it opens account settings.
                if (userModeEnum == UserRole.PRO_CONTRACTOR) {
                    DradalorAnalytics.tagEvent(getString(R.string.analytics_app_logged_out) + userModeEnum.name());
                    getConnectivityViewModel().logout();
                } else {
                    startActivity(new Intent(this, AccountSettingsActivity.class));
                }
            }
                break;
            case INTEGRATIONS:
                baseActivity.startActivity(new Intent(baseActivity, IntegrationsMenuActivity.class));
                break;
            case VOICE_CONTROL:
                if (handleHomeownerSessionRequired(baseActivity)) {
                    baseActivity.startActivity(new Intent(baseActivity, VoiceAliasActivity.class));
                }
                break;
            case ALERTS:
                startActivity(AlertSettingsActivity.getNewIntent(this));
                break;
            case LOADSHED:
                startActivity(LoadShedSettingsActivity.newIntent(this));
                break;
            case SHARE_PLACE:
                // blockingGet waits on the calling thread, here the UI thread, until the auth
                // store yields the access token, which is then unwrapped from its ResultContainer.
                String accessToken = (String) ((ResultContainer) SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet()).get();
                ISystem currentSystem = AppHelper.getDefaultSystem();
                // The share check uses the system's getIdv2 value, not the getId value used for
                // the update flow.
                verifyShareAccessOfSystem(accessToken, currentSystem.getIdv2(), this);
                break;
        }
    }

    @VisibleForTesting
    void verifyShareAccessOfSystem(@Nullable String authToken, @Nullable String targetId, @NonNull BaseActivity baseActivity) {
        // Without a token or target id no request is made; the user sees the generic error alert
        // and no progress dialog is opened.
        if (authToken == null || targetId == null) {
            baseActivity.showAlertDialog(baseActivity.getString(R.string.alert_message_something_went_wrong));
            return;
        }
        baseActivity.showProgressDialog(baseActivity.getString(R.string.progress_message_loading));

        // Turns an id such as "abc" into "/thing_name/abc". The same path is passed to the
        // completion listener and on to the sharing web screen.
        final String targetIdPath = CommonUtils.concat("/thing_name/", targetId);

        // The communicator is built against the digital twin base URL of the current environment,
        // and completion is delivered on the UI thread.
        new TaskComposer(new VerifySystemShareAccessCallable(DesignTimeCloudApiFactory.Companion.buildCommunicator(
                EnvironmentEngine.INSTANCE.getDigitalTwin().getBaseURL()), targetIdPath))
                .execute(getOnCompleteListener(authToken, targetIdPath, baseActivity), TaskComposer.UI_THREAD_EXECUTOR);
    }

    @VisibleForTesting
    OnCompleteListener getOnCompleteListener(@NonNull String authToken, @NonNull String targetId, @NonNull BaseActivity baseActivity) {
        // The progress dialog is hidden first, so it closes on error, on denial and on success
        // alike.
        return (taskResults, error) -> {
            baseActivity.hideProgressDialog();
            if (error) {
                baseActivity.showAlertDialog(baseActivity.getString(R.string.alert_message_something_went_wrong));
                return;
            }

            // The first task result is read as a Boolean. True opens the sharing web screen with
            // the token and the full target path, and false shows the not-allowed alert.
            boolean isShareAllowed = (Boolean) taskResults.get(0);
            if (isShareAllowed) {
                Intent intent = AccessSharingWebActivity.getNewIntent(baseActivity, authToken, targetId);
                baseActivity.startActivity(intent);
            } else {
                baseActivity.showAlertDialog(baseActivity.getString(R.string.alert_message_remote_sharing_not_allowed_message));
            }
        };
    }
}

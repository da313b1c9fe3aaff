/*
 * Shows an options screen with four rows: who decides home or away, the arriving scene, the
 * leaving scene and secure away. Tapping a row opens its own setup screen. onCreate builds and
 * styles the rows, asks for the system-away status, and shows a progress dialog while scene sync
 * has neither completed nor failed. Once scenes are downloaded, onSyncStateChange and later
 * onResume calls fetch the arrive and leave device counts. onResume also refreshes the geofence
 * row, which may raise permission or location alerts, and the secure-away row.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.programmingfetcher.DefaultProgrammingFetcher;
import com.dradalor.mmw.business.asynctask.programmingfetcher.ProgrammingFetchUpdateListener;
import com.dradalor.mmw.business.asynctask.programmingfetcher.ProgrammingFetcher;
import com.dradalor.mmw.business.callables.SystemAwayStatusReadCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.GeofenceOptionEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.helper.AssignedProgrammingUIHelper;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArriveLeaveOptionsActivity extends BaseConnectedActivity {

    private final static String LOGGER_TAG = ArriveLeaveOptionsActivity.class.getSimpleName();

    /**
     * Routes taps by view id. The arrive and leave rows both open NestSceneActivity and tell it
     * which scene to show through the "system_action_name" extra, which holds the enum constant's
     * name. Any id not listed is ignored.
     */
    private final View.OnClickListener mOnSetupClickListener = v -> {
        switch (v.getId()) {
            case R.id.arrive_container:
                Intent i = new Intent(ArriveLeaveOptionsActivity.this, NestSceneActivity.class);
                i.putExtra("system_action_name", SystemActionName.Arrive.name());
                startActivity(i);
                break;
            case R.id.decide_home_container:
                startActivity(new Intent(ArriveLeaveOptionsActivity.this, ArriveLeaveModeActivity.class));
                break;
            case R.id.leave_container:
                // Reuses the variable i declared in the arrive case, since all cases of a switch
                // share one scope.
                i = new Intent(ArriveLeaveOptionsActivity.this, NestSceneActivity.class);
                i.putExtra("system_action_name", SystemActionName.Leave.name());
                startActivity(i);
                break;
            case R.id.secure_away_container:
                startActivity(new Intent(ArriveLeaveOptionsActivity.this, SmartAwayActivity.class));
                break;
        }
    };

    private TextLeftTextRightView mDecideHomeRow = null;
    private TextLeftTextRightView mArriveRow = null;
    private TextLeftTextRightView mLeaveRow = null;
    private TextLeftTextRightView mSecureAwayRow = null;
    /**
     * Keeps the network and location alerts to at most once per activity instance, even though
     * onResume runs on every return to the screen.
     */
    private boolean mShownLocationDialogOnce = false;
    /**
     * True once scene sync has completed or failed. onResume checks it so counts are not fetched
     * before the scenes exist.
     */
    private boolean mSceneDownloaded = false;
    /**
     * Stays null until the first successful arrive fetch. The leave listener uses that null to
     * tell whether both results are in yet.
     */
    private Preset.AssignedProgramming mArriveRowDeviceCount = null;
    private Preset.AssignedProgramming mLeaveRowDeviceCount = null;

    // The first fetch reads from the system; later fetches skip it.
    private boolean mShouldSkipFetchingFromSystem = false;
    private ProgrammingFetcher mArriveCountFetcher;
    private ProgrammingFetcher mLeaveCountFetcher;

    /**
     * Stores the arrive result but draws both rows only once the leave result also exists, so the
     * two rows fill in together. A failed fetch is ignored and leaves the shown values as they
     * were.
     */
    private final ProgrammingFetchUpdateListener mArriveFetchListener = (success, programming) -> {
        if (success) {
            mArriveRowDeviceCount = programming;
            if (mLeaveRowDeviceCount != null) {
                setRowDeviceCount(mArriveRow, programming);
                setRowDeviceCount(mLeaveRow, mLeaveRowDeviceCount);
            }
        }
    };

    /**
     * Mirror of the arrive listener: it stores the leave result and draws both rows only when an
     * arrive result is already held.
     */
    private final ProgrammingFetchUpdateListener mLeaveFetchListener = (success, programming) -> {
        if (success) {
            mLeaveRowDeviceCount = programming;
            if (mArriveRowDeviceCount != null) {
                setRowDeviceCount(mArriveRow, mArriveRowDeviceCount);
                setRowDeviceCount(mLeaveRow, mLeaveRowDeviceCount);
            }
        }
    };

    /**
     * Runs the system-away status read through a TaskComposer, then refreshes the secure-away row
     * on the UI thread. The callback ignores its arguments, because the row reloads SystemAway
     * itself.
     */
    private void requestSystemAway() {
        final Context context = getApplicationContext();
        final SystemAway systemAway = SystemAway.load();
        TaskComposer taskComposer = new TaskComposer(new SystemAwayStatusReadCallable(context, systemAway));
        taskComposer.execute((v, s) -> {
            updateSecureAwayRowValue();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }


    /**
     * Turns the assigned programming into the row's right-hand text through the shared UI helper,
     * so the EMPTY programming gets whatever string that helper gives it.
     */
    private void setRowDeviceCount(TextLeftTextRightView row, Preset.AssignedProgramming programming) {
        row.setValue(AssignedProgrammingUIHelper.getBasicUIStringForAssignedProgramming(this,
                programming));
    }

    /**
     * Shared styling for all four rows. A caller may override the 1.0/1.0 weights afterwards, as
     * onCreate does for the decide-home row with 0.7/0.3.
     */
    private void setViewProperties(TextLeftTextRightView row) {
        Resources res = getResources();
        row.setWeight(1.0f, 1.0f);
        row.setRightTextGravity(Gravity.RIGHT);
        row.setRightDrawable(R.drawable.universal_icon_rightarrow);
        row.setLayoutPadding(((int) res.getDimension(R.dimen.medium)), ((int) res.getDimension(R.dimen.small)),
                ((int) res.getDimension(R.dimen.small)), ((int) res.getDimension(R.dimen.small)));
        row.setRightDrawablePadding(((int) res.getDimension(R.dimen.small)));
    }

    /**
     * Creates one fetcher per scene on the first call and reuses it on later calls. If no
     * programmable exists for a scene, the listener is fed EMPTY directly, so the other row can
     * still be drawn. For example, the first call after sync passes false, which reads from the
     * system; every later call from onResume passes true.
     */
    private void updateArrivingLeavingRowValues() {
        if (mArriveCountFetcher == null) {
            IProgrammable programmable = SceneProgrammingHelper.
                    getProgrammableForSystemActionName(SystemActionName.Arrive);
            if (programmable != null) {
                mArriveCountFetcher = new DefaultProgrammingFetcher(programmable);
                mArriveCountFetcher.setUpdateListener(mArriveFetchListener,
                        TaskComposer.UI_THREAD_EXECUTOR);
                mArriveCountFetcher.getNumberOfDevicesProgrammed(this.getApplicationContext(),
                        mShouldSkipFetchingFromSystem);
            } else {
                mArriveFetchListener.onProgrammingFetchComplete(true,
                        Preset.AssignedProgramming.EMPTY);
            }
        } else {
            mArriveCountFetcher.getNumberOfDevicesProgrammed(this.getApplicationContext(),
                    mShouldSkipFetchingFromSystem);
        }

        if (mLeaveCountFetcher == null) {
            IProgrammable programmable = SceneProgrammingHelper.
                    getProgrammableForSystemActionName(SystemActionName.Leave);
            if (programmable != null) {
                mLeaveCountFetcher = new DefaultProgrammingFetcher(programmable);
                mLeaveCountFetcher.setUpdateListener(mLeaveFetchListener,
                        TaskComposer.UI_THREAD_EXECUTOR);
                mLeaveCountFetcher.getNumberOfDevicesProgrammed(this.getApplicationContext(),
                        mShouldSkipFetchingFromSystem);
            } else {
                mLeaveFetchListener.onProgrammingFetchComplete(true,
                        Preset.AssignedProgramming.EMPTY);
            }
        } else {
            mLeaveCountFetcher.getNumberOfDevicesProgrammed(this.getApplicationContext(),
                    mShouldSkipFetchingFromSystem);
        }
        // Set only after both requests have started, so both first fetches see the same false
        // value.
        mShouldSkipFetchingFromSystem = true;
    }

    private void updateGeofencingModeRowValue() {
        // When the phone decides the geofence and the permission alert was not acknowledged,
        // show the permission-denied dialog instead of the location dialogs.
        boolean permissionDialogShown = false;
        if (GeofencingUtils.isPhoneDecidingGeofence()
                && !ApplicationCache.getInstance().hasLocationPermissionAlertAcknowledged(getApplicationContext())) {
            // The same SDK level is passed to the permission check and to the denial message, so
            // the message matches the check that failed.
            int sdkVersion = Build.VERSION.SDK_INT;
            if (!GeofencingUtils.hasPermissions(ArriveLeaveOptionsActivity.this, sdkVersion)) {
                showAlertDialog(getString(R.string.btn_title_settings),
                        (dialog, which) -> AppHelper.openAppSetting(ArriveLeaveOptionsActivity.this),
                        getString(R.string.btn_title_cancel), null,
                        getString(R.string.btn_title_ok),
                        (dialog, which) -> {
                            // Pressing OK stops this dialog from coming back on later resumes.
                            // Settings and Cancel leave it unacknowledged, so it can show again.
                            ApplicationCache.getInstance().setLocationPermissionAlertAcknowledged(getApplicationContext(), true);
                        },
                        null,
                        GeofencingUtils.getPermissionDeniedString(getApplicationContext(), sdkVersion),
                        false);
                permissionDialogShown = true;
            }
        }

        // The Wi-Fi check comes first: when Wi-Fi is unavailable only the network alert shows and
        // location is not checked. The flag is set even when neither alert is needed.
        if (!permissionDialogShown && !mShownLocationDialogOnce) {
            mShownLocationDialogOnce = true;
            if (!Utils.isWiFiAvailable(getApplicationContext())) {
                showAlertDialog(getString(R.string.alert_title_network_disabled),
                        getString(R.string.alert_message_geofencing_location_disabled));
            } else if (!GeofencingUtils.isLocationEnabled(ArriveLeaveOptionsActivity.this)) {
                showAlertDialog(getString(R.string.alert_title_location_settings),
                        getString(R.string.alert_message_geofencing_location_disabled));
            }
        }

        // The decide-home row text comes from the stored geofence setting, whatever dialog was
        // shown above.
        GeofenceOptionEnum geofenceOption = GeofencingUtils.getCurrentGeofenceSetting();
        switch (geofenceOption) {
            case Nest:
                // If Nest follows system action that means nest will handle geofencing
                LoggingManager.i(LOGGER_TAG, "If Nest follows system action that means nest will handle geofencing");
                mDecideHomeRow.setValue(getString(R.string.geofence_option_nest_home_away_assist_short_string));
                break;
            case Phone:
                // If we have lat/long saved it means phone is taking care of geofence
                LoggingManager.i(LOGGER_TAG, "If we have lat/long saved it means phone is taking care of geofence");
                mDecideHomeRow.setValue(getString(R.string.geofence_option_phone_location_short_string));
                break;
            default:
                // No geofence set
                LoggingManager.i(LOGGER_TAG, "No geofence set");
                mDecideHomeRow.setValue(getString(R.string.geofence_option_nothing_short_string));
        }
    }

    /**
     * Hides the row when no SystemAway is stored. It shows "automatic" only when the geofence
     * option is not Nothing and the leave or arrive action has a non-empty system-away href; every
     * other case shows "manual".
     */
    private void updateSecureAwayRowValue() {
        final SystemAway systemAway = SystemAway.load();
        if (systemAway != null) {
            mSecureAwayRow.setVisibility(View.VISIBLE);
            final SystemAction leaveAction = SystemAction.loadWithName(SystemActionName.Leave);
            final SystemAction arriveAction = SystemAction.loadWithName(SystemActionName.Arrive);
            // A missing action counts as having no href, so one linked action is enough.
            final boolean isSystemAwayAssociated =
                    (leaveAction != null && CommonUtils.isNotNullOrEmpty(leaveAction.getSystemAwayHref()))
                            || (arriveAction != null && CommonUtils.isNotNullOrEmpty(arriveAction.getSystemAwayHref()));
            if (GeofencingUtils.getCurrentGeofenceSetting() == GeofenceOptionEnum.Nothing || !isSystemAwayAssociated) {
                mSecureAwayRow.setValue(getString(R.string.manual_title));
            } else {
                mSecureAwayRow.setValue(getString(R.string.automatic_title));
            }
        } else {
            mSecureAwayRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the row lookups below return null.
        setContentView(R.layout.arrive_leave_options_activity);
        mActionBar.setTitle(getString(R.string.title_arriving_leaving_home));

        // UI definition
        mDecideHomeRow = findViewById(R.id.decide_home_container);
        mArriveRow = findViewById(R.id.arrive_container);
        mLeaveRow = findViewById(R.id.leave_container);
        mSecureAwayRow = findViewById(R.id.secure_away_container);

        // Row titles
        mDecideHomeRow.setTitle(R.string.table_section_header_select_geofencing_option);
        setViewProperties(mDecideHomeRow);
        // Overrides the even weights set just above, to leave the title more room than the value.
        mDecideHomeRow.setWeight(0.7f, 0.3f);

        mArriveRow.setTitle(R.string.arriving_scene_name);
        setViewProperties(mArriveRow);

        mLeaveRow.setTitle(R.string.leaving_scene_name);
        setViewProperties(mLeaveRow);

        mSecureAwayRow.setTitle(R.string.secure_away_title);
        setViewProperties(mSecureAwayRow);

        // Empty values
        mArriveRow.setValue("");
        mLeaveRow.setValue("");

        // Setup on-click listeners
        mArriveRow.setOnClickListener(mOnSetupClickListener);
        mLeaveRow.setOnClickListener(mOnSetupClickListener);
        mSecureAwayRow.setOnClickListener(mOnSetupClickListener);
        mDecideHomeRow.setOnClickListener(mOnSetupClickListener);
        // Started on every create, whatever the sync state, since the secure-away row does not
        // depend on scene sync.
        requestSystemAway();

        // If sync has already completed or failed, the flag is set at once and onResume fetches
        // the counts right away; otherwise the progress dialog stays until onSyncStateChange sees
        // a matching state.
        if (!DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SceneSync)) {
            showProgressDialog(getString(R.string.progress_message_loading), mOnProgressDialogCancelListener);
            mSceneDownloaded = false;
        } else {
            mSceneDownloaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the rows pick up changes made in the setup screens opened from
        // this one.
        updateGeofencingModeRowValue();
        updateSecureAwayRowValue();
        // Skipped until scenes are downloaded; the sync handler then starts the first fetch
        // instead.
        if (mSceneDownloaded) {
            updateArrivingLeavingRowValues();
        }
    }

    /**
     * EventBus delivers this on the main thread, so the dialog and row views can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum state) {
        // A Failed state also dismisses the dialog and fetches counts, so the screen is never left
        // blocked. Every other state is ignored.
        if (state == SyncStateEnum.SceneSync || state == SyncStateEnum.Failed) {
            hideProgressDialog();
            mSceneDownloaded = true;
            updateArrivingLeavingRowValues();
        }
    }
}

/*
 * Shows the Nest integration screen. onCreate asks WorksWithNestHelper for a serious service
 * error. When there is one, only an error message and a setup link are shown; otherwise rows for
 * home/away assist, emergency and Nest Cam are filled from the stored NestService. The emergency
 * row's value arrives asynchronously from a lazily created ProgrammingFetcher, driven by
 * updateEmergencyDeviceCount from onResume and from EventBus sync-state events. One click listener
 * routes row taps by view id. Signing out runs a callable through TaskComposer with its callback
 * on the UI thread, either from the remove dialog or, for the setup link, before reopening Nest
 * sign-in.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.programmingfetcher.DefaultProgrammingFetcher;
import com.dradalor.mmw.business.asynctask.programmingfetcher.ProgrammingFetchUpdateListener;
import com.dradalor.mmw.business.asynctask.programmingfetcher.ProgrammingFetcher;
import com.dradalor.mmw.business.callables.NestCompleteSignOutCallable;
import com.dradalor.mmw.business.callables.NetThermostatSignOutCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.NestErrorCodeEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.helper.AssignedProgrammingUIHelper;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorksWithNestActivity extends NestBaseActivity {
    private static final String LOGGER_TAG = "WorksWithNestActivity";

    /**
     * Loaded only on the no-error path of onCreate; it stays null on the error path, which makes
     * updateEmergencyDeviceCount and onNestServiceUpdate skip their work.
     */
    private NestService mNestService = null;

    private TextLeftTextRightView mEmergencyRow = null;
    private TextLeftTextRightView mNestCamRow = null;

    /**
     * False only for the first updateEmergencyDeviceCount call, so only that call may fetch from
     * the system; every later call passes true.
     */
    private boolean mShouldSkipFetchingFromSystem = false;

    /**
     * Created on first need and reused afterwards, so repeated refreshes go through the same
     * fetcher and listener.
     */
    private ProgrammingFetcher mEmergencyCountFetcher;

    /**
     * Empty override, so calling this hook on this screen has no effect.
     */
    @Override
    protected void moveToNextScreen() {
    }

    /**
     * Reloads the stored service and keeps the name this screen already had when the reloaded copy
     * lost it. For example, if the cached name is "Home" and the reload returns a null name,
     * "Home" is copied in and the record is inserted again. The field mNestService itself is not
     * replaced.
     */
    @Override
    protected void onNestServiceUpdate(final SystemActionName systemAction) {
        LoggingManager.i(LOGGER_TAG, "onNestServiceUpdate");

        final NestService newNestService = NestService.load();
        final String newName = newNestService.getName();
        // All three checks are needed: the copy happens only when the new name is null or empty, a
        // cached service exists, and that cached service has a non-empty name.
        if (CommonUtils.isNullOrEmpty(newName) && mNestService != null && !CommonUtils.isNullOrEmpty(mNestService.getName())) {
            newNestService.setName(mNestService.getName());
            newNestService.insert();
        }
    }

    private void logoutFromNest() {
        // The progress dialog stays up until the TaskComposer callback, which runs on the UI
        // thread, hides it.
        showProgressDialog(this.getString(R.string.progress_logging_out_of_nest));

        final NestCompleteSignOutCallable callable = new NestCompleteSignOutCallable(this);
        new TaskComposer(callable)
                .execute((result, isExecuted) -> {
                    hideProgressDialog();

                    if(!isExecuted) {
                        finish();
                    } else {
                        showAlertDialog(getString(R.string.alert_message_nest_logout_failed));
                    }
                }, TaskComposer.UI_THREAD_EXECUTOR);

        // The analytics event is sent as soon as the task is started, without waiting for the
        // sign-out result. Its attribute is the current Nest service name.
        final AnalyticEvent event = new AnalyticEvent(WorksWithNestActivity.this.getString(R.string.analytics_thermostat_logged_out));
        event.addAttribute(WorksWithNestActivity.this.getString(R.string.analytics_thermostat_type), mNestService.getName());
        DradalorAnalytics.tagAnalyticEvent(event);
    }

    /**
     * The emergency count is refreshed every time the screen returns to the foreground, for
     * example after the emergency row's scene screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updateEmergencyDeviceCount();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.header_works_with_nest);

        setContentView(R.layout.works_with_nest_activity);

        final View nestErrorContainer = findViewById(R.id.nest_error_container);
        final View workWithNestContainer = findViewById(R.id.work_with_nest_container);

        // A value of -1 means no serious error. Any other value selects the error layout instead
        // of the main rows.
        int nestServiceError = WorksWithNestHelper.getSeriousNestServiceError();
        if (nestServiceError != -1) {
            nestErrorContainer.setVisibility(View.VISIBLE);

            final TextView errorView = findViewById(R.id.tv_nest_error);

            final TextView setupLinkView = findViewById(R.id.tv_setup_nest_link);
            setupLinkView.setText(R.string.link_nest_setup);
            // The link goes through the shared click listener, whose tv_setup_nest_link case signs
            // out and reopens sign-in.
            setupLinkView.setOnClickListener(mOnClickListener);

            // Only the bad-structure code gets its own text; every other error code shows the
            // invalid-token message.
            if (nestServiceError == NestErrorCodeEnum.ERROR_BAD_STRUCTURE.getValue()) {
                errorView.setText(R.string.err_nest_invalid_structure);
            } else {
                errorView.setText(R.string.err_nest_invalid_token);
            }
        } else {
            workWithNestContainer.setVisibility(View.VISIBLE);

            final TextView description = findViewById(R.id.tv_desc_works_with_nest);
            final TextView nestLocationHeader = findViewById(R.id.tv_nest_home_name);

            final View nestHomeAwayAssistContrainer = findViewById(R.id.nest_home_away_assist_container);
            final TextLeftTextRightView nestHomeAwayAssistTextView = findViewById(R.id.nest_home_away_assist);
            nestHomeAwayAssistTextView.setTitle(R.string.header_home_away_assist);
            setRowViewProperties(nestHomeAwayAssistTextView);
            nestHomeAwayAssistTextView.setValue(getString(R.string.btn_title_settings));

            final View nestEmergencyContainer = findViewById(R.id.nest_emergency_container);
            mEmergencyRow = findViewById(R.id.emergency);
            mEmergencyRow.setTitle(R.string.header_emergency);
            setRowViewProperties(mEmergencyRow);
            // The value starts blank and is filled only when the emergency fetch listener reports
            // success.
            mEmergencyRow.setValue("");

            final View nestCamContainer = findViewById(R.id.nest_cam_container);
            mNestCamRow = findViewById(R.id.nest_cam);
            mNestCamRow.setTitle(R.string.header_smart_away_and_nest_cam);
            setRowViewProperties(mNestCamRow);

            mNestService = NestService.load();
            // A null name is shown as an empty header.
            final String nestLocationName = mNestService.getName() != null ? mNestService.getName() : "";

            description.setText(this.getString(R.string.lbl_work_with_nest_instruction));
            nestLocationHeader.setText(nestLocationName);

            // These rows are hidden when the helper reports the feature is neither set up nor
            // available. Their click listeners are still attached below.
            if (!WorksWithNestHelper.isNestProtectSetupOrAvailable()) {
                nestEmergencyContainer.setVisibility(View.GONE);
            }

            if (!WorksWithNestHelper.isNestCamSetupOrAvailable()) {
                nestCamContainer.setVisibility(View.GONE);
            }

            // Must run after setRowViewProperties, because a warning icon set here replaces the
            // arrow drawable.
            updateNestCamLightsCount();
            nestEmergencyContainer.setOnClickListener(mOnClickListener);
            nestHomeAwayAssistContrainer.setOnClickListener(mOnClickListener);
            nestCamContainer.setOnClickListener(mOnClickListener);

            // While scene sync has neither completed nor failed, a loading dialog blocks the
            // screen. onSyncStateChange hides it once SceneSync or Failed arrives.
            if (!DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SceneSync)) {
                showProgressDialog(getString(R.string.progress_message_loading), mOnProgressDialogCancelListener);
            }
        }
        // Runs on both the error and the main path.
        WorksWithNestHelper.showWwnEolPopup(this);
    }

    /**
     * Sets the weights, gravity, arrow drawable and padding of a row.
     */
    private void setRowViewProperties(final TextLeftTextRightView separatorLine) {
        // Every padding value is R.dimen.small truncated from float to int by the cast.
        final Resources resources = getResources();

        separatorLine.setWeight(1.0f, 1.0f);
        separatorLine.setRightTextGravity(Gravity.RIGHT);
        separatorLine.setRightDrawable(R.drawable.universal_icon_rightarrow);
        separatorLine.setLayoutPadding((int) resources.getDimension(R.dimen.small),
                (int) resources.getDimension(R.dimen.small),
                (int) resources.getDimension(R.dimen.small),
                (int) resources.getDimension(R.dimen.small));
        separatorLine.setRightDrawablePadding((int) resources.getDimension(R.dimen.small));
    }

    /**
     * Opens a sign-out dialog carrying the deprecation message. Its confirm action reaches
     * logoutFromNest through confirmLogoutFromNest, and its learn-more action uses the helper's
     * listener.
     */
    public void onRemoveClick(final View view) {
        showAlertDialog(WorksWithNestActivity.this.getString(R.string.btn_title_sign_out),
                    (dialog, which) -> confirmLogoutFromNest(WorksWithNestActivity.this),
                null,
                mOnDialogCancelListener,
                WorksWithNestActivity.this.getString(R.string.alert_option_learn_more),
                WorksWithNestHelper.getWwnLearnMoreClickListener(this),
                null,
    WorksWithNestActivity.this.getString(R.string.alert_message_nest_deprecation_message), false);
    }

    /**
     * Shows a warning icon on the Nest Cam row when Nest Cam cannot be used.
     */
    private void updateNestCamLightsCount() {
        // Only these three codes swap in the warning icon; any other code leaves the right arrow
        // in place.
        final int logicalNestCamError = WorksWithNestHelper.getNestCamError();
        if (logicalNestCamError == NestErrorCodeEnum.ERROR_NEST_CAM_NO_SUBSCRIPTIONS.getValue()
                || logicalNestCamError == NestErrorCodeEnum.ERROR_NEST_CAM_ZERO_NEST_CAMS.getValue()
                || logicalNestCamError == NestErrorCodeEnum.ERROR_NEST_CAM_NO_API_ACCESS.getValue()) {
            mNestCamRow.setRightDrawable(R.drawable.warning);
        }
    }

    /**
     * Handles when the user has confirmed signing out of Nest.
     *
     * @param activity - The activity handling unpairing.
     */
    static void confirmLogoutFromNest(final WorksWithNestActivity activity) {
        // Static entry point that simply forwards to the instance's logout flow.
        activity.logoutFromNest();
    }

    /**
     * Delivered on the main thread, so the dialog and row updates are safe here. Only SceneSync
     * and Failed end the loading state; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum connectionStatus) {
        if (connectionStatus == SyncStateEnum.SceneSync || connectionStatus == SyncStateEnum.Failed) {
            hideProgressDialog();
            updateEmergencyDeviceCount();
        }
    }

    private void updateEmergencyDeviceCount() {
        // Nothing is fetched unless the service is loaded and it has non-empty emergency action
        // follows.
        if (mNestService != null && !CommonUtils.isNullOrEmpty(mNestService.getEmergencyActionFollows())) {
            if (mEmergencyCountFetcher == null) {
                // When no programmable exists for Emergency, the fetcher stays null, so the next
                // call retries this lookup.
                IProgrammable programmable = SceneProgrammingHelper.getProgrammableForSystemActionName(SystemActionName.Emergency);
                if (programmable != null) {
                    mEmergencyCountFetcher = new DefaultProgrammingFetcher(programmable);
                    mEmergencyCountFetcher.setUpdateListener(mEmergencyFetchListener, TaskComposer.UI_THREAD_EXECUTOR);
                    mEmergencyCountFetcher.getNumberOfDevicesProgrammed(getApplicationContext(), mShouldSkipFetchingFromSystem);
                } else {
                    // Reports an empty assignment as a success, so the row shows the UI string for
                    // EMPTY. This call runs directly on the calling thread rather than through the
                    // UI executor.
                    mEmergencyFetchListener.onProgrammingFetchComplete(true, Preset.AssignedProgramming.EMPTY);
                }
            } else {
                mEmergencyCountFetcher.getNumberOfDevicesProgrammed(getApplicationContext(), mShouldSkipFetchingFromSystem);
            }
        }
        // Set on every call, even when the fetch was skipped. For example, onCreate then onResume
        // passes false, and a later sync event or resume passes true.
        mShouldSkipFetchingFromSystem = true;
    }

    private final ProgrammingFetchUpdateListener mEmergencyFetchListener = (success, assignedProgramming) -> {
        // On failure the row keeps its previous value, which is blank until the first success.
        if (success) {
            setRowDeviceCount(mEmergencyRow, AssignedProgrammingUIHelper.getBasicUIStringForAssignedProgramming(this, assignedProgramming));
        }
    };

    private void setRowDeviceCount(TextLeftTextRightView textLeftTextRightView, String buishString) {
        textLeftTextRightView.setValue(buishString);
    }

    /**
     * A single listener is shared by every clickable row and by the setup link. Ids without a case
     * do nothing.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.nest_emergency_container:
                final Intent emergencyIntent = new Intent(WorksWithNestActivity.this, NestSceneActivity.class);
                // The enum constant's name is passed as a String under this extra key.
                emergencyIntent.putExtra("system_action_name", SystemActionName.Emergency.name());
                startActivity(emergencyIntent);
                break;
            case R.id.nest_cam_container:
                final Intent smartawayIntent = new Intent(WorksWithNestActivity.this, SmartAwayActivity.class);
                startActivity(smartawayIntent);
                break;
            case R.id.nest_home_away_assist_container:
                final Intent homeAwayAssistIntent = new Intent(WorksWithNestActivity.this, ArriveLeaveOptionsActivity.class);
                startActivity(homeAwayAssistIntent);
                break;
            case R.id.tv_setup_nest_link:
                // Sign out of Nest, then send the user to sign in again
                final NetThermostatService thermostatToRemove = NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);
                final NetThermostatSignOutCallable callable = new NetThermostatSignOutCallable(WorksWithNestActivity.this, thermostatToRemove);
                new TaskComposer(callable)
                        .execute((result, isExecuted) -> {
                            final Intent setupNestIntent = new Intent(WorksWithNestActivity.this, NestSignInActivity.class);
                            startActivity(setupNestIntent);
                            finish();
                        }, TaskComposer.UI_THREAD_EXECUTOR);
                break;
            default:
        }
    };
}

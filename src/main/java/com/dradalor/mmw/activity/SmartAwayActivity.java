/*
 * Lets the user configure a smart-away mode: whether it starts automatically by geofence, which
 * lights and Nest cams it uses, and its daily start and end times. onCreate loads the stored
 * SystemAway, the Leave and Arrive SystemActions and the geofence setting, then updateView pushes
 * them into the toggle and time rows and records the toggle's baseline. Click and time-picker
 * listeners change only the in-memory copies. On back or Done, saveChanges compares those copies
 * with the stored data and sends only the differing updates through a TaskComposer before the
 * screen closes.
 */
package com.dradalor.mmw.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.NestCamDetectionGroupSetupAsyncTask;
import com.dradalor.mmw.business.callables.SystemActionCreateCallable;
import com.dradalor.mmw.business.callables.SystemActionUpdateCallable;
import com.dradalor.mmw.business.callables.SystemAwayUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.GeofenceOptionEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.NestErrorCodeEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.helper.SystemAwayTimeHelper;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.strategy.deviceselectionstrategy.DeviceSelectionStrategyFactory;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CustomToggleView;

import java.util.List;

/**
 * The toggle and the two time values are edited locally, and nothing is persisted until
 * saveChanges runs from back or Done.
 */
public class SmartAwayActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = "SmartAwayActivity";

    private CustomToggleView mToggleAutomatic = null;
    private TextView mTextViewAutomaticDescription = null;
    private ScrollView mScrollView = null;

    /**
     * Stored Leave and Arrive actions, loaded once in onCreate; null means no such action exists
     * yet, so saving creates one instead of updating it.
     */
    private SystemAction mLeaveAction = null;
    private SystemAction mArriveAction = null;

    /**
     * Baseline of the toggle set by updateView; isActivationSelectionChanged compares the live
     * toggle with it.
     */
    private boolean mInitialAutomaticToggleState = false;

    /**
     * Working start and end times. They stay at the 18:00 and 23:00 defaults unless onCreate finds
     * both times populated on the stored SystemAway.
     */
    private int mUserSmartAwayStartHour = 18;
    private int mUserSmartAwayStartMins = 0;
    private int mUserSmartAwayEndHour = 23;
    private int mUserSmartAwayEndMins = 0;
    private TextLeftTextRightView mLightsRandomizationStartTimeRow;
    private TextLeftTextRightView mLightsRandomizationEndTimeRow;

    /**
     * Read from the "is_in_edit_mode" intent extra. It decides between a Done menu with a discard
     * prompt on back, and saving on back.
     */
    private boolean mInEditSceneMode = false;
    private GeofenceOptionEnum mCurrentGeofenceSetting;

    /**
     * Turning the toggle on is refused while no geofence option is set. The alert is shown and the
     * toggle goes back to off before the description text is refreshed.
     */
    private final CompoundButton.OnCheckedChangeListener mOnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mToggleAutomatic.setOnClickListener(null);
            if (mCurrentGeofenceSetting == GeofenceOptionEnum.Nothing && mToggleAutomatic.isChecked()) {
                showAlertDialog(getString(R.string.secure_away_select_auto_mode_forbidden));
                mToggleAutomatic.setChecked(false);
            }
            updateToggleDescription();
            mToggleAutomatic.setOnCheckedChangeListener(this);
        }
    };

    /**
     * One listener serves all four rows, told apart by view id. The time rows only receive it when
     * onCreate found stored times.
     */
    private final View.OnClickListener mRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.lights_randomization_row) {
                Intent intent = DeviceSelectionActivity.newIntent(SmartAwayActivity.this,
                        DeviceSelectionStrategyFactory.DeviceSelectionStrategy.SMART_AWAY_STRATEGY, false);
                startActivity(intent);
            } else if (view.getId() == R.id.lights_nest_cam_row) {
                // Nest cam selection needs either a bridge set up with a Nest cam or a current
                // home with Nest Aware cams; otherwise only the no-subscription alert is shown.
                if (WorksWithNestHelper.isBridgeSetupWithNestCam() ||
                    WorksWithNestHelper.doesCurrentHomeHaveNestCamsWithNestAware()) {
                    showProgressDialog(getString(R.string.progress_message_loading));
                    // The intent is built up front and captured by the task, so it is started only
                    // after detection-group setup finishes.
                    Intent intent = DeviceSelectionActivity.newIntent(SmartAwayActivity.this,
                            DeviceSelectionStrategyFactory.DeviceSelectionStrategy.SMART_AWAY_NEST_CAM_STRATEGY, false);

                    NestCamDetectionGroupSetupAsyncTask nestCamDetectionGroupSetupAsyncTask = new NestCamDetectionGroupSetupAsyncTask(getApplicationContext()) {
                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            hideProgressDialog();
                            // On success the selection screen opens only if the reloaded
                            // NestService has a first detection group with a non-null follows
                            // value. Otherwise the progress dialog just closes and nothing else
                            // happens.
                            if (mException == null) {
                                NestService nestService = NestService.load();
                                if (nestService != null && nestService.getDetectionGroups() != null &&
                                        nestService.getDetectionGroups().size() > 0 &&
                                        nestService.getDetectionGroups().get(0).getFollows() != null) {
                                    startActivity(intent);
                                }
                            } else {
                                showAlertDialog(getString(R.string.nest_cam_error_setting_up));
                            }
                        }
                        @Override
                        protected void onTimeout(LeapTimeOutEnum timeOutEnum) {
                            super.onTimeout(timeOutEnum);
                            hideProgressDialog();
                            showAlertDialog(getString(R.string.nest_cam_error_setting_up));
                        }
                    };
                    // The task is run and its timeout armed together, so a setup that never
                    // finishes still hides the progress dialog through onTimeout.
                    nestCamDetectionGroupSetupAsyncTask.execute();
                    nestCamDetectionGroupSetupAsyncTask.startTimeOut();
                } else {
                    showAlertDialog(getString(R.string.nest_cam_no_subscription));
                }
            } else if (view.getId() == R.id.lights_randomization_start_time) {

                TimePickerDialog.OnTimeSetListener onStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int mins) {
                        // Picking a start equal to the current end is rejected and the old value
                        // kept; for example, with an end of 23:00, choosing 23:00 as start only
                        // shows the alert.
                        if (hours == mUserSmartAwayEndHour && mins == mUserSmartAwayEndMins) {
                            showAlertDialog(getString(R.string.alert_start_time_cannot_equal_end_time));
                        } else {
                            // Start time cannot equal endtime
                            mUserSmartAwayStartHour = hours;
                            mUserSmartAwayStartMins = mins;
                            updateView();
                        }
                    }
                };

                // Open time picker dialog for start hour
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        SmartAwayActivity.this,
                        onStartTimeSetListener,
                        mUserSmartAwayStartHour, mUserSmartAwayStartMins,
                        DateFormat.is24HourFormat(SmartAwayActivity.this));

                timePickerDialog.setTitle(getString(R.string.start_time_label));
                timePickerDialog.show();
            } else if (view.getId() == R.id.lights_randomization_end_time) {

                TimePickerDialog.OnTimeSetListener onEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int mins) {
                        // Mirrors the start check: an end equal to the current start is rejected,
                        // and otherwise the view is refreshed so the next-day marker is
                        // recomputed.
                        if (hours == mUserSmartAwayStartHour && mins == mUserSmartAwayStartMins) {
                            showAlertDialog(getString(R.string.alert_start_time_cannot_equal_end_time));
                        } else {
                            mUserSmartAwayEndHour = hours;
                            mUserSmartAwayEndMins = mins;
                            updateView();
                        }
                    }
                };

                // Open time picker dialog for end hour
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        SmartAwayActivity.this,
                        onEndTimeSetListener,
                        mUserSmartAwayEndHour, mUserSmartAwayEndMins,
                        DateFormat.is24HourFormat(SmartAwayActivity.this));

                timePickerDialog.setTitle(getString(R.string.end_time_label));
                timePickerDialog.show();
            }
        }
    };

    /**
     * True only when the live toggle differs from the baseline updateView recorded, not from the
     * stored actions.
     */
    private boolean isActivationSelectionChanged() {
        return mToggleAutomatic.isChecked() != mInitialAutomaticToggleState;
    }

    /**
     * Reloads SystemAway on every call, so each check compares the working times against the
     * current stored values.
     */
    private boolean isStartOrEndTimeModified() {
        final SystemAway systemAway = SystemAway.load();
        return SystemAwayTimeHelper.isStartOrEndTimeModified(systemAway, mUserSmartAwayStartHour, mUserSmartAwayStartMins,
                mUserSmartAwayEndHour, mUserSmartAwayEndMins);
    }

    /**
     * Builds create or update calls for both the Arrive and Leave actions, pointing both at the
     * same href. Both calls run in parallel inside the returned composer.
     */
    private TaskComposer createActivationSelectionUpdateTasks() {
        TimedCallable<SystemAction> arriveCallable;
        TimedCallable<SystemAction> leaveCallable;
        final SystemAway systemAway = SystemAway.load();
        // When the toggle is off, both actions get an empty href, which updateView reads as not
        // active on the next load.
        final String systemAwayHref = mToggleAutomatic.isChecked() ? systemAway.getHref() : "";

        // With no stored Arrive action, a new one named Arrive is created with sunset activation
        // off; otherwise the loaded object is changed in place and sent as an update.
        if (mArriveAction == null) {
            LoggingManager.i(LOGGER_TAG, "No arrive system action found, creating system action");
            SystemAction systemAction = new SystemAction();
            systemAction.setName(SystemActionName.Arrive.name());
            systemAction.setSystemAwayHref(systemAwayHref);
            systemAction.setActivateIfSunset(false);
            arriveCallable = new SystemActionCreateCallable(getApplicationContext(), systemAction);
        } else {
            LoggingManager.i(LOGGER_TAG, "Updating arrive system action");
            mArriveAction.setSystemAwayHref(systemAwayHref);
            arriveCallable = new SystemActionUpdateCallable(getApplicationContext(), mArriveAction);
        }

        if (mLeaveAction == null) {
            LoggingManager.i(LOGGER_TAG, "No leave system action found, creating system action");
            SystemAction systemAction = new SystemAction();
            systemAction.setName(SystemActionName.Leave.name());
            systemAction.setSystemAwayHref(systemAwayHref);
            systemAction.setActivateIfSunset(false);
            leaveCallable = new SystemActionCreateCallable(getApplicationContext(), systemAction);
        } else {
            LoggingManager.i(LOGGER_TAG, "Updating leaving system action");
            mLeaveAction.setSystemAwayHref(systemAwayHref);
            leaveCallable = new SystemActionUpdateCallable(getApplicationContext(), mLeaveAction);
        }
        TaskComposer taskComposer = new TaskComposer();
        taskComposer.followInParallel(true, arriveCallable, leaveCallable);
        return taskComposer;
    }

    /**
     * Closes the screen on every path. Before that, smart away is turned off if the stored
     * SystemAway reports it is not programmed, for example when no devices were chosen.
     */
    private void disableSmartAwayIfNoDevices() {
        // if smart away isn't programmed, we end the smart away feature
        SystemAway smartAway = SystemAway.load();
        if (!smartAway.isProgrammed()) {
            smartAway.turnOff(getApplicationContext());
        }
        finish();
    }

    /**
     * Runs only the parts that changed: system action tasks first, then the SystemAway time
     * update, chained in that order. With nothing changed it goes straight to the finish path
     * without a progress dialog.
     */
    private void saveChanges() {
        if (isActivationSelectionChanged() || isStartOrEndTimeModified()) {
            showProgressDialog(getString(R.string.progress_saving_changes));

            TaskComposer composer = new TaskComposer();
            if (isActivationSelectionChanged()) {
                TaskComposer systemActionTasks = createActivationSelectionUpdateTasks();
                composer.followWith(true, systemActionTasks);
            }

            if (isStartOrEndTimeModified()) {
                // A fresh SystemAway is loaded and only its four time fields are overwritten
                // before the update call is queued.
                SystemAway systemAway = SystemAway.load();
                systemAway.setStartTimeHours(mUserSmartAwayStartHour);
                systemAway.setStartTimeMinutes(mUserSmartAwayStartMins);
                systemAway.setEndTimeHours(mUserSmartAwayEndHour);
                systemAway.setEndTimeMinutes(mUserSmartAwayEndMins);
                TimedCallable<SystemAway> updateSmartAwayCallable = new SystemAwayUpdateCallable(SmartAwayActivity.this, systemAway);
                composer.followWith(true, updateSmartAwayCallable);
            }

            // Completion runs on the UI thread. A timeout is handed to handleTimeout and the
            // screen stays open; otherwise the dialog is hidden and the screen closes through
            // disableSmartAwayIfNoDevices.
            composer.execute(new OnCompleteListener() {
                @Override
                public void onComplete(List results, boolean fTimeout) {
                    if(fTimeout) {
                        handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                    } else {
                        hideProgressDialog();
                        disableSmartAwayIfNoDevices();
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            disableSmartAwayIfNoDevices();
        }
    }

    /**
     * Styles a row as a chevron row: equal weights, right-aligned value text, a right-arrow icon
     * padded by the small dimension.
     */
    private void setChevronRowViewProperties(TextLeftTextRightView row) {
        Resources resources = getResources();
        // row properties
        row.setWeight(1, 1);
        row.setRightTextGravity(Gravity.RIGHT);
        row.setRightDrawable(R.drawable.universal_icon_rightarrow);
        row.setRightDrawablePadding((int) resources.getDimension(R.dimen.small));
    }

    /**
     * timeFormatString must contain one %s, which receives the time converted to the 24-hour or
     * 12-hour form, depending on the device setting.
     */
    private void setRowTime(TextLeftTextRightView row,  int rowHour, int rowMins, String timeFormatString) {
        // set 24h version if locale in 24h format
        if (android.text.format.DateFormat.is24HourFormat(this)) {
            row.setValue(String.format(timeFormatString, Utils.convertTimeTo24HourFormat(rowHour, rowMins)));
        } else {
            row.setValue(String.format(timeFormatString, Utils.convertTimeTo12HourFormat(rowHour, rowMins)));
        }
    }

    /**
     * A checked toggle shows the phone or Nest description for those geofence options; any other
     * option, or an unchecked toggle, shows the disabled description.
     */
    private void updateToggleDescription() {
        if (mToggleAutomatic.isChecked()) {
            switch (mCurrentGeofenceSetting) {
                case Phone:
                    mTextViewAutomaticDescription.setText(getString(R.string.secure_away_activate_automatically_description_phone));
                    break;
                case Nest:
                    mTextViewAutomaticDescription.setText(getString(R.string.secure_away_activate_automatically_description_nest));
                    break;
                default:
                    mTextViewAutomaticDescription.setText(getString(R.string.smart_away_automatic_disabled_description));
                    break;
            }
        } else {
            mTextViewAutomaticDescription.setText(getString(R.string.smart_away_automatic_disabled_description));
        }
    }

    /**
     * Automatic activation counts as on when either stored action has a non-empty href. Every
     * call, including those after a time is picked, rederives the toggle from mLeaveAction and
     * mArriveAction and records the baseline again.
     */
    private void updateView() {
        // Set the automatic toggle based on current activation state
        boolean isActive = mLeaveAction != null && CommonUtils.isNotNullOrEmpty(mLeaveAction.getSystemAwayHref()) ||
                mArriveAction != null && CommonUtils.isNotNullOrEmpty(mArriveAction.getSystemAwayHref());

        // The change listener is detached while the toggle is set from code, so the programmatic
        // change does not run the forbidden-mode check, and it is reattached afterwards.
        mToggleAutomatic.setOnCheckedChangeListener(null);
        // The toggle is shown on only if a geofence option other than Nothing is selected and an
        // action is active.
        if (mCurrentGeofenceSetting != GeofenceOptionEnum.Nothing && isActive) {
            mToggleAutomatic.setChecked(true);
        } else {
            mToggleAutomatic.setChecked(false);
        }
        mInitialAutomaticToggleState = mToggleAutomatic.isChecked();

        // Update the description under automatic toggle based on location/geofencing state
        updateToggleDescription();

        mToggleAutomatic.setOnCheckedChangeListener(mOnToggleChangeListener);
        mScrollView.smoothScrollTo(0, 0);

        setRowTime(mLightsRandomizationStartTimeRow, mUserSmartAwayStartHour, mUserSmartAwayStartMins,
             "%s");
        // When the helper reports that the end time falls on the following day, the end row is
        // formatted with the next-day string instead of plain %s.
        boolean isEndTimeNextDay = SystemAwayTimeHelper.isEndTimeNextDay(mUserSmartAwayStartHour,
                mUserSmartAwayStartMins, mUserSmartAwayEndHour, mUserSmartAwayEndMins);
        String endTimeFormatter = isEndTimeNextDay ? getString(R.string.next_day_string) : "%s";
        setRowTime(mLightsRandomizationEndTimeRow, mUserSmartAwayEndHour, mUserSmartAwayEndMins,
                endTimeFormatter);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back with pending changes offers a choice: keep editing dismisses the
        // dialog, and discard finishes without saving. With no changes, back takes the usual
        // finish path. Outside edit mode, back saves.
        if (mInEditSceneMode) {
            if (isActivationSelectionChanged() || isStartOrEndTimeModified()) {
                DiscardChangesDialogFragment.newInstance(
                        (dialog, which) -> dialog.dismiss(),
                        (dialog, which) -> SmartAwayActivity.this.finish())
                        .show(getSupportFragmentManager(), null);
            } else {
                disableSmartAwayIfNoDevices();
            }
        } else {
            saveChanges();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edit-mode flag must be read before the action bar and menu are set up, because both
        // depend on it.
        mInEditSceneMode = getIntent().getBooleanExtra("is_in_edit_mode", false);
        setContentView(R.layout.secure_away_activity);
        mActionBar.setTitle(R.string.secure_away_title);

        if (mInEditSceneMode) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }

        ImageView iconImageView = findViewById(R.id.img_secure_away_icon);
        iconImageView.setImageDrawable(ViewUtils.setDrawableActive(getApplicationContext(),
                ContextCompat.getDrawable(getApplicationContext(),R.drawable.scene_icon_secure_away), false));

        mScrollView = findViewById(R.id.scroll_view);
        mToggleAutomatic = findViewById(R.id.toggle_activate_automatically);
        mToggleAutomatic.setText(R.string.secure_away_activate_automatically_option);
        mToggleAutomatic.setOnCheckedChangeListener(mOnToggleChangeListener);
        mTextViewAutomaticDescription = findViewById(R.id.tv_auto_toggle_description);
        // Both actions and the geofence setting must be loaded before updateView, which reads them
        // to set the toggle.
        mLeaveAction = SystemAction.loadWithName(SystemActionName.Leave);
        mArriveAction = SystemAction.loadWithName(SystemActionName.Arrive);
        mCurrentGeofenceSetting = GeofencingUtils.getCurrentGeofenceSetting();

        // Set up the include the lights and nest cams rows
        TextLeftTextRightView lightsRandomizationRow =
                findViewById(R.id.lights_randomization_row);
        setChevronRowViewProperties(lightsRandomizationRow);

        TextLeftTextRightView lightsNestCamRow = findViewById(R.id.lights_nest_cam_row);
        setChevronRowViewProperties(lightsNestCamRow);
        View lightsNestCamContainer = findViewById(R.id.lights_nest_cam_container);

        lightsRandomizationRow.setTitle(R.string.secure_away_lights_to_include_label);
        lightsNestCamRow.setTitle(R.string.header_nest_cam);

        lightsRandomizationRow.setOnClickListener(mRowClickListener);
        lightsNestCamRow.setOnClickListener(mRowClickListener);

        mLightsRandomizationStartTimeRow = findViewById(R.id.lights_randomization_start_time);
        mLightsRandomizationEndTimeRow = findViewById(R.id.lights_randomization_end_time);

        mLightsRandomizationStartTimeRow.setTitle(getString(R.string.start_time_label));
        mLightsRandomizationEndTimeRow.setTitle(getString(R.string.end_time_label));

        // Stored times replace the defaults only when both are populated. Only then do the time
        // rows become clickable, so without stored times the defaults are shown but cannot be
        // edited.
        final SystemAway systemAway = SystemAway.load();
        if (SystemAwayTimeHelper.isStartAndEndTimePopulated(systemAway)) {
            mUserSmartAwayStartHour = systemAway.getStartTimeHours();
            mUserSmartAwayStartMins = systemAway.getStartTimeMinutes();
            mUserSmartAwayEndHour = systemAway.getEndTimeHours();
            mUserSmartAwayEndMins = systemAway.getEndTimeMinutes();
            mLightsRandomizationStartTimeRow.setOnClickListener(mRowClickListener);
            mLightsRandomizationEndTimeRow.setOnClickListener(mRowClickListener);
        }

        // INVISIBLE hides the Nest cam container but keeps its layout space.
        if (!WorksWithNestHelper.isNestCamSetupOrAvailable()) {
            lightsNestCamContainer.setVisibility(View.INVISIBLE);
        } else {
            // At most one alert is shown: a serious Nest service error, meaning any value other
            // than -1 while the bridge has a Nest cam, takes priority over the listed Nest cam
            // error codes, checked in order.
            int nestCamError = WorksWithNestHelper.getNestCamError();
            int nestServiceError = WorksWithNestHelper.getSeriousNestServiceError();
            if (WorksWithNestHelper.isBridgeSetupWithNestCam() && nestServiceError != -1) {
                showAlertDialog(getString(R.string.err_nest_go_to_wwn));
            } else if (nestCamError == NestErrorCodeEnum.ERROR_NEST_CAM_NO_SUBSCRIPTIONS.getValue()) {
                showAlertDialog(getString(R.string.nest_cam_no_subscription));
            } else if (nestCamError == NestErrorCodeEnum.ERROR_NEST_CAM_ZERO_NEST_CAMS.getValue()) {
                showAlertDialog(getString(R.string.nest_cam_no_cam));
            } else if (nestCamError == NestErrorCodeEnum.ERROR_NEST_CAM_NO_API_ACCESS.getValue()) {
                showAlertDialog(getString(R.string.nest_cam_no_access_to_cams));
            }
        }

        // Runs last, after the actions, geofence setting and working times are all loaded.
        updateView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Done item is shown only in edit mode; there it is the save path, since back does not
        // save.
        if (mInEditSceneMode) {
            getMenuInflater().inflate(R.menu.done_menu, menu);
        }
        return true;
    }

    @Override
    protected boolean onDoneMenuItemClicked() {
        // Saving is started here, and the screen itself closes from the completion path in
        // saveChanges or disableSmartAwayIfNoDevices.
        saveChanges();
        return false;
    }
}

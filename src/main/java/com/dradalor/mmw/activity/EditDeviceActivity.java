/*
 * Lets the user edit a single device, or every sensor in an occupancy group, then saves renamed
 * devices when the user goes back. onCreate loads the device or group from the intent hrefs and
 * wraps the devices in view models for DeviceEditRecyclerAdapter. It then shows only the rows that
 * fit the device type. For zone devices it also starts a settings use case; that use case's events
 * replace the EditDeviceLAG held in mLag and open the settings screens. onResume reloads the
 * devices and redraws their type and icon, and when mNeedToFetchProgrammingFromSystem is set it
 * loads the programmable buttons and starts one fetcher per button. Screens started here report
 * back through onActivityResult, keyed by the REQUEST_CODE constants. The progress dialog is
 * hidden only once two flags, the pending button fetch and the use case's blocking state, are both
 * clear.
 */
package com.dradalor.mmw.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.DeviceEditRecyclerAdapter;
import com.dradalor.mmw.adapter.ProgrammableListAdapter;
import com.dradalor.mmw.adapter.viewmodel.DeviceViewModel;
import com.dradalor.mmw.adapter.viewmodel.ProgrammableWithAssignedProgrammingModel;
import com.dradalor.mmw.adapter.viewmodel.transformer.DeviceViewModelTransformer;
import com.dradalor.mmw.business.asynctask.programmingfetcher.DefaultProgrammingFetcher;
import com.dradalor.mmw.business.asynctask.programmingfetcher.ProgrammingFetchUpdateListener;
import com.dradalor.mmw.business.callables.DeviceDeleteCallable;
import com.dradalor.mmw.business.callables.DeviceUpdateCallable;
import com.dradalor.mmw.business.callables.OccupancyGroupReadCallable;
import com.dradalor.mmw.business.callables.ZoneReadCallable;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.CaseInsensitiveStringHashSet;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ExceptionTypeNameEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.LightTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.helper.ProgrammableUIHelper;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.FacadeUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Facade;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.TuningSetting;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.devicesettings.DeviceSettingsUseCaseViewModel;
import com.dradalor.mmw.devicesettings.view.activity.DeviceSettingsActivity;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.EditDeviceHelper;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.OccupancyScheduleHelper;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.helper.programminghelper.AddDeviceHelper;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.mmw.view.EditDeviceIconView;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.mmw.view.decorators.MarginItemDecoration;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.views.TitleSubtitleView;
import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.liveattribute.AccessMode;
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData;
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData;
import com.dradalor.unifiedbackend.utility.L10n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Receives row events from DeviceEditRecyclerAdapter: name changes, delete, room edit and
 * direction edit. Many paths treat element 0 of mDeviceViewModelList as the current device, so
 * they assume the list is never empty while the screen is open.
 */
public class EditDeviceActivity extends BaseConnectedActivity implements DeviceEditRecyclerAdapter.DeviceEditListener {

    private static final String LOGGER_TAG = EditDeviceActivity.class.getSimpleName();

    /**
     * Each request code is distinct, and onActivityResult acts on one only when the result is
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_ICON_SELECTED = 1;
    private static final int REQUEST_CODE_SHADE_TYPE_SELECTED = 2;
    private static final int REQUEST_CODE_DEVICE_ROOM_LIGHT_UPDATE = 3;
    private static final int REQUEST_CODE_FACADE_UPDATE = 4;
    private static final int REQUEST_CODE_EDIT_OCCUPANCY_SCHEDULES = 5;

    /**
     * Starts as an empty list, so the refresh loop in onResume does nothing until a button fetch
     * has succeeded. A successful fetch replaces the whole list.
     */
    private List<DefaultProgrammingFetcher> mProgrammingFetchers = Collections.emptyList();
    /**
     * Set true in onCreate for a remote with a button-by-button programmable group, and by the
     * light-type and room edits. Cleared by checkAndShowOccupancySettings and after the fetch in
     * onResume ends. While true, onResume reloads the button list, and
     * hideProgressDialogIfLoadingComplete keeps the dialog up.
     */
    private boolean mNeedToFetchProgrammingFromSystem = false;
    /**
     * True between the settings use case's progress and done callbacks. It keeps the progress
     * dialog up even when the button fetch has already finished.
     */
    private boolean isKMMBlockingInput = false;
    private DeviceEditRecyclerAdapter mDeviceEditAdapter;
    /**
     * Backs the edit list and is re-created when an occupancy group is reloaded. Index 0 is the
     * device that the click handler, onResume and onActivityResult act on.
     */
    private List<DeviceViewModel> mDeviceViewModelList;
    private EditDeviceIconView mIconView = null;
    private MenuItem mSaveItem = null;
    /**
     * Non-null only when the screen was opened for an occupancy group. In that mode every device
     * in the group is listed, and the device-type rows in onCreate are skipped.
     */
    private OccupancyGroup mOccupancyGroup;

    private ProgrammableListAdapter mProgrammableListAdapter;
    private TitleSubtitleView mTltrEditDevices = null;
    private TextLeftTextRightView mTltrEditLightOrShadeType;
    private ViewGroup mVgLightOrShadeTypeContainer;

    private LinearLayout mViewAdvancedSettingsContainer;
    private LinearLayout mViewTrimAdjustContainer;
    private LinearLayout mViewPhaseAdjustContainer;
    private LinearLayout mViewLedSettingsContainer;
    private LinearLayout mViewFadeSettingsContainer;
    private LinearLayout mViewCountdownTimerContainer;
    private LinearLayout mViewFanSpeedConfigurationContainer;
    private TextLeftTextRightView mTltrCountdownDuration;
    private TextLeftTextRightView mTlTrFanSpeedConfigurationText;

    private LinearLayout mViewOccupancyProgramming;

    private TextLeftTextRightView mViewEditOccActiveHoursRow;

    /**
     * Null until the use case's first update event, so every LED, fade, timer and fan-speed path
     * checks it before use.
     */
    private EditDeviceLAG mLag;

    /**
     * Sets up the views, picks which rows to show for the device type, and wires the settings use
     * case for zone devices. It finishes at once when neither href resolves.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_activity);

        mActionBar.setTitle(getString(R.string.header_edit_device));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Either extra may be missing. Load is then called with null, and the null checks below
        // handle the result.
        String deviceHref = getIntent().getStringExtra("device_href");
        String occupancyGroupHref = getIntent().getStringExtra("occupancy_group_href");
        Device currentDevice = Device.load(deviceHref);
        mOccupancyGroup = OccupancyGroup.load(occupancyGroupHref);
        // With neither a device nor a group there is nothing to edit, so the activity closes.
        // Returning keeps the rest of onCreate from using null data.
        if (null == currentDevice && null == mOccupancyGroup) {
            finish();
            return;
        }

        List<Device> deviceList;
        DeviceTypeEnum deviceTypeEnum;
        // When both hrefs resolve, the group wins. Its devices are listed, and the type is fixed
        // to the occupancy-sensor type so the light/fan icon check hides the icon.
        if (null != mOccupancyGroup) {
            deviceList = getOccupancyDevices(mOccupancyGroup);
            deviceTypeEnum = DeviceTypeEnum.RPSOccupancySensor;
        } else {
            //noinspection ConstantConditions
            deviceList = Collections.singletonList(currentDevice);
            // currentDevice is non-null here: the guard above returned when both were null, and
            // this branch runs only when the group is null.
            deviceTypeEnum = currentDevice.getDeviceType();
        }

        ViewGroup deviceIconContainer = findViewById(R.id.device_icon_container);
        mIconView = findViewById(R.id.device_icon_view);
        mVgLightOrShadeTypeContainer = findViewById(R.id.light_or_shade_type_container);
        mTltrEditLightOrShadeType = findViewById(R.id.tltr_edit_light_or_shade_type);
        mViewAdvancedSettingsContainer = findViewById(R.id.view_advanced_settings_container);
        mViewTrimAdjustContainer = findViewById(R.id.view_trim_adjust_container);
        mViewPhaseAdjustContainer = findViewById(R.id.view_phase_adjust_container);
        mViewLedSettingsContainer = findViewById(R.id.view_led_settings_container);
        mViewFadeSettingsContainer = findViewById(R.id.view_fade_settings_container);
        mViewCountdownTimerContainer = findViewById(R.id.view_countdown_timer_container);
        mViewFanSpeedConfigurationContainer = findViewById(R.id.fan_speed_configuration_container);
        mTltrCountdownDuration = findViewById(R.id.tltr_countdown_duration);
        mViewOccupancyProgramming = findViewById(R.id.occupancy_programming_container);
        TextView occupancyProgramming = findViewById(R.id.tv_occupancy_programming);
        mViewEditOccActiveHoursRow = findViewById(R.id.view_occ_active_hours_row);
        mTltrEditDevices = findViewById(R.id.tltr_edit_devices);
        RecyclerView deviceEditList = findViewById(R.id.device_edit_list);
        mTlTrFanSpeedConfigurationText = findViewById(R.id.tltr_fan_speed_configuration);

        // The type row, the settings rows, the occupancy rows and the icon all share one click
        // listener, which dispatches on view id.
        mTltrEditLightOrShadeType.setTitle(R.string.lbl_type);
        mTltrEditLightOrShadeType.setOnClickListener(mOnClickListener);
        // The weights give 60% of the width to the title and 40% to the value, and long values are
        // cut off with an ellipsis at the end.
        mTltrEditLightOrShadeType.setWeight(0.6f, 0.4f);
        mTltrEditLightOrShadeType.getRightView().setEllipsize(TextUtils.TruncateAt.END);

        mViewTrimAdjustContainer.setOnClickListener(mOnClickListener);
        mViewPhaseAdjustContainer.setOnClickListener(mOnClickListener);
        mViewLedSettingsContainer.setOnClickListener(mOnClickListener);
        mViewFadeSettingsContainer.setOnClickListener(mOnClickListener);
        mViewCountdownTimerContainer.setOnClickListener(mOnClickListener);
        mViewFanSpeedConfigurationContainer.setOnClickListener(mOnClickListener);

        mTltrCountdownDuration.setTitle(R.string.timer_title);
        mTltrCountdownDuration.setWeight(0.6f, 0.4f);
        mTltrCountdownDuration.getRightView().setEllipsize(TextUtils.TruncateAt.END);

        // The occupancy row label is built by inserting one string resource into another format
        // string.
        occupancyProgramming.setText(getString(R.string.lbl_to_include, getString(R.string.lbl_lights_and_fans)));
        occupancyProgramming.setOnClickListener(mOnClickListener);

        mViewEditOccActiveHoursRow.setTitle(R.string.title_active_hours);
        mViewEditOccActiveHoursRow.setOnClickListener(mOnClickListener);
        mViewEditOccActiveHoursRow.setWeight(0.6f, 0.4f);
        mViewEditOccActiveHoursRow.getRightView().setEllipsize(TextUtils.TruncateAt.END);
        int paddingSmall = getResources().getDimensionPixelSize(R.dimen.small);
        // The active-hours row gets the same small padding on all four sides.
        mViewEditOccActiveHoursRow.setLayoutPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);

        // The device icon is shown only for light and fan types. Every other type, including the
        // occupancy-group case, hides it.
        if (!DeviceUtils.isLightDevice(deviceTypeEnum) && !DeviceUtils.isFanDevice(deviceTypeEnum)) {
            deviceIconContainer.setVisibility(View.GONE);
        }

        mTlTrFanSpeedConfigurationText.setTitle(R.string.edit_device_speed_adjustment_title);
        // The fan-speed row starts with a generic "select" value.
        // checkAndShowFanSpeedConfiguration only toggles its visibility.
        mTlTrFanSpeedConfigurationText.setValue(getString(R.string.lbl_select));
        // Each loaded device becomes one DeviceViewModel, in the same order as deviceList.
        mDeviceViewModelList = new DeviceViewModelTransformer().transform(deviceList);
        deviceEditList.setNestedScrollingEnabled(false);
        deviceEditList.setLayoutManager(new LinearLayoutManager(this));
        int devices = mDeviceViewModelList.size();

        View deleteButton = findViewById(R.id.btn_delete_device);
        // Deleting is offered only for a single device. With two or more group devices the button
        // is hidden, and the same rule is reapplied whenever the list shrinks or is rebuilt.
        deleteButton.setVisibility(devices > 1 ? View.GONE : View.VISIBLE); // only enable delete if only one device
        mDeviceEditAdapter = new DeviceEditRecyclerAdapter(mDeviceViewModelList);
        mDeviceEditAdapter.setDeviceEditListener(this);
        deviceEditList.setAdapter(mDeviceEditAdapter);
        // Two separate divider instances are made so that the second can have its footer divider
        // turned off without changing the first.
        RecyclerView.ItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(this,
                                                                                            DividerItemDecoration.VERTICAL);
        RecyclerView.ItemDecoration dividerItemDecoration2 = new CustomDividerItemDecoration(this,
                                                                                             DividerItemDecoration.VERTICAL);
        ((CustomDividerItemDecoration) dividerItemDecoration2).setFooterDividerEnabled(false);

        int dimension = getResources().getDimensionPixelOffset(R.dimen.extra_extra_large);
        MarginItemDecoration marginDecoration = new MarginItemDecoration(dimension, DividerItemDecoration.VERTICAL);
        // The margin decoration uses the extra-extra-large dimension as its spacing and, like the
        // second divider, draws no footer.
        marginDecoration.setFooterEnabled(false);

        // The decorations are added in this order: divider, margin, then the footerless divider.
        deviceEditList.addItemDecoration(dividerItemDecoration);
        deviceEditList.addItemDecoration(marginDecoration);
        deviceEditList.addItemDecoration(dividerItemDecoration2);
        // The device-type rows below apply only in single-device mode, where currentDevice is
        // non-null.
        if (null == mOccupancyGroup) {
            // The project strategy reports which device types this remote can control. It is used
            // only to build the subtitle of the devices row.
            EnumSet<DeviceTypeEnum> supportedDeviceList = DeviceUtilsStrategyFactory.getStrategy(Project.load())
                                                                                    .getSupportedDeviceTypeForRemote(
                                                                                            currentDevice);
            // A remote with a button-by-button programmable group has its buttons loaded in
            // onResume. Without one, it shows the devices row instead.
            if (DeviceUtils.isPicoRemote(deviceTypeEnum)) { //also this is a pico

                mNeedToFetchProgrammingFromSystem = DeviceUtils.hasAButtonByButtonProgrammableGroup(currentDevice);
                if (!mNeedToFetchProgrammingFromSystem) { //if it does not have a button by button programmable group, pico button goes directly to edit devices screen
                    showEditDevicesRowWithTitle(DeviceUtils.getStringFromSupportedDeviceTypes(this, supportedDeviceList));
                }
            } else if (deviceTypeEnum == DeviceTypeEnum.FourGroupRemote) {
                mNeedToFetchProgrammingFromSystem = false;
                showEditDevicesRowWithTitle(DeviceUtils.getStringFromSupportedDeviceTypes(this, supportedDeviceList));
            } else if (DeviceUtils.isBlind(deviceTypeEnum)) {
                mNeedToFetchProgrammingFromSystem = false;
                findViewById(R.id.shade_limit_container).setVisibility(View.VISIBLE);
                TextLeftTextRightView setShadeLimit = findViewById(R.id.tltr_set_shade_limit);
                setShadeLimit.setWeight(1f, 0f);
                setShadeLimit.setTitle(R.string.shade_limits_horizontal_reference);
                setShadeLimit.setOnClickListener(mOnClickListener);
            } else if (DeviceUtils.isZoneDevice(deviceTypeEnum) && !DeviceUtils.isShadeDevice(deviceTypeEnum)) {
                if (currentDevice.getHref() != null && currentDevice.getZone() != null) {
                    boolean isLight = DeviceUtils.isLightDevice(deviceTypeEnum);
                    // LED and fade support are passed as true only for light devices, even when
                    // the feature flag is on. The timer, timeout and boost flags apply to every
                    // type.
                    LocalFeatures featureFlags = SharedIOManager.Companion.getInstance().getCachedSystem().features;
                    DeviceSettingsUseCaseViewModel kmmUseCaseViewModel = DeviceSettingsUseCaseViewModel.InstanceCache.INSTANCE.create(
                            currentDevice.getHref(),
                            currentDevice.getZoneHref(),
                            currentDevice.getDeviceType().getLeapDeviceType(),
                            currentDevice.getZone().getControlType(),
                            featureFlags.ledApmSupport.satisfied() && isLight,
                            FeatureEngine.INSTANCE.fadeApmSupport().isEnabled() && isLight,
                            featureFlags.countdownTimersRockhopper.satisfied(),
                            featureFlags.increaseCountdownTimerTimeout.satisfied(),
                            FeatureEngine.INSTANCE.antilleanBoostMode().isEnabled(),
                            DeviceSettingsUseCaseViewModel.DirectorFactory.INSTANCE,
                            progressMessage -> {
                                runOnUiThread(() -> {
                                    isKMMBlockingInput = true;
                                    showProgressDialog(progressMessage);
                                });
                                return null;
                            },
                            () -> {
                                runOnUiThread(() -> {
                                    isKMMBlockingInput = false;
                                    hideProgressDialogIfLoadingComplete();
                                });
                                return null;
                            }
                    );
                    // Each update event may carry a new EditDeviceLAG. Observers are attached to
                    // that instance so that changes to LED, fade, timer or fan-speed data re-run
                    // the visibility checks on the UI thread.
                    kmmUseCaseViewModel.getUpdateEditDeviceScreenEventData().observe(this, booleanConsumableEvent -> {
                        EditDeviceLAG newLag = booleanConsumableEvent.getOrNull();
                        // A null payload means there is nothing new to apply, so the current mLag
                        // stays as it is.
                        if (null == newLag) {
                            return;
                        }
                        // Only a swap to a different instance is logged. The same instance
                        // delivered again is accepted quietly.
                        if (null != mLag && mLag != newLag) {
                            LutLog.w(LOGGER_TAG, "mEditDeviceLAG is being replaced with a new instance");
                        }
                        mLag = newLag;
                        mLag.getExploreLedDetailsSelected().observe(unit -> {
                            runOnUiThread(() -> checkAndShowAdvancedSettings());
                            return null;
                        });
                        mLag.getExploreFadeDetails().observe(unit -> {
                            runOnUiThread(() -> checkAndShowAdvancedSettings());
                            return null;
                        });
                        mLag.getTimerDuration().observe(data -> {
                            runOnUiThread(() -> checkAndShowCountdownTimer());
                            return null;
                        });
                        mLag.getFanSpeedConfigSelected().observe(data -> {
                            runOnUiThread(() -> checkAndShowFanSpeedConfiguration(data));
                            return null;
                        });
                    });
                    // The next four observers each open DeviceSettingsActivity on a specific
                    // settings screen, and only when the event's payload is non-null.
                    kmmUseCaseViewModel.getShowLedSettingsViewEventData().observe(this, booleanConsumableEvent -> {
                        Unit shouldShowLedSettings = booleanConsumableEvent.getOrNull();
                        if (null != shouldShowLedSettings) {
                            LutLog.d(LOGGER_TAG, "starting device settings activity for status LED settings");
                            startActivity(DeviceSettingsActivity.newStatusLedSettingsIntent(this));
                        }
                    });
                    kmmUseCaseViewModel.getShowFanSpeedConfigViewEventData().observe(this, booleanConsumableEvent -> {
                        Unit showFanSpeedConfig = booleanConsumableEvent.getOrNull();
                        if (null != showFanSpeedConfig) {
                            LutLog.d(LOGGER_TAG, "starting fan speed config settings");
                            startActivity(DeviceSettingsActivity.newFanSpeedConfigIntent(this));
                        }
                    });
                    kmmUseCaseViewModel.getShowFadeSettingsViewEventData().observe(this, booleanConsumableEvent -> {
                        Unit shouldShowFadeSettings = booleanConsumableEvent.getOrNull();
                        if (null != shouldShowFadeSettings) {
                            LutLog.d(LOGGER_TAG, "starting device settings activity for status Fade settings");
                            startActivity(DeviceSettingsActivity.newFadeSettingsIntent(this));
                        }
                    });
                    kmmUseCaseViewModel.getShowCountdownTimerViewEventData().observe(this, booleanConsumableEvent -> {
                        Unit shouldShowCountdownTimer = booleanConsumableEvent.getOrNull();
                        if (null != shouldShowCountdownTimer) {
                            LutLog.d(LOGGER_TAG, "starting device settings activity for countdown timer");
                            startActivity(DeviceSettingsActivity.newCountdownTimerIntent(this));
                        }
                    });
                    // The use case is started only after all of its observers are registered.
                    kmmUseCaseViewModel.start();
                }
            } else if (null != currentDevice) { //shades
                mNeedToFetchProgrammingFromSystem = false;
                Zone zone = currentDevice.getZone();
                if (zone != null && zone.getControlType() != null) {
                    // The zone's control-type string is turned into an enum through safeValueOf. A
                    // Tilt control type gets the closed-limit title, and any other shade type gets
                    // the general limits title.
                    ZoneControlTypeEnum zoneControlTypeEnum = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
                    if (ZoneHelper.isShadeType(zoneControlTypeEnum)) {
                        findViewById(R.id.shade_limit_container).setVisibility(View.VISIBLE);
                        TextLeftTextRightView setShadeLimit = findViewById(R.id.tltr_set_shade_limit);
                        setShadeLimit.getRightView().setVisibility(View.GONE);
                        setShadeLimit.setOnClickListener(mOnClickListener);
                        if (ZoneControlTypeEnum.Tilt.equals(zoneControlTypeEnum)) {
                            setShadeLimit.setTitle(R.string.shade_closed_limit_view_position);
                        } else {
                            setShadeLimit.setTitle(R.string.btn_title_shade_limits);
                        }
                    }
                } else {
                    // A missing zone or control type only logs an error. No shade-limit row is
                    // shown.
                    LoggingManager.e(getClass().getSimpleName(), "Zone control type found null");
                }

            }
        }

        // A null show-on-home flag is set to false in memory, so later code that reads the flag
        // never sees null.
        for (Device device : deviceList) {
            if (device.getShowOnHomeScreen() == null) {
                device.setShowOnHomeScreen(false);
            }
        }

        // Runs once here before mLag exists, so only the trim and phase rows can qualify. The LAG
        // observers call it again once mLag is set.
        checkAndShowAdvancedSettings();
        checkAndShowOccupancySettings();
        // In group mode the area's occupancy groups are re-read from the system. The occupancy
        // section is redrawn when that read succeeds.
        if (mOccupancyGroup != null)
            refreshOccupancyGroup(mOccupancyGroup.getAreaHref());
    }

    /**
     * Decides the advanced-settings rows for the first device. Trim and phase show when the zone
     * has that setting with a non-empty href; LED and fade show when the LAG data allows read
     * access.
     */
    private void checkAndShowAdvancedSettings() {
        Device currentDevice = mDeviceViewModelList.get(0).getDevice();
        boolean trimSettingsVisible = false;
        boolean phaseSettingsVisible = false;
        if (currentDevice.getZone() != null) {
            TuningSetting tuningSetting = currentDevice.getZone().getTuningSetting();
            if (tuningSetting != null && !CommonUtils.isNullOrEmpty(
                    currentDevice.getZone().getTuningSetting().getHref())) {
                trimSettingsVisible = true;
            }
            if (currentDevice.getZone().getPhaseSetting() != null
                    && !CommonUtils.isNullOrEmpty(currentDevice.getZone().getPhaseSetting().getHref())) {
                phaseSettingsVisible = true;
            }
        }
        boolean showLedSettings = false;
        boolean showFadeSettings = false;
        // The LED label comes from the LAG's label data, while the fade label is a fixed localized
        // string.
        if(mLag != null){
            BasicData<String,Unit> ledSettingsState = mLag.getExploreLedDetailsLabel().getData();
            BasicData<Unit,Unit> fadeSettingsState = mLag.getExploreFadeDetails().getData();
            showLedSettings = ledSettingsState.getMode().contains(AccessMode.R);
            showFadeSettings = fadeSettingsState.getMode().contains(AccessMode.R);
            ((TextView) mViewLedSettingsContainer.findViewById(R.id.tv_led_settings)).setText(ledSettingsState.getValue());
            ((TextView) mViewFadeSettingsContainer.findViewById(R.id.tv_fade_settings)).setText(L10n.INSTANCE.lblFade());
        }

        // When none of the four rows qualifies, nothing is changed here. Each view keeps whatever
        // visibility the layout or an earlier call gave it.
        if (trimSettingsVisible || phaseSettingsVisible || showLedSettings || showFadeSettings) {
            mViewAdvancedSettingsContainer.setVisibility(View.VISIBLE);
            mViewTrimAdjustContainer.setVisibility(trimSettingsVisible ? View.VISIBLE : View.GONE);
            mViewPhaseAdjustContainer.setVisibility(phaseSettingsVisible ? View.VISIBLE : View.GONE);
            mViewLedSettingsContainer.setVisibility(showLedSettings ? View.VISIBLE : View.GONE);
            mViewFadeSettingsContainer.setVisibility(showFadeSettings ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the countdown row when the timer data's mode includes RX, with a label built from the
     * stored number of seconds. It does nothing before mLag is set.
     */
    private void checkAndShowCountdownTimer() {
        if (null != mLag) {
            OptionalData<Long, Unit> timerSettings = mLag.getTimerDuration().getData();
            boolean shouldShowCountdownTimer = timerSettings.getMode().contains(AccessMode.RX);
            Long timerDurationSeconds = timerSettings.getValue();
            if (shouldShowCountdownTimer) {
                String label;
                if (null != timerDurationSeconds) {
                    // Splits the seconds into whole minutes and the remainder. For example, 125
                    // seconds gives 2 minutes and 5 seconds, which go to the formatter with an
                    // hours argument of 0.
                    long minutes = timerDurationSeconds / 60;
                    long seconds = timerDurationSeconds % 60;
                    label = Utils.getFormattedTimeString(getApplicationContext(), (int) minutes, (int) seconds, 0);
                } else {
                    // A readable timer with no value shows the "not set" text rather than a time.
                    label = getString(R.string.timer_not_set);
                }
                mTltrCountdownDuration.setValue(label);
                mViewCountdownTimerContainer.setVisibility(View.VISIBLE);
            } else {
                mViewCountdownTimerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The state comes straight from the fan-speed observer. The row is shown only when that
     * state's mode includes RX.
     */
    private void checkAndShowFanSpeedConfiguration(BasicData<Unit, Unit> state) {
        if (null != mLag) {
            if (state.getMode().contains(AccessMode.RX)) {
                mViewFanSpeedConfigurationContainer.setVisibility(View.VISIBLE);
            } else {
                mViewFanSpeedConfigurationContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In group mode, shows the occupancy section and redraws its parts: the error icon, the
     * multiple-sensor note, the instructions link and the active-hours row. Outside group mode it
     * hides the section.
     */
    private void checkAndShowOccupancySettings() {
        if (null != mOccupancyGroup) {
            mViewOccupancyProgramming.setVisibility(View.VISIBLE);
            List<Device> keypadButtons = DeviceUtils.loadAllDevicesEligibleForOccupancyProgramming(
                    mOccupancyGroup.getArea().getHref());
            TextView programmingText = mViewOccupancyProgramming.findViewById(R.id.tv_occupancy_programming);
            Drawable errorImage = null;
            // An area with no devices eligible for occupancy programming gets an error icon at the
            // end of the programming label. Otherwise the icon is cleared to null.
            if (CommonUtils.isNullOrEmpty(keypadButtons)) {
                errorImage = ContextCompat.getDrawable(this, R.drawable.ic_error);
            }
            programmingText.setCompoundDrawablesWithIntrinsicBounds(null, null, errorImage, null);

            // Groups have no programmable buttons to load, so onResume must not start a button
            // fetch.
            mNeedToFetchProgrammingFromSystem = false;
            TextView multipleSensorsNoteText = findViewById(R.id.tv_multiple_sensors_note);
            // The note is counted from the adapter's data, so it appears only while two or more
            // sensors are listed.
            multipleSensorsNoteText.setVisibility(
                    mDeviceEditAdapter.getData().size() > 1 ? View.VISIBLE : View.GONE);

            TextView sensorSettingsInstructionsText = findViewById(R.id.tv_sensor_setting_instructions);
            sensorSettingsInstructionsText.setOnClickListener(
                    v -> openUri(UIHelperStrategyFactory.getStrategy(Project.load())
                                                        .getSensorSettingInstructionAsset(this)));

            View divider = mViewOccupancyProgramming.findViewById(R.id.view_divider_active_hour);
            // The active-hours row and its divider are shown only when the group has an occupied
            // schedule. Their value is a summary string resource for that schedule.
            boolean isOccupiedScheduleAvailable = mOccupancyGroup.getOccupiedSchedule() != null;
            if (isOccupiedScheduleAvailable) {
                mViewEditOccActiveHoursRow.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                mViewEditOccActiveHoursRow.setValue(
                        getString(OccupancyScheduleHelper.getOccupancyActiveHourSummary(mOccupancyGroup)
                                                         .getStringResId()));
            } else {
                mViewEditOccActiveHoursRow.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        } else {
            mViewOccupancyProgramming.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each programmable with no assigned programming yet. A fetcher fills that in later, and
     * the order of the input list is kept.
     */
    private List<ProgrammableWithAssignedProgrammingModel> createAssignedProgrammingModels(
            List<IProgrammable> programmableList) {
        List<ProgrammableWithAssignedProgrammingModel> result = new ArrayList<>(programmableList.size());
        for (IProgrammable programmable : programmableList) {
            ProgrammableWithAssignedProgrammingModel model = new ProgrammableWithAssignedProgrammingModel(programmable,
                                                                                                          null);
            result.add(model);
        }
        return result;
    }

    /**
     * Creates one fetcher per model. Each fetcher's result is stored on its model, and the
     * listener runs on the UI thread.
     */
    private List<DefaultProgrammingFetcher> createNewFetchersForProgrammables(
            final List<ProgrammableWithAssignedProgrammingModel> model) {
        List<DefaultProgrammingFetcher> result = new ArrayList<>(model.size());
        for (final ProgrammableWithAssignedProgrammingModel m : model) {
            final DefaultProgrammingFetcher programmingFetcher = new DefaultProgrammingFetcher(m.getProgrammable());
            programmingFetcher.setUpdateListener(new ProgrammingFetchUpdateListener() {
                @Override public void onProgrammingFetchComplete(boolean timedOut, Preset.AssignedProgramming programmingFetched) {
                    m.setAssignedProgramming(programmingFetched);
                    // The row index is found from the list that was passed in. That same list is
                    // handed to updateButtonRecyclerView in onResume, so positions match while it
                    // is shown.
                    mProgrammableListAdapter.notifyItemChanged(model.indexOf(m), programmingFetched);
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
            result.add(programmingFetcher);
        }
        return result;
    }

    /**
     * Sends the delete request, then re-reads zones through the project strategy's zone-read task.
     * On success the device is removed locally.
     */
    private void deleteDevice(final Device deviceToDelete) {

        showProgressDialog(getString(R.string.progress_message_deleting_device));
        TaskComposer taskComposer = new TaskComposer(
                new DeviceDeleteCallable(getApplicationContext(), deviceToDelete.getHref()));

        TaskComposer zoneReadTask = DeviceUtilsStrategyFactory.getStrategy(Project.load())
                                                              .getTaskComposerForZoneRead(getApplicationContext());
        taskComposer.followWith(false, zoneReadTask);

        taskComposer.execute((list, timedOut) -> {
            hideProgressDialog();
            if (timedOut) {
                // A timeout whose first result is an exception can still mean the device is gone.
                // Status OK with the UnreachableDevice or DeviceNotInDatabase error code counts as
                // deleted, and so does status NotFound.
                if (list.get(0) instanceof LeapExceptionModel) {
                    LeapExceptionModel leapExceptionModel = (LeapExceptionModel) list.get(0);

                    if (leapExceptionModel.getStatusCode().equals(StatusCode.Ok.getStatus())) {
                        if (leapExceptionModel.getErrorCode() == ExceptionTypeNameEnum.UnreachableDevice.errorCode ||
                                leapExceptionModel.getErrorCode() == ExceptionTypeNameEnum.DeviceNotInDatabase.errorCode) {
                            onDeviceDeleted(deviceToDelete);
                        }
                    } else if (((LeapExceptionModel) list.get(0)).getStatusCode()
                                                                 .equals(StatusCode.NotFound.getStatus())) {
                        onDeviceDeleted(deviceToDelete);
                    } else {
                        // Any other status with a timeout goes to the delete-timeout handler.
                        // Status OK with a different error code only hides the progress dialog.
                        handleTimeout(LeapTimeOutEnum.DELETE_DEVICE_TIMEOUT);
                    }

                } else {
                    handleTimeout(LeapTimeOutEnum.DELETE_DEVICE_TIMEOUT);
                }
            } else {
                onDeviceDeleted(deviceToDelete);
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Looks up a view model by device href with a linear search. It returns null when the list is
     * null or nothing matches, and every listed device must have a non-null href.
     */
    private DeviceViewModel getDeviceViewModel(String deviceHref) {
        if (null != mDeviceViewModelList) {
            for (DeviceViewModel model : mDeviceViewModelList) {
                if (model.getDevice().getHref().equals(deviceHref)) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * will return the first duplicate name. If there are no duplicates, return null
     *
     * @return duplicate device name
     */
    private String getFirstDuplicateDeviceNameIfAny() {
        if (null != mDeviceEditAdapter) {
            List<? extends DeviceViewModel> deviceViewModelList = mDeviceEditAdapter.getData();
            List<Device> deviceList = new ArrayList<>();
            for (DeviceViewModel model : mDeviceEditAdapter.getData()) {
                deviceList.add(model.getDevice());
            }
            Set<String> nameSet = new CaseInsensitiveStringHashSet(deviceViewModelList.size());
            List<Device> currentDevices;
            Area currentDevicesArea = deviceViewModelList.get(0).getDevice().getArea();
            if (null == currentDevicesArea) {
                currentDevices = Device.loadAllControllableDevices(null);
            } else {
                currentDevices = currentDevicesArea.getControllableDevices();
            }
            // The listed devices are taken out of the pool so a device is not compared with its
            // own stored name. Screen names that are null are skipped when checked.
            currentDevices.removeAll(deviceList);
            for (Device device : currentDevices) {
                nameSet.add(device.getName());
            }

            for (DeviceViewModel model : deviceViewModelList) {
                if (null != model.getName() && !(nameSet.add(model.getName()))) {
                    return model.getName();
                }
            }
        }

        return null;
    }

    private List<Device> getOccupancyDevices(OccupancyGroup occupancyGroup) {
        return Device.loadDevicesInOccupancyGroup(occupancyGroup.getHref());
    }

    /**
     * Both the button fetch and the settings use case must be finished before the shared progress
     * dialog closes.
     */
    private void hideProgressDialogIfLoadingComplete() {
        if (!mNeedToFetchProgrammingFromSystem && !isKMMBlockingInput) {
            hideProgressDialog();
        }
    }

    /**
     * Reports the deleted href, when there is one, and deletes the local record. With more than
     * one listed device only the row is removed; otherwise the activity closes.
     */
    private void onDeviceDeleted(Device deviceToDelete) {
        //Report the device deleted.
        if (deviceToDelete.getHref() != null) {
            DeviceStatusManager.getInstance().reportDeviceDeleted(deviceToDelete.getHref());
        }

        deviceToDelete.delete();
        if (mDeviceViewModelList.size() > 1) {
            removeDeviceFromScreen(getDeviceViewModel(deviceToDelete.getHref()));
        } else {
            finish();
        }
    }

    /**
     * Handles a device that came back from the room or light-type editor. It reloads the device
     * from the store and updates either its row or, in group mode, the whole group list.
     */
    private void onDeviceRoomLightTypeUpdated(String deviceHref) {
        DeviceViewModel viewModel = getDeviceViewModel(deviceHref);
        if (null != viewModel) {
            Device device = viewModel.getDevice();
            device.refresh();
            // In group mode with several sensors, a device whose area now differs from the group's
            // area is removed from the list, and an alert names its new area.
            if (null != mOccupancyGroup && mDeviceViewModelList.size() > 1 && !mOccupancyGroup.getAreaHref()
                                                                                              .equals(device.getAreaHref())) {
                removeDeviceFromScreen(viewModel);
                showAlertDialog(getString(R.string.alert_device_moved_to_area, device.getName(), device.getArea().getName()));
                return;
            }
            viewModel.setName(device.getName());
            if (null != mOccupancyGroup) {
                // The group is taken again from the device's current area, and the list is rebuilt
                // from that group's devices. Then the cached key is cleared and the occupancy
                // section and delete button are redrawn.
                mOccupancyGroup = device.getArea().getOccupancyGroup();
                List<Device> devicesInOccupancyGroup = Device.loadDevicesInOccupancyGroup(mOccupancyGroup.getHref());
                mDeviceViewModelList = new DeviceViewModelTransformer().transform(devicesInOccupancyGroup);
                mDeviceEditAdapter.setData(mDeviceViewModelList);
                ApplicationCache.getInstance().remove("new_associated_devices");
                checkAndShowOccupancySettings();
                findViewById(R.id.btn_delete_device).setVisibility(mDeviceViewModelList.size() > 1 ? View.GONE : View.VISIBLE);
            } else {
                mDeviceEditAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the right screen for editing what a remote controls. It first checks that something
     * exists to control.
     */
    private void onDevicesClick() {
        Device device = mDeviceViewModelList.get(0).getDevice();
        if (DeviceTypeEnum.FourGroupRemote == device.getDeviceType()) {
            // The four-group remote controls shades only, so it needs at least one shade.
            if (CommonUtils.isNullOrEmpty(Device.loadAllShades())) {
                showAlertDialog(getString(R.string.alert_message_no_shade_added));
                return;
            }
            Intent intent = new Intent(this, ShadeGroupListActivity.class);
            intent.putExtra("device_href", device.getHref());
            startActivity(intent);
        } else {
            List<Device> deviceList = Device.loadAllZoneDevices();
            // Other remotes need at least one zone device. The Pico3ButtonRaiseLower type may also
            // go ahead with none when an audio service is present.
            boolean isSonosOutputAvailable = SonosService.hasSonos() &&
                    DeviceTypeEnum.Pico3ButtonRaiseLower == device.getDeviceType();
            if (CommonUtils.isNullOrEmpty(deviceList) && !isSonosOutputAvailable) {
                showAlertDialog(getString(R.string.alert_message_no_device_added));
                return;
            }

            // A remote with exactly one button group goes straight to device selection for that
            // group. A remote with several groups opens the group list first.
            if (device.getButtonGroups().size() == 1) { //this is a fixed program pico

                Intent intent = new Intent(this, SelectDeviceForPicoActivity.class);
                intent.putExtra("device_href", device.getHref());
                intent.putExtra("is_in_edit_mode", true);
                intent.putExtra("button_group_href", device.getButtonGroups().get(0).getHref());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PicoButtonGroupListActivity.class);
                intent.putExtra("device_href", device.getHref());
                startActivity(intent);
            }

        }
    }

    /**
     * Opens the area and light-type screen with area selection skipped. The result comes back as
     * REQUEST_CODE_DEVICE_ROOM_LIGHT_UPDATE.
     */
    private void onEditLightTypeClick() {
        //programming may change on the next screen, so fetch it again on resume
        mNeedToFetchProgrammingFromSystem = true;
        Device currentDevice = mDeviceViewModelList.get(0).getDevice();
        Intent intent = new Intent(this, SelectAreaAndLightTypeActivity.class);
        intent.putExtra("device_href", currentDevice.getHref());
        intent.putExtra("skip_area_selection", true);
        startActivityForResult(intent, REQUEST_CODE_DEVICE_ROOM_LIGHT_UPDATE);
    }

    /**
     * Passes the group's area name, the group href and a header string to the occupancy
     * programming screen. It assumes mOccupancyGroup is set.
     */
    private void openOccupancyProgrammingScreen() {
        Intent occupancyProgrammingIntent = new Intent(this, OccupancyProgrammingActivity.class);
        occupancyProgrammingIntent.putExtra("area_name", mOccupancyGroup.getArea().getName());
        occupancyProgrammingIntent.putExtra("occupancy_group_href", mOccupancyGroup.getHref());
        occupancyProgrammingIntent.putExtra("screen_header", getString(R.string.lbl_occupancy_vacancy_programming_note));
        startActivity(occupancyProgrammingIntent);
    }

    /**
     * Reads the occupancy groups of the given area while the progress dialog shows. On a timeout
     * it alerts; otherwise it redraws the occupancy section.
     */
    private void refreshOccupancyGroup(String areaHref) {
        LutLog.i(LOGGER_TAG, "Downloading occupancy groups of area " + areaHref);
        showProgressDialog(getString(R.string.progress_message_loading));

        OccupancyGroupReadCallable occupancyGroupReadCallable = new OccupancyGroupReadCallable(this, Area.load(areaHref));
        TaskComposer taskComposer = new TaskComposer(occupancyGroupReadCallable);
        taskComposer.execute((list, timedOut) -> {
                    hideProgressDialog();
                    if (timedOut) {
                        showAlertDialog(getString(R.string.timeout_updating_device));
                    } else {
                        checkAndShowOccupancySettings();
                    }
                },
                TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * The order matters: the list is changed first, then the adapter flags and redraw, and only
     * then the note and the delete button, which depend on the new count.
     */
    private void removeDeviceFromScreen(DeviceViewModel deviceViewModel) {
        mDeviceViewModelList.remove(deviceViewModel);
        mDeviceEditAdapter.updateFlags();
        mDeviceEditAdapter.notifyDataSetChanged();
        checkAndShowOccupancySettings();
        findViewById(R.id.btn_delete_device).setVisibility(mDeviceViewModelList.size() > 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks names in three steps: no duplicates, the first device may be renamed, and every name
     * passes the voice validator. Any failure shows an alert and keeps the screen open.
     */
    private void saveName() {
        String duplicateDeviceName = getFirstDuplicateDeviceNameIfAny();
        if (!CommonUtils.isNullOrEmpty(duplicateDeviceName)) {
            showAlertDialog(getString(R.string.multiple_devices_same_name_alert, duplicateDeviceName));
            return;
        }
        DeviceViewModel firstDeviceViewModel = mDeviceViewModelList.get(0);
        String viewModelName = firstDeviceViewModel.getName();
        String deviceName = firstDeviceViewModel.getDevice().getName();
        if (!AddDeviceHelper.canRenameWithName(viewModelName, deviceName,
                                               firstDeviceViewModel.getDevice()
                                                                   .getArea())) {
            LutLog.d(LOGGER_TAG, " Device with same name exist in db: " + deviceName);
            showAlertDialog(getString(R.string.alert_message_similar_name));
            return;
        }

        for (DeviceViewModel deviceVM : mDeviceViewModelList) {
            if (!Validator.validateForVoice(deviceVM.getName())) {
                showAlertDialog(getString(R.string.alert_message_invalid_home_kit_object));
                return;
            }
        }

        // Every listed device gets a partial Device carrying its href. The name is added only when
        // it differs, and it is trimmed when sent.
        List<DeviceViewModel> devicesToUpdate = new ArrayList<>();
        boolean hasAnythingChanged = false;
        if (!CommonUtils.isNullOrEmpty(mDeviceViewModelList)) {
            for (DeviceViewModel deviceViewModel : mDeviceViewModelList) {
                DeviceViewModel deviceModel = new DeviceViewModel();
                Device device = new Device();
                device.setHref(deviceViewModel.getDevice().getHref());
                // The comparison uses the untrimmed name. An edited " Lamp" against a stored
                // "Lamp" counts as a change and is sent as "Lamp".
                if (!deviceViewModel.getName().equals(deviceViewModel.getDevice().getName())) {
                    device.setName(deviceViewModel.getName().trim());
                    hasAnythingChanged = true;
                }

                deviceModel.setDevice(device);
                devicesToUpdate.add(deviceModel);
            }
        }

        // With no changed name, the screen closes without any network request.
        if (!hasAnythingChanged) {
            finish();
            return;
        }

        showProgressDialog(getString(R.string.progress_saving_changes));

        TaskComposer deviceTaskComposer = new TaskComposer();
        TaskComposer zoneTaskComposer = new TaskComposer();

        // The device updates run in parallel, each with its own callable. The zone reads are
        // collected for the devices whose partial record has a zone href.
        if (!CommonUtils.isNullOrEmpty(devicesToUpdate)) { // device update task compose
            List deviceUpdateComposerList = new ArrayList<>(devicesToUpdate.size());
            List zoneReadComposerList = new ArrayList<>(devicesToUpdate.size());
            for (DeviceViewModel device : devicesToUpdate) {
                DeviceUpdateCallable updateCallable = new DeviceUpdateCallable(getApplicationContext());
                updateCallable.setParams(Collections.singletonList(device.getDevice()));
                deviceUpdateComposerList.add(updateCallable);

                //read the zone of each updated device that has one
                if (device.getDevice().getZoneHref() != null) {
                    Zone zoneToReadReadModel = new Zone(device.getDevice().getZoneHref());
                    zoneReadComposerList.add(new ZoneReadCallable(getApplicationContext(), zoneToReadReadModel));
                }
            }

            zoneTaskComposer.followInParallel(false, null, null, zoneReadComposerList);
            deviceTaskComposer.followInParallel(false, null, null, deviceUpdateComposerList);
        }

        // The device-update composer runs first, and the zone-read composer follows it. A timeout
        // alerts and keeps the screen open; success closes the activity.
        TaskComposer topLevelTaskComposer = new TaskComposer();
        topLevelTaskComposer.followInParallel(false, null, null, Collections.singletonList(deviceTaskComposer));
        topLevelTaskComposer.followWith(false, zoneTaskComposer);
        topLevelTaskComposer.execute((taskResults, timedOut) -> {
            if (timedOut) {
                showAlertDialog(getString(R.string.timeout_default_message));
            } else {
                finish();
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Fills in the type row for the given device, or hides the row when the type does not apply.
     */
    private void setLightOrShadeTypeUiItems(final Device currentDevice) {
        String value;
        DeviceTypeEnum deviceTypeEnum = currentDevice.getDeviceType();
        Area area = currentDevice.getArea();
        Zone zone = currentDevice.getZone();
        String zoneCategoryType;
        ZoneCategoryTypeEnum zoneCategoryTypeEnum;
        // Light devices qualify only when they are in an area whose category is known. The value
        // is the light-type label for the zone category, or an empty string when the category is
        // missing or unknown.
        if (DeviceUtils.isLightDevice(deviceTypeEnum) && null != area && AreaCategoryEnum.safeValueOf(
                area.getAreaCategoryType()) != AreaCategoryEnum.Unknown) {
            if (zone != null && zone.getZoneCategoryType() != null &&
                    (zoneCategoryTypeEnum = ZoneCategoryTypeEnum.safeValueOf(
                            zone.getZoneCategoryType())) != ZoneCategoryTypeEnum.Unknown) {
                zoneCategoryType = getString(
                        DeviceHelper.getLightTypeAndSubtype(zoneCategoryTypeEnum).first.getValue());
            } else {
                zoneCategoryType = "";
            }
            value = zoneCategoryType;
            mVgLightOrShadeTypeContainer.setVisibility(View.VISIBLE);
            mTltrEditLightOrShadeType.setValue(value);
        } else if ((deviceTypeEnum == DeviceTypeEnum.QsWirelessShade || (DeviceUtils.isDrapeDevice(deviceTypeEnum))) &&
                UIHelperStrategyFactory.getStrategy(Project.load()).hasDrapeSupport()) {
            zoneCategoryType = getString(deviceTypeEnum.getValue());
            value = zoneCategoryType;
            mVgLightOrShadeTypeContainer.setVisibility(View.VISIBLE);
            mTltrEditLightOrShadeType.setValue(value);
        } else {
            mVgLightOrShadeTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The row title is always the select-device heading. The supported-types text passed in
     * becomes the subtitle, in the small text size.
     */
    private void showEditDevicesRowWithTitle(String title) {
        findViewById(R.id.devices_container).setVisibility(View.VISIBLE);
        mTltrEditDevices.setOnClickListener(mOnClickListener);
        mTltrEditDevices.setTitle(getString(R.string.header_select_device_for_pico));
        mTltrEditDevices.setSubTitle1Size(getResources().getDimension(R.dimen.text_small));
        int paddingSmall = getResources().getDimensionPixelSize(R.dimen.small);
        mTltrEditDevices.setContainerPadding(0, paddingSmall, 0, paddingSmall);
        mTltrEditDevices.setSubtitle1(title);
        mTltrEditDevices.setDividerVisibility(View.GONE);
    }

    /**
     * Builds the button list on the first call, with layout, divider, adapter and click listener,
     * and makes its container visible. Later calls only replace the adapter data.
     */
    private void updateButtonRecyclerView(List<ProgrammableWithAssignedProgrammingModel> models) {
        if (null == mProgrammableListAdapter) {
            LinearLayout container = findViewById(R.id.keypad_button_container);
            RecyclerView buttonList = findViewById(R.id.lst_keypad_buttons);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            buttonList.setLayoutManager(layoutManager);
            buttonList.addItemDecoration(new CustomDividerItemDecoration(this, ((LinearLayoutManager) layoutManager)
                    .getOrientation()));
            mProgrammableListAdapter = new ProgrammableListAdapter(getApplicationContext(), models);
            mProgrammableListAdapter.setOnItemClickListener(mOnItemClickListener);
            buttonList.setAdapter(mProgrammableListAdapter);
            container.setVisibility(View.VISIBLE);
        } else {
            mProgrammableListAdapter.setData(models);
        }
    }

    /**
     * returns false if any of the names on the screen are empty (happens when user clears the field)
     */
    private boolean validateNonEmptyDeviceNames() {
        if (null != mDeviceEditAdapter) {
            List<? extends DeviceViewModel> deviceViewModelList = mDeviceEditAdapter.getData();
            for (DeviceViewModel model : deviceViewModelList) {
                if (CommonUtils.isNullOrEmpty(model.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Handles results only when they are RESULT_OK. Each case updates the first listed device in
     * memory or redraws the matching section.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_OCCUPANCY_SCHEDULES:
                    // The schedule was changed elsewhere, so the group is reloaded before the
                    // active-hours row is redrawn.
                    mOccupancyGroup.refresh();
                    checkAndShowOccupancySettings();
                    break;
                case REQUEST_CODE_ICON_SELECTED:
                    // The chosen icon and type are stored on the first device in memory only.
                    // onResume keeps them when it refreshes from the store.
                    Device currentDevice = mDeviceViewModelList.get(0).getDevice();
                    String iconName = data.getStringExtra("icon_name");
                    DeviceTypeEnum deviceType = (DeviceTypeEnum) data.getSerializableExtra("device_type");
                    currentDevice.setIcon(iconName);
                    currentDevice.setDeviceType(deviceType);
                    mIconView.setDeviceIcon(currentDevice.getIcon());
                    break;
                case REQUEST_CODE_SHADE_TYPE_SELECTED:
                    Device shade = mDeviceViewModelList.get(0).getDevice();
                    DeviceTypeEnum shadeType = (DeviceTypeEnum) data.getSerializableExtra("device_type");
                    shade.setDeviceType(shadeType);
                    // A new shade type also resets the icon to that type's default, and the type
                    // row shows the new label.
                    shade.setIcon(IconHelper.getSafeDefaultDeviceImageName(shadeType));
                    mTltrEditLightOrShadeType.setValue(getString(shadeType.getValue()));
                    break;
                case REQUEST_CODE_DEVICE_ROOM_LIGHT_UPDATE:
                    // Acts only when the room or light-type screen reports that data changed,
                    // passing on the device href it returns.
                    if (data.getBooleanExtra("data_updated", false)) {
                        onDeviceRoomLightTypeUpdated(data.getStringExtra("device_href"));
                    }
                    break;
                case REQUEST_CODE_FACADE_UPDATE: {
                    // -1 stands for a missing angle. A present angle is turned into a Facade,
                    // stored on the first view model, and the list is redrawn.
                    float directionAngle = data.getFloatExtra("selected_direction", -1);
                    if (directionAngle != -1) {
                        Facade model = FacadeUtils.facadeFromAngle(directionAngle);
                        if (model != null) {
                            LutLog.i(LOGGER_TAG, "got angle from activity result:" + model.getCompassAngle());
                            mDeviceViewModelList.get(0).setFacade(model);
                            mDeviceEditAdapter.setData(mDeviceViewModelList);
                            mDeviceEditAdapter.notifyDataSetChanged();
                        } else {
                            // A missing angle or a failed conversion does not stop the screen; it
                            // is only logged as a handled exception.
                            CrashReportingManager.INSTANCE.logHandledException(
                                    new NullPointerException("Handled exception, Requested facade but not received facade"));
                        }
                    } else {
                        CrashReportingManager.INSTANCE.logHandledException(
                                new NullPointerException("Handled exception, Requested angle but not received angle"));
                    }
                }
                default:
                    break;
            }
        }
    }

    /**
     * Back does not close the screen directly. Empty names give an alert, and otherwise saveName
     * decides whether to finish.
     */
    @Override public void onBackPressed() {
        if (!validateNonEmptyDeviceNames()) {
            showAlertDialog(getString(R.string.alert_message_invalid_name));
        } else {
            saveName();
        }
    }

    /**
     * Acts only when exactly one device is listed, matching the rule that shows the delete button.
     */
    public void onDeleteClick(View view) {
        if (mDeviceEditAdapter != null && mDeviceEditAdapter.getData().size() == 1) {
            onDeleteDeviceClick(mDeviceEditAdapter.getData().get(0));
        }
    }

    /**
     * Asks for confirmation first. The device is deleted only from the dialog's positive button,
     * and cancel does nothing.
     */
    @Override public void onDeleteDeviceClick(final DeviceViewModel deviceViewModel) {
        showAlertDialog(getString(R.string.btn_title_delete), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                deleteDevice(deviceViewModel.getDevice());
                            }
                        },
                        getString(R.string.btn_title_cancel),
                        null,
                        getString(R.string.btn_title_delete_device),
                        getString(R.string.alert_message_confirm_delete_device));
    }

    /**
     * The home screen is refreshed only when the activity is really finishing, not when it is
     * re-created after a configuration change.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            SharedIOManager.Companion.getInstance().getCachedSystem().refreshHomeScreen();
        }
    }

    /**
     * Rebuilds the options menu after each name edit.
     */
    @Override public void onDeviceNameChange(DeviceViewModel deviceViewModel) {
        invalidateOptionsMenu();
    }

    /**
     * Starts the direction finder at the orient-phone step for this device. The angle comes back
     * as REQUEST_CODE_FACADE_UPDATE.
     */
    @Override public void onEditDirectionClick(Device currentDevice) {
        startActivityForResult(FacadeFinderActivity.newIntent(
                (FacadeFinderActivity.StepEnum.STEP_ORIENT_PHONE.name()),
                this,
                currentDevice.getHref(),
                getResources().getString(R.string.btn_title_save)), REQUEST_CODE_FACADE_UPDATE);
    }

    /**
     * Also sends the engraving kit to the area and light-type screen. The result is handled like a
     * light-type edit.
     */
    @Override public void onEditRoomClick(Device currentDevice) {
        //programming may change on the next screen, so fetch it again on resume unless this is an occupancy group
        mNeedToFetchProgrammingFromSystem = mOccupancyGroup == null;
        Intent intent = new Intent(this, SelectAreaAndLightTypeActivity.class);
        intent.putExtra("device_href", currentDevice.getHref());
        intent.putExtra("engraving_kit", currentDevice.getEngravingKit());
        startActivityForResult(intent, REQUEST_CODE_DEVICE_ROOM_LIGHT_UPDATE);
    }

    /**
     * Clears the cached associated devices and the shared settings view model only when finishing,
     * so a short pause keeps them.
     */
    @Override public void onPause() {
        super.onPause();
        if (isFinishing()) {
            ApplicationCache.getInstance().remove("new_associated_devices");
            DeviceSettingsUseCaseViewModel.InstanceCache.INSTANCE.remove();
        }
    }

    /**
     * Reloads each listed device, redraws the type row and icon for the first one, and loads or
     * refreshes the button programming.
     */
    @Override public void onResume() {
        super.onResume();
        for (DeviceViewModel model : mDeviceViewModelList) {
            Device d = model.getDevice();
            String icon = d.getIcon();
            DeviceTypeEnum deviceType = d.getDeviceType();
            d.refresh();

            //keep the icon and device type that refresh would overwrite
            d.setIcon(icon);
            d.setDeviceType(deviceType);

        }
        Device currentDevice = mDeviceViewModelList.get(0).getDevice();
        setLightOrShadeTypeUiItems(currentDevice);
        // The icon drawable and its click listener are set only when an icon enum can be resolved
        // for the device. Otherwise the icon view is left as it was.
        DomainObjectIcon iconEnum = IconHelper.getIconEnum(currentDevice);

        if (iconEnum != null) {
            int activeIconResId = IconHelper.getActiveIconResId(iconEnum);
            Drawable deviceIcon = ContextCompat.getDrawable(this, activeIconResId);
            mIconView.setDeviceIcon(deviceIcon);
            mIconView.setOnClickListener(mOnClickListener);
        }

        // The eligible programmables for the first device are fetched. A timeout shows an empty
        // list, a non-empty result starts one fetcher per button, and an empty result changes
        // nothing.
        if (mNeedToFetchProgrammingFromSystem) {
            showProgressDialog(getString(R.string.progress_message_loading));
            TaskComposer eligibleProgrammablesComposer = new TaskComposer();

            eligibleProgrammablesComposer.followWith(false,
                    EditDeviceHelper.makeTaskToFetchEligibleProgrammables(getApplicationContext(), currentDevice));
            eligibleProgrammablesComposer.execute((list, timedOut) -> {
                if (timedOut) {
                    //start the loaders with empty data
                    updateButtonRecyclerView(Collections.emptyList());
                } else if (!CommonUtils.isNullOrEmpty(list)) {
                    List<ProgrammableWithAssignedProgrammingModel> models = createAssignedProgrammingModels((List) list);
                    updateButtonRecyclerView(models); //show the buttons from this current pico
                    //now start background tasks to fetch the programming of these buttons
                    mProgrammingFetchers = createNewFetchersForProgrammables(models);
                    for (DefaultProgrammingFetcher fetcher : mProgrammingFetchers) {
                        fetcher.getNumberOfDevicesProgrammed(getApplicationContext(), false);
                    }
                }
                // The flag is cleared whatever the outcome, so a failed fetch is not retried on
                // the next resume.
                mNeedToFetchProgrammingFromSystem = false;
                hideProgressDialogIfLoadingComplete();
            }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            //refresh the programming of the buttons on every resume

            for (DefaultProgrammingFetcher fetcher : mProgrammingFetchers) {
                fetcher.getNumberOfDevicesProgrammed(getApplicationContext(), true);
            }
        }
    }

    /**
     * Every click reads element 0 of mDeviceViewModelList as the device to act on, after hiding
     * the keyboard.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // Passes the current type and serial number to the drape type picker. The chosen type
        // comes back as REQUEST_CODE_SHADE_TYPE_SELECTED.
        private void onShadeTypeClick(DeviceTypeEnum deviceType, Long serialNumber) {
            Intent intent = new Intent(EditDeviceActivity.this, DrapeTypeSelectionActivity.class);
            intent.putExtra("device_type", deviceType);
            intent.putExtra("serial_number", serialNumber);
            startActivityForResult(intent, REQUEST_CODE_SHADE_TYPE_SELECTED);
        }

        @Override public void onClick(View view) {
            hideKeyBoard();

            final Device currentDevice = mDeviceViewModelList.get(0).getDevice();

            switch (view.getId()) {
                case R.id.tltr_set_shade_limit:
                    Intent probablyForAllShades = new Intent(EditDeviceActivity.this, LimitSetSelectionActivity.class);
                    probablyForAllShades.putExtra("device_href", currentDevice.getHref());
                    startActivity(probablyForAllShades);
                    break;
                case R.id.device_icon_view:
                    Intent intent = new Intent(EditDeviceActivity.this, DeviceImageActivity.class);
                    intent.putExtra("is_in_edit_mode", true);
                    intent.putExtra("device_href", currentDevice.getHref());
                    intent.putExtra("tag", currentDevice.getHref());
                    startActivityForResult(intent, REQUEST_CODE_ICON_SELECTED);
                    break;
                case R.id.tltr_edit_light_or_shade_type:
                    DeviceTypeEnum deviceTypeEnum = currentDevice.getDeviceType();
                    // A light with no area opens the room picker first, and one with an area opens
                    // the light-type editor. Shades open the type picker, and other types do
                    // nothing.
                    if (DeviceUtils.isLightDevice(deviceTypeEnum)) {
                        //If the device does not have area information then let the user pick the area
                        if (currentDevice.getArea() == null) {
                            onEditRoomClick(currentDevice);
                        } else {
                            onEditLightTypeClick();
                        }
                    } else if (DeviceUtils.isShadeDevice(deviceTypeEnum)) {
                        onShadeTypeClick(deviceTypeEnum, currentDevice.getSerialNumber());
                    }
                    break;
                case R.id.tltr_edit_devices:
                    onDevicesClick();
                    break;

                case R.id.view_trim_adjust_container:
                    Intent goToTrimActivityIntent = new Intent(EditDeviceActivity.this, AdvancedTrimActivity.class);
                    goToTrimActivityIntent.putExtra("device_href", currentDevice.getHref());
                    EditDeviceActivity.this.startActivity(goToTrimActivityIntent);
                    break;
                case R.id.view_phase_adjust_container:
                    Intent goToPhaseActivityIntent = new Intent(EditDeviceActivity.this, PhaseSettingActivity.class);
                    goToPhaseActivityIntent.putExtra("device_href", currentDevice.getHref());
                    EditDeviceActivity.this.startActivity(goToPhaseActivityIntent);
                    break;
                // The LED, fade, timer and fan-speed rows only forward input to mLag. Clicks
                // before the first LAG arrives are ignored.
                case R.id.view_led_settings_container:
                    if (null != mLag) {
                        mLag.getExploreLedDetailsSelected().input(Unit.INSTANCE);
                    }
                    break;
                case R.id.view_fade_settings_container:
                    if (null != mLag) {
                        mLag.getExploreFadeDetails().input(Unit.INSTANCE);
                    }
                    break;
                case R.id.view_countdown_timer_container:
                    if (null != mLag) {
                        mLag.getTimerDuration().execute();
                    }
                    break;
                case R.id.fan_speed_configuration_container:
                    if (null != mLag) {
                        mLag.getFanSpeedConfigSelected().execute();
                    }
                    break;
                case R.id.tv_occupancy_programming:
                    openOccupancyProgrammingScreen();
                    break;
                case R.id.view_occ_active_hours_row:
                    // Opens the schedule editor for the group's area.
                    // REQUEST_CODE_EDIT_OCCUPANCY_SCHEDULES makes onActivityResult reload the
                    // group afterwards.
                    startActivityForResult(EditOccupancyScheduleActivity.newIntent(EditDeviceActivity.this, mOccupancyGroup.getArea()
                                                                                                                           .getName(), mOccupancyGroup
                                                   .getHref()), REQUEST_CODE_EDIT_OCCUPANCY_SCHEDULES);
                    break;
            }
        }
    };

    /**
     * The row's tag holds the clicked IProgrammable. Its programming model href and its
     * user-facing name are passed to the scene device editor.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IProgrammable buttonClicked = (IProgrammable) view.getTag();
            Intent editDevicesIntent = new Intent(EditDeviceActivity.this, EditDevicesInSceneActivity.class);
            editDevicesIntent.putExtra("programming_model_href",
                                       buttonClicked.getProgrammingModel().getHref());
            // The extra named programmable_href carries the user-facing name string, built with
            // position + 1 so that the first row is numbered 1.
            editDevicesIntent.putExtra("programmable_href",
                                       ProgrammableUIHelper.getUserFacingNameForProgrammable(EditDeviceActivity.this,
                                                                                             buttonClicked,
                                                                                             position + 1,
                                                                                             true));
            // The editor may save a button with no devices, and it is tagged as a keypad-button
            // scene.
            editDevicesIntent.putExtra("allows_saving_with_no_devices", true);
            editDevicesIntent.putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.KeypadButton);
            startActivity(editDevicesIntent);
        }
    };
}

/*
 * Lets the user name a device that is being added or edited, settles name clashes with same-type
 * devices in the same area, and then saves everything. onCreate turns the intent extras into an
 * unsaved Device and computes a unique default name and the list of clashing devices. From these
 * it decides whether to show the naming screen, or to hide the action bar and save without user
 * input. sendNextCommand starts the paired-device extraction when needed, and saveChanges waits
 * for it through mWaitingForExtraction before validating and running the AddDeviceHelper tasks.
 * mOnCompleteListener and onActivityResult then route to follow-up screens (Pico, drape, facade,
 * DeviceAdded), sharing state through the activity's fields.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.ConflictingDevicesAdapter;
import com.dradalor.mmw.adapter.viewmodel.DeviceViewModel;
import com.dradalor.mmw.business.callables.DeviceExtractCallable;
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel;
import com.dradalor.mmw.common.CaseInsensitiveStringHashSet;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ButtonGroupCategoryEnum;
import com.dradalor.mmw.common.enums.ExceptionTypeNameEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.FacadeUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Facade;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.helper.programminghelper.AddDeviceHelper;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ImageTitleEditableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Holds the whole add/edit naming flow; every field below is per-screen state that is set in
 * onCreate and then changed by UI callbacks, the extraction callback or activity results.
 */
public class DeviceNameResolutionActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = DeviceNameResolutionActivity.class.getSimpleName();

    /**
     * Used for DeviceAddedActivity, SelectDeviceForPicoActivity and SelectPicoTypeActivity; when
     * the naming UI is not shown, any result with this code finishes this activity.
     */
    private static final int REQUEST_CODE_NEW_SCREEN = 1;
    private static final int REQUEST_CODE_ICON_SELECTED = 2;
    private static final int REQUEST_CODE_DRAPE_TYPE_SELECTED = 3;
    private static final int REQUEST_CODE_FACADE_SHADE_SELECTED = 4;
    /**
     * Read from "is_in_edit_mode"; it selects the progress text and makes moveToNextScreen return
     * a result instead of continuing the add flow.
     */
    private boolean mIsEditingDevice;
    /**
     * In-memory Device built in onCreate from the intent extras; the text watcher writes its name
     * and icon results write its icon and type, and it is what AddDeviceHelper creates or updates.
     */
    private Device mDeviceBeingAdded = null;
    /**
     * True means the naming layout is shown and nothing is saved until the user confirms; false
     * means no layout is set, the action bar is hidden and the device is saved automatically, so
     * the view fields stay null.
     */
    private boolean mShowUIWithoutAutoSave;
    private boolean mAudioPico;
    private ZoneCategoryTypeEnum mZoneCategoryTypeEnum = null;
    /**
     * Set when a save is requested while extraction is still running; the extraction callback
     * checks it and re-enters saveChanges.
     */
    private boolean mWaitingForExtraction = false;
    /**
     * Result of a successful extraction; it is passed to AddDeviceHelper and its error field can
     * stop the save with a warning.
     */
    private PairedDeviceExtractionSessionModel mExtractionSessionModel = null;
    private boolean mExtractionFailed = false;
    /**
     * Assigned in onCreateOptionsMenu; the editor action listener and onPrepareOptionsMenu read
     * its enabled state.
     */
    private MenuItem mNextDoneItem = null;
    private ImageTitleEditableView mViewDeviceBeingAdded = null;
    private ConflictingDevicesAdapter mConflictingDevicesAdapter = null;
    /**
     * Null until startExtraction runs; saveChanges uses isComplete() to decide whether to wait.
     */
    private TaskComposer mExtractionComposer = null;
    /**
     * Facade taken from the facade finder result or reused from the previously added tilt device,
     * and handed to AddDeviceHelper on save.
     */
    private Facade mPendingFacade = null;
    private boolean mOpenFacadeScreen = false;
    /**
     * Lazily built, case-insensitive cache of trimmed names of other devices in the area, used by
     * isDeviceNameAlreadyTaken.
     */
    private Set<String> mDeviceNamesInCurrentArea = null;
    /**
     * Filled only when naming is not skipped; it stays null for shade devices and the "other
     * light" categories.
     */
    private List<Device> mExistingConflictingDevices = null;
    /**
     * Icon chosen in onCreate; it is passed to every AddDeviceHelper, including those for the
     * clashing devices.
     */
    private String mIconForNewDevice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long serialNumber;
        DeviceTypeEnum deviceType;
        int pairedDeviceCount;
        String areaHref;
        String areaName = null;
        String engravingKit;
        String controlTypeName;
        String iconName;

        Intent intent = getIntent();

        // A missing serial number extra falls back to 0.
        serialNumber = intent.getLongExtra("serial_number", 0);
        deviceType = (DeviceTypeEnum) intent.getSerializableExtra("device_type");
        pairedDeviceCount = intent.getIntExtra("paired_device_count", 0);
        areaHref = intent.getStringExtra("area_href");
        engravingKit = intent.getStringExtra("engraving_kit");
        controlTypeName = intent.getStringExtra("zone_category_type");
        // The zone category is parsed only when the extra exists, so mZoneCategoryTypeEnum may be
        // null.
        mZoneCategoryTypeEnum = controlTypeName == null ? null : ZoneCategoryTypeEnum.safeValueOf(controlTypeName);
        mIsEditingDevice = intent.getBooleanExtra("is_in_edit_mode", false);
        mAudioPico = intent.getBooleanExtra("is_audio_remote", false);
        mOpenFacadeScreen = intent.getBooleanExtra("open_facade_screen", false);
        iconName = intent.getExtras().getString("icon_name", null);

        mDeviceBeingAdded = new Device();
        mDeviceBeingAdded.setSerialNumber(serialNumber);
        mDeviceBeingAdded.setDeviceType(deviceType);
        mDeviceBeingAdded.setEngravingKit(engravingKit);
        // Icon priority: a known zone category's icon wins over the intent's "icon_name", which in
        // turn wins over the default image for the device type.
        if (mZoneCategoryTypeEnum != null && mZoneCategoryTypeEnum != ZoneCategoryTypeEnum.Unknown) {
            iconName = mZoneCategoryTypeEnum.getIcon().name();
        } else if (iconName == null) {
            iconName = IconHelper.getSafeDefaultDeviceImageName(deviceType);
        }
        mIconForNewDevice = iconName;

        String defaultDeviceName = null;

        AreaCategoryEnum areaCategoryType = AreaCategoryEnum.Unknown;

        // The device is attached to the area only when the href is non-empty and the area loads;
        // otherwise areaCategoryType stays Unknown and areaName stays null.
        if (!CommonUtils.isNullOrEmpty(areaHref) && Area.load(areaHref) != null) {
            final Area area = Area.load(areaHref);
            // The area is known, so assign the device to it
            mDeviceBeingAdded.setAreaHref(areaHref);
            areaCategoryType = AreaCategoryEnum.safeValueOf(area.getAreaCategoryType());
            areaName = area.getName();
        }
        // Shade devices and the "other light" zone categories skip the naming and clash logic, but
        // the UI is still shown for them (see the flag below).
        boolean skipNameProgramming = DeviceUtils.isShadeDevice(deviceType)
                || DeviceHelper.isOtherLightType(mZoneCategoryTypeEnum);
        Device existingDevice = Device.loadFromSerialNumber(serialNumber);
        boolean generateDefaultName = true;

        // When editing a device that has no area, its stored name is kept and no default name is
        // generated.
        if (mIsEditingDevice && existingDevice != null && CommonUtils.isNullOrEmpty(existingDevice.getAreaHref())) {
            // Editing a device outside an area keeps its existing name
            defaultDeviceName = existingDevice.getName();
            mDeviceBeingAdded.setName(defaultDeviceName);
            generateDefaultName = false;
        }

        // In edit mode the stored device decides this; when adding, an engraving kit implies
        // programmed button names, except for the two raise/lower Pico types.
        boolean hasButtonNamesProgrammed = false;
        if (mIsEditingDevice) {
            hasButtonNamesProgrammed = DeviceUtils.hasAButtonByButtonProgrammableGroup(existingDevice);
        } else {
            if (CommonUtils.isNotNullOrEmpty(engravingKit)
                    && deviceType != DeviceTypeEnum.Pico3ButtonRaiseLower
                    && deviceType != DeviceTypeEnum.Pico2ButtonRaiseLower) {
                hasButtonNamesProgrammed = true;
            }
        }

        if (!skipNameProgramming) { // skip naming for Shade device/certain lights
            // Collects devices of the same type in the same area, filtered by audio flag,
            // button-name programming and zone category; these are the names that may clash.
            mExistingConflictingDevices = DeviceUtils.getDevicesOfSameTypeInSameArea(
                    deviceType,
                    mAudioPico,
                    areaHref,
                    hasButtonNamesProgrammed,
                    mZoneCategoryTypeEnum);
            // Removes any entry equal to the device being added, so it is not listed as clashing
            // with itself.
            mExistingConflictingDevices.remove(mDeviceBeingAdded);

            // no default name when editing the existing device outside an area
            if (generateDefaultName) {
                // A resource id of 0 or less means the combination has no default name, and the
                // device name is left unset.
                int uiIDDeviceName = DeviceHelper.getDeviceName(areaCategoryType,
                        mZoneCategoryTypeEnum,
                        deviceType,
                        hasButtonNamesProgrammed,
                        mAudioPico);

                if (uiIDDeviceName > 0) {
                    defaultDeviceName = getString(uiIDDeviceName);
                    // The default is made unique against the clashing list; the raw default is
                    // kept in defaultDeviceName for the header and the suggested rows.
                    mDeviceBeingAdded.setName(DeviceHelper.getUniqueDeviceName(defaultDeviceName,
                            mExistingConflictingDevices));
                }
            }
        }

        // && binds tighter than ||, so this reads skip || (!repeater && (clashes || nameTaken)).
        // For example, a repeater with clashes gets false (auto-save), while a light with no clash
        // and a free name also gets false.
        mShowUIWithoutAutoSave = skipNameProgramming || !DeviceUtils.isRepeaterDevice(deviceType)
                && (!CommonUtils.isNullOrEmpty(mExistingConflictingDevices)
                || (isDeviceNameAlreadyTaken(this.mDeviceBeingAdded.getName(), mDeviceBeingAdded.getAreaHref())));

        // mActionBar is referenced only after this call, and the flags above must be computed
        // before the UI decision that follows.
        super.onCreate(savedInstanceState);

        // In auto-save mode no layout is inflated, so initUI, its listeners and the adapter are
        // never created.
        if (!mShowUIWithoutAutoSave) {
            mActionBar.hide();
        } else {
            initUI(defaultDeviceName, areaName, deviceType, mExistingConflictingDevices);
        }
        // Runs in both modes: it either starts extraction or, in auto-save mode without paired
        // devices, saves at once.
        sendNextCommand(pairedDeviceCount);

    }

    /**
     * Inflates the naming layout with the editable name, area title, header text and, when there
     * are clashes, an editable list of the clashing devices.
     */
    private void initUI(String defaultDeviceName,
                        String areaName,
                        DeviceTypeEnum deviceType,
                        List<Device> conflictingDevices) {

        setContentView(R.layout.device_name_resolution_activity);

        mViewDeviceBeingAdded = findViewById(R.id.view_device_being_added);
        mViewDeviceBeingAdded.getEditableView().setHint(R.string.header_device_name);

        RecyclerView rvExistingDeviceName = findViewById(R.id.rv_existing_devices_name);
        TextView tvHeaderDeviceName = findViewById(R.id.tv_device_name);
        TextView tvCurrentDeviceName = findViewById(R.id.tv_current_device_info);

        mActionBar.setTitle(R.string.header_device_name);

        // Initially focus on name editable component
        mViewDeviceBeingAdded.getEditableView().requestFocus();

        //editable component
        mViewDeviceBeingAdded.setEditableText(this.mDeviceBeingAdded.getName());
        EditText mEditableText = mViewDeviceBeingAdded.getEditableView();
        // Passes a limit argument of 50 to the shared voice-control input filters.
        ViewUtils.setVoiceControllableFilters(mEditableText, 50);
        mEditableText.setOnEditorActionListener(mOnEditorActionListener);
        // Places the cursor after the prefilled name.
        mEditableText.setSelection(mEditableText.getText().length());
        mEditableText.addTextChangedListener(mTxtWatcher);

        //component in title mode, for area name display
        if (!CommonUtils.isNullOrEmpty(areaName)) {
            mViewDeviceBeingAdded.setTitle(areaName);
            mViewDeviceBeingAdded.showTitleView(true);
        } else {
            mViewDeviceBeingAdded.showTitleView(false);
        }

        tvHeaderDeviceName.setText(getString(R.string.lbl_name_your, getString(deviceType.getValue())));

        // Only light devices allow changing the icon, both for the new device and for the clashing
        // rows.
        boolean isIconCustomizable = DeviceUtils.isLightDevice(deviceType);
        updateCurrentDeviceIcon();
        if (isIconCustomizable) {
            mViewDeviceBeingAdded.setOnImageClickListener(this.mOnCurrentDeviceIconClickListener);
        }

        // Clash mode: changes the title and header to mention the default name, shows what is
        // being added or edited, and lists the clashing devices for renaming.
        if (!CommonUtils.isNullOrEmpty(conflictingDevices)) {
            mActionBar.setTitle(R.string.name_extensions_title_text);
            tvHeaderDeviceName.setText(isIconCustomizable
                    ? getString(R.string.duplicate_lights_header_text, defaultDeviceName)
                    : getString(R.string.duplicate_device_header_text, defaultDeviceName));

            tvCurrentDeviceName.setVisibility(View.VISIBLE);
            tvCurrentDeviceName.setText(getString(mIsEditingDevice
                            ? R.string.current_device_edited_text
                            : R.string.current_device_added_text,
                    DeviceUtils.getSimpleDeviceTypeString(this, deviceType, null, mDeviceBeingAdded.getEngravingKit())));

            // Builds the row models; with exactly one clash that shares the default name, its row
            // suggests a numbered name.
            List<DeviceViewModel> deviceViewModelList = getDevicesViewDataOfSameTypeInSameArea(defaultDeviceName, conflictingDevices);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvExistingDeviceName.setLayoutManager(linearLayoutManager);
            rvExistingDeviceName.addItemDecoration(new CustomDividerItemDecoration(this, linearLayoutManager.getOrientation()));
            mConflictingDevicesAdapter = new ConflictingDevicesAdapter(deviceViewModelList);
            if (isIconCustomizable) {
                mConflictingDevicesAdapter.setOnDeviceIconClickListener(this.mOnDeviceIconItemClickListener);
            }
            // Any edit in a row re-evaluates the Next/Done item through invalidateOptionsMenu.
            mConflictingDevicesAdapter.setAnyChangeListener(this.mAnyConflictingDeviceDataChangeListener);
            rvExistingDeviceName.setAdapter(mConflictingDevicesAdapter);
        }
    }

    /**
     * Maps the clicked row position to its device model and opens the icon picker for that device.
     */
    private final AdapterView.OnItemClickListener mOnDeviceIconItemClickListener = (adapterView, view, i, l) -> {
        DeviceViewModel currentItemViewData = mConflictingDevicesAdapter.getItem(i);
        onDeviceIconClick(currentItemViewData.getDevice());
    };

    /**
     * Hides the keyboard before opening the icon picker for the device being added.
     */
    private final View.OnClickListener mOnCurrentDeviceIconClickListener = view -> {
        hideKeyBoard();
        onDeviceIconClick(mDeviceBeingAdded);
    };

    /**
     * The cache is built at most once per non-empty result: only when the area loads and the set
     * is still empty, skipping the device's own serial and null names. Lookups trim the name and
     * ignore case, so "Lamp " matches "lamp". With no loadable area it returns false.
     */
    private boolean isDeviceNameAlreadyTaken(String newDeviceName, @NonNull String roomHref) {
        if (Area.load(roomHref) != null && CommonUtils.isNullOrEmpty(mDeviceNamesInCurrentArea)) {
            mDeviceNamesInCurrentArea = new CaseInsensitiveStringHashSet();
            Area area = Area.load(roomHref);
            for (Device device : area.getControllableDevices()) {
                if (!device.getSerialNumber().equals(mDeviceBeingAdded.getSerialNumber()) && device.getName() != null)
                    mDeviceNamesInCurrentArea.add(device.getName().trim());
            }
        }
        return mDeviceNamesInCurrentArea != null && mDeviceNamesInCurrentArea.contains(newDeviceName.trim());
    }

    private final OnAnyChangeListener<Void> mAnyConflictingDeviceDataChangeListener = data -> invalidateOptionsMenu();

    /**
     * Edit mode is signalled only when the device has an href; the href is also sent as "tag", so
     * an unsaved device comes back with an empty tag and onActivityResult applies the icon to
     * mDeviceBeingAdded.
     */
    private void onDeviceIconClick(@NonNull Device device) {
        Intent intent = new Intent(this, DeviceImageActivity.class);
        intent.putExtra("is_in_edit_mode", !CommonUtils.isNullOrEmpty(device.getHref()));
        intent.putExtra("device_href", device.getHref());
        intent.putExtra("tag", device.getHref());
        startActivityForResult(intent, REQUEST_CODE_ICON_SELECTED);
    }

    /**
     * Done with an enabled menu item saves and consumes the event; any other action, or Done while
     * disabled, only flags an empty name with an error and lets the event through.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        boolean needHandleEvent = false;

        if (actionId == EditorInfo.IME_ACTION_DONE && mNextDoneItem.isEnabled()) {
            saveChanges();
            needHandleEvent = true;
        } else {
            final String currentDevice = mViewDeviceBeingAdded.getEditableView().getText().toString();
            if (CommonUtils.isNullOrEmpty(currentDevice)) {
                mViewDeviceBeingAdded.getEditableView().setError(getString(R.string.alert_message_invalid_name));
            }
        }
        return needHandleEvent;
    };

    private final TextWatcher mTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // intentionally blank.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the trimmed name on the device, clears any error and refreshes the menu's
            // enabled state.
            mDeviceBeingAdded.setName(s.toString().trim());
            mViewDeviceBeingAdded.getEditableView().setError(null);
            invalidateOptionsMenu();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // intentionally blank.
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        // Kept so the enabled state can be toggled in onPrepareOptionsMenu and checked by the
        // keyboard action.
        mNextDoneItem = menu.findItem(R.id.menu_next);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Next/Done is enabled only when the main name is non-empty and no clashing row name is
        // empty.
        mNextDoneItem.setEnabled(validateNonEmptyDeviceNames());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Tilt-only wood blinds opened with the facade flag first get a facade, which ends in
     * saveChanges through a dialog or onActivityResult; all other devices save directly.
     */
    @Override
    protected boolean onNextMenuItemClicked() {

        hideKeyBoard();

        DeviceTypeEnum deviceType = mDeviceBeingAdded.getDeviceType();
        if (mOpenFacadeScreen && deviceType != null && DeviceUtils.isTiltOnlyWoodBlind(deviceType)) {
            handleGettingFacade();
        } else {
            saveChanges();
        }
        return false;
    }

    /**
     * Returns false in auto-save mode (no view) or for a blank name; otherwise it is true only if
     * every row in the clash list has a name.
     */
    private boolean validateNonEmptyDeviceNames() {
        String defaultDeviceName = mViewDeviceBeingAdded == null ? null : mViewDeviceBeingAdded.getEditableText().trim();
        boolean isAnyConflictingDeviceNameEmpty = false;
        if (!CommonUtils.isNullOrEmpty(defaultDeviceName)) {
            if (mConflictingDevicesAdapter != null) {
                for (DeviceViewModel data : mConflictingDevicesAdapter.getData()) {
                    if (CommonUtils.isNullOrEmpty(data.getName())) {
                        isAnyConflictingDeviceNameEmpty = true;
                        break;
                    }
                }
            }
            return !isAnyConflictingDeviceNameEmpty;
        }
        return false;
    }

    /**
     * Order matters: a running extraction defers the save via the flag, a failed extraction shows
     * the retry dialog, an extraction error shows a device-specific alert, and only then does
     * validation run. getDevicesToUpdate inserts row data as soon as it is evaluated.
     */
    private void saveChanges() {
        if (mExtractionComposer != null && !mExtractionComposer.isComplete())
            mWaitingForExtraction = true;
        else if (mExtractionFailed) {
            showExceptionWarning();
        } else if (mExtractionSessionModel != null
                && mExtractionSessionModel.getExtractedPairedDevice() != null
                && mExtractionSessionModel.getExtractedPairedDevice().getError() != null) {
            showWarningAlert(mExtractionSessionModel.getExtractedPairedDevice()
                    .getError(), mDeviceBeingAdded.getDeviceType());
        } else {
            validateAndThenAddOrUpdateDevices(mDeviceBeingAdded, getDevicesToUpdate(mConflictingDevicesAdapter), mExtractionSessionModel,
                    mZoneCategoryTypeEnum, mPendingFacade, this.mOnCompleteListener);
        }
    }

    /**
     * With paired devices, extraction starts in both modes, but only auto-save mode shows progress
     * and waits for it. Without paired devices, auto-save mode saves at once with no extraction,
     * and the UI mode waits for Next.
     */
    private void sendNextCommand(int pairedDeviceCount) {
        LoggingManager.i(LOGGER_TAG, "================== Step 1==================");
        LoggingManager.i(LOGGER_TAG, pairedDeviceCount + " Paired device found");
        if (pairedDeviceCount > 0) {
            // Wait for extraction
            if (!mShowUIWithoutAutoSave) {
                mWaitingForExtraction = true;
                showProgressDialog(getString(R.string.progress_message_adding_device));
            }
            startExtraction(mDeviceBeingAdded.getSerialNumber());
        } else if (!mShowUIWithoutAutoSave) {
            // no extraction needed and no naming UI shown, so save directly
            showProgressDialog(getString(R.string.progress_message_adding_device));
            LoggingManager.i(LOGGER_TAG, "Skipping Extraction");
            validateAndThenAddOrUpdateDevices(mDeviceBeingAdded, null, null,
                    mZoneCategoryTypeEnum, mPendingFacade, this.mOnCompleteListener);
        }
    }

    /**
     * Retry restarts extraction and waits for it; Cancel returns to the device category screen;
     * the neutral button saves without the paired remotes.
     */
    private void showExceptionWarning() {
        hideProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.alert_message_fatal_exception);
        builder.setPositiveButton(R.string.btn_title_retry,
                (dialog, id) -> {
                    mWaitingForExtraction = true;
                    showProgressDialog(getString(R.string.progress_message_adding_device));
                    startExtraction(mDeviceBeingAdded.getSerialNumber());
                });
        builder.setNegativeButton(R.string.btn_title_cancel, this.mOnNegativeClickListener);
        builder.setNeutralButton(R.string.alert_btn_continue_without_remotes, this.mOnOkClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showWarningAlert(String error, DeviceTypeEnum deviceType) {
        hideProgressDialog();
        String finalMessage;
        // The error must be the name of a SessionStatusEnum constant, because Enum.valueOf accepts
        // nothing else.
        SessionStatusEnum status = SessionStatusEnum.valueOf(error);
        if (status == SessionStatusEnum.SystemMaximumExceeded) {
            // These format strings take the device type's label three times.
            finalMessage = getString(R.string.alert_message_device_limit_crossed,
                    getString(deviceType.getValue()), getString(deviceType.getValue()),
                    getString(deviceType.getValue()));
        } else if (status == SessionStatusEnum.Unsupported) {
            finalMessage = getString(R.string.alert_message_unsupported_devices,
                    getString(deviceType.getValue()), getString(deviceType.getValue()),
                    getString(deviceType.getValue()));
        } else {
            finalMessage = getString(R.string.alert_message_fatal_exception);
        }
        // OK continues without remotes; the negative button leaves for the category screen.
        showAlertDialog(this.mOnOkClickListener, this.mOnNegativeClickListener, finalMessage);
    }

    private final DialogInterface.OnClickListener mOnOkClickListener = this::performContinueWithOutRemotes;

    /**
     * Saves as usual but passes a null extraction session, so the paired remotes are left out.
     */
    private void performContinueWithOutRemotes(DialogInterface dialogInterface, int which) {
        validateAndThenAddOrUpdateDevices(mDeviceBeingAdded, this.getDevicesToUpdate(mConflictingDevicesAdapter), null,
                mZoneCategoryTypeEnum, mPendingFacade, this.mOnCompleteListener);
    }

    private final DialogInterface.OnClickListener mOnNegativeClickListener = (dialogInterface, which) -> {
        // CLEAR_TOP goes back to an existing DeviceCategoryActivity instance in the task, and this
        // screen is finished.
        Intent intent = new Intent(DeviceNameResolutionActivity.this, DeviceCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    };

    @Override
    public void onBackPressed() {
        // The discard confirmation appears only when the name field holds text; in auto-save mode
        // the view is null and back simply finishes.
        if (mViewDeviceBeingAdded != null
                && !CommonUtils.isNullOrEmpty(mViewDeviceBeingAdded.getEditableView().getText().toString())) {
            final DiscardChangesDialogFragment fragment = DiscardChangesDialogFragment.newInstance((dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                DeviceNameResolutionActivity.this.finish();
            });
            fragment.show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    /**
     * Extracts for a single serial number; the callback runs on the UI thread, stores the first
     * model on success or sets the failure flag on error, and resumes a deferred save.
     */
    private void startExtraction(long deviceSerialNumber) {
        LoggingManager.i(LOGGER_TAG, "Starting Extraction");
        final DeviceExtractCallable callable = new DeviceExtractCallable();
        List<Long> params = Collections.singletonList(deviceSerialNumber);
        callable.setParams(params);

        mExtractionComposer = new TaskComposer(callable);
        mExtractionComposer.execute((models, hasError) -> {
            LoggingManager.i(LOGGER_TAG, "Extraction complete");
            Object first = models.get(0);
            if (!hasError) {
                mExtractionSessionModel = (PairedDeviceExtractionSessionModel) first;
                mExtractionFailed = false;
            } else {
                mExtractionFailed = true;
            }
            if (mWaitingForExtraction) {
                saveChanges();
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Success is judged by whether the device now exists in the database under its serial, not by
     * hasError; the first result item refines the timeout message.
     */
    private OnCompleteListener mOnCompleteListener = new OnCompleteListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onComplete(List result, boolean hasError) {
            hideProgressDialog();
            Device deviceInDB = Device.loadFromSerialNumber(mDeviceBeingAdded.getSerialNumber());
            if (deviceInDB == null) {
                String message = getString(LeapTimeOutEnum.ADD_DEVICE_TIMEOUT.getValue());
                if (result.get(0) instanceof LeapExceptionModel) {
                    // The error code must name an ExceptionTypeNameEnum constant; only
                    // MaxRepeaters and NoRemainingLinkAddresses change the message.
                    ExceptionTypeNameEnum exceptionCode = ExceptionTypeNameEnum.valueOf(
                            ((LeapExceptionModel) result.get(0)).getErrorCode());
                    if (exceptionCode == ExceptionTypeNameEnum.MaxRepeaters)
                        message = getString(R.string.alert_message_max_wireless_repeaters_added);
                    else if (exceptionCode == ExceptionTypeNameEnum.NoRemainingLinkAddresses)
                        message = getString(R.string.alert_message_max_device_added);
                }
                // Dismissing the alert finishes the activity only in auto-save mode; with the UI
                // shown, the user stays to retry.
                showAlertDialog((dialog, which) -> {
                    if (!mShowUIWithoutAutoSave)
                        DeviceNameResolutionActivity.this.finish();
                }, message);
            } else {
                moveToNextScreen(false);
            }
        }
    };

    /**
     * Edit mode returns RESULT_OK with "data_updated" and the href. When adding, Pico remotes
     * branch on their first button group, left-draw drapes go to drape type selection, and
     * everything else ends in DeviceAddedActivity.
     */
    private void moveToNextScreen(boolean skipFacade) {
        final Device placedDevice = Device.loadFromSerialNumber(mDeviceBeingAdded.getSerialNumber());
        DeviceTypeEnum deviceType = mDeviceBeingAdded.getDeviceType();
        LoggingManager.i(LOGGER_TAG, "Moving to next screen");
        if (mIsEditingDevice) {
            Intent intent = new Intent();
            intent.putExtra("data_updated", true);
            intent.putExtra("device_href", placedDevice.getHref());
            setResult(RESULT_OK, intent);
            finish();
            if (!mShowUIWithoutAutoSave) {
                // Suppresses the transition animation when no UI was shown.
                overridePendingTransition(0, 0);
            }
        } else if (skipFacade) {
            exitAddDeviceFlow(placedDevice);
        } else if (DeviceUtils.isPicoRemote(deviceType)) {
            final ButtonGroup buttonGroup = placedDevice.getButtonGroups().get(0);
            // An audio Pico goes to device selection only when a Sonos service exists; otherwise
            // the add flow ends.
            if (ButtonGroupCategoryEnum.Audio.name().equals(buttonGroup.getButtonGroupCategory())) {
                if (SonosService.hasSonos()) {
                    final Intent intent = new Intent(DeviceNameResolutionActivity.this,
                            SelectDeviceForPicoActivity.class);
                    intent.putExtra("device_href", placedDevice.getHref());
                    intent.putExtra("button_group_href", placedDevice.getButtonGroups().get(0).getHref());
                    startActivityForResult(intent, REQUEST_CODE_NEW_SCREEN);
                } else {
                    exitAddDeviceFlow(placedDevice);
                }
            } else if (DeviceUtils.hasAButtonByButtonProgrammableGroup(placedDevice)
                    || !CommonUtils.isNullOrEmpty(buttonGroup.getButtonGroupCategory())) {
                exitAddDeviceFlow(placedDevice);
            } else {
                final Intent intent = new Intent(DeviceNameResolutionActivity.this, SelectPicoTypeActivity.class);
                intent.putExtra("device_href", placedDevice.getHref());
                startActivityForResult(intent, REQUEST_CODE_NEW_SCREEN);
            }
        } else if (deviceType == DeviceTypeEnum.LeftDrawDrape) {
            // The result returns through REQUEST_CODE_DRAPE_TYPE_SELECTED, which updates the type
            // and icon and then exits.
            Intent intent = new Intent(DeviceNameResolutionActivity.this, DrapeTypeSelectionActivity.class);
            intent.putExtra("tag", placedDevice.getHref());
            intent.putExtra("serial_number", placedDevice.getSerialNumber());
            intent.putExtra("device_type", placedDevice.getDeviceType());
            startActivityForResult(intent, REQUEST_CODE_DRAPE_TYPE_SELECTED);
        } else {
            exitAddDeviceFlow(placedDevice);
        }
    }

    /**
     * Started for result with REQUEST_CODE_NEW_SCREEN so that, in auto-save mode, its return
     * finishes this activity; CLEAR_TOP reuses an existing DeviceAddedActivity in the task.
     */
    private void exitAddDeviceFlow(Device placedDevice) {
        final Intent deviceAddedIntent = new Intent(this, DeviceAddedActivity.class);
        if (placedDevice != null) {
            deviceAddedIntent.putExtra("device_href", placedDevice.getHref());
        }
        deviceAddedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(deviceAddedIntent, REQUEST_CODE_NEW_SCREEN);
    }

    /**
     * Needs mViewDeviceBeingAdded, so it is valid only after initUI.
     */
    private void updateCurrentDeviceIcon() {
        Drawable deviceDrawable = IconHelper.getDrawable(this, mDeviceBeingAdded);
        mViewDeviceBeingAdded.setImageDrawable(deviceDrawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checked first, so in auto-save mode this code finishes regardless of result code; with
        // the UI shown it falls through to the RESULT_OK branch, which does nothing for it.
        if (requestCode == REQUEST_CODE_NEW_SCREEN && !mShowUIWithoutAutoSave) {
            finish();
        } else if (requestCode == REQUEST_CODE_FACADE_SHADE_SELECTED
                && (resultCode == FacadeFinderActivity.RESULT_SKIPPED || resultCode == RESULT_OK)) {
            if (intent != null) {
                final float angle = intent.getFloatExtra("selected_direction", -1);
                if (angle != -1) {
                    final Facade facade = FacadeUtils.facadeFromAngle(angle);
                    if (facade != null) {
                        mPendingFacade = facade;
                    } else {
                        CrashReportingManager.INSTANCE.logHandledException(new NullPointerException(
                                "Handled exception, Requested facade but not received facade"));
                    }
                } else {
                    CrashReportingManager.INSTANCE.logHandledException(new NullPointerException(
                            "Handled exception, Requested angle but not received angle"));
                }
            } else {
                CrashReportingManager.INSTANCE.logHandledException(new NullPointerException(
                        "Handled exception, skipped setting facade for zone"));
            }
            this.saveChanges();
        } else if (resultCode == RESULT_OK) {
            // An empty tag means the icon was picked for the unsaved device, whose type is also
            // replaced by the returned type; otherwise the tag is a clashing device's href.
            if (requestCode == REQUEST_CODE_ICON_SELECTED) {
                String tag = intent.getStringExtra("tag");
                if (CommonUtils.isNullOrEmpty(tag)) {
                    String selectedIconName = intent.getStringExtra("icon_name");
                    mDeviceBeingAdded.setIcon(selectedIconName);
                    DeviceTypeEnum deviceTypeEnum = (DeviceTypeEnum) intent.getSerializableExtra("device_type");
                    mDeviceBeingAdded.setDeviceType(deviceTypeEnum);
                    updateCurrentDeviceIcon();
                } else {
                    Device device = Device.load(tag);
                    String selectedIconName = intent.getStringExtra("icon_name");
                    // The row's device is loaded by href and its icon changed; the list is redrawn
                    // to show it, and getDevicesToUpdate later copies the icon into the saved
                    // data.
                    device.setIcon(selectedIconName);
                    if (mConflictingDevicesAdapter != null) {
                        mConflictingDevicesAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == REQUEST_CODE_DRAPE_TYPE_SELECTED) {
                // The device was already saved by this point; its type and default icon are
                // replaced, inserted and the add flow ends.
                Device device = Device.loadFromSerialNumber(mDeviceBeingAdded.getSerialNumber());
                DeviceTypeEnum deviceTypeEnum = (DeviceTypeEnum) intent.getSerializableExtra("device_type");
                device.setDeviceType(deviceTypeEnum);
                device.setIcon(IconHelper.getSafeDefaultDeviceImageName(deviceTypeEnum));
                device.insert();
                exitAddDeviceFlow(device);
            }
        }
    }

    /**
     * Checks run only when the UI is shown; auto-save skips them. Every name must pass voice
     * validation, no two names may clash case-insensitively, and the typed name must be allowed by
     * AddDeviceHelper.canRenameWithName against the stored name. The parameters shadow the fields
     * of the same names.
     */
    private void validateAndThenAddOrUpdateDevices(Device mDeviceBeingAdded,
                                                   List<Device> mConflictingDevices,
                                                   PairedDeviceExtractionSessionModel mExtractionSessionModel,
                                                   ZoneCategoryTypeEnum mZoneCategoryTypeEnum,
                                                   @Nullable Facade facade,
                                                   OnCompleteListener onCompleteListener) {
        if (mShowUIWithoutAutoSave) {
            // In UI mode the list is never null, because getDevicesToUpdate always returns a list.
            List<Device> allZones = new ArrayList<>(mConflictingDevices.size() + 1);
            allZones.add(mDeviceBeingAdded);
            allZones.addAll(mConflictingDevices);

            for (Device device : allZones) {
                if (!Validator.validateForVoice(device.getName())) {
                    showAlertDialog(getString(R.string.alert_message_invalid_home_kit_object));
                    return;
                }
            }

            final String duplicateName = getNamesWithConflictIfAny()[0];
            if (!CommonUtils.isNullOrEmpty(duplicateName)) {
                showAlertDialog(getString(R.string.multiple_devices_same_name_alert, duplicateName));
                return;
            }

            Device existingDevice = Device.loadFromSerialNumber(mDeviceBeingAdded.getSerialNumber());
            String existingName = existingDevice != null ? existingDevice.getName() : null;

            if (!AddDeviceHelper.canRenameWithName(mViewDeviceBeingAdded.getEditableText().trim(),
                    existingName, mDeviceBeingAdded.getArea())) {
                LutLog.d(LOGGER_TAG, " Device with same name exists in db");
                showAlertDialog(getString(R.string.alert_message_similar_name));
                return;
            }
        }
        addOrUpdateDevices(mDeviceBeingAdded, mConflictingDevices, mExtractionSessionModel, mZoneCategoryTypeEnum, facade,
                onCompleteListener);
    }

    // The first element holds the first duplicated device name, or null if there is none
    private String[] getNamesWithConflictIfAny() {
        String hasDuplicateName[] = new String[1];
        String newDeviceName;
        // With clash rows, it checks the typed name and then each row against the other devices in
        // the area; without rows, it falls back to the cached area check.
        if (mConflictingDevicesAdapter != null) {
            Set<String> deviceNames;
            newDeviceName = mViewDeviceBeingAdded.getEditableText().trim();

            final List<? extends DeviceViewModel> currentDeviceNames = mConflictingDevicesAdapter.getData();

            deviceNames = new CaseInsensitiveStringHashSet(currentDeviceNames.size() + 1);

            // populate existing devices in the area
            Area area = Area.load(mDeviceBeingAdded.getAreaHref());
            List<Device> devices = area.getControllableDevices();
            // Clashing devices are removed here because their names come from the editable rows
            // instead of the stored data.
            devices.removeAll(this.mExistingConflictingDevices);
            for (final Device device : devices) {
                if (!device.getSerialNumber().equals(mDeviceBeingAdded.getSerialNumber()))
                    deviceNames.add(device.getName());
            }

            // A failed add means the name is already taken; e.g. the area has "Lamp" and the user
            // typed "lamp", so "lamp" is reported.
            if (!deviceNames.add(newDeviceName)) {
                hasDuplicateName[0] = newDeviceName;
            } else {
                for (final DeviceViewModel viewData : currentDeviceNames) {
                    // Rows are added in order, so two rows renamed "Desk" and "desk" report the
                    // second one.
                    if (viewData.getName() != null && !deviceNames.add(viewData.getName())) {
                        hasDuplicateName[0] = viewData.getName();
                        break;
                    }
                }
            }
        } else if (this.isDeviceNameAlreadyTaken(mDeviceBeingAdded.getName(), mDeviceBeingAdded.getAreaHref())) {
            hasDuplicateName[0] = this.mDeviceBeingAdded.getName();
        }
        return hasDuplicateName;
    }

    @VisibleForTesting
    List<Device> getDevicesToUpdate(ConflictingDevicesAdapter mConflictingDevicesAdapter) {
        List<Device> devices = new ArrayList<>();
        if (mConflictingDevicesAdapter != null) {
            final List<? extends DeviceViewModel> currentDeviceNames = mConflictingDevicesAdapter.getData();

            if (!CommonUtils.isNullOrEmpty(currentDeviceNames)) {
                for (DeviceViewModel data : currentDeviceNames) {
                    Device device = new Device();
                    if (!data.getName().equals(data.getDevice().getName())) { //if both names are different
                        Device deviceOfData = data.getDevice();
                        device.setHref(deviceOfData.getHref());
                        device.setSerialNumber(deviceOfData.getSerialNumber());
                        device.setDeviceType(deviceOfData.getDeviceType());
                        device.setName(data.getName().trim());
                        device.setIcon(deviceOfData.getIcon());
                        devices.add(device);
                    } else {
                        device.setHref(data.getDevice().getHref());
                        device.setIcon(data.getDevice().getIcon());
                    }
                    device.insert();
                }
            }
        }
        return devices;
    }

    /**
     * Returns null for an empty input. A single clash whose name equals the default ignoring case
     * is suggested as the default plus " 1" (e.g. default "Lamp", existing "lamp" becomes "Lamp
     * 1"); with several clashes, the rows keep their stored names.
     */
    private List<DeviceViewModel> getDevicesViewDataOfSameTypeInSameArea(String defaultDeviceName, List<Device> mCurrentDevicesOfSameTypeInSameArea) {
        List<DeviceViewModel> deviceViewModelList = null;
        if (!CommonUtils.isNullOrEmpty(mCurrentDevicesOfSameTypeInSameArea)) {
            deviceViewModelList = new ArrayList<>(mCurrentDevicesOfSameTypeInSameArea.size());
            if (mCurrentDevicesOfSameTypeInSameArea.size() == 1) {
                Device currentDevice = mCurrentDevicesOfSameTypeInSameArea.get(0);
                String currentDeviceName = currentDevice.getName();
                if (defaultDeviceName != null && defaultDeviceName.equalsIgnoreCase(currentDevice.getName())) {
                    currentDeviceName = defaultDeviceName + " " + mCurrentDevicesOfSameTypeInSameArea.size();
                }
                DeviceViewModel data = new DeviceViewModel();
                data.setName(currentDeviceName);
                data.setDevice(currentDevice);
                deviceViewModelList.add(data);
            } else {
                for (Device device : mCurrentDevicesOfSameTypeInSameArea) {
                    DeviceViewModel data = new DeviceViewModel();
                    data.setName(device.getName());
                    data.setDevice(device);
                    deviceViewModelList.add(data);
                }
            }
        }
        return deviceViewModelList;
    }

    /**
     * The main device's task is configured with zone category, facade, extraction session and
     * audio flag; each clashing device's task is chained after it, and the listener runs on the UI
     * thread once they finish.
     */
    private void addOrUpdateDevices(Device mDeviceBeingAdded,
                                    List<Device> mConflictingDevices,
                                    PairedDeviceExtractionSessionModel mExtractionSessionModel,
                                    ZoneCategoryTypeEnum mZoneCategoryTypeEnum,
                                    @Nullable Facade facade,
                                    OnCompleteListener onCompleteListener) {


        showProgressDialog(getString(mIsEditingDevice
                ? R.string.progress_message_updating_device
                : R.string.progress_message_adding_device));

        final AddDeviceHelper deviceHelper = new AddDeviceHelper(getApplicationContext(), mDeviceBeingAdded, mIconForNewDevice);
        deviceHelper.setZoneCategory(mZoneCategoryTypeEnum);
        deviceHelper.setFacade(facade);
        deviceHelper.setExtractionSession(mExtractionSessionModel);
        deviceHelper.setAudioSupport(mAudioPico);
        TaskComposer taskComposer = deviceHelper.getDeviceCreateOrUpdateTask();
        if (!CommonUtils.isNullOrEmpty(mConflictingDevices)) {
            for (final Device device : mConflictingDevices) {
                final AddDeviceHelper helper = new AddDeviceHelper(getApplicationContext(), device, mIconForNewDevice);
                taskComposer.followWith(false, helper.getDeviceCreateOrUpdateTask());
            }
        }
        taskComposer.execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR);
    }

    private void handleGettingFacade() {

        // A reuse offer needs a cached last-added device in the same area whose zone is Tilt and
        // already has a facade; in every other case the facade finder opens directly.
        Device lastAddedDevice = AddDeviceHelper.getLastAddedDeviceFromCache();
        if (lastAddedDevice != null) {
            Zone lastAddedDeviceZone = lastAddedDevice.getZone();
            if (lastAddedDeviceZone != null
                    && ZoneControlTypeEnum.Tilt.name().equals(lastAddedDeviceZone.getControlType())
                    && lastAddedDeviceZone.getFacade() != null
                    && CommonUtils.safeEquals(this.mDeviceBeingAdded.getAreaHref(), lastAddedDevice.getAreaHref())) {
                LutLog.d(LOGGER_TAG, " Previous added device has facade");

                // Yes records the choice, reuses the previous zone's facade and saves at once.
                final DialogInterface.OnClickListener yesHandler = (dialog, which) -> {
                    AnalyticEvent event = new AnalyticEvent(getString(R.string.analytics_event_shade_direction_facade_setup_consecutive));
                    event.addAttribute(getString(R.string.analytics_attr_key_choice), getString(R.string.analytics_attr_value_yes));
                    DradalorAnalytics.tagAnalyticEvent(event);
                    LutLog.d(LOGGER_TAG, " Yes button clicked on existing facade dialog");
                    mPendingFacade = lastAddedDeviceZone.getFacade();
                    saveChanges();
                };

                // No records the choice and opens the facade finder, whose result returns through
                // onActivityResult and then saves.
                final DialogInterface.OnClickListener noHandler = (dialog, which) -> {
                    AnalyticEvent event = new AnalyticEvent(getString(R.string.analytics_event_shade_direction_facade_setup_consecutive));
                    event.addAttribute(getString(R.string.analytics_attr_key_choice), getString(R.string.analytics_attr_value_no));
                    DradalorAnalytics.tagAnalyticEvent(event);
                    LutLog.d(LOGGER_TAG, " No button clicked on existing facade dialog");
                    startActivityForResult(FacadeFinderActivity.newIntent(
                            this,
                            this.mDeviceBeingAdded.getHref(),
                            getResources().getString(R.string.btn_title_next)),
                            REQUEST_CODE_FACADE_SHADE_SELECTED);
                };

                // The message names the previous device and its zone and turns the stored compass
                // angle into a direction label.
                String messageBody = getString(R.string.alert_blind_facing_same_direction,
                        CommonUtils.concat(lastAddedDevice.getName(), "", lastAddedDeviceZone.getName()),
                        Utils.getDirection(this, lastAddedDeviceZone.getFacade().getCompassAngle().floatValue()));

                showAlertDialog(getString(R.string.btn_title_yes),
                        yesHandler,
                        getString(R.string.btn_title_no),
                        noHandler, "", messageBody);
            } else {
                LutLog.d(LOGGER_TAG, " Previous added device has not facade");
                // start facade finder
                startActivityForResult(FacadeFinderActivity.newIntent(
                        this,
                        this.mDeviceBeingAdded.getHref(),
                        getResources().getString(R.string.btn_title_next)),
                        REQUEST_CODE_FACADE_SHADE_SELECTED);
            }
        } else {
            // no last added device - just get the facade
            LutLog.d(LOGGER_TAG, " Adding First device");
            startActivityForResult(FacadeFinderActivity.newIntent(
                    this,
                    this.mDeviceBeingAdded.getHref(),
                    getResources().getString(R.string.btn_title_next)),
                    REQUEST_CODE_FACADE_SHADE_SELECTED);
        }
    }

}

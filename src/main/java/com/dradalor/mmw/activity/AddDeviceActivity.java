/*
 * Adds a device of the category passed in the "device_category" extra. It shows either the
 * button-press fragment or, for inline devices, a discovery fragment. It then checks each device
 * heard through DeviceFinder against saved devices and the chosen category before opening the area
 * or naming screen. The activity is the finder's button-press listener only between onResume and
 * either onDestroy or the launch of the next screen. When the troubleshooting-guide feature is on,
 * a two-minute timer and the pause/resume callbacks share mImageUri-free state (timerRunnable,
 * shouldShowGuideOnResume) so that the guide analytics event is tagged at most once.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapmodel.LeapDeviceHeardModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceSubcategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.fragment.AddDeviceByButtonPressFragment;
import com.dradalor.mmw.fragment.AddInLineDeviceFragment;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.DiscoveredInLineDeviceFragment;
import com.dradalor.mmw.fragment.TroubleshootFindingInlineDeviceFragment;
import com.dradalor.mmw.helper.DeviceFinder;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class AddDeviceActivity extends BaseConnectedActivity implements DeviceFinder.ButtonPressListener {

    private static final String LOGGER_TAG = AddDeviceActivity.class.getSimpleName();
    /**
     * Set from the intent in initView and read by getHeader, onButtonPressed and moveToNextScreen;
     * null until onCreate runs initView.
     */
    private DeviceCategoryEnum mDeviceCategoryEnum = null;
    /**
     * Updated by the button-press fragment's listener; its only use is turning a heard
     * QsWirelessShade into LeftDrawDrape.
     */
    private DeviceSubcategoryEnum mDeviceSubcategory = null;
    private DeviceFinder mDeviceFinder = null;
    /**
     * Non-null only while the guide timer is still pending; it is cleared when the timer runs or
     * when onResume cancels it.
     */
    private Runnable timerRunnable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tells onResume to tag the guide event; it is set when the timer fires while not resumed, or
     * when the activity pauses with the timer still pending.
     */
    private boolean shouldShowGuideOnResume = false;

    private OnAnyChangeListener<DeviceSubcategoryEnum> mDeviceSubcategoryChangeListener =
            deviceSubcategory -> mDeviceSubcategory = deviceSubcategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_activity);

        // Created before initView because the inline discovery fragment is handed this finder.
        mDeviceFinder = new DeviceFinder(this);
        initView(false);

        if (FeatureEngine.INSTANCE.activationTroubleshootingGuide().isEnabled()) {
            timerRunnable = () -> {
                // If the timer fires while paused or stopped, the event is deferred to the next
                // onResume instead of being tagged now.
                shouldShowGuideOnResume = !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                timerRunnable = null;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    DradalorAnalytics.tagAnalyticEvent(new AnalyticEvent(getString(R.string.analytics_event_activation_guide)));
                    LutLog.i(LOGGER_TAG, "Guide activated from timer");
                }
            };
            // 120000 ms is a two-minute delay from creation.
            handler.postDelayed(timerRunnable, 120000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending guide timer so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        mDeviceFinder.setButtonPressUpdateListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume because moveToNextScreen detaches the listener before
        // leaving.
        mDeviceFinder.setButtonPressUpdateListener(this);
        if (FeatureEngine.INSTANCE.activationTroubleshootingGuide().isEnabled() && shouldShowGuideOnResume) {
            LutLog.i(LOGGER_TAG, "Guide activated on resume");
            DradalorAnalytics.tagAnalyticEvent(new AnalyticEvent(getString(R.string.analytics_event_activation_guide)));
            shouldShowGuideOnResume = false;
            // Cancels the still-pending timer so the event is not tagged a second time when it
            // would have fired.
            if (timerRunnable != null) {
                handler.removeCallbacks(timerRunnable);
                timerRunnable = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen before two minutes pass makes the next resume tag the event at once
        // and cancel the timer.
        if (timerRunnable != null) {
            shouldShowGuideOnResume = true;
        }
    }

    /**
     * Maps the category to a title string resource; categories without a dedicated title use the
     * resource id returned by the category's own getValue().
     */
    private String getHeader(@NonNull DeviceCategoryEnum deviceCategoryEnum) {
        int title;
        switch (deviceCategoryEnum) {
            case MAESTRO_IN_WALL:
            case CASETA_IN_WALL:
                title = R.string.device_category_in_wall_navigation_title;
                break;
            case RA_PLUG_IN:
                title = R.string.device_category_plug_in_navigation_title;
                break;
            case RA_INLINE:
                title = R.string.device_category_inline_devices;
                break;
            case OCCUPANCY_SENSOR:
                title = R.string.device_category_occupancy_sensor_navigation_title;
                break;
            case OCCUPANCY_SENSOR_WALL:
                title = R.string.device_name_occ_sensor;
                break;
            default:
                title = deviceCategoryEnum.getValue();
                break;
        }
        return getString(title);
    }

    private void initView(boolean isRetry) {
        // The extra must be present: getHeader switches on this enum, and switching on a null enum
        // throws NullPointerException.
        mDeviceCategoryEnum = (DeviceCategoryEnum)
                getIntent().getSerializableExtra("device_category");
        mActionBar.setTitle(getHeader(mDeviceCategoryEnum));

        Bundle bundle = new Bundle();
        bundle.putSerializable("device_category", mDeviceCategoryEnum);

        BaseFragment fragment;
        // Every category except RA_INLINE uses the button-press fragment, which reports
        // subcategory changes back into mDeviceSubcategory.
        if (mDeviceCategoryEnum != DeviceCategoryEnum.RA_INLINE) {
            AddDeviceByButtonPressFragment addDeviceFragment = new AddDeviceByButtonPressFragment();
            addDeviceFragment.setOnAnyChangeListener(mDeviceSubcategoryChangeListener);
            fragment = addDeviceFragment;
        } else {
            Set<LeapDeviceHeardModel> heardDevices =
                    (Set<LeapDeviceHeardModel>)
                            ApplicationCache.getInstance().get("discovered_devices");

            // refreshCache prunes already-saved devices from the cached set in place. Emptiness is
            // therefore checked again below: a cache of two heard devices that are both already
            // saved becomes empty and leads to the add-inline screen.
            if (!CommonUtils.isNullOrEmpty(heardDevices)) {
                refreshCache(heardDevices);
            }

            if (CommonUtils.isNullOrEmpty(heardDevices)) {
                AddInLineDeviceFragment addInLineDeviceFragment = new AddInLineDeviceFragment();
                addInLineDeviceFragment.setDeviceFinder(mDeviceFinder);
                // isRetry is false from onCreate and comes from the "start_discovery" flag when
                // resetFragmentStack rebuilds the view.
                bundle.putBoolean("start_discovery", isRetry);
                fragment = addInLineDeviceFragment;
            } else {
                DiscoveredInLineDeviceFragment discoveredInLineDeviceFragment = new DiscoveredInLineDeviceFragment();
                discoveredInLineDeviceFragment.setData(heardDevices);
                fragment = discoveredInLineDeviceFragment;
            }
        }
        fragment.setArguments(bundle);
        fragment.disableActivityEventJammer();
        replaceFragment(fragment);
    }

    /**
     * Handles a device heard by a button press.
     */
    @Override
    public void onButtonPressed(LeapDeviceHeardModel leapDeviceHeardModel) {

        // A serial number that is already saved stops the flow with an alert. An unrecognised type
        // shows an error with a learn-more option. A type outside the selected category asks the
        // user to continue or cancel. Otherwise the flow moves to the next screen.
        Device device = Device.loadFromSerialNumber(leapDeviceHeardModel.getSerialNumber());
        // Stays 0 when the heard model carries no paired-device info.
        int deviceCount = 0;
        if (leapDeviceHeardModel.getPairedDevices() != null) {
            deviceCount = leapDeviceHeardModel.getPairedDevices().getCount();
        }
        if (device != null) {
            showAlertDialog(getString(R.string.alert_message_device_already_added,
                    DeviceHelper.getDeviceNameToShow(device)));
        } else {
            DeviceTypeEnum deviceType =
                    DeviceTypeEnum.getDeviceTypeFromLeapString(leapDeviceHeardModel.getType());

            if (deviceType == DeviceTypeEnum.Unknown) {
                LoggingManager.e(LOGGER_TAG, "Invalid device type heard");
                showAlertDialog(null, null, null,
                        null, getString(R.string.alert_option_learn_more), getLearnMoreClickListener(),
                        getString(R.string.alert_title_error),
                        getString(R.string.alert_message_invalid_device_heard), false);
            } else {
                // DeviceUtils supplies the set of device types allowed for the selected category.
                if (!DeviceUtils.getDeviceType(mDeviceCategoryEnum).contains(deviceType)) {
                    //This is different device category other than selected
                    String message = getString(R.string.alert_message_different_device_heard,
                            getString(deviceType.getValue()), getString(mDeviceCategoryEnum.getValue()));

                    // Continue proceeds with the heard type anyway; cancel finishes this activity.
                    showAlertDialog(getOnContinueListener(leapDeviceHeardModel.getSerialNumber(), deviceType, deviceCount, leapDeviceHeardModel.getEngravingKit()),
                            onCancelListener, message);
                } else {
                    if (deviceType == DeviceTypeEnum.QsWirelessShade) { //Drape will be added with heard model as QsWirelessShade type
                        if (mDeviceSubcategory == DeviceSubcategoryEnum.DRAPE) {
                            deviceType = DeviceTypeEnum.LeftDrawDrape;
                        }
                    }
                    hideProgressDialog();
                    moveToNextScreen(leapDeviceHeardModel.getSerialNumber(), deviceType, deviceCount, leapDeviceHeardModel.getEngravingKit());
                }

            }
        }
    }

    private void moveToNextScreen(long serialNumber, DeviceTypeEnum deviceType, int count, String engravingKit) {
        Intent intent;
        // AreaUtils decides by category whether the device is next assigned to an area or goes
        // straight to naming.
        if (AreaUtils.shouldDeviceGoInArea(mDeviceCategoryEnum)) {
            intent = new Intent(this, AddAreaActivity.class);
        } else {
            intent = new Intent(this, DeviceNameResolutionActivity.class);
            intent.putExtra("open_facade_screen", true);
        }
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("serial_number", serialNumber);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("engraving_kit", engravingKit);
        if (deviceType == DeviceTypeEnum.Pico3ButtonRaiseLower && mDeviceCategoryEnum == DeviceCategoryEnum.AUDIO_PICO_REMOTE) {
            intent.putExtra("is_audio_remote", true);
        }
        intent.putExtra("paired_device_count", count);
        // Stops handling further button presses while the next screen is open; onResume attaches
        // the listener again.
        mDeviceFinder.setButtonPressUpdateListener(null);
        startActivity(intent);
    }

    private DialogInterface.OnClickListener getOnContinueListener(long serialNumber, DeviceTypeEnum deviceType, int deviceCount, String engravingKit) {
        return (dialog, which) -> moveToNextScreen(serialNumber, deviceType, deviceCount, engravingKit);
    }

    private final DialogInterface.OnClickListener onCancelListener = (dialog, which) -> finish();

    private DialogInterface.OnClickListener getLearnMoreClickListener() {
        return (dialog, which) -> {
            String learnMoreUrl = null;
            Project currentProject = Project.load();
            // Only Caseta and RA2 Select projects have a learn-more URL; for any other product
            // type nothing is opened and an error is logged.
            if (ProductHelper.isCaseta(currentProject)) {
                learnMoreUrl = getString(R.string.dradalor_url_caseta_devices);
            } else if (ProductHelper.isRA2Select(currentProject)) {
                learnMoreUrl = getString(R.string.dradalor_url_ra2_devices);
            }

            if (!CommonUtils.isNullOrEmpty(learnMoreUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(learnMoreUrl));
                startActivity(intent);
            } else {
                LutLog.e(LOGGER_TAG, "Wrong Product Type got:" + currentProject.getProductType());
            }
        };
    }

    @Override
    public void addFragment(BaseFragment fragment) {
        // Each fragment reports back through this activity and is tagged by its toString() in the
        // container.
        fragment.setOnFragmentChangeListener(this);
        addFragment(fragment, R.id.fragment_container, fragment.toString());
    }

    @Override
    public void replaceFragment(@NonNull BaseFragment fragment) {
        fragment.setOnFragmentChangeListener(this);
        replaceFragment(fragment, R.id.fragment_container, fragment.toString());
    }

    @Override
    public void resetFragmentStack(Bundle data) {
        super.resetFragmentStack(data);
        // Rebuilds the screen from scratch, starting discovery again only when the data asks for
        // it.
        initView(data != null && data.getBoolean("start_discovery"));
    }

    @Override
    public void onFragmentCreated(BaseFragment fragment) {
        // We want to retain the following title, so skip the reset of title on fragment created.
        if (!(fragment instanceof TroubleshootFindingInlineDeviceFragment)) {
            getMyActionBar().setTitle(getHeader(mDeviceCategoryEnum));
        }
    }

    /**
     * Removes models whose serial number is already saved, through the iterator so the set can be
     * changed while walking it. The collection must therefore support removal, and the shared
     * cached set is changed as well.
     */
    private void refreshCache(Collection<LeapDeviceHeardModel> models) {
        Iterator<LeapDeviceHeardModel> iter = models.iterator();
        while (iter.hasNext()) {
            Device device = Device.loadFromSerialNumber(iter.next().getSerialNumber());
            if (device != null) {
                iter.remove();
            }
        }
    }
}

/*
 * Builds the chained tasks that finish adding a device: it creates the device, or updates the
 * stored copy that has the same serial number. When the server answers with the device list, it
 * updates the zone category and facade, restores the icon, downloads and recategorises button
 * groups, renames extracted devices, adds new lights or shades to the emergency scene and reads
 * occupancy groups. The caller sets up an instance through the setters and then calls
 * getDeviceCreateOrUpdateTask. The follow-up tasks are built inside a continuation, so most setter
 * values are read when that continuation runs. A static method builds the separate closing
 * sequence of subscription, addressing and refresh tasks.
 */
package com.dradalor.mmw.helper.programminghelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.asynctask.WaitForAutomaticProgrammingModelCallable;
import com.dradalor.mmw.business.callables.AddressingCallable;
import com.dradalor.mmw.business.callables.ButtonGroupReadCallable;
import com.dradalor.mmw.business.callables.ButtonReadCallable;
import com.dradalor.mmw.business.callables.DeviceCreateCallable;
import com.dradalor.mmw.business.callables.DeviceUpdateCallable;
import com.dradalor.mmw.business.callables.HomeScreenRefreshCallable;
import com.dradalor.mmw.business.callables.OccupancyGroupReadCallable;
import com.dradalor.mmw.business.callables.ServiceSubscribeRequestCallable;
import com.dradalor.mmw.business.callables.VirtualButtonReadCallable;
import com.dradalor.mmw.business.callables.ZoneReadCallable;
import com.dradalor.mmw.business.callables.ZoneUpdateCategoryTypeCallable;
import com.dradalor.mmw.business.callables.ZoneUpdateFacadeCallable;
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ButtonGroupCategoryEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AutomaticProgrammingService;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Facade;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.zonecontrol.callables.RockhopperControlLaunchCallable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/*
 * Program Guide:-
 * <p/>
 *  2. Create or update device
 *  3. Process the device zone
 *      1. Update Zone Category
 *      2. Update Facade
 *  4. Process Button Groups
 *      1. Download button groups
 *      2. Download buttons
 *      3. Update the category if any
 *  5. Process extracted devices for names update
 *  6. Emergency scene update
 *  7. Download Occ groups if applicable
 */
public class AddDeviceHelper {

    private static final String LOGGER_TAG = "AddDeviceHelper";
    private final Context mContext;
    /**
     * Device sent in the create or update request; its serial number is the key used to find the
     * stored copy and to pick the device out of the server's answer, and its href is overwritten
     * when a stored copy exists.
     */
    private final Device mDeviceToUpdate;
    /**
     * Icon written back onto the stored device after the zone tasks, so the chosen icon survives
     * the server round trip.
     */
    private final String mIconForDevice;
    /**
     * Category, facade and audio flag are read inside the continuation when it runs, so setting
     * them after the task is built but before it runs still takes effect.
     */
    private ZoneCategoryTypeEnum mCategoryTypeEnum = null;
    private Facade mFacade = null;
    /**
     * Unlike the fields above, the extraction session is read when getDeviceCreateOrUpdateTask
     * builds the task, so it must be set before that call.
     */
    private PairedDeviceExtractionSessionModel mSessionModel = null;
    private boolean mSupportsAudio = false;

    public AddDeviceHelper(Context context, @NonNull Device deviceToUpdate, String iconForDevice) {
        mContext = context;
        mDeviceToUpdate = deviceToUpdate;
        mIconForDevice = iconForDevice;
    }

    /**
     * Allows the rename when the new name matches the pattern built from the current name, or when
     * the current name is not already in use in the area or its scenes; a null new name only
     * passes through the second test.
     */
    public static boolean canRenameWithName(@NonNull String name, @Nullable String newName, @Nullable Area currentArea) {
        String regexName = Utils.getRegexName(name);
        return (newName != null && newName.matches(regexName)) ||
                !Utils.hasNameInCurrentAreaOrScenes(name, currentArea);
    }

    /**
     * The cache entry is read as an untyped list, and only a Device in the first position is
     * returned; an empty list, a missing entry or another first element gives null.
     */
    @Nullable
    public static Device getLastAddedDeviceFromCache() {
        List<Object> data = (List<Object>) ApplicationCache.getInstance().get("key_added_devices");
        if (data != null && !data.isEmpty() && data.get(0) instanceof Device) {
            return (Device) data.get(0);
        }
        return null;
    }

    /**
     * The manager reset and the cache removal run right away, while this method builds the
     * composer, and not later when the returned tasks run.
     */
    public static TaskComposer getTaskToFinishAddDeviceFlow(Context context) {
        // Reset the Automatic programming manager
        AutomaticProgrammingManager.getInstance().reset();
        // clear the device cache
        ApplicationCache.getInstance().remove("discovered_devices");

        TaskComposer compose = new TaskComposer();

        // The subscribe step and the wait for the automatic programming model are both added only
        // when a stored service exists, so without one the sequence starts with addressing.
        AutomaticProgrammingService autoService = AutomaticProgrammingService.load();
        if (autoService != null) {
            final ServiceTypeEnum serviceType = autoService.getType();
            compose.followWith(true, new ServiceSubscribeRequestCallable(autoService.getHref(), serviceType, context));
        }
        // The launch callable may come back null, and then nothing is queued in parallel.
        final RockhopperControlLaunchCallable rockhopperControlLaunchCallable = RockhopperControlLaunchCallable.Companion.createInstance(FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled());
        if (rockhopperControlLaunchCallable != null) {
            compose.followInParallel(false, rockhopperControlLaunchCallable);
        }

        compose.followWith(false, new AddressingCallable(context, false));

        if (autoService != null) {
            compose.followWith(false, new WaitForAutomaticProgrammingModelCallable());
        }

        // The home screen refresh is queued last, and only while the peripheral devices tab
        // feature is on.
        if (FeatureEngine.INSTANCE.peripheralDevicesTab().isEnabled()) {
            compose.followWith(false, new HomeScreenRefreshCallable());
        }
        return compose;
    }

    /**
     * Returns a composer whose first task creates or updates the device; the continuation chained
     * after it builds every later step from the device list that task returns.
     */
    public TaskComposer getDeviceCreateOrUpdateTask() {

        //  Step 2 : Create or updating the device
        LoggingManager.i(LOGGER_TAG, "================== Step 2==================");

        // A fresh session model that carries only the href of the configured one is passed to the
        // create call. This happens only when an extracted paired device exists and its error is
        // not SystemMaximumExceeded; in every other case the create call gets null.
        PairedDeviceExtractionSessionModel sessionModel = null;
        if (mSessionModel != null && mSessionModel.getExtractedPairedDevice() != null
                && !SessionStatusEnum.SystemMaximumExceeded.name().equals(mSessionModel.getExtractedPairedDevice().getError())) {
            sessionModel = new PairedDeviceExtractionSessionModel();
            sessionModel.setHref(mSessionModel.getHref());
            LoggingManager.i(LOGGER_TAG, "Adding device with extraction");
        } else {
            LoggingManager.i(LOGGER_TAG, "Adding device without extraction");
        }

        TimedCallable deviceChangeTask;
        // Whether to create or update is decided by looking up the serial number in the local
        // store: with no match a create callable is used, otherwise an update callable.
        Device existDevice = Device.loadFromSerialNumber(mDeviceToUpdate.getSerialNumber());
        final boolean didCreateDevice;
        if (existDevice == null) {
            deviceChangeTask = new DeviceCreateCallable(mContext, sessionModel);
            didCreateDevice = true;
        } else {
            // The update request targets the stored device's href, so it is copied onto the device
            // being sent.
            mDeviceToUpdate.setHref(existDevice.getHref());
            deviceChangeTask = new DeviceUpdateCallable(mContext);
            didCreateDevice = false;
        }
        deviceChangeTask.setParams(Collections.singletonList(mDeviceToUpdate));
        // The device type is captured now, before the request, and the continuation uses this
        // value rather than the type of the returned device.
        final DeviceTypeEnum deviceTypeEnum = mDeviceToUpdate.getDeviceType();
        TaskComposer deviceUpdateOrCreateTask = new TaskComposer(deviceChangeTask);

        // The list this continuation returns holds the follow-up tasks, in this order: zone and
        // icon composer, button groups, extracted renames, emergency scene, occupancy groups.
        deviceUpdateOrCreateTask.followWith(true,
                new ContinuationInjection() {
                    @Override
                    public List inject(List result) {
                        List callables = new ArrayList<>();
                        // The result is copied so that removing the matched device below leaves
                        // the task's own result list untouched.
                        List<Device> devices = new ArrayList<>(result);

                        Device updatedDevice = null;
                        // For example, if the result is [A, P1, P2] and A has the requested serial
                        // number, A becomes the updated device and [P1, P2] remain as extraction
                        // candidates.
                        for (Device device : devices) {
                            if (device.getSerialNumber().equals(mDeviceToUpdate.getSerialNumber())) {
                                updatedDevice = device;
                                break;
                            }
                        }

                        // With no matching device, the continuation returns a single error task
                        // instead of any follow-up steps.
                        if (updatedDevice == null) {
                            LoggingManager.e(LOGGER_TAG, "No result found out of create/update device request");
                            callables.add(TimedCallables.forError(new InvalidObjectException("No result found out of create/update device request")));
                            return callables;
                        }
                        devices.remove(updatedDevice);
                        // The remaining devices are filtered into the extracted ones whose names
                        // need updating, using the updated device's name.
                        List<Device> extractedDevices = DeviceHelper.getExtractedPicoForUpdate(mContext, devices, updatedDevice.getName());

                        TaskComposer composer;

                        //  Step 3: update the zone of the device if any
                        LoggingManager.i(LOGGER_TAG, "================== Step 3==================");

                        Zone deviceZone = updatedDevice.getZone();
                        composer = new TaskComposer();

                        // Zone steps run only when the returned device has a zone; the icon
                        // restore below is queued either way.
                        if (deviceZone != null) {

                            TimedCallable zoneCategoryUpdateCallable = getZoneUpdateCategoryCallable(deviceTypeEnum, deviceZone, mCategoryTypeEnum);
                            TimedCallable zoneFacadeUpdateCallable = getZoneFacadeUpdateCallable(deviceZone, mFacade);

                            if (zoneCategoryUpdateCallable != null) {
                                composer.followWith(false, zoneCategoryUpdateCallable);
                            }
                            if (zoneFacadeUpdateCallable != null) {
                                composer.followWith(false, zoneFacadeUpdateCallable);
                            }
                            // Zone read
                            if (zoneCategoryUpdateCallable == null && zoneFacadeUpdateCallable == null) {
                                // With no category or facade change to send, the zone is read
                                // instead.
                                composer.followWith(false, new ZoneReadCallable(mContext, deviceZone));
                            }
                        }

                        LoggingManager.i(LOGGER_TAG, "Setting the user selected icon back");
                        //Resetting icon back
                        composer.followWith(false, TimedCallables.call(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                // The device is looked up again by serial number when this task
                                // runs, so it sees the data stored by the earlier zone tasks in
                                // this composer; nothing happens if it is not found.
                                Device storedDevice = Device.loadFromSerialNumber(mDeviceToUpdate.getSerialNumber());
                                if (storedDevice != null) {
                                    if (storedDevice.getZone() != null) {
                                        storedDevice.getZone().refresh();
                                    }

                                    // The stored device is refreshed, given back the chosen icon,
                                    // marked to show on the home screen and then re-inserted.
                                    storedDevice.setIcon(mIconForDevice);
                                    //Restore the device to show in home screen
                                    storedDevice.setShowOnHomeScreen(Boolean.TRUE);
                                    storedDevice.insert();
                                }
                                return null;
                            }

                        }));

                        callables.add(composer);

                        //  Step 4: Download button groups if applicable
                        LoggingManager.i(LOGGER_TAG, "================== Step 4==================");

                        // The button group continuation later loads the device by this href to
                        // find its groups.
                        String deviceHref = updatedDevice.getHref();
                        TaskComposer buttonGroupDeviceDefinitionTask = getButtonGroupDeviceDefinition(deviceHref, deviceTypeEnum, extractedDevices);
                        // If something  is returned add that to task composer
                        if (buttonGroupDeviceDefinitionTask != null) {
                            callables.add(buttonGroupDeviceDefinitionTask);
                        }

                        //  Step 5: Process extracted devices for names update
                        LoggingManager.i(LOGGER_TAG, "================== Step 5==================");

                        // Update names of extracted devices
                        List<TimedCallable> extractedCallables = getExtractedDeviceUpdateCallables(extractedDevices);
                        // A null or empty list means there is nothing to rename.
                        if (!CommonUtils.isNullOrEmpty(extractedCallables)) {
                            callables.addAll(extractedCallables);
                        }

                        //  Step 6: Only for a new device, set its level to full in the emergency scene
                        LoggingManager.i(LOGGER_TAG, "================== Step 6==================");

                        // Update Emergency scene only for a newly created device
                        if (didCreateDevice) {
                            // A device that was only updated keeps its existing emergency scene
                            // membership.
                            TaskComposer emergencyTask = getEmergencySceneUpdateCallable(deviceTypeEnum, updatedDevice);
                            if (emergencyTask != null) {
                                callables.add(emergencyTask);
                            }
                        } else {
                            LoggingManager.i(LOGGER_TAG, "As the device already exist in system, " +
                                    "skipping the emergency scene update");
                        }

                        //  Step 7: If the added device is a PSOC (occupancy sensor), download occupancy groups
                        LoggingManager.i(LOGGER_TAG, "================== Step 7==================");

                        // Construct the task to download occupancy sensor groups if a device of this type was added
                        if (DeviceTypeEnum.RPSOccupancySensor == deviceTypeEnum
                                && !CommonUtils.isNullOrEmpty(updatedDevice.getAreaHref())) {
                            // Occupancy groups are read only for an occupancy sensor whose device
                            // record carries an area href.
                            String areaHref = updatedDevice.getAreaHref();
                            TaskComposer deviceGroupDownloadCallable = getOccupancyGroupUpdateTask(areaHref);
                            if (deviceGroupDownloadCallable != null) {
                                callables.add(deviceGroupDownloadCallable);
                            }
                        } else {
                            LoggingManager.i(LOGGER_TAG, "Not an occ sensor, skipping occ group download");
                        }

                        // Each step that has nothing to do adds nothing, so the list can hold just
                        // the zone and icon composer.
                        return callables;
                    }
                });

        return deviceUpdateOrCreateTask;
    }

    @VisibleForTesting
    TaskComposer getButtonGroupDeviceDefinition(String deviceHref, DeviceTypeEnum deviceTypeEnum, List<Device> picosToBeUpdated) {
        // Null is returned only when there are no extracted devices and the type is not a button
        // group device. For example, a non-button-group device with two extracted picos still
        // downloads groups and buttons.
        TaskComposer buttonGroupDeviceDefinitionTask = null;
        // If it is not a button group device, break from here
        if (CommonUtils.isNullOrEmpty(picosToBeUpdated) && !DeviceUtils.isButtonGroupDevice(deviceTypeEnum)) {
            LoggingManager.i(LOGGER_TAG, "No button group device found, skipping button group download");
        } else {
            LoggingManager.i(LOGGER_TAG, "Downloading all the button groups");

            // All button groups are read first, then all buttons with an empty parameter list, so
            // the category continuation that follows works on freshly stored groups.
            buttonGroupDeviceDefinitionTask = new TaskComposer();

            // Download all button groups
            buttonGroupDeviceDefinitionTask.followWith(false, new ButtonGroupReadCallable(mContext));
            // Download all buttons
            buttonGroupDeviceDefinitionTask.followWith(false, Collections.<Object>emptyList(), new ButtonReadCallable(mContext));

            // A category update is added only for a three-button raise/lower pico that supports
            // audio (Audio) or for a four-group remote (Shades); every other type gets the
            // downloads alone.
            if (deviceTypeEnum == DeviceTypeEnum.Pico3ButtonRaiseLower && mSupportsAudio) {
                // Set the category to button audio
                buttonGroupDeviceDefinitionTask.followWith(false, getButtonGroupUpdateContinuation(deviceHref, ButtonGroupCategoryEnum.Audio));
            } else if (deviceTypeEnum == DeviceTypeEnum.FourGroupRemote) {
                buttonGroupDeviceDefinitionTask.followWith(false, getButtonGroupUpdateContinuation(deviceHref, ButtonGroupCategoryEnum.Shades));
            }

        }

        return buttonGroupDeviceDefinitionTask;
    }

    /**
     * Returns null unless a nest service with properties exists, the device is a non-switch light
     * or a shade, and an emergency scene can be found.
     */
    @VisibleForTesting
    TaskComposer getEmergencySceneUpdateCallable(DeviceTypeEnum deviceTypeEnum, Device newDevice) {
        TaskComposer compose = null;
        NestService nestService = NestService.load();
        // The && binds tighter than ||, so the test reads (light and not switch) or shade.
        if (nestService != null && nestService.getNestProperties() != null &&
                (DeviceUtils.isLightDevice(deviceTypeEnum) && !DeviceUtils.isSwitch(deviceTypeEnum) ||
                        DeviceUtils.isShadeDevice(deviceTypeEnum)) // Light or shades
                ) {

            String[] emergencyScene = new String[1];
            emergencyScene[0] = SystemAction.loadSceneWithName(SystemActionName.Emergency);

            if (!CommonUtils.isNullOrEmpty(emergencyScene[0])) {
                // The virtual button is loaded from the scene value found for the Emergency system
                // action.
                final VirtualButton vButton = VirtualButton.load(emergencyScene[0]);

                LoggingManager.i(LOGGER_TAG, "Updating the nest scene");
                List<SceneDeviceHolder> sceneDeviceHolders = new ArrayList<>(1);
                SceneDeviceHolder deviceHolder = new SceneDeviceHolder();
                // The new device joins the scene at level 100.
                deviceHolder.setLevel(100);
                deviceHolder.setDevice(newDevice);
                sceneDeviceHolders.add(deviceHolder);
                // Read the vButtons
                VirtualButtonReadCallable virtualButtonReadCallable = new VirtualButtonReadCallable(mContext);
                virtualButtonReadCallable.setParams(Collections.singletonList(vButton));

                // The virtual button is read first, then the scene programming composer runs with
                // the new device holder.
                compose = new TaskComposer();
                compose.followWith(false, virtualButtonReadCallable);
                compose.followWith(true, SceneProgrammingHelper.getSceneProgrammingComposer(mContext, vButton, sceneDeviceHolders));

            } else {
                LoggingManager.i(LOGGER_TAG, "No emergency scene found, skipping emergency scene update ");
            }
        } else {
            LoggingManager.i(LOGGER_TAG, "Invalid device or nest service found, skipping emergency scene update ");
        }
        return compose;
    }

    /**
     * Returns one update task per extracted device, each sending that device alone, or null when
     * the list is null or empty.
     */
    @VisibleForTesting
    List<TimedCallable> getExtractedDeviceUpdateCallables(List<Device> extractedDevicesForUpdates) {
        List<TimedCallable> callables = null;
        if (!CommonUtils.isNullOrEmpty(extractedDevicesForUpdates)) {
            LoggingManager.i(LOGGER_TAG, "Updating the extracted devices name");
            callables = new ArrayList<>(extractedDevicesForUpdates.size());
            for (Device device : extractedDevicesForUpdates) {
                TimedCallable<Device> deviceUpdateCallable = new DeviceUpdateCallable(mContext);
                deviceUpdateCallable.setParams(Collections.singletonList(device));
                callables.add(deviceUpdateCallable);
            }
        } else {
            LoggingManager.i(LOGGER_TAG, "No device extracted, skipping devices name update");
        }

        return callables;
    }

    @VisibleForTesting
    TaskComposer getOccupancyGroupUpdateTask(String areaHref) {
        LoggingManager.i(LOGGER_TAG, "Downloading all occupancy groups in " + areaHref);
        // The area is loaded from the local store and passed as is to the occupancy group read.
        Area currentArea = Area.load(areaHref);

        // Built for any href; the caller decides whether to call this at all.
        TaskComposer groupsCallbableTasks = new TaskComposer();
        OccupancyGroupReadCallable groupsCallble = new OccupancyGroupReadCallable(mContext, currentArea);
        groupsCallbableTasks.followWith(false, groupsCallble);
        return groupsCallbableTasks;
    }

    /**
     * Returns null when the zone or the facade is missing. Otherwise the passed zone gets the
     * facade set locally, while the request carries a separate zone holding only the href and the
     * facade href.
     */
    public TimedCallable getZoneFacadeUpdateCallable(@Nullable Zone zone, @Nullable Facade facade) {
        TimedCallable facadeCallable = null;

        if (zone != null) {
            if (facade != null) {
                zone.setFacade(facade);
                // The request takes a zone of its own with the href and the facade: a read of the
                // zone answered meanwhile updates the stored zone object, which cleared its facade.
                Zone facadeUpdate = new Zone(zone.getHref());
                facadeUpdate.setFacadeHref(facade.getHref());
                facadeCallable = new ZoneUpdateFacadeCallable(mContext, facadeUpdate);
            } else {
                LutLog.i(LOGGER_TAG, "No facade provided, skipping facade update");
            }
        } else {
            LutLog.i(LOGGER_TAG, "No zone, skipping facade update");
        }

        return facadeCallable;
    }

    /**
     * Returns a category update only for a light device whose zone category differs from the
     * chosen one and when the chosen one is not Unknown; the zone is changed in place before being
     * sent.
     */
    @VisibleForTesting
    TimedCallable getZoneUpdateCategoryCallable(DeviceTypeEnum deviceType, Zone zone, ZoneCategoryTypeEnum categoryTypeEnum) {
        // The log branches below cover: a missing category, and a non-light type, an unchanged
        // category or Unknown.
        TimedCallable categoryCallable = null;

        // Zone may be null here; nothing is logged in that case
        if (zone != null && categoryTypeEnum != null && (DeviceUtils.isLightDevice(deviceType) &&
                !categoryTypeEnum.name().equals(zone.getZoneCategoryType()) &&
                categoryTypeEnum != ZoneCategoryTypeEnum.Unknown)) {
            // For example, a light zone stored with another category and a chosen category that is
            // known and different takes this branch.
            LoggingManager.i(LOGGER_TAG, "Updating zone category");
            zone.setZoneCategoryType(categoryTypeEnum.name());
            categoryCallable = new ZoneUpdateCategoryTypeCallable(mContext);
            categoryCallable.setParams(Collections.singletonList(zone));
        } else if (zone != null && categoryTypeEnum == null) {
            LoggingManager.i(LOGGER_TAG, "No zone/Zone Category found, skipping zone category update");
        } else if (zone != null) {
            // This branch is reached for a non-light device, an unchanged category or Unknown.
            LoggingManager.i(LOGGER_TAG, "Not a light type, skipping zone category update");
        }
        return categoryCallable;
    }

    /**
     * Unlike the public facade method, this one sets the href on the passed zone itself and sends
     * that whole zone.
     */
    @VisibleForTesting
    TimedCallable getZoneUpdateFacadeCallable(@NonNull Zone zone, @Nullable String facadeHref) {
        LutLog.i(LOGGER_TAG, "Updating zone facade");
        zone.setFacadeHref(facadeHref);
        return new ZoneUpdateFacadeCallable(mContext, zone);
    }

    /**
     * Read when the continuation runs, and only matters for a three-button raise/lower pico.
     */
    public void setAudioSupport(boolean supportsAudio) {
        mSupportsAudio = supportsAudio;
    }

    /**
     * Only an extracted paired device whose error is not SystemMaximumExceeded causes the create
     * request to carry the session href.
     */
    public void setExtractionSession(@Nullable PairedDeviceExtractionSessionModel sessionModel) {
        mSessionModel = sessionModel;
    }

    /**
     * A null facade makes the zone step skip the facade update.
     */
    public void setFacade(Facade facade) {
        mFacade = facade;
    }

    /**
     * A null or Unknown category makes the zone step skip the category update.
     */
    public void setZoneCategory(ZoneCategoryTypeEnum categoryTypeEnum) {
        mCategoryTypeEnum = categoryTypeEnum;
    }

    /**
     * Returns a continuation that, when run after the button downloads, gives every button group
     * of the device the given category and returns a single task that sends those groups.
     */
    private ContinuationInjection getButtonGroupUpdateContinuation(final String deviceHref,
                                                                   @NonNull final ButtonGroupCategoryEnum
                                                                           buttonGroupCategory) {
        return new ContinuationInjection() {
            @Override
            public List inject(List result) {
                /* Load of the latest batch of button group */
                List<ButtonGroup> buttonGroups = Device.load(deviceHref).getButtonGroups();
                // The device is loaded by href at run time so that the groups are the ones just
                // downloaded; each one is changed locally before the update task sends them
                // together.
                for (int i = 0; i < buttonGroups.size(); i++) {
                    ButtonGroup buttonGroup = buttonGroups.get(i);
                    buttonGroup.setButtonGroupCategory(buttonGroupCategory.name());
                }

                return Collections.singletonList(ButtonGroupProgrammingHelper
                        .getUpdateButtonGroupsTask(mContext, buttonGroups));
            }
        };
    }
}

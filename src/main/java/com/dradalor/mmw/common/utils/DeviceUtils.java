/*
 * Static helpers for device types and claiming records. Most of the code sorts DeviceTypeEnum
 * values into families such as lights, shades, fans and picos. The same predicates drive the
 * per-project device loaders and the UI label, drawable and string builders, so changing one
 * predicate changes every caller that branches on it. The claiming helpers form a cycle.
 * updateDeviceClaimingData writes the serial number, device class, IPv6 address, update record and
 * joiner credential. eraseDeviceClaimingData clears them again. isClaimed reads the addressed
 * state and the IPv6 address, and getDeviceIfShouldRemoveClaimingStatus compares that result with
 * the status a BLE scan reports. The class holds no mutable state of its own, only constant type
 * sets.
 */
package com.dradalor.mmw.common.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bluetoothclaiming.BleClaimingStatus;
import com.dradalor.bluetoothclaiming.LutBleDevice;
import com.dradalor.bluetoothclaiming.command.ClaimDeviceCommand;
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.ButtonGroupCategoryEnum;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.LinkTypeEnum;
import com.dradalor.mmw.common.enums.OccupancyStatusTypeEnum;
import com.dradalor.mmw.common.enums.PegasusCredentialTypeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceSubcategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.strategy.DefaultTiltStateStrategy;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.JoinerParameters;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.PegasusCredential;
import com.dradalor.mmw.datastore.dao.generated.PegasusProperties;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.UpdateRecord;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.mmw.strategy.deviceutil.IDeviceUtilsStrategy;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderTypeEnum;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IBridgeDiscoveryFilter;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.DeviceClassValidator;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class DeviceUtils {
    /**
     * Tag used by every Log and LutLog call in this class, so log filtering by class name finds
     * all of them.
     */
    private static final String LOGGER_TAG = DeviceUtils.class.getSimpleName();

    /**
     * Updater GUID that getNumberNonGuiActivators compares against by plain string equality and
     * drops from its count. It is package-visible only so tests can build link nodes that carry
     * it.
     */
    @VisibleForTesting
    static final String GUI_ACTIVATOR_GUID = "00000000-0000-0000-0000-000000000000";

    // Pegasus Bluetooth supported device types
    public static final EnumSet<DeviceTypeEnum> PEGASUS_AND_RF_DEVICE_TYPES = EnumSet.of(
            DeviceTypeEnum.KetraA20,
            DeviceTypeEnum.KetraS30,
            DeviceTypeEnum.KetraS38,
            DeviceTypeEnum.KetraD3,
            DeviceTypeEnum.KetraD4R,
            DeviceTypeEnum.KetraG2,
            DeviceTypeEnum.KetraL3I,
            DeviceTypeEnum.KetraP4,
            DeviceTypeEnum.KetraL4R,
            DeviceTypeEnum.KetraN3,
            DeviceTypeEnum.RobinBulbTemp,
            DeviceTypeEnum.RobinTrimkit,
            DeviceTypeEnum.Rania,
            DeviceTypeEnum.Lumaris,
            DeviceTypeEnum.KitKat,
            DeviceTypeEnum.SunnataSwitch,
            DeviceTypeEnum.SunnataDimmer,
            DeviceTypeEnum.SunnataKeypad,
            DeviceTypeEnum.SunnataHybridKeypad,
            DeviceTypeEnum.CeanaKeypad,
            DeviceTypeEnum.CeanaHybridKeypad,
            DeviceTypeEnum.SunnataFanControl,
            DeviceTypeEnum.AutoDetectKetra,
            DeviceTypeEnum.HerculesRFOnly,
            DeviceTypeEnum.HerculesSensor,
            DeviceTypeEnum.QsWirelessShade,
            DeviceTypeEnum.PalladiomWireFreeShade,
            DeviceTypeEnum.TriathlonRomanShade,
            DeviceTypeEnum.SerenaRomanShade,
            DeviceTypeEnum.TriathlonHoneycombShade,
            DeviceTypeEnum.TriathlonRollerShade,
            DeviceTypeEnum.TriathlonTiltOnlyWoodBlind,
            DeviceTypeEnum.QsWirelessWoodBlind,
            DeviceTypeEnum.QsWirelessHorizontalSheerBlind
    );

    // RF Touch supported device types
    public static final EnumSet<DeviceTypeEnum> RF_TOUCH_DEVICE_TYPES = EnumSet.of(
            DeviceTypeEnum.MaestroDimmer,
            DeviceTypeEnum.MaestroFanSpeedController,
            DeviceTypeEnum.MaestroSwitch,
            DeviceTypeEnum.AuxRepeater,
            DeviceTypeEnum.WirelessAuxRepeater,
            DeviceTypeEnum.OutdoorPlug,
            DeviceTypeEnum.PlugInDimmer,
            DeviceTypeEnum.PlugInSwitch,
            DeviceTypeEnum.SeeTouchKeypad,
            DeviceTypeEnum.SeeTouchHybridKeypad,
            DeviceTypeEnum.PaddleSwitchPico,
            DeviceTypeEnum.Pico2Button,
            DeviceTypeEnum.Pico3Button,
            DeviceTypeEnum.Pico2ButtonRaiseLower,
            DeviceTypeEnum.Pico3ButtonRaiseLower,
            DeviceTypeEnum.Pico4ButtonScene,
            DeviceTypeEnum.RPSOccupancySensor,
            DeviceTypeEnum.RPSWallMountedOccupancySensor,
            DeviceTypeEnum.RPSDaylightSensor,
            DeviceTypeEnum.FourGroupRemote,
            DeviceTypeEnum.VisorControlTransmitter,
            DeviceTypeEnum.VisorControlReceiver,
            DeviceTypeEnum.MaestroDualDimmer,
            DeviceTypeEnum.MaestroDualLightFanDimmer,
            DeviceTypeEnum.MaestroDualDimmerSwitch,
            DeviceTypeEnum.MaestroSensorSwitch,
            DeviceTypeEnum.MaestroSensorDimmer,
            DeviceTypeEnum.PowPakSwitch,
            DeviceTypeEnum.PowPak010V,
            DeviceTypeEnum.PowPakCCO,
            DeviceTypeEnum.GrafikEye,
            DeviceTypeEnum.SeeTouchTabletopKeypad,
            DeviceTypeEnum.DMXInterface,
            DeviceTypeEnum.RPSCeilingMountedOccupancySensor,
            DeviceTypeEnum.SeeTouchInternational,
            DeviceTypeEnum.RWWindowMountLightSensor,
            DeviceTypeEnum.RWMullionMountLightSensor,
            DeviceTypeEnum.GrafikTDimmer,
            DeviceTypeEnum.GrafikTSwitch,
            DeviceTypeEnum.PalladiomKeypad,
            DeviceTypeEnum.GrafikTHybridKeypad,
            DeviceTypeEnum.InLineDimmer,
            DeviceTypeEnum.InLineSwitch,
            DeviceTypeEnum.AlisseKeypad,
            DeviceTypeEnum.Aviena,
            DeviceTypeEnum.Shade,
            DeviceTypeEnum.Pico4Button
    );

    /**
     * The same twenty-five types as PEGASUS_AND_RF_DEVICE_TYPES, without that set's nine shade and
     * blind types. A type added to one set is not added to the other automatically.
     */
    public static final EnumSet<DeviceTypeEnum> PEGASUS_DEVICE_TYPES = EnumSet.of(
            DeviceTypeEnum.KetraA20,
            DeviceTypeEnum.KetraS30,
            DeviceTypeEnum.KetraS38,
            DeviceTypeEnum.KetraD3,
            DeviceTypeEnum.KetraD4R,
            DeviceTypeEnum.KetraG2,
            DeviceTypeEnum.KetraL3I,
            DeviceTypeEnum.KetraP4,
            DeviceTypeEnum.KetraL4R,
            DeviceTypeEnum.KetraN3,
            DeviceTypeEnum.RobinBulbTemp,
            DeviceTypeEnum.RobinTrimkit,
            DeviceTypeEnum.Rania,
            DeviceTypeEnum.Lumaris,
            DeviceTypeEnum.KitKat,
            DeviceTypeEnum.AutoDetectKetra,
            DeviceTypeEnum.SunnataSwitch,
            DeviceTypeEnum.SunnataDimmer,
            DeviceTypeEnum.SunnataKeypad,
            DeviceTypeEnum.SunnataHybridKeypad,
            DeviceTypeEnum.CeanaKeypad,
            DeviceTypeEnum.CeanaHybridKeypad,
            DeviceTypeEnum.SunnataFanControl,
            DeviceTypeEnum.HerculesRFOnly,
            DeviceTypeEnum.HerculesSensor
    );

    /**
     * Keypad and Pico types handed out by getHydraKeypadDeviceTypes; no other code in this class
     * reads the set.
     */
    private static final Set<DeviceTypeEnum> HYDRA_KEYPAD_DEVICE_TYPES = EnumSet.of(
            DeviceTypeEnum.Pico1Button,
            DeviceTypeEnum.Pico2Button,
            DeviceTypeEnum.Pico2ButtonRaiseLower,
            DeviceTypeEnum.Pico3Button,
            DeviceTypeEnum.Pico3ButtonRaiseLower,
            DeviceTypeEnum.Pico4Button,
            DeviceTypeEnum.PaddleSwitchPico,
            DeviceTypeEnum.GrafikEye,
            DeviceTypeEnum.GrafikTHybridKeypad,
            DeviceTypeEnum.HomeownerKeypad,
            DeviceTypeEnum.PalladiomKeypad,
            DeviceTypeEnum.SeeTouchKeypad,
            DeviceTypeEnum.SeeTouchHybridKeypad,
            DeviceTypeEnum.SeeTouchTabletopKeypad,
            DeviceTypeEnum.SeeTouchInternational,
            DeviceTypeEnum.AlisseKeypad,
            DeviceTypeEnum.SunnataKeypad,
            DeviceTypeEnum.SunnataHybridKeypad,
            DeviceTypeEnum.CeanaKeypad,
            DeviceTypeEnum.CeanaHybridKeypad,
            DeviceTypeEnum.Aviena
    );

    /**
     * Set of device types for which the button pointer instruction is hidden.
     */
    private static final EnumSet<DeviceTypeEnum> HIDE_POINTER_INSTRUCTION_FOR_DEVICE_TYPES = EnumSet.of(
            DeviceTypeEnum.Shade,
            DeviceTypeEnum.QsWirelessShade,
            DeviceTypeEnum.PalladiomWireFreeShade,
            DeviceTypeEnum.TriathlonRomanShade,
            DeviceTypeEnum.SerenaRomanShade,
            DeviceTypeEnum.TriathlonHoneycombShade,
            DeviceTypeEnum.TriathlonRollerShade,
            DeviceTypeEnum.TriathlonTiltOnlyWoodBlind,
            DeviceTypeEnum.QsWirelessWoodBlind,
            DeviceTypeEnum.QsWirelessHorizontalSheerBlind,
            DeviceTypeEnum.MaestroDimmer,
            DeviceTypeEnum.MaestroSwitch,
            DeviceTypeEnum.WirelessAuxRepeater,
            DeviceTypeEnum.OutdoorPlug,
            DeviceTypeEnum.PlugInSwitch,
            DeviceTypeEnum.InLineDimmer,
            DeviceTypeEnum.RPSCeilingMountedOccupancySensor,
            DeviceTypeEnum.RPSWallMountedOccupancySensor,
            DeviceTypeEnum.FourGroupRemote
    );

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private DeviceUtils() {
    }

    /**
     * Reports whether at least one button group offers button-by-button programming. Both
     * getSimpleDeviceTypeString and hasAButtonByButtonProgrammableGroup rely on it.
     */
    private static boolean doButtonGroupsSupportButtonByButton(@Nullable List<ButtonGroup> buttonGroups) {
        // A null or empty list counts as no support, so callers may pass a device's groups without
        // checking them first.
        if (CommonUtils.isNullOrEmpty(buttonGroups)) {
            return false;
        }

        for (ButtonGroup group : buttonGroups) {
            // Null entries are skipped rather than failing, and the first supporting group ends
            // the scan.
            if (group != null && group.hasButtonByButtonProgrammingSupport()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Erases the claiming data from the device and its children in the DB.
     * This method also removes pegasus credentials and joiner data.
     * This does not affect network. Simply removes the ipv6 address and joiner data from the DB
     * so its clear the device is unclaimed.
     *
     * @param device The device to erase claiming data on, should not be null
     * @param guid   The GUI activators guid
     */
    public static void eraseDeviceClaimingData(@NonNull Device device, @Nullable UUID guid) {
        // The device-level fields are cleared and saved before any link node is looked at. The
        // device therefore ends up Unaddressed even when one of the early returns below leaves the
        // link data untouched. Setting Unaddressed is what makes the first check in isClaimed
        // fail.
        device.setSerialNumber(null);
        device.setAddressedState(LeapDeviceAddressedStateEnum.Unaddressed);
        device.setDeviceClass(null);
        device.insert();

        // Only the first link node is erased. Any Pegasus data on later nodes stays as it is.
        if (!device.getLinkNodes().isEmpty()) {
            PegasusProperties pegasusProperties = device.getLinkNodes().get(0).getPegasusProperties();

            // Without PegasusProperties there is no IPv6 address, credential or update record to
            // clear, so the method returns after the device changes above have already been saved.
            if (pegasusProperties == null) {
                Log.w(LOGGER_TAG, "could not erase claiming data because device has no pegasusProperties - could be a CCA device - device type - " + device.getDeviceType());
                return;
            }
            // Clearing the address defeats the second test in isClaimed whenever node 0 is also
            // the first node that carries PegasusProperties.
            pegasusProperties.setIpV6Address(null);
            pegasusProperties.insert();

            PegasusCredential pegasusCredential = pegasusProperties.getPegasusCredential();
            if (pegasusCredential != null) {
                // The joiner parameters row is deleted first. The credential is then reset to
                // NONE, and both its id and its object reference are nulled, so the saved
                // credential no longer refers to the deleted row.
                JoinerParameters joinerParametersEntity = pegasusCredential.getJoinerParameters();
                if (joinerParametersEntity != null) {
                    joinerParametersEntity.delete();
                }

                pegasusCredential.setCredentialType(PegasusCredentialTypeEnum.NONE.getValue());
                pegasusCredential.setJoinerParametersId(null);
                pegasusCredential.setJoinerParameters(null);
                pegasusCredential.insert();
                pegasusCredential.refresh();
            } else {
                Log.w(LOGGER_TAG, "Device has no PegasusCredential to be removed");
            }

            // The update record is stamped with the local clock and the given GUID. A null guid
            // stores a null updater, which getNumberNonGuiActivators skips when counting.
            final UpdateRecord updateRecord = pegasusProperties.getUpdateRecord();
            if (updateRecord != null) {
                updateRecord.setUpdateTimestamp(System.currentTimeMillis());
                updateRecord.setUpdaterGUID(guid != null ? guid.toString() : null);
                updateRecord.update();
            } else {
                Log.w(LOGGER_TAG, "Device has no updateRecord to be removed");
            }
        } else {
            Log.w(LOGGER_TAG, "could not erase claiming data because device has no link nodes");
        }
    }

    /**
     * A Pico4ButtonScene gets the fixed keypad name and ignores area. Any other pico gets area
     * formatted into the column-name resource.
     */
    public static String generatePicoName(Context context, boolean isPico4ButtonScene, String area) {
        return isPico4ButtonScene ? context.getString(R.string.pico_keypad_name) : context.getString(R.string.pico_column_name_format, area);
    }

    /**
     * Builds a discovery filter whose search list is the given finder types, while the supported
     * list stays fixed.
     */
    public static IBridgeDiscoveryFilter getBridgeTypeFilter(@NonNull final DeviceFinderTypeEnum... deviceTypesForUser) {
        return new IBridgeDiscoveryFilter() {
            @NotNull
            @Override
            public List<DeviceFinderTypeEnum> getAllSupportedDeviceTypes() {
                // The supported list does not depend on the argument. Because it is built from an
                // EnumSet, its order follows DeviceFinderTypeEnum's declaration order and not the
                // order written here.
                return new ArrayList<>(EnumSet.of(
                        DeviceFinderTypeEnum.CASETA,
                        DeviceFinderTypeEnum.CASETA_DEMO,
                        DeviceFinderTypeEnum.RA2SELECT,
                        DeviceFinderTypeEnum.RADIORA3,
                        DeviceFinderTypeEnum.PHOENIX));
            }

            @NotNull
            @Override
            public List<DeviceFinderTypeEnum> getDeviceTypesToFind() {
                // The varargs array is null only when a caller passes an explicit null array. That
                // case yields an empty search list.
                if (deviceTypesForUser == null) {
                    return Collections.emptyList();
                }

                // Arrays.asList returns a fixed-size view backed by the caller's array. Adding to
                // the returned list throws, and later writes to that array show through.
                return Arrays.asList(deviceTypesForUser);
            }
        };
    }

    /**
     * Dradalor categories come before integration categories in the result. Which categories apply
     * is decided by the strategy chosen for the project, and integration categories also depend on
     * the current system's features.
     */
    public static List<DeviceCategoryEnum> getDeviceCategories(Project project, CountryEnum country, FrequencyEnum frequency, UserRole userRole, boolean addDradalorCategory) {
        // A mutable copy of every category value. The same list instance is handed to both
        // strategy calls below.
        List<DeviceCategoryEnum> allCategories = new ArrayList<>(Arrays.asList(DeviceCategoryEnum.values()));
        List<DeviceCategoryEnum> supportedCategories = new ArrayList<>();
        // The strategy chosen for the project decides which categories from allCategories survive.
        IDeviceUtilsStrategy deviceCategoryUtils = DeviceUtilsStrategyFactory.getStrategy(project);

        // When the flag is false, only integration categories are returned, and frequency is not
        // consulted at all.
        if (addDradalorCategory) {
            supportedCategories.addAll(deviceCategoryUtils.getSupportedDradalorDeviceCategories(allCategories, frequency));
        }
        // Integration categories are filtered by user role, country and the feature set of the
        // system held by the SharedIOManager singleton.
        supportedCategories.addAll(deviceCategoryUtils.getSupportedIntegrationDeviceCategories(allCategories, userRole, country, SharedIOManager.Companion.getInstance().getSystem().features));
        return supportedCategories;
    }

    /**
     * Returns the stored device when a BLE scan says a device is unclaimed but the database still
     * treats it as claimed. Every other case returns null.
     */
    public static Device getDeviceIfShouldRemoveClaimingStatus(LutBleDevice lutBleDevice) {
        // The device is looked up by the serial number reported over BLE. If no stored device has
        // that serial, the method returns null.
        Device device = Device.loadFromSerialNumber(lutBleDevice.getSerialNumber());

        if (device != null) {
            boolean isClaimed = isClaimed(device);

            // Only one combination returns the device: the scan reports UNCLAIMED and isClaimed is
            // true. Claimed-in-both, unclaimed-in-both, and claimed-over-BLE-only all return null.
            if (lutBleDevice.getClaimingStatus() == BleClaimingStatus.UNCLAIMED && isClaimed) {
                return device;
            }
        }

        return null;
    }

    /**
     * Turns a stored level into a popup label, choosing the format by the ordinal group of
     * deviceType. A null deviceType throws at ordinal(). Because ordinal() follows declaration
     * order, inserting or reordering DeviceTypeEnum constants moves types between these groups. A
     * null level gives the unaffected label in every group except default.
     */
    public static String getDeviceStateFromLevelForPopup(Context context, Integer level, DeviceTypeEnum deviceType) {
        // Cases are DeviceTypeEnum ordinals
        switch (deviceType.ordinal()) {
            // Open/closed group: 0 gives the closed label, 100 gives the open label, and any other
            // value is a percentage. For example, 35 becomes "35" joined with "%" through
            // Utils.concat.
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 38:
            case 39:
            case 40:
                return level == null ? context.getString(R.string.lbl_unaffected) : level.equals(0) ? context.getString(R.string.lbl_device_state_closed) : level.equals(100) ? context.getString(R.string.lbl_device_state_open) : Utils.concat(Integer.toString(level), "%");
            // Pure on/off group: 0 gives off and any other value gives on. A level of 50 therefore
            // reads as on, not 50%.
            case 8:
            case 10:
            case 13:
            case 14:
            case 16:
            case 18:
                return level == null ? context.getString(R.string.lbl_unaffected) : level.equals(0) ? context.getString(R.string.lbl_device_state_off) : context.getString(R.string.lbl_device_state_on);
            // Off/on/percentage group: 0 gives off, 100 gives on through a one-argument concat,
            // and anything between is a percentage. For example, 37 gives "37%".
            case 7:
            case 9:
            case 11:
            case 12:
            case 15:
            case 17:
                return level == null ? context.getString(R.string.lbl_unaffected) : level.equals(0) ? context.getString(R.string.lbl_device_state_off) : level.equals(100) ? Utils.concat(context.getString(R.string.lbl_device_state_on)) : Utils.concat(Integer.toString(level), "%");
            // The tilt text is built first and then prefixed with a lift label. For example, 40
            // gives the full lift label, a space and "40%". A level of 0 gives the abbreviated
            // label, a space and the tilt-closed label.
            case 31:
            case 32:
                String tiltState = level == null ? context.getString(R.string.lbl_unaffected) : level.equals(0) ? context.getString(R.string.lbl_shade_with_tilt_state_closed) : level.equals(100) ? context.getString(R.string.lbl_shade_with_tilt_state_open) : Utils.concat(Integer.toString(level), "%");// if its not open or closed, then its a percentage
                String liftState = level == null || level.equals(0) || level.equals(100) ? Utils.concat(context.getString(R.string.shade_lift_label_abbr), " ", tiltState) : Utils.concat(context.getString(R.string.shade_lift_label), " ", tiltState);// a percentage gets the full lift label, any other state the abbreviation
                return liftState;
            // Percentage-only group: even 0 and 100 are shown as numbers, so 0 gives "0%", not off
            // or closed.
            case 35:
            case 36:
            case 37:
                return level == null ? context.getString(R.string.lbl_unaffected) : Utils.concat(Integer.toString(level), "%");
            // Any other ordinal returns null, so callers must cope with a missing label.
            default:
                return null;
        }
    }

    /**
     * The LinkedHashSet keeps insertion order, so the order of the add calls below is the order
     * callers iterate. Adding an entry twice has no effect. Categories without a case yield an
     * empty set.
     */
    public static LinkedHashSet<DeviceSubcategoryEnum> getDeviceSubcategories(@NonNull DeviceCategoryEnum deviceCategoryEnum, @Nullable FrequencyEnum frequency, @NonNull LocalFeatures localFeatures) {
        LinkedHashSet<DeviceSubcategoryEnum> subcategories = new LinkedHashSet<>();

        switch (deviceCategoryEnum) {
            case MAESTRO_IN_WALL:
                subcategories.add(DeviceSubcategoryEnum.MAESTRO_DIMMER);
                subcategories.add(DeviceSubcategoryEnum.MAESTRO_SWITCH);
                subcategories.add(DeviceSubcategoryEnum.MAESTRO_FAN_SPEED_CONTROLLER);
                break;
            case PLUG_IN_DIMMER:
                subcategories.add(DeviceSubcategoryEnum.PLUG_IN_DIMMER);
                break;
            case POWPAK:
                subcategories.add(DeviceSubcategoryEnum.POWPAK_DIMMER);
                subcategories.add(DeviceSubcategoryEnum.POWPAK_SWITCH);
                break;
            case RA_PLUG_IN:
                // Only FREQUENCY_434 offers all three plug-in subcategories. Any other frequency,
                // including null, gets the dimmer alone.
                if (frequency == FrequencyEnum.FREQUENCY_434) {
                    subcategories.add(DeviceSubcategoryEnum.RA_PLUG_IN_DIMMER);
                    subcategories.add(DeviceSubcategoryEnum.RA_PLUG_IN_SWITCH);
                    subcategories.add(DeviceSubcategoryEnum.RA_PLUG_IN_TABLE_TOP_DIMMER);
                } else {
                    subcategories.add(DeviceSubcategoryEnum.RA_PLUG_IN_DIMMER);
                }
                break;
            case RA_INLINE:
                subcategories.add(DeviceSubcategoryEnum.RA_INLINE);
                break;
            case AUDIO_PICO_REMOTE:
                subcategories.add(DeviceSubcategoryEnum.AUDIO_PICO_REMOTE);
                break;
            case PICO_REMOTE:
                // When the feature is satisfied, PICO_P2B is inserted ahead of the other Pico
                // subcategories and is therefore listed first.
                if (localFeatures.getFirecrestAddDeviceForCaseta().satisfied()) {
                    subcategories.add(DeviceSubcategoryEnum.PICO_P2B);
                }
                subcategories.add(DeviceSubcategoryEnum.PICO_2B);
                subcategories.add(DeviceSubcategoryEnum.PICO_3BRL);
                subcategories.add(DeviceSubcategoryEnum.PICO_4B);
                break;
            case CASETA_IN_WALL:
                // The gated dimmer is added before the ungated ones, so when it is enabled it
                // leads the in-wall list.
                if (localFeatures.getProgelkopAddDeviceCaseta().satisfied()) {
                    subcategories.add(DeviceSubcategoryEnum.DIVA_SMART_ELV_PLUS_DIMMER);
                }

                subcategories.add(DeviceSubcategoryEnum.DIVA_SMART_DIMMER);
                subcategories.add(DeviceSubcategoryEnum.CLARO_SMART_SWITCH);
                subcategories.add(DeviceSubcategoryEnum.ORIGINAL_SMART_DIMMER);
                subcategories.add(DeviceSubcategoryEnum.WALL_DIMMER_WITH_PRESET);
                subcategories.add(DeviceSubcategoryEnum.ORIGINAL_SMART_SWITCH);
                subcategories.add(DeviceSubcategoryEnum.ORIGINAL_FAN_SWITCH);
                break;
            // The wall-only category offers one subcategory, while OCCUPANCY_SENSOR below adds
            // ceiling ahead of wall.
            case OCCUPANCY_SENSOR_WALL:
                subcategories.add(DeviceSubcategoryEnum.OCCUPANCY_WALL);
                break;
            case OCCUPANCY_SENSOR:
                subcategories.add(DeviceSubcategoryEnum.OCCUPANCY_CEILING);
                subcategories.add(DeviceSubcategoryEnum.OCCUPANCY_WALL);
                break;
            case ECOBEE_THERMOSTAT:
                subcategories.add(DeviceSubcategoryEnum.ECOBEE_THERMOSTAT);
                break;
            case HONEYWELL_THERMOSTAT:
                subcategories.add(DeviceSubcategoryEnum.HONEYWELL_THERMOSTAT);
                break;
            case NEST_THERMOSTAT:
                subcategories.add(DeviceSubcategoryEnum.NEST_THERMOSTAT);
                break;
            case CARRIER_THERMOSTAT:
                subcategories.add(DeviceSubcategoryEnum.CARRIER_THERMOSTAT);
                break;
            case SHADE_BLIND:
            case SHADE_BLIND_DRAPE:
            case SHADE_BLIND_DRAPE_HSB:
                //Add roller shade options
                if (FeatureEngine.INSTANCE.basenjiArcanineShadeCategory().isEnabled()) {
                    subcategories.add(DeviceSubcategoryEnum.ROLLER_BATTERY_IN_HEADRAIL);
                    subcategories.add(DeviceSubcategoryEnum.ROLLER_BATTERY_IN_TUBE);
                } else {
                    subcategories.add(DeviceSubcategoryEnum.ROLLER_SHADE);
                }
                subcategories.add(DeviceSubcategoryEnum.HONEYCOMB_SHADE);
                subcategories.add(DeviceSubcategoryEnum.ROMAN_SHADE);
                subcategories.add(DeviceSubcategoryEnum.WOOD_BLIND);
                // The three shade categories share one base list and differ only in what is
                // appended. For example, SHADE_BLIND_DRAPE_HSB with the flag off gives
                // ROLLER_SHADE, HONEYCOMB_SHADE, ROMAN_SHADE, WOOD_BLIND, DRAPE and
                // HORIZONTAL_SHEER_BLIND.
                if (deviceCategoryEnum == DeviceCategoryEnum.SHADE_BLIND_DRAPE || deviceCategoryEnum == DeviceCategoryEnum.SHADE_BLIND_DRAPE_HSB) {
                    subcategories.add(DeviceSubcategoryEnum.DRAPE);
                }
                if (deviceCategoryEnum == DeviceCategoryEnum.SHADE_BLIND_DRAPE_HSB) {
                    subcategories.add(DeviceSubcategoryEnum.HORIZONTAL_SHEER_BLIND);
                }
                break;
            case STITCHBIRD_REMOTE:
                subcategories.add(DeviceSubcategoryEnum.STITCHBIRD_REMOTE);
                break;
            // Both repeater categories map to the same single subcategory.
            case WIRELESS_REPEATER:
            case WIRELESS_REPEATER_WHITE:
                subcategories.add(DeviceSubcategoryEnum.WIRELESS_REPEATER);
                break;
            case OUTDOOR_PLUG:
                subcategories.add(DeviceSubcategoryEnum.OUTDOOR_PLUG);
                break;
            case SONOS_AUDIO:
                subcategories.add(DeviceSubcategoryEnum.SONOS_AUDIO);
                break;
            // Categories with no case fall through and leave the set empty.
            default:
        }
        return subcategories;
    }

    /**
     * Maps a category to the device types it may contain. A null category throws when the switch
     * runs, and any unmatched category gives a set holding only Unknown, so the result is never
     * empty.
     */
    public static EnumSet<DeviceTypeEnum> getDeviceType(DeviceCategoryEnum deviceCategoryEnum) {
        EnumSet<DeviceTypeEnum> deviceTypes;
        switch (deviceCategoryEnum) {
            // This set is MAESTRO_IN_WALL's four types plus DivaSmartDimmer, ClaroSmartSwitch and
            // WallDimmerWithPreset.
            case CASETA_IN_WALL:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.DivaSmartDimmer,
                        DeviceTypeEnum.ClaroSmartSwitch,
                        DeviceTypeEnum.WallDimmer,
                        DeviceTypeEnum.WallDimmerWithPreset,
                        DeviceTypeEnum.WallSwitch,
                        DeviceTypeEnum.MaestroFanSpeedController,
                        DeviceTypeEnum.CasetaFanSpeedController);
                break;
            case MAESTRO_IN_WALL:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.WallDimmer,
                        DeviceTypeEnum.WallSwitch,
                        DeviceTypeEnum.MaestroFanSpeedController,
                        DeviceTypeEnum.CasetaFanSpeedController);
                break;
            // PLUG_IN_DIMMER and RA_PLUG_IN share the same two types here, although
            // getDeviceSubcategories varies RA_PLUG_IN by frequency.
            case PLUG_IN_DIMMER:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.PlugInDimmer,
                        DeviceTypeEnum.PlugInSwitch);
                break;
            case OUTDOOR_PLUG:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.OutdoorPlug);
                break;
            case RA_PLUG_IN:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.PlugInDimmer,
                        DeviceTypeEnum.PlugInSwitch);
                break;
            case RA_INLINE:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.InLineDimmer,
                        DeviceTypeEnum.InLineSwitch,
                        DeviceTypeEnum.InLineFanSpeedController);
                break;
            case POWPAK:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.PowPak010V,
                        DeviceTypeEnum.PowPakSwitch);
                break;
            // Both Pico categories give the same nine types that isPicoRemote accepts. Audio picos
            // are told apart later by button group, not by type.
            case PICO_REMOTE:
            case AUDIO_PICO_REMOTE:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.Pico1Button,
                        DeviceTypeEnum.Pico2Button,
                        DeviceTypeEnum.Pico2ButtonRaiseLower,
                        DeviceTypeEnum.Pico3Button,
                        DeviceTypeEnum.Pico3ButtonRaiseLower,
                        DeviceTypeEnum.Pico4Button2Group,
                        DeviceTypeEnum.Pico4ButtonZone,
                        DeviceTypeEnum.Pico4ButtonScene,
                        DeviceTypeEnum.PaddleSwitchPico);
                break;
            case OCCUPANCY_SENSOR_WALL:
            case OCCUPANCY_SENSOR:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.RPSOccupancySensor);
                break;
            case STITCHBIRD_REMOTE:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.FourGroupRemote);
                break;
            // The three shade categories share one type set. Their differences exist only in
            // getDeviceSubcategories.
            case SHADE_BLIND_DRAPE_HSB:
            case SHADE_BLIND_DRAPE:
            case SHADE_BLIND:
                deviceTypes = EnumSet.of(
                        DeviceTypeEnum.QsWirelessShade,
                        DeviceTypeEnum.SerenaHoneycombShade,
                        DeviceTypeEnum.SerenaRollerShade,
                        DeviceTypeEnum.SerenaEssentialsRollerShade,
                        DeviceTypeEnum.TriathlonEssentialsRollerShade,
                        DeviceTypeEnum.PalladiomWireFreeShade,
                        DeviceTypeEnum.TriathlonRomanShade,
                        DeviceTypeEnum.SerenaRomanShade,
                        DeviceTypeEnum.TriathlonHoneycombShade,
                        DeviceTypeEnum.TriathlonRollerShade,
                        DeviceTypeEnum.SerenaTiltOnlyWoodBlind,
                        DeviceTypeEnum.TriathlonTiltOnlyWoodBlind,
                        DeviceTypeEnum.QsWirelessWoodBlind,
                        DeviceTypeEnum.QsWirelessHorizontalSheerBlind);
                break;
            case WIRELESS_REPEATER:
            case WIRELESS_REPEATER_WHITE:
                deviceTypes = EnumSet.of(DeviceTypeEnum.WirelessAuxRepeater);
                break;
            // The single Unknown entry signals that the category has no mapping.
            default:
                deviceTypes = EnumSet.of(DeviceTypeEnum.Unknown);
        }
        return deviceTypes;
    }

    /**
     * Returns the constant set itself; shouldShowPointerInstruction tests membership against it.
     */
    public static Set<DeviceTypeEnum> getDeviceTypesForHidingInstruction() {
        return HIDE_POINTER_INSTRUCTION_FOR_DEVICE_TYPES;
    }

    /**
     * Loads project devices that can stand in for deviceType. The branches are tried in order:
     * pico, shade remote, light with a zone type, fan, and then an exact type match. The area
     * filter applies only to lights, by zone category.
     */
    public static List<Device> getDevicesOfSameTypeInSameArea(@NonNull DeviceTypeEnum deviceType, boolean isAnyScene, @NonNull String currentProjectId, boolean isScheduling, @Nullable ZoneCategoryTypeEnum zoneType) {
        List<Device> devices;
        if (isPicoRemote(deviceType)) {
            // Only a Pico3ButtonRaiseLower in an any-scene context loads audio picos. Every other
            // pico case, including Pico3ButtonRaiseLower outside a scene, loads the non-audio
            // picos of all nine Pico types.
            devices = deviceType.equals(DeviceTypeEnum.Pico3ButtonRaiseLower) && isAnyScene ? loadAllAudioPico(currentProjectId) : loadAllNonAudioPico(currentProjectId, isScheduling);
        } else if (isShadeRemote(deviceType)) {
            devices = loadAllShadeRemote(currentProjectId);
        } else if (isLightDevice(deviceType) && zoneType != null) {
            devices = loadAllLights(currentProjectId, zoneType);
        } else if (isFanDevice(deviceType)) {
            devices = loadAllFans(currentProjectId);
        } else {
            // The fallback returns only devices whose type equals deviceType exactly.
            devices = Device.loadAll(currentProjectId, deviceType);
        }

        return devices;
    }

    /**
     * Returns the private constant set itself.
     */
    public static Set<DeviceTypeEnum> getHydraKeypadDeviceTypes() {
        return HYDRA_KEYPAD_DEVICE_TYPES;
    }

    /**
     * The validators are tried in order and the first match wins, so a class accepted by both the
     * first pair and the hydra checks gets the bridge drawable.
     */
    @DrawableRes
    public static int getInstructionalDrawableForDeviceClass(@Nullable String deviceClass) {
        if (DeviceClassValidator.isSupportedCasetaDevice(deviceClass)
                || DeviceClassValidator.isSupportedRA2SelectDevice(deviceClass)) {
            return R.drawable.bridge_button_press_instruction;
        } else if (DeviceClassValidator.isSupportedWirelessHydraDevice(deviceClass)) {
            return R.drawable.processor_button_press_instruction_radiora_3;
        } else if (DeviceClassValidator.isSupportedWiredHydraDevice(deviceClass)) {
            return R.drawable.processor_button_press_instruction;
        }

        // An unmatched class is logged at info level and gets the same drawable as the first
        // branch.
        LutLog.i(LOGGER_TAG,"Device class does not match returning default instructions");
        return R.drawable.bridge_button_press_instruction;
    }

    /**
     * Picks a device label (bridge, processor or main repeater) from the device class and inserts
     * it into the setup-button instruction string.
     */
    @NonNull
    public static String getInstructionalTextForDeviceClass(@NonNull Context context, @Nullable String deviceClass) {
        String deviceType;
        // A missing class is logged as an error, but the result is the same bridge label as the
        // unmatched default.
        if (CommonUtils.isNullOrEmpty(deviceClass)) {
            LutLog.e(LOGGER_TAG,"Device class was null or empty; returning default instructions.");
            deviceType = context.getString(R.string.lbl_bridge);
        }
        // Check for Phoenix
        else if (DeviceClassValidator.isSupportedPhoenixDevice(deviceClass)
                // Check for RadioRA 3 Processor
                || DeviceClassValidator.isSupportedRadioRA3Device(deviceClass)) {
            // Either validator match counts as a processor. Because these checks come before the
            // RA2 Select check, a class matched by both gets the processor label.
            deviceType = context.getString(R.string.lbl_processor);
        }
        // Check for RA2 Select
        else if (DeviceClassValidator.isSupportedRA2SelectDevice(deviceClass)) {
            deviceType = context.getString(R.string.lbl_main_repeater);
        }
        // Default
        else {
            deviceType = context.getString(R.string.lbl_bridge);
        }

        // Build instruction text containing deviceType name.
        return context.getString(R.string.prodashboard_setup_mac_button_instructions, deviceType);
    }

    /**
     * Counts distinct updater GUIDs across the link nodes, leaving out GUI_ACTIVATOR_GUID. A null
     * list throws in the loop. For example, GUIDs A, A, B and GUI_ACTIVATOR_GUID collect as {A, B,
     * GUI_ACTIVATOR_GUID}, and the result is 2.
     */
    public static int getNumberNonGuiActivators(List<LinkNode> linkNodes) {
        final Set<String> guids = new HashSet<>();

        for (LinkNode linkNode : linkNodes) {
            PegasusProperties pegasusProperties = linkNode.getPegasusProperties();

            // Nodes without properties, without an update record, or with a null or empty updater
            // GUID add nothing to the count.
            if (pegasusProperties == null) {
                continue;
            }

            final UpdateRecord updateRecord = pegasusProperties.getUpdateRecord();

            if (updateRecord == null) {
                continue;
            }

            String guid = updateRecord.getUpdaterGUID();

            if (CommonUtils.isNullOrEmpty(guid)) {
                continue;
            }

            guids.add(guid);
        }

        // Removal happens once, after collection, because the set holds each GUID only once
        // however many nodes share it.
        guids.remove(GUI_ACTIVATOR_GUID);
        return guids.size();
    }

    /**
     * Returns the frequency of the first link node whose type is RF. A null or empty list, or a
     * list with no RF node, gives null.
     */
    @Nullable
    public static FrequencyEnum getRFLinkFrequency(List<LinkNode> linkNodes) {
        if (CommonUtils.isNullOrEmpty(linkNodes)) {
            return null;
        }

        for (LinkNode linkNode : linkNodes) {
            // The scan stops at the first RF node, so the frequencies of any later RF nodes are
            // never read.
            if (LinkTypeEnum.RF == LinkTypeEnum.safeValueOf(linkNode.getLinkNodeType())) {
                return FrequencyEnum.safeValueOf(linkNode.getFrequency());
            }
        }

        return null;
    }

    /**
     * Only FREQUENCY_434 gets the first help link. Every other value, including null, gets the
     * other link.
     */
    @StringRes
    public static int getRaPlugInDimmerHelpLink(@Nullable FrequencyEnum frequency) {
        if (frequency == FrequencyEnum.FREQUENCY_434) {
            return R.string.ra2_device_oob_help_link;
        } else {
            return R.string.ra2_powpak_dimmer_oob_help_link;
        }
    }

    /**
     * Same split as getRaPlugInDimmerHelpLink: FREQUENCY_434 gets one drawable, and null or any
     * other frequency gets the international one.
     */
    @DrawableRes
    public static int getRaPlugInDimmerInstruction(@Nullable FrequencyEnum frequency) {
        if (frequency == FrequencyEnum.FREQUENCY_434) {
            return R.drawable.ra_plug_in_dimmer_instruction;
        } else {
            return R.drawable.ra_plug_in_dimmer_instruction_international;
        }
    }

    /**
     * Searches the four listed types. CASETA_DEMO appears in the filter's supported list but is
     * never searched for here.
     */
    public static IBridgeDiscoveryFilter getSupportedDiscoveryFilter() {
        return getBridgeTypeFilter(DeviceFinderTypeEnum.CASETA,
                DeviceFinderTypeEnum.RA2SELECT,
                DeviceFinderTypeEnum.RADIORA3,
                DeviceFinderTypeEnum.PHOENIX);
    }

    /**
     * A null argument behaves exactly like true. Only an explicit false drops PHOENIX from the
     * search.
     */
    @NonNull
    public static IBridgeDiscoveryFilter getSupportedDiscoveryFilter(@Nullable Boolean includePhoenix) {
        if (includePhoenix == null) {
            return getSupportedDiscoveryFilter();
        }

        if (!includePhoenix) {
            return getBridgeTypeFilter(DeviceFinderTypeEnum.CASETA,
                    DeviceFinderTypeEnum.RA2SELECT,
                    DeviceFinderTypeEnum.RADIORA3);
        } else {
            return getSupportedDiscoveryFilter();
        }
    }

    /**
     * Picks a short generic name. The type checks run in order (pico, light, shade, shade remote),
     * and a null type gives the generic device label.
     */
    public static String getSimpleDeviceTypeString(Context context, DeviceTypeEnum deviceType, List<ButtonGroup> buttonGroups, String buttonName) {
        if (deviceType == null) {
            return context.getString(R.string.lbl_device);
        }

        // Among picos, the audio check comes first, so an audio Pico3ButtonRaiseLower is never
        // called a keypad even when a button name is given.
        if (isPicoRemote(deviceType)) {// Pico and audio Pico types
            if (isAudioPico(deviceType, buttonGroups))// Audio pico
            {
                return context.getString(R.string.device_name_audio_pico);
            } else if (doButtonGroupsSupportButtonByButton(buttonGroups)
                    || (CommonUtils.isNotNullOrEmpty(buttonName) && deviceType != DeviceTypeEnum.Pico3ButtonRaiseLower && deviceType != DeviceTypeEnum.Pico2ButtonRaiseLower)) // Multi-group pico
            {
                // Keypad when any group supports button-by-button programming, or when a button
                // name is present and the type is neither raise/lower pico. For example,
                // Pico2Button with a name gives keypad, while Pico2ButtonRaiseLower with a name
                // and no such group gives pico.
                return context.getString(R.string.device_name_keypad);
            } else // Single group pico
            {
                return context.getString(R.string.device_name_pico);
            }
        } else if (isLightDevice(deviceType)) {// Light
            // isLightDevice and isShadeDevice share no types, so the order between these two
            // branches does not change any result.
            return context.getString(R.string.light_generic);
        } else if (isShadeDevice(deviceType)) {// Shade
            return context.getString(R.string.shade_generic);
        } else if (isShadeRemote(deviceType)) {// Stitchbird remote
            return context.getString(R.string.device_name_stitchbird_remote);
        } else {
            return context.getString(R.string.lbl_device);
        }
    }

    /**
     * Lists which of four families (lights, shades, fans, audio) appear in supportedDeviceTypes.
     * The labels always follow that fixed order, whatever order the set has.
     */
    public static String getStringFromSupportedDeviceTypes(Context context, @NonNull EnumSet<DeviceTypeEnum> supportedDeviceTypes) {
        List<String> labels = new ArrayList<>();

        // EnumSet.copyOf with an EnumSet argument accepts an empty set. retainAll then intersects
        // the copy with one family, leaving the caller's set unchanged.
        EnumSet<DeviceTypeEnum> supportedLightDeviceTypes = EnumSet.copyOf(supportedDeviceTypes);
        supportedLightDeviceTypes.retainAll(DeviceHelper.getAllLightDeviceTypes());
        if (supportedLightDeviceTypes.size() > 0) {
            labels.add(context.getString(R.string.tab_title_lights));
        }

        EnumSet<DeviceTypeEnum> supportedShadeDeviceTypes = EnumSet.copyOf(supportedDeviceTypes);
        supportedShadeDeviceTypes.retainAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
        if (supportedShadeDeviceTypes.size() > 0) {
            labels.add(context.getString(R.string.tab_title_shades));
        }

        EnumSet<DeviceTypeEnum> supportedFanDeviceTypes = EnumSet.copyOf(supportedDeviceTypes);
        supportedFanDeviceTypes.retainAll(DeviceHelper.getAllFanDeviceTypes());
        if (supportedFanDeviceTypes.size() > 0) {
            labels.add(context.getString(R.string.pico_type_fans));
        }

        EnumSet<DeviceTypeEnum> supportedAudioDeviceTypes = EnumSet.copyOf(supportedDeviceTypes);
        supportedAudioDeviceTypes.retainAll(DeviceHelper.getAllAudioDeviceTypes());
        if (supportedAudioDeviceTypes.size() > 0) {
            labels.add(context.getString(R.string.lbl_type_audio));
        }

        StringBuilder accumulatedLabels = new StringBuilder();

        // One label is used as is. Two or more labels are joined with ", " and the and-delimiter
        // goes before the last. For example, three labels give "A, B <and> C", and two give "A
        // <and> B".
        if (labels.size() == 1) {
            accumulatedLabels.append(labels.get(0));
        } else if (labels.size() >= 2) {
            for (int i = 0; i < labels.size(); i++) {
                if (i != 0) {
                    if (i == labels.size() - 1)// Last label
                    {
                        accumulatedLabels
                                .append(" ")
                                .append(context.getString(R.string.delimiter_and))
                                .append(" ");
                    } else {
                        accumulatedLabels.append(", ");
                    }
                }

                accumulatedLabels
                        .append(labels.get(i));
            }
        }

        // When no family matched, the camel-cased generic devices label is returned instead of an
        // empty string.
        if (CommonUtils.isNullOrEmpty(accumulatedLabels.toString())) {
            return TextUtils.toCamelCase(context.getString(R.string.lbl_devices));
        } else {
            return accumulatedLabels.toString();
        }
    }

    // Returns all device types
    public static EnumSet<DeviceTypeEnum> getSupportedDevicesForScenesAndSchedules() {
        // EnumSet.allOf builds a new set on every call, so callers may modify the result freely.
        return EnumSet.allOf(DeviceTypeEnum.class);
    }

    /**
     * A null tilt gives null. Otherwise the default strategy formats the tilt, and deviceType has
     * no effect on the result.
     */
    @Nullable
    public static String getTiltState(Context context, @IntRange(from = 0, to = 100) @Nullable Integer tilt, @NonNull DeviceTypeEnum deviceType) {
        if (tilt == null) {
            return null;
        }

        return DefaultTiltStateStrategy.INSTANCE.getTiltState(context, tilt);
    }

    /**
     * A null device gives false. Otherwise the result is true when any of its button groups
     * supports button-by-button programming.
     */
    public static boolean hasAButtonByButtonProgrammableGroup(IDevice device) {
        if (device == null) {
            return false;
        }

        return doButtonGroupsSupportButtonByButton(device.getButtonGroups());
    }

    /**
     * True when every affected zone is a shade zone. An empty list gives false, unlike
     * hasShadesOnly, and a null zone entry throws at refresh.
     */
    public static boolean hasOnlyShadesAssociated(List<AffectedZone> affectedZones) {
        if (affectedZones.isEmpty()) {
            return false;
        }

        for (AffectedZone affectedZone : affectedZones) {
            Zone zone = affectedZone.getZone();
            // Each zone is refreshed before its control type is read, so the decision uses the
            // stored value and not a possibly stale in-memory one.
            zone.refresh();

            // Zones with a null control type do not disqualify the list. A list whose zones all
            // lack a control type therefore returns true.
            if (zone.getControlType() != null && !ZoneHelper.isShadeType(ZoneControlTypeEnum.safeValueOf(zone.getControlType()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every device's type is a shade type. An empty list returns true because the loop
     * never runs.
     */
    public static boolean hasShadesOnly(List<Device> devices) {
        for (Device device : devices) {
            if (!isShadeDevice(device.getDeviceType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first button group's category is checked, and only for Pico3ButtonRaiseLower. A
     * null or empty group list gives false.
     */
    public static boolean isAudioPico(DeviceTypeEnum deviceType, List<ButtonGroup> buttonGroups) {
        return deviceType == DeviceTypeEnum.Pico3ButtonRaiseLower && !CommonUtils.isNullOrEmpty(buttonGroups)
                && ButtonGroupCategoryEnum.Audio.name().equals(buttonGroups.get(0).getButtonGroupCategory());
    }

    /**
     * A null type gives false. Otherwise the result depends only on where the type falls in
     * DeviceTypeEnum's declaration order.
     */
    public static boolean isBleAutoAssignableType(@Nullable DeviceTypeEnum deviceType) {
        if (deviceType == null) {
            return false;
        }

        // Cases are DeviceTypeEnum ordinals
        switch (deviceType.ordinal()) {
            // Thirteen consecutive ordinals, 65 through 77, return true. Because ordinal() follows
            // declaration order, adding or moving constants before them changes which types
            // qualify.
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
                return true;
            default:
                return false;
        }
    }

    /**
     * Covers only these two blinds. The tilt-only wood blinds are handled by isTiltOnlyWoodBlind
     * instead.
     */
    public static boolean isBlind(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.QsWirelessWoodBlind
                || deviceType == DeviceTypeEnum.QsWirelessHorizontalSheerBlind;
    }

    /**
     * Adds FourGroupRemote to the nine Pico types.
     */
    public static boolean isButtonGroupDevice(DeviceTypeEnum deviceType) {
        return (isPicoRemote(deviceType) || deviceType == DeviceTypeEnum.FourGroupRemote);
    }

    // A device counts as claimed when it is addressed, or when the first link node
    // with Pegasus properties still has an IPv6 address.
    public static boolean isClaimed(@NonNull Device device) {
        // An Addressed state alone is enough. The link nodes are consulted only when it is
        // anything else.
        if (CommonUtils.safeEquals(device.getAddressedState(), LeapDeviceAddressedStateEnum.Addressed)) {
            return true;
        }

        // There are no link nodes so not claimed
        if (CommonUtils.isNullOrEmpty(device.getLinkNodes())) {
            return false;
        }

        // Find the first link node that has Pegasus properties.
        LinkNode linkNode = null;
        // Only the first node that has PegasusProperties is used. An IPv6 address on a later node
        // does not make the device claimed.
        for (LinkNode node : device.getLinkNodes()) {
            if (node.getPegasusProperties() != null) {
                linkNode = node;
                break;
            }
        }

        if (null == linkNode) {
            return false;
        }

        PegasusProperties pegasusProperties = linkNode.getPegasusProperties();
        if (pegasusProperties == null) {
            return false;
        }

        // Claimed when that node's IPv6 address is non-empty. updateDeviceClaimingData sets this
        // address, and eraseDeviceClaimingData clears it.
        return !CommonUtils.isNullOrEmpty(pegasusProperties.getIpV6Address());
    }

    /**
     * Every type accepted here is also accepted by isLightDevice.
     */
    public static boolean isDimmer(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.WallDimmer || deviceType == DeviceTypeEnum.DivaSmartDimmer || deviceType == DeviceTypeEnum.WallDimmerWithPreset || deviceType == DeviceTypeEnum.InLineDimmer || deviceType == DeviceTypeEnum.PlugInDimmer || deviceType == DeviceTypeEnum.PowPak010V;
    }

    /**
     * The switch has no default case. Other types and null fall out of it and return false.
     */
    public static boolean isDrapeDevice(DeviceTypeEnum deviceType) {
        if (deviceType != null) {
            switch (deviceType) {
                case LeftDrawDrape:
                case RightDrawDrape:
                case CenterDrawDrape:
                    return true;
            }
        }

        return false;
    }

    /**
     * The three fan types here are the same three that loadAllFans loads.
     */
    public static boolean isFanDevice(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.MaestroFanSpeedController || deviceType == DeviceTypeEnum.CasetaFanSpeedController || deviceType == DeviceTypeEnum.InLineFanSpeedController;
    }

    /**
     * True only for Pico3ButtonRaiseLower when every button group is Fans. An empty list gives
     * false, a Fans group next to any other category gives false, and a group with a null category
     * counts as not Fans.
     */
    public static boolean isFanPico(@NonNull DeviceTypeEnum deviceType, @NonNull List<ButtonGroup> buttonGroups) {
        if (deviceType == DeviceTypeEnum.Pico3ButtonRaiseLower) {
            boolean hasFansButtonGroup = false;

            for (ButtonGroup buttonGroup : buttonGroups) {
                if (ButtonGroupCategoryEnum.Fans.name().equals(buttonGroup.getButtonGroupCategory())) {
                    hasFansButtonGroup = true;
                } else {
                    return false;
                }
            }

            return hasFansButtonGroup;
        } else {
            return false;
        }
    }

    /**
     * Null and every other type give false.
     */
    public static boolean isHoneycombShadeDevice(DeviceTypeEnum deviceType) {
        if (deviceType != null) {
            switch (deviceType) {
                case TriathlonHoneycombShade:
                case SerenaHoneycombShade:
                    return true;
            }
        }

        return false;
    }

    /**
     * The accepted types are the union of isDimmer and isSwitch plus the fixture and bulb types
     * from the Bluetooth set. A null type gives false.
     */
    public static boolean isLightDevice(DeviceTypeEnum deviceType) {
        if (deviceType != null) {
            switch (deviceType) {
                case WallDimmer:
                case DivaSmartDimmer:
                case WallDimmerWithPreset:
                case PlugInDimmer:
                case InLineDimmer:
                case WallSwitch:
                case ClaroSmartSwitch:
                case PlugInSwitch:
                case OutdoorPlug:
                case InLineSwitch:
                case PowPak010V:
                case PowPakSwitch:
                case KetraA20:
                case KetraS30:
                case KetraS38:
                case KetraD3:
                case KetraD4R:
                case KetraG2:
                case KetraL3I:
                case KetraP4:
                case KetraL4R:
                case KetraN3:
                case KitKat:
                case Lumaris:
                case AutoDetectKetra:
                case RobinBulbTemp:
                case RobinTrimkit:
                case Rania:
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * A null group counts as not occupied, as does any status other than Occupied.
     */
    public static boolean isOccupied(OccupancyGroup occupancyGroup) {
        return occupancyGroup != null && OccupancyStatusTypeEnum.safeValueOf(occupancyGroup.getOccupancyStatus()) == OccupancyStatusTypeEnum.Occupied;
    }

    /**
     * The same nine types that getDeviceType gives for the Pico categories. A null type gives
     * false.
     */
    public static boolean isPicoRemote(DeviceTypeEnum deviceType) {
        if (deviceType != null) {
            switch (deviceType) {
                case Pico1Button:
                case Pico2Button:
                case Pico2ButtonRaiseLower:
                case Pico3Button:
                case Pico3ButtonRaiseLower:
                case Pico4Button2Group:
                case Pico4ButtonScene:
                case Pico4ButtonZone:
                case PaddleSwitchPico:
                    return true;
            }
        }

        return false;
    }

    /**
     * Only the wireless repeater counts; AuxRepeater gives false.
     */
    public static boolean isRepeaterDevice(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.WirelessAuxRepeater;
    }

    /**
     * The three drape types also count as roller shades here.
     */
    public static boolean isRollerShadeDevice(DeviceTypeEnum deviceType) {
        if (deviceType != null) {
            switch (deviceType) {
                case LeftDrawDrape:
                case RightDrawDrape:
                case CenterDrawDrape:
                case TriathlonRollerShade:
                case SerenaRollerShade:
                case SerenaEssentialsRollerShade:
                case TriathlonEssentialsRollerShade:
                case PalladiomWireFreeShade:
                case QsWirelessShade:
                    return true;
            }
        }

        return false;
    }

    /**
     * Two types only; null gives false.
     */
    public static boolean isRomanShadeDevice(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.TriathlonRomanShade
                || deviceType == DeviceTypeEnum.SerenaRomanShade;
    }

    /**
     * A superset of isRollerShadeDevice, isHoneycombShadeDevice, isRomanShadeDevice, isBlind and
     * isTiltOnlyWoodBlind, so any type those accept is a shade here as well.
     */
    public static boolean isShadeDevice(DeviceTypeEnum deviceType) {
        if (deviceType != null) {
            switch (deviceType) {
                case LeftDrawDrape:
                case RightDrawDrape:
                case CenterDrawDrape:
                case TriathlonRollerShade:
                case TriathlonHoneycombShade:
                case SerenaRollerShade:
                case SerenaEssentialsRollerShade:
                case TriathlonEssentialsRollerShade:
                case PalladiomWireFreeShade:
                case TriathlonRomanShade:
                case SerenaRomanShade:
                case SerenaHoneycombShade:
                case QsWirelessShade:
                case QsWirelessWoodBlind:
                case SerenaTiltOnlyWoodBlind:
                case TriathlonTiltOnlyWoodBlind:
                case QsWirelessHorizontalSheerBlind:
                    return true;
            }
        }

        return false;
    }

    /**
     * Works like isFanPico with the Shades category, but accepts both raise/lower picos. An empty
     * list, or any group that is not Shades, gives false.
     */
    public static boolean isShadePico(@NonNull DeviceTypeEnum deviceType, @NonNull List<ButtonGroup> buttonGroups) {
        if (deviceType == DeviceTypeEnum.Pico3ButtonRaiseLower || deviceType == DeviceTypeEnum.Pico2ButtonRaiseLower) {
            boolean hasShadeButtonGroup = false;

            for (ButtonGroup buttonGroup : buttonGroups) {
                if (ButtonGroupCategoryEnum.Shades.name().equals(buttonGroup.getButtonGroupCategory())) {
                    hasShadeButtonGroup = true;
                } else {
                    return false;
                }
            }

            return hasShadeButtonGroup;
        } else {
            return false;
        }
    }

    /**
     * FourGroupRemote is the only shade remote. getDevicesOfSameTypeInSameArea uses this check to
     * choose loadAllShadeRemote.
     */
    public static boolean isShadeRemote(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.FourGroupRemote;
    }

    /**
     * Every type accepted here is also a light type, and OutdoorPlug counts as a switch.
     */
    public static boolean isSwitch(DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.WallSwitch || deviceType == DeviceTypeEnum.ClaroSmartSwitch || deviceType == DeviceTypeEnum.InLineSwitch || deviceType == DeviceTypeEnum.PlugInSwitch || deviceType == DeviceTypeEnum.OutdoorPlug || deviceType == DeviceTypeEnum.PowPakSwitch;
    }

    /**
     * Unlike isBlind, this check covers only the two tilt-only wood blinds.
     */
    public static boolean isTiltOnlyWoodBlind(@NonNull DeviceTypeEnum deviceType) {
        return deviceType == DeviceTypeEnum.SerenaTiltOnlyWoodBlind
                || deviceType == DeviceTypeEnum.TriathlonTiltOnlyWoodBlind;
    }

    /**
     * Adds QsWirelessWoodBlind to the two tilt-only types; QsWirelessHorizontalSheerBlind is not
     * included.
     */
    public static boolean isTiltOnlyWoodBlindOrWoodBlind(@NonNull DeviceTypeEnum deviceTypeEnum) {
        return DeviceUtils.isTiltOnlyWoodBlind(deviceTypeEnum)
                || deviceTypeEnum == DeviceTypeEnum.QsWirelessWoodBlind;
    }

    /**
     * Light, shade or fan. These three families share no types, so no type is counted twice.
     */
    public static boolean isZoneDevice(DeviceTypeEnum deviceType) {
        return isLightDevice(deviceType) || isShadeDevice(deviceType) || isFanDevice(deviceType);
    }

    /**
     * Loads every Pico3ButtonRaiseLower in the project and keeps those whose first button group is
     * Audio.
     */
    private static List<Device> loadAllAudioPico(@NonNull String currentProjectId) {
        List<Device> devices = new ArrayList<>();

        for (Device device : Device.loadAll(currentProjectId, DeviceTypeEnum.Pico3ButtonRaiseLower)) {
            if (isAudioPico(device.getDeviceType(), device.getButtonGroups())) {
                devices.add(device);
            }
        }

        return devices;
    }

    /**
     * The twelve types that loadAllLights uses plus the three fan speed controller types, fifteen
     * in all.
     */
    public static List<Device> loadAllDevicesEligibleForOccupancyProgramming(String projectId) {
        return Device.loadAll(projectId,
                DeviceTypeEnum.PlugInDimmer,
                DeviceTypeEnum.PlugInSwitch,
                DeviceTypeEnum.OutdoorPlug,
                DeviceTypeEnum.WallDimmer,
                DeviceTypeEnum.WallSwitch,
                DeviceTypeEnum.DivaSmartDimmer,
                DeviceTypeEnum.ClaroSmartSwitch,
                DeviceTypeEnum.WallDimmerWithPreset,
                DeviceTypeEnum.InLineDimmer,
                DeviceTypeEnum.InLineSwitch,
                DeviceTypeEnum.MaestroFanSpeedController,
                DeviceTypeEnum.CasetaFanSpeedController,
                DeviceTypeEnum.InLineFanSpeedController,
                DeviceTypeEnum.PowPak010V,
                DeviceTypeEnum.PowPakSwitch);
    }

    /**
     * Loads the same three fan types that isFanDevice accepts.
     */
    private static List<Device> loadAllFans(@NonNull String currentProjectId) {
        return Device.loadAll(currentProjectId, DeviceTypeEnum.CasetaFanSpeedController, DeviceTypeEnum.MaestroFanSpeedController, DeviceTypeEnum.InLineFanSpeedController);
    }

    /**
     * Candidates come from the twelve listed dimmer, switch and plug types only, and are then
     * filtered by zone category.
     */
    private static List<Device> loadAllLights(@NonNull String currentProjectId, @NonNull ZoneCategoryTypeEnum zoneType) {
        List<Device> devices = new ArrayList<>();

        for (Device device : Device.loadAll(currentProjectId,
                DeviceTypeEnum.PlugInDimmer,
                DeviceTypeEnum.PlugInSwitch,
                DeviceTypeEnum.OutdoorPlug,
                DeviceTypeEnum.WallDimmer,
                DeviceTypeEnum.WallSwitch,
                DeviceTypeEnum.DivaSmartDimmer,
                DeviceTypeEnum.ClaroSmartSwitch,
                DeviceTypeEnum.WallDimmerWithPreset,
                DeviceTypeEnum.InLineDimmer,
                DeviceTypeEnum.InLineSwitch,
                DeviceTypeEnum.PowPakSwitch,
                DeviceTypeEnum.PowPak010V)) {
            // Devices without a zone are dropped. The category is compared by the enum name
            // against the zone's stored string.
            if (device.getZone() != null && zoneType.name().equals(device.getZone().getZoneCategoryType())) {
                devices.add(device);
            }
        }

        return devices;
    }

    /**
     * isScheduling is passed through to Device.loadAllPicos unchanged, and audio picos are removed
     * from whatever it returns.
     */
    private static List<Device> loadAllNonAudioPico(@NonNull String currentProjectId, boolean isScheduling) {
        List<Device> picoDevices = Device.loadAllPicos(currentProjectId, isScheduling, DeviceTypeEnum.Pico1Button, DeviceTypeEnum.Pico2Button, DeviceTypeEnum.Pico2ButtonRaiseLower, DeviceTypeEnum.Pico3Button, DeviceTypeEnum.Pico3ButtonRaiseLower, DeviceTypeEnum.Pico4Button2Group, DeviceTypeEnum.Pico4ButtonScene, DeviceTypeEnum.Pico4ButtonZone, DeviceTypeEnum.PaddleSwitchPico);
        List<Device> devices = new ArrayList<>();

        for (Device device : picoDevices) {
            if (!isAudioPico(device.getDeviceType(), device.getButtonGroups())) {
                devices.add(device);
            }
        }

        return devices;
    }

    /**
     * Only FourGroupRemote devices are loaded for the project.
     */
    private static List<Device> loadAllShadeRemote(@NonNull String currentProjectId) {
        return Device.loadAll(currentProjectId, DeviceTypeEnum.FourGroupRemote);
    }

    /**
     * Shows the instruction unless the type is in the hide set. A null type is not found by
     * EnumSet.contains, so it returns true.
     */
    public static boolean shouldShowPointerInstruction(DeviceTypeEnum deviceType) {
        return !getDeviceTypesForHidingInstruction().contains(deviceType);
    }

    /**
     * Sorts the list in place by ascending UI position. Collections.sort is stable, so buttons
     * with equal positions keep their relative order, and Integer.compare avoids the overflow that
     * subtracting positions could cause.
     */
    public static void sortKeypadButtonViewModel(List<KeypadButtonViewModel> keypadButtonViewModels) {
        Collections.sort(keypadButtonViewModels, (keypadButtonViewModel, otherKeypadButtonViewModel) ->
                Integer.compare(keypadButtonViewModel.getUiPosition(), otherKeypadButtonViewModel.getUiPosition()));
    }

    /**
     * Records a successful claim on the device, the given link node and that node's Pegasus
     * records, creating any record that is missing. guid must not be null, because it is converted
     * with toString. The timestamp comes from the claim response.
     */
    public static void updateDeviceClaimingData(Device device, UUID guid, LinkNode linkNode, ClaimDeviceCommand.ClaimDeviceResponse claimDeviceResponse, long serialNumber, long deviceClass) {
        BigInteger joinerIID = claimDeviceResponse.getJoinerIID();
        String joinerCredential = claimDeviceResponse.getJoinerCredential();
        long timestamp = claimDeviceResponse.getTimestamp();

        // The serial number and device class are saved before any link data is touched.
        device.setSerialNumber(serialNumber);
        device.setDeviceClass(deviceClass);
        device.insert();

        PegasusProperties pegasusProperties = linkNode.getPegasusProperties();

        // A link node without properties gets a new PegasusProperties, which is inserted and then
        // attached to the node.
        if (pegasusProperties == null) {
            Log.d(LOGGER_TAG, "no PegasusProperties for " + linkNode.getHref());
            pegasusProperties = new PegasusProperties();
            pegasusProperties.insert();
            linkNode.setPegasusProperties(pegasusProperties);
        }

        // The address comes from the response's static address. A non-empty value here is what
        // isClaimed reads when this node is the first with properties.
        pegasusProperties.setIpV6Address(claimDeviceResponse.getStaticAddress().getHostAddress());

        // A missing update record is created and attached before it is used below, so the
        // getUpdateRecord calls that follow do not return null.
        if (pegasusProperties.getUpdateRecord() == null) {
            Log.d(LOGGER_TAG, "no UpdateRecord for PegasusProperties");
            UpdateRecord updateRecord = new UpdateRecord();
            updateRecord.insert();
            pegasusProperties.setUpdateRecord(updateRecord);
        }

        // Unlike eraseDeviceClaimingData, which stamps the local clock, this stamp comes from the
        // claim response.
        pegasusProperties.getUpdateRecord().setUpdateTimestamp(timestamp);
        pegasusProperties.insert();

        UpdateRecord updateRecord = pegasusProperties.getUpdateRecord();
        // The updater GUID stored here is what getNumberNonGuiActivators later counts.
        updateRecord.setUpdaterGUID(guid.toString());
        updateRecord.insert();

        // Update pegasus credentials with joiner data
        PegasusCredential pegasusCredential = pegasusProperties.getPegasusCredential();
        // A missing credential is created here. It is attached to the properties only at the end
        // of the method.
        if (pegasusCredential == null) {
            pegasusCredential = new PegasusCredential();
            pegasusCredential.insert();
        }

        // The credential type becomes JOINER. eraseDeviceClaimingData sets it back to NONE.
        pegasusCredential.setCredentialType(PegasusCredentialTypeEnum.JOINER.getValue());
        JoinerParameters joinerParameters = pegasusCredential.getJoinerParameters();
        // Existing joiner parameters are reused and overwritten. Otherwise a new row is created
        // before the id and secret are set.
        if (joinerParameters == null) {
            joinerParameters = new JoinerParameters();
        }

        joinerParameters.setJoinerId(joinerIID);
        joinerParameters.setSecret(joinerCredential);
        joinerParameters.insert();
        pegasusCredential.setJoinerParameters(joinerParameters);

        pegasusCredential.insert();
        pegasusCredential.refresh();

        // The credential is linked to the properties last, and update saves that link together
        // with the address and update record changes made above.
        pegasusProperties.setPegasusCredential(pegasusCredential);
        pegasusProperties.update();
    }
}

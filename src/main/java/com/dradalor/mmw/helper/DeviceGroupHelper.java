package com.dradalor.mmw.helper;

import android.content.Context;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.EngravingTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.OccupancySensor;
import com.dradalor.mmw.datastore.dao.model.DeviceGroup;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@code DeviceGroupHelper} is a helper method class for enumeration of groups of the devices.
 */
public class DeviceGroupHelper {
    /**
     * Default constructor.
     */
    private DeviceGroupHelper() {
    }

    /**
     * Get localized group name for the specified keypad owning group.
     *
     * @param context        the Context
     * @param hasMultiple    a flag to indicate whether the group belongs to multiple engraving kit
     * @param count          the device count in the group
     * @param engravingEnum  the engraving kit enum
     * @return the group name
     */
    private static String getNameForGroupOfKeypad(Context context, boolean hasMultiple, int count, EngravingTypeEnum engravingEnum) {
        // The engraving label is prefixed only when the area has more than one engraving group and
        // the enum value is positive. For example, with two kits, a group of 3 gets "<engraving
        // label> " followed by the plural text chosen for 3.
        return Utils.concat(hasMultiple && engravingEnum.getValue() > 0
                        ? Utils.concat(context.getString(engravingEnum.getValue()), " ")
                        : null,
                context.getResources().getQuantityString(R.plurals.lbl_keypad_count, count));
    }

    /**
     * Get localized group name for the specified occupancy group.
     *
     * @param context  the Context
     * @param sensors  the list of sensors
     * @return the group name
     */
    private static String getNameForOccupancyGroup(Context context, List<IDevice> sensors) {
        // A group with exactly one sensor device uses that device's name; otherwise it gets the
        // generic label.
        if (sensors != null && sensors.size() == 1) {
            return sensors.get(0).getName();
        }
        return context.getString(R.string.label_occupancy_sensors);
    }

    public static List<IDevice> makeDeviceListWithKeypadsAndOccupancyGroups(Context context, List<? extends IDevice> devices) {
        // Occupancy grouping runs first, and its output, including the DeviceGroup entries, is
        // then keypad-grouped.
        return makeDeviceListWithKeypadsGrouped(context, makeDeviceListWithOccupancyGroups(context, devices));
    }

    public static List<IDevice> makeDeviceListWithKeypadsGrouped(Context context, List<? extends IDevice> devices) {
        // for each area, map engraving kit to the devices with it; devices that are not grouped use a null key
        List<IDevice> keypadsAndOccupancyGroups = new ArrayList<>(devices.size());
        // The outer key is the device's area object, which may be null. The inner key is the
        // engraving kit, with null for devices that are not grouped.
        Map<Object, Map<String, List<IDevice>>> devicesWithGroups = new HashMap<>();
        for (IDevice currentDevice : devices) {
            String engravingKit = null;
            // A device that qualifies but has a null engraving kit also lands under the null key
            // and stays ungrouped.
            if (shouldPicoBeGrouped(currentDevice)) {
                engravingKit = currentDevice.getEngravingKit();
            }

            Map<String, List<IDevice>> keyDevices;
            if (!devicesWithGroups.containsKey(currentDevice.getArea())) {
                keyDevices = new HashMap<>();
                devicesWithGroups.put(currentDevice.getArea(), keyDevices);
            } else {
                keyDevices = devicesWithGroups.get(currentDevice.getArea());
            }

            if (keyDevices.containsKey(engravingKit)) {
                keyDevices.get(engravingKit).add(currentDevice);
            } else {
                List<IDevice> deviceList = new ArrayList<>();
                deviceList.add(currentDevice);
                keyDevices.put(engravingKit, deviceList);
            }
        }

        // Map iteration order is not input order, so area and group order in the result may differ
        // from the input. Within an area, ungrouped devices come before its groups.
        for (Map<String, List<IDevice>> eachDeviceGroup : devicesWithGroups.values()) {
            // Devices without an engraving kit key are added directly
            List<IDevice> keylessDevices = eachDeviceGroup.remove(null);
            if (!CommonUtils.isNullOrEmpty(keylessDevices)) {
                keypadsAndOccupancyGroups.addAll(keylessDevices);
            }

            Set<Map.Entry<String, List<IDevice>>> entries = eachDeviceGroup.entrySet();
            // Counted after the null key is removed. An area with one kit gets plain "N keypads"
            // names; one with two kits gets both names prefixed.
            boolean hasMultiple = entries.size() > 1;
            for (Map.Entry<String, List<IDevice>> entry : entries) {
                EngravingTypeEnum engravingEnum = EngravingTypeEnum.safeValueOf(entry.getKey());
                keypadsAndOccupancyGroups.add(new DeviceGroup(
                        getNameForGroupOfKeypad(context, hasMultiple, entry.getValue().size(), engravingEnum),
                        entry.getValue()));
            }
        }

        return keypadsAndOccupancyGroups;
    }

    /**
     * Make a list of devices grouped at occupancy level.
     *
     * @param context  the Context
     * @param devices  the list of devices
     * @return a list of grouped devices
     */
    public static List<IDevice> makeDeviceListWithOccupancyGroups(Context context, List<? extends IDevice> devices) {
        // Only Device instances are inspected. A device is added to a group once per sensor in
        // that group, so it can appear in several groups. Ungrouped devices keep input order and
        // come before all groups.
        List<IDevice> grouped = new ArrayList<>();

        // for each device, map occupancy group href to the devices in that group
        Map<String, List<IDevice>> occupancyGroupMap = new HashMap<>();
        for (IDevice device : devices) {
            boolean alreadyGrouped = false;
            if (device instanceof Device) {
                for (OccupancySensor occupancySensor : ((Device) device).getOccupancySensors()) {
                    OccupancyGroup sensorGroup = occupancySensor.getOccupancyGroup();
                    if (sensorGroup != null) {
                        List<IDevice> groupDevices;
                        if (occupancyGroupMap.containsKey(sensorGroup.getHref())) {
                            groupDevices = occupancyGroupMap.get(sensorGroup.getHref());
                        } else {
                            groupDevices = new ArrayList<>();
                            occupancyGroupMap.put(sensorGroup.getHref(), groupDevices);
                        }
                        groupDevices.add(device);
                        alreadyGrouped = true;
                    }
                }
            }

            if (!alreadyGrouped) {
                grouped.add(device);
            }
        }

        for (Map.Entry<String, List<IDevice>> group : occupancyGroupMap.entrySet()) {
            grouped.add(new DeviceGroup(group.getKey(),
                    getNameForOccupancyGroup(context, group.getValue()), group.getValue()));
        }

        return grouped;
    }

    /**
     * A null engraving kit passes both name checks, so only the programmable-group check decides.
     */
    private static boolean shouldPicoBeGrouped(IDevice device) {
        // A pico is grouped unless its engraving kit is Custom or UniversalRoomLights, and only
        // when it has a button by button programmable group
        return !EngravingTypeEnum.Custom.name().equals(device.getEngravingKit())
                && !EngravingTypeEnum.UniversalRoomLights.name().equals(device.getEngravingKit())
                && DeviceUtils.hasAButtonByButtonProgrammableGroup(device);
    }
}

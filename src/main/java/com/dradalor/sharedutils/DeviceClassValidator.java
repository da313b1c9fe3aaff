/*
 * Classifies a device class string by its leading four characters, using prefix matching, so a
 * longer string such as "0805AB" still matches "0805". Null input makes every check return false.
 * Some checks are unions of others, and several prefixes belong to more than one group, so one
 * class can satisfy several methods at once.
 */
package com.dradalor.sharedutils;

import androidx.annotation.Nullable;

public class DeviceClassValidator {
    private static final String NIGHTHAWK_BRIDGE_DEV_CLASS_PREFIX = "080E";
    private static final String CONNECT_BRIDGE_DEV_CLASS_PREFIX = "0809";
    private static final String SMART_BRIDGE_DEV_CLASS_PREFIX = "0804";
    private static final String SMART_BRIDGE_PRO_DEV_CLASS_PREFIX = "0805";
    private static final String SNAPAV_BRIDGE_DEV_CLASS_PREFIX = "080F";
    private static final String PHOENIX_ATHENA_WIRELESS_BRIDGE_DEV_CLASS_PREFIX = "0812";
    private static final String PHOENIX_ATHENA_WIRED_BRIDGE_DEV_CLASS_PREFIX = "0813";
    private static final String PHOENIX_ATHENA_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX = "0819";
    private static final String PHOENIX_HWQS_WIRELESS_BRIDGE_DEV_CLASS_PREFIX = "0810";
    private static final String PHOENIX_HWQS_WIRED_BRIDGE_DEV_CLASS_PREFIX = "0811";
    private static final String PHOENIX_HWQS_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX = "0818";
    private static final String RADIORA_3_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX = "081B";

    /**
     * True for prefixes 0812, 0813 and 0819.
     */
    public static boolean isSupportedAthenaDevice(@Nullable String devClass) {
        return devClass != null &&
                (devClass.startsWith(PHOENIX_ATHENA_WIRELESS_BRIDGE_DEV_CLASS_PREFIX) ||
                    devClass.startsWith(PHOENIX_ATHENA_WIRED_BRIDGE_DEV_CLASS_PREFIX) ||
                    devClass.startsWith(PHOENIX_ATHENA_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX));
    }

    /**
     * Union of the two neighbouring checks, covering six prefixes: 0810, 0811, 0818, 0812, 0813
     * and 0819.
     */
    public static boolean isSupportedPhoenixDevice(String devClass) {
        return isSupportedHomeWorksDevice(devClass) || isSupportedAthenaDevice(devClass);
    }

    /**
     * Matches the wireless prefixes 0810 and 0812 and the dual-radio prefixes 081B, 0818 and 0819,
     * so dual-radio classes count as wireless; "0819" passes here and also in the 0812/0813/0819
     * check.
     */
    public static boolean isSupportedWirelessHydraDevice(String devClass) {
        return devClass != null &&
                (devClass.startsWith(PHOENIX_HWQS_WIRELESS_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(PHOENIX_ATHENA_WIRELESS_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(RADIORA_3_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(PHOENIX_HWQS_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(PHOENIX_ATHENA_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX));
    }

    /**
     * Only the two wired prefixes 0811 and 0813 match; dual-radio classes are not counted as
     * wired.
     */
    public static boolean isSupportedWiredHydraDevice(String devClass) {
        return devClass != null &&
                (devClass.startsWith(PHOENIX_HWQS_WIRED_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(PHOENIX_ATHENA_WIRED_BRIDGE_DEV_CLASS_PREFIX));
    }

    /**
     * True for prefixes 0810, 0811 and 0818.
     */
    public static boolean isSupportedHomeWorksDevice(@Nullable String devClass) {
        return devClass != null &&
                (devClass.startsWith(PHOENIX_HWQS_WIRED_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(PHOENIX_HWQS_WIRELESS_BRIDGE_DEV_CLASS_PREFIX) ||
                        devClass.startsWith(PHOENIX_HWQS_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX));
    }

    public static boolean isSupportedConnectDevice(String devClass) {
        return devClass != null && devClass.startsWith(CONNECT_BRIDGE_DEV_CLASS_PREFIX);
    }

    /**
     * Accepts 0804, 0805, 080F or 080E; 0805 is already reached through the first call, since that
     * check includes it.
     */
    public static boolean isSupportedRockHopperDevice(String devClass) {
        return isSupportedCasetaDevice(devClass) || isSupportedCasetaProDevice(devClass)
                || isSupportedRA2SelectDevice(devClass);
    }

    /**
     * Only 081B matches, and that prefix is also accepted by the wireless check above.
     */
    public static boolean isSupportedRadioRA3Device(String devClass) {
        return devClass != null && devClass.startsWith(RADIORA_3_DUAL_RADIO_BRIDGE_DEV_CLASS_PREFIX);
    }

    public static boolean isSupportedRA2SelectDevice(String devClass) {
        return devClass != null && devClass.startsWith(NIGHTHAWK_BRIDGE_DEV_CLASS_PREFIX);
    }

    /**
     * Accepts 0804, 080F and 0805, the last through the call below rather than a direct prefix
     * test.
     */
    public static boolean isSupportedCasetaDevice(String devClass) {
        return devClass != null
                && (devClass.startsWith(SMART_BRIDGE_DEV_CLASS_PREFIX)
                || isSupportedCasetaProDevice(devClass)
                || devClass.startsWith(SNAPAV_BRIDGE_DEV_CLASS_PREFIX));
    }

    public static boolean isSupportedCasetaProDevice(String devClass) {
        return devClass != null && devClass.startsWith(SMART_BRIDGE_PRO_DEV_CLASS_PREFIX);
    }
}

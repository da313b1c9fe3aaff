/*
 * Each check compares a fixed, case-sensitive string with the given device type. Calling equals on
 * the constant means a null argument returns false instead of throwing.
 */
package com.dradalor.cloudthings;

/**
 * A collection of static methods which can be used to verify a device type.
 */
public class DeviceTypeValidator {

    public static boolean isRA2SelectDevice(String deviceType) {
        return "RA2Select".equals(deviceType);
    }

    public static boolean isHomeWorksDevice(String deviceType) {
        return "HomeworksQS".equals(deviceType);
    }

    public static boolean isAthenaDevice(String deviceType) {
        // Two distinct type strings count here: either "Athena" or "Quantum" returns true.
        return "Athena".equals(deviceType) || "Quantum".equals(deviceType);
    }

    public static boolean isMyRoomDevice(String deviceType) {
        return "myRoom".equals(deviceType);
    }

    public static boolean isRadioRA3Device(String deviceType) {
        return "RadioRA3".equals(deviceType);
    }

    public static boolean isConnectDevice(String deviceType) {
        return "Connect".equals(deviceType);
    }

    public static boolean isCasetaDevice(String deviceType) {
        return "Caseta".equals(deviceType);
    }
}

/*
 * Holds analytics attribute and event names; BleScanner tags the Bluetooth-off event when a scan
 * fails because Bluetooth is disabled.
 */
package com.dradalor.bluetoothclaiming;

public class AnalyticConstants {

    public static final String ATTR_NUMBER_OF_DEVICES = "Number of devices";
    public static final String ATTR_ALERT_SENT_AFTER = "Alert sent after seconds";
    public static final String EVENT_BLUETOOTH_OFF = "Ketra activation - Bluetooth turned off during activation";
    public static final String EVENT_ENTERED_CLAIMING_SCREEN = "Ketra activation - Entered Claiming screen";

}

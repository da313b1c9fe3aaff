/*
 * Deprecated holder of shared constants: a default timeout, node keys found in broadcast messages,
 * URL path segments, fragments of a where query, dotted property keys, and fade and brightness
 * values. Every member is a compile-time const, so its value is inlined at each use site.
 */
package com.dradalor.unifiedbackend.leap.common.constants

@Deprecated("define implementations of LeapUrl to encapsulate URL strings")
public object LeapConstant {
    // utils
    public const val DEFAULT_TIMEOUT: Long = 10000L

    public const val NODE_COMMAND: String = "Command"

    // node keys for leap broadcast message
    public const val NODE_DEVICE_STATUS: String = "DeviceStatus"
    public const val NODE_TUNING_SETTINGS: String = "TuningSettings"
    public const val NODE_LED_SETTINGS: String = "LEDSettings"

    // url endpoint
    public const val URL_PROJECT: String = "/project"
    public const val URL_ALIAS: String = "/alias"
    public const val URL_AREA: String = "/area"
    public const val URL_LOAD_CONTROLLER: String = "/associatedloadcontroller"
    /**
     * Unlike the path constants above, this value and URL_BATTERY_STATUS_BAD have no leading
     * slash, so appending one straight onto a path adds no separator.
     */
    public const val URL_BATTERY_STATUS: String = "BatteryStatus"
    public const val URL_BATTERY_STATUS_BAD: String = "Bad"
    public const val URL_COMMAND_PROCESSOR: String = "/commandprocessor"
    public const val URL_DEVICE: String = "/device"
    public const val URL_DAILY_EVENT: String = "/dailyevent"
    public const val URL_DAILY_SCHEDULE: String = "/dailyschedule"
    public const val URL_STATUS: String = "/status"
    public const val URL_MASTERDEVICELIST: String = "/masterdevicelist"
    public const val URL_ZONE: String = "/zone"
    public const val URL_EXPANDED: String = "/expanded"
    public const val URL_TUNING_SETTINGS: String = "/tuningsettings"
    public const val URL_LED_SETTINGS: String = "/ledsettings"

    // url where clause
    public const val URL_WHERE_QUERY: String = "?where="
    public const val URL_QUERY_SEPARATOR: String = ":"
    public const val URL_QUERY_VALUE_WRAPPER: String = "\""

    // property keys
    public const val PROPERTY_PARENT_HREF: String = "Parent.href"
    public const val PROPERTY_ZONE_CONTROL_TYPE: String = "Zone.ControlType"

    // fade and brightness constants
    public const val NO_FADE: String = "00:00:00"
    /**
     * The lowest and highest brightness values, both plain Ints.
     */
    public const val MIN_BRIGHTNESS: Int = 0
    public const val MAX_BRIGHTNESS: Int = 100
}

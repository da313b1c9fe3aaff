/*
 * Shared string constants for keys, header names and literal values used in JSON bodies and forms.
 * The comments in the file group them. As compile-time constants, they are copied into each class
 * that uses them, so a changed value only takes effect after those classes are recompiled.
 */
package com.dradalor.thermostat.ecobee;

public class Keys {
    /**
     * Object and selection keys. Note that NEXT_TRANSITION and TYPE are key names, not values.
     */
    public static final String NAME = "name";
    public static final String IDENTIFIER = "identifier";
    public static final String THERMOSTAT = "thermostat";
    public static final String FUNCTIONS = "functions";
    public static final String PARAMS = "params";
    public static final String TYPE = "type";
    public static final String NEXT_TRANSITION = "nextTransition";

    // ThermostatParams
    public static final String USE_CELSIUS = "useCelsius";
    public static final String RUNNING = "running";
    public static final String SETTINGS = "settings";
    public static final String HOLD = "hold";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String CODE = "code";
    public static final String SELECTION_TYPE = "selectionType";
    public static final String SELECTION_MATCH = "selectionMatch";
    public static final String INCLUDE_SETTINGS = "includeSettings";
    public static final String INCLUDE_EQUIPMENT = "includeEquipmentStatus";
    public static final String INCLUDE_RUNTIME = "includeRuntime";
    public static final String INCLUDE_EVENTS = "includeEvents";

    /**
     * The constant names differ from their values, for example MIN_HEAT_SETPOINT is
     * "heatRangeLow", so match JSON by the value.
     */
    public static final String MIN_HEAT_SETPOINT = "heatRangeLow";
    public static final String MAX_HEAT_SETPOINT = "heatRangeHigh";
    public static final String MIN_COOL_SETPOINT = "coolRangeLow";
    public static final String MAX_COOL_SETPOINT = "coolRangeHigh";

    public static final String RUNTIME = "runtime";
    /**
     * TEMPERATURE, HEAT_SETPOINT and COOL_SETPOINT also carry values that do not echo their names:
     * actualTemperature, desiredHeat and desiredCool.
     */
    public static final String TEMPERATURE = "actualTemperature";
    public static final String HEAT_SETPOINT = "desiredHeat";
    public static final String COOL_SETPOINT = "desiredCool";
    public static final String HVAC_MODE = "hvacMode";
    public static final String FAN = "fan";
    // Events
    public static final String RESUME_ALL = "resumeAll";
    public static final String EVENTS = "events";
    public static final String HOLD_TYPE = "holdType";

    /**
     * Hold keys, sent alongside HOLD_TYPE and END_DATE.
     */
    public static final String HOLD_CLIMATE_REF = "holdClimateRef";
    public static final String USE_SCHEDULE = "useSchedule";

    public static final String STATUS = "status";

    /**
     * Configuration keys; the short values oemCfg and cCfg do not spell out their constant names.
     */
    public static final String OEM_CONFIG = "oemCfg";
    public static final String HEAT_HOLD_TEMP = "heatHoldTemp";
    public static final String COOL_HOLD_TEMP = "coolHoldTemp";
    public static final String HEAT_COOL_DELTA = "heatCoolMinDelta";
    public static final String CONNECTED = "connected";
    public static final String SMART_WRITE = "smartWrite";
    public static final String CARRIER_CONFIG = "cCfg";
    public static final String AUTO_MODE_ENABLED = "autoHeatCoolFeatureEnabled";

    // PIN Authorization
    public static final String ERROR = "error";
    /**
     * ERROR is the key, and the strings from here on are values it may hold, compared as exact
     * lowercase text.
     */
    public static final String AUTHORIZATION_PENDING = "authorization_pending";
    public static final String INVALID_REQUEST = "invalid_request";
    public static final String INVALID_CLIENT = "invalid_client";
    public static final String INVALID_GRANT = "invalid_grant";
    public static final String UNAUTHORIZED_CLIENT = "unauthorized_client";
    public static final String UNSUPPORTED_GRANT_TYPE = "unsupported_grant_type";
    public static final String INVALID_SCOPE = "invalid_scope";
    public static final String AUTHORIZATION_EXPIRED = "authorization_expired";
    public static final String ACCESS_DENIED = "access_denied";
    public static final String SLOW_DOWN = "slow_down";
    public static final String NOT_SUPPORTED = "not_supported";
    public static final String ACCOUNT_LOCKED = "account_locked";
    public static final String REGISTERED = "registered";
    public static final String ACCOUNT_DISABLED = "account_disabled";
    public static final String COOL_STAGES = "coolStages";
    public static final String HEAT_STAGES = "heatStages";

    /**
     * OAuth field names and values. Several repeat the same text as the private constants in
     * AuthUtils, such as code, client_id, redirect_uri, grant_type and authorization_code.
     */
    public static final String AUTHORIZATION_CODE = "authorization_code";
    public static final String REDIRECT_URI = "redirect_uri";
    public static final String CLIENT_ID = "client_id";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String GRANT_TYPE = "grant_type";
    public static final String SCOPE = "scope";
    public static final String SELECTION = "selection";
    public static final String TOKEN_TYPE = "token_type";
    public static final String EXPIRES_IN = "expires_in";
    public static final String ERROR_DESCRIPTION = "error_description";


    // Header
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Unlike the names above, these are HTTP header names. CONTENT_TYPE_VALUE declares a JSON body
     * with a UTF-8 charset.
     */
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_TYPE_VALUE = "application/json;charset=UTF-8";
    public static final String RESPONSE_TYPE = "response_type";
    public static final String THERMOSTATS = "thermostats";
    public static final String THERMOSTAT_LIST = "thermostatList";
    public static final String END_DATE = "endDate";

    /**
     * These are literal values rather than key names, as are JSON and the function names SET_HOLD
     * and RESUME_PROGRAM below.
     */
    public static final String END_OF_TIMES = "2035-01-01";
    public static final String INDEFINITE = "indefinite";

    public static final String SET_HOLD = "setHold";
    public static final String RESUME_PROGRAM = "resumeProgram";
    public static final String INCLUDE_OEM_CONFIG = "includeOemCfg";
    public static final String FORMAT = "format";
    public static final String JSON = "json";
    public static final String FAN_MODE = "desiredFanMode";

}

/*
 * Holds, as public static final fields, the fixed strings used to talk LEAP: resource paths, node
 * names, where-query keys and separators, device type names, service and color mode values, plus
 * one integer sentinel. No logic runs here. Several fields are pieces of others, so path segments
 * concatenate into longer paths and keys join with separators into a where clause. Every String
 * field is set from a literal or a concatenation of literals, so Java treats it as a constant
 * variable and copies its value into each class that reads it; after changing one, rebuild those
 * readers too.
 */
package com.dradalor.leaplib.constant;

/**
 * Has only static fields and no instance state, so read the fields through the class name; an
 * instance would carry nothing.
 */
public class LeapConstant {
	/**
	 * The value is the name LEAPVersion, not a version number, so it is compared as a key and
	 * never parsed.
	 */
	public static final String LEAP_VERSION 				= "LEAPVersion";
    
	/** Empty integer value. */
	public static final Integer UNSET_INTEGER_VALUE = -1;
	
	/** The root area path. */
	public static final String ROOT_AREA = "/rootarea";
	/** The root area href. */
	public static final String LEAP_ROOT_AREA_HREF = "/area/rootarea";

	//LEAP commands
	public static final String URL_DEVICE_HEARD = "/deviceheard";
	
	//LEAP Server Node
	public static final String URL_SERVER 					= "/server";

	/**
	 * Holds exactly the same text as LINK_NODE_TYPE_PEGASUS below. String.equals cannot tell the
	 * two apart, so only the field name records which role a value plays.
	 */
	public static final String LINK_TYPE_PEGASUS = "Pegasus";
	
	public static final String LINK_NODE_TYPE_PEGASUS = "Pegasus";
	
	//Color modes
	public static final String COLOR_MODE_CURVE_DIMMING						= "CurveDimming";
	/**
	 * Together with COLOR_MODE_CURVE_DIMMING these are five distinct mode names. Comparison
	 * through String.equals is exact and case-sensitive, so WhiteTuning and whitetuning would not
	 * match.
	 */
	public static final String COLOR_MODE_LIVING_SCENE						= "LivingScene";
	public static final String COLOR_MODE_NATURAL_SHOW						= "NaturalShow";
	public static final String COLOR_MODE_WHITE_TUNING				  		= "WhiteTuning";
	public static final String COLOR_MODE_XY_TUNING							= "XYTuning";

	//Area node
	public static final String NODE_AREAS 					= "Areas";
	/**
	 * Node names come in singular and plural pairs such as Area and Areas; the plural form names a
	 * collection of the singular item.
	 */
	public static final String NODE_AREA 					= "Area";
	/**
	 * Has the same text as NODE_CATEGORY, so one string serves both as a query key and as a node
	 * name.
	 */
	public static final String QUERY_KEY_CATEGORY 			= "Category";
	/** A query parameter start. */
	public static final String WHERE_QUERY_PARAMETER 		= "?where=";
	/** Separator for multiple query parameters or values. */
	public static final String QUERY_SEPARATOR 				= ":";
	/** Separator for the query to query nested properties. */
	public static final String QUERY_PROPERTY_SEPARATOR 					= ".";
	/**
	 * Lowercase, unlike most other keys, and identical to NODE_HREF. A where clause is built as
	 * WHERE_QUERY_PARAMETER + key + QUERY_SEPARATOR + value, e.g. "?where=" + "href" + ":" +
	 * "/device/5" gives "?where=href:/device/5".
	 */
	public static final String QUERY_KEY_HREF 				= "href";
	public static final String QUERY_KEY_SERIAL_NUMBER 		= "SerialNumber";
	/**
	 * Equals NODE_DEVICE + QUERY_PROPERTY_SEPARATOR + QUERY_KEY_HREF, that is "Device" + "." +
	 * "href", a nested property path into the Device node.
	 */
	public static final String QUERY_KEY_DEVICE_HREF 		= "Device.href";
	/**
	 * Forms a pair with the value on the next line: "?where=" + "ConfigurationTransferStatus" +
	 * ":" + "Required" gives "?where=ConfigurationTransferStatus:Required".
	 */
	public static final String QUERY_KEY_CONFIGURATION_STATUS = "ConfigurationTransferStatus";
	public static final String QUERY_VALUE_CONFIGURATION_REQUIRED = "Required";

	/**
	 * This group holds keys only; as with the other QUERY_KEY_ fields, the value follows after
	 * QUERY_SEPARATOR in the where clause.
	 */
	public static final String QUERY_KEY_DAY_OF_WEEK = "DayOfWeek";
	public static final String QUERY_KEY_IS_LIGHT			= "IsLight";
	public static final String QUERY_KEY_BY_DATE 			= "ByDate";
	public static final String QUERY_KEY_SCHEDULE_TYPE 		= "ScheduleType";

	/**
	 * Known node types.
	 */
	public static final String NODE_ALIAS 					= "Alias";
	public static final String NODE_ALIASES 				= "Aliases";
	public static final String NODE_AREA_SCENE 				= "AreaScene";
	public static final String NODE_AREA_SCENES 			= "AreaScenes";
	/**
	 * The singular and plural assignment names differ only by a trailing s, so a suffix check
	 * alone cannot separate them from unrelated names that happen to end in s.
	 */
	public static final String NODE_AREA_SCENE_ASSIGNMENT	= "AreaSceneAssignment";
	public static final String NODE_AREA_SCENE_ASSIGNMENTS 	= "AreaSceneAssignments";
	public static final String NODE_ASSIGNABLE_RESOURCES 	= "AssignableResources";
	public static final String NODE_ASSOCIATED_AREA 		= "AssociatedArea";
	public static final String NODE_ASSOCIATED_FACADE 		= "AssociatedFacade";
	public static final String NODE_ASSOCIATED_RESOURCE 	= "AssociatedResource";
	public static final String NODE_ASSOCIATED_RESOURCES 	= "AssociatedResources";
	public static final String NODE_BUTTON 					= "Button";
	public static final String NODE_BUTTONS 				= "Buttons";
	public static final String NODE_CATEGORY 				= "Category";
	public static final String NODE_CLIENT_SETTING 			= "ClientSetting";
	public static final String NODE_COMMAND 				= "Command";
	/**
	 * The value is Contact, not ContactInfo, so the field name cannot be used to predict the
	 * string sent or matched.
	 */
	public static final String NODE_CONTACT_INFO 			= "Contact";
	public static final String NODE_CURVES 					= "Curves";
	public static final String NODE_DETECTION_GROUP 		= "DetectionGroup";
	public static final String NODE_DEVICE 					= "Device";
	public static final String NODE_DEVICES 				= "Devices";
	public static final String NODE_DEVICE_CLASS 			= "DeviceClass";
	public static final String NODE_DEVICE_HEARD 			= "DeviceHeard";
	public static final String NODE_DEVICE_RULES 			= "DeviceRules";
	public static final String NODE_DEVICE_STATUS 			= "DeviceStatus";
	public static final String NODE_DEVICE_STATUSES 		= "DeviceStatuses";
	/**
	 * The value carries a Timeclock prefix that the field name lacks: NODE_EVENT is
	 * "TimeclockEvent" and NODE_EVENTS is "TimeclockEvents".
	 */
	public static final String NODE_EVENT 					= "TimeclockEvent";
	public static final String NODE_EVENTS 					= "TimeclockEvents";
	public static final String NODE_EVENT_STATUS 			= "TimeclockEventStatus";
	public static final String NODE_EVENT_STATUSES 			= "TimeclockEventStatuses";
	
	public static final String NODE_FACADES 				= "Facades";
	/**
	 * Same text as QUERY_KEY_HREF, so it is lowercase where the other node names are capitalized.
	 */
	public static final String NODE_HREF 					= "href";
	public static final String NODE_LED_STATUS 				= "LEDStatus";
	public static final String NODE_LED_STATUSES 			= "LEDStatuses";
	public static final String NODE_LINK 					= "Link";
	public static final String NODE_LINKS 					= "Links";
	public static final String NODE_LINK_NODE 				= "LinkNode";
	public static final String NODE_LINK_NODES 				= "LinkNodes";
	/**
	 * The plural Expanded form puts Expanded after LinkNodes, while the singular puts it after
	 * LinkNode; each must be matched exactly as written.
	 */
	public static final String NODE_LINK_NODES_EXPANDED 	= "LinkNodesExpanded";
	public static final String NODE_LINK_NODE_EXPANDED 		= "LinkNodeExpanded";
	public static final String NODE_LINK_STATUS 			= "LinkStatus";
	public static final String NODE_LOCAL_ZONES 			= "LocalZones";
	/**
	 * The value is FilePackage, not LogPackage, while the session node on the next line keeps the
	 * LogPackage wording in its value.
	 */
	public static final String NODE_LOG_PACKAGE 			= "FilePackage";
	public static final String NODE_LOG_PACKAGE_SESSION 	= "GenerateLogPackageSession";
	public static final String NODE_OCCUPANCY_GROUP 		= "OccupancyGroup";
	public static final String NODE_OCCUPANCY_GROUPS 		= "OccupancyGroups";
	public static final String NODE_OCCUPANCY_GROUP_STATUSES= "OccupancyGroupStatuses";
	public static final String NODE_PARENT 					= "Parent";
	public static final String NODE_PING_RESPONSE 			= "PingResponse";
	public static final String NODE_PRESETS 				= "Presets";
	public static final String NODE_PROJECT 				= "Project";
	public static final String NODE_REPEATER_PROPERTIES 	= "RepeaterProperties";
	public static final String NODE_SERVER 					= "Server";
	public static final String NODE_SERVERS 				= "Servers";
	public static final String NODE_SHARED_SCENE 			= "SharedScene";
	public static final String NODE_SYSTEM 					= "System";
	/**
	 * A generic name that can sit inside many nodes, so matching on it alone does not say which
	 * node it belongs to.
	 */
	public static final String NODE_TYPE 					= "Type";
	public static final String NODE_VIRTUAL_BUTTON 			= "VirtualButton";
	public static final String NODE_VIRTUAL_BUTTONS 		= "VirtualButtons";
	public static final String NODE_ZONE 					= "Zone";
	public static final String NODE_ZONES 					= "Zones";
	public static final String NODE_ZONE_EXPANDED_STATUS 	= "ZoneExpandedStatus";
	public static final String NODE_ZONE_EXPANDED_STATUSES 	= "ZoneExpandedStatuses";
	public static final String NODE_ZONE_SCENES 			= "ZoneScenes";
	public static final String NODE_ZONE_STATUS 			= "ZoneStatus";
	public static final String NODE_ZONE_STATUSES 			= "ZoneStatuses";

	/**
	 * These natural light optimization nodes pair with URL_NLO further down, which is the
	 * lowercased singular name with a leading slash.
	 */
	public static final String NODE_NATURAL_LIGHT_OPTIMIZATION					= "NaturalLightOptimization";
	public static final String NODE_NATURAL_LIGHT_OPTIMIZATIONS					= "NaturalLightOptimizations";
	public static final String NODE_NATURAL_LIGHT_OPTIMIZATION_STATUS			= "NaturalLightOptimizationStatus";
	public static final String NODE_NATURAL_LIGHT_OPTIMIZATION_STATUSES			= "NaturalLightOptimizationStatuses";
	public static final String NODE_SHADE_LEVEL_ASSIGNMENT						= "ShadeLevelAssignment";
	public static final String NODE_SHADE_LEVEL_ASSIGNMENTS						= "ShadeLevelAssignments";
	public static final String NODE_SWITCHED_LEVEL_ASSIGNMENT					= "SwitchedLevelAssignment";
	public static final String NODE_SWITCHED_LEVEL_ASSIGNMENTS					= "SwitchedLevelAssignments";
	public static final String NODE_DIMMED_LEVEL_ASSIGNMENT						= "DimmedLevelAssignment";
	public static final String NODE_DIMMED_LEVEL_ASSIGNMENTS					= "DimmedLevelAssignments";
	public static final String NODE_FAN_SPEED_ASSIGNMENT						= "FanSpeedAssignment";
	/**
	 * Unlike most assignment names in this block, tilt, fan speed and several others have no
	 * plural constant here.
	 */
	public static final String NODE_TILT_ASSIGNMENT								= "TiltAssignment";
	public static final String NODE_WARM_DIM_ASSIGNMENT							= "WarmDimAssignment";
	public static final String NODE_WARM_DIM_ASSIGNMENTS						= "WarmDimAssignments";
	public static final String NODE_WHITE_TUNING_LEVEL_ASSIGNMENT				= "WhiteTuningLevelAssignment";
	public static final String NODE_WHITE_TUNING_LEVEL_ASSIGNMENTS				= "WhiteTuningLevelAssignments";
	public static final String NODE_SPECTRUM_TUNING_LEVEL_ASSIGNMENT			= "SpectrumTuningLevelAssignment";
	public static final String NODE_SPECTRUM_TUNING_LEVEL_ASSIGNMENTS			= "SpectrumTuningLevelAssignments";
	public static final String NODE_COLOR_TUNING_LEVEL_ASSIGNMENT				= "ColorTuningLevelAssignment";
	public static final String NODE_COLOR_TUNING_LEVEL_ASSIGNMENTS				= "ColorTuningLevelAssignments";
	/**
	 * The field name is singular but the value is the plural TuningSettings; the string sent or
	 * matched is the value.
	 */
	public static final String NODE_TUNING_SETTING								= "TuningSettings";
	public static final String NODE_NEXT_TRACK_ASSIGNMENT						= "NextTrackAssignment";
	public static final String NODE_PAUSE_ASSIGNMENT							= "PauseAssignment";
	public static final String NODE_PLAY_PAUSE_TOGGLE_ASSIGNMENT				= "PlayPauseToggleAssignment";
	public static final String NODE_SHADE_LEVEL_WITH_TILT_ASSIGNMENT			= "ShadeLevelWithTiltAssignment";
	public static final String NODE_SHADE_LEVEL_WITH_TILT_WHEN_CLOSED_ASSIGNMENT= "ShadeLevelWithTiltWhenClosedAssignment";
	public static final String NODE_SONOS_PLAY_ASSIGNMENT						= "SonosPlayAssignment";
	public static final String NODE_FAVORITE_CYCLE_ASSIGNMENT					= "FavoriteCycleAssignment";
	public static final String NODE_RAISE_LOWER_ASSIGNMENT						= "RaiseLowerAssignment";
	public static final String NODE_RECEPTACLE_LEVEL_ASSIGNMENT					= "ReceptacleLevelAssignment";
	public static final String NODE_RECEPTACLE_LEVEL_ASSIGNMENTS				= "ReceptacleLevelAssignments";
	public static final String NODE_CCO_LEVEL_ASSIGNMENT						= "CCOLevelAssignment";
	public static final String NODE_CCO_LEVEL_ASSIGNMENTS						= "CCOLevelAssignments";
	public static final String NODE_BLEAPIN_ZONE								= "BLEAPinZone";
	public static final String NODE_SYSTEM_STATUS								= "SystemStatus";
	/**
	 * The value is AwayDefinition, and its plural partner below is AwayDefinitions, although
	 * neither field name contains Definition.
	 */
	public static final String NODE_SYSTEM_AWAY									= "AwayDefinition";
	public static final String NODE_SYSTEM_AWAY_PLURAL							= "AwayDefinitions";
	
	public static final String NODE_SYSTEM_LOAD_SHEDDING_STATUS					= "SystemLoadSheddingStatus";
	
	/**
	 * Singular and plural status names for the timeclock, matching the URL_TIMECLOCK_STATUS path
	 * defined later.
	 */
	public static final String NODE_TIMECLOCK_STATUS 							= "TimeclockStatus";
	public static final String NODE_TIMECLOCK_STATUSES 							= "TimeclockStatuses";
	
	//Device Transfer
	public static final String NODE_MASTER_DEVICE_LIST 							= "MasterDeviceList";
	public static final String NODE_PAIRING_LIST 								= "PairingList";
	public static final String NODE_PAIRED_DEVICE_EXTRACTION_SESSION 			= "PairedDeviceExtractionSession";
	/**
	 * The value is the generic OperationStatus with no transfer prefix, so it equals what any
	 * operation status node would be called. It fits with URL_OPERATION_STATUS.
	 */
	public static final String NODE_DEVICE_TRANSFER_OPERATION_STATUS 			= "OperationStatus";
	public static final String NODE_DEVICE_TRANSFER_OPERATION_STATUSES 			= "OperationStatuses";
	
	/**
	 * Pairs with URL_SERVICE on the next lines; the service type values below name which service a
	 * Service node describes.
	 */
	public static final String NODE_SERVICE                                     = "Service";
	
	public static final String URL_SERVICE 										= "/service";
	public static final String URL_ALEXA_CONFIG 								= "/alexa/config";
	public static final String URL_GOOGLE_HOME_CONFIG 							= "/googlehome/config";
	public static final String URL_COUNTDOWN_TIMER 								= "/countdowntimer";
	public static final String URL_FADE_FIGHTER_PROPERTIES 						= "/fadefighterproperties";
	public static final String URL_CONTACT_INFO 								= "/contactinfo";
	
	/**
	 * These four service type values are exact, case-sensitive strings. The last one shares its
	 * text with a device type constant further down, so a bare string cannot show which of the two
	 * lists it came from.
	 */
	public static final String NODE_SERVICE_TYPE_KETRA 							= "Ketra";
	public static final String NODE_SERVICE_TYPE_ALEXA 							= "Alexa";
	public static final String NODE_SERVICE_TYPE_GOOGLE_HOME 					= "GoogleHome";
	public static final String NODE_SERVICE_TYPE_SONOS 							= "Sonos";
    

	/**
	 * LEAP urls.
	 */
	public static final String URL_ALIAS 							= "/alias";
	/**
	 * The path constants start with a slash and none ends with one, so two can be concatenated
	 * without doubling or losing a slash: URL_AREA + ROOT_AREA is "/area" + "/rootarea", which
	 * equals LEAP_ROOT_AREA_HREF.
	 */
	public static final String URL_AREA 							= "/area";
	public static final String URL_AREA_SCENE 						= "/areascene";
	public static final String URL_AREA_SCENE_ASSIGNMENT 			= "/areasceneassignment";
	public static final String URL_ASSIGNABLE_RESOURCE 				= "/assignableresource";
	public static final String URL_ASSOCIATED_ALIAS 				= "/associatedalias";
	public static final String URL_ASSOCIATED_CONTROL_STATION 		= "/associatedcontrolstation";
	public static final String URL_ASSOCIATED_ZONE 					= "/associatedzone";
	/**
	 * A two-segment path ending in the same "/expanded" text as URL_EXPANDED.
	 */
	public static final String URL_ASSOCIATED_LINK_NODES_EXPANDED 	= "/associatedlinknode/expanded";
	public static final String URL_BUTTON 							= "/button";
	public static final String URL_BUTTON_GROUP_EXPANDED 			= "/buttongroup/expanded";
	public static final String URL_CHILD_AREA 						= "/childarea";
	public static final String URL_CLIENT_SETTING 					= "/clientsetting";
	public static final String URL_COMMAND_PROCESSOR 				= "/commandprocessor";
	public static final String URL_CONTROL_STATION 					= "/controlstation";
	/**
	 * Despite its name, this path starts under /device and not under URL_CONTROL_STATION.
	 */
	public static final String URL_CONTROL_STATION_LED_STATUS 		= "/device/led/status";
	public static final String URL_DETECTION_GROUP 					= "/detectiongroup";
	public static final String URL_DEVICE 							= "/device";
	public static final String URL_EVENT 							= "/event";
	public static final String URL_FACADE 							= "/facade";
	public static final String URL_FAVORITE 						= "/favorite";
	/**
	 * Begins with the literal text $1, not a slash. If this string is ever used as the replacement
	 * in a java.util.regex or String.replaceAll call, $1 refers to the first captured group, and a
	 * literal dollar sign would need escaping.
	 */
	public static final String URL_FILTER_ASSIGNABLE_RESOURCE_IN_AREA = "$1/assignableresource/associatedarea";
	/**
	 * Same $1 form as the line above; "$1" followed by "/resource" and
	 * URL_FILTER_RESOURCE_IN_AREA's "/associatedarea" make up the whole value.
	 */
	public static final String URL_FILTER_RESOURCE_IN_AREA 			= "$1/resource/associatedarea";
	public static final String URL_HOUSEHOLD 						= "/household";
	public static final String URL_LINK 							= "/link";
	public static final String URL_LINK_NODES 						= "/linknodes";
	public static final String URL_OCCUPANCY_GROUP 					= "/occupancygroup";
	/**
	 * Starts with URL_ZONE_STATUS + URL_EXPANDED, then WHERE_QUERY_PARAMETER, then two conditions
	 * joined by ||: Level!:0 and SwitchedLevel!:"Off". The quotes around Off are
	 * PARAM_PREFIX_POSTFIX characters escaped inside the Java literal.
	 */
	public static final String URL_ON_LIGHTS_EXPANDED 				= "/zone/status/expanded?where=Level!:0||SwitchedLevel!:\"Off\"";
	public static final String URL_PRESET 							= "/preset";
	public static final String URL_PROGRAMMING_MODEL 				= "/programmingmodel";
	public static final String URL_PROJECT 							= "/project";
	/**
	 * Equals URL_SERVER + "/status/ping", that is "/server" + "/status/ping".
	 */
	public static final String URL_SERVER_STATUS_PING 				= "/server/status/ping";
	public static final String URL_SESSION 							= "/session";
	/**
	 * Uses the nested key form Zone.ControlType, built with QUERY_PROPERTY_SEPARATOR, and lists
	 * four quoted control types joined by |. Each pair of neighbours is separated by
	 * MULTI_PARAM_SEPARATOR, e.g. "Shade" then "|" then "ShadeWithTilt".
	 */
	public static final String URL_SHADES_STATUS_EXPANDED 			= "/zone/status/expanded?where=Zone.ControlType:\"Shade\"|\"ShadeWithTilt\"|\"ShadeWithTiltWhenClosed\"|\"Tilt\"";
	public static final String URL_SPEAKER 							= "/speaker";
	public static final String URL_SPEAKER_STATUS 					= "/speaker/status";
	/**
	 * Used as a suffix: URL_ZONE + URL_STATUS is "/zone" + "/status", which equals
	 * URL_ZONE_STATUS, and the same holds for the system, speaker, shadegroup and associatedzone
	 * paths.
	 */
	public static final String URL_STATUS 							= "/status";
	/**
	 * Appended after a status path: URL_ZONE_STATUS + URL_EXPANDED gives "/zone/status/expanded",
	 * the prefix of both filtered zone status paths above.
	 */
	public static final String URL_EXPANDED 						= "/expanded";
	public static final String URL_SUMMARY 							= "/summary";
	public static final String URL_SYSTEM 							= "/system";
	/**
	 * Equals URL_SYSTEM + URL_COMMAND_PROCESSOR, that is "/system" + "/commandprocessor".
	 */
	public static final String URL_SYSTEM_COMMAND_PROCESSOR 		= "/system/commandprocessor";
	public static final String URL_SYSTEM_STATUS 					= "/system/status";
	public static final String URL_TIME_CLOCK 						= "/timeclock";
	public static final String URL_TIMECLOCK_EVENT 					= "/timeclockevent";
	/**
	 * Equals URL_TIME_CLOCK + URL_STATUS. URL_TIMECLOCK_EVENT, by contrast, is the single segment
	 * "/timeclockevent", not "/timeclock/event".
	 */
	public static final String URL_TIMECLOCK_STATUS 				= "/timeclock/status";
	public static final String URL_ZONE 							= "/zone";
	public static final String URL_ZONE_STATUS 						= "/zone/status";
	public static final String URL_ASSOCIATED_ZONE_STATUS 			= "/associatedzone/status";
	public static final String URL_SHADEGROUP 						= "/shadegroup";
	public static final String URL_SHADEGROUP_STATUS 				= "/shadegroup/status";
	public static final String URL_ZONE_SCENE 						= "/zonescene";
	public static final String URL_CONFIG 							= "/config";
	public static final String URL_ASSIGNMENT 						= "/assignment";
	public static final String URL_CURVE 							= "/curve";
	public static final String URL_OPERATION_STATUS 				= "/operation/status";
	/**
	 * Equals "/v2" + URL_OPERATION_STATUS.
	 */
	public static final String URL_V2_OPERATION_STATUS 				= "/v2/operation/status";
	/**
	 * The field name repeats STATUS, but the value holds only one /status segment.
	 */
	public static final String URL_LOAD_SHEDDING_STATUS_STATUS 		= "/loadshedding/status";
	
	/**
	 * Holds one double-quote character, which wraps string values in a where clause, as around Off
	 * in URL_ON_LIGHTS_EXPANDED.
	 */
	public static final String PARAM_PREFIX_POSTFIX                 = "\"";
	public static final String PIPE_CHAR_SEPARATOR                  = "|";
	/**
	 * A constant expression that evaluates to quote, pipe, quote. Worked example: joining Shade
	 * and Tilt with it gives Shade"|"Tilt, and wrapping that in PARAM_PREFIX_POSTFIX on both ends
	 * gives "Shade"|"Tilt", the form used in URL_SHADES_STATUS_EXPANDED.
	 */
	public static final String MULTI_PARAM_SEPARATOR 				= PARAM_PREFIX_POSTFIX + PIPE_CHAR_SEPARATOR + PARAM_PREFIX_POSTFIX;
	
	/**
	 * In this block each path is a slash followed by the lowercased value of the matching singular
	 * NODE_ constant, e.g. CCOLevelAssignment becomes /ccolevelassignment and VirtualButton
	 * becomes /virtualbutton.
	 */
	public static final String URL_SHADE_LEVEL_ASSIGNMENT							= "/shadelevelassignment";
	public static final String URL_SWITCHED_LEVEL_ASSIGNMENT						= "/switchedlevelassignment";
	public static final String URL_DIMMED_LEVEL_ASSIGNMENT							= "/dimmedlevelassignment";
	public static final String URL_FAN_SPEED_ASSIGNMENT								= "/fanspeedassignment";
	public static final String URL_TILT_ASSIGNMENT									= "/tiltassignment";
	public static final String URL_WARM_DIM_ASSIGNMENT								= "/warmdimassignment";
	public static final String URL_COLOR_TUNING_LEVEL_ASSIGNMENT					= "/colortuninglevelassignment";
	public static final String URL_WHITE_TUNING_LEVEL_ASSIGNMENT					= "/whitetuninglevelassignment";
	public static final String URL_SPECTRUM_TUNING_LEVEL_ASSIGNMENT					= "/spectrumtuninglevelassignment";
	public static final String URL_VIRTUAL_BUTTON									= "/virtualbutton";
	public static final String URL_PAUSE_ASSIGNMENT									= "/pauseassignment";
	public static final String URL_NEXT_TRACK_ASSIGNMENT							= "/nexttrackassignment";
	public static final String URL_PLAY_PAUSE_TOGGLE_ASSIGNMENT						= "/playpausetoggleassignment";
	public static final String URL_SHADE_LEVEL_WITH_TILT_ASSIGNMENT					= "/shadelevelwithtiltassignment";
	public static final String URL_SHADE_LEVEL_WITH_TILT_WHEN_CLOSED_ASSIGNMENT		= "/shadelevelwithtiltwhenclosedassignment";
	public static final String URL_SONOS_PLAY_ASSIGNMENT							= "/sonosplayassignment";
	public static final String URL_FAVORITE_CYCLE_ASSIGNMENT						= "/favoritecycleassignment";
	public static final String URL_RAISE_LOWER_ASSIGNMENT							= "/raiselowerassignment";
	public static final String URL_RECEPTACLE_LEVEL_ASSIGNMENT						= "/receptaclelevelassignment";
	public static final String URL_CCO_LEVEL_ASSIGNMENT								= "/ccolevelassignment";

	/** URL for NLO groups. */
	public static final String URL_NLO												= "/naturallightoptimization";
	
	/**
	 * A single-segment path with no matching NODE_ constant in this class.
	 */
	public static final String URL_PERSON_DETECTION									= "/persondetection";
	
	/**
	 * LEAP constants for devices categories and types.
	 */
	public static final String NODE_ADDRESS_DEVICE_PARAMATERS 	= "AddressDeviceParamaters";
	/**
	 * Plural and singular summary node names; URL_SUMMARY holds the matching "/summary" path
	 * segment.
	 */
	public static final String NODE_AREA_SUMMARIES 				= "AreaSummaries";
	public static final String NODE_AREA_SUMMARY 				= "AreaSummary";
	public static final String NODE_IPV4_PROPERTIES 			= "IPv4Properties";
	/**
	 * A property name inside a device node rather than a node type, despite the NODE_ prefix.
	 */
	public static final String NODE_IS_REPEATER 				= "IsRepeater";
	public static final String NODE_NETWORK_INTERFACE 			= "NetworkInterface";

	//Device class parameter for devices.
	public static final String NODE_PHASE_SETTING 				=  "PhaseSettings";
	/**
	 * An action value rather than a node name; its exact text, Overwrite, is what gets matched or
	 * sent.
	 */
	public static final String LEAP_DEVICE_CLASS_PARAMETERS_ACTION_OVERWRITE = "Overwrite";
	
	//Device types
	public static final String LEAP_DEVICE_TYPE_ALISSE_KEYPAD = "AlisseKeypad";
	/**
	 * Device types are matched by exact, case-sensitive string. Some values in this list are
	 * opaque identifiers rather than readable names and must be copied character for character.
	 */
	public static final String LEAP_DEVICE_TYPE_ATHENA_PROCESSOR = "AthenaProcessor";
	public static final String LEAP_DEVICE_TYPE_ATHENA_WIRELESS_NODE = "AthenaWirelessNode";
	public static final String LEAP_DEVICE_TYPE_ATHENA_WIRELESS_NODE_WITH_SENSOR = "AthenaWirelessNodeWithSensor";
	public static final String LEAP_DEVICE_TYPE_AUTO_DETECT_KETRA = "AutoDetectKetra";
	public static final String LEAP_DEVICE_TYPE_AUX_REPEATER = "AuxRepeater"; 
	public static final String LEAP_DEVICE_TYPE_CASETA_FANSPEED_CONTROLLER = "CasetaFanSpeedController";
	/**
	 * Value is an opaque identifier, unlike its neighbours; it does not follow from the field
	 * name.
	 */
	public static final String LEAP_DEVICE_TYPE_CEANA_KEYPAD = "xG_x4ugcTXWiOX0tGVz3zA";
	public static final String LEAP_DEVICE_TYPE_CEANA_HYBRID_KEYPAD = "N-CVLpqtTTOIeG-4hcjKgw";
	public static final String LEAP_DEVICE_TYPE_CENTER_DRAW_DRAPE = "CenterDrawDrape";
	public static final String LEAP_DEVICE_TYPE_DIVA_SMART_DIMMER = "DivaSmartDimmer";
	public static final String LEAP_DEVICE_TYPE_DIVA_SMART_SWITCH = "DivaSmartSwitch";
	public static final String LEAP_DEVICE_TYPE_DMX_INTERFACE = "DMXInterface";
	public static final String LEAP_DEVICE_TYPE_FOUR_GROUP_REMOTE = "FourGroupRemote";
	public static final String LEAP_DEVICE_TYPE_GRAFIK_EYE_KEYPAD = "GrafikEye";
	public static final String LEAP_DEVICE_TYPE_GRAFIK_T_DIMMER = "GrafikTDimmer";
	public static final String LEAP_DEVICE_TYPE_GRAFIK_T_HYBRID_KEYPAD = "GrafikTHybridKeypad";
	public static final String LEAP_DEVICE_TYPE_GRAFIK_T_SWITCH = "GrafikTSwitch";
	public static final String LEAP_DEVICE_TYPE_HOMEOWNER_KEYPAD = "HomeownerKeypad";
	public static final String LEAP_DEVICE_TYPE_HWQS_PROCESSOR = "HWQSProcessor";
	public static final String LEAP_DEVICE_TYPE_INLINE_DIMMER = "InLineDimmer";
	public static final String LEAP_DEVICE_TYPE_INLINE_FAN_CONTROL = "yf7S5LHEQEWzvgEI1WLR3w";
	public static final String LEAP_DEVICE_TYPE_INLINE_SWITCH = "InLineSwitch";
	public static final String LEAP_DEVICE_TYPE_KETRA_A20 = "KetraA20";
	public static final String LEAP_DEVICE_TYPE_KETRA_D3_DOWNLIGHT = "KetraD3";
	public static final String LEAP_DEVICE_TYPE_KETRA_D4R_RETROFIT_DOWNLIGHT = "KetraD4R";
	public static final String LEAP_DEVICE_TYPE_KETRA_G2_LINEAR = "KetraG2";
	public static final String LEAP_DEVICE_TYPE_KETRA_KITKAT = "KetraX96";
	public static final String LEAP_DEVICE_TYPE_KETRA_L3I_INDIRECT_LINEAR_PENDANT = "KetraL3I";
	public static final String LEAP_DEVICE_TYPE_KETRA_L4R_RECESSED_LINEAR = "KetraL4R";
	public static final String LEAP_DEVICE_TYPE_KETRA_N3 = "KetraN3";
	public static final String LEAP_DEVICE_TYPE_KETRA_P4_DIRECT_LINEAR_PENDANT = "KetraP4";
	public static final String LEAP_DEVICE_TYPE_KETRA_S30 = "KetraS30";
	public static final String LEAP_DEVICE_TYPE_KETRA_S38 = "KetraS38";
	public static final String LEAP_DEVICE_TYPE_LEFT_DRAW_DRAPE = "LeftDrawDrape";
	public static final String LEAP_DEVICE_TYPE_LUMARIS = "Lumaris";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_DIMMER = "MaestroDimmer";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_DUAL_DIMMER = "MaestroDualDimmer";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_DUAL_DIMMER_SWITCH = "MaestroDualDimmerSwitch";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_DUAL_LIGHT_FAN_DIMMER = "MaestroDualLightFanDimmer";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_FANSPEED_CONTROLLER = "MaestroFanSpeedController";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_SENSOR_DIMMER = "MaestroSensorDimmer";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_SENSOR_SWITCH = "MaestroSensorSwitch";
	public static final String LEAP_DEVICE_TYPE_MAESTRO_SWITCH = "MaestroSwitch";
	/**
	 * The only device type value here that starts with a lowercase letter, so a case-sensitive
	 * comparison against MyRoomProcessor would fail.
	 */
	public static final String LEAP_DEVICE_TYPE_MY_ROOM_PROCESSOR = "myRoomProcessor";
	public static final String LEAP_DEVICE_TYPE_OUTDOOR_PLUGIN_SWITCH = "OutdoorPlugInSwitch";
	public static final String LEAP_DEVICE_TYPE_PALLADIOM_KEYPAD = "PalladiomKeypad";
	public static final String LEAP_DEVICE_TYPE_PALLADIOM_WIRE_FREE_SHADE = "PalladiomWireFreeShade";
	public static final String LEAP_DEVICE_TYPE_PADDLE_SWITCH_PICO = "PaddleSwitchPico";
	public static final String LEAP_DEVICE_TYPE_PICO_4BUTTON_2GROUP = "Pico4Button2Group";
	public static final String LEAP_DEVICE_TYPE_PICO_4BUTTON_ZONE = "Pico4ButtonZone";
	public static final String LEAP_DEVICE_TYPE_PICO_4BUTTON_SCENE = "Pico4ButtonScene";
	public static final String LEAP_DEVICE_TYPE_PICO_4BUTTON = "Pico4Button";
	public static final String LEAP_DEVICE_TYPE_PICO_3BUTTON_RAISE_LOWER = "Pico3ButtonRaiseLower";
	public static final String LEAP_DEVICE_TYPE_PICO_3BUTTON = "Pico3Button";
	public static final String LEAP_DEVICE_TYPE_PICO_2BUTTON_RAISE_LOWER = "Pico2ButtonRaiseLower";
	public static final String LEAP_DEVICE_TYPE_PICO_2BUTTON = "Pico2Button";
	public static final String LEAP_DEVICE_TYPE_PICO_1BUTTON = "Pico1Button";
	public static final String LEAP_DEVICE_TYPE_PLUGIN_DIMMER = "PlugInDimmer";
	public static final String LEAP_DEVICE_TYPE_PLUGIN_SWITCH = "PlugInSwitch";
	/**
	 * Contains a hyphen and the digits of a range, so code that builds or splits type names on
	 * non-letters would break this value.
	 */
	public static final String LEAP_DEVICE_TYPE_POWPAK_010V = "PowPak0-10V";
	public static final String LEAP_DEVICE_TYPE_POWPAK_CCO = "PowPakCCO";
	public static final String LEAP_DEVICE_TYPE_POWPAK_SWITCH = "PowPakSwitch";
	public static final String LEAP_DEVICE_TYPE_QSWIRELESS_HORIZONTAL_SHEER_BLIND = "QsWirelessHorizontalSheerBlind";
	public static final String LEAP_DEVICE_TYPE_QSWIRELESS_SHADE = "QsWirelessShade";
	public static final String LEAP_DEVICE_TYPE_QSWIRELESS_WOODBLIND = "QsWirelessWoodBlind";
	public static final String LEAP_DEVICE_TYPE_RA2SELECT_MAIN_REPEATER = "RA2SelectMainRepeater";
	public static final String LEAP_DEVICE_TYPE_RADIO_RA3_PROCESSOR = "RadioRa3Processor";
	public static final String LEAP_DEVICE_TYPE_RIGHT_DRAW_DRAPE = "RightDrawDrape";
	public static final String LEAP_DEVICE_TYPE_ROBIN_BULB_TEMP = "RobinBulbTemp";
	public static final String LEAP_DEVICE_TYPE_ROBIN_TRIMKIT = "Oz_PzXfpRkuF6_fSMGJ-2Q";
	public static final String LEAP_DEVICE_TYPE_RPS_CEILING_MOUNTED_OCCUPANCY_SENSOR = "RPSCeilingMountedOccupancySensor";
	public static final String LEAP_DEVICE_TYPE_RPS_DAYLIGHT_SENSOR = "RPSDaylightSensor";
	public static final String LEAP_DEVICE_TYPE_RPS_OCCUPANCY_SENSOR = "RPSOccupancySensor";
	public static final String LEAP_DEVICE_TYPE_RPS_VACANCY_SENSOR = "RPSVacancySensor";
	public static final String LEAP_DEVICE_TYPE_RPS_WALL_MOUNTED_OCCUPANCY_SENSOR = "RPSWallMountedOccupancySensor";
	public static final String LEAP_DEVICE_TYPE_RW_MULLION_MOUNT_LIGHT_SENSOR = "RWMullionMountLightSensor";
	public static final String LEAP_DEVICE_TYPE_RW_WINDOW_MOUNT_LIGHT_SENSOR = "RWWindowMountLightSensor";
	public static final String LEAP_DEVICE_TYPE_SEE_TOUCH_HYBRID_KEYPAD = "SeeTouchHybridKeypad";
	public static final String LEAP_DEVICE_TYPE_SEE_TOUCH_INTERNATIONAL = "SeeTouchInternational";
	public static final String LEAP_DEVICE_TYPE_SEE_TOUCH_KEYPAD = "SeeTouchKeypad";
	public static final String LEAP_DEVICE_TYPE_SEE_TOUCH_TABLE_TOP_KEYPAD = "SeeTouchTabletopKeypad";
	public static final String LEAP_DEVICE_TYPE_SERENA_ESSENTIALS_ROLLER_SHADE = "SerenaEssentialsRollerShade";
	public static final String LEAP_DEVICE_TYPE_SERENA_HONEYCOMB_SHADE = "SerenaHoneycombShade";
	public static final String LEAP_DEVICE_TYPE_SERENA_TILT_ONLY_WOODBLIND = "SerenaTiltOnlyWoodBlind";
	public static final String LEAP_DEVICE_TYPE_SERENA_ROLLER_SHADE = "SerenaRollerShade";
	public static final String LEAP_DEVICE_TYPE_SERENA_ROMAN_SHADE = "yU8Gqa7ZSOS_RQrJlwir6Q";
	public static final String LEAP_DEVICE_TYPE_SHADE = "Shade";
	public static final String LEAP_DEVICE_TYPE_SMART_BRIDGE_PRO = "SmartBridgePro";
	public static final String LEAP_DEVICE_TYPE_SMART_BRIDGE = "SmartBridge";
	public static final String LEAP_DEVICE_TYPE_SONOS = "Sonos";
	public static final String LEAP_DEVICE_TYPE_SUNNATA_DIMMER = "SunnataDimmer";
	public static final String LEAP_DEVICE_TYPE_SUNNATA_FAN_CONTROL = "SunnataFanControl";
	public static final String LEAP_DEVICE_TYPE_SUNNATA_HYBRID_KEYPAD = "SunnataHybridKeypad";
	public static final String LEAP_DEVICE_TYPE_SUNNATA_KEYPAD = "SunnataKeypad";
	public static final String LEAP_DEVICE_TYPE_SUNNATA_SWITCH = "SunnataSwitch";
	public static final String LEAP_DEVICE_TYPE_TRIATHLON_ESSENTIALS_ROLLER_SHADE = "TriathlonEssentialsRollerShade";
	public static final String LEAP_DEVICE_TYPE_TRIATHLON_HONEYCOMB_SHADE = "TriathlonHoneycombShade";
	public static final String LEAP_DEVICE_TYPE_TRIATHLON_TILT_ONLY_WOODBLIND = "TriathlonTiltOnlyWoodBlind";
	public static final String LEAP_DEVICE_TYPE_TRIATHLON_ROLLER_SHADE = "TriathlonRollerShade";
	public static final String LEAP_DEVICE_TYPE_TRIATHLON_ROMAN_SHADE = "TriathlonRomanShade";
	/**
	 * A type value of its own, Unknown; it is a real string to compare against, distinct from null
	 * or an empty type.
	 */
	public static final String LEAP_DEVICE_TYPE_UNKNOWN = "Unknown";
	public static final String LEAP_DEVICE_TYPE_VISOR_CONTROL_RECEIVER = "VisorControlReceiver";
	public static final String LEAP_DEVICE_TYPE_VISOR_CONTROL_TRANSMITTER = "VisorControlTransmitter";
	public static final String LEAP_DEVICE_TYPE_WALL_DIMMER = "WallDimmer";
	public static final String LEAP_DEVICE_TYPE_WALL_DIMMER_WITH_PRESET = "WallDimmerWithPreset";
	public static final String LEAP_DEVICE_TYPE_WALL_SWITCH = "WallSwitch";
	public static final String LEAP_DEVICE_TYPE_WIRELESS_AUX_REPEATER = "WirelessAuxRepeater";
	public static final String LEAP_DEVICE_TYPE_AVIENA = "OBJH7KtiTV2Sa0nL0YkX8Q";
	public static final String LEAP_DEVICE_TYPE_RANIA = "Xu7ojeRySFWIQYPmYUPJuw";
	
	/**
	 * Is the first part of URL_FILTER_ASSIGNABLE_RESOURCE_IN_AREA: "$1/assignableresource" +
	 * "/associatedarea" gives that constant, and it carries the same $1 text.
	 */
	public static final String FILTER_ON_ASSIGNABLE_RESOURCES = "$1/assignableresource"; //filter value
	/**
	 * A property name, AddressedState, placed among device constants; its value is matched
	 * exactly.
	 */
	public static final String LEAP_ADDRESSED_STATE = "AddressedState";
	
	/**
	 * The value is UnassociatedDeviceDiscoverySession, which is longer than the field name
	 * suggests.
	 */
	public static final String NODE_DISCOVERY_SESSION 		= "UnassociatedDeviceDiscoverySession";

	
	//Timeclock event types
	public static final String LEAP_EVENT_TYPE_FIXED_TIME = "FixedTime";
}

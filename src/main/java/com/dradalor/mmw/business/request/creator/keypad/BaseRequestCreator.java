/*
 * Shared JSON body keys and URL path pieces for the keypad request creators, which extend this
 * class to reach its constants. It declares no methods and, being abstract, can't be instantiated.
 */
package com.dradalor.mmw.business.request.creator.keypad;

public abstract class BaseRequestCreator {

    protected static final String NODE_COMMAND = "Command";
    protected static final String NODE_ACTION = "Action";

    static final String NODE_PRESET_ASSIGNMENT = "PresetAssignment";
    static final String NODE_AFFECTED_ZONE = "AffectedZone";
    static final String NODE_AFFECTED_RESOURCE = "AffectedResource";
    static final String NODE_EVENT = "TimeclockEvent";
    static final String NODE_EVENT_STATUS = "TimeclockEventStatus";
    static final String NODE_SERVER = "Server";

    /**
     * Path pieces starting with a slash are either appended to an href, as a parent href plus
     * /affectedzone, or used alone, as /buttongroup to read all button groups.
     */
    static final String URL_BUTTON_GROUP = "/buttongroup";
    public static final String URL_SYSTEM_ACTION = "/system/action";
    static final String URL_VIRTUAL_BUTTON = "/virtualbutton";
    static final String URL_ASSIGNMENT = "/assignment";
    static final String URL_AFFECTED_ZONE = "/affectedzone";
    static final String URL_AFFECTED_RESOURCE = "/affectedresource";
    static final String URL_SYSTEM_AWAY = "/system/away";
    static final String URL_SERVERS = "/server";
    static final String URL_STATUS = "/status";
}

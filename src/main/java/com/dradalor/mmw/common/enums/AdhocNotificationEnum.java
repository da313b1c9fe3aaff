/*
 * Lists the kinds of ad hoc notification: zone, system and button updates.
 */
package com.dradalor.mmw.common.enums;

public enum AdhocNotificationEnum {
    ZONE_STATUSES_UPDATED,
    ZONES_DEFINITION_UPDATED,
    SYSTEM_AWAY_STATUS_READ,
    SYSTEM_ACTION_EXECUTED,
    BUTTON_EXECUTED,
    ZONE_TOGGLED
}

package com.dradalor.mmw.common.enums;

/**
 * Constants carry no data, so only identity, name() and ordinal() tell them apart.
 */
public enum TaskNotificationEnum {
    SYSTEM_ACTION_UPDATED,
    SPEAKERS_UPDATED,
    AUDIO_FAVORITES_UPDATED,
    SERVICE_UPDATED,
    LOG_FILE_NOT_EXTRACTED,
    RESOURCE_GROUP_UPDATED,
    DETECTION_GROUP_DELETED,
    VIRTUAL_BUTTON_UPDATED,
    PROGRAMMING_MODEL_UPDATED,
    PRESET_UPDATED,
    PRESET_ASSIGNMENT_ADDED,
    SYSTEM_UPDATED,
    DEVICE_UPDATED,
    THERMOSTAT_SIGNED_IN,
    THERMOSTAT_SIGN_IN_ERROR
}

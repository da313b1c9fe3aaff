/*
 * Firmware operation kinds; their ordinals are added to operation ids, so the order of entries
 * matters.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data

enum class OperationTypeEnum {
    FirmwareInstall,
    FirmwareUpload,
    Other
}

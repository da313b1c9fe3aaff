/*
 * Wraps the OS section of one firmware image content entry; from() always builds an OS model, even
 * when the source OS is null.
 */
package com.dradalor.leap.datamodel

import com.dradalor.leap.common.model.FirmwareImageContent

data class FirmwareImageContentDataModel(
    val OS: FirmwareImageOSDataModel?
) {
    companion object {
        internal fun from(firmwareImageContent: FirmwareImageContent) =
            FirmwareImageContentDataModel(OS = FirmwareImageOSDataModel.from(firmwareImageContent.OS))
    }
}

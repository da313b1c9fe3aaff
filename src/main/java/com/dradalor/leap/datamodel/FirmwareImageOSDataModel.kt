/*
 * Maps a firmware image OS record to its firmware and available-for-upload display names, each of
 * which may be missing.
 */
package com.dradalor.leap.datamodel

import com.dradalor.leap.common.model.FirmwareImageOS

data class FirmwareImageOSDataModel(
    val firmware: FirmwareImageDisplayNameDataModel?,
    val availableForUpload: FirmwareImageDisplayNameDataModel?
) {
    companion object {
        /**
         * A null source still yields a model with both fields null, so callers always get an
         * object back.
         */
        internal fun from(firmwareImageOS: FirmwareImageOS?) = FirmwareImageOSDataModel(
            firmware = firmwareImageOS?.firmware?.let {
                FirmwareImageDisplayNameDataModel.from(it)
            },
            availableForUpload = firmwareImageOS?.availableForUpload?.let {
                FirmwareImageDisplayNameDataModel.from(it)
            }
        )
    }
}

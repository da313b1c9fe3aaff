/*
 * Converts a firmware image's content list into data models one entry at a time, and keeps null
 * when the source has no list.
 */
package com.dradalor.leap.datamodel

import com.dradalor.leap.common.model.FirmwareImage

data class FirmwareImageDataModel(
    val contents: List<FirmwareImageContentDataModel>? = null
) {
    companion object {
        fun from(firmwareImage: FirmwareImage) = FirmwareImageDataModel(
            contents = firmwareImage.contents?.map {
                FirmwareImageContentDataModel.from(it)
            }
        )
    }
}

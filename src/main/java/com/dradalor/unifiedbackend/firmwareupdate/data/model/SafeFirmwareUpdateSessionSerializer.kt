/*
 * Singleton serializer for update sessions, made by giving SafeSerializer the generated
 * FirmwareUpdateSessionResourceModel serializer.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeFirmwareUpdateSessionSerializer : SafeSerializer<FirmwareUpdateSessionResourceModel>(
    FirmwareUpdateSessionResourceModel.serializer()
)

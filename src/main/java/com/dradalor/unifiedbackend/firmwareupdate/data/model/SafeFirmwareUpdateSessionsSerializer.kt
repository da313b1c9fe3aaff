/*
 * List serializer for update sessions that hands each element to
 * SafeFirmwareUpdateSessionSerializer through NonNullListSerializer.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer

object SafeFirmwareUpdateSessionsSerializer :
    NonNullListSerializer<FirmwareUpdateSessionResourceModel>(
        SafeFirmwareUpdateSessionSerializer
    )

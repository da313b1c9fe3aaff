/*
 * Holds a paired-device extraction session's state: its href, the extracted device or devices, any
 * system errors and a session status.
 */
package com.dradalor.mmw.business.model.twotouchextraction

import com.dradalor.leaplib.leapenum.SessionStatusEnum
import com.dradalor.mmw.business.model.keypad.SystemError
import com.dradalor.mmw.datastore.dao.generated.Device

/**
 * Every field has a default, so a no-argument instance starts with nulls and Unknown status.
 */
data class PairedDeviceExtractionSessionModel(
    var href: String? = null,
    var extractedPairedDevices: List<Device>? = null,
    var extractedPairedDevice: Device? = null,
    var systemErrors: List<SystemError>? = null,
    var status: SessionStatusEnum = SessionStatusEnum.Unknown
)

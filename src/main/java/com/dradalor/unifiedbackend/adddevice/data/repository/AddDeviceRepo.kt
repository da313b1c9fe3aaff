package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.leap.common.ILeapCommunicationManager

/**
 * A repository class for the Add Device feature.
 */
internal open class AddDeviceRepo(
    private val communicationManager: ILeapCommunicationManager,
)

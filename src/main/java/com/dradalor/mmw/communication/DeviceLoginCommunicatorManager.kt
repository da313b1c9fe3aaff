package com.dradalor.mmw.communication

import com.dradalor.cloudthings.DeviceLoginCommunicator
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.mmw.common.utils.Utils

/**
 * Hands out the [DeviceLoginCommunicator] for the account cloud of the current environment,
 * identifying this app install by its unique id.
 */
object DeviceLoginCommunicatorManager {
    @JvmStatic
    fun getCommunicator(): DeviceLoginCommunicator = EnvironmentEngine.deviceLogin.let {
        DeviceLoginCommunicator(it.authEndpoint, it.applicationID, it.secret, Utils.getUniqueId(), null)
    }
}

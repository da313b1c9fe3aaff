/*
 * Declares a stateless serializable singleton for the add-device step.
 */
package com.dradalor.mmw.adddevice.view

import kotlinx.serialization.Serializable

@Serializable
object AddDeviceStep

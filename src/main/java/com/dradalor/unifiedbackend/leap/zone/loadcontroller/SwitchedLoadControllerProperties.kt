/*
 * Declares a serializable, field-free properties type that implements ILoadControllerProperties.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

@Serializable
class SwitchedLoadControllerProperties: ILoadControllerProperties

/*
 * Wraps a LoadControllerUpdate as a RequestBody; kotlinx serialization uses the property name
 * LoadController as its default key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.LoadControllerUpdate
import kotlinx.serialization.Serializable

@Serializable
class LoadControllerUpdateBody(val LoadController: LoadControllerUpdate) : RequestBody()

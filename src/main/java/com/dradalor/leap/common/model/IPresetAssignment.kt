/*
 * Assignment of a resource to a preset, holding the owning preset reference and the assigned
 * resource reference.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.leap.common.url.base.ResponseUrl

interface IPresetAssignment {
    val parent: LeapResource<PresetHref>
    val assignableResource: LeapResource<ResponseUrl>
}

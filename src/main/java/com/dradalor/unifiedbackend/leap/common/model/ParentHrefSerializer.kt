/*
 * Serializes ParentHref with LeapUrlSerializer, given the ParentHref constructor as its string
 * factory.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object ParentHrefSerializer : LeapUrlSerializer<ParentHref>(::ParentHref)

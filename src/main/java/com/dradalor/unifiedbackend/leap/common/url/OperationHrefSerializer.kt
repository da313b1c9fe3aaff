/*
 * Serializer for OperationHref, which can call the internal constructor because it is in the same
 * module.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object OperationHrefSerializer : LeapUrlSerializer<OperationHref>({ OperationHref(it) })

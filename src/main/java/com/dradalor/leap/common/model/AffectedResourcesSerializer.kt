/*
 * A singleton NonNullListSerializer for AffectedResource lists, built from
 * AffectedResourceSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.NonNullListSerializer

object AffectedResourcesSerializer : NonNullListSerializer<AffectedResource>(AffectedResourceSerializer)

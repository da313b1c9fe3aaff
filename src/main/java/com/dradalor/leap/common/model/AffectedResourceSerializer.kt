/*
 * A shared SafeSerializer instance built around the generated AffectedResource serializer, which
 * AffectedResourcesSerializer reuses.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object AffectedResourceSerializer : SafeSerializer<AffectedResource>(AffectedResource.serializer())

/*
 * Wraps the generated LinkType serializer in the shared SafeSerializer base as a singleton.
 */
package com.dradalor.leap.link.enum_

import com.dradalor.leap.common.serializer.SafeSerializer

internal object LinkTypeSafeSerializer : SafeSerializer<LinkType>(LinkType.serializer())

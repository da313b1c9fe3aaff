/*
 * Wraps the enum's generated serializer in SafeSerializer for LeapLinkTypeEnum values.
 */
package com.dradalor.unifiedbackend.leap.link.enum_

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LeapLinkTypeEnumSafeSerializer: SafeSerializer<LeapLinkTypeEnum>(LeapLinkTypeEnum.serializer())

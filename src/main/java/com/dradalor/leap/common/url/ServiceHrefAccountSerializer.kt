/*
 * Serializer for ServiceHrefAccount that rebuilds values through the string constructor, which
 * removes /account to recover the parent href.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

import kotlinx.serialization.InternalSerializationApi

@OptIn(InternalSerializationApi::class)
internal object ServiceHrefAccountSerializer : LeapUrlSerializer<ServiceHrefAccount>({ ServiceHrefAccount(it) })

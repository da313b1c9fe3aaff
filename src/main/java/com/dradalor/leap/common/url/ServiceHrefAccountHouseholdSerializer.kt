/*
 * Serializer for ServiceHrefAccountHousehold whose factory rebuilds each value through the string
 * constructor, which strips both suffixes in turn.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

import kotlinx.serialization.InternalSerializationApi

@OptIn(InternalSerializationApi::class)
internal object ServiceHrefAccountHouseholdSerializer : LeapUrlSerializer<ServiceHrefAccountHousehold>({ ServiceHrefAccountHousehold(it) })

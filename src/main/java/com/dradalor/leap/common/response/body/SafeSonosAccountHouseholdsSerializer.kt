package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for SonosAccountHousehold objects: an entry that fails to decode is dropped.
 */
object SafeSonosAccountHouseholdsSerializer : NonNullListSerializer<SonosAccountHousehold>(SafeSerializer(SonosAccountHousehold.serializer()))

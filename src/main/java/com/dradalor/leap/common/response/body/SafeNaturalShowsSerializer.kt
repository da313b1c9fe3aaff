package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for NaturalShow objects: an entry that fails to decode is dropped.
 */
object SafeNaturalShowsSerializer : NonNullListSerializer<NaturalShow>(SafeSerializer(NaturalShow.serializer()))

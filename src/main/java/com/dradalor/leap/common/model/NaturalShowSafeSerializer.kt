/*
 * Singleton SafeSerializer for NaturalShow, built on the NaturalShow serializer that
 * kotlinx.serialization generates.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object NaturalShowSafeSerializer : SafeSerializer<NaturalShow>(
    NaturalShow.serializer()
)

package com.dradalor.leap.common.serializer

/** Serializes unsigned, little-endian, shorts, into a byte array */
object BytesUShortLittleEndianSerializer : BytesSerializer(UShortLittleEndianByteArraySerializer)

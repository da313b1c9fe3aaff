/*
 * Reads and writes Bytes through Base64EncodedStringSerializer, under the descriptor name
 * "dradalor.Bytes".
 */
package com.dradalor.leap.common.serializer

object BytesBase64Serializer : BytesSerializer(Base64EncodedStringSerializer)

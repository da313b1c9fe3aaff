/*
 * Serializes ProgrammingModelHref through the shared LeapUrlSerializer, passing a factory that
 * wraps each string in a ProgrammingModelHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

import kotlinx.serialization.InternalSerializationApi

@OptIn(InternalSerializationApi::class)
internal object ProgrammingModelHrefSerializer : LeapUrlSerializer<ProgrammingModelHref>({ ProgrammingModelHref(it) })

package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

import kotlinx.serialization.InternalSerializationApi

/**
 * Rebuilds PresetHrefWhitetuninglevelassignmentCommandprocessor from the decoded string through
 * its single-argument constructor.
 */
@OptIn(InternalSerializationApi::class)
internal object PresetHrefWhitetuninglevelassignmentCommandprocessorSerializer : LeapUrlSerializer<PresetHrefWhitetuninglevelassignmentCommandprocessor>({ PresetHrefWhitetuninglevelassignmentCommandprocessor(it) })

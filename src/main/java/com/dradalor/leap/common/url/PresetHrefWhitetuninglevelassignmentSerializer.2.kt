package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

import kotlinx.serialization.InternalSerializationApi

/**
 * Decoding wraps the string in PresetHrefWhitetuninglevelassignment through its constructor.
 */
@OptIn(InternalSerializationApi::class)
internal object PresetHrefWhitetuninglevelassignmentSerializer : LeapUrlSerializer<PresetHrefWhitetuninglevelassignment>({ PresetHrefWhitetuninglevelassignment(it) })

/*
 * Wraps a raw href string as a typed LeapHref whose serialization is handled by
 * ProgrammingModelHrefSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(with = ProgrammingModelHrefSerializer::class)
public data class ProgrammingModelHref(val href: String) : LeapHref(href)

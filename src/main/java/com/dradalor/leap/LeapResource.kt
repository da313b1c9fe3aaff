/*
 * A serializable wrapper that holds one href of any LeapHref subtype.
 */
package com.dradalor.leap

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable
data class LeapResource<T: LeapHref> (
    val href: T
)

/*
 * Reply to beginning a transfer session: an href read through DatabaseHrefSerializer, plus a
 * file-package destination that is null when omitted.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.DatabaseHref
import com.dradalor.leap.common.url.DatabaseHrefSerializer

import kotlinx.serialization.Serializable

@Serializable
data class BeginTransferSessionResponseModel(
    @Serializable(with = DatabaseHrefSerializer::class)
    val href: DatabaseHref,
    val FilePackageDestination: FilePackageDestinationResponseModel? = null
)

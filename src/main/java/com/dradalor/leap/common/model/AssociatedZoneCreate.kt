package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import kotlinx.serialization.Serializable

/** A zone is identified either by its href or by its name, never both. */
@Serializable
class AssociatedZoneCreate private constructor(
    val href: ZoneHref? = null,
    val Name: String? = null,
) {
    /**
     * Public constructors set exactly one field, keeping href and Name mutually exclusive.
     */
    constructor(href: ZoneHref) : this(href, null)
    constructor(Name: String) : this(null, Name)
}

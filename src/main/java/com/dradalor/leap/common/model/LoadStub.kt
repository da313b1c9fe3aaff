/*
 * Minimal ILoad holding only an optional zone resource, with AssociatedZone as its serial name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ZoneHref

public data class LoadStub(
    @SerialName("AssociatedZone") override val associatedZone: LeapResource<ZoneHref>?
) : ILoad

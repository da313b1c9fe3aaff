/*
 * Load that may be tied to a zone through a nullable zone reference.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ZoneHref

interface ILoad {
    val associatedZone: LeapResource<ZoneHref>?
}

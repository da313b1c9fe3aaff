/*
 * Holds an area's zone sections, a feature check and a typed href; the secondary constructor wraps
 * a raw href string in AreaHref.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.feature.IFeatureCheck

data class AreaData(var zoneSections: List<ZoneSection>, val featureBleNoValidationActivation: IFeatureCheck, internal val href: AreaHref) {
    constructor(zoneSections: List<ZoneSection>, featureBleNoValidationActivation: IFeatureCheck, href: String) : this(zoneSections, featureBleNoValidationActivation, AreaHref(href))
}

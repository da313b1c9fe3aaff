/*
 * Wraps an area href string as a serializable LeapHref and derives child path URLs from it. Each
 * property builds a new object on every access, which appends its own segment to this href's url,
 * so nothing is cached or shared.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefSerializer::class)
data class AreaHref(val href: String) : LeapHref(href) {

    val childarea: AreaHrefChildarea
        get() = AreaHrefChildarea(this)
    val associatedcontrolstation: AreaHrefAssociatedcontrolstation
        get() = AreaHrefAssociatedcontrolstation(this)
    val device: AreaHrefDevice
        get() = AreaHrefDevice(this)
    val commandprocessor: AreaHrefCommandprocessor
        get() = AreaHrefCommandprocessor(this)
    val associatedzone: AreaHrefAssociatedzone
        get() = AreaHrefAssociatedzone(this)
}

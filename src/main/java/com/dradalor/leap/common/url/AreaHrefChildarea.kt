/*
 * Models the childarea path under an area href, leading on to summary and areascene paths that are
 * built new on each access. The string constructor strips "/childarea" via removeSuffixOrThrow and
 * rebuilds the parent AreaHref from the rest.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefChildareaSerializer::class)
data class AreaHrefChildarea(val parent: AreaHref) : LeapPathUrl(parent.url + "/childarea") {

    constructor(url: String): this(AreaHref(url.removeSuffixOrThrow("/childarea")))

    companion object {
        private val suffix = "/childarea"
    }

    val summary: AreaHrefChildareaSummary
        get() = AreaHrefChildareaSummary(this)

    val areascene: AreaHrefChildareaAreascene
        get() = AreaHrefChildareaAreascene(this)
}

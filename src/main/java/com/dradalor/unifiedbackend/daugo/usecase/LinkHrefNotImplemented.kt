/*
 * Link callback that throws NotImplementedError on every call, whatever link is passed.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.url.LinkHref

internal object LinkHrefNotImplemented: (LinkHref) -> Unit {
    override fun invoke(linkHref: LinkHref) {
        throw NotImplementedError()
    }
}

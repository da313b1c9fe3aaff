/*
 * Narrows the status query to links whose Link.href equals one of the given hrefs, each wrapped in
 * double quotes.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.WhereEquals

fun LinkStatusUrl.query(hrefs: Collection<LinkHref>) =
    query(WhereEquals("Link.href", hrefs.map { "\"${it.url}\"" }))
